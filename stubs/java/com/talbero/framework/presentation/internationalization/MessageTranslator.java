// Stand-in for the host platform: translates property keys: the key's format (or the key) with its parameters,
// expanded like the messages of a BizViolation.
package com.talbero.framework.presentation.internationalization;

import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.message.MessageCollectorUtils;

import java.util.Locale;

public class MessageTranslator {
	public MessageTranslator(Locale inLocale) {
		_locale = inLocale;
	}

	public String getMessage(PropertyKey inKey) {
		return getMessage(inKey, null);
	}

	public String getMessage(PropertyKey inKey, Object[] inParms) {
		return inKey == null ? null : MessageCollectorUtils.expandMessage(inKey, _locale, inParms);
	}

	private final Locale _locale;
}

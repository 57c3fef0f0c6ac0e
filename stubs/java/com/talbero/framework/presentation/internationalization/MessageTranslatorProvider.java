// Stand-in for the host platform: the messageTranslatorProvider bean.
package com.talbero.framework.presentation.internationalization;

import java.util.Locale;

public class MessageTranslatorProvider implements IMessageTranslatorProvider {
	public MessageTranslator getMessageTranslator(Locale inLocale) {
		return new MessageTranslator(inLocale == null ? Locale.getDefault() : inLocale);
	}
}

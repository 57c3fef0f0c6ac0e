// Stand-in for the host platform: the translation context of a user (one language: the keys' own formats).
package com.talbero.framework.util.internationalization;

import com.talbero.framework.portal.UserContext;
import com.talbero.framework.presentation.internationalization.MessageTranslator;

import java.util.Locale;

public class TranslationUtils {
	private TranslationUtils() {}

	public static ITranslationContext getTranslationContext(UserContext inUserContext) {
		Object locale = inUserContext == null ? null : inUserContext.getUserLocale();
		MessageTranslator translator = new MessageTranslator(locale instanceof Locale ? (Locale) locale : Locale.getDefault());
		return () -> translator;
	}
}

// Stand-in for the host platform: gives the translator for a locale (bean messageTranslatorProvider).
package com.talbero.framework.presentation.internationalization;

import java.util.Locale;

public interface IMessageTranslatorProvider {
	MessageTranslator getMessageTranslator(Locale inLocale);
}

// Stand-in for the host platform: translates messages for a user.
package com.talbero.framework.util.internationalization;

import com.talbero.framework.presentation.internationalization.MessageTranslator;

public interface ITranslationContext {
	MessageTranslator getMessageTranslator();
}

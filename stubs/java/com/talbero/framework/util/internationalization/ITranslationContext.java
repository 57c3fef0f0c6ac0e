// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.util.internationalization;

public interface ITranslationContext {
	public default com.talbero.framework.presentation.internationalization.MessageTranslator getMessageTranslator() { return null; }
}

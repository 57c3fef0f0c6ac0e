// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.presentation.internationalization;

public interface IMessageTranslatorProvider {
	public default com.talbero.framework.presentation.internationalization.MessageTranslator getMessageTranslator(Object inArg0) { return null; }
}

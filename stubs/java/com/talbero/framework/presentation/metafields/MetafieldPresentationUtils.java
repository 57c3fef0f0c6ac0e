// Stand-in for the host platform: metafield presentation helpers.
package com.talbero.framework.presentation.metafields;

import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.util.MetafieldUserMessage;

public class MetafieldPresentationUtils {
	private MetafieldPresentationUtils() {}

	public static String translateMessage(MetafieldUserMessage inMessage, RequestContext inContext) {
		String text = inContext.getMessageTranslator().getMessage(inMessage.getMessageKey(), inMessage.getParms());
		return inMessage.getMetafieldId() == null ? text : inMessage.getMetafieldId().getFieldId() + ": " + text;
	}
}

// Stand-in for the host platform: translation helpers.
package com.talbero.framework.presentation.internationalization;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.util.internationalization.ITranslationContext;

public class MessageTranslatorUtils {
	private MessageTranslatorUtils() {}

	/** A field's name for messages: the stand-in has no field dictionary, so its id. */
	public static String translateParameter(ITranslationContext inContext, MetafieldId inFieldId) {
		return inFieldId == null ? null : inFieldId.getFieldId();
	}
}

// Stand-in for the host platform: a user message about one field.
package com.talbero.framework.util;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.util.internationalization.UserMessage;

public interface MetafieldUserMessage extends UserMessage {
	MetafieldId getMetafieldId();
}

// Stand-in for the host platform: a message for the user: key, parameters and level.
package com.talbero.framework.util.internationalization;

import com.talbero.framework.util.message.MessageLevel;

public interface UserMessage {
	PropertyKey getMessageKey();
	Object[] getParms();
	MessageLevel getSeverity();
}

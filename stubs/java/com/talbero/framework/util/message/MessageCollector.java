// Stand-in for the host platform: collects the user messages of a transaction.
package com.talbero.framework.util.message;

import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.UserMessage;

import java.util.List;

public interface MessageCollector {
	void appendMessage(UserMessage inMessage);
	void appendMessage(MessageLevel inLevel, PropertyKey inKey, String inDefaultMessage, Object... inParms);
	boolean containsMessage(PropertyKey inKey);
	boolean containsMessageLevel(MessageLevel inLevel);
	List<UserMessage> getMessages();
	boolean hasError();
	/** Appends a throwable: each violation of a BizViolation chain, any other as a failure. */
	void registerExceptions(Throwable inThrowable);
	/** Throws the first error (a BizFailure wrapping the violations) if there is one. */
	void throwIfError();
}

// Stand-in for the host platform: what a code extension answers: its messages.
package com.talbero.extension.handler;

import com.talbero.framework.util.message.MessageCollectorImpl;

public abstract class AbstractExtensionResponse extends MessageCollectorImpl {
}

// Stand-in for the host platform: runs the code extension of a context.
package com.talbero.extension.handler;

import com.talbero.external.framework.EExtensionCallback;

public interface ICodeExtensionHandler<C extends AbstractExtensionContext, E extends EExtensionCallback, R extends AbstractExtensionResponse> {
	R invoke(C inContext);
}

// Stand-in for the host platform: the interface that a code extension's callback implements.
package com.talbero.external.framework;

public interface EExtensionCallback {
}

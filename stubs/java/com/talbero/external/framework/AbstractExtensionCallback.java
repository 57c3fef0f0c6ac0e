// Stand-in for the host platform: the base of a code extension's callback.
package com.talbero.external.framework;

public abstract class AbstractExtensionCallback implements EExtensionCallback {
}

// Stand-in for the host platform: a code extension as the handlers see it.
package com.talbero.extension.invocation.dynamiccode;

public interface IExtension {
	String getExtensionName();
	/** The Java class of the callback that the extension runs. */
	String getExtensionClassName();
}

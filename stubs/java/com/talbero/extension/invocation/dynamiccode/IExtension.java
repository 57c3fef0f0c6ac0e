// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.extension.invocation.dynamiccode;

public interface IExtension {
	public default Object getExtensionName() { return null; }
}

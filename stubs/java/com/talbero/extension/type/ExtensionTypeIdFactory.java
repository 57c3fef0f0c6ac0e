// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.extension.type;

public class ExtensionTypeIdFactory {
	public ExtensionTypeIdFactory() {}
	public static com.talbero.extension.type.IExtensionTypeId valueOf(Object inArg0) { return null; }
}

// Stand-in for the host platform: makes extension type ids.
package com.talbero.extension.type;

public class ExtensionTypeIdFactory {
	private ExtensionTypeIdFactory() {}

	public static IExtensionTypeId valueOf(String inTypeId) {
		return () -> inTypeId;
	}
}

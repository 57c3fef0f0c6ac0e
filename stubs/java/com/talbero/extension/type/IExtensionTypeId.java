// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.extension.type;

public interface IExtensionTypeId {
	public default Object getTypeId() { return null; }
}

// Stand-in for the host platform: the type of a code extension.
package com.talbero.extension.type;

public interface IExtensionTypeId {
	String getTypeId();
}

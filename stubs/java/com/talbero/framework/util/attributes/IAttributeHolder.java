// Stand-in for the host platform: holds named attributes.
package com.talbero.framework.util.attributes;

public interface IAttributeHolder {
	Object getAttribute(String inName);
}

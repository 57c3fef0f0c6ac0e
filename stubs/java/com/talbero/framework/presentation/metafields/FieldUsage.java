// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.presentation.metafields;

public class FieldUsage {
	public FieldUsage() {}
	public Object getMetafieldId() { return null; }
}

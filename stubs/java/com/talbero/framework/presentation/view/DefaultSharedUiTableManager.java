// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.presentation.view;

public class DefaultSharedUiTableManager {
	public DefaultSharedUiTableManager() {}
	public Object createQuery() { return null; }
	public Object emptyList() { return null; }
	public Object enableActionElements(Object inArg0, Object inArg1) { return null; }
	public Object getAttribute(Object inArg0) { return null; }
	public java.util.List getCurrentSelection() { return null; }
	public java.io.Serializable getSourcePrimaryKey() { return null; }
	public boolean isGrantedBySecurity(Object inArg0) { return false; }
	public Object onSelectionChanged(Object inArg0) { return null; }
}

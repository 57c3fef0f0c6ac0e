// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.presentation.view;

public interface ISharedUiTableManager {
	public default java.io.Serializable getSourcePrimaryKey() { return null; }
}

// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.presentation.view;

public class FlagHistoryUiTableManager {
	public FlagHistoryUiTableManager() {}
	public java.io.Serializable getMasterPrimaryKey() { return null; }
	public boolean isGrantedBySecurity(Object inArg0) { return false; }
}

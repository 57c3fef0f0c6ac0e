// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.inventory.presentation;

public class ArchiveFlagHistoryUiTableManager {
	public ArchiveFlagHistoryUiTableManager() {}
	public Object getBaseEntityGkey() { return null; }
	public Object getBaseEntityName() { return null; }
}

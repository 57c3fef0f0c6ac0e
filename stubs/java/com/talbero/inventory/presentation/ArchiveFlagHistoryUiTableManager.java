// Stand-in for the host platform: the flag history of an archived entity.
package com.talbero.inventory.presentation;

import com.talbero.argo.presentation.view.FlagHistoryUiTableManager;

public class ArchiveFlagHistoryUiTableManager extends FlagHistoryUiTableManager {
}

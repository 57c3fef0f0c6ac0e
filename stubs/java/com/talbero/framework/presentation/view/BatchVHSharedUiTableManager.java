// Stand-in for the host platform: the manager of a batch (several rows) form's table.
package com.talbero.framework.presentation.view;

public class BatchVHSharedUiTableManager extends DefaultSharedUiTableManager {
}

// Stand-in for the host platform: what a table's manager shares with its forms.
package com.talbero.framework.presentation.view;

import java.io.Serializable;

public interface ISharedUiTableManager {
	Serializable getSourcePrimaryKey();
}

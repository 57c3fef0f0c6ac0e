// Stand-in for the host platform: argo's child table on a variform (see DefaultVariformChildTableViewController).
package com.talbero.argo.ulc.server.application.controller.table;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.ulc.server.application.controller.form.widget.DefaultVariformChildTableViewController;

public class ArgoDefaultVariformChildTableViewController extends DefaultVariformChildTableViewController {
	public ArgoDefaultVariformChildTableViewController(String inTableVariformId, String inFormVariformId, String inMasterRefFieldId) {
		super(inTableVariformId, inFormVariformId, inMasterRefFieldId);
	}

	public ArgoDefaultVariformChildTableViewController(String inTableVariformId, String inFormVariformId, MetafieldId inMasterRefFieldId) {
		super(inTableVariformId, inFormVariformId, inMasterRefFieldId);
	}
}

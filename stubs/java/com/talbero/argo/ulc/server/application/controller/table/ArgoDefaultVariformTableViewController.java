// Stand-in for the host platform: argo's table on a variform (see DefaultVariformTableViewController).
package com.talbero.argo.ulc.server.application.controller.table;

import com.talbero.framework.ulc.server.application.controller.table.DefaultVariformTableViewController;

public class ArgoDefaultVariformTableViewController extends DefaultVariformTableViewController {
	public ArgoDefaultVariformTableViewController(String inTableVariformId) { super(inTableVariformId); }

	public ArgoDefaultVariformTableViewController(String inTableVariformId, String inFormVariformId) {
		super(inTableVariformId, inFormVariformId);
	}
}

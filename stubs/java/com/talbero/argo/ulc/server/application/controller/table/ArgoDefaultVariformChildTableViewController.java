// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.ulc.server.application.controller.table;

public class ArgoDefaultVariformChildTableViewController {
	public ArgoDefaultVariformChildTableViewController() {}
	public ArgoDefaultVariformChildTableViewController(Object inArg0, Object inArg1, Object inArg2) {}
	public Object addRegisteredActionElement(Object inArg0, Object inArg1) { return null; }
	public Object addRegisteredActionElement(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public Object configureTableView(Object inArg0) { return null; }
	public com.talbero.framework.portal.query.DataQuery createQuery() { return null; }
	public Object removeActionElement(Object inArg0, Object inArg1) { return null; }
	public Object setMasterPrimaryKey(Object inArg0) { return null; }
}

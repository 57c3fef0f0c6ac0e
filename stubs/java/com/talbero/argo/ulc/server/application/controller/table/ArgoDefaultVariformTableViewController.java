// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.ulc.server.application.controller.table;

public class ArgoDefaultVariformTableViewController {
	public ArgoDefaultVariformTableViewController() {}
	public ArgoDefaultVariformTableViewController(Object inArg0) {}
	public ArgoDefaultVariformTableViewController(Object inArg0, Object inArg1) {}
	public Object addRegisteredActionElement(Object inArg0, Object inArg1) { return null; }
	public Object configureTableView(Object inArg0) { return null; }
	public Object removeActionElement(Object inArg0, Object inArg1) { return null; }
}

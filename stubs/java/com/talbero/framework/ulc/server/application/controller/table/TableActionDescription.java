// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.ulc.server.application.controller.table;

public class TableActionDescription {
	public TableActionDescription() {}
	public TableActionDescription(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4, Object inArg5, Object inArg6) {}
}

// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.upgrade;

public class AbstractUpgradeAction {
	public AbstractUpgradeAction() {}
	public Object assertDropFkConstraint(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public Object getDbHelper() { return null; }
}

// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.business.atoms;

public class LifeCycleStateEnum extends com.talbero.framework.util.AtomizedEnum {
	public static final com.talbero.framework.business.atoms.LifeCycleStateEnum ACTIVE = new LifeCycleStateEnum("ACTIVE");
	public LifeCycleStateEnum() { super(null, null, null, null, null, null); }
	public LifeCycleStateEnum(String inKey) { super(inKey, inKey, inKey, null, null, null); }
}

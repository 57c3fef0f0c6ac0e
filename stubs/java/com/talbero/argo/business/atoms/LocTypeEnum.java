// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.atoms;

public class LocTypeEnum extends com.talbero.framework.util.AtomizedEnum {
	public static final com.talbero.argo.business.atoms.LocTypeEnum COMMUNITY = new LocTypeEnum("COMMUNITY");
	public static final com.talbero.argo.business.atoms.LocTypeEnum CONTAINER = new LocTypeEnum("CONTAINER");
	public static final com.talbero.argo.business.atoms.LocTypeEnum RAILCAR = new LocTypeEnum("RAILCAR");
	public static final com.talbero.argo.business.atoms.LocTypeEnum TRAIN = new LocTypeEnum("TRAIN");
	public static final com.talbero.argo.business.atoms.LocTypeEnum TRUCK = new LocTypeEnum("TRUCK");
	public static final com.talbero.argo.business.atoms.LocTypeEnum VESSEL = new LocTypeEnum("VESSEL");
	public static final com.talbero.argo.business.atoms.LocTypeEnum YARD = new LocTypeEnum("YARD");
	public LocTypeEnum() { super(null, null, null, null, null, null); }
	public LocTypeEnum(String inKey) { super(inKey, inKey, inKey, null, null, null); }
	public Object getKey() { return null; }
}

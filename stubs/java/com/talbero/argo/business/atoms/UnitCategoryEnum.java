// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.atoms;

public class UnitCategoryEnum extends com.talbero.framework.util.AtomizedEnum {
	public static final com.talbero.argo.business.atoms.UnitCategoryEnum DOMESTIC = new UnitCategoryEnum("DOMESTIC");
	public static final com.talbero.argo.business.atoms.UnitCategoryEnum EXPORT = new UnitCategoryEnum("EXPORT");
	public static final com.talbero.argo.business.atoms.UnitCategoryEnum IMPORT = new UnitCategoryEnum("IMPORT");
	public static final com.talbero.argo.business.atoms.UnitCategoryEnum STORAGE = new UnitCategoryEnum("STORAGE");
	public static final com.talbero.argo.business.atoms.UnitCategoryEnum THROUGH = new UnitCategoryEnum("THROUGH");
	public static final com.talbero.argo.business.atoms.UnitCategoryEnum TRANSSHIP = new UnitCategoryEnum("TRANSSHIP");
	public UnitCategoryEnum() { super(null, null, null, null, null, null); }
	public UnitCategoryEnum(String inKey) { super(inKey, inKey, inKey, null, null, null); }
	public static com.talbero.argo.business.atoms.UnitCategoryEnum getEnum(Object inArg0) { return null; }
	public Object getKey() { return null; }
}

// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.business.atoms;

public class MassUnitEnum extends com.talbero.framework.util.AtomizedEnum {
	public static final com.talbero.framework.business.atoms.MassUnitEnum GRAMS = new MassUnitEnum("GRAMS");
	public static final com.talbero.framework.business.atoms.MassUnitEnum LONG_TONS = new MassUnitEnum("LONG_TONS");
	public static final com.talbero.framework.business.atoms.MassUnitEnum POUNDS = new MassUnitEnum("POUNDS");
	public static final com.talbero.framework.business.atoms.MassUnitEnum SHORT_TONS = new MassUnitEnum("SHORT_TONS");
	public static final com.talbero.framework.business.atoms.MassUnitEnum TONNES = new MassUnitEnum("TONNES");
	public MassUnitEnum() { super(null, null, null, null, null, null); }
	public MassUnitEnum(String inKey) { super(inKey, inKey, inKey, null, null, null); }
	public Object getStandardUnits() { return null; }
}

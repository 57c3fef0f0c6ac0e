// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.atoms;

public class BulkUnitEnum extends com.talbero.framework.util.AtomizedEnum {
	public static final com.talbero.argo.business.atoms.BulkUnitEnum CUBICMETER = new BulkUnitEnum("CUBICMETER");
	public static final com.talbero.argo.business.atoms.BulkUnitEnum GALLONS = new BulkUnitEnum("GALLONS");
	public static final com.talbero.argo.business.atoms.BulkUnitEnum GRAMS = new BulkUnitEnum("GRAMS");
	public static final com.talbero.argo.business.atoms.BulkUnitEnum KILOS = new BulkUnitEnum("KILOS");
	public static final com.talbero.argo.business.atoms.BulkUnitEnum LITERS = new BulkUnitEnum("LITERS");
	public static final com.talbero.argo.business.atoms.BulkUnitEnum LONG_TONS = new BulkUnitEnum("LONG_TONS");
	public static final com.talbero.argo.business.atoms.BulkUnitEnum METRIC_TONNES = new BulkUnitEnum("METRIC_TONNES");
	public static final com.talbero.argo.business.atoms.BulkUnitEnum POUNDS = new BulkUnitEnum("POUNDS");
	public static final com.talbero.argo.business.atoms.BulkUnitEnum SHORT_TONS = new BulkUnitEnum("SHORT_TONS");
	public BulkUnitEnum() { super(null, null, null, null, null, null); }
	public BulkUnitEnum(String inKey) { super(inKey, inKey, inKey, null, null, null); }
	public Object getDescriptionPropertyKey() { return null; }
	public static com.talbero.argo.business.atoms.BulkUnitEnum getEnum(Object inArg0) { return null; }
	public Object getId() { return null; }
	public Object getIsVolumeUnit() { return null; }
	public Object getIsWeightUnit() { return null; }
	public Object getKey() { return null; }
}

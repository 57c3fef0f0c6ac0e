// Stand-in for the host platform: the argo atom BulkUnitEnum (weight and volume units of bulk cargo).
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;

public class BulkUnitEnum extends AtomizedEnum {
	public static final BulkUnitEnum KILOS = new BulkUnitEnum("KILOS", true);
	public static final BulkUnitEnum GRAMS = new BulkUnitEnum("GRAMS", true);
	public static final BulkUnitEnum POUNDS = new BulkUnitEnum("POUNDS", true);
	public static final BulkUnitEnum METRIC_TONNES = new BulkUnitEnum("METRIC_TONNES", true);
	public static final BulkUnitEnum LONG_TONS = new BulkUnitEnum("LONG_TONS", true);
	public static final BulkUnitEnum SHORT_TONS = new BulkUnitEnum("SHORT_TONS", true);
	public static final BulkUnitEnum CUBICMETER = new BulkUnitEnum("CUBICMETER", false);
	public static final BulkUnitEnum LITERS = new BulkUnitEnum("LITERS", false);
	public static final BulkUnitEnum GALLONS = new BulkUnitEnum("GALLONS", false);

	private final boolean _isWeightUnit;

	protected BulkUnitEnum(String inKey, boolean inIsWeightUnit) {
		super(inKey, "atom.BulkUnitEnum." + inKey + ".description", "atom.BulkUnitEnum." + inKey + ".code", "", "", "");
		_isWeightUnit = inIsWeightUnit;
	}

	public static BulkUnitEnum getEnum(String inKey) {
		return (BulkUnitEnum) getEnum(BulkUnitEnum.class, inKey);
	}

	public String getId() {
		return getKey();
	}

	public boolean getIsWeightUnit() {
		return _isWeightUnit;
	}

	public boolean getIsVolumeUnit() {
		return !_isWeightUnit;
	}

	public PropertyKey getDescriptionPropertyKey() {
		return PropertyKeyFactory.valueOf("atom.BulkUnitEnum." + getKey() + ".description");
	}
}

// Stand-in for the host platform: the IMDG hazard classes (key = the class number).
package com.talbero.inventory.business.imdg;

import com.talbero.framework.util.AtomizedEnum;

public class ImdgClass extends AtomizedEnum {
	public static final ImdgClass IMDG_1 = new ImdgClass("1");
	public static final ImdgClass IMDG_11 = new ImdgClass("1.1");
	public static final ImdgClass IMDG_41 = new ImdgClass("4.1");
	public static final ImdgClass IMDG_51 = new ImdgClass("5.1");

	protected ImdgClass(String inKey) {
		super(inKey, "atom.ImdgClass." + inKey + ".description", "atom.ImdgClass." + inKey + ".code", "", "", "");
	}

	public static ImdgClass getEnum(String inKey) {
		ImdgClass found = (ImdgClass) getEnum(ImdgClass.class, inKey);
		return found != null || inKey == null ? found : new ImdgClass(inKey);
	}
}

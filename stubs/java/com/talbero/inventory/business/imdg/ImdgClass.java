// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.inventory.business.imdg;

public class ImdgClass {
	public static final com.talbero.inventory.business.imdg.ImdgClass IMDG_1 = new ImdgClass("IMDG_1");
	public static final com.talbero.inventory.business.imdg.ImdgClass IMDG_11 = new ImdgClass("IMDG_11");
	public static final com.talbero.inventory.business.imdg.ImdgClass IMDG_41 = new ImdgClass("IMDG_41");
	public static final com.talbero.inventory.business.imdg.ImdgClass IMDG_51 = new ImdgClass("IMDG_51");
	public ImdgClass() {}
	public ImdgClass(String inKey) {  }
}

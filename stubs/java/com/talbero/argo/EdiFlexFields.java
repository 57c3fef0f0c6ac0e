// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class EdiFlexFields {
	public EdiFlexFields() {}
	public Object setUfvFlexDate01(Object inArg0) { return null; }
	public Object setUfvFlexDate02(Object inArg0) { return null; }
	public Object setUfvFlexDate03(Object inArg0) { return null; }
	public Object setUfvFlexDate04(Object inArg0) { return null; }
	public Object setUfvFlexDate05(Object inArg0) { return null; }
	public Object setUfvFlexDate06(Object inArg0) { return null; }
	public Object setUfvFlexDate07(Object inArg0) { return null; }
	public Object setUfvFlexDate08(Object inArg0) { return null; }
	public Object setUfvFlexString01(Object inArg0) { return null; }
	public Object setUfvFlexString02(Object inArg0) { return null; }
	public Object setUfvFlexString03(Object inArg0) { return null; }
	public Object setUfvFlexString04(Object inArg0) { return null; }
	public Object setUfvFlexString05(Object inArg0) { return null; }
	public Object setUfvFlexString06(Object inArg0) { return null; }
	public Object setUfvFlexString07(Object inArg0) { return null; }
	public Object setUfvFlexString08(Object inArg0) { return null; }
	public Object setUfvFlexString09(Object inArg0) { return null; }
	public Object setUfvFlexString10(Object inArg0) { return null; }
	public Object setUnitFlexString01(Object inArg0) { return null; }
	public Object setUnitFlexString02(Object inArg0) { return null; }
	public Object setUnitFlexString03(Object inArg0) { return null; }
	public Object setUnitFlexString04(Object inArg0) { return null; }
	public Object setUnitFlexString05(Object inArg0) { return null; }
	public Object setUnitFlexString06(Object inArg0) { return null; }
	public Object setUnitFlexString07(Object inArg0) { return null; }
	public Object setUnitFlexString08(Object inArg0) { return null; }
	public Object setUnitFlexString09(Object inArg0) { return null; }
	public Object setUnitFlexString10(Object inArg0) { return null; }
	public Object setUnitFlexString11(Object inArg0) { return null; }
	public Object setUnitFlexString12(Object inArg0) { return null; }
	public Object setUnitFlexString13(Object inArg0) { return null; }
	public Object setUnitFlexString14(Object inArg0) { return null; }
	public Object setUnitFlexString15(Object inArg0) { return null; }
}

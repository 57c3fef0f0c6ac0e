// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.atoms;

public class EdiReleaseMapModifyQuantityEnum extends com.talbero.framework.util.AtomizedEnum {
	public EdiReleaseMapModifyQuantityEnum() { super(null, null, null, null, null, null); }
	public EdiReleaseMapModifyQuantityEnum(String inKey) { super(inKey, inKey, inKey, null, null, null); }
	public Object getKey() { return null; }
	public static class InformationOnly {
		public InformationOnly() {}
	}
	public static class ReleasedQuantity {
		public ReleasedQuantity() {}
	}
}

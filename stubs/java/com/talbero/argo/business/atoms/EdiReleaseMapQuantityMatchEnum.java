// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.atoms;

public class EdiReleaseMapQuantityMatchEnum extends com.talbero.framework.util.AtomizedEnum {
	public EdiReleaseMapQuantityMatchEnum() { super(null, null, null, null, null, null); }
	public EdiReleaseMapQuantityMatchEnum(String inKey) { super(inKey, inKey, inKey, null, null, null); }
	public static class MatchQtyByReference {
		public MatchQtyByReference() {}
	}
}

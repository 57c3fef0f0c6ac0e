// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.atoms;

public class EdiReleaseMapCarrierMatchEnum extends com.talbero.framework.util.AtomizedEnum {
	public EdiReleaseMapCarrierMatchEnum() { super(null, null, null, null, null, null); }
	public EdiReleaseMapCarrierMatchEnum(String inKey) { super(inKey, inKey, inKey, null, null, null); }
	public static class MatchByCarrierId {
		public MatchByCarrierId() {}
	}
	public static class MatchByCarrierId2 {
		public MatchByCarrierId2() {}
	}
	public static class MatchByCarrierVisit {
		public MatchByCarrierVisit() {}
	}
	public static class NoGuardian {
		public NoGuardian() {}
	}
}

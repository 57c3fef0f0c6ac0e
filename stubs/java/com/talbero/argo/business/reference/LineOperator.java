// Stand-in for the host platform: a shipping line (business unit in role LINEOP).
package com.talbero.argo.business.reference;

import com.talbero.argo.business.atoms.BizRoleEnum;

public class LineOperator extends ScopedBizUnit {
	private static final String UNKNOWN_ID = "UNK";

	private Boolean lineopBlUnique = Boolean.TRUE;
	private Boolean lineopBkgAdhoc = Boolean.FALSE;

	public LineOperator() {
		setBzuRole(BizRoleEnum.LINEOP);
	}

	LineOperator(String inId, String inName) {
		super(inId, inName, BizRoleEnum.LINEOP);
	}

	public static LineOperator findLineOperatorById(String inId) {
		return (LineOperator) findScopedBizUnit(inId, BizRoleEnum.LINEOP);
	}

	public static LineOperator findLineOperatorProxyById(String inId) {
		return findLineOperatorById(inId);
	}

	public static LineOperator findOrCreateLineOperator(String inId) {
		return (LineOperator) findOrCreate(inId, BizRoleEnum.LINEOP, null);
	}

	public static LineOperator getUnknownLineOperator() {
		return findOrCreateLineOperator(UNKNOWN_ID);
	}

	/** The business unit as a line operator: itself, or the line with the same id. */
	public static LineOperator resolveLineOprFromScopedBizUnit(ScopedBizUnit inBzu) {
		if (inBzu == null || inBzu instanceof LineOperator) {
			return (LineOperator) inBzu;
		}
		return findLineOperatorById(inBzu.getBzuId());
	}

	/** True when BL numbers of this line are unique across visits. */
	public Boolean getLineopBlUnique() {
		return lineopBlUnique;
	}

	public void setLineopBlUnique(Boolean inLineopBlUnique) {
		lineopBlUnique = inLineopBlUnique;
	}

	public Boolean getLineopBkgAdhoc() {
		return lineopBkgAdhoc;
	}

	public void setLineopBkgAdhoc(Boolean inLineopBkgAdhoc) {
		lineopBkgAdhoc = inLineopBkgAdhoc;
	}
}

// Stand-in for the host platform: the argo atom ExamEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class ExamEnum extends AtomizedEnum {
	public static final ExamEnum CANCEL = new ExamEnum("CANCEL");
	public static final ExamEnum OFFSITE = new ExamEnum("OFFSITE");
	public static final ExamEnum OFFSITERETURN = new ExamEnum("OFFSITERETURN");
	public static final ExamEnum ONSITE = new ExamEnum("ONSITE");
	public static final ExamEnum PARTIAL = new ExamEnum("PARTIAL");

	protected ExamEnum(String inKey) {
		super(inKey, "atom.ExamEnum." + inKey + ".description", "atom.ExamEnum." + inKey + ".code", "", "", "");
	}

	public static ExamEnum getEnum(String inKey) {
		return (ExamEnum) getEnum(ExamEnum.class, inKey);
	}
}

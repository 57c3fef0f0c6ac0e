// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.atoms;

public class ExamEnum extends com.talbero.framework.util.AtomizedEnum {
	public static final com.talbero.argo.business.atoms.ExamEnum CANCEL = new ExamEnum("CANCEL");
	public static final com.talbero.argo.business.atoms.ExamEnum OFFSITE = new ExamEnum("OFFSITE");
	public static final com.talbero.argo.business.atoms.ExamEnum OFFSITERETURN = new ExamEnum("OFFSITERETURN");
	public static final com.talbero.argo.business.atoms.ExamEnum ONSITE = new ExamEnum("ONSITE");
	public static final com.talbero.argo.business.atoms.ExamEnum PARTIAL = new ExamEnum("PARTIAL");
	public ExamEnum() { super(null, null, null, null, null, null); }
	public ExamEnum(String inKey) { super(inKey, inKey, inKey, null, null, null); }
	public static com.talbero.argo.business.atoms.ExamEnum getEnum(Object inArg0) { return null; }
	public Object getKey() { return null; }
}

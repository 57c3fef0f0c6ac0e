// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.atoms;

public class DataSourceEnum extends com.talbero.framework.util.AtomizedEnum {
	public static final com.talbero.argo.business.atoms.DataSourceEnum EDI_MNFST = new DataSourceEnum("EDI_MNFST");
	public static final com.talbero.argo.business.atoms.DataSourceEnum EDI_RELS = new DataSourceEnum("EDI_RELS");
	public static final com.talbero.argo.business.atoms.DataSourceEnum EDI_SAUDILDP = new DataSourceEnum("EDI_SAUDILDP");
	public static final com.talbero.argo.business.atoms.DataSourceEnum EDI_SAUDIMANIFEST = new DataSourceEnum("EDI_SAUDIMANIFEST");
	public static final com.talbero.argo.business.atoms.DataSourceEnum EDI_SNX = new DataSourceEnum("EDI_SNX");
	public static final com.talbero.argo.business.atoms.DataSourceEnum PURGE_JOB = new DataSourceEnum("PURGE_JOB");
	public static final com.talbero.argo.business.atoms.DataSourceEnum SNX = new DataSourceEnum("SNX");
	public static final com.talbero.argo.business.atoms.DataSourceEnum TESTING = new DataSourceEnum("TESTING");
	public static final com.talbero.argo.business.atoms.DataSourceEnum USER_DBA = new DataSourceEnum("USER_DBA");
	public static final com.talbero.argo.business.atoms.DataSourceEnum USER_LCL = new DataSourceEnum("USER_LCL");
	public DataSourceEnum() { super(null, null, null, null, null, null); }
	public DataSourceEnum(String inKey) { super(inKey, inKey, inKey, null, null, null); }
	public Object getKey() { return null; }
}

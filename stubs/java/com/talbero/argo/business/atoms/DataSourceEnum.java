// Stand-in for the host platform: the argo atom DataSourceEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class DataSourceEnum extends AtomizedEnum {
	public static final DataSourceEnum EDI_MNFST = new DataSourceEnum("EDI_MNFST");
	public static final DataSourceEnum EDI_RELS = new DataSourceEnum("EDI_RELS");
	public static final DataSourceEnum EDI_SAUDILDP = new DataSourceEnum("EDI_SAUDILDP");
	public static final DataSourceEnum EDI_SAUDIMANIFEST = new DataSourceEnum("EDI_SAUDIMANIFEST");
	public static final DataSourceEnum EDI_SNX = new DataSourceEnum("EDI_SNX");
	public static final DataSourceEnum PURGE_JOB = new DataSourceEnum("PURGE_JOB");
	public static final DataSourceEnum SNX = new DataSourceEnum("SNX");
	public static final DataSourceEnum TESTING = new DataSourceEnum("TESTING");
	public static final DataSourceEnum USER_DBA = new DataSourceEnum("USER_DBA");
	public static final DataSourceEnum USER_LCL = new DataSourceEnum("USER_LCL");

	protected DataSourceEnum(String inKey) {
		super(inKey, "atom.DataSourceEnum." + inKey + ".description", "atom.DataSourceEnum." + inKey + ".code", "", "", "");
	}

	public static DataSourceEnum getEnum(String inKey) {
		return (DataSourceEnum) getEnum(DataSourceEnum.class, inKey);
	}
}

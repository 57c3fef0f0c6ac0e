// Stand-in for the host platform: the argo settings the cargo module reads.
package com.talbero.argo;

import com.talbero.framework.configuration.BooleanConfig;
import com.talbero.framework.configuration.CodedConfig;
import com.talbero.framework.configuration.LongConfig;
import com.talbero.framework.configuration.StringConfig;

public class ArgoConfig {
	private ArgoConfig() {
	}

	public static final BooleanConfig ARCHIVE_BILLS_OF_LADING_PRIOR_TO_PURGE = bool("ARCHIVE", "ARCHIVE_BILLS_OF_LADING_PRIOR_TO_PURGE", false);
	public static final CodedConfig ARCHIVE_PURGE_BASED_ON_DATE = new CodedConfig("ARGO", "ARCHIVE", "ARCHIVE_PURGE_BASED_ON_DATE", "001", false,
			"PURGE_ARCHIVE_DATE", new String[]{"PURGE_ARCHIVE_DATE", "PURGE_CREATED_DATE"}, 5, 1, null, "1.0", null, null, null);
	public static final CodedConfig DYNAMIC_CREATE = new CodedConfig("ARGO", "REFERENCE", "DYNAMIC_CREATE", "001", true, "",
			new String[]{"CONTAINER", "CHASSIS", "ACCESSORY"}, 5, 1, null, "1.0", null, null, null);
	public static final LongConfig PURGE_ARCHIVED_BILLS_OF_LADING_DAYS_TO_RETAIN = days("PURGE_ARCHIVED_BILLS_OF_LADING_DAYS_TO_RETAIN", 365);
	public static final LongConfig PURGE_BILL_OF_LADING_DAYS_TO_RETAIN = days("PURGE_BILL_OF_LADING_DAYS_TO_RETAIN", 30);
	public static final LongConfig PURGE_BILL_OF_LADDING_DAYS_TO_RETAIN = PURGE_BILL_OF_LADING_DAYS_TO_RETAIN;
	public static final LongConfig PURGE_DEPARTED_IMPORTS_ACTUAL_DAYS_TO_RETAIN = days("PURGE_DEPARTED_IMPORTS_ACTUAL_DAYS_TO_RETAIN", 30);
	public static final BooleanConfig BL_EXPORT_TO_TRANSSHIP = bool("EDI", "BL_EXPORT_TO_TRANSSHIP", false);
	public static final BooleanConfig DELETE_MANIFEST_UPDATE_UNIT_CV = bool("EDI", "DELETE_MANIFEST_UPDATE_UNIT_CV", false);
	public static final StringConfig EDI_FACILITY_FOR_POSTING = string("EDI", "EDI_FACILITY_FOR_POSTING", "");
	public static final BooleanConfig EDI_MANIFEST_BILLOFLADING_DETACH = bool("EDI", "EDI_MANIFEST_BILLOFLADING_DETACH", false);
	public static final StringConfig EDI_NULLIFY_ENTITY_PROPERTY = string("EDI", "EDI_NULLIFY_ENTITY_PROPERTY", "");
	public static final BooleanConfig MFT_ALLOW_SAME_BL_NBR_FOR_VESSEL_VISIT = bool("EDI", "MFT_ALLOW_SAME_BL_NBR_FOR_VESSEL_VISIT", false);
	public static final StringConfig MFT_GENERAL_CARGOLOT_AGAINST_VESSEL = string("EDI", "MFT_GENERAL_CARGOLOT_AGAINST_VESSEL", "");
	public static final BooleanConfig MFT_REEVALUATE_TERMINAL_HOLD = bool("EDI", "MFT_REEVALUATE_TERMINAL_HOLD", false);
	public static final StringConfig MFT_RELAY_FCY_FOR_NON_OPRNL_FCY = string("EDI", "MFT_RELAY_FCY_FOR_NON_OPRNL_FCY", "");
	public static final BooleanConfig MFT_SKIP_MANIFEST_QTY_UPDATE = bool("EDI", "MFT_SKIP_MANIFEST_QTY_UPDATE", false);
	public static final StringConfig MFT_USE_UNIT_IN_FACILITIES = string("EDI", "MFT_USE_UNIT_IN_FACILITIES", "");
	public static final StringConfig MFT_VALIDATE_EQ_TYPE = string("EDI", "MFT_VALIDATE_EQ_TYPE", "");
	public static final StringConfig MFT_VESSEL_VISIT_PHASE_WORKING = string("EDI", "MFT_VESSEL_VISIT_PHASE_WORKING", "");
	public static final StringConfig MFT_VV_PHASE_NOT_ALLOWED = string("EDI", "MFT_VV_PHASE_NOT_ALLOWED", "");
	public static final StringConfig SAUDI_LOAD_PERMIT_PERMISSION = string("EDI", "SAUDI_LOAD_PERMIT_PERMISSION", "");
	public static final BooleanConfig SHIPPER_CONSIGNEE_USING_NAME = bool("REFERENCE", "SHIPPER_CONSIGNEE_USING_NAME", false);

	private static BooleanConfig bool(String inFeature, String inId, boolean inDefault) {
		return new BooleanConfig("ARGO", inFeature, inId, "001", inDefault, 5, 1, null, "1.0", null, null, null);
	}

	private static StringConfig string(String inFeature, String inId, String inDefault) {
		return new StringConfig("ARGO", inFeature, inId, "001", inDefault, 9999, false, 5, 1, null, "1.0", null, null, null);
	}

	private static LongConfig days(String inId, long inDefault) {
		return new LongConfig("ARGO", "PURGE", inId, "001", inDefault, 5, 1, null, "1.0", null, null, null);
	}
}

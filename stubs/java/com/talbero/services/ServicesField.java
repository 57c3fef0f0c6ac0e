// Stand-in for the host platform: field ids (property names) of the inventory and services entities.
package com.talbero.services;

public class ServicesField {
	public static final com.talbero.framework.metafields.MetafieldId AUTOFLAG_AUTO_UPDATE_RULE = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("autoflagAutoUpdateRule");
	public static final com.talbero.framework.metafields.MetafieldId AUTOFLAG_FLAG_TYPE = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("autoflagFlagType");
	public static final com.talbero.framework.metafields.MetafieldId AUTOFLAG_IS_RELEASE = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("autoflagIsRelease");
	public static final com.talbero.framework.metafields.MetafieldId EVNTFC_EVENT = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("evntfcEvent");
	public static final com.talbero.framework.metafields.MetafieldId EVNTFC_METAFIELD_ID = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("evntfcMetafieldId");
	public static final com.talbero.framework.metafields.MetafieldId EVNTFC_NEW_VAL = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("evntfcNewVal");
	public static final com.talbero.framework.metafields.MetafieldId EVNTTYPE_APPLIES_TO = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("evnttypeAppliesTo");
	public static final com.talbero.framework.metafields.MetafieldId EVNTTYPE_CAN_BULK_UPDATE = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("evnttypeCanBulkUpdate");
	public static final com.talbero.framework.metafields.MetafieldId EVNTTYPE_DESCRIPTION = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("evnttypeDescription");
	public static final com.talbero.framework.metafields.MetafieldId EVNTTYPE_FUNCTIONAL_AREA = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("evnttypeFunctionalArea");
	public static final com.talbero.framework.metafields.MetafieldId EVNTTYPE_ID = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("evnttypeId");
	public static final com.talbero.framework.metafields.MetafieldId EVNTTYPE_IS_BILLABLE = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("evnttypeIsBillable");
	public static final com.talbero.framework.metafields.MetafieldId EVNTTYPE_IS_BUILT_IN_EVENT = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("evnttypeIsBuiltInEvent");
	public static final com.talbero.framework.metafields.MetafieldId EVNTTYPE_IS_FACILITY_SERVICE = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("evnttypeIsFacilityService");
	public static final com.talbero.framework.metafields.MetafieldId EVNTTYPE_IS_ORDERABLE = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("evnttypeIsOrderable");
	public static final com.talbero.framework.metafields.MetafieldId EVNTTYPE_LIFE_CYCLE_STATE = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("evnttypeLifeCycleState");
	public static final com.talbero.framework.metafields.MetafieldId EVNT_APPLIED_TO_CLASS = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("evntAppliedToClass");
	public static final com.talbero.framework.metafields.MetafieldId EVNT_APPLIED_TO_PRIMARY_KEY = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("evntAppliedToPrimaryKey");
	public static final com.talbero.framework.metafields.MetafieldId EVNT_EVENT_TYPE = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("evntEventType");
	public static final com.talbero.framework.metafields.MetafieldId EVNT_GKEY = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("evntGkey");
	public static final com.talbero.framework.metafields.MetafieldId EVNT_RELATED_ENTITY_CLASS = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("evntRelatedEntityClass");
	public static final com.talbero.framework.metafields.MetafieldId EVNT_RELATED_ENTITY_GKEY = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("evntRelatedEntityGkey");
	public static final com.talbero.framework.metafields.MetafieldId FLAG_APPLIED_DATE = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("flagAppliedDate");
	public static final com.talbero.framework.metafields.MetafieldId FLAG_APPLIED_TO_CLASS = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("flagAppliedToClass");
	public static final com.talbero.framework.metafields.MetafieldId FLAG_APPLIED_TO_PRIMARY_KEY = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("flagAppliedToPrimaryKey");
	public static final com.talbero.framework.metafields.MetafieldId FLAG_FLAG_TYPE = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("flagFlagType");
	public static final com.talbero.framework.metafields.MetafieldId FLAG_GKEY = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("flagGkey");
	public static final com.talbero.framework.metafields.MetafieldId FLAG_GUARDIAN_CLASS = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("flagGuardianClass");
	public static final com.talbero.framework.metafields.MetafieldId FLAG_GUARDIAN_PRIMARY_KEY = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("flagGuardianPrimaryKey");
	public static final com.talbero.framework.metafields.MetafieldId FLAG_REFERENCE_ID = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("flagReferenceId");
	public static final com.talbero.framework.metafields.MetafieldId FLGTYP_APPLY_EVENT_TYPE = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("flgtypApplyEventType");
	public static final com.talbero.framework.metafields.MetafieldId FLGTYP_ID = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("flgtypId");
	public static final com.talbero.framework.metafields.MetafieldId FLGTYP_IS_MULTIPLE_ALLOWED = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("flgtypIsMultipleAllowed");
	public static final com.talbero.framework.metafields.MetafieldId FLGTYP_VETO_EVENT_TYPE = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("flgtypVetoEventType");
	public static final com.talbero.framework.metafields.MetafieldId NOTICE_ACTION = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("noticeAction");
	public static final com.talbero.framework.metafields.MetafieldId NOTICE_DESCRIPTION = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("noticeDescription");
	public static final com.talbero.framework.metafields.MetafieldId NOTICE_MSG_TEMPLATE = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("noticeMsgTemplate");
	public static final com.talbero.framework.metafields.MetafieldId VETO_BLOCKED_FLAG = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("vetoBlockedFlag");
	public ServicesField() {}
}

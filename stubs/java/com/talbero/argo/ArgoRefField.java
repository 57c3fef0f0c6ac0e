// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class ArgoRefField {
	public static final com.talbero.framework.metafields.MetafieldId AGENT_ALIAS_ID = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("agentAliasId");
	public static final com.talbero.framework.metafields.MetafieldId BZU_BIC = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("bzuBic");
	public static final com.talbero.framework.metafields.MetafieldId BZU_ID = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("bzuId");
	public static final com.talbero.framework.metafields.MetafieldId BZU_NAME = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("bzuName");
	public static final com.talbero.framework.metafields.MetafieldId BZU_ROLE = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("bzuRole");
	public static final com.talbero.framework.metafields.MetafieldId BZU_SCAC = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("bzuScac");
	public static final com.talbero.framework.metafields.MetafieldId CMDY_DESCRIPTION = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("cmdyDescription");
	public static final com.talbero.framework.metafields.MetafieldId CMDY_ID = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("cmdyId");
	public static final com.talbero.framework.metafields.MetafieldId CMDY_LIFE_CYCLE_STATE = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("cmdyLifeCycleState");
	public static final com.talbero.framework.metafields.MetafieldId CMDY_TEMP_MAX = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("cmdyTempMax");
	public static final com.talbero.framework.metafields.MetafieldId CMDY_TEMP_MIN = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("cmdyTempMin");
	public static final com.talbero.framework.metafields.MetafieldId EQTYP_IS_TEMPERATURE_CONTROLLED = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("eqtypIsTemperatureControlled");
	public static final com.talbero.framework.metafields.MetafieldId EQ_EQUIP_TYPE = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("eqEquipType");
	public static final com.talbero.framework.metafields.MetafieldId LINEOP_BKG_ADHOC = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("lineopBkgAdhoc");
	public static final com.talbero.framework.metafields.MetafieldId POINT_ID = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("pointId");
	public ArgoRefField() {}
}

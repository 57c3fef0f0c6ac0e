// Stand-in for the host platform: the argo reference entity fields as metafield ids.
package com.talbero.argo;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

public class ArgoRefField {
	private ArgoRefField() {
	}

	public static final MetafieldId AGENT_ALIAS_ID = MetafieldIdFactory.valueOf("agentAliasId");
	public static final MetafieldId BZU_BIC = MetafieldIdFactory.valueOf("bzuBic");
	public static final MetafieldId BZU_ID = MetafieldIdFactory.valueOf("bzuId");
	public static final MetafieldId BZU_NAME = MetafieldIdFactory.valueOf("bzuName");
	public static final MetafieldId BZU_ROLE = MetafieldIdFactory.valueOf("bzuRole");
	public static final MetafieldId BZU_SCAC = MetafieldIdFactory.valueOf("bzuScac");
	public static final MetafieldId CMDY_DESCRIPTION = MetafieldIdFactory.valueOf("cmdyDescription");
	public static final MetafieldId CMDY_ID = MetafieldIdFactory.valueOf("cmdyId");
	public static final MetafieldId CMDY_LIFE_CYCLE_STATE = MetafieldIdFactory.valueOf("cmdyLifeCycleState");
	public static final MetafieldId CMDY_TEMP_MAX = MetafieldIdFactory.valueOf("cmdyTempMax");
	public static final MetafieldId CMDY_TEMP_MIN = MetafieldIdFactory.valueOf("cmdyTempMin");
	public static final MetafieldId EQTYP_IS_TEMPERATURE_CONTROLLED = MetafieldIdFactory.valueOf("eqtypIsTemperatureControlled");
	public static final MetafieldId EQ_EQUIP_TYPE = MetafieldIdFactory.valueOf("eqEquipType");
	public static final MetafieldId LINEOP_BKG_ADHOC = MetafieldIdFactory.valueOf("lineopBkgAdhoc");
	public static final MetafieldId POINT_ID = MetafieldIdFactory.valueOf("pointId");
}

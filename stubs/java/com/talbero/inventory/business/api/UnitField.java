// Stand-in for the host platform: unit, visit, goods, hazard and damage field ids (derived ones as paths from their entity).
package com.talbero.inventory.business.api;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

public interface UnitField {
	MetafieldId DMGITEM_CMP_DESC = MetafieldIdFactory.valueOf("dmgitemCmpDesc");
	MetafieldId DMGITEM_COMPONENT = MetafieldIdFactory.valueOf("dmgitemComponent");
	MetafieldId DMGITEM_DESCRIPTION = MetafieldIdFactory.valueOf("dmgitemDescription");
	MetafieldId DMGITEM_REPAIRED = MetafieldIdFactory.valueOf("dmgitemRepaired");
	MetafieldId DMGITEM_REPORTED = MetafieldIdFactory.valueOf("dmgitemReported");
	MetafieldId DMGITEM_SEVERITY = MetafieldIdFactory.valueOf("dmgitemSeverity");
	MetafieldId DMGITEM_TYPE = MetafieldIdFactory.valueOf("dmgitemType");
	MetafieldId DMGITEM_TYPE_DESC = MetafieldIdFactory.valueOf("dmgitemTypeDesc");
	MetafieldId GDS_UFV = MetafieldIdFactory.valueOf("gdsUnit.unitActiveUfv");
	MetafieldId HZRDIP_PLACARD = MetafieldIdFactory.valueOf("hzrdipPlacard");
	MetafieldId HZRDI_EMERGENCY_TELEPHONE = MetafieldIdFactory.valueOf("hzrdiEmergencyTelephone");
	MetafieldId HZRDI_EXPLOSIVE_CLASS = MetafieldIdFactory.valueOf("hzrdiExplosiveClass");
	MetafieldId HZRDI_FLASH_POINT = MetafieldIdFactory.valueOf("hzrdiFlashPoint");
	MetafieldId HZRDI_IMDG_CLASS = MetafieldIdFactory.valueOf("hzrdiImdgClass");
	MetafieldId HZRDI_LTD_QTY = MetafieldIdFactory.valueOf("hzrdiLtdQty");
	MetafieldId HZRDI_MARINE_POLLUTANTS = MetafieldIdFactory.valueOf("hzrdiMarinePollutants");
	MetafieldId HZRDI_PACKAGE_TYPE = MetafieldIdFactory.valueOf("hzrdiPackageType");
	MetafieldId HZRDI_PACKING_GROUP = MetafieldIdFactory.valueOf("hzrdiPackingGroup");
	MetafieldId HZRDI_PROPER_NAME = MetafieldIdFactory.valueOf("hzrdiProperName");
	MetafieldId HZRDI_QUANTITY = MetafieldIdFactory.valueOf("hzrdiQuantity");
	MetafieldId HZRDI_TECH_NAME = MetafieldIdFactory.valueOf("hzrdiTechName");
	MetafieldId HZRDI_U_NNUM = MetafieldIdFactory.valueOf("hzrdiUNnum");
	MetafieldId HZRDI_WEIGHT = MetafieldIdFactory.valueOf("hzrdiWeight");
	MetafieldId UFV_ACTUAL_IB_CV = MetafieldIdFactory.valueOf("ufvActualIbCv");
	MetafieldId UFV_ACTUAL_OB_CV = MetafieldIdFactory.valueOf("ufvActualObCv");
	MetafieldId UFV_DECLARED_IB_CV = MetafieldIdFactory.valueOf("ufvUnit.unitDeclaredIbCv");
	MetafieldId UFV_DECLARED_OB_CV = MetafieldIdFactory.valueOf("ufvUnit.unitRouting.rtgDeclaredCv");
	MetafieldId UFV_FACILITY = MetafieldIdFactory.valueOf("ufvFacility");
	MetafieldId UFV_GOODS_AND_CTR_WT_KG = MetafieldIdFactory.valueOf("ufvUnit.unitGoodsAndCtrWtKg");
	MetafieldId UFV_LINE_OPERATOR = MetafieldIdFactory.valueOf("ufvUnit.unitLineOperator");
	MetafieldId UFV_POD = MetafieldIdFactory.valueOf("ufvUnit.unitRouting.rtgPOD1");
	MetafieldId UFV_POL = MetafieldIdFactory.valueOf("ufvUnit.unitRouting.rtgPOL");
	MetafieldId UFV_PRIMARY_EQ = MetafieldIdFactory.valueOf("ufvUnit.unitPrimaryEq");
	MetafieldId UFV_UNIT_CATEGORY = MetafieldIdFactory.valueOf("ufvUnit.unitCategory");
	MetafieldId UFV_UNIT_GDS_BL_NBR = MetafieldIdFactory.valueOf("ufvUnit.unitGoods.gdsBlNbr");
	MetafieldId UFV_UNIT_GKEY = MetafieldIdFactory.valueOf("ufvUnit.unitGkey");
	MetafieldId UFV_VISIT_STATE = MetafieldIdFactory.valueOf("ufvVisitState");
	MetafieldId UNIT_CARGO_QUANTITY = MetafieldIdFactory.valueOf("unitCargoQuantity");
	MetafieldId UNIT_CARGO_QUANTITY_UNIT = MetafieldIdFactory.valueOf("unitCargoQuantityUnit");
	MetafieldId UNIT_CATEGORY = MetafieldIdFactory.valueOf("unitCategory");
	MetafieldId UNIT_COMPLEX = MetafieldIdFactory.valueOf("unitComplex");
	MetafieldId UNIT_DECLARED_IB_CV = MetafieldIdFactory.valueOf("unitDeclaredIbCv");
	MetafieldId UNIT_DECLARED_IB_ID = MetafieldIdFactory.valueOf("unitDeclaredIbId");
	MetafieldId UNIT_FREIGHT_KIND = MetafieldIdFactory.valueOf("unitFreightKind");
	MetafieldId UNIT_GKEY = MetafieldIdFactory.valueOf("unitGkey");
	MetafieldId UNIT_GOODS_AND_CTR_WT_KG = MetafieldIdFactory.valueOf("unitGoodsAndCtrWtKg");
	MetafieldId UNIT_ID = MetafieldIdFactory.valueOf("unitId");
	MetafieldId UNIT_IMPORT_DELIVERY_ORDER = MetafieldIdFactory.valueOf("unitImportDeliveryOrder");
	MetafieldId UNIT_LINE_OPERATOR = MetafieldIdFactory.valueOf("unitLineOperator");
	MetafieldId UNIT_LINE_OPERATOR_ID = MetafieldIdFactory.valueOf("unitLineOperatorId");
	MetafieldId UNIT_POD_ID = MetafieldIdFactory.valueOf("unitRouting.rtgPOD1.pointId");
	MetafieldId UNIT_POL_ID = MetafieldIdFactory.valueOf("unitRouting.rtgPOL.pointId");
	MetafieldId UNIT_PRIMARY_EQ = MetafieldIdFactory.valueOf("unitPrimaryEq");
	MetafieldId UNIT_PRIMARY_EQTYPE_ID = MetafieldIdFactory.valueOf("unitPrimaryEq.eqEquipType.eqtypId");
	MetafieldId UNIT_PRIMARY_EQ_ID_FULL = MetafieldIdFactory.valueOf("unitPrimaryEqIdFull");
	MetafieldId UNIT_REMARK = MetafieldIdFactory.valueOf("unitRemark");
	MetafieldId UNIT_RTG_OPL = MetafieldIdFactory.valueOf("unitRouting.rtgOPL");
	MetafieldId UNIT_RTG_OPT1 = MetafieldIdFactory.valueOf("unitRouting.rtgOPT1");
	MetafieldId UNIT_RTG_OPT2 = MetafieldIdFactory.valueOf("unitRouting.rtgOPT2");
	MetafieldId UNIT_RTG_OPT3 = MetafieldIdFactory.valueOf("unitRouting.rtgOPT3");
	MetafieldId UNIT_RTG_POD1 = MetafieldIdFactory.valueOf("unitRouting.rtgPOD1");
	MetafieldId UNIT_RTG_POD2 = MetafieldIdFactory.valueOf("unitRouting.rtgPOD2");
	MetafieldId UNIT_RTG_POL = MetafieldIdFactory.valueOf("unitRouting.rtgPOL");
	MetafieldId UNIT_SEAL_NBR1 = MetafieldIdFactory.valueOf("unitSealNbr1");
	MetafieldId UNIT_SPECIAL_STOW = MetafieldIdFactory.valueOf("unitSpecialStow");
	MetafieldId UNIT_VISIT_STATE = MetafieldIdFactory.valueOf("unitVisitState");

	/** The field as seen from the entity: goods fields from a Unit go through its goods, unit fields from goods through their unit. */
	static MetafieldId getQualifiedField(MetafieldId inField, String inEntity) {
		String id = inField.getFieldId();
		if ("Unit".equals(inEntity) && (id.startsWith("gds") || id.startsWith("gdsbl"))) {
			return MetafieldIdFactory.valueOf("unitGoods." + id);
		}
		if ("GoodsBase".equals(inEntity) && id.startsWith("unit")) {
			return MetafieldIdFactory.valueOf("gdsUnit." + id);
		}
		if ("UnitFacilityVisit".equals(inEntity) && id.startsWith("unit")) {
			return MetafieldIdFactory.valueOf("ufvUnit." + id);
		}
		return inField;
	}
}

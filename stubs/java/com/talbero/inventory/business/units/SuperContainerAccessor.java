// Stand-in for the host platform: reads a container unit's data (unit, visit, goods, routing, equipment) for the EDI
// manifest extraction, with what the EDI posters held on the unit (damages, out-of-gauge, seals, weights) and its equipment
// (grade, condition, owner); values the stand-in does not hold (M&R, CSC, schedule codes...) read as null.
package com.talbero.inventory.business.units;

import com.talbero.argo.business.api.ISuperContainerAccessor;
import com.talbero.argo.business.reference.Equipment;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.util.AtomizedEnum;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.imdg.HazardItem;
import com.talbero.services.business.StoreQuery;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SuperContainerAccessor implements ISuperContainerAccessor {
	private final UnitFacilityVisit _ufv;
	private final Unit _unit;
	private final GoodsBase _goods;
	private final Routing _rtg;
	private final Equipment _eq;

	public SuperContainerAccessor(UnitYardVisit inUyv) {
		this(inUyv.getUyvUfv());
	}

	public SuperContainerAccessor(UnitFacilityVisit inUfv) {
		_ufv = inUfv;
		_unit = inUfv.getUfvUnit();
		_goods = _unit.getUnitGoods();
		_rtg = _unit.getUnitRouting();
		_eq = _unit.getPrimaryEq();
	}

	public String getContainerBookedWeight() { return kg(_unit.getUnitBookedWtKg()); }
	public String getContainerDeclaredInId() { return _unit.getUnitDeclaredIbCv() == null ? null : _unit.getUnitDeclaredIbCv().getCvId(); }
	public String getContainerDeclaredInMode() { return _unit.getUnitDeclaredIbCv() == null ? null : key(_unit.getUnitDeclaredIbCv().getCvCarrierMode()); }
	public String getContainerDeclaredObId() { return _rtg == null || _rtg.getRtgDeclaredCv() == null ? null : _rtg.getRtgDeclaredCv().getCvId(); }
	public String getContainerDeclaredObMode() { return _rtg == null || _rtg.getRtgDeclaredCv() == null ? null : key(_rtg.getRtgDeclaredCv().getCvCarrierMode()); }
	public String getContainerIntendedObId() { return _ufv == null || _ufv.getUfvIntendedObCv() == null ? null : _ufv.getUfvIntendedObCv().getCvId(); }
	public String getContainerIntendedObMode() { return _ufv == null || _ufv.getUfvIntendedObCv() == null ? null : key(_ufv.getUfvIntendedObCv().getCvCarrierMode()); }
	public String getContainerRestowTypeEnumKey() { return null; }
	public String getContainerSafeWeight() { return _eq == null || _eq.getEqSafeWeightKg() == null ? null : String.valueOf(Math.round(_eq.getEqSafeWeightKg())); }
	public String getContainerWeightAssignedAtGate() { return kg(_unit.getUnitGateWtKg()); }
	public String getContainerWeightAssignedAtYard() { return kg(_unit.getUnitYardWtKg()); }
	public String getContainerargoArrivedSlot() { return _ufv == null || _ufv.getUfvArrivePosition() == null ? null : _ufv.getUfvArrivePosition().getPosSlot(); }
	public String getContainerargoCategoryEnumKey() { return key(_unit.getUnitCategory()); }
	public String getContainerargoCommodity() { return _goods == null || _goods.getGdsCommodity() == null ? null : _goods.getGdsCommodity().getCmdyId(); }
	public String getContainerargoCommodityDescription() { return _goods == null || _goods.getGdsCommodity() == null ? null : _goods.getGdsCommodity().getCmdyDescription(); }
	public String getContainerargoCommodityShortName() { return getContainerargoCommodity(); }
	public String getContainerargoCondition() { return _eq == null ? null : _eq.getEqCondition(); }
	public String getContainerargoContainerGrade() { return _eq == null ? null : _eq.getEqGrade(); }
	public ValueHolder[] getContainerargoDamages() { return _unit.getUnitDamages().toArray(new ValueHolder[0]); }
	public String getContainerargoDischargePort1Id() { return id(_rtg == null ? null : _rtg.getRtgPOD1()); }
	public String getContainerargoDischargePort1Name() { return null; }
	public String getContainerargoDischargePort1ScheduleDCode() { return null; }
	public String getContainerargoDischargePort1ScheduleKCode() { return null; }
	public String getContainerargoDischargePort1SplcCode() { return null; }
	public String getContainerargoDischargePort1UnLoc() { return unloc(_rtg == null ? null : _rtg.getRtgPOD1()); }
	public String getContainerargoDischargePort2Id() { return id(_rtg == null ? null : _rtg.getRtgPOD2()); }
	public String getContainerargoDischargePort2Name() { return null; }
	public String getContainerargoDischargePort2ScheduleDCode() { return null; }
	public String getContainerargoDischargePort2ScheduleKCode() { return null; }
	public String getContainerargoDischargePort2SplcCode() { return null; }
	public String getContainerargoDischargePort2UnLoc() { return unloc(_rtg == null ? null : _rtg.getRtgPOD2()); }
	public String getContainerargoECNNbr() { return null; }
	public String getContainerargoEquipmentCSCExpiry() { return null; }
	public String getContainerargoEquipmentCheckDigit() { return null; }
	public String getContainerargoEquipmentClass() { return _eq == null ? null : "CONTAINER"; }
	public String getContainerargoEquipmentId() { return _eq == null ? _unit.getUnitId() : _eq.getEqIdFull(); }
	public String getContainerargoEquipmentRfrType() { return null; }
	public String getContainerargoEquipmentType() { return _eq == null || _eq.getEqEquipType() == null ? null : _eq.getEqEquipType().getEqtypId(); }
	public String getContainerargoGroup() { return _rtg == null || _rtg.getRtgGroup() == null ? null : _rtg.getRtgGroup().getGrpId(); }
	public ValueHolder[] getContainerargoHazItemsVao() { return hazardItems(); }
	public String getContainerargoLineOperator() { return _unit.getUnitLineOperator() == null ? null : _unit.getUnitLineOperator().getBzuId(); }
	public String getContainerargoLoadPort() { return unloc(_rtg == null ? null : _rtg.getRtgPOL()); }
	public String getContainerargoLoadPortId() { return id(_rtg == null ? null : _rtg.getRtgPOL()); }
	public String getContainerargoLoadPortName() { return null; }
	public String getContainerargoLoadPortScheduleDCode() { return null; }
	public String getContainerargoLoadPortScheduleKCode() { return null; }
	public String getContainerargoLoadPortSplcCode() { return null; }
	public String getContainerargoLoadPortUnLoc() { return unloc(_rtg == null ? null : _rtg.getRtgPOL()); }
	public Float getContainerargoLowerReeferTemp() { return _goods == null || _goods.getGdsReeferRqmnts() == null || _goods.getGdsReeferRqmnts().getRfreqTempLimitMinC() == null ? null : _goods.getGdsReeferRqmnts().getRfreqTempLimitMinC().floatValue(); }
	public String getContainerargoMnRStatus() { return null; }
	public String getContainerargoOpdPort1UnLoc() { return unloc(_rtg == null ? null : _rtg.getRtgOPT1()); }
	public String getContainerargoOpdPort2UnLoc() { return unloc(_rtg == null ? null : _rtg.getRtgOPT2()); }
	public String getContainerargoOpdPort3UnLoc() { return unloc(_rtg == null ? null : _rtg.getRtgOPT3()); }
	public String getContainerargoOptionalDischargePort1Id() { return id(_rtg == null ? null : _rtg.getRtgOPT1()); }
	public String getContainerargoOptionalDischargePort1Name() { return null; }
	public String getContainerargoOptionalDischargePort1ScheduleDCode() { return null; }
	public String getContainerargoOptionalDischargePort1ScheduleKCode() { return null; }
	public String getContainerargoOptionalDischargePort1SplcCode() { return null; }
	public String getContainerargoOptionalDischargePort2Id() { return id(_rtg == null ? null : _rtg.getRtgOPT2()); }
	public String getContainerargoOptionalDischargePort2Name() { return null; }
	public String getContainerargoOptionalDischargePort2ScheduleDCode() { return null; }
	public String getContainerargoOptionalDischargePort2ScheduleKCode() { return null; }
	public String getContainerargoOptionalDischargePort2SplcCode() { return null; }
	public String getContainerargoOptionalDischargePort3Id() { return id(_rtg == null ? null : _rtg.getRtgOPT3()); }
	public String getContainerargoOptionalDischargePort3Name() { return null; }
	public String getContainerargoOptionalDischargePort3ScheduleDCode() { return null; }
	public String getContainerargoOptionalDischargePort3ScheduleKCode() { return null; }
	public String getContainerargoOptionalDischargePort3SplcCode() { return null; }
	public String getContainerargoOriginalLoadPortId() { return id(_rtg == null ? null : _rtg.getRtgOPL()); }
	public String getContainerargoOriginalLoadPortName() { return null; }
	public String getContainerargoOriginalLoadPortScheduleDCode() { return null; }
	public String getContainerargoOriginalLoadPortScheduleKCode() { return null; }
	public String getContainerargoOriginalLoadPortSplcCode() { return null; }
	public String getContainerargoOriginalLoadPortUnLoc() { return unloc(_rtg == null ? null : _rtg.getRtgOPL()); }
	public Double getContainerargoOverdimensionBack() { return _unit.getUnitOogBackCm(); }
	public Double getContainerargoOverdimensionFront() { return _unit.getUnitOogFrontCm(); }
	public Double getContainerargoOverdimensionLeft() { return _unit.getUnitOogLeftCm(); }
	public Double getContainerargoOverdimensionRight() { return _unit.getUnitOogRightCm(); }
	public Double getContainerargoOverdimensionTop() { return _unit.getUnitOogTopCm(); }
	public String getContainerargoOwner() { return owner(); }
	public String getContainerargoPreviousOperator() { return null; }
	public String getContainerargoReeferTempAsString() { return _goods == null || _goods.getGdsReeferRqmnts() == null || _goods.getGdsReeferRqmnts().getRfreqTempRequiredC() == null ? null : String.valueOf(_goods.getGdsReeferRqmnts().getRfreqTempRequiredC()); }
	public String getContainerargoSealNbr1() { return _unit.getUnitSealNbr1(); }
	public String getContainerargoSealNbr2() { return _unit.getUnitSealNbr2(); }
	public String getContainerargoSealNbr3() { return _unit.getUnitSealNbr3(); }
	public String getContainerargoSealNbr4() { return _unit.getUnitSealNbr4(); }
	public String getContainerargoStatusEnumKey() { return key(_unit.getUnitFreightKind()); }
	public String getContainerargoStow1() { return _unit.getUnitSpecialStow() == null ? null : _unit.getUnitSpecialStow().getStwId(); }
	public Long getContainerargoTareWeight() { return _eq == null || _eq.getEqTareWeightKg() == null ? null : Math.round(_eq.getEqTareWeightKg()); }
	public Date getContainerargoUfvFlexDate1() { return (Date) _unit.getUnitFlexFields().get("ufvFlexDate01"); }
	public Date getContainerargoUfvFlexDate2() { return (Date) _unit.getUnitFlexFields().get("ufvFlexDate02"); }
	public Date getContainerargoUfvFlexDate3() { return (Date) _unit.getUnitFlexFields().get("ufvFlexDate03"); }
	public Date getContainerargoUfvFlexDate4() { return (Date) _unit.getUnitFlexFields().get("ufvFlexDate04"); }
	public Date getContainerargoUfvFlexDate5() { return (Date) _unit.getUnitFlexFields().get("ufvFlexDate05"); }
	public Date getContainerargoUfvFlexDate6() { return (Date) _unit.getUnitFlexFields().get("ufvFlexDate06"); }
	public Date getContainerargoUfvFlexDate7() { return (Date) _unit.getUnitFlexFields().get("ufvFlexDate07"); }
	public Date getContainerargoUfvFlexDate8() { return (Date) _unit.getUnitFlexFields().get("ufvFlexDate08"); }
	public String getContainerargoUfvFlexString01() { return flex("ufvFlexString01"); }
	public String getContainerargoUfvFlexString02() { return flex("ufvFlexString02"); }
	public String getContainerargoUfvFlexString03() { return flex("ufvFlexString03"); }
	public String getContainerargoUfvFlexString04() { return flex("ufvFlexString04"); }
	public String getContainerargoUfvFlexString05() { return flex("ufvFlexString05"); }
	public String getContainerargoUfvFlexString06() { return flex("ufvFlexString06"); }
	public String getContainerargoUfvFlexString07() { return flex("ufvFlexString07"); }
	public String getContainerargoUfvFlexString08() { return flex("ufvFlexString08"); }
	public String getContainerargoUfvFlexString09() { return flex("ufvFlexString09"); }
	public String getContainerargoUfvFlexString10() { return flex("ufvFlexString10"); }
	public String getContainerargoUnitFlexString01() { return flex("unitFlexString01"); }
	public String getContainerargoUnitFlexString02() { return flex("unitFlexString02"); }
	public String getContainerargoUnitFlexString03() { return flex("unitFlexString03"); }
	public String getContainerargoUnitFlexString04() { return flex("unitFlexString04"); }
	public String getContainerargoUnitFlexString05() { return flex("unitFlexString05"); }
	public String getContainerargoUnitFlexString06() { return flex("unitFlexString06"); }
	public String getContainerargoUnitFlexString07() { return flex("unitFlexString07"); }
	public String getContainerargoUnitFlexString08() { return flex("unitFlexString08"); }
	public String getContainerargoUnitFlexString09() { return flex("unitFlexString09"); }
	public String getContainerargoUnitFlexString10() { return flex("unitFlexString10"); }
	public String getContainerargoUnitFlexString11() { return flex("unitFlexString11"); }
	public String getContainerargoUnitFlexString12() { return flex("unitFlexString12"); }
	public String getContainerargoUnitFlexString13() { return flex("unitFlexString13"); }
	public String getContainerargoUnitFlexString14() { return flex("unitFlexString14"); }
	public String getContainerargoUnitFlexString15() { return flex("unitFlexString15"); }
	public Float getContainerargoUpperReeferTemp() { return _goods == null || _goods.getGdsReeferRqmnts() == null || _goods.getGdsReeferRqmnts().getRfreqTempLimitMaxC() == null ? null : _goods.getGdsReeferRqmnts().getRfreqTempLimitMaxC().floatValue(); }
	public Long getContainerargoWeight() { return _unit.getUnitGoodsAndCtrWtKg() == null ? null : Math.round(_unit.getUnitGoodsAndCtrWtKg()); }
	public String getContainerpositionLocSlot() { return _ufv == null || _ufv.getUfvLastKnownPosition() == null ? null : _ufv.getUfvLastKnownPosition().getPosSlot(); }

	/** One accessor per unit facility visit; its hash is the visit's key, so a set of them answers the same way every run. */
	@Override
	public boolean equals(Object inOther) { return inOther instanceof SuperContainerAccessor && ((SuperContainerAccessor) inOther)._ufv == _ufv; }

	@Override
	public int hashCode() { return _ufv.getUfvGkey() == null ? 0 : _ufv.getUfvGkey().hashCode(); }

	private static String kg(Double inKg) { return inKg == null ? null : String.valueOf(Math.round(inKg)); }

	private String owner() {
		EquipmentState eqs = _eq == null ? null : StoreQuery.findFirst("EquipmentState", MetafieldIdFactory.valueOf("eqsEquipment"), _eq);
		return eqs == null || eqs.getEqsOwner() == null ? null : eqs.getEqsOwner().getBzuId();
	}

	private String flex(String inField) {
		Object value = _unit.getUnitFlexFields().get(inField);
		return value == null ? null : value.toString();
	}

	private ValueHolder[] hazardItems() {
		List<ValueHolder> items = new ArrayList<ValueHolder>();
		if (_goods != null && _goods.getGdsHazards() != null) {
			for (HazardItem item : _goods.getGdsHazards().getHzrdItems()) {
				ValueObject vo = new ValueObject("HazardItem");
				vo.setFieldValue(InventoryField.HZRDI_PROPER_NAME, item.getHzrdiProperName());
				vo.setFieldValue(InventoryField.HZRDI_QUANTITY, item.getHzrdiQuantity());
				vo.setFieldValue(InventoryField.HZRDI_WEIGHT, item.getHzrdiWeight());
				vo.setFieldValue(InventoryField.HZRDI_PACKAGE_TYPE, item.getHzrdiPackageType());
				items.add(vo);
			}
		}
		return items.toArray(new ValueHolder[items.size()]);
	}

	private static String key(AtomizedEnum inEnum) { return inEnum == null ? null : inEnum.getKey(); }
	private static String id(RoutingPoint inPoint) { return inPoint == null ? null : inPoint.getPointId(); }
	private static String unloc(RoutingPoint inPoint) { return inPoint == null ? null : inPoint.getPointUnlocId(); }
}

// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.inventory.business.units;

public class Unit {
	public static final Object LIVE_STATES = "LIVE_STATES";
	public Unit() {}
	public com.talbero.inventory.business.units.UnitFacilityVisit adviseToFacility(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public Object assignToOrder(Object inArg0, Object inArg1) { return null; }
	public Object attachHazards(Object inArg0) { return null; }
	public Object cancelPreadvise() { return null; }
	public com.talbero.inventory.business.units.GoodsBase ensureGoods() { return null; }
	public Object findCurrentPosition() { return null; }
	public com.talbero.inventory.business.units.UnitFacilityVisit getActiveUfvNowActiveInAnyUnit() { return null; }
	public Object getCopyOfRouting() { return null; }
	public Object getFieldValue(Object inArg0) { return null; }
	public com.talbero.inventory.business.units.Goods getGoods() { return null; }
	public Object getHumanReadableKey() { return null; }
	public Object getInboundCv() { return null; }
	public Object getLocType() { return null; }
	public Object getLogicalEntityType() { return null; }
	public Object getOutboundCv() { return null; }
	public com.talbero.argo.business.reference.Equipment getPrimaryEq() { return null; }
	public Object getPrimaryKey() { return null; }
	public com.talbero.inventory.business.units.Routing getSafeRoutingCopy() { return null; }
	public com.talbero.inventory.business.units.UnitFacilityVisit getUfvForFacilityLiveOnly(Object inArg0) { return null; }
	public com.talbero.inventory.business.units.UnitFacilityVisit getUfvForFacilityNewest(Object inArg0) { return null; }
	public com.talbero.inventory.business.units.UnitFacilityVisit getUnitActiveUfvNowActive() { return null; }
	public Object getUnitAgent1() { return null; }
	public Object getUnitAgent2() { return null; }
	public Double getUnitCargoQuantity() { return null; }
	public com.talbero.argo.business.atoms.UnitCategoryEnum getUnitCategory() { return null; }
	public com.talbero.argo.business.model.Complex getUnitComplex() { return null; }
	public Object getUnitComplexInTime() { return null; }
	public com.talbero.argo.business.model.CarrierVisit getUnitDeclaredIbCv() { return null; }
	public Object getUnitDepartureOrderItem() { return null; }
	public Object getUnitDrayStatus() { return null; }
	public Object getUnitEqRole() { return null; }
	public com.talbero.argo.business.reference.Equipment getUnitEquipment() { return null; }
	public Object getUnitExam() { return null; }
	public Object getUnitFreightKind() { return null; }
	public java.io.Serializable getUnitGkey() { return null; }
	public com.talbero.inventory.business.units.GoodsBase getUnitGoods() { return null; }
	public Double getUnitGoodsAndCtrWtKg() { return null; }
	public Object getUnitGrossWeightSource() { return null; }
	public String getUnitId() { return null; }
	public Object getUnitImportDeliveryOrder() { return null; }
	public Object getUnitInbond() { return null; }
	public com.talbero.argo.business.reference.ScopedBizUnit getUnitLineOperator() { return null; }
	public Object getUnitPrimaryUe() { return null; }
	public com.talbero.inventory.business.units.Routing getUnitRouting() { return null; }
	public Object getUnitSealNbr1() { return null; }
	public Object getUnitSpecialStow() { return null; }
	public Object getUnitUfvSet() { return null; }
	public com.talbero.inventory.business.atoms.UnitVisitStateEnum getUnitVisitState() { return null; }
	public static com.talbero.inventory.business.units.Unit hydrate(Object inArg0) { return null; }
	public boolean isActive() { return false; }
	public boolean isBreakBulk() { return false; }
	public boolean isLiveUnit() { return false; }
	public boolean isNewlyCreatedUnit() { return false; }
	public boolean isPrimaryEqAContainer() { return false; }
	public Object makeRetired() { return null; }
	public Object move(Object inArg0) { return null; }
	public Object purge() { return null; }
	public Object receiveIntoFacility(Object inArg0, Object inArg1) { return null; }
	public Object recordUnitEvent(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public Object recordUnitEvent(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public Object replaceGoodsWith(Object inArg0) { return null; }
	public Object setFieldValue(Object inArg0, Object inArg1) { return null; }
	public Object setUnitRouting(Object inArg0) { return null; }
	public Object setUnitRtgTruckingCompany(Object inArg0) { return null; }
	public Object thisUnit() { return null; }
	public Object updateAgent1(Object inArg0) { return null; }
	public Object updateAgent2(Object inArg0) { return null; }
	public Object updateBondedDestination(Object inArg0) { return null; }
	public Object updateBondedTrkc(Object inArg0) { return null; }
	public Object updateCargoQuantityUnit(Object inArg0) { return null; }
	public Object updateCategory(Object inArg0) { return null; }
	public Object updateCommodity(Object inArg0) { return null; }
	public Object updateDeclaredIbCv(Object inArg0) { return null; }
	public Object updateDenormalizedFields() { return null; }
	public Object updateExam(Object inArg0) { return null; }
	public Object updateFreightKind(Object inArg0) { return null; }
	public Object updateGoodsAndCtrWtKg(Object inArg0) { return null; }
	public Object updateImportDeliveryOrder(Object inArg0) { return null; }
	public Object updateImportDeliveryOrderExpiryDate(Object inArg0) { return null; }
	public Object updateInbond(Object inArg0) { return null; }
	public Object updateLineOperator(Object inArg0) { return null; }
	public Object updateRouting(Object inArg0) { return null; }
	public Object updateUnitCargoQuantity(Object inArg0) { return null; }
}

// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.inventory.business.units;

public class BaseUnitEdiPosterPea {
	public BaseUnitEdiPosterPea() {}
	public Object addVgmWeight(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public boolean canUpdateIbCvAndPosition(Object inArg0, Object inArg1) { return false; }
	public Object createShipperOrConsignee(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public com.talbero.argo.business.reference.Group extractGroupCode(Object inArg0) { return null; }
	public com.talbero.argo.business.reference.RoutingPoint extractRoutingPoint(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public Object finalizePosting(Object inArg0, Object inArg1) { return null; }
	public Object findAgent(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4) { return null; }
	public com.talbero.inventory.business.units.UnitFacilityVisit findLiveUfvByDepartureModes(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public com.talbero.argo.business.reference.ScopedBizUnit findShipperOrConsignee(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4) { return null; }
	public Object findVesselVisit(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public Object getArgoEdiFacade() { return null; }
	public Object getArgoVesselManager() { return null; }
	public Object getBooleanConfigValue(Object inArg0) { return null; }
	public Object getConfigValue(Object inArg0, Object inArg1) { return null; }
	public java.util.List getEntityPropertySetting(Object inArg0, Object inArg1) { return null; }
	public java.util.List getIftFacilitySetting(Object inArg0, Object inArg1) { return null; }
	public Object getUnitFinder() { return null; }
	public Object getUnitMngr() { return null; }
	public boolean isEmpty(Object inArg0) { return false; }
	public boolean isGenVessel(Object inArg0) { return false; }
	public boolean isNotEmpty(Object inArg0) { return false; }
	public Object postDamage(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public Object postEqMaterial(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public Object postEqsOwner(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public Object postEquipType(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public Object postEquipmentType(Object inArg0, Object inArg1) { return null; }
	public Object postExam(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public Object postFlexFields(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public Object postFreightKind(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public Object postGoodsBase(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public Object postGrossWeight(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public Object postGrossWeight(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public Object postHazards(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public Object postHazards(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public Object postInbond(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public Object postOog(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public Object postReeferRequirementDetails(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public Object postReeferRequirements(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public Object postSafeWeight(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public Object postSpecialStow(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public Object postTareWeight(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public Object postUnitSeals(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public Object postVesselVisitFlexFields(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public com.talbero.argo.business.reference.EquipType resolveEquipType(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4) { return null; }
	public com.talbero.argo.business.atoms.FreightKindEnum resolveFreightKind(Object inArg0, Object inArg1) { return null; }
	public Object resolveScopedBizUnit(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4, Object inArg5) { return null; }
	public Double safeGetDouble(Object inArg0, Object inArg1) { return null; }
	public Object setPostingRuleAttributesToPostingContext(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public Object setRoutingDeclaredCv(Object inArg0, Object inArg1) { return null; }
	public Object setRoutingGroup(Object inArg0, Object inArg1) { return null; }
	public Object setRoutingInfo(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4, Object inArg5, Object inArg6, Object inArg7) { return null; }
	public Object setRoutingPOD1(Object inArg0, Object inArg1) { return null; }
	public Object setRoutingPOL(Object inArg0, Object inArg1) { return null; }
	public boolean shouldUpdateFreightKind(Object inArg0) { return false; }
	public Object throwViolationIfEmpty(Object inArg0, Object inArg1) { return null; }
	public Object throwViolationIfNotNull(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public Object throwViolationIfNull(Object inArg0, Object inArg1) { return null; }
	public Object throwViolationIfNull(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public Object verifyIfIsoCodeExists(Object inArg0, Object inArg1) { return null; }
}

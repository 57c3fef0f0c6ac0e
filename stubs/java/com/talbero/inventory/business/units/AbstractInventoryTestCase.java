// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.inventory.business.units;

public class AbstractInventoryTestCase {
	public AbstractInventoryTestCase() {}
	public AbstractInventoryTestCase(Object inArg0) {}
	public Object assertException(Object inArg0, Object inArg1) { return null; }
	public Object assertResponseFailed(Object inArg0, Object inArg1) { return null; }
	public Object assertTimestamp(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4, Object inArg5, Object inArg6, Object inArg7, Object inArg8) { return null; }
	public Object assertTrueResponseSuccess(Object inArg0) { return null; }
	public Object assertTrueResponseSuccess(Object inArg0, Object inArg1) { return null; }
	public com.talbero.framework.portal.BizResponse assignUnitBillOfLading(Object inArg0, Object inArg1) { return null; }
	public Object assignUserToRole(Object inArg0, Object inArg1) { return null; }
	public Object clearSetting(Object inArg0) { return null; }
	public com.talbero.inventory.business.units.UnitFacilityVisit createInYardUfv(Object inArg0, Object inArg1) { return null; }
	public java.io.Serializable createRole(Object inArg0, Object inArg1) { return null; }
	public com.talbero.argo.business.model.CarrierVisit createTestTrainVisit(Object inArg0) { return null; }
	public com.talbero.argo.business.model.CarrierVisit createTestVesselVisit(Object inArg0, Object inArg1) { return null; }
	public java.io.Serializable createUser(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public Object createYardUnit(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4) { return null; }
	public Object deleteBls(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public com.talbero.framework.portal.BizResponse dischargeFromVessel(Object inArg0) { return null; }
	public Object endHibernate() { return null; }
	public Object evnttyp(Object inArg0) { return null; }
	public Object exportEntityViaSnx(Object inArg0, Object inArg1) { return null; }
	public java.io.Serializable extractUfvGkeyFromResponse(Object inArg0) { return null; }
	public Object failOnException(Object inArg0, Object inArg1) { return null; }
	public com.talbero.argo.business.extract.ChargeableUnitEvent findByUfvGkeyAndEventType(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public com.talbero.inventory.business.units.Unit findOrCreatePreadvisedRoadUnit(Object inArg0) { return null; }
	public com.talbero.argo.business.reference.Container findOrCreateTestContainer(Object inArg0, Object inArg1) { return null; }
	public com.talbero.argo.business.reference.Container findOrCreateTestCtr(Object inArg0, Object inArg1) { return null; }
	public com.talbero.argo.business.reference.ScopedBizUnit findOrCreateTestScopedBizUnit(Object inArg0, Object inArg1) { return null; }
	public com.talbero.inventory.business.units.UnitFacilityVisit findOrCreateUfvIncomingByVessel(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public com.talbero.argo.business.reference.CarrierService findOrCreateVesselService(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public com.talbero.inventory.business.units.Unit findUnitByDeclaredIbCarrier(Object inArg0, Object inArg1) { return null; }
	public Object flushHibernate() { return null; }
	public com.talbero.framework.portal.UserContext getAuthenticatedUserContext(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public Object getCarrierItinerary1() { return null; }
	public Object getCarrierMngr() { return null; }
	public Object getCpx11() { return null; }
	public Object getDefaultDischargeFcs(Object inArg0, Object inArg1) { return null; }
	public Object getDefaultDischargeFcs(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public Object getEntityExtractNoUpdateXmlFromClassPath() { return null; }
	public Object getEntityExtractXmlFromClassPath() { return null; }
	public Object getFcy111() { return null; }
	public Object getFndr() { return null; }
	public Object getMngr() { return null; }
	public Object getRerouteMngr() { return null; }
	public com.talbero.argo.business.reference.RoutingPoint getRoutingPoint1() { return null; }
	public Object getRoutingPoint2() { return null; }
	public com.talbero.argo.business.reference.RoutingPoint getRoutingPoint3() { return null; }
	public Object getRoutingPoint4() { return null; }
	public Object getRoutingPoint5() { return null; }
	public com.talbero.argo.business.api.ServicesManager getServiceManager() { return null; }
	public Object getSetting(Object inArg0) { return null; }
	public com.talbero.argo.business.reference.ScopedBizUnit getTestLineOp1() { return null; }
	public Object getTestLineOp2() { return null; }
	public Object getTestLineOp3() { return null; }
	public Object getTestUserContextAtCpx11() { return null; }
	public com.talbero.framework.portal.UserContext getTestUserContextAtYrd1111() { return null; }
	public String getUniqueId(Object inArg0, Object inArg1) { return null; }
	public com.talbero.framework.portal.FieldChanges getVesselStowplanFieldChanges(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4, Object inArg5, Object inArg6) { return null; }
	public com.talbero.argo.business.reference.CarrierService getVslService1() { return null; }
	public com.talbero.argo.business.model.Yard getYrd1111() { return null; }
	public com.talbero.framework.util.message.MessageCollector importSnxElement(Object inArg0, Object inArg1) { return null; }
	public Object importSnxFromFile(Object inArg0, Object inArg1) { return null; }
	public Object importSnxStringElement(Object inArg0) { return null; }
	public com.talbero.argo.Document loadDocumentFromClasspath(Object inArg0) { return null; }
	public Object loadFileAsStringFromClasspath(Object inArg0) { return null; }
	public com.talbero.inventory.business.units.UnitFacilityVisit makeUfv(Object inArg0, Object inArg1) { return null; }
	public com.talbero.inventory.business.units.UnitFacilityVisit makeUfv(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public com.talbero.inventory.business.units.UnitFacilityVisit makeUfv(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4) { return null; }
	public Object nullifyStorageCueCpx() { return null; }
	public Object purgeUnitsByEqId(Object inArg0) { return null; }
	public com.talbero.inventory.business.units.UnitFacilityVisit reloadUfvById(Object inArg0) { return null; }
	public com.talbero.inventory.business.units.Unit reloadUnit(Object inArg0) { return null; }
	public com.talbero.inventory.business.units.Unit reloadUnitById(Object inArg0) { return null; }
	public Object sessionForCpx11() { return null; }
	public Object sessionForYard1111() { return null; }
	public Object setSetting(Object inArg0, Object inArg1) { return null; }
	public Object setStorageCueCpx() { return null; }
	public Object sleep(Object inArg0) { return null; }
	public Object startHibernate() { return null; }
	public Object startHibernateAtCpx11() { return null; }
	public Object startHibernateAtYard1111() { return null; }
	public Object startHibernateWithUser(Object inArg0) { return null; }
	public com.talbero.framework.portal.BizResponse stowPlanContainer(Object inArg0) { return null; }
	public com.talbero.framework.portal.BizResponse stowPlanContainer(Object inArg0, Object inArg1) { return null; }
	public com.talbero.framework.portal.BizResponse updateDetails(Object inArg0, Object inArg1) { return null; }
	public com.talbero.framework.portal.BizResponse updateLineOperator(Object inArg0, Object inArg1) { return null; }
	public com.talbero.framework.portal.BizResponse updateRouting(Object inArg0, Object inArg1) { return null; }
}

// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.inventory.archive;

public class AbstractArchiveBaseTestCase {
	public AbstractArchiveBaseTestCase() {}
	public AbstractArchiveBaseTestCase(Object inArg0) {}
	public Object arriveCarrierToFacility(Object inArg0, Object inArg1) { return null; }
	public Object assertTrueResponseSuccess(Object inArg0, Object inArg1) { return null; }
	public com.talbero.argo.business.model.CarrierVisit createVesselVisitValidToPurge(Object inArg0, Object inArg1) { return null; }
	public Object endHibernate() { return null; }
	public Object failOnException(Object inArg0, Object inArg1) { return null; }
	public Object getServiceManager() { return null; }
	public Object getTestLineOp1() { return null; }
	public com.talbero.framework.portal.UserContext getTestUserContextAtCpx11() { return null; }
	public Object getTestUserContextAtYrd1111() { return null; }
	public String getUniqueId(Object inArg0, Object inArg1) { return null; }
	public java.util.Date getValidDateForPurging(Object inArg0) { return null; }
	public Object invokePurgeBean(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public com.talbero.inventory.business.units.UnitFacilityVisit makeUfv(Object inArg0, Object inArg1) { return null; }
	public com.talbero.inventory.business.units.UnitFacilityVisit makeUfv(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public com.talbero.inventory.business.units.Unit reloadUnitById(Object inArg0) { return null; }
	public Object sessionForYard1111() { return null; }
	public Object startHibernateAtYard1111() { return null; }
}

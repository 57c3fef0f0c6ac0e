// Stand-in for the host platform: a unit's routing (load/discharge points, declared outbound visit, bond).
package com.talbero.inventory.business.units;

import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.Group;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;

public class Routing extends HibernatingEntity {
	private Long rtgGkey;
	private RoutingPoint rtgPOL;
	private RoutingPoint rtgPOD1;
	private RoutingPoint rtgPOD2;
	private RoutingPoint rtgOPL;
	private RoutingPoint rtgOPT1;
	private RoutingPoint rtgOPT2;
	private RoutingPoint rtgOPT3;
	private CarrierVisit rtgDeclaredCv;
	private Group rtgGroup;
	private String rtgBondedDestination;
	private ScopedBizUnit rtgBondTruckingCompany;
	private ScopedBizUnit rtgTruckingCompany;

	/** An unsaved copy holding the same values. */
	public Routing copy() {
		Routing copy = new Routing();
		copy.rtgPOL = rtgPOL;
		copy.rtgPOD1 = rtgPOD1;
		copy.rtgPOD2 = rtgPOD2;
		copy.rtgOPL = rtgOPL;
		copy.rtgOPT1 = rtgOPT1;
		copy.rtgOPT2 = rtgOPT2;
		copy.rtgOPT3 = rtgOPT3;
		copy.rtgDeclaredCv = rtgDeclaredCv;
		copy.rtgGroup = rtgGroup;
		copy.rtgBondedDestination = rtgBondedDestination;
		copy.rtgBondTruckingCompany = rtgBondTruckingCompany;
		copy.rtgTruckingCompany = rtgTruckingCompany;
		return copy;
	}

	public Serializable getPrimaryKey() { return rtgGkey; }

	public Long getRtgGkey() { return rtgGkey; }
	public void setRtgGkey(Long inGkey) { rtgGkey = inGkey; }
	public RoutingPoint getRtgPOL() { return rtgPOL; }
	public void setRtgPOL(RoutingPoint inPoint) { rtgPOL = inPoint; }
	public RoutingPoint getRtgPOD1() { return rtgPOD1; }
	public void setRtgPOD1(RoutingPoint inPoint) { rtgPOD1 = inPoint; }
	public RoutingPoint getRtgPOD2() { return rtgPOD2; }
	public void setRtgPOD2(RoutingPoint inPoint) { rtgPOD2 = inPoint; }
	public RoutingPoint getRtgOPL() { return rtgOPL; }
	public void setRtgOPL(RoutingPoint inPoint) { rtgOPL = inPoint; }
	public RoutingPoint getRtgOPT1() { return rtgOPT1; }
	public void setRtgOPT1(RoutingPoint inPoint) { rtgOPT1 = inPoint; }
	public RoutingPoint getRtgOPT2() { return rtgOPT2; }
	public void setRtgOPT2(RoutingPoint inPoint) { rtgOPT2 = inPoint; }
	public RoutingPoint getRtgOPT3() { return rtgOPT3; }
	public void setRtgOPT3(RoutingPoint inPoint) { rtgOPT3 = inPoint; }
	public CarrierVisit getRtgDeclaredCv() { return rtgDeclaredCv; }
	public void setRtgDeclaredCv(CarrierVisit inCv) { rtgDeclaredCv = inCv; }
	public Group getRtgGroup() { return rtgGroup; }
	public void setRtgGroup(Group inGroup) { rtgGroup = inGroup; }
	public String getRtgBondedDestination() { return rtgBondedDestination; }
	public void setRtgBondedDestination(String inDestination) { rtgBondedDestination = inDestination; }
	public ScopedBizUnit getRtgBondTruckingCompany() { return rtgBondTruckingCompany; }
	public void setRtgBondTruckingCompany(ScopedBizUnit inCompany) { rtgBondTruckingCompany = inCompany; }
	public ScopedBizUnit getRtgTruckingCompany() { return rtgTruckingCompany; }
	public void setRtgTruckingCompany(ScopedBizUnit inCompany) { rtgTruckingCompany = inCompany; }
}

// Stand-in for the host platform: a unit's stay in a yard of the facility it visits.
package com.talbero.inventory.business.units;

import com.talbero.argo.business.model.Yard;
import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;

public class UnitYardVisit extends HibernatingEntity {
	private Long uyvGkey;
	private UnitFacilityVisit uyvUfv;
	private Yard uyvYard;

	public Serializable getPrimaryKey() { return uyvGkey; }

	public Long getUyvGkey() { return uyvGkey; }
	public void setUyvGkey(Long inGkey) { uyvGkey = inGkey; }
	public UnitFacilityVisit getUyvUfv() { return uyvUfv; }
	public void setUyvUfv(UnitFacilityVisit inUfv) { uyvUfv = inUfv; }
	public Yard getUyvYard() { return uyvYard; }
	public void setUyvYard(Yard inYard) { uyvYard = inYard; }
}

// Stand-in for the host platform: the archived copy of a unit's goods (cargo's ArchiveGoodsBl extends it).
package com.talbero.inventory.business.units;

import com.talbero.argo.business.model.Complex;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.persistence.IArchiveLifeCycle;

import java.io.Serializable;

public class ArchiveGoodsBase extends HibernatingEntity implements IArchiveLifeCycle {
	private Long arGdsGkey;
	private Long arGdsOriginalGkey;
	private String arGdsBlNbr;
	private String arGdsUnitId;
	private Long arGdsUnitGkey;
	private Complex arUnitComplex;
	private String arGdsConsignee;
	private String arGdsShipper;
	private String arGdsOrigin;
	private String arGdsDestination;

	/** Copies what the live goods (and their unit) held. */
	public void onArchive(HibernatingEntity inEntity) {
		GoodsBase goods = (GoodsBase) inEntity;
		arGdsOriginalGkey = goods.getGdsGkey();
		arGdsBlNbr = goods.getGdsBlNbr();
		arGdsConsignee = goods.getConsigneeAsString();
		arGdsShipper = goods.getShipperAsString();
		arGdsOrigin = goods.getGdsOrigin();
		arGdsDestination = goods.getGdsDestination();
		Unit unit = goods.getGdsUnit();
		if (unit != null) {
			arGdsUnitId = unit.getUnitId();
			arGdsUnitGkey = unit.getUnitGkey();
			arUnitComplex = unit.getUnitComplex();
		}
	}

	/** The archived unit's fields live on the archived goods (arGdsUnit.arUnitComplex scopes them). */
	public ArchiveGoodsBase getArGdsUnit() { return this; }

	public Serializable getPrimaryKey() { return arGdsGkey; }

	public Long getArGdsGkey() { return arGdsGkey; }
	public void setArGdsGkey(Long inGkey) { arGdsGkey = inGkey; }
	public Long getArGdsOriginalGkey() { return arGdsOriginalGkey; }
	public String getArGdsBlNbr() { return arGdsBlNbr; }
	public String getArGdsUnitId() { return arGdsUnitId; }
	public Long getArGdsUnitGkey() { return arGdsUnitGkey; }
	public Complex getArUnitComplex() { return arUnitComplex; }
	public String getArGdsConsignee() { return arGdsConsignee; }
	public String getArGdsShipper() { return arGdsShipper; }
	public String getArGdsOrigin() { return arGdsOrigin; }
	public String getArGdsDestination() { return arGdsDestination; }
}

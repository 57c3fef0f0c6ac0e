/*
 * Plain bean fields for an archived bill-of-lading goods record, built on ArchiveGoodsBase,
 * holding an original key, archive date, subclass type, a raw set of archive cargo lots and a raw
 * map of custom flex fields. Every setter stores its argument reference as given.
 */
package com.talbero.cargo.business.model;

import com.talbero.inventory.business.units.ArchiveGoodsBase;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;
import java.util.Set;

public abstract class ArchiveGoodsBlHbr extends ArchiveGoodsBase
        implements Serializable {

    private Long arGdsblOriginalGkey;
    private Date arGdsblArchiveDate;
    private String arGdsblSubclassType;

    /**
     * ArchiveGoodsBl fills this through setArGdsblCargoLots, which converts lots during a purge
     * job.
     */
    private Set arGdsblArCargoLots;

    /**
     * A raw Map, so key and value types are not enforced here.
     */
    private Map gdsblCustomFlexFields;

    public Long getArGdsblOriginalGkey() {
		return arGdsblOriginalGkey;
	}

	public void setArGdsblOriginalGkey(Long inGdsblOriginalGkey) {
		arGdsblOriginalGkey = inGdsblOriginalGkey;
	}

	public Date getArGdsblArchiveDate() {
		return arGdsblArchiveDate;
	}

	public void setArGdsblArchiveDate(Date inGdsblArchiveDate) {
		arGdsblArchiveDate = inGdsblArchiveDate;
	}

	public String getArGdsblSubclassType() {
		return arGdsblSubclassType;
	}

	public void setArGdsblSubclassType(String inGdsblSubclassType) {
		arGdsblSubclassType = inGdsblSubclassType;
	}

    public Set getArGdsblArCargoLots() {
        return arGdsblArCargoLots;
    }

    /**
     * Stores the reference with no conversion; the clone-and-link step lives in
     * ArchiveGoodsBl.setArGdsblCargoLots, which calls this method.
     */
    public void setArGdsblArCargoLots(final Set inArGdsblCargoLots) {
    	arGdsblArCargoLots = inArGdsblCargoLots;
    }

    public Map getGdsblCustomFlexFields() {
        return gdsblCustomFlexFields;
    }

    public void setGdsblCustomFlexFields(Map inCustomFlexFields) {
    	gdsblCustomFlexFields = inCustomFlexFields;
    }

}

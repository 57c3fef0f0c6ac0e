/*
 * Persistent state of an archived cargo damage: getter and setter pairs for severity, quantity,
 * dates, remarks and audit fields, plus links to an archived bill-of-lading item and an archived
 * cargo lot. getPrimaryKey, equals and hashCode all key on arCrgdmgGkey. The subclass fills the
 * archive date and the damage-type id.
 */
package com.talbero.cargo.business.model;

import com.talbero.cargo.business.atoms.CargoDamageSeverityEnum;
import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;
import java.util.Date;

public abstract class ArchiveCargoDamageHbr extends HibernatingEntity implements Serializable {
/**
	 * @return Serializable
	 */
	@Override
	public Serializable getPrimaryKey() {
		// Null until a gkey is assigned.
		return getArCrgdmgGkey();
	}

	@Override
	public boolean equals( Object other ) {
		if ( this == other ) {
			return true;
		}
		// With a null gkey only the very same object is equal.
		Object id = getArCrgdmgGkey();
		if ( id == null) {
			return false;
		}
		// Any subclass passes this check, so instances compare by gkey alone.
		if ( !(other instanceof ArchiveCargoDamageHbr) ) {
			return false;
		}
		ArchiveCargoDamageHbr that = (ArchiveCargoDamageHbr) other;
		return id.equals(that.getArCrgdmgGkey());
	}

	@Override
	public int hashCode() {
		Object id = getArCrgdmgGkey();
		// Falls back to the identity hash while the gkey is null; the hash of an instance
		// therefore changes when its gkey is set, and hash-based sets already holding it do not
		// rehash it.
		return id == null ? System.identityHashCode(this) : id.hashCode();
	}

	private Long arCrgdmgGkey;

	public Long getArCrgdmgGkey() {
		return this.arCrgdmgGkey;
	}
	
	public void setArCrgdmgGkey( Long arCrgdmgGkey ) {
		this.arCrgdmgGkey = arCrgdmgGkey;
	}
	
	private Long arCrgdmgOriginalGkey;

	public Long getArCrgdmgOriginalGkey() {
		return this.arCrgdmgOriginalGkey;
	}
	
	public void setArCrgdmgOriginalGkey( Long arCrgdmgOriginalGkey ) {
		this.arCrgdmgOriginalGkey = arCrgdmgOriginalGkey;
	}
	
	private Date arCrgdmgArchiveDate;

	public Date getArCrgdmgArchiveDate() {
		return this.arCrgdmgArchiveDate;
	}
	
	public void setArCrgdmgArchiveDate( Date arCrgdmgArchiveDate ) {
		this.arCrgdmgArchiveDate = arCrgdmgArchiveDate;
	}
	
	/**
	 * Long field beside the String arCrgdmgDmgsId; the subclass's setter that takes a damage type
	 * writes only the String one.
	 */
	private Long arCrgdmgDmgs;

	public Long getArCrgdmgDmgs() {
		return this.arCrgdmgDmgs;
	}
	
	public void setArCrgdmgDmgs( Long arCrgdmgDmgs ) {
		this.arCrgdmgDmgs = arCrgdmgDmgs;
	}
	
	/**
	 * Filled with the damage type's id by ArchiveCargoDamage.setArCrgdmgDmgs(CargoDamageType).
	 */
	private String arCrgdmgDmgsId;
	
	public String getArCrgdmgDmgsId( ) {
		return this.arCrgdmgDmgsId;
	}
	
	public void setArCrgdmgDmgsId( String arCrgdmgDmgsId ) {
		this.arCrgdmgDmgsId = arCrgdmgDmgsId;
	}
	
	private Double arCrgdmgQuantity;

	public Double getArCrgdmgQuantity() {
		return this.arCrgdmgQuantity;
	}
	
	public void setArCrgdmgQuantity( Double arCrgdmgQuantity ) {
		this.arCrgdmgQuantity = arCrgdmgQuantity;
	}
	
	/**
	 * Enum-typed; nothing here gives it a default, so it may be null.
	 */
	private CargoDamageSeverityEnum arCrgdmgSeverity;

	public CargoDamageSeverityEnum getArCrgdmgSeverity() {
		return this.arCrgdmgSeverity;
	}
	
	public void setArCrgdmgSeverity( CargoDamageSeverityEnum arCrgdmgSeverity ) {
		this.arCrgdmgSeverity = arCrgdmgSeverity;
	}
	
	private Date arCrgdmgReported;

	public Date getArCrgdmgReported() {
		return this.arCrgdmgReported;
	}
	
	public void setArCrgdmgReported( Date arCrgdmgReported ) {
		this.arCrgdmgReported = arCrgdmgReported;
	}
	
	private Date arCrgdmgRepaired;

	public Date getArCrgdmgRepaired() {
		return this.arCrgdmgRepaired;
	}
	
	public void setArCrgdmgRepaired( Date arCrgdmgRepaired ) {
		this.arCrgdmgRepaired = arCrgdmgRepaired;
	}
	
	private String arCrgdmgDescription;

	public String getArCrgdmgDescription() {
		return this.arCrgdmgDescription;
	}
	
	public void setArCrgdmgDescription( String arCrgdmgDescription ) {
		this.arCrgdmgDescription = arCrgdmgDescription;
	}
	
	/**
	 * Held as a raw Long, not as an object link like arCrgdmgBlItem and arCrgdmgCrgLot.
	 */
	private Long arCrgdmgTranGkey;

	public Long getArCrgdmgTranGkey() {
		return this.arCrgdmgTranGkey;
	}
	
	public void setArCrgdmgTranGkey( Long arCrgdmgTranGkey ) {
		this.arCrgdmgTranGkey = arCrgdmgTranGkey;
	}
	
	private String arCrgdmgRepairRemarks;

	public String getArCrgdmgRepairRemarks() {
		return this.arCrgdmgRepairRemarks;
	}
	
	public void setArCrgdmgRepairRemarks( String arCrgdmgRepairRemarks ) {
		this.arCrgdmgRepairRemarks = arCrgdmgRepairRemarks;
	}
	
	private Date arCrgdmgCreated;

	public Date getArCrgdmgCreated() {
		return this.arCrgdmgCreated;
	}
	
	public void setArCrgdmgCreated( Date arCrgdmgCreated ) {
		this.arCrgdmgCreated = arCrgdmgCreated;
	}
	
	private String arCrgdmgCreator;

	public String getArCrgdmgCreator() {
		return this.arCrgdmgCreator;
	}
	
	public void setArCrgdmgCreator( String arCrgdmgCreator ) {
		this.arCrgdmgCreator = arCrgdmgCreator;
	}
	
	private Date arCrgdmgChanged;

	public Date getArCrgdmgChanged() {
		return this.arCrgdmgChanged;
	}
	
	public void setArCrgdmgChanged( Date arCrgdmgChanged ) {
		this.arCrgdmgChanged = arCrgdmgChanged;
	}
	
	private String arCrgdmgChanger;

	public String getArCrgdmgChanger() {
		return this.arCrgdmgChanger;
	}
	
	public void setArCrgdmgChanger( String arCrgdmgChanger ) {
		this.arCrgdmgChanger = arCrgdmgChanger;
	}
	
	/**
	 * Archived bill-of-lading item linked to this damage, held as an object reference.
	 */
	private ArchiveBlItem arCrgdmgBlItem;

	public ArchiveBlItem getArCrgdmgBlItem() {
		return this.arCrgdmgBlItem;
	}
	
	public void setArCrgdmgBlItem( ArchiveBlItem arCrgdmgBlItem ) {
		this.arCrgdmgBlItem = arCrgdmgBlItem;
	}
	
	/**
	 * Set to the owning lot by ArchiveCargoLot.setArLotDamages when live damages are cloned during
	 * a purge job.
	 */
	private ArchiveCargoLot arCrgdmgCrgLot;

	public ArchiveCargoLot getArCrgdmgCrgLot() {
		return this.arCrgdmgCrgLot;
	}
	
	public void setArCrgdmgCrgLot( ArchiveCargoLot arCrgdmgCrgLot ) {
		this.arCrgdmgCrgLot = arCrgdmgCrgLot;
	}
	
}

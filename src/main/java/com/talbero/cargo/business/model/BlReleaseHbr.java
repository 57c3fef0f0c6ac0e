/*
 * Holds the persistent state of a bill-of-lading release record: a key, reference number, quantity
 * and its type, disposition code, notes, post date, audit fields, and links to the owning bill, a
 * flag type and another release. Getters are public and setters protected, so outside code can
 * read the fields but only subclasses and this package can write them, as BlRelease.create does.
 * Identity rests on the key: equals and hashCode compare it once it is set and fall back to object
 * identity before that.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.business.atoms.EdiReleaseMapModifyQuantityEnum;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.services.business.rules.FlagType;

import java.io.Serializable;
import java.util.Date;

public abstract class BlReleaseHbr extends HibernatingEntity implements Serializable {
	/**
	 * Primary key returned by getPrimaryKey. It stays null until the record has one, and equals
	 * and hashCode rely on that.
	 */
	private Long								blrelGkey;				
	private String								blrelReferenceNbr;		
	/**
	 * Signed amount: BlRelease.create stores holds as negative values and releases as positive
	 * ones.
	 */
	private Double								blrelQuantity;			
	private String								blrelDispositionCode;	
	/**
	 * Decides whether the amount counts towards the bill's released total. In BlRelease only
	 * ReleasedQuantity does.
	 */
	private EdiReleaseMapModifyQuantityEnum		blrelQuantityType;		
	private String								blrelNotes;				
	private Date								blrelPostDate;
    /**
     * Audit fields for creation and last change. No method in these classes writes them apart from
     * their own setters.
     */
    private Date                                blrelCreated;
    private String                              blrelCreator;
    private Date                                blrelChanged;
    private String                              blrelChanger;
	/**
	 * Owning bill whose released total and hold/release state BlRelease recalculates.
	 */
	private BillOfLading						blrelBl;				
	private FlagType							blrelFlagType;			
    /**
     * Another release record this one points to. These classes only store and return the link.
     */
    private BlRelease                           blrelReference;

	public Serializable getPrimaryKey() {
		return this.getBlrelGkey();
	}	
	
	/**
	 * The same object is always equal to itself. Otherwise a record without a key equals nothing
	 * else, and two keyed records are equal when their keys are equal, including instances of
	 * different subclasses of BlReleaseHbr.
	 */
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
	
		Object id = this.getBlrelGkey();
		
		if (id == null) {
			return false;
		}
		
		if (!(other instanceof BlReleaseHbr)) {
			return false;
		}
	
		BlReleaseHbr that = (BlReleaseHbr) other;
		return id.equals(that.getBlrelGkey());
	}

	/**
	 * Matches equals: it uses the key's hash when the key is set, otherwise the identity hash, so
	 * two unsaved instances are kept apart.
	 */
	public int hashCode() {
		Object id = this.getBlrelGkey();
		
		return (id == null) ? System.identityHashCode(this) : id.hashCode();
	}

	public Long getBlrelGkey() {
		return this.blrelGkey;
	}	
	
	/**
	 * Protected like every setter here, which leaves setting the key to subclasses and this
	 * package.
	 */
	protected void setBlrelGkey(Long blrelGkey ) {
		this.blrelGkey = blrelGkey;
	}

	public String getBlrelReferenceNbr() {
		return this.blrelReferenceNbr;
	}	
	
	protected void setBlrelReferenceNbr(String blrelReferenceNbr ) {
		this.blrelReferenceNbr = blrelReferenceNbr;
	}

	public Double getBlrelQuantity() {
		return this.blrelQuantity;
	}	
	
	protected void setBlrelQuantity(Double blrelQuantity ) {
		this.blrelQuantity = blrelQuantity;
	}

	public String getBlrelDispositionCode() {
		return this.blrelDispositionCode;
	}	
	
	protected void setBlrelDispositionCode(String blrelDispositionCode ) {
		this.blrelDispositionCode = blrelDispositionCode;
	}

	public EdiReleaseMapModifyQuantityEnum getBlrelQuantityType() {
		return this.blrelQuantityType;
	}	
	
	protected void setBlrelQuantityType(EdiReleaseMapModifyQuantityEnum blrelQuantityType ) {
		this.blrelQuantityType = blrelQuantityType;
	}

	public String getBlrelNotes() {
		return this.blrelNotes;
	}	
	
	protected void setBlrelNotes(String blrelNotes ) {
		this.blrelNotes = blrelNotes;
	}

	public Date getBlrelPostDate() {
		return this.blrelPostDate;
	}	
	
	protected void setBlrelPostDate(Date blrelPostDate) {
		this.blrelPostDate = blrelPostDate;
	}

	public Date getBlrelCreated() {
		return this.blrelCreated;
	}	
	
	protected void setBlrelCreated(Date blrelCreated) {
		this.blrelCreated = blrelCreated;
	}

	public String getBlrelCreator() {
		return this.blrelCreator;
	}	
	
	protected void setBlrelCreator(String blrelCreator) {
		this.blrelCreator = blrelCreator;
	}

	public Date getBlrelChanged() {
		return this.blrelChanged;
	}	
	
	protected void setBlrelChanged(Date blrelChanged) {
		this.blrelChanged = blrelChanged;
	}

	public String getBlrelChanger() {
		return this.blrelChanger;
	}	
	
	protected void setBlrelChanger(String blrelChanger) {
		this.blrelChanger = blrelChanger;
	}

	public BillOfLading getBlrelBl() {
		return this.blrelBl;
	}	
	
	protected void setBlrelBl(BillOfLading blrelBl ) {
		this.blrelBl = blrelBl;
	}

	public FlagType getBlrelFlagType() {
		return this.blrelFlagType;
	}	
	
	protected void setBlrelFlagType(FlagType blrelFlagType ) {
		this.blrelFlagType = blrelFlagType;
	}

	public BlRelease getBlrelReference() {
		return this.blrelReference;
	}	
	
	protected void setBlrelReference(BlRelease blrelReference ) {
		this.blrelReference = blrelReference;
	}
}

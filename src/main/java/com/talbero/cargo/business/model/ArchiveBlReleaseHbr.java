/*
 * Persistent state of an archived bill-of-lading release: getter and setter pairs for its fields,
 * a link to the archived bill and an optional reference to another archived release. Identity
 * rests on arBlrelGkey alone, since getPrimaryKey, equals and hashCode all read it. The concrete
 * subclass fills the archive date and the bill link.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.business.atoms.EdiReleaseMapModifyQuantityEnum;
import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;
import java.util.Date;

public abstract class ArchiveBlReleaseHbr extends HibernatingEntity implements Serializable {
    /**
     * @return Serializable
     */
    @Override
    public Serializable getPrimaryKey() {
        // Returns null until a gkey has been assigned.
        return getArBlrelGkey();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Two instances without a gkey are equal only if they are the same object.
        Object id = getArBlrelGkey();
        if (id == null) {
            return false;
        }
        // The instanceof check accepts any subclass, so instances of different subclasses compare
        // by gkey alone.
        if (!(other instanceof ArchiveBlReleaseHbr)) {
            return false;
        }
        ArchiveBlReleaseHbr that = (ArchiveBlReleaseHbr) other;
        return id.equals(that.getArBlrelGkey());
    }

    @Override
    public int hashCode() {
        Object id = getArBlrelGkey();
        // Before a gkey is assigned the identity hash is used, so the hash of an instance changes
        // once its gkey is set; a hash-based collection that already holds it is not rehashed by
        // that change.
        return id == null ? System.identityHashCode(this) : id.hashCode();
    }

    /**
     * Surrogate key behind equality and the primary key; null means not yet assigned.
     */
    private Long arBlrelGkey;

    public Long getArBlrelGkey() {
        return this.arBlrelGkey;
    }

    public void setArBlrelGkey(Long arBlrelGkey) {
        this.arBlrelGkey = arBlrelGkey;
    }

    /**
     * Kept as a plain Long, unlike arBlrelBl and arBlRelReference, which hold objects.
     */
    private Long arBlrelOriginalGkey;

    public Long getArBlrelOriginalGkey() {
        return this.arBlrelOriginalGkey;
    }

    public void setArBlrelOriginalGkey(Long arBlrelOriginalGkey) {
        this.arBlrelOriginalGkey = arBlrelOriginalGkey;
    }

    /**
     * Set to the current time by the subclass's onArchive.
     */
    private Date arBlrelArchiveDate;

    public Date getArBlrelArchiveDate() {
        return this.arBlrelArchiveDate;
    }

    public void setArBlrelArchiveDate(Date arBlrelArchiveDate) {
        this.arBlrelArchiveDate = arBlrelArchiveDate;
    }

    private String arBlrelReferenceNbr;

    public String getArBlrelReferenceNbr() {
        return this.arBlrelReferenceNbr;
    }

    public void setArBlrelReferenceNbr(String arBlrelReferenceNbr) {
        this.arBlrelReferenceNbr = arBlrelReferenceNbr;
    }

    /**
     * Boxed Double, so the quantity can be absent (null) rather than zero.
     */
    private Double arBlrelQuantity;

    public Double getArBlrelQuantity() {
        return this.arBlrelQuantity;
    }

    public void setArBlrelQuantity(Double arBlrelQuantity) {
        this.arBlrelQuantity = arBlrelQuantity;
    }

    private String arBlrelDispositionCode;

    public String getArBlrelDispositionCode() {
        return this.arBlrelDispositionCode;
    }

    public void setArBlrelDispositionCode(String arBlrelDispositionCode) {
        this.arBlrelDispositionCode = arBlrelDispositionCode;
    }

    private EdiReleaseMapModifyQuantityEnum arBlrelQuantityType;

    public EdiReleaseMapModifyQuantityEnum getArBlrelQuantityType() {
        return this.arBlrelQuantityType;
    }

    public void setArBlrelQuantityType(EdiReleaseMapModifyQuantityEnum arBlrelQuantityType) {
        this.arBlrelQuantityType = arBlrelQuantityType;
    }

    private String arBlrelNotes;

    public String getArBlrelNotes() {
        return this.arBlrelNotes;
    }

    public void setArBlrelNotes(String arBlrelNotes) {
        this.arBlrelNotes = arBlrelNotes;
    }

    private Date arBlrelPostDate;

    public Date getArBlrelPostDate() {
        return this.arBlrelPostDate;
    }

    public void setArBlrelPostDate(Date arBlrelPostDate) {
        this.arBlrelPostDate = arBlrelPostDate;
    }

    private Date arBlrelCreated;

    public Date getArBlrelCreated() {
        return this.arBlrelCreated;
    }

    public void setArBlrelCreated(Date arBlrelCreated) {
        this.arBlrelCreated = arBlrelCreated;
    }

    private String arBlrelCreator;

    public String getArBlrelCreator() {
        return this.arBlrelCreator;
    }

    public void setArBlrelCreator(String arBlrelCreator) {
        this.arBlrelCreator = arBlrelCreator;
    }

    private Date arBlrelChanged;

    public Date getArBlrelChanged() {
        return this.arBlrelChanged;
    }

    public void setArBlrelChanged(Date arBlrelChanged) {
        this.arBlrelChanged = arBlrelChanged;
    }

    private String arBlrelChanger;

    public String getArBlrelChanger() {
        return this.arBlrelChanger;
    }

    public void setArBlrelChanger(String arBlrelChanger) {
        this.arBlrelChanger = arBlrelChanger;
    }

    /**
     * Archived bill of this release; the subclass's setArBlrelArBl fills it from a live bill.
     */
    private ArchiveBillOfLading arBlrelBl;

    public ArchiveBillOfLading getArBlrelBl() {
        return this.arBlrelBl;
    }

    public void setArBlrelBl(ArchiveBillOfLading arBlrelBl) {
        this.arBlrelBl = arBlrelBl;
    }

    /**
     * Optional link to another archived release, held as an object reference rather than a gkey.
     */
    private ArchiveBlRelease arBlRelReference;

    public ArchiveBlRelease getArBlRelReference() {
        return this.arBlRelReference;
    }

    public void setArBlRelReference(ArchiveBlRelease arBlRelReference) {
        this.arBlRelReference = arBlRelReference;
    }

}

/*
 * Holds the persisted state of a product type. This covers its generated key, id, description,
 * unitized flag, product code, piece weight and dimensions, bulk density, audit stamps, and
 * references to scope, commodity and icon. Equality, hashing and getPrimaryKey all rest on the
 * generated key alone. Setters are protected, so outside code can only read the values, while the
 * ProductType factory uses the setters to fill a new instance.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.EntitySet;
import com.talbero.argo.business.reports.DigitalAsset;
import com.talbero.framework.persistence.ReferenceEntity;

import java.io.Serializable;
import java.util.Date;

/**
 * The persistent class for the ProductType database table.
 *
 */
public abstract class ProductTypeHbr extends  ReferenceEntity implements Serializable
{

	public  Serializable getPrimaryKey ()
	{
		return getProdtypeGkey();
	}

	/**
	 * Two instances are equal only when both carry the same non-null key. An unsaved instance with
	 * a null key equals nothing but itself, so two unsaved objects with the same id are not equal.
	 */
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		Object id = this.getProdtypeGkey();

		if (id == null) {
	    	return false;
	    }

		// instanceof accepts any subclass, so any two ProductTypeHbr subclasses holding the same
		// key compare equal.
		if (!(other instanceof ProductTypeHbr)) {
			return false;
		}

		ProductTypeHbr that = (ProductTypeHbr)other;
		return id.equals(that.getProdtypeGkey());
	}

	/**
	 * Uses the identity hash while the key is null and the key's hash once it is set. The value
	 * therefore changes when a key is assigned, so an instance placed in a hash-based collection
	 * before saving may not be found there afterwards.
	 */
	public int hashCode() {
		Object id = this.getProdtypeGkey();
		return (id == null) ? System.identityHashCode(this) : id.hashCode();
	}

    public Long getProdtypeGkey() {
        return prodtypeGkey;
    }

    /**
     * Protected, so only subclasses and this package can change the key that equals and hashCode
     * depend on.
     */
    protected void setProdtypeGkey(Long prodtypeGkey) {
        this.prodtypeGkey = prodtypeGkey;
    }


    public String getProdtypeId() {
        return prodtypeId;
    }

    protected void setProdtypeId(String prodtypeId) {
        this.prodtypeId = prodtypeId;
    }


    public String getProdtypeDescription() {
        return prodtypeDescription;
    }

    protected void setProdtypeDescription(String prodtypeDescription) {
        this.prodtypeDescription = prodtypeDescription;
    }


    /**
     * A Boolean wrapper, so null is possible besides true and false.
     */
    public Boolean getProdtypeIsUnitizedByQty() {
        return prodtypeIsUnitizedByQty;
    }

    protected void setProdtypeIsUnitizedByQty(Boolean prodtypeIsUnitizedByQty) {
        this.prodtypeIsUnitizedByQty = prodtypeIsUnitizedByQty;
    }


    public String getProdtypeUniversalProductCode() {
        return prodtypeUniversalProductCode;
    }

    protected void setProdtypeUniversalProductCode(String prodtypeUniversalProductCode) {
        this.prodtypeUniversalProductCode = prodtypeUniversalProductCode;
    }


    /**
     * The units are part of the names: kilograms here, centimetres for the piece dimensions and
     * kilograms per litre for bulk density. Values are stored as given, with no conversion.
     */
    public Double getProdtypePieceWeightKg() {
        return prodtypePieceWeightKg;
    }

    protected void setProdtypePieceWeightKg(Double prodtypePieceWeightKg) {
        this.prodtypePieceWeightKg = prodtypePieceWeightKg;
    }


    public Double getProdtypeKgsPerBulkLiter() {
        return prodtypeKgsPerBulkLiter;
    }

    protected void setProdtypeKgsPerBulkLiter(Double prodtypeKgsPerBulkLiter) {
        this.prodtypeKgsPerBulkLiter = prodtypeKgsPerBulkLiter;
    }


    public Double getProdtypePieceLengthCm() {
        return prodtypePieceLengthCm;
    }

    protected void setProdtypePieceLengthCm(Double prodtypePieceLengthCm) {
        this.prodtypePieceLengthCm = prodtypePieceLengthCm;
    }


    public Double getProdtypePieceHeightCm() {
        return prodtypePieceHeightCm;
    }

    protected void setProdtypePieceHeightCm(Double prodtypePieceHeightCm) {
        this.prodtypePieceHeightCm = prodtypePieceHeightCm;
    }


    public Double getProdtypePieceWidthCm() {
        return prodtypePieceWidthCm;
    }

    protected void setProdtypePieceWidthCm(Double prodtypePieceWidthCm) {
        this.prodtypePieceWidthCm = prodtypePieceWidthCm;
    }


    /**
     * Nothing in this class fills the created and changed stamps; they hold whatever is set
     * through these setters.
     */
    public Date getProdtypeCreated() {
        return prodtypeCreated;
    }

    protected void setProdtypeCreated(Date prodtypeCreated) {
        this.prodtypeCreated = prodtypeCreated;
    }


    public String getProdtypeCreator() {
        return prodtypeCreator;
    }

    protected void setProdtypeCreator(String prodtypeCreator) {
        this.prodtypeCreator = prodtypeCreator;
    }


    public Date getProdtypeChanged() {
        return prodtypeChanged;
    }

    protected void setProdtypeChanged(Date prodtypeChanged) {
        this.prodtypeChanged = prodtypeChanged;
    }


    public String getProdtypeChanger() {
        return prodtypeChanger;
    }

    protected void setProdtypeChanger(String prodtypeChanger) {
        this.prodtypeChanger = prodtypeChanger;
    }

    /**
     * Backs the scope metafield that ProductType reports for scoping.
     */
    public EntitySet getProdtypeScope() {
        return prodtypeScope;
    }

    protected void setProdtypeScope(EntitySet prodtypeScope) {
        this.prodtypeScope = prodtypeScope;
    }

    public Commodity getProdtypeCommodity() {
        return prodtypeCommodity;
    }

    protected void setProdtypeCommodity(Commodity prodtypeCommodity) {
        this.prodtypeCommodity = prodtypeCommodity;
    }


    public DigitalAsset getProdtypeIcon() {
        return prodtypeIcon;
    }

    protected void setProdtypeIcon(DigitalAsset prodtypeIcon) {
        this.prodtypeIcon = prodtypeIcon;
    }


    /**
     * All fields are wrapper or reference types, so each may be null until set.
     */
    private  Long prodtypeGkey;
    private  String prodtypeId;
    private  String prodtypeDescription;
    private  Boolean prodtypeIsUnitizedByQty;
    private  String prodtypeUniversalProductCode;
    private  Double prodtypePieceWeightKg;
    private  Double prodtypeKgsPerBulkLiter;
    private  Double prodtypePieceLengthCm;
    private  Double prodtypePieceHeightCm;
    private  Double prodtypePieceWidthCm;
    private  Date prodtypeCreated;
    private  String prodtypeCreator;
    private  Date prodtypeChanged;
    private  String prodtypeChanger;
    private  EntitySet prodtypeScope;
    private  Commodity prodtypeCommodity;
    private  DigitalAsset prodtypeIcon;

}

/*
 * Persistent base holding a package type's gkey, id, UCC code, description, audit stamps, scope
 * and icon, with equality and hashing by gkey.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.business.reference.EntitySet;
import com.talbero.argo.business.reports.DigitalAsset;
import com.talbero.framework.persistence.ReferenceEntity;

import java.io.Serializable;
import java.util.Date;

public abstract class PackageTypeHbr extends ReferenceEntity implements Serializable {

	@Override
	public Serializable getPrimaryKey() {
		return getPkgtypeGkey();
	}

	/**
	 * Two instances are equal when they are the same object or share a non-null gkey. An instance
	 * without a gkey equals only itself, and any PackageTypeHbr subclass may compare equal.
	 */
	@Override
	public boolean equals(Object inObjectToCompare) {
		if (this == inObjectToCompare) {
			return true;
		}
		Object id = getPkgtypeGkey();
		if (id == null) {
			return false;
		}
		if (!(inObjectToCompare instanceof PackageTypeHbr)) {
			return false;
		}
		PackageTypeHbr that = (PackageTypeHbr) inObjectToCompare;
		return id.equals(that.getPkgtypeGkey());
	}

	/**
	 * Matches equals: without a gkey the identity hash is used, and once a gkey is assigned the
	 * gkey's hash is used instead. An unsaved instance held in a hash set therefore changes its
	 * hash when it is saved.
	 */
	@Override
	public int hashCode() {
		Object id = getPkgtypeGkey();
		return (id == null) ? System.identityHashCode(this) : id.hashCode();
	}

	/**
	 * Primary key returned by getPrimaryKey; it stays null until assigned.
	 */
	private Long pkgtypeGkey;
	
	public  Long getPkgtypeGkey() {
        return pkgtypeGkey;
    }
	
    /**
     * Setters are protected, so values change only through this class, its subclasses or classes
     * in the same package.
     */
    protected void setPkgtypeGkey(Long pkgtypeGkey) {
        this.pkgtypeGkey = pkgtypeGkey;
    }
	
	/**
	 * Id that findPackageType matches against.
	 */
	private String pkgtypeId;
	
	public  String getPkgtypeId() {
        return pkgtypeId;
    }
	
    protected void setPkgtypeId(String pkgtypeId) {
        this.pkgtypeId = pkgtypeId;
    }
	
	private String pkgtypeUccCode;
	
	public  String getPkgtypeUccCode() {
        return pkgtypeUccCode;
    }
	
    protected void setPkgtypeUccCode(String pkgtypeUccCode) {
        this.pkgtypeUccCode = pkgtypeUccCode;
    }
	
	private String pkgtypeDescription;
	
	public  String getPkgtypeDescription() {
        return pkgtypeDescription;
    }
	
    protected void setPkgtypeDescription(String pkgtypeDescription) {
        this.pkgtypeDescription = pkgtypeDescription;
    }
	
	private Date pkgtypeCreated;
	
	public  Date getPkgtypeCreated() {
        return pkgtypeCreated;
    }
	
    protected void setPkgtypeCreated(Date pkgtypeCreated) {
        this.pkgtypeCreated = pkgtypeCreated;
    }
	
	private String pkgtypeCreator;
	
	public  String getPkgtypeCreator() {
        return pkgtypeCreator;
    }
	
    protected void setPkgtypeCreator(String pkgtypeCreator) {
        this.pkgtypeCreator = pkgtypeCreator;
    }
	
	private Date pkgtypeChanged;
	
	public  Date getPkgtypeChanged() {
        return pkgtypeChanged;
    }
	
    protected void setPkgtypeChanged(Date pkgtypeChanged) {
        this.pkgtypeChanged = pkgtypeChanged;
    }
	
	private String pkgtypeChanger;
	
	public  String getPkgtypeChanger() {
        return pkgtypeChanger;
    }
	
    protected void setPkgtypeChanger(String pkgtypeChanger) {
        this.pkgtypeChanger = pkgtypeChanger;
    }
	
	private EntitySet pkgtypeScope;
	
	public  EntitySet getPkgtypeScope() {
        return pkgtypeScope;
    }
	
    protected void setPkgtypeScope(EntitySet pkgtypeScope) {
        this.pkgtypeScope = pkgtypeScope;
    }
	
	private DigitalAsset pkgtypeIcon;
	
	public  DigitalAsset getPkgtypeIcon() {
        return pkgtypeIcon;
    }
	
    protected void setPkgtypeIcon(DigitalAsset pkgtypeIcon) {
        this.pkgtypeIcon = pkgtypeIcon;
    }
}

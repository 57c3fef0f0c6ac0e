/*
 * Holds the persisted fields of one cargo damage record and defines its identity by the generated
 * key crgdmgGkey, which getPrimaryKey also returns. Each field has a public getter and a protected
 * setter, so only the class hierarchy can change state. Equality and hashing both read that key,
 * so two instances match only once both carry the same non-null key.
 */
package com.talbero.cargo.business.model;

import com.talbero.cargo.business.atoms.CargoDamageSeverityEnum;
import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;
import java.util.Date;

public abstract class CargoDamageHbr extends HibernatingEntity implements Serializable {
    
	public Serializable getPrimaryKey() {
        return getCrgdmgGkey();
    }

    /**
     * Returns false whenever this instance has no key yet, even if every other field matches;
     * before a key exists only the same reference counts as equal. The instanceof test accepts any
     * subclass, so two subclass instances that both carry key 7 are equal.
     */
    public boolean equals(Object other) {

        if (this == other) { return true; }

        Object id = getCrgdmgGkey();

        if (id == null) { return false; }

        if (!(other instanceof CargoDamageHbr)) { return false; }

        CargoDamageHbr that = (CargoDamageHbr) other;

        return id.equals(that.getCrgdmgGkey());
    }

    /**
     * Falls back to the identity hash while the key is null, which matches equals treating keyless
     * instances as equal only to themselves. Once a key is set the hash becomes the key's hash, so
     * an instance put into a hash-based collection before it had a key sits under a different hash
     * afterwards.
     */
    public int hashCode() {
        Object id = getCrgdmgGkey();
        return (id == null) ? System.identityHashCode(this) : id.hashCode();
    }

    /**
     * Generated key; null until assigned, and the only input to equals and hashCode.
     */
    private Long                        crgdmgGkey;    
	private Double 			            crgdmgQuantity;
    private CargoDamageSeverityEnum     crgdmgSeverity;  
    private Date 			            crgdmgReported;
    private Date 			            crgdmgRepaired; 
    private String 			            crgdmgDescription;
    private Long 			            crgdmgTranGkey; 
    private String 			            crgdmgRepairRemarks;
    /**
     * Creation and change timestamps, paired with the user names in crgdmgCreator and
     * crgdmgChanger; this class only stores them through the protected setters.
     */
    private Date 			            crgdmgCreated; 
    private String 			            crgdmgCreator;
    private Date 			            crgdmgChanged; 
    private String 			            crgdmgChanger;
    /**
     * Link to the damage type entity defined in CargoDamageType, while crgdmgBlItem and
     * crgdmgCrgLot hold the related BlItem and CargoLot.
     */
    private CargoDamageType 	        crgdmgDmgs;
    private BlItem 			            crgdmgBlItem; 
    private CargoLot 			        crgdmgCrgLot;   

    public Long getCrgdmgGkey() {
        return crgdmgGkey;
    }

    protected void setCrgdmgGkey(Long crgdmgGkey) {
        this.crgdmgGkey = crgdmgGkey;
    }

    public Double getCrgdmgQuantity() {
        return crgdmgQuantity;
    }

    protected void setCrgdmgQuantity(Double crgdmgQuantity) {
        this.crgdmgQuantity = crgdmgQuantity;
    }

    public CargoDamageSeverityEnum getCrgdmgSeverity() {
        return crgdmgSeverity;
    }

    protected void setCrgdmgSeverity(CargoDamageSeverityEnum crgdmgSeverity) {
        this.crgdmgSeverity = crgdmgSeverity;
    }

    public Date getCrgdmgReported() {
        return crgdmgReported;
    }

    protected void setCrgdmgReported(Date crgdmgReported) {
        this.crgdmgReported = crgdmgReported;
    }

    public Date getCrgdmgRepaired() {
        return crgdmgRepaired;
    }

    protected void setCrgdmgRepaired(Date crgdmgRepaired) {
        this.crgdmgRepaired = crgdmgRepaired;
    }

    public String getCrgdmgDescription() {
        return crgdmgDescription;
    }

    protected void setCrgdmgDescription(String crgdmgDescription) {
        this.crgdmgDescription = crgdmgDescription;
    }

    public Long getCrgdmgTranGkey() {
        return crgdmgTranGkey;
    }

    protected void setCrgdmgTranGkey(Long crgdmgTranGkey) {
        this.crgdmgTranGkey = crgdmgTranGkey;
    }

    public String getCrgdmgRepairRemarks() {
        return crgdmgRepairRemarks;
    }

    protected void setCrgdmgRepairRemarks(String crgdmgRepairRemarks) {
        this.crgdmgRepairRemarks = crgdmgRepairRemarks;
    }

    public Date getCrgdmgCreated() {
        return crgdmgCreated;
    }

    protected void setCrgdmgCreated(Date crgdmgCreated) {
        this.crgdmgCreated = crgdmgCreated;
    }

    public String getCrgdmgCreator() {
        return crgdmgCreator;
    }

    protected void setCrgdmgCreator(String crgdmgCreator) {
        this.crgdmgCreator = crgdmgCreator;
    }

    public Date getCrgdmgChanged() {
        return crgdmgChanged;
    }

    protected void setCrgdmgChanged(Date crgdmgChanged) {
        this.crgdmgChanged = crgdmgChanged;
    }

    public String getCrgdmgChanger() {
        return crgdmgChanger;
    }

    protected void setCrgdmgChanger(String crgdmgChanger) {
        this.crgdmgChanger = crgdmgChanger;
    }

    public CargoDamageType getCrgdmgDmgs() {
        return crgdmgDmgs;
    }

    protected void setCrgdmgDmgs(CargoDamageType crgdmgDmgs) {
        this.crgdmgDmgs = crgdmgDmgs;
    }

    public BlItem getCrgdmgBlItem() {
        return crgdmgBlItem;
    }

    protected void setCrgdmgBlItem(BlItem crgdmgBlItem) {
        this.crgdmgBlItem = crgdmgBlItem;
    }

    public CargoLot getCrgdmgCrgLot() {
        return crgdmgCrgLot;
    }

    protected void setCrgdmgCrgLot(CargoLot crgdmgCrgLot) {
        this.crgdmgCrgLot = crgdmgCrgLot;
    }

}

package com.talbero.cargo.business.model;

import com.talbero.inventory.business.units.GoodsBase;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

/**
 * Persistent state of GoodsBl, extending GoodsBase.
 */
public abstract class GoodsBlHbr extends GoodsBase implements Serializable {

    // =========================================
    // Relation Properties
    // =========================================
    private Set gdsblBlGoodsBls;
    /**
     * These relations may be null. validateRemoveBl and addBlGoodsBl both allow for that.
     */
    private Set gdsblCargoLots;
    private Map gdsblCustomFlexFields;

    // =========================================
    // Relation Accessor Methods for Hibernate
    // =========================================

    /**
     * Getter for property 'gdsblBlGoodsBls'.
     *
     * @return Value for property 'gdsblBlGoodsBls'.
     */
    public Set getGdsblBlGoodsBls() {
        return gdsblBlGoodsBls;
    }

    /**
     * Setter for property 'gdsblBlGoodsBls'.
     *
     * @param gdsblBlGoodsBls Value to set for property 'gdsblBlGoodsBls'.
     */
    protected void setGdsblBlGoodsBls(Set gdsblBlGoodsBls) {
        // addBlGoodsBl installs a new set through this setter when none exists yet.
        this.gdsblBlGoodsBls = gdsblBlGoodsBls;
    }

    /**
     * Getter for property 'gdsblCargoLots'.
     *
     * @return Value for property 'gdsblCargoLots'.
     */
    public Set getGdsblCargoLots() {
        return gdsblCargoLots;
    }

    /**
     * Setter for property 'gdsblCargoLots'.
     *
     * @param gdsblCargoLots Value to set for property 'gdsblCargoLots'.
     */
    protected void setGdsblCargoLots(Set gdsblCargoLots) {
        this.gdsblCargoLots = gdsblCargoLots;
    }

    public Map getGdsblCustomFlexFields() {
        return gdsblCustomFlexFields;
    }

    protected void setGdsblCustomFlexFields(Map gdsblCustomFlexFields) {
        this.gdsblCustomFlexFields = gdsblCustomFlexFields;
    }

}

/*
 * Builds compound metafield paths that lead from a cargo lot through its inbound BL item to the
 * bill of lading, its carrier visit and the item's type ids. Each path is made by
 * MetafieldIdFactory.getCompoundMetafieldId from an earlier id plus one more step, so later
 * constants depend on earlier ones. A static block then fills one list with nine ids, six compound
 * ones plus LOT_ID, LOT_POSITION and LOT_QUANTITY, which getCargoLotFields hands out.
 */
package com.talbero.cargo;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoRefField;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.metafields.MetafieldIdList;

/**
 * Implementing InventoryCargoField lets names such as LOT_BLITEM_INBOUND, BLITEM_BL and BL_NBR be
 * used here without qualification.
 */
public class CargoLotFields
    implements InventoryCargoField
{
    // Set Cargo Lot BL Projection
    public static final MetafieldId CRG_LOT_BL = MetafieldIdFactory.getCompoundMetafieldId(LOT_BLITEM_INBOUND, BLITEM_BL);
    // Cargo Mobile Lot Selection Projection
    public static final MetafieldId CRG_LOT_BL_CV = MetafieldIdFactory.getCompoundMetafieldId(CRG_LOT_BL, BL_CARRIER_VISIT);
    /**
     * Static fields initialize in textual order, so CRG_LOT_BL and CRG_LOT_BL_CV must stay above
     * this line; if moved below, they would still be null when read here. The full path is lot,
     * then inbound BL item, then BL, then carrier visit, then CV_ID.
     */
    public static final MetafieldId CRG_LOT_BL_CV_ID = MetafieldIdFactory.getCompoundMetafieldId(CRG_LOT_BL_CV, ArgoField.CV_ID);
    public static final MetafieldId CRG_LOT_BL_ID = MetafieldIdFactory.getCompoundMetafieldId(CRG_LOT_BL, BL_NBR);
    public static final MetafieldId CRG_LOT_BL_ITEM_NBR = MetafieldIdFactory.getCompoundMetafieldId(LOT_BLITEM_INBOUND, BLITEM_NBR);
    public static final MetafieldId CRG_LOT_BL_ITEM_COMMODITY = MetafieldIdFactory.getCompoundMetafieldId(LOT_BLITEM_INBOUND, BLITEM_COMMODITY);
    public static final MetafieldId CRG_LOT_BL_ITEM_PACKAGE = MetafieldIdFactory.getCompoundMetafieldId(LOT_BLITEM_INBOUND, BLITEM_PACKAGE_TYPE);
    public static final MetafieldId CRG_LOT_BL_ITEM_PRODUCT = MetafieldIdFactory.getCompoundMetafieldId(LOT_BLITEM_INBOUND, BLITEM_PRODUCT_TYPE);
    public static final MetafieldId CRG_LOT_BL_ITEM_MARKS = MetafieldIdFactory.getCompoundMetafieldId(LOT_BLITEM_INBOUND, BLITEM_MARKS_AND_NUMBERS);
    // BL Lot Projection
    public static final MetafieldId CRG_LOT_BL_ITEM_PACKAGE_ID = MetafieldIdFactory.getCompoundMetafieldId(CRG_LOT_BL_ITEM_PACKAGE, PKGTYPE_ID);
    /**
     * These extend the product and commodity paths by one step to their id fields, and neither is
     * added to the list below.
     */
    public static final MetafieldId CRG_LOT_BL_ITEM_PRODUCT_ID = MetafieldIdFactory.getCompoundMetafieldId(CRG_LOT_BL_ITEM_PRODUCT, PRODTYPE_ID);
    public static final MetafieldId CRG_LOT_BL_ITEM_COMMODITY_ID = MetafieldIdFactory.getCompoundMetafieldId(CRG_LOT_BL_ITEM_COMMODITY, ArgoRefField.CMDY_ID);

    private static final MetafieldIdList CRG_VESSEL_MOBILE_FIELDS = new MetafieldIdList();

    /**
     * The block runs after the list above is created because it comes later in the file, and its
     * add order sets the order in which getCargoLotFields returns the ids.
     */
    static
    {
        CRG_VESSEL_MOBILE_FIELDS.add(CRG_LOT_BL_CV_ID);
        CRG_VESSEL_MOBILE_FIELDS.add(CRG_LOT_BL_ID);
        CRG_VESSEL_MOBILE_FIELDS.add(LOT_ID);
        CRG_VESSEL_MOBILE_FIELDS.add(CRG_LOT_BL_ITEM_NBR);
        CRG_VESSEL_MOBILE_FIELDS.add(CRG_LOT_BL_ITEM_COMMODITY);
        CRG_VESSEL_MOBILE_FIELDS.add(CRG_LOT_BL_ITEM_PRODUCT);
        CRG_VESSEL_MOBILE_FIELDS.add(CRG_LOT_BL_ITEM_PACKAGE);
        CRG_VESSEL_MOBILE_FIELDS.add(LOT_POSITION);
        CRG_VESSEL_MOBILE_FIELDS.add(LOT_QUANTITY);
    }

    /**
     * Returns the shared static list itself, not a copy, so an add or remove by any caller changes
     * the list for every later caller.
     */
    public static MetafieldIdList getCargoLotFields() {
        return CRG_VESSEL_MOBILE_FIELDS;
    }

}

/*
 * Defines the compound metafield ids that metafield expressions use to reach cargo data through
 * chains of relations, plus a single logging helper. Each constant comes from
 * MetafieldIdFactory.getCompoundMetafieldId, which pairs a leading relation with a trailing field.
 * Relation and field names without a qualifier, such as BL_CARRIER_VISIT or LOT_POSITION, are
 * inherited from InventoryCargoField. Other names come from the Argo and Inventory field classes.
 * Many constants are built on earlier constants of this class, so they must be declared after the
 * constants they use. getQualifiedField takes the first dotted segment of a field's qualified id,
 * asks HiberCache for the entity behind it, logs an error, and hands back the field it was given.
 */
package com.talbero.cargo.business.api;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoRefField;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.persistence.HiberCache;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.api.UnitField;

import org.apache.log4j.Logger;

/**
 * Used in Metafield expressions for referring to Cargo fields
 */
public class CargoCompoundField implements InventoryCargoField {

    /**
     * BL.LINE_OPERATOR.BZU_ID
     */
    public static final MetafieldId BL_LINE_ID = MetafieldIdFactory.getCompoundMetafieldId(BL_LINE_OPERATOR, ArgoRefField.BZU_ID);

    /**
     * BL.CARRIER_VISIT.CV_ID
     */
    public static final MetafieldId BL_CV_ID = MetafieldIdFactory.getCompoundMetafieldId(BL_CARRIER_VISIT, ArgoField.CV_ID);

    /**
     * BL.CARRIER_VISIT.CARRIER_VEHICLE_NAME
     */
    public static final MetafieldId BL_CV_CARRIER_NAME = MetafieldIdFactory.getCompoundMetafieldId(BL_CARRIER_VISIT, ArgoBizMetafield.CARRIER_VEHICLE_NAME);


    /**
     * BL.CARRIER_VISIT.CV_FACILITY
     */
    public static final MetafieldId BL_CV_FACILITY = MetafieldIdFactory.getCompoundMetafieldId(BL_CARRIER_VISIT, ArgoField.CV_FACILITY);

    /**
     * BL.CARRIER_VISIT.CV_FACILITY.FCY_ID
     */
    public static final MetafieldId BL_CV_FACILITY_ID = MetafieldIdFactory.getCompoundMetafieldId(BL_CV_FACILITY, ArgoField.FCY_ID);

    /**
     * BL.POD1.POINT_ID
     */
    public static final MetafieldId BL_POD1_ID = MetafieldIdFactory.getCompoundMetafieldId(BL_POD1, ArgoRefField.POINT_ID);

    /**
     * BL.POD2.POINT_ID
     */
    public static final MetafieldId BL_POD2_ID = MetafieldIdFactory.getCompoundMetafieldId(BL_POD2, ArgoRefField.POINT_ID);
    
    /**
     * BL.BONDED_DESTINATION.POINT_ID
     */
    public static final MetafieldId BL_BONDED_DESTINATION_ID = MetafieldIdFactory.getCompoundMetafieldId(BL_BONDED_DESTINATION, ArgoRefField.POINT_ID);

    /**
     * BL.POL.POINT_ID
     */
    public static final MetafieldId BL_POL_ID = MetafieldIdFactory.getCompoundMetafieldId(BL_POL, ArgoRefField.POINT_ID);

    /**
     * BL.CARRIER_VISIT.CV_VISIT_PHASE
     */
    public static final MetafieldId BL_VESSEL_VISIT_PHASE = MetafieldIdFactory.getCompoundMetafieldId(BL_CARRIER_VISIT, ArgoField.CV_VISIT_PHASE);

    /**
     * BL.SHIPPER.BZU_ID
     */
    public static final MetafieldId BL_SHIPPER_ID = MetafieldIdFactory.getCompoundMetafieldId(BL_SHIPPER, ArgoRefField.BZU_ID);

    /**
     * BL.SHIPPER.BZU_NAME
     */
    public static final MetafieldId BL_SHIPPER_NAME = MetafieldIdFactory.getCompoundMetafieldId(BL_SHIPPER, ArgoRefField.BZU_NAME);

    /**
     * BL.CONSIGNEE.BZU_ID
     */
    public static final MetafieldId BL_CONSIGNEE_ID = MetafieldIdFactory.getCompoundMetafieldId(BL_CONSIGNEE, ArgoRefField.BZU_ID);

    /**
     * BL.CONSIGNEE.BZU_NAME
     */
    public static final MetafieldId BL_CONSIGNEE_NAME = MetafieldIdFactory.getCompoundMetafieldId(BL_CONSIGNEE, ArgoRefField.BZU_NAME);

    /**
     * LOT.GOODS.UNIT
     */
    public static final MetafieldId LOT_UNIT = MetafieldIdFactory.getCompoundMetafieldId(LOT_GOODS, InventoryField.GDS_UNIT);

    /**
     * LOT.GOODS.UNIT.GKEY
     */
    public static final MetafieldId LOT_UNIT_GKEY = MetafieldIdFactory.getCompoundMetafieldId(LOT_UNIT, InventoryField.UNIT_GKEY);

    /**
     * LOT.GOODS.UNIT.ID
     */
    public static final MetafieldId LOT_UNIT_ID = MetafieldIdFactory.getCompoundMetafieldId(LOT_UNIT, InventoryField.UNIT_ID);

    /**
     * LOT.GOODS.UNIT.FREIGHT_KIND
     */
    public static final MetafieldId LOT_UNIT_FREIGHT_KIND = MetafieldIdFactory.getCompoundMetafieldId(LOT_UNIT, InventoryField.UNIT_FREIGHT_KIND);

    /**
     * LOT.GOODS.UNIT.ACTIVE_UFV
     */
    public static final MetafieldId LOT_UNIT_ACTIVEUFV = MetafieldIdFactory.getCompoundMetafieldId(LOT_UNIT, InventoryField.UNIT_ACTIVE_UFV);

    /**
     * LOT.GOODS.UNIT.ACTIVE_UFV.UFV_TRANSIT_STATE
     */
    public static final MetafieldId LOT_UNIT_ACTIVEUFV_TRANSIT_STATE =
        MetafieldIdFactory.getCompoundMetafieldId(LOT_UNIT_ACTIVEUFV, InventoryField.UFV_TRANSIT_STATE);

    /**
     * LOT.GOODS.UNIT.ACTIVE_UFV.UFV_POSITION_PLANNED_FINAL
     */
    public static final MetafieldId LOT_UNIT_ACTIVEUFV_PLANNED_POSITION =
            MetafieldIdFactory.getCompoundMetafieldId(LOT_UNIT_ACTIVEUFV, InventoryBizMetafield.UFV_POSITION_PLANNED_FINAL);
    /**
     * LOT.POSITION.POS_LOC_TYPE
     */
    public static final MetafieldId LOT_POSITION_LOC_TYPE = MetafieldIdFactory.getCompoundMetafieldId(LOT_POSITION, POS_LOC_TYPE);

    /**
     * LOT.POSITION.POS_LOC_ID
     */
    public static final MetafieldId LOT_POSITION_LOC_ID = MetafieldIdFactory.getCompoundMetafieldId(LOT_POSITION, POS_LOC_ID);

    /**
     * LOT.POSITION.POS_NAME
     */
    public static final MetafieldId LOT_POSITION_NAME = MetafieldIdFactory.getCompoundMetafieldId(LOT_POSITION, POS_NAME);

    /**
     * LOT.POSITION.POS_LOC_GKEY
     */
    public static final MetafieldId LOT_POSITION_LOC_GKEY = MetafieldIdFactory.getCompoundMetafieldId(LOT_POSITION, POS_LOC_GKEY);

    /**
     * LOT.POSITION.POS_SLOT
     */
    public static final MetafieldId LOT_POSITION_POS_SLOT = MetafieldIdFactory.getCompoundMetafieldId(LOT_POSITION, POS_SLOT);

    /**
     * LOT.POSITION.POS_ORIENTATION
     */
    public static final MetafieldId LOT_POSITION_POS_ORIENTATION = MetafieldIdFactory.getCompoundMetafieldId(LOT_POSITION, POS_ORIENTATION);

    /**
     * BLITEM.COMMODITY.CMDY_ID
     */
    public static final MetafieldId BLITEM_COMMODITY_ID = MetafieldIdFactory.getCompoundMetafieldId(BLITEM_COMMODITY, ArgoRefField.CMDY_ID);

    /**
     * BLITEM.BL.BL_NBR
     */
    public static final MetafieldId BLITEM_BL_NBR = MetafieldIdFactory.getCompoundMetafieldId(BLITEM_BL, BL_NBR);

    /**
     * BLITEM.COMMODITY.CMDY_DESCRIPTION
     */
    public static final MetafieldId BLITEM_CMDY_DESCRIPTION = MetafieldIdFactory.getCompoundMetafieldId(BLITEM_COMMODITY, ArgoRefField.CMDY_DESCRIPTION);

    /**
     * BLITEM.COMMODITY.CMDY_ID
     */
    public static final MetafieldId BLITEM_CMDY_ID = MetafieldIdFactory.getCompoundMetafieldId(BLITEM_COMMODITY, ArgoRefField.CMDY_ID);

    /**
     * BLITEM.PACKAGE_TYPE.PKGTYPE_ID
     */
    public static final MetafieldId BLITEM_PKGTYPE_ID = MetafieldIdFactory.getCompoundMetafieldId(BLITEM_PACKAGE_TYPE, PKGTYPE_ID);

    /**
     * BLITEM.PIECE_PACKAGE_TYPE.PKGTYPE_ID
     */
    public static final MetafieldId BLITEM_PIECE_PKGTYPE_ID = MetafieldIdFactory.getCompoundMetafieldId(BLITEM_PIECE_PACKAGE_TYPE, PKGTYPE_ID);

    /**
     * BLITEM.REEFER_RQMNTS.RFREQ_TEMP_REQUIRED_C
     */
    public static final MetafieldId BLITEM_RFRRQMTS_TEMP_REQUIRED_C = MetafieldIdFactory.getCompoundMetafieldId(BLITEM_REEFER_RQMNTS, InventoryField.RFREQ_TEMP_REQUIRED_C);

    /**
     * BLITEM.REEFER_RQMNTS.RFREQ_TEMP_LIMIT_MIN_C
     */
    public static final MetafieldId BLITEM_RFRRQMTS_TEMP_LIMIT_MIN_C = MetafieldIdFactory.getCompoundMetafieldId(BLITEM_REEFER_RQMNTS, InventoryField.RFREQ_TEMP_LIMIT_MIN_C);

    /**
     * BLITEM.REEFER_RQMNTS.RFREQ_TEMP_LIMIT_MAX_C
     */
    public static final MetafieldId BLITEM_RFRRQMTS_TEMP_LIMIT_MAX_C = MetafieldIdFactory.getCompoundMetafieldId(BLITEM_REEFER_RQMNTS, InventoryField.RFREQ_TEMP_LIMIT_MAX_C);

    /**
     * BLITEM.REEFER_RQMNTS.RFREQ_TEMP_SHOW_FAHRENHEIT
     */
    public static final MetafieldId BLITEM_TEMP_SHOW_FAHRENHEIT = MetafieldIdFactory.getCompoundMetafieldId(BLITEM_REEFER_RQMNTS, InventoryField.RFREQ_TEMP_SHOW_FAHRENHEIT);

    /**
     * BLITEM.REEFER_RQMNTS.RFREQ_HUMIDITY_PCT
     */
    public static final MetafieldId BLITEM_RFRRQMTS_HUMIDITY_PCT = MetafieldIdFactory.getCompoundMetafieldId(BLITEM_REEFER_RQMNTS, InventoryField.RFREQ_HUMIDITY_PCT);

    /**
     * BLITEM.REEFER_RQMNTS.RFREQ_VENT_REQUIRED
     */
    public static final MetafieldId BLITEM_RFRRQMTS_VENT_REQUIRED = MetafieldIdFactory.getCompoundMetafieldId(BLITEM_REEFER_RQMNTS, InventoryField.RFREQ_VENT_REQUIRED);

    /**
     * BLITEM.REEFER_RQMNTS.RFREQ_C_O2_PCT
     */
    public static final MetafieldId BLITEM_RFRRQMTS_C_O2_PCT = MetafieldIdFactory.getCompoundMetafieldId(BLITEM_REEFER_RQMNTS, InventoryField.RFREQ_C_O2_PCT);

    /**
     * BLITEM.REEFER_RQMNTS.RFREQ_O2_PCT
     */
    public static final MetafieldId BLITEM_RFRRQMTS_O2_PCT = MetafieldIdFactory.getCompoundMetafieldId(BLITEM_REEFER_RQMNTS, InventoryField.RFREQ_O2_PCT);

    /**
     * BLITEM.REEFER_RQMNTS.RFREQ_TIME_MONITOR1
     */
    public static final MetafieldId BLITEM_RFRRQMTS_TIME_MONITOR1 = MetafieldIdFactory.getCompoundMetafieldId(BLITEM_REEFER_RQMNTS, InventoryField.RFREQ_TIME_MONITOR1);

    /**
     * BLITEM.REEFER_RQMNTS.RFREQ_TIME_MONITOR2
     */
    public static final MetafieldId BLITEM_RFRRQMTS_TIME_MONITOR2 = MetafieldIdFactory.getCompoundMetafieldId(BLITEM_REEFER_RQMNTS, InventoryField.RFREQ_TIME_MONITOR2);

    /**
     * BLITEM.REEFER_RQMNTS.RFREQ_TIME_MONITOR3
     */
    public static final MetafieldId BLITEM_RFRRQMTS_TIME_MONITOR3 = MetafieldIdFactory.getCompoundMetafieldId(BLITEM_REEFER_RQMNTS, InventoryField.RFREQ_TIME_MONITOR3);

    /**
     * BLITEM.REEFER_RQMNTS.RFREQ_TIME_MONITOR4
     */
    public static final MetafieldId BLITEM_RFRRQMTS_TIME_MONITOR4 = MetafieldIdFactory.getCompoundMetafieldId(BLITEM_REEFER_RQMNTS, InventoryField.RFREQ_TIME_MONITOR4);

    /**
     * BLITEM.REEFER_RQMNTS.RFREQ_LATEST_ON_POWER_TIME
     */
    public static final MetafieldId BLITEM_RFRRQMTS_ON_POWER_TIME = MetafieldIdFactory.getCompoundMetafieldId(BLITEM_REEFER_RQMNTS, InventoryField.RFREQ_LATEST_ON_POWER_TIME);

    /**
     * BLITEM.REEFER_RQMNTS.RFREQ_REQUESTED_OFF_POWER_TIME
     */
    public static final MetafieldId BLITEM_RFRRQMTS_OFF_POWER_TIME = MetafieldIdFactory.getCompoundMetafieldId(BLITEM_REEFER_RQMNTS, InventoryField.RFREQ_REQUESTED_OFF_POWER_TIME);

    /**
     * BLITEM.REEFER_RQMNTS.RFREQ_MINUTES_BEFORE_UNPLUG_WARNING
     */
    public static final MetafieldId BLITEM_RFRRQMTS_UNPLUG_WARNING = MetafieldIdFactory.getCompoundMetafieldId(BLITEM_REEFER_RQMNTS, InventoryField.RFREQ_MINUTES_BEFORE_UNPLUG_WARNING);

    /**
     * BLGDSBL.GOODS_BL.GDS_UFV
     */
    public static final MetafieldId BLGDSBL_UFV = MetafieldIdFactory.getCompoundMetafieldId(BLGDSBL_GOODS_BL, UnitField.GDS_UFV);

    /**
     * BLGDSBL.GOODS_BL.GDS_UNIT
     */
    public static final MetafieldId BLGDSBL_UNIT = MetafieldIdFactory.getCompoundMetafieldId(BLGDSBL_GOODS_BL, InventoryField.GDS_UNIT);

    /**
     * GDS_UNIT.UNIT_ID
     */
    public static final MetafieldId GDS_UNIT_ID = MetafieldIdFactory.getCompoundMetafieldId(InventoryField.GDS_UNIT, InventoryField.UNIT_ID);

    /**
     * BLGDSBL.GOODS_BL.GDS_UNIT.UNIT_ID
     */
    public static final MetafieldId BLGDSBL_UNIT_ID = MetafieldIdFactory.getCompoundMetafieldId(BLGDSBL_GOODS_BL, GDS_UNIT_ID);

    /**
     * GDS_UNIT.UNIT_FOREIGN_HOST_KEY
     */
    public static final MetafieldId GDS_UNIT_FOREIGN_HOST_KEY = MetafieldIdFactory.getCompoundMetafieldId(InventoryField.GDS_UNIT, InventoryField.UNIT_FOREIGN_HOST_KEY);

    /**
     * BLGDSBL.GOODS_BL.GDS_UNIT.UNIT_FOREIGN_HOST_KEY
     */
    public static final MetafieldId BLGDSBL_GDS_UNIT_FOREIGN_HOST_KEY = MetafieldIdFactory.getCompoundMetafieldId(BLGDSBL_GOODS_BL, GDS_UNIT_FOREIGN_HOST_KEY);


    /**
     * BL.BOND_TRUCKING_COMPANY.BZU_ID
     */
    public static final MetafieldId BL_BOND_TRUCKING_COMPANY_ID = MetafieldIdFactory.getCompoundMetafieldId(BL_BOND_TRUCKING_COMPANY, ArgoRefField.BZU_ID);

    /**
     * BL.AGENT.BZU_ID
     */
    public static final MetafieldId BL_AGENT_ID = MetafieldIdFactory.getCompoundMetafieldId(BL_AGENT, ArgoRefField.BZU_ID);

    /**
     * LOT.BLITEM.BL
     */
    public static final MetafieldId LOT_BL = MetafieldIdFactory.getCompoundMetafieldId(LOT_BLITEM_INBOUND, BLITEM_BL);

    /**
     * LOT.BL.GKEY
     */
    public static final MetafieldId LOT_BL_GKEY = MetafieldIdFactory.getCompoundMetafieldId(LOT_BL, BL_GKEY);

    /**
     * LOT.BL.BL_NBR
     */
    public static final MetafieldId LOT_BL_NBR = MetafieldIdFactory.getCompoundMetafieldId(LOT_BL, BL_NBR);

    /**
     * LOT.BL.BL_GID
     */
    public static final MetafieldId LOT_BL_GID = MetafieldIdFactory.getCompoundMetafieldId(LOT_BL, BL_GID);

    /**
     * LOT.BL.LINE_OPERATOR.BZU_ID
     */
    public static final MetafieldId LOT_BL_LINE_ID = MetafieldIdFactory.getCompoundMetafieldId(LOT_BL, BL_LINE_ID);

    /**
     * LOT.BL.SHIPPER.BZU_ID, made by putting the inbound lot-to-bill path in front of the bill's
     * shipper id path. LOT_BL and BL_SHIPPER_ID are both declared above this line. Java rejects a
     * simple-name read of a later static field in an initializer, so moving either one below this
     * line fails compilation.
     */
    public static final MetafieldId LOT_BL_SHIPPER_ID = MetafieldIdFactory.getCompoundMetafieldId(LOT_BL, BL_SHIPPER_ID);

    /**
     * LOT.BL.CONSIGNEE.BZU_ID
     */
    public static final MetafieldId LOT_BL_CONSIGNEE_ID = MetafieldIdFactory.getCompoundMetafieldId(LOT_BL, BL_CONSIGNEE_ID);

    /**
     * LOT.BL.CARRIER_VISIT.CV_ID
     */
    public static final MetafieldId LOT_BL_CV_ID = MetafieldIdFactory.getCompoundMetafieldId(LOT_BL, BL_CV_ID);

    /**
     * LOT.BL.BL_CARRIER_VISIT
     */
    public static final MetafieldId LOT_BL_CV = MetafieldIdFactory.getCompoundMetafieldId(LOT_BL, BL_CARRIER_VISIT);

    /**
     * LOT.BL.BL_CARRIER_VISIT.CV_VISIT_PHASE
     */
    public static final MetafieldId LOT_BL_VESSEL_VISIT_PHASE = MetafieldIdFactory.getCompoundMetafieldId(LOT_BL_CV, ArgoField.CV_VISIT_PHASE);

    /**
     * LOT.BL.BL_NOTES
     */
    public static final MetafieldId LOT_BL_NOTES = MetafieldIdFactory.getCompoundMetafieldId(LOT_BL, BL_NOTES);

    /**
     * LOT.BL.POD1.POINT_ID
     */
    public static final MetafieldId LOT_BL_POD1_ID = MetafieldIdFactory.getCompoundMetafieldId(LOT_BL, BL_POD1_ID);

    /**
     * LOT.BL.POD2.POINT_ID
     */
    public static final MetafieldId LOT_BL_POD2_ID = MetafieldIdFactory.getCompoundMetafieldId(LOT_BL, BL_POD2_ID);

    /**
     * LOT.BL.POL.POINT_ID
     */
    public static final MetafieldId LOT_BL_POL_ID = MetafieldIdFactory.getCompoundMetafieldId(LOT_BL, BL_POL_ID);
    /**
     * LOT.BL.BL_CATEGORY
     */
    public static final MetafieldId LOT_BL_CATEGORY = MetafieldIdFactory.getCompoundMetafieldId(LOT_BL, BL_CATEGORY);

    /**
     * LOT.BL.BL_ORIGIN
     */
    public static final MetafieldId LOT_BL_ORIGIN = MetafieldIdFactory.getCompoundMetafieldId(LOT_BL, BL_ORIGIN);
      
    /**
     * LOT.BL.BL_DESTINATION
     */
    public static final MetafieldId LOT_BL_DESTINATION = MetafieldIdFactory.getCompoundMetafieldId(LOT_BL, BL_DESTINATION);

    /**
     * LOT.BLITEM_OUTBOUND.BL
     */
    public static final MetafieldId LOT_DO = MetafieldIdFactory.getCompoundMetafieldId(LOT_BLITEM_OUTBOUND, BLITEM_BL);

    /**
     * LOT.BLITEM_OUTBOUND.BL.BL_NBR
     */
    public static final MetafieldId LOT_DO_NBR = MetafieldIdFactory.getCompoundMetafieldId(LOT_DO, BL_NBR);

    /**
     * LOT.BLITEM_OUTBOUND.BL.LINE_OPERATOR.BZU_ID
     */
    public static final MetafieldId LOT_DO_LINE_ID = MetafieldIdFactory.getCompoundMetafieldId(LOT_DO, BL_LINE_ID);

    /**
     * LOT.BLITEM_OUTBOUND.BL.SHIPPER.BZU_ID
     */
    public static final MetafieldId LOT_DO_SHIPPER_ID = MetafieldIdFactory.getCompoundMetafieldId(LOT_DO, BL_SHIPPER_ID);

    /**
     * LOT.BLITEM_OUTBOUND.BL.CONSIGNEE.BZU_ID
     */
    public static final MetafieldId LOT_DO_CONSIGNEE_ID = MetafieldIdFactory.getCompoundMetafieldId(LOT_DO, BL_CONSIGNEE_ID);

    /**
     * LOT.BLITEM_OUTBOUND.BL.CARRIER_VISIT.CV_ID
     */
    public static final MetafieldId LOT_DO_CV_ID = MetafieldIdFactory.getCompoundMetafieldId(LOT_DO, BL_CV_ID);

    /**
     * LOT.BLITEM_OUTBOUND.BL.POD1.POINT_ID
     */
    public static final MetafieldId LOT_DO_POD1_ID = MetafieldIdFactory.getCompoundMetafieldId(LOT_DO, BL_POD1_ID);

    /**
     * LOT.BLITEM_OUTBOUND.BL.POL.POINT_ID
     */
    public static final MetafieldId LOT_DO_POL_ID = MetafieldIdFactory.getCompoundMetafieldId(LOT_DO, BL_POL_ID);

    /**
     * LOT.BLITEM.GKEY
     */
    public static final MetafieldId LOT_BLITEM_GKEY = MetafieldIdFactory.getCompoundMetafieldId(LOT_BLITEM_INBOUND, BLITEM_GKEY);
    
    /**
     * LOT.BLITEM.PKGTYPE.ID
     */
    public static final MetafieldId LOT_BLITEM_PKGTYPE_ID = MetafieldIdFactory.getCompoundMetafieldId(LOT_BLITEM_INBOUND, BLITEM_PKGTYPE_ID);


    /**
     * LOT.BLITEM.COMMODITY, reached through the inbound bill item relation. It ends at the
     * commodity relation itself, not at a scalar field of the commodity.
     */
    public static final MetafieldId LOT_BLITEM_COMMODITY = MetafieldIdFactory.getCompoundMetafieldId(LOT_BLITEM_INBOUND, BLITEM_COMMODITY);

    /**
     * LOT.BLITEM.COMMODITY.CMDY_ID, built on the constant just above. It reaches the same path as
     * joining LOT_BLITEM_INBOUND with BLITEM_COMMODITY_ID, but it is split into two steps.
     */
    public static final MetafieldId LOT_BLITEM_COMMODITY_ID = MetafieldIdFactory.getCompoundMetafieldId(LOT_BLITEM_COMMODITY, ArgoRefField.CMDY_ID);

    /**
     * LOT.BLITEM.PRODUCT_TYPE
     */
    public static final MetafieldId LOT_BLITEM_PRODUCT_TYPE = MetafieldIdFactory.getCompoundMetafieldId(LOT_BLITEM_INBOUND, BLITEM_PRODUCT_TYPE);

    /**
     * LOT.BLITEM.PRODUCT_TYPE.ID
     */
    public static final MetafieldId LOT_BLITEM_PRODUCT_ID = MetafieldIdFactory.getCompoundMetafieldId(LOT_BLITEM_PRODUCT_TYPE, PRODTYPE_ID);

    /**
     * LOT.BLITEM.MARKS_AND_NUMBERS
     */
    public static final MetafieldId LOT_BLITEM_MARKS_AND_NUMBERS = MetafieldIdFactory.getCompoundMetafieldId(LOT_BLITEM_INBOUND, BLITEM_MARKS_AND_NUMBERS);

    /**
     * LOT.BLITEM.IS_BULK
     */
    public static final MetafieldId LOT_BLITEM_IS_BULK = MetafieldIdFactory.getCompoundMetafieldId(LOT_BLITEM_INBOUND, BLITEM_IS_BULK);

    /**
     * LOT.BLITEM.BULK_UNIT
     */
    public static final MetafieldId LOT_BLITEM_BULK_UNIT = MetafieldIdFactory.getCompoundMetafieldId(LOT_BLITEM_INBOUND, BLITEM_BULK_UNIT);

    /**
     * LOT.BLITEM.QUANTITY
     */
    public static final MetafieldId LOT_BLITEM_QUANTITY = MetafieldIdFactory.getCompoundMetafieldId(LOT_BLITEM_INBOUND, BLITEM_QUANTITY);

    /**
     * LOT.BLITEM.PACKAGE_WEIGHT_KG
     */
    public static final MetafieldId LOT_BLITEM_PACKAGE_WEIGHT_KG = MetafieldIdFactory.getCompoundMetafieldId(LOT_BLITEM_INBOUND, BLITEM_PACKAGE_WEIGHT_KG);

    /**
     * LOT.BLITEM.NBR
     */
    public static final MetafieldId LOT_BLITEM_NBR = MetafieldIdFactory.getCompoundMetafieldId(LOT_BLITEM_INBOUND, BLITEM_NBR);

    /**
     * LOT.BLITEM.CUSTOMER_ORDER_NBR
     */
    public static final MetafieldId LOT_BLITEM_CUSTOMER_ORDER_NBR = MetafieldIdFactory.getCompoundMetafieldId(LOT_BLITEM_INBOUND, BLITEM_CUSTOMER_ORDER_NBR);

    /**
     * LOT.BLITEM.SEQ
     */
    public static final MetafieldId LOT_BLITEM_SEQ = MetafieldIdFactory.getCompoundMetafieldId(LOT_BLITEM_INBOUND, BLITEM_SEQ);


    /**
     * LOT.GOODS.UNIT
     */
    public static final MetafieldId LOT_GOODS_UNIT = MetafieldIdFactory.getCompoundMetafieldId(LOT_GOODS, InventoryField.GDS_UNIT);

    /**
     * LOT.GOODS.UNIT.GKEY
     */
    public static final MetafieldId LOT_GOODS_UNIT_GKEY = MetafieldIdFactory.getCompoundMetafieldId(LOT_GOODS_UNIT, InventoryField.UNIT_GKEY);

    /**
     * LOT.GOODS.UNIT.ID
     */
    public static final MetafieldId LOT_GOODS_UNIT_ID = MetafieldIdFactory.getCompoundMetafieldId(LOT_GOODS, GDS_UNIT_ID);

    /**
     * LOT.GOODS.UNIT.FOREIGN_HOST_KEY
     */
    public static final MetafieldId LOT_GOODS_UNIT_FOREIGN_HOST_KEY = MetafieldIdFactory.getCompoundMetafieldId(LOT_GOODS, GDS_UNIT_FOREIGN_HOST_KEY);

    /**
     * LOT.BL.LINE_OPERATOR
     */
    public static final MetafieldId LOT_BL_LINE_OPERATOR = MetafieldIdFactory.getCompoundMetafieldId(LOT_BL, BL_LINE_OPERATOR);

    /**
     * LOT.BL.SHIPPER
     */
    public static final MetafieldId LOT_BL_SHIPPER = MetafieldIdFactory.getCompoundMetafieldId(LOT_BL, BL_SHIPPER);

    /**
     * LOT.BL.CONSIGNEE
     */
    public static final MetafieldId LOT_BL_CONSIGNEE = MetafieldIdFactory.getCompoundMetafieldId(LOT_BL, BL_CONSIGNEE);

    /**
     * LOT.BL.AGENT
     */
    public static final MetafieldId LOT_BL_AGENT = MetafieldIdFactory.getCompoundMetafieldId(LOT_BL, BL_AGENT);

    /**
     * LOT.BL.BL_BOND_TRUCKING_COMPANY
     */
    public static final MetafieldId LOT_BL_BOND_TRUCKING_COMPANY = MetafieldIdFactory.getCompoundMetafieldId(LOT_BL, BL_BOND_TRUCKING_COMPANY);

    /**
     * Damage type key, reached through the damages relation of a cargo damage record.
     */
    public static final MetafieldId CRGDMG_DMGS_GKEY = MetafieldIdFactory.getCompoundMetafieldId(CRGDMG_DMGS, CRGDMGTYP_GKEY);
    /**
     * Damage type id, reached the same way. DAMAGE_EVENT_FIELDS lists it first, so it must be
     * declared above that list.
     */
    public static final MetafieldId CRGDMG_DMGS_ID = MetafieldIdFactory.getCompoundMetafieldId(CRGDMG_DMGS, CRGDMGTYP_ID);

    /**
     * Cargo damage fields, linking the damage type id with the attributes of each damage.
     * The order is significant; the damage type id comes first.
     */
    public static final MetafieldIdList DAMAGE_EVENT_FIELDS
            = new MetafieldIdList(new MetafieldId[]{
            CRGDMG_DMGS_ID,
            CRGDMG_DESCRIPTION,
            CRGDMG_SEVERITY,
            CRGDMG_QUANTITY,
            CRGDMG_REPORTED,
            CRGDMG_REPAIR_REMARKS
    });

    /**
     * BLITEM.PRODUCT_TYPE.PRODTYPE_ID. It is the bill-item-relative part of the path that
     * LOT_BLITEM_PRODUCT_ID reaches from a lot. That lot constant is built from
     * LOT_BLITEM_PRODUCT_TYPE, not from this constant.
     */
    public static final MetafieldId BLITEM_PRODUCT_ID = MetafieldIdFactory.getCompoundMetafieldId(BLITEM_PRODUCT_TYPE, PRODTYPE_ID);




    // ----------------------------------------------------------------------------------------------
    //                                   UTILITY METHODS
    // ----------------------------------------------------------------------------------------------

    /**
     * Looks up the entity of the first node of the given field, logs that the field could not be
     * mapped, and returns the field unchanged.
     * @param inMfid
     * @param inBaseEntity
     * @return the given field
     */
    public static MetafieldId getQualifiedField(final MetafieldId inMfid, final String inBaseEntity)
    {
        // The qualified id is the whole dotted path of the field. A compound id such as
        // "abc.def.ghi" gives the full string here, and a simple field gives a string with no
        // dots.
        String leftNode = inMfid.getQualifiedId();
        // The assertion runs only when the JVM is started with assertions enabled. With assertions
        // off, a null id reaches indexOf on the next line and throws NullPointerException.
        assert(leftNode != null);
        // indexOf gives the position of the first dot, 0 if the string starts with a dot, or -1 if
        // there is no dot. For "abc.def.ghi" the result is 3.
        int delimitter = leftNode.indexOf(DELIMITER);
        // A strictly positive test keeps the whole string in two cases: when there is no dot (-1),
        // and when the dot is the first character (0). That way substring never gets an empty or
        // negative range.
        if (delimitter > 0)
        {
            // Only the part before the first dot is kept. With the example above, "abc.def.ghi"
            // becomes "abc", the field at the head of the path.
            leftNode = leftNode.substring(0, delimitter);
        }
        // Only the first segment goes to HiberCache. For a compound field, the entity returned is
        // the one owning the path's head, not the field at the far end. The result is used only in
        // the log message below.
        final String entityOfField = HiberCache.getEntityNameForField(leftNode);
        // This logs at error level on every call, whatever the input. The id is printed through
        // its toString, and a null entity name prints as "null".
        LOGGER.error("getQualifiedField: could not map <"+inMfid+"> of class <"+entityOfField+">");
        // The same MetafieldId object passed in comes back with its path unchanged. Callers get no
        // rewriting of the path, only the log entry.
        return inMfid;
    }
    
    /**
     * The logger is named after this class, so log configuration for that category controls
     * whether the message from getQualifiedField appears.
     */
    private static final Logger LOGGER = Logger.getLogger(CargoCompoundField.class);


    /**
     * Separator between nodes of a qualified metafield id. It is a char, so the call above uses
     * the indexOf overload that searches for a single character.
     */
    private static final char DELIMITER = '.';
}

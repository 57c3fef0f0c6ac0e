/*
 * Chooses a mobile form layout for a cargo screen by comparing the grid's variform id with a fixed
 * set of id strings. Each recognised id gets its own ordered array of cargo metafield ids. A new
 * multi-column strategy is created for that array, the array is registered on it with
 * addLayoutStrategy(1, ...), and layout is run on the caller's metafield map and grid. Any id that
 * matches nothing falls through to a generic null-safe strategy. The class has no fields, so calls
 * share no state and can run in any order.
 */
package com.talbero.cargo.web;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.mobile.components.fieldgrid.UIFieldGrid;
import com.talbero.framework.mobile.components.varifield.UIVariField;
import com.talbero.framework.mobile.layout.MobileNullSafeLayoutStrategy;
import com.talbero.framework.mobile.layout.MobilePanel;
import com.talbero.framework.mobile.layout.generic.MobileGenericLayoutStrategy;
import com.talbero.framework.mobile.layout.multiplecolumns.MobileMutiColumnLayoutStrategy;
import com.talbero.framework.web.IMobileLayoutBean;
import com.talbero.framework.web.MobileFieldValueObject;

import java.util.List;
import java.util.Map;

import javax.faces.component.html.HtmlOutputText;

/**
 * Implements IMobileLayoutBean for cargo mobile screens. The form layout is chosen per call from
 * the grid's variform id alone.
 */
public class CargoMobileInventoryLayoutBean implements IMobileLayoutBean {
    /**
     * Matches the variform id with exact, case-sensitive String.equals in an else-if chain, so the
     * first equal literal wins. The literals are all distinct, so at most one branch can match.
     * The grid and its variform id must be non-null, because getVariformId().equals is called on
     * them directly. For example, "MCRG018" passes every earlier test, matches at the MCRG018
     * branch and gets a two-field layout. "mcrg018" matches nothing and gets the generic layout.
     */
    @Override
    public com.talbero.framework.mobile.layout.MobilePanel getFormLayoutStrategy(
            Map<MetafieldId, MobileFieldValueObject> inMetafieldMap,
            UIFieldGrid inUIFieldGrid) {

        // getVariformId() is called again in every else-if test rather than once. An id near the
        // end of the chain, or an unknown one, is therefore fetched and compared once per branch
        // before it is resolved.
        if (inUIFieldGrid.getVariformId().equals("MCRG002")) {

            // A fresh strategy is built on every call, so what is registered here never carries
            // over to later forms or other screens.
            MobileMutiColumnLayoutStrategy layoutStrategy = new MobileMutiColumnLayoutStrategy();
            // Five fields, starting with the service order id. MCRG020 and MCRG026 use the same
            // service order and unit ids in a different order and subset.
            MetafieldId[] labelfields = {CargoMobileGuiMetafield.MC_SERVICE_ORDER_ID, CargoMobileGuiMetafield.MC_UNIT_ID,
                    CargoMobileGuiMetafield.MC_BL_NBR, CargoMobileGuiMetafield.MC_BL_ITEM_NBR,
                    CargoMobileGuiMetafield.MC_CARGO_LOT_ID};
            // The first argument is the literal 1 in every branch of this method. Its meaning lies
            // in the strategy class, so keep it unchanged unless that class is changed with it.
            layoutStrategy.addLayoutStrategy(1, labelfields);
            // The strategy's result goes straight back to the caller. No branch adds anything to
            // the map or grid before or after this call.
            return layoutStrategy.layout(inMetafieldMap, inUIFieldGrid);


        } else

            if (inUIFieldGrid.getVariformId().equals("MCRG003")) {

                // Eleven fields, keyed by unit id and ending with the damages button. MCRG009,
                // MCRG013, MCRG017 and MCRG023 share the ten fields after the first one but start
                // with a rail or vessel visit reference instead.
                MetafieldId[] labelfields = {CargoMobileGuiMetafield.MC_UNIT_ID, CargoMobileGuiMetafield.MC_BL_NBR,
                        CargoMobileGuiMetafield.MC_BL_ITEM_NBR, CargoMobileGuiMetafield.MC_CARGO_LOT_ID,
                        CargoMobileGuiMetafield.MC_CARGO_COMMODITY, CargoMobileGuiMetafield.MC_PRODUCT,
                        CargoMobileGuiMetafield.MC_PACKAGE, CargoMobileGuiMetafield.MC_DAMAGE_SEVERITY,
                        CargoMobileGuiMetafield.MC_CARGO_LOT_POSITION, CargoMobileGuiMetafield.MC_CARGO_LOT_QUANTITY,
                        CargoMobileGuiMetafield.MC_DAMAGES_BUTTON};
                // This branch and all later ones create the strategy after the array, which is the
                // reverse of the MCRG002 branch. The two orders behave the same because the array
                // does not depend on the strategy.
                MobileMutiColumnLayoutStrategy layoutStrategy = new MobileMutiColumnLayoutStrategy();
                layoutStrategy.addLayoutStrategy(1, labelfields);
                return layoutStrategy.layout(inMetafieldMap, inUIFieldGrid);
            } else if (inUIFieldGrid.getVariformId().equals("MCRG004")) {
                // Three fields: vessel visit, bill of lading and cargo lot. MCRG016 builds an
                // identical array in a separate literal, so changing one screen's layout needs
                // both edits if they are meant to stay alike.
                MetafieldId[] labelfields = {CargoMobileGuiMetafield.MC_VESSEL_VISIT_REF, CargoMobileGuiMetafield.MC_BL_NBR,
                        CargoMobileGuiMetafield.MC_CARGO_LOT_ID};
                MobileMutiColumnLayoutStrategy layoutStrategy = new MobileMutiColumnLayoutStrategy();
                layoutStrategy.addLayoutStrategy(1, labelfields);
                return layoutStrategy.layout(inMetafieldMap, inUIFieldGrid);
            } else if (inUIFieldGrid.getVariformId().equals("MCRG005")) {
                // Ten fields. This matches the MCRG017 and MCRG023 lists except that it has no
                // damages button at the end.
                MetafieldId[] labelfields = {CargoMobileGuiMetafield.MC_VESSEL_VISIT_REF, CargoMobileGuiMetafield.MC_BL_NBR,
                        CargoMobileGuiMetafield.MC_BL_ITEM_NBR, CargoMobileGuiMetafield.MC_CARGO_LOT_ID,
                        CargoMobileGuiMetafield.MC_CARGO_COMMODITY, CargoMobileGuiMetafield.MC_PRODUCT,
                        CargoMobileGuiMetafield.MC_PACKAGE, CargoMobileGuiMetafield.MC_DAMAGE_SEVERITY,
                        CargoMobileGuiMetafield.MC_CARGO_LOT_POSITION, CargoMobileGuiMetafield.MC_CARGO_LOT_QUANTITY};
                MobileMutiColumnLayoutStrategy layoutStrategy = new MobileMutiColumnLayoutStrategy();
                layoutStrategy.addLayoutStrategy(1, labelfields);
                return layoutStrategy.layout(inMetafieldMap, inUIFieldGrid);
            }

        else if (inUIFieldGrid.getVariformId().equals("MCRGSearchForTruckUnLoad")) {
            // Two fields, truck licence then bill of lading. MCRGMatchingCargo uses the same pair
            // in the same order.
            MetafieldId[] labelfields = {CargoMobileGuiMetafield.MC_TRUCK_LICENSE, CargoMobileGuiMetafield.MC_BL_NBR};
            MobileMutiColumnLayoutStrategy layoutStrategy = new MobileMutiColumnLayoutStrategy();
            layoutStrategy.addLayoutStrategy(1, labelfields);
            return layoutStrategy.layout(inMetafieldMap, inUIFieldGrid);

        } else if (inUIFieldGrid.getVariformId().equals("MCRGUnLoadFromTruck")) {

            // Seven fields. The vessel visit reference and MC_STR_TRAN_IS_DIRECT sit between the
            // bill of lading and the item number, and MC_B_A_C_K_UN_LOAD comes last.
            // MCRGLoadOnTruck has the same last field but puts the delivery order second.
            MetafieldId[] labelfields = {CargoMobileGuiMetafield.MC_TRUCK_LICENSE, CargoMobileGuiMetafield.MC_BL_NBR,
                    CargoMobileGuiMetafield.MC_VESSEL_VISIT_REF, CargoMobileGuiMetafield.MC_STR_TRAN_IS_DIRECT,
                    CargoMobileGuiMetafield.MC_BL_ITEM_NBR, CargoMobileGuiMetafield.MC_CARGO_LOT_ID,
                    CargoMobileGuiMetafield.MC_B_A_C_K_UN_LOAD};
            MobileMutiColumnLayoutStrategy layoutStrategy = new MobileMutiColumnLayoutStrategy();
            layoutStrategy.addLayoutStrategy(1, labelfields);
            return layoutStrategy.layout(inMetafieldMap, inUIFieldGrid);
        }


        else if (inUIFieldGrid.getVariformId().equals("MCRG008")) {
            // Four fields, with the rail car id after the rail visit reference. MCRG012 repeats
            // this exact array.
            MetafieldId[] labelfields = {CargoMobileGuiMetafield.MC_RAIL_VISIT_REF, CargoMobileGuiMetafield.MC_RAIL_CAR_ID,
                    CargoMobileGuiMetafield.MC_BL_NBR, CargoMobileGuiMetafield.MC_CARGO_LOT_ID};
            MobileMutiColumnLayoutStrategy layoutStrategy = new MobileMutiColumnLayoutStrategy();
            layoutStrategy.addLayoutStrategy(1, labelfields);
            return layoutStrategy.layout(inMetafieldMap, inUIFieldGrid);
        }


        else if (inUIFieldGrid.getVariformId().equals("MCRG009")) {
            // Eleven fields, the same as MCRG013. It differs from the MCRG003 list only in the
            // first field, which is the rail visit reference.
            MetafieldId[] labelfields = {CargoMobileGuiMetafield.MC_RAIL_VISIT_REF, CargoMobileGuiMetafield.MC_BL_NBR,
                    CargoMobileGuiMetafield.MC_BL_ITEM_NBR, CargoMobileGuiMetafield.MC_CARGO_LOT_ID,
                    CargoMobileGuiMetafield.MC_CARGO_COMMODITY, CargoMobileGuiMetafield.MC_PRODUCT,
                    CargoMobileGuiMetafield.MC_PACKAGE, CargoMobileGuiMetafield.MC_DAMAGE_SEVERITY,
                    CargoMobileGuiMetafield.MC_CARGO_LOT_POSITION, CargoMobileGuiMetafield.MC_CARGO_LOT_QUANTITY,
                    CargoMobileGuiMetafield.MC_DAMAGES_BUTTON};
            MobileMutiColumnLayoutStrategy layoutStrategy = new MobileMutiColumnLayoutStrategy();
            layoutStrategy.addLayoutStrategy(1, labelfields);
            return layoutStrategy.layout(inMetafieldMap, inUIFieldGrid);
        }


        else if (inUIFieldGrid.getVariformId().equals("MCRG010")) {
            // Two fields, rail visit then bill of lading. MCRG014 repeats this pair.
            MetafieldId[] labelfields = {CargoMobileGuiMetafield.MC_RAIL_VISIT_REF, CargoMobileGuiMetafield.MC_BL_NBR};
            MobileMutiColumnLayoutStrategy layoutStrategy = new MobileMutiColumnLayoutStrategy();
            layoutStrategy.addLayoutStrategy(1, labelfields);
            return layoutStrategy.layout(inMetafieldMap, inUIFieldGrid);
        }


        else if (inUIFieldGrid.getVariformId().equals("MCRG012")) {
            // Same four fields in the same order as the MCRG008 branch, declared separately.
            MetafieldId[] labelfields = {CargoMobileGuiMetafield.MC_RAIL_VISIT_REF, CargoMobileGuiMetafield.MC_RAIL_CAR_ID,
                    CargoMobileGuiMetafield.MC_BL_NBR, CargoMobileGuiMetafield.MC_CARGO_LOT_ID};
            MobileMutiColumnLayoutStrategy layoutStrategy = new MobileMutiColumnLayoutStrategy();
            layoutStrategy.addLayoutStrategy(1, labelfields);
            return layoutStrategy.layout(inMetafieldMap, inUIFieldGrid);
        }


        else if (inUIFieldGrid.getVariformId().equals("MCRG013")) {
            // Same eleven fields as MCRG009, declared separately.
            MetafieldId[] labelfields = {CargoMobileGuiMetafield.MC_RAIL_VISIT_REF, CargoMobileGuiMetafield.MC_BL_NBR,
                    CargoMobileGuiMetafield.MC_BL_ITEM_NBR, CargoMobileGuiMetafield.MC_CARGO_LOT_ID,
                    CargoMobileGuiMetafield.MC_CARGO_COMMODITY, CargoMobileGuiMetafield.MC_PRODUCT,
                    CargoMobileGuiMetafield.MC_PACKAGE, CargoMobileGuiMetafield.MC_DAMAGE_SEVERITY,
                    CargoMobileGuiMetafield.MC_CARGO_LOT_POSITION, CargoMobileGuiMetafield.MC_CARGO_LOT_QUANTITY,
                    CargoMobileGuiMetafield.MC_DAMAGES_BUTTON};
            MobileMutiColumnLayoutStrategy layoutStrategy = new MobileMutiColumnLayoutStrategy();
            layoutStrategy.addLayoutStrategy(1, labelfields);
            return layoutStrategy.layout(inMetafieldMap, inUIFieldGrid);
        } else if (inUIFieldGrid.getVariformId().equals("MCRG014")) {
            // Same two fields as MCRG010, declared separately.
            MetafieldId[] labelfields = {CargoMobileGuiMetafield.MC_RAIL_VISIT_REF, CargoMobileGuiMetafield.MC_BL_NBR};
            MobileMutiColumnLayoutStrategy layoutStrategy = new MobileMutiColumnLayoutStrategy();
            layoutStrategy.addLayoutStrategy(1, labelfields);
            return layoutStrategy.layout(inMetafieldMap, inUIFieldGrid);
        }


        else if (inUIFieldGrid.getVariformId().equals("MCRG016")) {
            // Same three fields as MCRG004, declared separately.
            MetafieldId[] labelfields = {CargoMobileGuiMetafield.MC_VESSEL_VISIT_REF, CargoMobileGuiMetafield.MC_BL_NBR,
                    CargoMobileGuiMetafield.MC_CARGO_LOT_ID};
            MobileMutiColumnLayoutStrategy layoutStrategy = new MobileMutiColumnLayoutStrategy();
            layoutStrategy.addLayoutStrategy(1, labelfields);
            return layoutStrategy.layout(inMetafieldMap, inUIFieldGrid);
        } else if (inUIFieldGrid.getVariformId().equals("MCRG017")) {
            // Eleven fields keyed by vessel visit, identical to the MCRG023 array. It is MCRG005's
            // list plus the damages button.
            MetafieldId[] labelfields = {CargoMobileGuiMetafield.MC_VESSEL_VISIT_REF, CargoMobileGuiMetafield.MC_BL_NBR,
                    CargoMobileGuiMetafield.MC_BL_ITEM_NBR, CargoMobileGuiMetafield.MC_CARGO_LOT_ID,
                    CargoMobileGuiMetafield.MC_CARGO_COMMODITY, CargoMobileGuiMetafield.MC_PRODUCT,
                    CargoMobileGuiMetafield.MC_PACKAGE, CargoMobileGuiMetafield.MC_DAMAGE_SEVERITY,
                    CargoMobileGuiMetafield.MC_CARGO_LOT_POSITION, CargoMobileGuiMetafield.MC_CARGO_LOT_QUANTITY,
                    CargoMobileGuiMetafield.MC_DAMAGES_BUTTON};
            MobileMutiColumnLayoutStrategy layoutStrategy = new MobileMutiColumnLayoutStrategy();
            layoutStrategy.addLayoutStrategy(1, labelfields);
            return layoutStrategy.layout(inMetafieldMap, inUIFieldGrid);
        } else if (inUIFieldGrid.getVariformId().equals("MCRG018")) {
            // Two fields, vessel visit then bill of lading. MCRG022 repeats this pair.
            MetafieldId[] labelfields = {CargoMobileGuiMetafield.MC_VESSEL_VISIT_REF, CargoMobileGuiMetafield.MC_BL_NBR};
            MobileMutiColumnLayoutStrategy layoutStrategy = new MobileMutiColumnLayoutStrategy();
            layoutStrategy.addLayoutStrategy(1, labelfields);
            return layoutStrategy.layout(inMetafieldMap, inUIFieldGrid);
        }


        else if (inUIFieldGrid.getVariformId().equals("MCRGValidateUnLoad")) {
            // Nine fields. This list uses MC_COMMODITY, not MC_CARGO_COMMODITY as the vessel and
            // rail lists do, and it has no package or damage-severity fields. MCRGValidateLoad is
            // the same list with the delivery order inserted second.
            MetafieldId[] labelfields = {CargoMobileGuiMetafield.MC_TRUCK_LICENSE, CargoMobileGuiMetafield.MC_BL_NBR,
                    CargoMobileGuiMetafield.MC_BL_ITEM_NBR, CargoMobileGuiMetafield.MC_CARGO_LOT_ID,
                    CargoMobileGuiMetafield.MC_COMMODITY, CargoMobileGuiMetafield.MC_PRODUCT,
                    CargoMobileGuiMetafield.MC_CARGO_LOT_POSITION, CargoMobileGuiMetafield.MC_CARGO_LOT_QUANTITY,
                    CargoMobileGuiMetafield.MC_DAMAGES_BUTTON};
            MobileMutiColumnLayoutStrategy layoutStrategy = new MobileMutiColumnLayoutStrategy();
            layoutStrategy.addLayoutStrategy(1, labelfields);
            return layoutStrategy.layout(inMetafieldMap, inUIFieldGrid);
        } else if (inUIFieldGrid.getVariformId().equals("MCRGMatchingCargo")) {
            // Same truck licence and bill of lading pair as MCRGSearchForTruckUnLoad.
            MetafieldId[] labelfields = {CargoMobileGuiMetafield.MC_TRUCK_LICENSE, CargoMobileGuiMetafield.MC_BL_NBR};
            MobileMutiColumnLayoutStrategy layoutStrategy = new MobileMutiColumnLayoutStrategy();
            layoutStrategy.addLayoutStrategy(1, labelfields);
            return layoutStrategy.layout(inMetafieldMap, inUIFieldGrid);
        } else if (inUIFieldGrid.getVariformId().equals("MCRG020")) {

            // Two fields with the unit id before the service order id, the opposite of their order
            // in the MCRG002 list.
            MetafieldId[] labelfields = {CargoMobileGuiMetafield.MC_UNIT_ID, CargoMobileGuiMetafield.MC_SERVICE_ORDER_ID};
            MobileMutiColumnLayoutStrategy layoutStrategy = new MobileMutiColumnLayoutStrategy();
            layoutStrategy.addLayoutStrategy(1, labelfields);
            return layoutStrategy.layout(inMetafieldMap, inUIFieldGrid);
        } else if (inUIFieldGrid.getVariformId().equals("MCRG022")) {
            // Same vessel visit and bill of lading pair as MCRG018.
            MetafieldId[] labelfields = {CargoMobileGuiMetafield.MC_VESSEL_VISIT_REF, CargoMobileGuiMetafield.MC_BL_NBR};
            MobileMutiColumnLayoutStrategy layoutStrategy = new MobileMutiColumnLayoutStrategy();
            layoutStrategy.addLayoutStrategy(1, labelfields);
            return layoutStrategy.layout(inMetafieldMap, inUIFieldGrid);
        }


        else if (inUIFieldGrid.getVariformId().equals("MCRG023")) {
            // Eleven fields identical to the MCRG017 array.
            MetafieldId[] labelfields = {CargoMobileGuiMetafield.MC_VESSEL_VISIT_REF, CargoMobileGuiMetafield.MC_BL_NBR,
                    CargoMobileGuiMetafield.MC_BL_ITEM_NBR, CargoMobileGuiMetafield.MC_CARGO_LOT_ID,
                    CargoMobileGuiMetafield.MC_CARGO_COMMODITY, CargoMobileGuiMetafield.MC_PRODUCT,
                    CargoMobileGuiMetafield.MC_PACKAGE, CargoMobileGuiMetafield.MC_DAMAGE_SEVERITY,
                    CargoMobileGuiMetafield.MC_CARGO_LOT_POSITION, CargoMobileGuiMetafield.MC_CARGO_LOT_QUANTITY,
                    CargoMobileGuiMetafield.MC_DAMAGES_BUTTON};
            MobileMutiColumnLayoutStrategy layoutStrategy = new MobileMutiColumnLayoutStrategy();
            layoutStrategy.addLayoutStrategy(1, labelfields);
            return layoutStrategy.layout(inMetafieldMap, inUIFieldGrid);
        } else if (inUIFieldGrid.getVariformId().equals("MCRG024")) {
            // Four fields. This is the only list here that uses MC_BL_ITEM_SEQ_NBR in place of
            // MC_BL_ITEM_NBR.
            MetafieldId[] labelfields = {CargoMobileGuiMetafield.MC_UNIT_ID, CargoMobileGuiMetafield.MC_BL_NBR,
                    CargoMobileGuiMetafield.MC_BL_ITEM_SEQ_NBR, CargoMobileGuiMetafield.MC_CARGO_LOT_ID};
            MobileMutiColumnLayoutStrategy layoutStrategy = new MobileMutiColumnLayoutStrategy();
            layoutStrategy.addLayoutStrategy(1, labelfields);
            return layoutStrategy.layout(inMetafieldMap, inUIFieldGrid);
        } else if (inUIFieldGrid.getVariformId().equals("MCRG025")) {

            // Twelve fields. It is the MCRG003 list with MC_IS_CONTAINER_EMPTY inserted just
            // before the damages button, which stays last.
            MetafieldId[] labelfields = {CargoMobileGuiMetafield.MC_UNIT_ID, CargoMobileGuiMetafield.MC_BL_NBR,
                    CargoMobileGuiMetafield.MC_BL_ITEM_NBR, CargoMobileGuiMetafield.MC_CARGO_LOT_ID,
                    CargoMobileGuiMetafield.MC_CARGO_COMMODITY, CargoMobileGuiMetafield.MC_PRODUCT,
                    CargoMobileGuiMetafield.MC_PACKAGE, CargoMobileGuiMetafield.MC_DAMAGE_SEVERITY,
                    CargoMobileGuiMetafield.MC_CARGO_LOT_POSITION, CargoMobileGuiMetafield.MC_CARGO_LOT_QUANTITY,
                    CargoMobileGuiMetafield.MC_IS_CONTAINER_EMPTY, CargoMobileGuiMetafield.MC_DAMAGES_BUTTON};
            MobileMutiColumnLayoutStrategy layoutStrategy = new MobileMutiColumnLayoutStrategy();
            layoutStrategy.addLayoutStrategy(1, labelfields);
            return layoutStrategy.layout(inMetafieldMap, inUIFieldGrid);
        } else if (inUIFieldGrid.getVariformId().equals("MCRGSearchForTruckLoad")) {
            // Three fields. This is the only search list here that carries the delivery order,
            // placed after the truck licence and the bill of lading.
            MetafieldId[] labelfields = {CargoMobileGuiMetafield.MC_TRUCK_LICENSE, CargoMobileGuiMetafield.MC_BL_NBR, CargoMobileGuiMetafield.MC_DELIVERY_ORDER};
            MobileMutiColumnLayoutStrategy layoutStrategy = new MobileMutiColumnLayoutStrategy();
            layoutStrategy.addLayoutStrategy(1, labelfields);
            return layoutStrategy.layout(inMetafieldMap, inUIFieldGrid);
        } else if (inUIFieldGrid.getVariformId().equals("MCRGLoadOnTruck")) {
            // Seven fields. The delivery order comes second, and MC_STR_TRAN_IS_DIRECT and
            // MC_B_A_C_K_UN_LOAD follow the cargo lot id. In the unload-from-truck list those two
            // are split by the item fields.
            MetafieldId[] labelfields = {CargoMobileGuiMetafield.MC_TRUCK_LICENSE, CargoMobileGuiMetafield.MC_DELIVERY_ORDER,
                    CargoMobileGuiMetafield.MC_BL_NBR, CargoMobileGuiMetafield.MC_BL_ITEM_NBR,
                    CargoMobileGuiMetafield.MC_CARGO_LOT_ID, CargoMobileGuiMetafield.MC_STR_TRAN_IS_DIRECT,
                    CargoMobileGuiMetafield.MC_B_A_C_K_UN_LOAD
            };
            MobileMutiColumnLayoutStrategy layoutStrategy = new MobileMutiColumnLayoutStrategy();
            layoutStrategy.addLayoutStrategy(1, labelfields);
            return layoutStrategy.layout(inMetafieldMap, inUIFieldGrid);
        } else if (inUIFieldGrid.getVariformId().equals("MCRGValidateLoad")) {
            // Ten fields. It is the MCRGValidateUnLoad list with MC_DELIVERY_ORDER in second
            // place, and it also uses MC_COMMODITY.
            MetafieldId[] labelfields = {CargoMobileGuiMetafield.MC_TRUCK_LICENSE, CargoMobileGuiMetafield.MC_DELIVERY_ORDER,
                    CargoMobileGuiMetafield.MC_BL_NBR, CargoMobileGuiMetafield.MC_BL_ITEM_NBR,
                    CargoMobileGuiMetafield.MC_CARGO_LOT_ID, CargoMobileGuiMetafield.MC_COMMODITY,
                    CargoMobileGuiMetafield.MC_PRODUCT, CargoMobileGuiMetafield.MC_CARGO_LOT_POSITION,
                    CargoMobileGuiMetafield.MC_CARGO_LOT_QUANTITY, CargoMobileGuiMetafield.MC_DAMAGES_BUTTON
            };
            MobileMutiColumnLayoutStrategy layoutStrategy = new MobileMutiColumnLayoutStrategy();
            layoutStrategy.addLayoutStrategy(1, labelfields);
            return layoutStrategy.layout(inMetafieldMap, inUIFieldGrid);
        } else if (inUIFieldGrid.getVariformId().equals("MCRGMatchingCargoToLoad")) {
            // Two fields with the delivery order first. The matching-cargo-for-unload screen uses
            // the truck licence in that place.
            MetafieldId[] labelfields = {CargoMobileGuiMetafield.MC_DELIVERY_ORDER, CargoMobileGuiMetafield.MC_BL_NBR};
            MobileMutiColumnLayoutStrategy layoutStrategy = new MobileMutiColumnLayoutStrategy();
            layoutStrategy.addLayoutStrategy(1, labelfields);
            return layoutStrategy.layout(inMetafieldMap, inUIFieldGrid);
        } else if (inUIFieldGrid.getVariformId().equals("MCRG026")) {
            // Three fields: unit id, bill of lading, then service order id.
            MetafieldId[] labelfields = {CargoMobileGuiMetafield.MC_UNIT_ID, CargoMobileGuiMetafield.MC_BL_NBR,
                    CargoMobileGuiMetafield.MC_SERVICE_ORDER_ID};
            MobileMutiColumnLayoutStrategy layoutStrategy = new MobileMutiColumnLayoutStrategy();
            layoutStrategy.addLayoutStrategy(1, labelfields);
            return layoutStrategy.layout(inMetafieldMap, inUIFieldGrid);
        } else if (inUIFieldGrid.getVariformId().equals("MCRG029")) {
            // Four fields, starting with the cargo lot position. MCRecordDamageCargo and
            // MCSearchMoveCargo build identical arrays in their own literals.
            MetafieldId[] labelfields = {CargoMobileGuiMetafield.MC_CARGO_LOT_POSITION, CargoMobileGuiMetafield.MC_BL_NBR,
                    CargoMobileGuiMetafield.MC_CARGO_LOT_ID, CargoMobileGuiMetafield.MC_BL_ITEMS_MARKS};
            MobileMutiColumnLayoutStrategy layoutStrategy = new MobileMutiColumnLayoutStrategy();
            layoutStrategy.addLayoutStrategy(1, labelfields);
            return layoutStrategy.layout(inMetafieldMap, inUIFieldGrid);
        } else if (inUIFieldGrid.getVariformId().equals("MCRecordDamageCargo")) {
            // Same four fields as MCRG029, declared separately.
            MetafieldId[] labelfields = {CargoMobileGuiMetafield.MC_CARGO_LOT_POSITION, CargoMobileGuiMetafield.MC_BL_NBR,
                    CargoMobileGuiMetafield.MC_CARGO_LOT_ID, CargoMobileGuiMetafield.MC_BL_ITEMS_MARKS};
            MobileMutiColumnLayoutStrategy layoutStrategy = new MobileMutiColumnLayoutStrategy();
            layoutStrategy.addLayoutStrategy(1, labelfields);
            return layoutStrategy.layout(inMetafieldMap, inUIFieldGrid);
        } else if (inUIFieldGrid.getVariformId().equals("MCRG030")) {
            // Eleven fields. This is the only numbered list that carries MC_BL_ITEMS_MARKS as well
            // as the damages button. The marks sit between damage severity and lot position.
            MetafieldId[] labelfields = {CargoMobileGuiMetafield.MC_BL_NBR, CargoMobileGuiMetafield.MC_BL_ITEM_NBR,
                    CargoMobileGuiMetafield.MC_CARGO_LOT_ID, CargoMobileGuiMetafield.MC_CARGO_COMMODITY,
                    CargoMobileGuiMetafield.MC_PRODUCT, CargoMobileGuiMetafield.MC_PACKAGE,
                    CargoMobileGuiMetafield.MC_DAMAGE_SEVERITY, CargoMobileGuiMetafield.MC_BL_ITEMS_MARKS,
                    CargoMobileGuiMetafield.MC_CARGO_LOT_POSITION, CargoMobileGuiMetafield.MC_CARGO_LOT_QUANTITY,
                    CargoMobileGuiMetafield.MC_DAMAGES_BUTTON};
            MobileMutiColumnLayoutStrategy layoutStrategy = new MobileMutiColumnLayoutStrategy();
            layoutStrategy.addLayoutStrategy(1, labelfields);
            return layoutStrategy.layout(inMetafieldMap, inUIFieldGrid);
        }
        else if (inUIFieldGrid.getVariformId().equals("MCRGDamagesLoadOnTruck") ||
                inUIFieldGrid.getVariformId().equals("MCRGDamagesUnLoadFromTruck") ||
                inUIFieldGrid.getVariformId().equals("MCRGDamagesLoadToVessel") ||
                inUIFieldGrid.getVariformId().equals("MCRGDamagesUnLoadFromVessel") ||
                inUIFieldGrid.getVariformId().equals("MCRGDamagesLoadToRail") ||
                inUIFieldGrid.getVariformId().equals("MCRGDamagesUnLoadFromRail") ||
                inUIFieldGrid.getVariformId().equals("MCRGDamagesInspectCargo")) {
            // One eleven-field list serves seven damage variform ids, tested with || in the
            // condition above. It uses MC_QUANTITY and MC_COMMODITY plus two parallel groups of
            // damage quantity, type and severity, suffixed 1 and 2. Adding a new damage screen
            // here only needs another equals test in that condition.
            MetafieldId[] labelfields = {CargoMobileGuiMetafield.MC_CARGO_LOT_ID, CargoMobileGuiMetafield.MC_COMMODITY,
                    CargoMobileGuiMetafield.MC_PRODUCT, CargoMobileGuiMetafield.MC_PACKAGE,
                    CargoMobileGuiMetafield.MC_QUANTITY, CargoMobileGuiMetafield.MC_DAMAGE_QTY1,
                    CargoMobileGuiMetafield.MC_DAMAGE_TYPE1, CargoMobileGuiMetafield.MC_DAMAGE_SEVERITY1,
                    CargoMobileGuiMetafield.MC_DAMAGE_QTY2, CargoMobileGuiMetafield.MC_DAMAGE_TYPE2,
                    CargoMobileGuiMetafield.MC_DAMAGE_SEVERITY2};
            MobileMutiColumnLayoutStrategy layoutStrategy = new MobileMutiColumnLayoutStrategy();
            layoutStrategy.addLayoutStrategy(1, labelfields);
            return layoutStrategy.layout(inMetafieldMap, inUIFieldGrid);
        }


        else if (inUIFieldGrid.getVariformId().equals("MCValidateIdentifiedCargo")) {
            // Eleven fields. MC_CARGO_IDENTIFIED_LOT_ID is last, after the regular cargo lot id,
            // and this list has no damages button.
            MetafieldId[] labelfields = {CargoMobileGuiMetafield.MC_BL_NBR, CargoMobileGuiMetafield.MC_BL_ITEM_NBR,
                    CargoMobileGuiMetafield.MC_CARGO_LOT_ID, CargoMobileGuiMetafield.MC_CARGO_COMMODITY,
                    CargoMobileGuiMetafield.MC_PRODUCT,CargoMobileGuiMetafield.MC_PACKAGE,
                    CargoMobileGuiMetafield.MC_BL_ITEMS_MARKS,CargoMobileGuiMetafield.MC_DAMAGE_SEVERITY,
                    CargoMobileGuiMetafield.MC_CARGO_LOT_POSITION,CargoMobileGuiMetafield.MC_CARGO_LOT_QUANTITY,
                    CargoMobileGuiMetafield.MC_CARGO_IDENTIFIED_LOT_ID
            };
            MobileMutiColumnLayoutStrategy layoutStrategy = new MobileMutiColumnLayoutStrategy();
            layoutStrategy.addLayoutStrategy(1, labelfields);
            return layoutStrategy.layout(inMetafieldMap, inUIFieldGrid);
        }


        else if (inUIFieldGrid.getVariformId().equals("MCSearchMoveCargo")) {
            // Same four fields as MCRG029 and MCRecordDamageCargo, declared separately.
            MetafieldId[] labelfields = {CargoMobileGuiMetafield.MC_CARGO_LOT_POSITION, CargoMobileGuiMetafield.MC_BL_NBR,
                    CargoMobileGuiMetafield.MC_CARGO_LOT_ID,CargoMobileGuiMetafield.MC_BL_ITEMS_MARKS};

            MobileMutiColumnLayoutStrategy layoutStrategy = new MobileMutiColumnLayoutStrategy();
            layoutStrategy.addLayoutStrategy(1, labelfields);
            return layoutStrategy.layout(inMetafieldMap, inUIFieldGrid);
        }


        else if (inUIFieldGrid.getVariformId().equals("MCMoveCargo")) {
            // Two fields, quantity before position. The trailing comma inside the braces is legal
            // in a Java array initializer and adds no element.
            MetafieldId[] labelfields = {CargoMobileGuiMetafield.MC_CARGO_LOT_QUANTITY,CargoMobileGuiMetafield.MC_CARGO_LOT_POSITION,};

            MobileMutiColumnLayoutStrategy layoutStrategy = new MobileMutiColumnLayoutStrategy();
            layoutStrategy.addLayoutStrategy(1, labelfields);
            return layoutStrategy.layout(inMetafieldMap, inUIFieldGrid);
        }

        // Reached only when no literal above equals the id, including ids that differ only in
        // letter case. The strategy is held as MobileNullSafeLayoutStrategy, the type that
        // declares the layout call used below.
        MobileNullSafeLayoutStrategy layoutStrategy = new MobileGenericLayoutStrategy();
        // Receives the same map and grid as the matched branches, so an unknown screen still gets
        // a layout instead of an error.
        return layoutStrategy.layout(inMetafieldMap, inUIFieldGrid);
    }

    private static MobileMutiColumnLayoutStrategy setMobileLabelFontAsBold(final MetafieldId[] inFields) {
        MobileMutiColumnLayoutStrategy multiColumn = new MobileMutiColumnLayoutStrategy() {
            @Override
            protected MobilePanel safeFormLayout(Map<String, UIVariField> inOrderedFormWidgets) {
                for (MetafieldId field : inFields) {
                    UIVariField uifield = inOrderedFormWidgets.get(field);
                    if (!uifield.getChildren().isEmpty()) {
                        if (uifield.getChildren().get(0) instanceof HtmlOutputText) {
                            HtmlOutputText outputText = (HtmlOutputText) uifield.getChildren().get(0);
                            outputText.setStyle("font-weight:bold");
                        }
                    }
                }
                return super.safeFormLayout(inOrderedFormWidgets);
            }
        };
        return multiColumn;
    }

    @Override
    public List getPageLayoutStrategy(String inPageId, List inVariformNames) {
        return null;
    }

}

/*
 * Chooses how cargo mobile forms are laid out. Variform MCRG004 gets a multi-column strategy
 * holding the vessel visit, bill of lading number and lot id fields, the same three values the
 * finder action reads, under key 1. Every other variform falls back to a two-column layout, and no
 * page layout strategy is supplied.
 */
package com.talbero.cargo.web;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.mobile.components.fieldgrid.UIFieldGrid;
import com.talbero.framework.mobile.layout.MobileNullSafeLayoutStrategy;
import com.talbero.framework.mobile.layout.MobilePanel;
import com.talbero.framework.mobile.layout.multiplecolumns.MobileMutiColumnLayoutStrategy;
import com.talbero.framework.mobile.layout.twocolumns.MobileTwoColumnLayoutStrategy;
import com.talbero.framework.web.IMobileLayoutBean;
import com.talbero.framework.web.MobileFieldValueObject;

import java.util.List;
import java.util.Map;

/**
 * To place FieldElements in the Screens.
 */
@SuppressWarnings("unchecked")
public class CargoMobileVesselLayoutBean implements IMobileLayoutBean{

    @Override
    public MobilePanel getFormLayoutStrategy(Map<MetafieldId, MobileFieldValueObject> inMetafieldMap,UIFieldGrid inUIFieldGrid) {
        // The literal is on the right, so a grid with a null variform id throws a
        // NullPointerException here.
        if (inUIFieldGrid.getVariformId().equals("MCRG004")) {
            MobileMutiColumnLayoutStrategy multiColumn = new MobileMutiColumnLayoutStrategy();
            // Fields not listed in this array get no place from this strategy call.
            MetafieldId[] fields = {CargoMobileGuiMetafield.MC_VESSEL_VISIT_REF, CargoMobileGuiMetafield.MC_BL_NBR,
                    CargoMobileGuiMetafield.MC_CARGO_LOT_ID};
            multiColumn.addLayoutStrategy(1, fields);

            return multiColumn.layout(inMetafieldMap, inUIFieldGrid);

        } else {
            // Any variform other than MCRG004, the lot form MCRG005 included, is laid out in two
            // columns.
            MobileNullSafeLayoutStrategy strategy = new MobileTwoColumnLayoutStrategy();
            return strategy.layout(inMetafieldMap, inUIFieldGrid);
        }
    }

    @Override
    public List getPageLayoutStrategy(String inPageId, List inVariformNames) {
        // Returns null for every page id and form list.
        return null;
    }
}

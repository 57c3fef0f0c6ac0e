/*
 * Fills the program data of variform MCRG005 with the stored values of one cargo lot.
 * populateProgramDataFromDB loads the lot by its gkey as a ValueObject of
 * CargoLotFields.getCargoLotFields(), then walks the form's CREATE field list and asks
 * getFieldValue for each field. getFieldValue turns a mobile field id into a cargo metafield
 * through the static map and reads it from the loaded values, falling back to a parent array field
 * indexed by the id's last digit. The map is filled once when the class loads and only read after
 * that.
 */
package com.talbero.cargo.web;

import com.talbero.cargo.CargoLotFields;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.mobile.configuration.N4MobileUtil;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.presentation.variforms.providers.FormProvider;
import com.talbero.framework.query.presentation.QueryUtils;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.web.context.WebRequestContext;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CargoMobilePopulator implements ICargoMobilePopulator {

//mapping between CargoMobileGuiMetafield and cargo metafields
    private static final Map<MetafieldId, MetafieldId> MOBILE_FIELDS_MAP = new HashMap<MetafieldId, MetafieldId>();

    static {
          // Keys are mobile GUI ids and values are cargo lot ids; any form field whose id is
          // missing here gets null from getFieldValue and is skipped.
          MOBILE_FIELDS_MAP.put(CargoMobileGuiMetafield.MC_VESSEL_VISIT_REF, CargoLotFields.CRG_LOT_BL_CV_ID);
          MOBILE_FIELDS_MAP.put(CargoMobileGuiMetafield.MC_BL_NBR, CargoLotFields.CRG_LOT_BL_ID);
          MOBILE_FIELDS_MAP.put(CargoMobileGuiMetafield.MC_BL_ITEM_NBR, CargoLotFields.CRG_LOT_BL_ITEM_NBR);
          MOBILE_FIELDS_MAP.put(CargoMobileGuiMetafield.MC_CARGO_LOT_ID, InventoryCargoField.LOT_ID);
          MOBILE_FIELDS_MAP.put(CargoMobileGuiMetafield.MC_CARGO_COMMODITY, CargoLotFields.CRG_LOT_BL_ITEM_COMMODITY);
          MOBILE_FIELDS_MAP.put(CargoMobileGuiMetafield.MC_PRODUCT, CargoLotFields.CRG_LOT_BL_ITEM_PRODUCT);
          MOBILE_FIELDS_MAP.put(CargoMobileGuiMetafield.MC_PACKAGE, CargoLotFields.CRG_LOT_BL_ITEM_PACKAGE);
          MOBILE_FIELDS_MAP.put(CargoMobileGuiMetafield.MC_CARGO_LOT_POSITION, CargoLotFields.LOT_POSITION);
          MOBILE_FIELDS_MAP.put(CargoMobileGuiMetafield.MC_CARGO_LOT_QUANTITY, CargoLotFields.LOT_QUANTITY);
    }

    @Override
    public void populateProgramDataFromDB(WebRequestContext inContext, Serializable inLotGkey, final Map<String, FieldChanges> inOutProgramData) {
        // The lot must be loaded before the form is filled, since every field value is read from
        // this ValueObject.
        ValueObject lotValues = getCargoLotVao(inContext, inLotGkey);
        populateFormFields(inContext, "MCRG005", inOutProgramData, lotValues);
    }

    private ValueObject getCargoLotVao(WebRequestContext inContext, Serializable inLotGkey) {
        // Only the fields in CargoLotFields.getCargoLotFields() are retrieved, so a map target
        // outside that list reads as null.
        ValueObject lotValues = QueryUtils.retrieveValueObjectForEntity(inContext, "CargoLot", inLotGkey, CargoLotFields.getCargoLotFields());
        return lotValues;
    }

    private void populateFormFields(WebRequestContext inContext, String inVariformId, final Map<String, FieldChanges> inProgramData, ValueHolder inVao) {

        FormProvider formProvider = inContext.getFormProvider();
        Form form = formProvider.findForm(inContext, inVariformId, formProvider);
        FieldChanges fieldChanges = N4MobileUtil.getFieldChangesFromVarifom(inProgramData, inVariformId, true);
        // If the form is not found or no FieldChanges exist for it, the method returns without
        // writing anything and reports nothing.
        if (form != null && fieldChanges != null) {

            // Only fields listed for the CREATE action are considered; other fields of the form
            // are never filled.
            MetafieldIdList fields = form.getMetafieldIdList(FormAction.CREATE);
            for (MetafieldId mobileFieldId: fields) {
                FieldChange existing = fieldChanges.getFieldChange(mobileFieldId);
                Object value = getFieldValue(mobileFieldId, inVao);
                // A null value leaves any field change the user already made untouched rather than
                // clearing it.
                if (value == null)
                    continue;
                if (existing != null) {
                    // Keeping the existing prior value means the change still records what the
                    // field held before, with only its new value replaced by the database value.
                    fieldChanges.setFieldChange(mobileFieldId, existing.getPriorValue(), value);
                }   
                else if (value != null)
                {
                    fieldChanges.setFieldChange(mobileFieldId, value);
                }
                else  
                {
                    fieldChanges.removeFieldChange(mobileFieldId);
                }
                // Stores the same FieldChanges object under the form id after each write, so the
                // map holds it once at least one value was set.
                inProgramData.put(inVariformId, fieldChanges);
            }
        }
    }

    private Object getFieldValue(MetafieldId inMobileFieldId, ValueHolder inVao) {
        // Unmapped mobile ids return null here, before the value object is consulted.
        MetafieldId  metafieldId = getCargoMetafieldId(inMobileFieldId);
        if (metafieldId == null) {
            return null;
        }   

        Object value = inVao.getFieldValue(metafieldId);
        if (value != null) {
            return value;
        }   
        // Fall back to the parent field; the last digit of the mobile field id selects the array element (1-based)
        if (metafieldId.getMfidExcludeRightMostNode() != null) {
            value = inVao.getFieldValue(metafieldId.getMfidExcludeRightMostNode());
            if (value instanceof ValueHolder[]) {
                ValueHolder[] vaos = (ValueHolder[]) value;
                try {   
                    int vaoIndex = Integer.parseInt(inMobileFieldId.getFieldId().substring(inMobileFieldId.getFieldId().length() - 1));
                    // An index past the array length, such as 3 on a two-element array, yields
                    // null instead of throwing.
                    if (vaoIndex <= vaos.length) { 
                        ValueHolder vao = vaos[vaoIndex-1];
                        value = vao.getFieldValue(metafieldId.getMfidRightMostNode());
                    }   
                    else
                        value = null;
                }   
                catch(NumberFormatException e) {
                    // A mobile id whose last character is not a digit makes parseInt throw, and
                    // the field gets no value.
                    value = null;
                }   
            }   
            else if (value instanceof Serializable[]) {
                // For a plain Serializable array the element itself is the value; no right-most
                // node is read from it.
                Serializable[] vaos = (Serializable[]) value;
                try {   
                    int vaoIndex = Integer.parseInt(inMobileFieldId.getFieldId().substring(inMobileFieldId.getFieldId().length() - 1));
                    if (vaoIndex <= vaos.length) { 
                        value = vaos[vaoIndex-1];
                    }
                    else
                        value = null;
                }   
                catch(NumberFormatException e) {
                    value = null;
                }   
            }
        }   
        return value;
    }

    /**
     * @param inMobileFieldId - Mobile Field Id
     * @return Cargo Metafield corresponding to the Mobile Field.
     */
    public MetafieldId getCargoMetafieldId(MetafieldId inMobileFieldId) {
        // Returns null for any id not among the nine keys loaded in the static block.
        return MOBILE_FIELDS_MAP.get(inMobileFieldId);
    }

}

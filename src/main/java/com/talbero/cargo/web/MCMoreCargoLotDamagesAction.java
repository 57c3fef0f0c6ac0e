/*
 * Handles the more-damages button on the cargo lot damage form, which shows five damage slots at a
 * time. Pressing it swaps the form's field changes with a second set stored under the same form id
 * plus a suffix, so the page alternates between two pages of slots. On the first press that second
 * set does not exist yet, so it is built from the current form with its slots emptied and then
 * filled from the lot's stored damages beyond the fifth.
 */
package com.talbero.cargo.web;

import com.talbero.argo.web.ArgoMobileUtil;
import com.talbero.argo.web.IMobileAction;
import com.talbero.cargo.CargoBizMetafield;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.query.presentation.QueryUtils;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.web.context.WebRequestContext;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * When records damages then click more on damages,the damages data will be
 * later displayed when the page reflow completed.
 * 
 * 
 */
public class MCMoreCargoLotDamagesAction implements IMobileAction {

	/**
	 * This method does-
	 * 
	 * a. exchange damage data b. clear field changes of first recorded damages
	 */
	@Override
	@Nullable
	public MessageCollector executeAction(WebRequestContext inContext, String inPageId, List inVariformList, Map<String, FieldChanges> inProgramData, String inSrcButtonId) {

		// Any other button leaves the program data untouched; either way a new, empty response is
		// returned.
		if (inSrcButtonId != null && CargoMobileGuiMetafield.MC_CARGO_LOT_MORE_DAMAGES.getFieldId().equals(inSrcButtonId)) {
			
		
			exchangeDamages("MCRecordDamageCargoValidate", inProgramData,inContext);
			
		}
		return new BizResponse();
	}

	private void exchangeDamages(String inVariformId, Map<String, FieldChanges> inProgramData, WebRequestContext inContext) {

		// For example, MCRecordDamageCargoValidate becomes MCRecordDamageCargoValidate-1.
		String moreDamagesVariformId = getMoreDamagesVariformId(inVariformId);
		FieldChanges previousData = inProgramData.get(moreDamagesVariformId);
		FieldChanges activeData = inProgramData.get(inVariformId);
		// No stored second page means this is the first press; on later presses the stored set is
		// reused as is, so nothing is reloaded from the database.
		if (previousData == null) {
			// Add the current status into previous one
			previousData = new FieldChanges(activeData);
			// Removing all fifteen slot fields keeps the current page's entries from showing on
			// the new page; slots with no matching stored damage stay empty.
			previousData.removeFieldChange(CargoMobileGuiMetafield.MC_DAMAGE_TYPE1);
			previousData.removeFieldChange(CargoMobileGuiMetafield.MC_DAMAGE_SEVERITY1);
			previousData.removeFieldChange(CargoMobileGuiMetafield.MC_DAMAGE_DESCRIPTION1);
			previousData.removeFieldChange(CargoMobileGuiMetafield.MC_DAMAGE_TYPE2);
			previousData.removeFieldChange(CargoMobileGuiMetafield.MC_DAMAGE_SEVERITY2);
			previousData.removeFieldChange(CargoMobileGuiMetafield.MC_DAMAGE_DESCRIPTION2);
			previousData.removeFieldChange(CargoMobileGuiMetafield.MC_DAMAGE_TYPE3);
			previousData.removeFieldChange(CargoMobileGuiMetafield.MC_DAMAGE_SEVERITY3);
			previousData.removeFieldChange(CargoMobileGuiMetafield.MC_DAMAGE_DESCRIPTION3);
			previousData.removeFieldChange(CargoMobileGuiMetafield.MC_DAMAGE_TYPE4);
			previousData.removeFieldChange(CargoMobileGuiMetafield.MC_DAMAGE_SEVERITY4);
			previousData.removeFieldChange(CargoMobileGuiMetafield.MC_DAMAGE_DESCRIPTION4);
			previousData.removeFieldChange(CargoMobileGuiMetafield.MC_DAMAGE_TYPE5);
			previousData.removeFieldChange(CargoMobileGuiMetafield.MC_DAMAGE_SEVERITY5);
			previousData.removeFieldChange(CargoMobileGuiMetafield.MC_DAMAGE_DESCRIPTION5);
			
			// The active form must carry the lot key as a Long; the lot's damage list is then read
			// through the query layer.
			Long cargoLotGkey = (Long)activeData.getFieldChange(CargoGuiMetafield.LOT_GKEY).getNewValue();
			MetafieldIdList metafieldIds = new MetafieldIdList();
			metafieldIds.add(CargoBizMetafield.CARGO_DAMAGE_VAO);
			ValueObject lotValues = QueryUtils.retrieveValueObjectForEntity(inContext, "CargoLot", cargoLotGkey, metafieldIds);

			ValueObject[] damages = (ValueObject[]) lotValues.getFieldValue(CargoBizMetafield.CARGO_DAMAGE_VAO);
			MetafieldId cargoDamageTypeId = MetafieldIdFactory.getCompoundMetafieldId(InventoryCargoField.CRGDMG_DMGS, CargoGuiMetafield.CRGDMGTYP_ID);
			MetafieldId cargoDamageTypeGkey = MetafieldIdFactory.getCompoundMetafieldId(InventoryCargoField.CRGDMG_DMGS, InventoryCargoField.CRGDMGTYP_GKEY);
			if(damages != null){
				// Stored damages at indexes 5 to 9 fill slots 1 to 5, so the new page continues
				// from the sixth damage; for a lot with seven damages, damages[5] and damages[6]
				// fill slots 1 and 2 and slots 3 to 5 stay empty. Damages past the tenth are not
				// shown.
				if(damages.length > 5){
					setDamageToPreviousData(damages[5],previousData,CargoMobileGuiMetafield.MC_DAMAGE_TYPE1,CargoMobileGuiMetafield.MC_DAMAGE_SEVERITY1,CargoMobileGuiMetafield.MC_DAMAGE_DESCRIPTION1);
				}
				if(damages.length > 6){
					setDamageToPreviousData(damages[6],previousData,CargoMobileGuiMetafield.MC_DAMAGE_TYPE2,CargoMobileGuiMetafield.MC_DAMAGE_SEVERITY2,CargoMobileGuiMetafield.MC_DAMAGE_DESCRIPTION2);
				}
				if(damages.length > 7){
					setDamageToPreviousData(damages[7],previousData,CargoMobileGuiMetafield.MC_DAMAGE_TYPE3,CargoMobileGuiMetafield.MC_DAMAGE_SEVERITY3,CargoMobileGuiMetafield.MC_DAMAGE_DESCRIPTION3);
				}
				if(damages.length > 8){
					setDamageToPreviousData(damages[8],previousData,CargoMobileGuiMetafield.MC_DAMAGE_TYPE4,CargoMobileGuiMetafield.MC_DAMAGE_SEVERITY4,CargoMobileGuiMetafield.MC_DAMAGE_DESCRIPTION4);
				}
				if(damages.length > 9){
					setDamageToPreviousData(damages[9],previousData,CargoMobileGuiMetafield.MC_DAMAGE_TYPE5,CargoMobileGuiMetafield.MC_DAMAGE_SEVERITY5,CargoMobileGuiMetafield.MC_DAMAGE_DESCRIPTION5);
				}
				
			}
			
		}

		// The swap: the other page becomes active under the form id, and a copy of what was active
		// is parked under the suffixed id for the next press.
		inProgramData.put(inVariformId, previousData);
		FieldChanges copyActiveData = new FieldChanges(activeData);
		inProgramData.put(moreDamagesVariformId, copyActiveData);

	}

	/**
	 * Copies one stored damage into a slot: the damage type key, severity and description are each
	 * converted by ArgoMobileUtil to the form the slot field expects and set as new values with no
	 * old value.
	 */
	private void setDamageToPreviousData(ValueObject inDamage,FieldChanges inPreviousData,MetafieldId inDamageType,MetafieldId inDamageSeverity,MetafieldId inDamageDesc) {
		// A null array element leaves the slot empty.
		if(inDamage == null){
			return;
		}
		MetafieldId cargoDamageTypeId = MetafieldIdFactory.getCompoundMetafieldId(InventoryCargoField.CRGDMG_DMGS, CargoGuiMetafield.CRGDMGTYP_ID);
		MetafieldId cargoDamageTypeGkey = MetafieldIdFactory.getCompoundMetafieldId(InventoryCargoField.CRGDMG_DMGS, InventoryCargoField.CRGDMGTYP_GKEY);
		ArgoMobileUtil argoMobileUtil =  ArgoMobileUtil.getInstance();
		Long gkey = (Long)inDamage.getFieldValue(cargoDamageTypeGkey);
		Object damageType = argoMobileUtil.convertValue(gkey,inDamageType);
		inPreviousData.setFieldChange(inDamageType,null, damageType);
		
		Object severity = inDamage.getFieldValue(InventoryCargoField.CRGDMG_SEVERITY);
		Object damageSeverity = argoMobileUtil.convertValue(severity,inDamageSeverity);
		inPreviousData.setFieldChange(inDamageSeverity,null, damageSeverity);
		
		Object desc = inDamage.getFieldValue(InventoryCargoField.CRGDMG_DESCRIPTION);
		Object damageDesc = argoMobileUtil.convertValue(desc,inDamageDesc);
		inPreviousData.setFieldChange(inDamageDesc,null, damageDesc);
		
		
		
	}

	private static final String MORE_PAGE_ID_SUFFIX = "-1";

	/**
	 * Builds the id under which the other page of damage slots is kept.
	 */
	protected static String getMoreDamagesVariformId(String inDamageDetailsFormId) {
		return inDamageDetailsFormId + MORE_PAGE_ID_SUFFIX;
	}

}

/*
 * Drives the cargo inventory mobile program: it trims the menu bar for single-lot printing, routes
 * button presses and records damages on commit. Print buttons send the chosen lots and printer in
 * a mobileCargoPrintBarcode request and, on success, clear the program data and act as a back
 * press. More-damages and back go to an action from the mobileCargoInventoryWorkflow bean; other
 * buttons and commits without the damage form fall through to ArgoMobileProgram.
 */
package com.talbero.cargo.web;

import com.talbero.argo.web.IMobileAction;
import com.talbero.argo.web.IMobleActionsWorkFlow;
import com.talbero.argo.web.mobile.ArgoMobileProgram;
import com.talbero.cargo.CargoBizMetafield;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.mobile.components.menubar.MenuBarValueObject;
import com.talbero.framework.mobile.configuration.N4MobileUtil;
import com.talbero.framework.mobile.converters.MobileLov;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.web.FrameworkGuiMetafield;
import com.talbero.framework.web.context.WebRequestContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobileCargoInventory extends ArgoMobileProgram {
	/**
	 * Set from the mobileCargoInventoryHelper bean on each damage commit; not read anywhere else
	 * in this class.
	 */
	MobileCargoInventoryHelper _helper;
	/**
	 * Form id of the damage page; its presence in program data is what makes commit record
	 * damages.
	 */
	private static final String RECORD_DAMAGE_CARGO_VALIDATE = "MCRecordDamageCargoValidate";

	
	/* (non-Javadoc)
	 * @see com.talbero.argo.web.mobile.ArgoMobileProgram#customizeMenuBarAction(com.talbero.framework.web.context.WebRequestContext, java.lang.String, java.lang.String, java.util.List, java.util.List, java.util.List)
	 */
	@Override
	public String customizeMenuBarAction(WebRequestContext inContext,
			String inPageId, String inTitle, List inVariformIDs,
			List<MenuBarValueObject> inOutTitleBarItems,
			List<MenuBarValueObject> inOutMenuBarItems) {
		// Iterating this copy lets items be removed from the caller's list below without a
		// ConcurrentModificationException.
		List<MenuBarValueObject> list = new ArrayList<MenuBarValueObject>(inOutMenuBarItems);
		// When a CLEAR_ERROR item is present, the title is returned unchanged and neither the
		// trimming nor the base customization runs.
		for(MenuBarValueObject obj :inOutMenuBarItems){
			if(obj.getId().equals("CLEAR_ERROR")){
				return inTitle;
			}
		}
		// On page two showing the single cargo print form, the COMMIT, SEND and SHORTCUT items are
		// removed from the caller's list before the base class sees it.
		if("two".equals(inPageId)&& inVariformIDs.contains("MCRGSingleCargoToPrint")){
			for(MenuBarValueObject obj :list){
				if(obj.getId().equals("COMMIT") || obj.getId().equals("SEND") || obj.getId().equals("SHORTCUT")){
					inOutMenuBarItems.remove(obj);
				}
			}
		}
		return super.customizeMenuBarAction(inContext, inPageId, inTitle,
				inVariformIDs, inOutTitleBarItems, inOutMenuBarItems);
	}

	/**
	 *@inheritDoc
	 */
	@Override
	public MessageCollector executeAction(WebRequestContext inContext, String inPageId, List inVariformList, Map<String, FieldChanges> inProgramData, String inSrcButtonId) {

		if (CargoMobileGuiMetafield.MC_PRINT_B_A_C_K.getFieldId().equals(inSrcButtonId) || CargoMobileGuiMetafield.MC_PRINT_ALL_B_A_C_K.getFieldId().equals(inSrcButtonId)) {
			boolean isPrintAll =  CargoMobileGuiMetafield.MC_PRINT_ALL_B_A_C_K.getFieldId().equals(inSrcButtonId);
			MessageCollector messageCollector = printBarCodeFromN4Mobile(inContext, inProgramData, isPrintAll);
			
			// On error the messages are returned and the program data kept, so the page stays as
			// entered.
			if (messageCollector.hasError()) {
				return messageCollector;
			}
			else {
				inProgramData.clear();
				// Substituting the back button id makes the base program navigate as if back had
				// been pressed.
				return super.executeAction(inContext, inPageId, inVariformList, inProgramData, FrameworkGuiMetafield.MOBILE_BUTTON_BACK.getFieldId());
			}
		} 
		else if (CargoMobileGuiMetafield.MC_CARGO_LOT_MORE_DAMAGES.getFieldId().equals(inSrcButtonId) || FrameworkGuiMetafield.MOBILE_BUTTON_BACK.getFieldId().equals(inSrcButtonId)) {
			// The workflow maps form and page ids to actions; with no match the press is swallowed
			// and null returned.
			IMobleActionsWorkFlow actionsWorkFlow = (IMobleActionsWorkFlow) inContext.getBean("mobileCargoInventoryWorkflow");
			IMobileAction action = actionsWorkFlow.getAction(inContext, inPageId, inVariformList, inProgramData, inSrcButtonId);
			if (action != null) {
				return action.executeAction(inContext, inPageId, inVariformList, inProgramData, inSrcButtonId);
			}
			
			
			return null;
		}
		return super.executeAction(inContext, inPageId, inVariformList, inProgramData, inSrcButtonId);
	}

	
	
	private MessageCollector printBarCodeFromN4Mobile(WebRequestContext inContext, Map<String, FieldChanges> inProgramData, boolean inIsPrintAll) {

		MessageCollector messageCollector = new BizResponse();
		// The print form must be present: its printer and copy-count fields are read without null
		// checks.
		FieldChanges printerBarCodeFcs = inProgramData.get("MCPrintBarcode");
		MetafieldId mcMatchingCargoToPrintTableId = MetafieldIdFactory.valueOf("MCRGMatchingCargoToPrintTable");
		FieldChanges cargolotsFcs = inProgramData.get("MCRGMatchingCargoToPrintTable");
		
		boolean isSingleSelection = false;
		ArrayList<String> cargoLots = new ArrayList<String>();
		FieldChanges printerFcs = new FieldChanges();
		
		// Single-lot mode applies only when no matching-cargo table form exists and the print form
		// carries a lot id; only then is PRINT_ALL sent.
		if(cargolotsFcs == null && printerBarCodeFcs.getFieldChange(CargoBizMetafield.MC_CARGO_LOT_ID) != null && printerBarCodeFcs.getFieldChange(CargoBizMetafield.MC_CARGO_LOT_ID).getNewValue() != null){
			String cargoLotId = (String)printerBarCodeFcs.getFieldChange(CargoBizMetafield.MC_CARGO_LOT_ID).getNewValue();
			isSingleSelection = true;
			cargoLots.add(cargoLotId);
			printerFcs.setFieldChange(CargoBizMetafield.PRINT_ALL, inIsPrintAll);
		}
		
		MobileLov lov = (MobileLov) printerBarCodeFcs.getFieldChange(CargoBizMetafield.MC_PRINTERS).getNewValue();
		Serializable printerGkey = lov.getGkey();
		String noOfCopies = (String) printerBarCodeFcs.getFieldChange(CargoBizMetafield.MC_PRINT_NO_OF_COPIES).getNewValue();

		// Each table row is a list whose element 0 is the lot id and element 3 a selected flag;
		// for rows A selected and B not, the list is [A], or [A, B] when printing all.
		if(!isSingleSelection){
			FieldChange cargolotFc = cargolotsFcs.getFieldChange(mcMatchingCargoToPrintTableId);
			ArrayList<ArrayList> cargoLotsAL = (ArrayList<ArrayList>) cargolotFc.getNewValue();
			
			for (ArrayList cargoLot : cargoLotsAL) {
				if(inIsPrintAll || (Boolean) cargoLot.get(3)){
					cargoLots.add((String) cargoLot.get(0));
				}
			}
			
		}
		
		printerFcs.setFieldChange(CargoBizMetafield.MC_PRINTERS, printerGkey);
		printerFcs.setFieldChange(CargoBizMetafield.MC_PRINT_NO_OF_COPIES, noOfCopies);
		printerFcs.setFieldChange(CargoBizMetafield.MC_CARGO_LOT_ID, cargoLots);

		BizRequest request = new BizRequest(inContext.getUserContext());
		CrudOperation crud = new CrudOperation();
		crud.setFieldChanges(printerFcs);
		request.addCrudOperation(crud);
		BizResponse response = CrudDelegate.executeBizRequest(request, "mobileCargoPrintBarcode");
		// Only an error result is passed back; otherwise the fresh empty collector is returned, so
		// non-error messages from the print request are not shown.
		if (response.getMessageCollector() != null && response.getMessageCollector().hasError()) {
			return response.getMessageCollector();
		}

		return messageCollector;
	}
	
	/**
	 * Perform additional actions on mobile application wrapup
	 */
	@Override
	public MessageCollector commitAction(WebRequestContext inContext, String inPageId, String inButtonId, Map<String, FieldChanges> inProgramData) {
		
		// Without the damage form, commit is left to the base program.
		if(inProgramData.containsKey(RECORD_DAMAGE_CARGO_VALIDATE)){
		
			FieldChanges fieldChanges = new FieldChanges();
			FieldChange fieldChange = N4MobileUtil.getFieldChangeFromVarifom(inProgramData, RECORD_DAMAGE_CARGO_VALIDATE, InventoryCargoField.LOT_GKEY);
			if(fieldChange != null){
				fieldChanges.setFieldChange(InventoryCargoField.LOT_GKEY, fieldChange.getNewValue());
			}
			// The lot key is set only when present, while BL number and lot id are always set, to
			// null when absent.
			fieldChange = N4MobileUtil.getFieldChangeFromVarifom(inProgramData,RECORD_DAMAGE_CARGO_VALIDATE, CargoBizMetafield.MC_BL_NBR);
			fieldChanges.setFieldChange(CargoBizMetafield.MC_BL_NBR, fieldChange != null ? fieldChange.getNewValue() : null);
			fieldChange = N4MobileUtil.getFieldChangeFromVarifom(inProgramData, RECORD_DAMAGE_CARGO_VALIDATE, CargoBizMetafield.MC_CARGO_LOT_ID);
			fieldChanges.setFieldChange(CargoBizMetafield.MC_CARGO_LOT_ID, fieldChange != null ? fieldChange.getNewValue() : null);
			fieldChange = N4MobileUtil.getFieldChangeFromVarifom(inProgramData, RECORD_DAMAGE_CARGO_VALIDATE, CargoBizMetafield.MC_CARGO_LOT_QUANTITY);
			String qty = null;
			if(fieldChange != null){
				qty = (String) fieldChange.getNewValue();
				Double quantity = null;
				if(qty != null){
					// Quantity arrives as text and is sent as a Double, so "12.5" becomes 12.5;
					// text that is not a number throws NumberFormatException.
					quantity = Double.parseDouble(qty);
				}
				fieldChanges.setFieldChange(CargoBizMetafield.MC_CARGO_LOT_QUANTITY, quantity);
			}
			
			_helper = (MobileCargoInventoryHelper) inContext.getBean("mobileCargoInventoryHelper");		
			// The helper collects the damages held in program data for the damage form.
			ValueHolder[] damages = _helper.getAllDamages(inContext, inProgramData, RECORD_DAMAGE_CARGO_VALIDATE); 
			fieldChanges.setFieldChange(CargoBizMetafield.CARGO_DAMAGE_VAO, damages);
			
			BizRequest request = new BizRequest(inContext.getUserContext());
			CrudOperation crud = new CrudOperation();
			crud.setFieldChanges(fieldChanges);
			request.addCrudOperation(crud);
			BizResponse response = CrudDelegate.executeBizRequest(request, "mobileRecordCargoDamages");
			if (response.getMessageCollector() != null && response.getMessageCollector().hasError()) {
				return response.getMessageCollector();
			}
			
			// Success clears all program data before returning the request's messages, which may
			// be null.
			inProgramData.clear();
			return response.getMessageCollector();
		}
		
		
		
		return super.commitAction(inContext, inPageId, inButtonId, inProgramData);
	}
	
	
	

}

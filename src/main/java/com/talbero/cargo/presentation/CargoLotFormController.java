/*
 * Form controller for cargo lot moves whose behaviour depends on the variform id. CRG030 refuses
 * to open when a selected lot has no goods. CRG031 watches the truck visit field and shows a
 * direct-load label. CRG032 switches between vessel and yard target fields for a direct unload.
 * configure stores the direct-unload answer in _isTruckTranDirect, and afterValuesAssigned reads
 * it to pre-fill the planned vessel position and visit, alongside the move quantity. Bulk updates
 * submit every selected key.
 */
package com.talbero.cargo.presentation;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.cargo.CargoBizMetafield;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.framework.FrameworkUiPropertyKeys;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.presentation.ui.event.CarinaFormValueEvent;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaFormValueListener;
import com.talbero.framework.presentation.ui.message.MessageDialog;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@SuppressWarnings({"unchecked"})
public class CargoLotFormController extends FormController {

	/*
	 * Validates the selected lots: each one must have goods, otherwise an error is shown and the form is not opened.
	 */
	@Override
	public boolean initForm() {
		// Each selected lot is read with only goods and id fetched, and every lot without goods is
		// collected, so the error names them all. For example, lots A (goods set) and B (no goods)
		// produce an error listing only B.
		if ("CRG030".equals(getVariform().getVariformId())) {
			List<String> invalidCargoLotIds = new ArrayList<>();
			for (Serializable entityKey : getPrimaryKeys()) {
				ValueObject blItemVao = FrameworkPresentationUtils.getEntityFieldValues("CargoLot", entityKey, CARGO_LOT_FIELDS, false);
				if (blItemVao.getFieldValue(InventoryCargoField.LOT_GOODS) == null) {
					invalidCargoLotIds.add((String)blItemVao.getFieldValue(InventoryCargoField.LOT_ID));
				}
			}
			if (!invalidCargoLotIds.isEmpty()) {
				MessageDialog.showMessageDialog(BizViolation.create(CargoPropertyKeys.CARGO_LOT_NOT_MANIFESTED, null, invalidCargoLotIds), null, FrameworkUiPropertyKeys.ERROR__APPLICATION_ERROR);
				return false;
			}
		}
		return super.initForm();
	}

	/**
	 * Configures the fields for direct unload and direct load forms.
	 */
	@Override
	protected void configure() {
		super.configure();
		if ("CRG032".equals(getVariform().getVariformId())) {
			includeFieldsForDirectUnload();

		} else if ("CRG031".equals(getVariform().getVariformId())) {
			// A one-element array lets the anonymous listener store the visit key, because a
			// captured local must be effectively final.
			final Serializable[] vdGkey = {null};
			final ICarinaWidget lotToTruckVisitWdg = getFormWidget(CargoBizMetafield.LOT_TO_TRUCK_VISIT);
			if (lotToTruckVisitWdg != null) {
				lotToTruckVisitWdg.addFormValueListener(new AbstractCarinaFormValueListener() {
					protected void safeValueChanged(final CarinaFormValueEvent inEvent) {
						// Every change asks the server again. Clearing the visit leaves the label
						// as it was, because nothing runs for a null value.
						vdGkey[0] = (Serializable) lotToTruckVisitWdg.getValue();
						if (vdGkey[0] != null) {
							includeFieldsForDirectLoad(vdGkey[0]);
						}
					}
				});
			}
		}

		// DIRECT_LABEL goes into the ignore list for every variform. The direct load and unload
		// methods set its widget directly.
		MetafieldIdList ignoreFields = new MetafieldIdList();
		ignoreFields.add(CargoBizMetafield.DIRECT_LABEL);
		setFieldsToIgnore(ignoreFields);
	}

	@Override
	protected boolean includeField(FieldUsage inFieldUsage)
	{
		// The move quantity appears only for a single lot whose identified lot id is null or
		// empty. For this field the superclass decision is never consulted.
		if (Objects.requireNonNull(CargoBizMetafield.LOT_MOVE_QUANTITY).equals(inFieldUsage.getMetafieldId())) {
			String lotId = (String) FrameworkPresentationUtils.getEntityFieldValue("CargoLotIdentified", getEntityGkey(), InventoryCargoField.LOT_ID);
			return !isBulkUpdate() && (lotId == null || lotId.isEmpty());
		} else {
			return super.includeField(inFieldUsage);
		}
	}

	@Override
	protected void afterValuesAssigned()
	{
		super.afterValuesAssigned();
		ICarinaWidget qtyWidget = getFormWidget(CargoBizMetafield.LOT_MOVE_QUANTITY);

		if(qtyWidget != null) {
			// Pre-fills the move quantity with the lot's whole current quantity whenever the
			// widget exists, in every variform.
			Double lotQuantity = (Double) FrameworkPresentationUtils.getEntityFieldValue("CargoLot", getEntityGkey(), InventoryCargoField.LOT_QUANTITY);
			qtyWidget.setValue(lotQuantity);
		}

		if ("CRG032".equals(getVariform().getVariformId())) {
			if (_isTruckTranDirect) {
				populatePlannedPosAndVessVisit();
				ICarinaWidget isDirectUnLoad = getFormWidget(CargoBizMetafield.DIRECT_LABEL);
				if (isDirectUnLoad != null && isDirectUnLoad.isVisible()) {
					isDirectUnLoad.setValue(ArgoPropertyKeys.DIRECT_UNLOAD);
				}
			}
		}
	}

	// Sends the visit key and this lot's gkey to the "isTruckTranDirect" request. The unboxing
	// requires the server to return a non-null Boolean.
	private boolean isTruckTranDirect(final Serializable inVdGkey) {
		BizRequest req = new BizRequest(FrameworkPresentationUtils.getUserContext());
		req.setParameter(InventoryCargoField.POS_LOC_GKEY.getFieldId(), inVdGkey);
		req.setParameter(InventoryCargoField.LOT_GKEY.getFieldId(), getEntityGkey());
		BizResponse bizres = CrudDelegate.executeBizRequest(req, "isTruckTranDirect");
		boolean isMoveDirect = (Boolean) bizres.getReturnValue();
		return isMoveDirect;
	}

	private void includeFieldsForDirectLoad(Serializable inVdGkey) {
		boolean isMoveDirect = isTruckTranDirect(inVdGkey);
		ICarinaWidget directLableWdg = getFormWidget(CargoBizMetafield.DIRECT_LABEL);
		if (directLableWdg != null) {
			if (isMoveDirect) {
				// The label becomes visible but not required, and it shows the direct-load text.
				visibleWidget(CargoBizMetafield.DIRECT_LABEL, isMoveDirect , false);
				directLableWdg.setValue(ArgoPropertyKeys.DIRECT_LOAD);
			} else {
				visibleWidget(CargoBizMetafield.DIRECT_LABEL, false , false);
			}
		}
	}

	private void includeFieldsForDirectUnload() {
		// For a direct unload the visit parameter is null, so only the lot gkey is sent with the
		// request.
		_isTruckTranDirect = isTruckTranDirect(null);
		// A direct move makes the vessel visit and position visible and required and hides the
		// yard position. A non-direct move does the reverse and hides the label.
		if (_isTruckTranDirect) {
			visibleWidget(CargoBizMetafield.LOT_TO_VESSEL_VISIT, true , true);
			visibleWidget(CargoBizMetafield.LOT_TO_VESSEL_POS_NAME, true , true);
			visibleWidget(CargoBizMetafield.LOT_TO_YARD_POS_NAME, false , false);
			setAttribute("enableTheEnablers", Boolean.TRUE);
			visibleWidget(CargoBizMetafield.DIRECT_LABEL, true , false);
		} else {
			visibleWidget(CargoBizMetafield.LOT_TO_VESSEL_VISIT, false , false);
			visibleWidget(CargoBizMetafield.LOT_TO_VESSEL_POS_NAME, false , false);
			visibleWidget(CargoBizMetafield.LOT_TO_YARD_POS_NAME, true , true);
			visibleWidget(CargoBizMetafield.DIRECT_LABEL, false , false);
		}
	}

	// Missing widgets are skipped, so these calls do nothing on variforms that lack the field.
	private void visibleWidget(MetafieldId inMetafield, boolean inIsVisible, boolean inIsRequired) {
		ICarinaWidget formWidget = getFormWidget(inMetafield);
		if (formWidget != null) {
			formWidget.setVisible(inIsVisible);
			formWidget.setRequired(inIsRequired);
		}
	}

	// Fills the vessel position from the lot's planned position and the vessel visit from the
	// "findObCvOfCargoLot" request. Each is set only when its widget exists and is visible. A null
	// planned position leaves that widget unchanged.
	private void populatePlannedPosAndVessVisit() {
		ICarinaWidget lotToVesselPosNameWdg = getFormWidget(CargoBizMetafield.LOT_TO_VESSEL_POS_NAME);
		if (lotToVesselPosNameWdg != null && lotToVesselPosNameWdg.isVisible()) {
			String plannedPos = (String) FrameworkPresentationUtils.getEntityFieldValue("CargoLot", getEntityGkey(), InventoryCargoField.LOT_PLANNED_POSITION);
			if (plannedPos != null) {
				ICarinaWidget vesPosWidg = getFormWidget(CargoBizMetafield.LOT_TO_VESSEL_POS_NAME);
				if (vesPosWidg != null) {
					vesPosWidg.setValue(plannedPos);
				}
			}
		}
		ICarinaWidget lotToVesselVisitWdg = getFormWidget(CargoBizMetafield.LOT_TO_VESSEL_VISIT);
		if (lotToVesselVisitWdg  != null &&  lotToVesselVisitWdg.isVisible()) {
			String lotField = InventoryCargoField.LOT_GKEY != null ? InventoryCargoField.LOT_GKEY.getFieldId(): null;
			BizRequest req  = new BizRequest(FrameworkPresentationUtils.getUserContext());
			req.setParameter(lotField , getEntityGkey());
			Serializable cvGkey = CrudDelegate.executeBizRequest(req, "findObCvOfCargoLot").getReturnValue();
			ICarinaWidget vesVisitWidg = getFormWidget(CargoBizMetafield.LOT_TO_VESSEL_VISIT);
			if (vesVisitWidg  != null &&  vesVisitWidg.isVisible()) {
				vesVisitWidg.setValue(cvGkey);
			}
		}
	}

	// Stays FALSE unless configure took the CRG032 branch; afterValuesAssigned reads it only for
	// CRG032.
	Boolean _isTruckTranDirect = Boolean.FALSE;

	@Override
	public Serializable processPrimaryKeyForSubmitRequest() {
		return isBulkUpdate() ? getPrimaryKeys() : super.processPrimaryKeyForSubmitRequest();
	}

	// Only goods and id are fetched for the CRG030 check in initForm.
	private static MetafieldIdList CARGO_LOT_FIELDS = new MetafieldIdList(new MetafieldId[]{InventoryCargoField.LOT_GOODS, InventoryCargoField.LOT_ID});
}

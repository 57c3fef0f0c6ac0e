/*
 * Drives the bill of lading create/update form. It picks the submit service from whether an entity
 * gkey exists, and registers value listeners that rebuild dependent lists of values. Vessel visit
 * and line operator changes rebuild the Original BL Nbr list; the vessel visit also rebuilds the
 * POD1 and POL lists, and exam or inbond changes rebuild the bonded trucking company list. Before
 * submitting, it can block an update that clears a house BL's Original BL Nbr. It can also ask
 * whether the BL items' direct load should be updated, and the submit then runs from the dialog
 * callback.
 */
package com.talbero.cargo.presentation;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ArgoField;
import com.talbero.argo.business.atoms.BLTypeEnum;
import com.talbero.argo.business.atoms.ExamEnum;
import com.talbero.argo.business.atoms.InbondEnum;
import com.talbero.argo.presentation.BlBondedTruckingCompanyLovKey;
import com.talbero.argo.presentation.ItineraryLovKey;
import com.talbero.cargo.CargoBizMetafield;
import com.talbero.cargo.CargoLotFields;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.CargoQueryUtils;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.web.CargoGuiMetafield;
import com.talbero.framework.AllOtherFrameworkPropertyKeys;
import com.talbero.framework.metafields.LetterCase;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.lovs.key.LovKeyFactory;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.ICarinaLovWidget;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.presentation.ui.ILetterCaseAwareWidget;
import com.talbero.framework.presentation.ui.command.ISubmitFormCommand;
import com.talbero.framework.presentation.ui.event.CarinaFormValueEvent;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaFormValueListener;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaOptionCommand;
import com.talbero.framework.presentation.ui.message.ButtonType;
import com.talbero.framework.presentation.ui.message.ButtonTypes;
import com.talbero.framework.presentation.ui.message.MessageDialog;
import com.talbero.framework.presentation.ui.message.OptionDialog;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.inventory.InventoryPropertyKeys;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Form controller for bills of lading; wires up the listeners that keep the dependent lists of values in sync.
 */
public class BillOfLadingFormController extends FormController {
	/**
	 * Only used to log failures: listener setup in configure, value fetching in the submit dialog,
	 * and reading field changes in the house BL check.
	 */
	private static final Logger LOGGER = Logger.getLogger(BillOfLadingFormController.class);

/**
 * The method is responsible for setting the right submitAPI depends on create and update
 */
public boolean initForm() {
	// A null gkey means the form is for a new bill of lading, so the create service is used. Any
	// existing gkey selects the update service. The attribute is set before super.initForm runs.
	if (getEntityGkey() == null) {
		setAttribute("submitApiName", "cargoCreateBillOfLading");
	}
	else {
		setAttribute("submitApiName", "cargoUpdateBillOfLading");
	}
	return super.initForm();
}

@Override
protected void configure() {
	super.configure();

	// The listeners are created in this order. If any of them throws, the listeners after it are
	// never registered. The return in the catch also skips the mixed-case setup below.
	try {
		createVesselVisitListenerForPod1();
		createExamStatusListener();
		createInbondListener();
		createLineOperatorListener();
		createBLTypeListener();
	}
	catch (Exception ex) {
		LOGGER.error("configureView in BillOfLadingFormController: " + ex.toString());
		return;
	}
	RequestContext context = PresentationContextUtils.getRequestContext();

	// When the setting is on for the current user, the shipper and consignee text widgets accept
	// mixed case. The casts assume both widgets implement ILetterCaseAwareWidget; otherwise a
	// ClassCastException is thrown.
	if (ArgoConfig.SHIPPER_CONSIGNEE_USING_NAME.isOn(context.getUserContext())) {
		ICarinaWidget shipperWidget = getFormWidget(CargoBizMetafield.BL_SHIPPER_AS_STRING);
		if (shipperWidget != null) {
			((ILetterCaseAwareWidget) shipperWidget).setCaseSensitivity(LetterCase.MIXED);
		}

		ICarinaWidget consigneeWidget = getFormWidget(CargoBizMetafield.BL_CONSIGNEE_AS_STRING);
		if (consigneeWidget != null) {
			((ILetterCaseAwareWidget) consigneeWidget).setCaseSensitivity(LetterCase.MIXED);
		}
	}
}


/**
 * Stops when a house BL has its Original BL Nbr cleared; otherwise asks whether to update the direct load
 * of the BL items when needed, then submits the form.
 */
protected void executeSubmitCommand() {
	ICarinaWidget blIsDirectWidget = getFormWidget(InventoryCargoField.BL_IS_DIRECT);
	final Serializable blGkey = getEntityGkey();
	// isHouseBlNull has already shown the validation dialog when it returns true, so the submit is
	// simply abandoned here.
	if (isHouseBlNull(blGkey)) {
		return;
	}
	BizRequest req = new BizRequest(FrameworkPresentationUtils.getUserContext());
	req.setParameter(InventoryCargoField.BL_GKEY.getFieldId(), blGkey);
	// The service's return value is read as a Boolean at the next step and decides whether the
	// direct-load question is needed.
	BizResponse bizres = CrudDelegate.executeBizRequest(req, "cargofindBlItems");
	// A form without the direct widget counts as not direct. Otherwise the widget value is cast to
	// Boolean and later unboxed in the condition.
	final Boolean isBlDirect = blIsDirectWidget == null ? Boolean.FALSE : (Boolean) blIsDirectWidget.getValue();

	boolean isPopupRequired = (Boolean) bizres.getReturnValue();
	final ISubmitFormCommand submitFormCommand = getCreateUpdateDataCommand();
	// The form attributes are copied into a new map, so userAction EXECUTE is added without
	// writing into the form's own attribute map. The map is final so the dialog callback can use
	// it.
	final Map<String, Object> attributes = new HashMap<String, Object>();
	attributes.putAll(getAttributes());
	attributes.put("userAction", FrameworkUserActions.EXECUTE);
	// The question is shown only when the service asks for it and the BL is direct. In this branch
	// the submit runs only from the callback once YES or NO is chosen.
	if (isPopupRequired && isBlDirect) {
		OptionDialog.showQuestion(InventoryPropertyKeys.PROMPT__UPDATE_DIRECT_LOAD, InventoryPropertyKeys.TITLE__UPDATE_DIRECT_LOAD,
				ButtonTypes.YES_NO, new AbstractCarinaOptionCommand() {
			ValueObject _valueObject = null;

			protected void safeExecute(ButtonType inOption) {
				if (ButtonType.YES.equals(inOption)) {
					try {
						// On YES, the current values are fetched and the direct flag is copied
						// onto them. A BizViolation from the fetch is only logged, and the submit
						// still goes ahead.
						_valueObject = (ValueObject) fetchCurrentValues(blGkey);
						if (_valueObject != null)
							_valueObject.setFieldValue(InventoryCargoField.BL_IS_DIRECT, isBlDirect);
					}
					catch (BizViolation inBizViolation) {
						LOGGER.warn("bizViolation for setBlItemDirect" + inBizViolation.getMessage());
					}
					submitFormCommand.execute(attributes);
				}
				else if (ButtonType.NO.equals(inOption)) {
					// The widget cannot be null here, because a missing widget makes isBlDirect
					// false and the dialog is never shown. On NO, the direct flag is cleared
					// before submitting.
					blIsDirectWidget.setValue(false);
					submitFormCommand.execute(attributes);
				}
			}
		});
	}
	else {
		submitFormCommand.execute(attributes);
	}
}

/**
 * Display warning message for house BL, when the Original BL Nbr is cleared in the update form.
 * @param inBlGkey - Bill of Lading Gkey
 * @return true if the warning was shown
 */
private boolean isHouseBlNull(Serializable inBlGkey) {
	// The check only applies to update forms; on create it always returns false.
	if (FormAction.UPDATE.equals(getFormAction())) {
		try {
			// Each early return lets the submit continue. This happens when Original BL Nbr did
			// not change, when its new value is not null, when the BL type widget is missing or
			// empty, or when the type is not House.
			FieldChanges fieldChanges = getFieldChanges(false);
			if (!fieldChanges.hasFieldChange(CargoBizMetafield.BL_ORIGINAL_BL_NBR)) {
				return false;
			}
			FieldChange fieldChange = fieldChanges.getFieldChange(CargoBizMetafield.BL_ORIGINAL_BL_NBR);
			if (fieldChange.getNewValue() != null) {
				return false;
			}
			ICarinaLovWidget blTypeWidget = (ICarinaLovWidget) getFormWidget(CargoGuiMetafield.BL_TYPE);
			if (blTypeWidget == null || blTypeWidget.getUiValue() == null) {
				return false;
			}
			// The UI text of the type is upper-cased before the enum lookup, so the lookup does
			// not depend on the case shown in the widget.
			BLTypeEnum blType = BLTypeEnum.getEnum(blTypeWidget.getUiValue().toUpperCase());
			if (BLTypeEnum.House != blType) {
				return false;
			}
			ICarinaWidget blNbrWidget = getFormWidget(CargoGuiMetafield.BL_NBR);
			String blNumber = null;
			if (blNbrWidget != null) {
				blNumber = blNbrWidget.getUiValue();
			}
			// The BL number from the widget goes into the message as its parameter. It is null
			// when the BL Nbr widget is absent.
			BizViolation bv = BizViolation.create(CargoPropertyKeys.HOUSE_BL_SHOULD_CONTAIN_ORIGINAL_BL_NUMBER, null, blNumber);
			MessageDialog.showMessageDialog(bv, null, AllOtherFrameworkPropertyKeys.VALIDATION__ERROR);
			return true;
		}
		catch (BizViolation inBizViolation) {
			// A BizViolation while reading the field changes is logged, and the submit is allowed
			// to proceed.
			LOGGER.warn(" The Metafield " + CargoBizMetafield.BL_ORIGINAL_BL_NBR.getFieldId()
					+ "is not in the field changes " + inBizViolation.getLocalizedMessage());
		}
	}
	return false;
}

/**
 * Listens to the Vessel Visit widget to refresh the Original BL Nbr, POD1 and POL lists of values.
 */
private void createVesselVisitListenerForPod1() {
	final ICarinaWidget vesVisitWidget = getFormWidget(InventoryCargoField.BL_CARRIER_VISIT);
	if (vesVisitWidget != null) {
		vesVisitWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
			public void safeValueChanged(CarinaFormValueEvent inEvent) {
				Serializable cvGkey = (Serializable) vesVisitWidget.getValue();
				// Clearing the vessel visit does nothing, so the lists keep whatever key they last
				// had.
				if (cvGkey != null) {
					//Set Original BL Number LOVValues
					Serializable lineOperatorGkey = null;
					String masterBlNumber = null;
					ICarinaWidget lineOperatorWidget = getFormWidget(InventoryCargoField.BL_LINE_OPERATOR);
					if (lineOperatorWidget != null) {
						lineOperatorGkey = (Serializable) lineOperatorWidget.getValue();
					}
					ICarinaWidget blNbrWidget = getFormWidget(InventoryCargoField.BL_NBR);
					if (blNbrWidget != null) {
						// The master number here is the widget's UI text. The line operator
						// listener reads the typed value instead.
						masterBlNumber = blNbrWidget.getUiValue();
					}
					// The Original BL Nbr list always gets the selected visit, before any
					// non-operational check.
					setOriginalBlNbrLovValues(lineOperatorGkey, cvGkey, masterBlNumber);
					// For a visit at a non-operational facility, POD1 and POL are keyed with a
					// null visit rather than this visit.
					if (isNonOpFacility(cvGkey)) {
						cvGkey = null; // then set the lists without the carrier visit
					}
					setPod1Lov(cvGkey);
					setPolLov(cvGkey);
				}
			}
		});
	}

}


/**
 * Listens to the line operator widget to refresh the Original BL Nbr list of values.
 */
private void createLineOperatorListener() {
	final ICarinaWidget lineOperatorWidget = getFormWidget(InventoryCargoField.BL_LINE_OPERATOR);
	if (lineOperatorWidget != null) {
		lineOperatorWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
			public void safeValueChanged(CarinaFormValueEvent inEvent) {
				// Unlike the vessel visit listener, this one also runs when the line operator is
				// cleared. A null operator gkey is passed straight into the query.
				Serializable lineOperatorGeky = (Serializable) lineOperatorWidget.getValue();
				Serializable cvGkey = null;
				String masterBlNumber = null;
				ICarinaWidget vesVisitWidget = getFormWidget(InventoryCargoField.BL_CARRIER_VISIT);
				if (vesVisitWidget != null) {
					cvGkey = (Serializable) vesVisitWidget.getValue();
				}
				ICarinaWidget blNbrWidget = getFormWidget(InventoryCargoField.BL_NBR);
				if (blNbrWidget != null) {
					masterBlNumber = (String) blNbrWidget.getValue();
				}
				setOriginalBlNbrLovValues(lineOperatorGeky, cvGkey, masterBlNumber);
			}
		});
	}
}

/**
 * Listens to bltype and sets the ORIGINAL_BL_NUM to null if bl type is MASTER
 */
private void createBLTypeListener() {
	final ICarinaWidget blTypeWidget = getFormWidget(InventoryCargoField.BL_TYPE);
	if (blTypeWidget != null) {
		blTypeWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
			public void safeValueChanged(CarinaFormValueEvent inEvent) {
				BLTypeEnum blTypeEnum = (BLTypeEnum) blTypeWidget.getValue();
				// Only a change to Master clears Original BL Nbr. Switching to any other type
				// leaves the current value alone.
				if (BLTypeEnum.Master == blTypeEnum) {
					ICarinaLovWidget originalBlNbrWidget
							= (ICarinaLovWidget) getFormWidget(CargoBizMetafield.BL_ORIGINAL_BL_NBR);
					if (originalBlNbrWidget != null) {
						originalBlNbrWidget.setValue(null);
					}
				}
			}
		});
	}
}



/**
 * Original BlNbr LOV from Bill of Lading for the Vessel and Voyage Number.
 *
 * @param inLineOperatorGkey - LineOperator Gkey
 * @param inCarrierVisitGkey  - Carrier Visit Gkey
 * @param inMasterBlNumber - Master Bl Number
 */
private void setOriginalBlNbrLovValues(Serializable inLineOperatorGkey,
									   Serializable inCarrierVisitGkey, String inMasterBlNumber) {
	ICarinaLovWidget originalBlNbrWidget
			= (ICarinaLovWidget) getFormWidget(CargoBizMetafield.BL_ORIGINAL_BL_NBR);
	if (originalBlNbrWidget != null) {
		// The query combines the line operator, the carrier visit, this form's own BL gkey (null
		// on create) and the master BL number. Any of these may be null.
		DomainQuery domainQuery = CargoQueryUtils.getOriginalBlNbrLovValues(inLineOperatorGkey, inCarrierVisitGkey, getEntityGkey(), inMasterBlNumber);
		originalBlNbrWidget.setLovKey(LovKeyFactory.valueOf(domainQuery));
		// On update, the widget is reset to the Original BL stored on the saved entity after the
		// list key changes. This replaces any selection made in the form since it was loaded.
		if (getFormAction().equals(FormAction.UPDATE)) {
			Object gkey = FrameworkPresentationUtils.getEntityFieldValue("BillOfLading",
					getEntityGkey(), CargoLotFields.BL_ORIGINAL_BL);
			originalBlNbrWidget.setValue(gkey);
		}
	}
}

/**
 * {@inheritDoc}
 */
@Override
protected void afterValuesAssigned() {
	// After the base class assigns the values, the stored Original BL is applied again on update
	// forms. This uses the same entity read as setOriginalBlNbrLovValues.
	super.afterValuesAssigned();
	ICarinaLovWidget originalBlNbrWidget
			= (ICarinaLovWidget) getFormWidget(CargoBizMetafield.BL_ORIGINAL_BL_NBR);
	if (originalBlNbrWidget != null && getFormAction().equals(FormAction.UPDATE)) {
		Object gkey = FrameworkPresentationUtils.getEntityFieldValue("BillOfLading",
				getEntityGkey(), CargoLotFields.BL_ORIGINAL_BL);
		originalBlNbrWidget.setValue(gkey);
	}
}

/**
 * Handles POD1 ListValue
 */
private void setPod1Lov(Serializable inCvGkey) {
	// Both lookups use the same field id. One view is the LOV widget and the other is the plain
	// widget whose UI text is read.
	ICarinaLovWidget pod1LovWidget = (ICarinaLovWidget) getFormWidget(InventoryCargoField.BL_POD1);
	if (pod1LovWidget != null) {
		ICarinaWidget pod1Widget = getFormWidget(InventoryCargoField.BL_POD1);
		Object pod1Value = null;
		if (pod1Widget != null) {
			pod1Value = pod1Widget.getUiValue();
		}
		// The current text is captured before the list key changes. It is then searched for in the
		// new itinerary list, and the value is re-set only when a match is found. If there is no
		// match, the widget is not touched.
		pod1LovWidget.setLovKey(new ItineraryLovKey(inCvGkey, "ALL"));
		String lovValueExists = pod1LovWidget.getLov().findValue(PresentationContextUtils
				.getRequestContext(), (String) pod1Value);
		if (pod1Value != null && lovValueExists != null) {
			pod1LovWidget.setValue(lovValueExists);
		}
	}
}


/**
 * Handles POL ListValue
 */
private void setPolLov(Serializable inCvGkey) {
	// Follows the same steps as setPod1Lov, applied to the POL field.
	ICarinaLovWidget polLovWidget = (ICarinaLovWidget) getFormWidget(InventoryCargoField.BL_POL);
	if (polLovWidget != null) {
		ICarinaWidget polWidget = getFormWidget(InventoryCargoField.BL_POL);
		Object polValue = null;
		if (polWidget != null) {
			polValue = polWidget.getUiValue();
		}
		polLovWidget.setLovKey(new ItineraryLovKey(inCvGkey, "ALL"));
		String lovValueExists = polLovWidget.getLov().findValue(PresentationContextUtils
				.getRequestContext(), (String) polValue);
		if (polValue != null && lovValueExists != null) {
			polLovWidget.setValue(lovValueExists);
		}
	}
}

/**
 * Exam and inbond changes both call populateBondedTruckingCompany. That method reads both current
 * values, so the filter always reflects the pair and not just the widget that changed.
 */
private void createExamStatusListener() {
	final ICarinaWidget examWidget = getFormWidget(InventoryCargoField.BL_EXAM);
	if (examWidget != null) {
		examWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
			@Override
			public void safeValueChanged(CarinaFormValueEvent inEvent) {
				populateBondedTruckingCompany();
			}
		});
	}
}

private void createInbondListener() {
	final ICarinaWidget inbondWidget = getFormWidget(InventoryCargoField.BL_INBOND);
	if (inbondWidget != null) {
		inbondWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
			@Override
			public void safeValueChanged(CarinaFormValueEvent inEvent) {
				populateBondedTruckingCompany();
			}
		});
	}
}

private void populateBondedTruckingCompany() {
	// Without a bonded trucking widget there is nothing to filter, so the exam and inbond widgets
	// are not read at all.
	final ICarinaWidget bondedTrckWidget = getFormWidget(InventoryCargoField.BL_BOND_TRUCKING_COMPANY);
	if (bondedTrckWidget == null) {
		return;
	}
	final ICarinaWidget examWidget = getFormWidget(InventoryCargoField.BL_EXAM);
	final ICarinaWidget inbondWidget = getFormWidget(InventoryCargoField.BL_INBOND);

	// A missing exam or inbond widget contributes null to the key. Present widgets must hold
	// ExamEnum and InbondEnum values for the casts to succeed.
	final Object examValue = examWidget == null ? null : examWidget.getValue();
	final Object inbondValue = inbondWidget == null ? null : inbondWidget.getValue();

	final BlBondedTruckingCompanyLovKey filterByExamInbond = new BlBondedTruckingCompanyLovKey((ExamEnum) examValue, (InbondEnum) inbondValue);
	((ICarinaLovWidget) bondedTrckWidget).setLovKey(filterByExamInbond);
}

/**
 * check if a given Carrier Visit Gkey belongs to a Non-Operational Facility
 *
 * @param inCvGkey - Carrier Visit Gkey
 * @return boolean - true if Carrier Visit Gkey belongs to a Non-Operational Facility
 */
private static boolean isNonOpFacility(Serializable inCvGkey) {
	// Reads the non-operational flag of the carrier visit's facility through a compound field
	// path. A null result is treated as false, so such a visit is handled as an operational
	// facility.
	Boolean isNonOp = (Boolean) FrameworkPresentationUtils.getEntityFieldValue("CarrierVisit", inCvGkey,
			MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CV_FACILITY, ArgoField.FCY_IS_NON_OPERATIONAL));
	return isNonOp != null ? isNonOp : false;
}


}

/*
 * Runs a barcode print form for a bill of lading. initForm refuses to open when the BL has no
 * items or no printable cargo lots. configure then sets up a BL-item list and a cargo-lot chooser,
 * filtered by the BL and by the selected item, refreshing whenever the item changes. On Print, the
 * submit command sends the chosen printer, copy count and selected lots as cargo-lot identifiers
 * to the print API named by getBarcodePrintApi.
 */
package com.talbero.cargo.presentation.controller;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.portal.LogicalEntityIdentifier;
import com.talbero.argo.web.ArgoGuiMetafield;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoCompoundField;
import com.talbero.framework.FrameworkPropertyKeys;
import com.talbero.framework.FrameworkUiPropertyKeys;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.lovs.Style;
import com.talbero.framework.presentation.lovs.key.IDomainQueryLovKey;
import com.talbero.framework.presentation.lovs.key.LovKey;
import com.talbero.framework.presentation.lovs.key.LovKeyFactory;
import com.talbero.framework.presentation.ui.CarinaButton;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.ICarinaLovWidget;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.presentation.ui.command.SubmitFormCommand;
import com.talbero.framework.presentation.ui.event.CarinaFormValueEvent;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaFormValueListener;
import com.talbero.framework.presentation.ui.message.MessageDialog;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.presentation.view.FrameworkIcons;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Print Barcode Form.
 */
public class PrintBarcodeBLFormController extends FormController {

	@Override
	public void setValues(ValueHolder inValues) {
		super.setValues(inValues);
		ICarinaWidget nbrOfCopies = getFormWidget(ArgoGuiMetafield.PRINT_NO_OF_COPIES);
		if (nbrOfCopies != null) {
			nbrOfCopies.setValue(1l);
		}
	}


	@Override
	protected void configureButtonPane() {
		super.configureButtonPane();
		CarinaButton executeButton = getButton(FrameworkUserActions.EXECUTE);
		if (executeButton != null) {
			executeButton.setLabelPropertyKey(FrameworkPropertyKeys.LABEL_ACTION_PRINT);
			executeButton.setIconId(FrameworkIcons.PRINT_16x16_NORMAL);
		}
	}

	@Override
	public boolean initForm() {
		// The first primary key is treated as the bill of lading. Only an empty item array rejects
		// the form; a null value lets initialisation continue.
		Serializable[] blItems = (Serializable[]) FrameworkPresentationUtils.getEntityFieldValue("BillOfLading", getPrimaryKeys()[0], InventoryCargoField.BL_ITEMS);
		if (blItems != null && blItems.length == 0) {
			MessageDialog.showMessageDialog(BizViolation.create(CargoPropertyKeys.ERRKEY_BL_REQUIRED_DETAILS_NOT_FOUND, null, null), null, FrameworkUiPropertyKeys.ERROR__APPLICATION_ERROR);
			return false;
		}

		//Reject the form when the BL has no cargo lot that can be printed
		BizRequest req = new BizRequest(PresentationContextUtils.getRequestContext().getUserContext());
		req.setParameter(InventoryCargoField.BL_GKEY.getFieldId(), getEntityGkey());
		BizResponse response = CrudDelegate.executeBizRequest(req, "fetchAllCargoLotsOfBL");
		// A null response skips this check; a count below one means no lot of the BL can be
		// printed.
		if (response != null && response.getQueryResult().getTotalResultCount() < 1) {
			MessageDialog.showMessageDialog(BizViolation.create(CargoPropertyKeys.ERRKEY_BL_ALL_LOTS_TSTATE_INVALID, null, null), null, FrameworkUiPropertyKeys.ERROR__APPLICATION_ERROR);
			return false;
		}

		return super.initForm();
	}

	@Override
	protected void configure() {
		super.configure();

		ICarinaLovWidget blItemWdgt = (ICarinaLovWidget) getFormWidget(InventoryCargoField.BL_ITEMS);
		Serializable blGkey = getPrimaryKeys()[0];
		// The item list is filled before the listener is attached, so this initial population does
		// not trigger a cargo-lot refresh.
		populateBlItem(blGkey);
		createBlItemListener();

		ICarinaLovWidget lotWdgt = (ICarinaLovWidget) getFormWidget(ArgoGuiMetafield.CARGO_LOT_ARRAY);
		if (lotWdgt != null) {
			populateCargoLot();
		}
	}

	/**
	 * Barcode printing submitter.
	 *
	 * @return new SumbitFormCommand
	 */
	protected SubmitFormCommand createSubmitFormCommand() {

		// The submit builds its own request instead of the default save. The CRUD operation
		// carries the form's field changes for the BillOfLading primary keys, and the print
		// parameters are added only for widgets present on the form.
		return new SubmitFormCommand(this, createSubmitFormListener()) {
			@Override
			@NotNull
			public BizResponse submit(String inEntityName, Serializable inEntityGkey,
									  FieldChanges inOutFieldChanges) {

				BizRequest req = new BizRequest(FrameworkPresentationUtils.getUserContext());
				CrudOperation crud = new CrudOperation(null,
						4,
						"BillOfLading",
						inOutFieldChanges,
						getPrimaryKeys());

				ICarinaLovWidget printerWdgt = (ICarinaLovWidget) getFormWidget(ArgoGuiMetafield.PRINTERS);
				if (printerWdgt != null) {
					req.setParameter(ArgoGuiMetafield.PRINTERS.getFieldId(), (Serializable) printerWdgt.getValue());
				}

				ICarinaWidget nbrOfCopies = getFormWidget(ArgoGuiMetafield.PRINT_NO_OF_COPIES);
				if (nbrOfCopies != null) {
					req.setParameter(ArgoGuiMetafield.PRINT_NO_OF_COPIES.getFieldId(), (Long) nbrOfCopies.getValue());
				}

				req.setParameter(ArgoBizMetafield.SERVICEABLES.getFieldId(), getLogicalEntityIdentifiers());
				req.addCrudOperation(crud);

				// Subclasses can send the same request to another API by overriding
				// getBarcodePrintApi.
				return CrudDelegate.executeBizRequest(req, getBarcodePrintApi());
			}
		};
	}

	/**
	 * Returns an empty array when the chooser widget or its value is missing. Otherwise it maps
	 * each selected lot key, in order, to a CARGOLOT identifier; for example, two selected lots
	 * give two identifiers.
	 */
	private LogicalEntityIdentifier[] getLogicalEntityIdentifiers() {
		ICarinaWidget cargoLotArray = getFormWidget(ArgoGuiMetafield.CARGO_LOT_ARRAY);
		Serializable[] lotArray = cargoLotArray == null ? null : (Serializable[]) cargoLotArray.getValue();
		if (lotArray == null) {
			return new LogicalEntityIdentifier[0];
		}
		LogicalEntityIdentifier[] logicalEntityIdentifiers = new LogicalEntityIdentifier[lotArray.length];
		for(int i = 0;i<lotArray.length;i++) {
			Serializable lotGkey = lotArray[i];
			logicalEntityIdentifiers[i] = new LogicalEntityIdentifier(lotGkey, LogicalEntityEnum.CARGOLOT);
		}

		return logicalEntityIdentifiers;
	}

	private void createBlItemListener() {
		ICarinaLovWidget lotWdgt = (ICarinaLovWidget) getFormWidget(ArgoGuiMetafield.CARGO_LOT_ARRAY);
		final ICarinaWidget blItemWdgt = getFormWidget(InventoryCargoField.BL_ITEMS);
		// The listener is only added when both widgets exist; each change of the selected BL item
		// rebuilds the cargo-lot choices.
		if (blItemWdgt != null && lotWdgt != null) {
			blItemWdgt.addFormValueListener(new AbstractCarinaFormValueListener() {

				@Override
				protected void safeValueChanged(CarinaFormValueEvent inEvent) {
					populateCargoLot();
				}
			});
		}
	}

	private void populateBlItem(Serializable inBlGkey) {
		ICarinaLovWidget blItemWdgt = (ICarinaLovWidget) getFormWidget(InventoryCargoField.BL_ITEMS);
		if (blItemWdgt != null) {

			// Lists the BL's items ordered by sequence, with sequence, number and commodity id
			// fetched for display in the LABEL1_PAREN_LABEL2 style.
			DomainQuery dq = QueryUtils.createDomainQuery("BlItem")
					.addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLITEM_BL, inBlGkey))
					.addDqField(InventoryCargoField.BLITEM_SEQ)
					.addDqField(InventoryCargoField.BLITEM_NBR)
					.addDqField(CargoCompoundField.BLITEM_CMDY_ID)
					.addDqOrdering(Ordering.asc(InventoryCargoField.BLITEM_SEQ));

			IDomainQueryLovKey lovKey = LovKeyFactory.valueOf(dq);
			lovKey.setStyle(Style.LABEL1_PAREN_LABEL2);
			blItemWdgt.setLovKey(lovKey);
		}
	}

	private void populateCargoLot() {
		ICarinaLovWidget blItemWdgt = (ICarinaLovWidget) getFormWidget(InventoryCargoField.BL_ITEMS);
		ICarinaLovWidget cargolotChooserWidget = (ICarinaLovWidget) getFormWidget(ArgoGuiMetafield.CARGO_LOT_ARRAY);
		if (cargolotChooserWidget != null) {

			// The BL key comes from the first element of the "source" attribute, not from
			// getPrimaryKeys, so that attribute must be a non-empty list.
			Serializable blGkey = ((List<Serializable>) getAttribute("source")).get(0);
			LovKey lovKey = cargolotChooserWidget.getLovKey();

			// The parameter map is rebuilt on each call. Clearing the item selection therefore
			// drops the item filter and shows all of the BL's lots again.
			Map<Object, Object> parameterMap = new HashMap<Object, Object>();
			parameterMap.put(InventoryCargoField.BL_GKEY, blGkey);
			if (blItemWdgt != null && blItemWdgt.getValue() != null) {
				parameterMap.put(InventoryCargoField.BLITEM_GKEY, (Serializable) blItemWdgt.getValue());
			}

			lovKey.setParameterMap(parameterMap);
			cargolotChooserWidget.setLovKey(lovKey);
			// The parent window is invalidated so the chooser is redrawn with the new parameters.
			getFormUiProcessor().invalidateComponent(getParentWindow());
		}
	}

	/**
	 * Api to be invoked for barcode printing
	 *
	 * @return as String
	 */
	protected String getBarcodePrintApi() {
		// Default print API name; subclasses override it to route printing elsewhere.
		return "printBarcode";
	}
}

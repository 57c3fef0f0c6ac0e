/*
 * Drives a form that wraps a cargo lot, possibly into a new yard position. On init it loads a wrap
 * value object for the entity through the cargo facade and aborts on any error. Configuration and
 * value assignment then hide fields for bulk items, prefill widgets and relabel quantity fields by
 * the lot's bulk unit. On Save, field changes are validated through the facade, the user confirms
 * when the target position is unchanged, and the submit command calls the facade's lot-wrap
 * operation. The shared message collector is replaced at each of these steps, and the facade calls
 * reuse the user context captured in initForm.
 */
package com.talbero.cargo.presentation.controller;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.business.atoms.BulkUnitEnum;
import com.talbero.cargo.CargoBizMetafield;
import com.talbero.cargo.CargoLabelPropertyKeys;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.portal.ICargoBizFacade;
import com.talbero.framework.FrameworkLabelPropertyKeys;
import com.talbero.framework.FrameworkPropertyKeys;
import com.talbero.framework.FrameworkUiPropertyKeys;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.internationalization.MessageTranslator;
import com.talbero.framework.presentation.ui.CarinaButton;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.presentation.ui.command.ISubmitFormCommand;
import com.talbero.framework.presentation.ui.command.SubmitFormCommand;
import com.talbero.framework.presentation.ui.event.CarinaUIEvent;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaEventListener;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaOptionCommand;
import com.talbero.framework.presentation.ui.message.ButtonType;
import com.talbero.framework.presentation.ui.message.ButtonTypes;
import com.talbero.framework.presentation.ui.message.MessageDialog;
import com.talbero.framework.presentation.ui.message.OptionDialog;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.internationalization.UserMessage;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.framework.util.message.MessageLevel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

public class CargoLotWrapFormController extends FormController {

	@Override
	public boolean initForm() {
		_entityGkey = getEntityGkey();
		BizResponse bizResponse = new BizResponse();

		_userContext = FrameworkPresentationUtils.getUserContext();
		_msgCollector = MessageCollectorFactory.createMessageCollector();
		_wrapVao = getcargoBizFacade().validateAndGetLotDetWrap(_userContext, _msgCollector, getEntityGkey());
		if (_msgCollector.hasError()) {
			LOGGER.error(_msgCollector);
			bizResponse.registerExceptions(BizViolation.create((UserMessage) _msgCollector.getMessages().get(0)));
			FrameworkPresentationUtils.displayMessagesIfNeeded(bizResponse, MessageLevel.SEVERE, null, FrameworkUiPropertyKeys.ERROR__APPLICATION_ERROR);
			return false;
		}

		return super.initForm();
	}

	@Override
	protected void configure() {
		// Dynamic fields are adjusted after the base configuration so that the widgets they look
		// up already exist.
		super.configure();
		configureDynamicFields();
	}

	@Override
	protected void afterValuesAssigned() {
		super.afterValuesAssigned();
		// Defaults run after the base assignment so that they overwrite the values the framework
		// placed in the widgets.
		setDefaultValues();
	}

	@Override
	public FieldChanges getFieldChanges(boolean inValidate) throws BizViolation {
		FieldChanges fcs = super.getFieldChanges(inValidate);
		_msgCollector = MessageCollectorFactory.createMessageCollector();

		BizResponse bizResponse = new BizResponse();

		try {
			getcargoBizFacade().validateWrapCalcFields(_userContext, _msgCollector, _entityGkey, fcs);
		} catch (BizViolation inBizViolation) {
			_msgCollector.registerExceptions(inBizViolation);
		} catch (Exception inE) {
			_msgCollector.registerExceptions(inE);
		}
		return fcs;
	}

	/**
	 * Replaces plain saving with a validate-then-confirm flow. No listener is attached when the
	 * form is read-only.
	 */
	protected void addSaveButtonListener(CarinaButton inSaveButton) {
		if (!isReadOnly()) {
			inSaveButton.addListener(new AbstractCarinaEventListener() {
				protected void safeActionPerformed(CarinaUIEvent inCarinaUIEvent) {
					final ISubmitFormCommand submitFormCommand = getCreateUpdateDataCommand();

					final Map<String, Object> attributes = new HashMap<String, Object>();
					attributes.putAll(getAttributes());
					attributes.put("userAction", FrameworkUserActions.EXECUTE);

					// getFieldChanges reassigns _msgCollector. The check below therefore reads the
					// collector it filled, and this one receives only a violation thrown before
					// that reassignment.
					_msgCollector = MessageCollectorFactory.createMessageCollector();
					try {
						getFieldChanges(true);
					} catch (BizViolation inBizViolation) {
						_msgCollector.registerExceptions(inBizViolation);
					}
					// If errors exist but the first message is not SEVERE, no dialog is shown and
					// nothing is submitted.
					if (_msgCollector.hasError()) {
						UserMessage userMessage = _msgCollector.getMessages().iterator().hasNext() ? (UserMessage) _msgCollector.getMessages().get(0) : null;
						if (userMessage != null && MessageLevel.SEVERE.equals(userMessage.getSeverity())) {
							BizViolation bv = BizViolation.create(userMessage);
							MessageDialog.showPopupBlockedDialog(_msgCollector, FrameworkPropertyKeys.VALIDATION__ERROR);
							getFormUiProcessor().clearAndHideMessageWindow();
						}
					} else {
						ICarinaWidget lotToyardPosNameWdg = getFormWidget(CargoBizMetafield.LOT_TO_YARD_POS_NAME);
						String lotToYardPosname = _wrapVao.getFieldString(CargoBizMetafield.LOT_TO_YARD_POS_NAME);
						// Compares the target position in the widget with the lot's current one.
						// For example, when both are the same position, the user must answer YES
						// before submitting; NO just clears the message window.
						if (lotToYardPosname != null && lotToYardPosname.equals(lotToyardPosNameWdg.getValue())) {
							OptionDialog.showQuestion(CargoPropertyKeys.WRAPPED_LOT_PLACED_IN_SAME_POS_YN, FrameworkLabelPropertyKeys.LABEL_FRAME_WARNING, ButtonTypes.YES_NO, new AbstractCarinaOptionCommand() {
								protected void safeExecute(ButtonType inOption) {
									if (ButtonType.YES.equals(inOption)) {
										submitFormCommand.execute(attributes);
									} else {
										getFormUiProcessor().clearAndHideMessageWindow();
									}
								}
							});
						} else {
							submitFormCommand.execute(attributes);
						}
					}
				}
			});
		}
	}

	protected SubmitFormCommand createSubmitFormCommand() {
		// The submit ignores the framework-supplied field changes and reads them again. If that
		// read throws, the violation is only logged and fcs stays null when passed to the facade.
		return new SubmitFormCommand(this, createSubmitFormListener()) {
			@Override
			@NotNull
			public BizResponse submit(String inEntityName, Serializable inEntityGkey, FieldChanges inOutFieldChanges) {
				FieldChanges fcs = null;
				try {
					fcs = getFieldChanges();
				} catch (BizViolation inBizViolation) {
					LOGGER.error(inBizViolation);
				}
				BizResponse bizResponse = new BizResponse();

				_msgCollector = MessageCollectorFactory.createMessageCollector();
				getcargoBizFacade().cargoLotWrap(_userContext, _msgCollector, _entityGkey, fcs, true);
				// Any error turns the first message into the response's violation, so the
				// framework treats the submission as failed.
				if (_msgCollector.hasError()) {
					LOGGER.error(_msgCollector);
					bizResponse.registerExceptions(BizViolation.create((UserMessage) _msgCollector.getMessages().get(0)));
					return bizResponse;
				}
				UserMessage userMessage = _msgCollector.getMessages().iterator().hasNext() ? (UserMessage) _msgCollector.getMessages().get(0) : null;
				// A WARNING as the first message is only displayed. The returned response stays
				// empty, so the wrap still counts as successful.
				if (userMessage != null && MessageLevel.WARNING.equals(userMessage.getSeverity())) {
					BizViolation bv = BizViolation.create(userMessage);
					MessageDialog.showMessageDialog(bv, null, ArgoPropertyKeys.WARN__VALIDATION_WARNING);
				}

				return bizResponse;
			}
		};
	}


	/**
	 * The position widget is null-checked, but the quantity, move-quantity, package-weight and
	 * package-type widgets are required on the form because they are used without checks.
	 */
	private void setDefaultValues() {
		ICarinaWidget lotToyardPosNameWdg = (getFormWidget(CargoBizMetafield.LOT_TO_YARD_POS_NAME));
		ICarinaWidget lotQuantityWdg = (getFormWidget(InventoryCargoField.LOT_QUANTITY));
		ICarinaWidget lotMoveQuantityWdg = (getFormWidget(CargoBizMetafield.LOT_MOVE_QUANTITY));
		ICarinaWidget lotBlitemPackageWeightKgWdg = (getFormWidget(CargoBizMetafield.LOT_BLITEM_PACKAGE_WEIGHT_KG));
		ICarinaWidget blitemPackageWeightKgWdg = (getFormWidget(InventoryCargoField.BLITEM_PACKAGE_WEIGHT_KG));
		ICarinaWidget packagetypeOrBulkUnitWdg = (getFormWidget(CargoBizMetafield.PACKAGE_TYPE_OR_BULK_UNIT));

		if (lotToyardPosNameWdg != null) {
			lotToyardPosNameWdg.setValue(_wrapVao.getFieldString(CargoBizMetafield.LOT_TO_YARD_POS_NAME));
		}
		String packagetypeOrBulkUnit = _wrapVao.getFieldString(InventoryCargoField.PKGTYPE_ID);
		BulkUnitEnum bulkUnitEnum = (BulkUnitEnum) _wrapVao.getFieldValue(InventoryCargoField.BLITEM_BULK_UNIT);
		// Label fragments passed into translated labels. For example, a bulk unit whose
		// getIsWeightUnit() is true makes the lot label take "Weight:", a non-weight bulk unit
		// gives "Volume", and no bulk unit keeps "Quantity" for lot amounts with "Weight:" for
		// package labels.
		String unitMeasureType = "Quantity";
		String pkgMeasureType = "Weight:";
		MessageTranslator messageTranslator = PresentationContextUtils.getRequestContext().getMessageTranslator();
		if (bulkUnitEnum != null) {
			// With a bulk unit, the package-type field shows the unit's translated description
			// instead of the package type id.
			packagetypeOrBulkUnit = messageTranslator.getMessage(bulkUnitEnum.getDescriptionPropertyKey());
			if(bulkUnitEnum.getIsWeightUnit()) {
				unitMeasureType ="Weight:";
				pkgMeasureType = "Weight:";
			} else {
				unitMeasureType ="Volume";
				pkgMeasureType = "Volume";
			}
		} else {
			pkgMeasureType = "Weight:";
			ICarinaWidget blitemDonPkgWtKg = getFormWidget(CargoBizMetafield.LOT_BLITEM_PACKAGE_WEIGHT_KG);
			if(blitemDonPkgWtKg != null) {
				// When the item has no package weight, 1.00 is shown. Otherwise the stored double
				// is used, again defaulting to 1.00.
				Double lotBlItemPackageWeightKg = _wrapVao.getFieldValue(InventoryCargoField.BLITEM_PACKAGE_WEIGHT_KG)==null?1.00:_wrapVao.getFieldDoubleValue(InventoryCargoField.BLITEM_PACKAGE_WEIGHT_KG, 1.00);
				blitemDonPkgWtKg.setValue(lotBlItemPackageWeightKg);
			}
		}
		packagetypeOrBulkUnitWdg.setValue(packagetypeOrBulkUnit);
		// A missing lot quantity is shown as 0.0.
		lotQuantityWdg.setValue(_wrapVao.getFieldDoubleValue(InventoryCargoField.LOT_QUANTITY, 0.0));

		lotQuantityWdg.setWidgetLabelText(messageTranslator.getMessage(CargoLabelPropertyKeys.LOT, new Object[]{unitMeasureType}));
		lotMoveQuantityWdg.setWidgetLabelText(messageTranslator.getMessage(CargoLabelPropertyKeys.WRAPPED, new Object[]{unitMeasureType}));
		blitemPackageWeightKgWdg.setWidgetLabelText(messageTranslator.getMessage(CargoLabelPropertyKeys.EACH_PACAGE, new Object[]{pkgMeasureType}));
		lotBlitemPackageWeightKgWdg.setWidgetLabelText(messageTranslator.getMessage(CargoLabelPropertyKeys.LOT_PACKAGE, new Object[]{pkgMeasureType}));
	}

	private void configureDynamicFields() {
		// BLITEM_IS_BULK is unboxed, so the value object must hold a non-null Boolean for it.
		boolean isLotBlitemBulk = (Boolean) _wrapVao.getFieldValue(InventoryCargoField.BLITEM_IS_BULK);
		// Bulk items hide the piece quantity and lot package weight fields. Both lookups tolerate
		// absent widgets.
		if (isLotBlitemBulk) {
			ICarinaWidget blItemPieceQuantityWdg = getFormWidget(InventoryCargoField.BLITEM_PIECE_QUANTITY);
			if (blItemPieceQuantityWdg != null) {
				blItemPieceQuantityWdg.setVisible(false);
			}
			ICarinaWidget blitemDonPkgWtKg = getFormWidget(CargoBizMetafield.LOT_BLITEM_PACKAGE_WEIGHT_KG);
			if(blitemDonPkgWtKg != null) {
				blitemDonPkgWtKg.setVisible(false);
			}

		}
	}

	/**
	 * Entity key captured in initForm and reused by validation and wrap calls.
	 */
	private Serializable _entityGkey = null;

	/**
	 * Looks up the facade bean by name on every call rather than caching it.
	 */
	private ICargoBizFacade getcargoBizFacade() {
		return (ICargoBizFacade) PortalApplicationContext.getBean("cargoBizFacade");
	}

	/**
	 * Replaced by a new collector at init, each validation and each submission, so it only holds
	 * messages from the latest step.
	 */
	private MessageCollector _msgCollector = null;
	/**
	 * Wrap details loaded once in initForm; the source of defaults, bulk flags and the lot's
	 * current yard position.
	 */
	private ValueObject _wrapVao = null;
	private UserContext _userContext = null;

	private static final Logger LOGGER = Logger.getLogger(CargoLotWrapFormController.class);
}

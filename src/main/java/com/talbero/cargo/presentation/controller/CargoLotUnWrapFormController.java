/*
 * Drives a form that unwraps one cargo lot. initForm loads and validates the lot through the cargo
 * business facade, and setDefaultValues then fills the widgets from that data. getFieldChanges
 * re-validates the calculated fields each time changes are collected. The save listener either
 * submits the unwrap directly or first asks a yes/no question, and the submit command calls the
 * facade's unwrap and turns its messages into a response. The lot key, user context and loaded lot
 * data set in initForm are read by every later step, so initForm must succeed before the others
 * run.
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
import com.talbero.framework.presentation.ui.event.CarinaFormValueEvent;
import com.talbero.framework.presentation.ui.event.CarinaUIEvent;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaEventListener;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaFormValueListener;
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

public class CargoLotUnWrapFormController extends FormController {

    /**
     * Loads and validates the lot details for unwrapping before the form is initialized.
     * @return false if validation failed, otherwise the result of the superclass initialization
     */
    @Override
    public boolean initForm() {
        // The key, user context and a fresh collector must all be set before the facade call,
        // because later steps reuse these same fields.
        _entityGkey = getEntityGkey();
		BizResponse bizResponse = new BizResponse();
        _userContext = FrameworkPresentationUtils.getUserContext();
        _msgCollector = MessageCollectorFactory.createMessageCollector();
        _vao = getcargoBizFacade().validateAndGetLotDetUnWrap(_userContext,_msgCollector,_entityGkey);
        // Only the first collected message becomes the displayed violation. Returning false here
        // skips the superclass initialization, so the form is not built for a lot that failed
        // validation.
        if(_msgCollector.hasError()) {
			LOGGER.error(_msgCollector);
			bizResponse.registerExceptions(BizViolation.create((UserMessage) _msgCollector.getMessages().get(0)));
			FrameworkPresentationUtils.displayMessagesIfNeeded(bizResponse, MessageLevel.SEVERE, null,
                FrameworkUiPropertyKeys.ERROR__APPLICATION_ERROR);
			return false;
		}
        return super.initForm();
    }

    @Override
    protected void configure() {
        super.configure();
        addListenerForBlitemBulkUnit();

        /* Enabling Save button */
        CarinaButton saveButton = getButton(FrameworkUserActions.EXECUTE);
        if (saveButton != null) {
            // The enabler attribute is switched off and the button is enabled directly, so save is
            // available as soon as the form opens.
            setAttribute("attachExecuteButtonEnabler", Boolean.FALSE);
            saveButton.setEnabled(true);
        }
    }

    @Override
    protected void afterValuesAssigned() {
        super.afterValuesAssigned();
        // Defaults are applied after the superclass assigns values, so they replace whatever it
        // put into these widgets.
        setDefaultValues();
    }

    /**
     * Identifies the changes in the form and calls for validation Methods
     * @returns field changes
     */
    @Override
    public FieldChanges getFieldChanges(boolean inValidate) throws BizViolation {
        FieldChanges fcs = super.getFieldChanges(inValidate);
        // A new collector is created on each call, so only this validation's messages are in it.
        // Failures are recorded in the collector rather than thrown, and fcs is returned either
        // way. Callers must check _msgCollector to learn the outcome.
        _msgCollector = MessageCollectorFactory.createMessageCollector();
		BizResponse bizResponse = new BizResponse();
		try {
            getcargoBizFacade().validateUnWrapCalcFields(_userContext,_msgCollector,_entityGkey,fcs);
        } catch (BizViolation inBizViolation) {
            _msgCollector.registerExceptions(inBizViolation);
        } catch(Exception inE) {
            _msgCollector.registerExceptions(inE);
        }        
        return fcs;
    }

    /**
     * Add listener to the Save button to execute Method.
     */
    protected void addSaveButtonListener(CarinaButton inSaveButton) {
        // Read-only forms get no save listener at all.
        if (!isReadOnly()) {
            inSaveButton.addListener(new AbstractCarinaEventListener() {
                protected void safeActionPerformed(CarinaUIEvent inCarinaUIEvent) {
                    final ISubmitFormCommand submitFormCommand = getCreateUpdateDataCommand();
                    final Map<String, Object> attributes = new HashMap<String, Object>();
                    // The form's attributes are copied into a new map, so adding userAction does
                    // not alter the form's own attributes.
                    attributes.putAll(getAttributes());
                    attributes.put("userAction", FrameworkUserActions.EXECUTE);
                    _msgCollector = MessageCollectorFactory.createMessageCollector();
                    try {
                        // getFieldChanges replaces _msgCollector. The check below therefore sees
                        // the calculated-field validation messages, plus any violation registered
                        // here if the superclass change collection throws before that replacement.
                        getFieldChanges(true);
                    } catch (BizViolation inBizViolation) {
                        _msgCollector.registerExceptions(inBizViolation);
                    }
                    if(_msgCollector.hasError()) {
                        // Only the first message is examined. A popup blocks the save only when it
                        // is SEVERE; an error whose first message has another severity shows
                        // nothing and does not submit.
                        UserMessage userMessage =  _msgCollector.getMessages().iterator().hasNext()?
                            (UserMessage) _msgCollector.getMessages().get(0):null;
                        if(userMessage!=null && MessageLevel.SEVERE.equals(userMessage.getSeverity())) {
                            BizViolation.create(userMessage);
                            MessageDialog.showPopupBlockedDialog(_msgCollector, FrameworkPropertyKeys.VALIDATION__ERROR);
                            getFormUiProcessor().clearAndHideMessageWindow();
                        }
                    }else {
                        ICarinaWidget lotToyardPosNameWdg = getFormWidget(CargoBizMetafield.LOT_TO_YARD_POS_NAME);
                        String lotToYardPosname = _vao.getFieldString(CargoBizMetafield.LOT_TO_YARD_POS_NAME);
                        // The lot's original to-yard position is compared with the widget's
                        // current value. For example, if the original is A1 and the widget still
                        // holds A1, the user is asked to confirm; if it was changed to B2, or the
                        // original is null, the form submits at once.
                        if(lotToYardPosname != null && (lotToYardPosname.equals(lotToyardPosNameWdg.getValue()))) {
                            OptionDialog.showQuestion(CargoPropertyKeys.UNWRAPPED_LOT_PLACED_IN_SAME_POS_YN,FrameworkLabelPropertyKeys.LABEL_FRAME_WARNING,
                                    ButtonTypes.YES_NO,new AbstractCarinaOptionCommand() {
                                        protected void safeExecute(ButtonType inOption) {
                                            if (ButtonType.YES.equals(inOption)) {
                                                submitFormCommand.execute(attributes);
                                            } else {
                                                // Answering No cancels the submit and clears the
                                                // message window.
                                                getFormUiProcessor().clearAndHideMessageWindow();
                                            }
                                        }
                                    });
                        }else {
                            submitFormCommand.execute(attributes);
                        }
                    }
                }
            });
        }
    }

    /**
     * Creates the command that performs the lot unwrap when the form is submitted.
     * @return submitFormCommand
     */
    protected SubmitFormCommand createSubmitFormCommand() {
        return new SubmitFormCommand(this, createSubmitFormListener()) {
            @NotNull
            @Override
            public BizResponse submit(String inEntityName, Serializable inEntityGkey, FieldChanges inOutFieldChanges) {
				// The passed-in field changes are not used; the changes are collected again here.
				// If that collection throws, the violation is only logged, and fcs stays null when
				// it is handed to the facade.
				FieldChanges fcs = null;
				try {
					fcs = getFieldChanges();
				} catch (BizViolation inBizViolation) {
					LOGGER.error(inBizViolation);
				}
				_msgCollector = MessageCollectorFactory.createMessageCollector();
				getcargoBizFacade().cargoLotUnWrap(_userContext,_msgCollector,_entityGkey,fcs,true);				
                BizResponse bizResponse = new BizResponse();
                // Either the facade's first error or an empty response is returned; warnings are
                // shown here and do not block.
                return registerErrWarn(bizResponse, _msgCollector);
            }
        };
    }

    /**
     * Reads the shared _msgCollector rather than the parameter; submit passes that same collector.
     * On error, the first message becomes the response's exception. Otherwise, if the first
     * message is a WARNING, it is shown in a dialog and the response is returned with no
     * exceptions.
     */
    private BizResponse registerErrWarn(BizResponse inBizResponse,MessageCollector inMessageCollector) {
        if(_msgCollector.hasError()) {
            LOGGER.error(_msgCollector);
            inBizResponse.registerExceptions(BizViolation.create((UserMessage) _msgCollector.getMessages().get(0)));
            return inBizResponse;
        }else {
            UserMessage userMessage = _msgCollector.getMessages().iterator().hasNext() ?
                (UserMessage) _msgCollector.getMessages().get(0) : null;
            if (userMessage != null && MessageLevel.WARNING.equals(userMessage.getSeverity())) {
                BizViolation bv = BizViolation.create(userMessage);
                MessageDialog.showMessageDialog(bv, null, ArgoPropertyKeys.WARN__VALIDATION_WARNING);
            }
        }
        return inBizResponse;
    }


    /**
     * Display the default values for the widgets
     */
    private void setDefaultValues() {
        // The moved-quantity label is translated with the measure word as its argument.
        MessageTranslator messageTranslator= PresentationContextUtils.getRequestContext().getMessageTranslator();
        String unitMeasureType = "Quantity";
        String pkgMeasureType = "Weight:";

        ICarinaWidget lotQuantityW = getFormWidget(InventoryCargoField.LOT_QUANTITY);
        // Both the lot quantity and the move quantity start from the lot's quantity, defaulting to
        // 0.0 when it is absent. So the whole lot is proposed for unwrapping unless the user
        // lowers it.
        lotQuantityW.setValue(_vao.getFieldDoubleValue(InventoryCargoField.LOT_QUANTITY,0.0));

        ICarinaWidget lotMoveQuantityW = getFormWidget(CargoBizMetafield.LOT_MOVE_QUANTITY);
        lotMoveQuantityW.setValue(_vao.getFieldDoubleValue(InventoryCargoField.LOT_QUANTITY,0.0));
        lotMoveQuantityW.setWidgetLabelText(messageTranslator.getMessage(CargoLabelPropertyKeys.UNWRAPPED,new Object[]{unitMeasureType}));

        ICarinaWidget lotToyardPosNameWdg = getFormWidget(CargoBizMetafield.LOT_TO_YARD_POS_NAME);
        lotToyardPosNameWdg.setValue(_vao.getFieldString(CargoBizMetafield.LOT_TO_YARD_POS_NAME));

        ICarinaWidget lotBlitemPackageTypeWdg = getFormWidget(CargoBizMetafield.LOT_BLITEM_PACKAGE_TYPE);
        // The package type defaults to 0 when the lot data has none.
        lotBlitemPackageTypeWdg.setValue(_vao.getFieldLongValue(InventoryCargoField.BLITEM_PACKAGE_TYPE,0L));

        ICarinaWidget lotBlitemPackageWeightKgWdg = getFormWidget(CargoBizMetafield.LOT_BLITEM_PACKAGE_WEIGHT_KG);
        lotBlitemPackageWeightKgWdg.setValue(_vao.getFieldValue(InventoryCargoField.BLITEM_PACKAGE_WEIGHT_KG));

        // The bulk flag decides which widgets are filled: bulk pieces get the bulk unit, and other
        // pieces get the piece weight in the package weight widget.
        if(((Boolean)_vao.getFieldValue(InventoryCargoField.BLITEM_PIECE_IS_BULK))) {
            ICarinaWidget blitemBulkUnitWdg = getFormWidget(InventoryCargoField.BLITEM_BULK_UNIT);
            blitemBulkUnitWdg.setValue((BulkUnitEnum) _vao.getFieldValue(InventoryCargoField.BLITEM_PIECE_BULK_UNIT));
        }else {
            ICarinaWidget blitemQuantityWdg = getFormWidget(InventoryCargoField.BLITEM_QUANTITY);
            Double lotMoveQuantity = lotMoveQuantityW.getValue() != null ? (Double) lotMoveQuantityW.getValue() : null;
            ICarinaWidget blitemPackageWeightKgWdg = getFormWidget(InventoryCargoField.BLITEM_PACKAGE_WEIGHT_KG);
            blitemPackageWeightKgWdg.setValue(_vao.getFieldValue(InventoryCargoField.BLITEM_PIECE_WEIGHT_KG));
        }
        ICarinaWidget blitemPackageTypeWdg = getFormWidget(InventoryCargoField.BLITEM_PACKAGE_TYPE);
        // Runs for both bulk and non-bulk pieces, using the piece's package type or 0.
        blitemPackageTypeWdg.setValue(_vao.getFieldLongValue(InventoryCargoField.BLITEM_PIECE_PACKAGE_TYPE,0L));
    }

    /**
     * Add listener on blitemBulkUnit widget and takes Action on its event
     */
    private void addListenerForBlitemBulkUnit() {
        final ICarinaWidget bitemBulkUnitWdg = getFormWidget(InventoryCargoField.BLITEM_BULK_UNIT);
        bitemBulkUnitWdg.addFormValueListener(new AbstractCarinaFormValueListener() {
            protected void safeValueChanged(CarinaFormValueEvent inEvent) {
                // Choosing a bulk unit disables and clears the six packaging fields. Clearing the
                // unit re-enables them but does not restore their earlier values.
                if(bitemBulkUnitWdg.getValue() != null) {
                    setEnablePrpForPackagingFields(false);
                    setNullForPackagingFields();
                }else {
                    setEnablePrpForPackagingFields(true);
                }
            }
        });
    }

    /**
     * Set Enable property for the Packaging fields.
     */
    private void setEnablePrpForPackagingFields(Boolean inEnablePrp) {
        // These six widgets must match the six cleared in setNullForPackagingFields; the bulk-unit
        // listener relies on the two lists covering the same fields.
        getFormWidget(InventoryCargoField.BLITEM_PACKAGE_WEIGHT_KG).setEnabled(inEnablePrp);
        getFormWidget(InventoryCargoField.BLITEM_QUANTITY).setEnabled(inEnablePrp);
        getFormWidget(InventoryCargoField.BLITEM_PACKAGE_LENGTH_CM).setEnabled(inEnablePrp);
        getFormWidget(InventoryCargoField.BLITEM_PACKAGE_WIDTH_CM).setEnabled(inEnablePrp);
        getFormWidget(InventoryCargoField.BLITEM_PACKAGE_HEIGHT_CM).setEnabled(inEnablePrp);
        getFormWidget(InventoryCargoField.BLITEM_PACKAGE_VOLUME_CM3).setEnabled(inEnablePrp);
    }

    /**
     * Set Null values for the Packaging fields.
     */
    private void setNullForPackagingFields() {
        getFormWidget(InventoryCargoField.BLITEM_PACKAGE_WEIGHT_KG).setValue(null);
        getFormWidget(InventoryCargoField.BLITEM_QUANTITY).setValue(null);
        getFormWidget(InventoryCargoField.BLITEM_PACKAGE_LENGTH_CM).setValue(null);
        getFormWidget(InventoryCargoField.BLITEM_PACKAGE_WIDTH_CM).setValue(null);
        getFormWidget(InventoryCargoField.BLITEM_PACKAGE_HEIGHT_CM).setValue(null);
        getFormWidget(InventoryCargoField.BLITEM_PACKAGE_VOLUME_CM3).setValue(null);
    }

    private ICargoBizFacade getcargoBizFacade() {
        // The facade bean is looked up by name from the application context on every call; nothing
        // is cached.
        return (ICargoBizFacade) PortalApplicationContext.getBean("cargoBizFacade");
    }

    //------------------- Class variables
    private Serializable         _entityGkey = null;
    /**
     * Replaced at the start of initForm, getFieldChanges, the save check and submit, so each step
     * reads only its own messages.
     */
    private MessageCollector     _msgCollector = null;
    /**
     * Lot details loaded in initForm. setDefaultValues reads them, and the save listener uses them
     * to compare the to-yard position.
     */
    private ValueObject			 _vao = null;
    /**
     * Captured in initForm and passed to every facade call afterwards.
     */
    private UserContext          _userContext = null;
    private static final Logger LOGGER = Logger.getLogger(CargoLotUnWrapFormController.class);
}

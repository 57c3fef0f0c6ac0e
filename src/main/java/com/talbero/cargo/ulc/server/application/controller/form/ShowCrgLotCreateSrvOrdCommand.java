/*
 * Shows a create form that makes a service order for a set of cargo lots identified by their keys.
 * execute builds a ShowCreateFormCommand and passes it the lot keys as primary keys. Its view lays
 * out the order fields above an HTML message pane. The form's submit command posts all form data
 * to the named posting logic and adds the same key array as the crgLotsGkeys parameter. _htmlPane
 * is assigned when the message pane is built during layout and read back by the submit command
 * through getMsgPane. After a successful submit, several order fields are cleared and the execute
 * button is enabled again.
 */
package com.talbero.cargo.ulc.server.application.controller.form;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ulc.server.application.controller.form.AbstractDirectSubmitFormDataCommand;
import com.talbero.cargo.CargoBizMetafield;
import com.talbero.cargo.web.CargoGuiMetafield;
import com.talbero.framework.FrameworkUiPropertyKeys;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.presentation.command.ICommand;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.ulc.server.application.controller.form.ICreateFormDataCommand;
import com.talbero.framework.ulc.server.application.controller.form.ShowCreateFormCommand;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.ulc.server.application.view.form.DefaultMetafieldFormViewFactory;
import com.talbero.framework.ulc.server.application.view.form.ILayoutStrategy;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormView;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormViewFactory;
import com.talbero.framework.ulc.server.application.view.form.NullSafeLayoutStrategy;
import com.talbero.framework.ulc.server.application.view.panel.ComponentWrapperLayoutPanel;
import com.talbero.framework.ulc.server.application.view.panel.MultipleFieldLayoutPanel;
import com.talbero.framework.ulc.server.application.view.panel.TopBottomLayoutPanel;
import com.talbero.framework.util.ValueHolder;
import com.ulcjava.base.application.ULCBorderLayoutPane;
import com.ulcjava.base.application.ULCBoxPane;
import com.ulcjava.base.application.ULCButton;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCContainer;
import com.ulcjava.base.application.ULCFiller;
import com.ulcjava.base.application.ULCHtmlPane;
import com.ulcjava.base.application.ULCRootPane;
import com.ulcjava.base.application.util.Dimension;

import java.io.Serializable;
import java.util.Map;

public class ShowCrgLotCreateSrvOrdCommand implements ICommand {

    /**
     * Keys of the selected cargo lots; the same array is handed to the form command and sent with
     * every request.
     */
    private Serializable[] _crgLotsGkeys;
    private String _postingLogicApiName;
    private String _formId;
    /**
     * Width shared by the filler and the message pane, so that both line up at the same width.
     */
    public static final int WIDTH = 300;

    /**
     * Package-visible and assigned only in createMessagePane. It stays null until the form has
     * been laid out, and it is replaced whenever that method runs again.
     */
    ULCHtmlPane _htmlPane;

    public ShowCrgLotCreateSrvOrdCommand(Serializable[] inBlGKey, String inFormId, String inPostingLogicApiName) {
        this._crgLotsGkeys = inBlGKey;
        this._postingLogicApiName = inPostingLogicApiName;
        this._formId = inFormId;
    }

    @Override
    public void execute() {
        ShowCreateFormCommand command = createFormCommand(_formId);
        // The lot keys go to the form as its primary keys, with no entity name, and are sent again
        // separately in augmentRequest.
        command.execute(null, _crgLotsGkeys);
    }

    private ShowCreateFormCommand createFormCommand(String inFormId) {

        return new ShowCreateFormCommand(inFormId, true) {
            @Override
            protected ValueHolder fetchDefaultValues(Form inForm) {
                // Returns the superclass defaults unchanged.
                ValueHolder result = super.fetchDefaultValues(inForm);
                return result;
            }

            @Override
            protected ICreateFormDataCommand createCommand(ULCRootPane inFormWindow, IMetafieldFormView inMetafieldFormView) {
                // Each form window gets its own submit command, bound to the view that was passed
                // in.
                return new ShowCrgCreateSrvOrdDataCommand(inMetafieldFormView);
            }

            @Override
            protected IMetafieldFormViewFactory createFormViewFactory(Form inForm, FormAction inFormAction) {
                return new DefaultMetafieldFormViewFactory(inForm, inFormAction) {
                    protected ULCContainer createMessagePane() {
                        // The box pane has two columns and one row. A filler WIDTH wide and 10
                        // high goes in first, giving a small gap above the message pane.
                        ULCBoxPane msgPane = new ULCBoxPane(2, 1);
                        msgPane.add(2, ULCBoxPane.BOX_LEFT_TOP, new ULCFiller(WIDTH, 10));
                        // Assigning the field here is what makes the pane reachable through
                        // getMsgPane. It is WIDTH by 60 and not opaque, so the dialog background
                        // shows through it.
                        _htmlPane = new ULCHtmlPane();
                        _htmlPane.setPreferredSize(new Dimension(WIDTH, 60));
                        _htmlPane.setOpaque(false);
                        msgPane.add(ULCBoxPane.BOX_EXPAND_TOP, _htmlPane);
                        ULCBorderLayoutPane panel = new ULCBorderLayoutPane();
                        // Placing the box pane at the north of a border layout keeps it at its
                        // preferred height instead of stretching it.
                        panel.add(msgPane, ULCBorderLayoutPane.NORTH);
                        return panel;
                    }

                    @Override
                    protected ILayoutStrategy createLayout() {
                        return new NullSafeLayoutStrategy() {
                            @Override
                            @SuppressWarnings("unchecked")
                            protected ULCComponent safeLayout(Map inOrderedFormWidgets) {
                                // Six labelled fields are shown under the create service order
                                // title. Besides the order number, billing party, completion date
                                // and notes, they include the unit id of the lot's goods and the
                                // cargo events field.
                                MultipleFieldLayoutPanel topPanel = new MultipleFieldLayoutPanel(inOrderedFormWidgets);
                                topPanel.setTitle(ArgoPropertyKeys.CREATE_SERVICE_ORDER);
                                topPanel.addFieldAndLabel(CargoBizMetafield.SRVO_NBR);
                                topPanel.addFieldAndLabel(CargoGuiMetafield.LOT_GOODS__GDS_UNIT__UNIT_ID);
                                topPanel.addFieldAndLabel(CargoBizMetafield.CRG_EVENTS);
                                topPanel.addFieldAndLabel(CargoBizMetafield.SRVO_BILLING_PARTY);
                                topPanel.addFieldAndLabel(CargoBizMetafield.SRVO_COMPLETION_DATE);
                                topPanel.addFieldAndLabel(CargoBizMetafield.SRVO_NOTES);
                                // The message pane is built here, during layout, so _htmlPane is
                                // set only once the form has been laid out.
                                ULCContainer container = createMessagePane();
                                final TopBottomLayoutPanel outerPanel = new TopBottomLayoutPanel();
                                outerPanel.setTopPanel(topPanel);
                                outerPanel.setBottomPanel(new ComponentWrapperLayoutPanel(container));
                                return outerPanel.getComponent();
                            }
                        };
                    }
                };
            }
        };
    }

    class ShowCrgCreateSrvOrdDataCommand extends AbstractDirectSubmitFormDataCommand {
        ShowCrgCreateSrvOrdDataCommand(IMetafieldFormView inMetafieldFormView) {
            // The class is an inner, non-static class, so it reads the outer command's posting
            // logic name, lot keys and message pane directly.
            super(_postingLogicApiName, inMetafieldFormView, false);
            setSendAllFormData(true);
        }

        @Override
        protected void augmentRequest(BizRequest inBizRequest) {
            // The whole key array is sent as one parameter named crgLotsGkeys; it is the same
            // array that was given to the form.
            inBizRequest.setParameter("crgLotsGkeys", _crgLotsGkeys);
        }

        protected void handleResponse(BizResponse inResponse) {

            // On failure, the extracted error is shown and focus moves to the field that the
            // response reports as failed.
            if (inResponse.hasRequestFailed()) {
                setErrorMsg(extractErrorMessage(inResponse));
                focusOnField(extractFailedField(inResponse));
            } else {
                // On success, the number, billing party, line and event type array fields are
                // cleared, while completion date and notes keep their values. Focus returns to the
                // number field, and the execute button is enabled again when the view has one.
                setSuccessMsg(ViewHelper.getTranslation(FrameworkUiPropertyKeys.LABEL__CREATE_SUCCESSFUL));
                MetafieldId metafield = CargoBizMetafield.SRVO_NBR;
                assignField(metafield, null);
                metafield = CargoBizMetafield.SRVO_BILLING_PARTY;
                assignField(metafield, null);
                metafield = CargoBizMetafield.SRVO_LINE;
                assignField(metafield, null);
                metafield = CargoBizMetafield.SRVO_EVNT_TYPE_ARRAY;
                assignField(metafield, null);

                focusOnField(CargoBizMetafield.SRVO_NBR);
                IMetafieldFormView view = getView();
                ULCButton executeButton = view.getButton(FrameworkUserActions.EXECUTE);
                if (executeButton != null) {
                    executeButton.setEnabled(true);
                }
            }
        }

        @Override
        protected ULCHtmlPane getMsgPane() {
            // Gives the base command the pane built in createMessagePane for its messages. It
            // returns null if layout has not yet run.
            return _htmlPane;
        }
    }
}

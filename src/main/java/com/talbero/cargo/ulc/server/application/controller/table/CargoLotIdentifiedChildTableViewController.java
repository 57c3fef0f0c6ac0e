package com.talbero.cargo.ulc.server.application.controller.table;

import com.talbero.argo.ulc.server.application.controller.form.AbstractDirectSubmitFormDataCommand;
import com.talbero.argo.ulc.server.application.controller.table.ArgoDefaultVariformChildTableViewController;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.framework.FrameworkUiPropertyKeys;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.presentation.command.IEntityCommand;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.ulc.server.application.controller.form.ICreateFormDataCommand;
import com.talbero.framework.ulc.server.application.controller.form.ShowCreateFormCommand;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.ulc.server.application.view.form.DefaultMetafieldFormViewFactory;
import com.talbero.framework.ulc.server.application.view.form.ILayoutStrategy;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldForm;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormView;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormViewFactory;
import com.talbero.framework.ulc.server.application.view.form.IParentMetafieldFormAware;
import com.talbero.framework.ulc.server.application.view.form.NullSafeLayoutStrategy;
import com.talbero.framework.ulc.server.application.view.panel.ComponentWrapperLayoutPanel;
import com.talbero.framework.ulc.server.application.view.panel.MultipleFieldLayoutPanel;
import com.talbero.framework.ulc.server.application.view.panel.TopBottomLayoutPanel;
import com.talbero.framework.ulc.server.application.view.table.IMetafieldTableView;
import com.ulcjava.base.application.ULCBorderLayoutPane;
import com.ulcjava.base.application.ULCBoxPane;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCContainer;
import com.ulcjava.base.application.ULCFiller;
import com.ulcjava.base.application.ULCHtmlPane;
import com.ulcjava.base.application.ULCRootPane;
import com.ulcjava.base.application.util.Dimension;

import java.io.Serializable;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 *  Cargo Lot IDENTIFIED Child Table controller
 */
public class CargoLotIdentifiedChildTableViewController extends ArgoDefaultVariformChildTableViewController implements IParentMetafieldFormAware {

  /**
   * Width in pixels shared by the spacer and the help-text pane, so both parts of the message area
   * line up.
   */
  public static final int WIDTH = 300;

  private IMetafieldForm _parentForm;
  /**
   * Captured when the create form's submit command is built, then read by augmentRequest and by
   * the refresh after a success. It lives on the controller, not the command, so both read the key
   * captured most recently.
   */
  private Serializable  _blItemGkey;
  /**
   * Replaced every time createMessagePane runs; getMsgPane always returns the latest pane.
   */
  private ULCHtmlPane _htmlPane;


  public CargoLotIdentifiedChildTableViewController(String inTableVariformId, String inFormVariformId, MetafieldId inMasterRefFieldId) {
    super(inTableVariformId, inFormVariformId, inMasterRefFieldId);
  }

  public CargoLotIdentifiedChildTableViewController(String inTableVariformId, String inFormVariformId, String inMasterRefFieldId) {
    super(inTableVariformId, inFormVariformId, inMasterRefFieldId);
  }

  /**
   * Overriding this method so that we can create the CargoLotIdentifierFormViewFactory
   */
  protected IEntityCommand createCreateCommand(String inFormId, IMetafieldTableView inTableView) {
    //now override createCommand() to return SubmitCargoLotIdentifyCommand instead of the default SubmitFormDataCommand
    return new ShowCreateFormCommand(inFormId) {
      // Supplies the custom layout below, which adds the help-text pane under the lot fields.
      protected IMetafieldFormViewFactory createFormViewFactory(Form inForm, FormAction inFormAction) {
        return new CargoLotIdentifierFormViewFactory(inForm, inFormAction);
      }

      protected ICreateFormDataCommand createCommand(ULCRootPane inFormWindow, IMetafieldFormView inMetafieldFormView) {
        // Takes the master BL item key now, while the form opens for that master row.
        _blItemGkey = getMasterPrimaryKey();
        return new SubmitCargoLotIdentifyCommand(inMetafieldFormView);
      }
    };
  }

  public void setParentForm(IMetafieldForm inForm) {
    _parentForm = inForm;
  }

  public IMetafieldForm getParentForm() {
    return _parentForm;
  }

  /**
   * To layout the various fields on the form.
   */
  protected class CargoLotIdentifierFormViewFactory extends DefaultMetafieldFormViewFactory {

    protected CargoLotIdentifierFormViewFactory(Form inForm, FormAction inFormAction) {
      super(inForm, inFormAction);
    }

    /**
     * We can use a ULCLabel with multiple lines or HTMLLabel (which is really a HTMLPane) to display the help text.
     * @return the container representing the message pane.
     */
    protected ULCContainer createMessagePane() {

      ULCBoxPane msgPane = new ULCBoxPane(2, 1);
      // Spacer across the pane's width that puts 10 pixels of space above the help text.
      msgPane.add(2, ULCBoxPane.BOX_LEFT_TOP, new ULCFiller(WIDTH, 10));
      _htmlPane = new ULCHtmlPane();
      _htmlPane.setPreferredSize(new Dimension(WIDTH, 60));
      // Not opaque, so the form background shows behind the help text.
      _htmlPane.setOpaque(false);
      msgPane.add(ULCBoxPane.BOX_EXPAND_TOP, _htmlPane);
      ULCBorderLayoutPane panel = new ULCBorderLayoutPane();
      // At NORTH the message pane keeps its preferred height instead of stretching to fill the
      // panel.
      panel.add(msgPane,ULCBorderLayoutPane.NORTH);
      return panel;
    }

    protected ILayoutStrategy createLayout() {
      return new NullSafeLayoutStrategy() {
        protected ULCComponent safeLayout(Map inOrderedFormWidgets) {
          // Fields appear in the order added; keep this list in step with the fields cleared in
          // handleResponse.
          MultipleFieldLayoutPanel topPanel = new MultipleFieldLayoutPanel(inOrderedFormWidgets);

          //Add the fields
          topPanel.addFieldAndLabel(InventoryCargoField.LOT_ID);
          topPanel.addFieldAndLabel(InventoryCargoField.LOT_BRAND);
          topPanel.addFieldAndLabel(InventoryCargoField.LOT_MODEL);
          topPanel.addFieldAndLabel(InventoryCargoField.LOT_COLOR);
          topPanel.addFieldAndLabel(InventoryCargoField.LOT_WEIGHT_TOTAL_KG);

          // This call also replaces _htmlPane, so messages go to the pane in this layout.
          ULCContainer container = createMessagePane();

          TopBottomLayoutPanel outerPanel = new TopBottomLayoutPanel();
          outerPanel.setTopPanel(topPanel);
          outerPanel.setBottomPanel(new ComponentWrapperLayoutPanel(container));
          return outerPanel.getComponent();
        }
      };
    }
  }




  /**
   * Submit the form that had the must-fill fields for the cargo lot identification.
   */
  private class SubmitCargoLotIdentifyCommand extends AbstractDirectSubmitFormDataCommand {

    private SubmitCargoLotIdentifyCommand(IMetafieldFormView inView) {
      super("cargoLotIdentifyGenericLot", inView, false);
      setSendAllFormData(true);
    }
    /**
     * Null until a layout has built the message pane.
     */
    protected ULCHtmlPane getMsgPane() { return _htmlPane; }

    protected void augmentRequest(BizRequest inBizRequest) {
      //pass the BL item gkey along with the request.
      inBizRequest.setParameter(InventoryCargoField.BLITEM_GKEY.getFieldId(), _blItemGkey);
    }

    /**
     * Handle the response from the server.
     * If the request is a success then display the success message, clear the form and refresh the table.
     * If its a failure, display the appropriate error message.
     *
     * @param inResponse the response we got back from the server.
     */
    protected void handleResponse(BizResponse inResponse) {
      LOGGER.error("handleResponse: inResponse = " + inResponse);
      // On failure the entered values stay, so the user can correct the field given focus.
      if (inResponse.hasRequestFailed()) {
        setErrorMsg(extractErrorMessage(inResponse));
        focusOnField(extractFailedField(inResponse));
      } else {
        setSuccessMsg(ViewHelper.getTranslation(FrameworkUiPropertyKeys.LABEL__CREATE_SUCCESSFUL));

        //clear the form fields
        assignField(InventoryCargoField.LOT_ID, null);
        // Clears the same five fields the layout shows, ready for the next lot under the same BL
        // item.
        assignField(InventoryCargoField.LOT_BRAND, null);
        assignField(InventoryCargoField.LOT_MODEL, null);
        assignField(InventoryCargoField.LOT_COLOR, null);
        assignField(InventoryCargoField.LOT_WEIGHT_TOTAL_KG, null);

        //refresh the table with the lots under the BL item.
        IEntityCommand refreshCommand = getCommand(FrameworkUserActions.REFRESH);

        //invoke the Refresh. The table expects a String of the class name followed by the
        //last param as an array of Primary Keys.
        refreshCommand.execute("BlItem", new Serializable[]{_blItemGkey});

      }
    }

  }


  private static final Logger LOGGER = Logger.getLogger(CargoLotIdentifiedChildTableViewController.class);

}

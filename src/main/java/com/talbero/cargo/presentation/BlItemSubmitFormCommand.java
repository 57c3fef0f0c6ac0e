/*
 * Submits a bill of lading item form, either creating a new item or updating the edited one
 * through a named business request. On create, the parent bill of lading key comes from the
 * masterRefFieldValue attribute, or else from getPrimaryKey, which looks through the parent
 * command chain or a source form controller. On update, measure fields whose widget value still
 * equals the value first assigned to the form are dropped from the changes before they are sent.
 * Any warnings in the response are shown to the user.
 */
package com.talbero.cargo.presentation;

import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.framework.FrameworkLabelPropertyKeys;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.presentation.ui.command.SubmitFormCommand;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.util.attributes.IAttributeHolder;
import com.talbero.framework.util.message.MessageLevel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class BlItemSubmitFormCommand extends SubmitFormCommand {

  @NotNull
  @Override
  public BizResponse submit(String inEntityName,
                            Serializable inEntityGkey,
                            FieldChanges inOutFieldChanges) {
    UserContext uc = FrameworkPresentationUtils.getUserContext();
    BizRequest req = new BizRequest(uc);

    if (FormAction.CREATE == getFormAction()) {
      // The master reference value wins, and getPrimaryKey is consulted only when it is absent.
      Serializable blGkey = (Serializable) getAttribute("masterRefFieldValue");
      if (blGkey == null) {
        blGkey = getPrimaryKey();
      }
      req.setParameter(InventoryCargoField.BL_GKEY.getFieldId(), blGkey);

      // The operation carries only the field changes and no primary keys, so the bill of lading
      // key travels as a request parameter instead.
      CrudOperation crud = new CrudOperation(null, 1, "BlItem", inOutFieldChanges, null);

      req.addCrudOperation(crud);
      return CrudDelegate.executeBizRequest(req, "cargoCreateBillOfLadingItem");
    } else {
      // Must run before the operation is built, because it removes unchanged measure fields from
      // the same FieldChanges object that the operation is given.
      buildActualChanges(inOutFieldChanges);
      CrudOperation crud = new CrudOperation(null, 2, "BlItem", inOutFieldChanges, new Object[]{inEntityGkey});
      req.setParameter(InventoryCargoField.BLITEM_GKEY.getFieldId(), inEntityGkey);
      req.addCrudOperation(crud);
      BizResponse response = CrudDelegate.executeBizRequest(req, "cargoUpdateBillOfLadingItem");

      // Warnings do not stop the update: they are displayed and the response is still returned to
      // the caller.
      if (response.containsMessageLevel(MessageLevel.WARNING)) {
        FrameworkPresentationUtils.displayMessagesIfNeeded(response, MessageLevel.WARNING,
                                                           CargoPropertyKeys.WARNING__BLITEM_UPDATED_WITH_WARNINGS,
                                                           FrameworkLabelPropertyKeys.LABEL_FRAME_WARNING);
      }
      return response;
    }
  }

  public Serializable getPrimaryKey() {
    // Resolution order is a parent that is a VariformUiCommand, then an attribute-holder parent
    // whose own parent is one, then a sourceFormController. The first key of the resulting list is
    // returned.
    List<Serializable> gkeys = new ArrayList();
    Object parent = getAttribute("parent");
    if (parent != null && parent instanceof VariformUiCommand) {
      VariformUiCommand parentCommand = (VariformUiCommand) parent;
      gkeys = (List) parentCommand.getAttribute("source");
    } else if (parent != null && parent instanceof IAttributeHolder) {
      Object parentParent = ((IAttributeHolder) parent).getAttribute("parent");
      if (parentParent != null && parentParent instanceof VariformUiCommand) {
        VariformUiCommand parentCommand = (VariformUiCommand) parentParent;
        gkeys = (List) parentCommand.getAttribute("source");
      }
    } else if (getAttribute("sourceFormController") != null) {
      FormController sourceFormController = (FormController) getAttribute("sourceFormController");
      Serializable entityGkey = sourceFormController.getEntityGkey();
      gkeys.add(entityGkey);
    }
    return gkeys.get(0);
  }

  /**
   * Drops measure field changes whose widget value equals the value originally assigned to the form.
   *
   * @param inOutFieldChanges FieldChanges
   */
  private void buildActualChanges(FieldChanges inOutFieldChanges) {
    // The cast assumes the form's controller is a BlItemFormController and throws
    // ClassCastException otherwise.
    BlItemFormController blItemFormController = (BlItemFormController) getFormController();
    final Map<MetafieldId, Object> measureFieldMap = blItemFormController.getMeasureFieldAssignedValue();
    final MetafieldId[] measureFields = BlItemFormController.MEASURE_FIELDS;

    for (final MetafieldId fieldId : measureFields) {
      ICarinaWidget fieldWidget = blItemFormController.getFormWidget(fieldId);
      if (fieldWidget != null && inOutFieldChanges.hasFieldChange(fieldId)) {
        Object newValue = fieldWidget.getValue();
        Object assignedValue = measureFieldMap.get(fieldId);
        // For example, if a weight of 1000 was assigned and the widget still shows 1000, the
        // change is removed; a null widget value never removes a change.
        if (newValue != null && newValue.equals(assignedValue)) {
          inOutFieldChanges.removeFieldChange(fieldId);
        }
      }
    }
  }


}

/*
 * Edits a bill of lading release and stamps each change set it produces with the owning bill of
 * lading key. That key is resolved from the parent command's source list, from a grandparent
 * command reached through an attribute-holder parent, or from a source form controller's entity
 * key.
 */
package com.talbero.cargo.presentation;

import com.talbero.cargo.InventoryCargoField;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.attributes.IAttributeHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BlReleaseFormController extends FormController{

  @Override
  public FieldChanges getFieldChanges(boolean inValidate) throws BizViolation {
    FieldChanges fcs = super.getFieldChanges(inValidate);
    // Runs on every call and overwrites any BLREL_BL value the form itself produced.
    fcs.setFieldChange(InventoryCargoField.BLREL_BL, getPrimaryKey());
    return fcs;
  }

  public Serializable getPrimaryKey() {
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
    // The first entry of the source list is taken as the bill of lading key.
    return gkeys.get(0);
  }
}

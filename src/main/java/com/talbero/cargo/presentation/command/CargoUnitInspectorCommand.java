/*
 * Opens a non-modal unit inspector dialog for the unit linked to the selected row. It resolves the
 * row to its unit and then to that unit's active facility visit. If there is no active visit, it
 * asks the server for the unit's visit at the user's facility, and this needs a facility-level
 * login.
 */
package com.talbero.cargo.presentation.command;

import com.talbero.cargo.business.api.CargoCompoundField;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.AbstractBaseCommand;
import com.talbero.framework.presentation.command.DestinationEnum;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.scope.ScopeCoordinates;
import com.talbero.inventory.InventoryField;

import java.io.Serializable;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class CargoUnitInspectorCommand extends AbstractBaseCommand {
  public static final String BEAN_ID = "cargoUnitInspectorCommand";

  public Object execute(@Nullable Map<String, Object> inArguments) {
    // Only the first selected key is used, so the selection must hold at least one key.
    Serializable primaryKey = (getSourceAsArray()[0]);

    String entityName = (String) inArguments.get("entityname");
    // The entity name passed in chooses the path to the unit. BlGoodsBl rows use the bill goods
    // unit field, and any other entity uses the lot goods unit field.
    MetafieldId unitPkFieldId = ("BlGoodsBl".equals(entityName) ? CargoCompoundField.BLGDSBL_UNIT : CargoCompoundField.LOT_GOODS_UNIT);
    Serializable unitPk = (Serializable) FrameworkPresentationUtils.getEntityFieldValue(entityName,primaryKey,unitPkFieldId);
    Serializable ufvGkey = (Serializable) FrameworkPresentationUtils.getEntityFieldValue("Unit", unitPk, InventoryField.UNIT_ACTIVE_UFV);
    if (ufvGkey == null) {
      UserContext uc = FrameworkPresentationUtils.getUserContext();
      // This scope check guards the facility-specific lookup. A user who is not logged in at that
      // level gets the failure below instead.
      if (!uc.getScopeCoordinate().isValidScopeLevel(ScopeCoordinates.SCOPE_LEVEL_3)) {
        throw BizFailure.create("The Unit does not have an active facility visit and the user is not logged in to a facility; " +
                           "cannot retrieve facility dependent visit information. " +
                           "Please log in at Facility level to view this information.");
      } else {
        BizRequest request = new BizRequest(uc);
        request.setParameter(InventoryField.UNIT_GKEY.getFieldId(), unitPk);
        BizResponse response = CrudDelegate.executeBizRequest(request,"invGetUfvForFacility");
        ufvGkey = (Serializable)response.getReturnValue();
      }
    }

    VariformUiCommand command = new VariformUiCommand("INSPECTOR_UNIT");
    command.setAttribute("destination", DestinationEnum.DIALOG);
    command.setAttribute("modalDialog", false);
    command.setParent(inArguments.get("parent"));
    // The inspector opens on a unit facility visit, so it receives the resolved visit key and not
    // the unit key.
    command.execute("UnitFacilityVisit", new Serializable[] { ufvGkey });
    return null;
  }
}

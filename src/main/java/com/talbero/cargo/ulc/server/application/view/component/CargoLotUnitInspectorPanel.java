/*
 * Inspector panel titled with the translated CARGO_LOT_UNITS key, showing a child table for the
 * cargo lot key passed in.
 */
package com.talbero.cargo.ulc.server.application.view.component;

import com.talbero.argo.ulc.server.application.view.component.AbstractChildTableViewInspectorPanel;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.framework.ulc.server.application.view.ViewHelper;

import java.io.Serializable;

public class CargoLotUnitInspectorPanel extends AbstractChildTableViewInspectorPanel {

  /**
   * Constructor.
   *
   * @param inCargoLotGkey parent gkey
   */
  public CargoLotUnitInspectorPanel(Serializable inCargoLotGkey) {
    // The controller is resolved under "cargoLotGoodsChildTableViewController", which follows the
    // same goods naming as the BL unit panel.
    super(inCargoLotGkey, null, lookupChildTableViewController("cargoLotGoodsChildTableViewController"));
  }

  @Override
  public String getInspectorName() {
    return ViewHelper.getTranslation(CargoPropertyKeys.CARGO_LOT_UNITS);
  }
}

/*
 * Drives a form that adjusts a cargo lot's quantity and keeps its total weight in step. initForm
 * loads the lot quantity, its unit key and the unit's cue keys. configure and afterValuesAssigned
 * then read those fields to filter the cue list, derive a weight per unit of quantity and prefill
 * the widgets. Listeners on the weight and quantity widgets recompute each other from that
 * per-unit weight. The save button builds a single update for the lot, sends it as the
 * cargoLotAdjustQuantity request and closes the window.
 */
package com.talbero.cargo.presentation;

import com.talbero.cargo.CargoQueryUtils;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoCompoundField;
import com.talbero.cargo.portal.ICargoBizFacade;
import com.talbero.cargo.web.CargoGuiMetafield;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.lovs.key.IDomainQueryLovKey;
import com.talbero.framework.presentation.lovs.key.LovKeyFactory;
import com.talbero.framework.presentation.ui.CarinaButton;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.ICarinaLovWidget;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.presentation.ui.event.CarinaFormValueEvent;
import com.talbero.framework.presentation.ui.event.CarinaUIEvent;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaEventListener;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaFormValueListener;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import java.io.Serializable;

import org.apache.log4j.Logger;

public class CargoLotAdjustQuantityFormController extends FormController {

  @Override
  public boolean initForm() {
    this._quantity = ((Double)FrameworkPresentationUtils.getEntityFieldValue("CargoLot", getEntityGkey(), InventoryCargoField.LOT_QUANTITY));
    _unitGkey = (Serializable)FrameworkPresentationUtils.getEntityFieldValue("CargoLot", getEntityGkey(), CargoCompoundField.LOT_UNIT_GKEY);
    _userContext = FrameworkPresentationUtils.getUserContext();
    _messageCollector = MessageCollectorFactory.createMessageCollector();
    // The user context created here is used for the cue lookup and later for the save request.
    _cueGkeys = getcargoBizFacade().getCueForCrgQtyUpdate(_userContext, _messageCollector, _unitGkey);
    return super.initForm();
  }

  @Override
  protected void configure() {
    super.configure();
    final ICarinaLovWidget cueForCrgQtyUpdate = (ICarinaLovWidget)getFormWidget(CargoGuiMetafield.CUE_FOR_CRG_QTY_UPDATE);
    // The cue list is built from _unitGkey, so it depends on initForm having loaded that key.
    DomainQuery domainQuery = CargoQueryUtils.getCargoUnitCue(_unitGkey);
    IDomainQueryLovKey lovKey = LovKeyFactory.valueOf(domainQuery);
    cueForCrgQtyUpdate.setLovKey(lovKey);
    final ICarinaWidget lotWeightTotal = getFormWidget(InventoryCargoField.LOT_WEIGHT_TOTAL_KG);
    final ICarinaWidget quantity = getFormWidget(CargoGuiMetafield.LOT_QUANTITY_ADJUSTED);
    // Typing a weight sets quantity to weight divided by the per-unit weight: at 300 kg per unit,
    // 900 kg gives 3.
    lotWeightTotal.addFormValueListener(new AbstractCarinaFormValueListener() {
      protected void safeValueChanged(CarinaFormValueEvent inEvent) {
        if (lotWeightTotal.getValue() != null) {
          quantity.setValue(((Double)lotWeightTotal.getValue()).doubleValue() / CargoLotAdjustQuantityFormController.this._wtForOneQty
              .doubleValue());
        }
      }
    });
    // Typing a quantity sets weight to quantity times the per-unit weight: at 300 kg per unit, 5
    // gives 1500 kg.
    quantity.addFormValueListener(new AbstractCarinaFormValueListener() {
      protected void safeValueChanged(CarinaFormValueEvent inEvent) {
        if (quantity.getValue() != null) {
          lotWeightTotal.setValue(((Double)quantity.getValue()).doubleValue() * CargoLotAdjustQuantityFormController.this._wtForOneQty
              .doubleValue());
        }
      }
    });
  }

  @Override
  protected void afterValuesAssigned() {
    super.afterValuesAssigned();
    ICarinaWidget lotWeightTotal = getFormWidget(InventoryCargoField.LOT_WEIGHT_TOTAL_KG);
    // The per-unit weight is the loaded total weight divided by the lot quantity, so 1200 kg over
    // a quantity of 4 gives 300. When no weight is shown, the previous value is kept, and that
    // value starts at 0.
    this._wtForOneQty = (lotWeightTotal.getValue() != null ? ((Double)lotWeightTotal.getValue()).doubleValue() / this._quantity
        .doubleValue() : this._wtForOneQty.doubleValue());
    ICarinaWidget quantity = getFormWidget(CargoGuiMetafield.LOT_QUANTITY_ADJUSTED);
    if (quantity != null) {
      // Prefills the adjusted quantity with the stored lot quantity.
      quantity.setValue(this._quantity);
    }
    ICarinaLovWidget cueForCrgQtyUpdate = (ICarinaLovWidget)getFormWidget(CargoGuiMetafield.CUE_FOR_CRG_QTY_UPDATE);
    if (cueForCrgQtyUpdate != null) {
      cueForCrgQtyUpdate.setValue(_cueGkeys);
      // The cue field is shown only when at least one cue key was found; a null or empty array
      // hides it.
      if ((_cueGkeys != null) && !(ZERO.equals(Integer.valueOf(_cueGkeys.length)))) {
        cueForCrgQtyUpdate.setVisible(Boolean.valueOf(true));
      } else {
        cueForCrgQtyUpdate.setVisible(Boolean.valueOf(false));
      }
    }
  }

  /**
   * A read-only form gets no save listener from this method.
   */
  protected void addSaveButtonListener(CarinaButton inSaveButton) {
    if (!isReadOnly()) {
      inSaveButton.addListener(new AbstractCarinaEventListener() {
        protected void safeActionPerformed(CarinaUIEvent inCarinaUIEvent) {
          FieldChanges fcs = null;
          try {
            fcs = CargoLotAdjustQuantityFormController.this.getFieldChanges(true);
          } catch (BizViolation inBizViolation) {
            // Validation failures are rethrown unchecked, so nothing is sent and the window stays
            // open.
            throw BizFailure.wrap(inBizViolation);
          }
          FieldChange fcCueForCrgQtyUpdate = fcs != null ? fcs
              .getFieldChange(CargoGuiMetafield.CUE_FOR_CRG_QTY_UPDATE) : null;
          // When the user submitted no cue change, the cue keys loaded in initForm are added as
          // the new value if that array is null or non-empty. An empty array adds nothing.
          if ((fcCueForCrgQtyUpdate == null) && ((CargoLotAdjustQuantityFormController.this._cueGkeys == null)
              || (CargoLotAdjustQuantityFormController.this._cueGkeys.length > 0))) {
            fcs.setFieldChange(CargoGuiMetafield.CUE_FOR_CRG_QTY_UPDATE, null, CargoLotAdjustQuantityFormController.this._cueGkeys);
          }
          BizRequest request = new BizRequest(CargoLotAdjustQuantityFormController.this._userContext);
          // The lot's own entity key is set as the single primary key of the update.
          CrudOperation crud = new CrudOperation(null, 2, "CargoLot", fcs, null);
          Serializable[] primaryKeys = new Serializable[1];
          primaryKeys[0] = CargoLotAdjustQuantityFormController.this.getEntityGkey();
          crud.setPrimaryKeys(primaryKeys);
          request.addCrudOperation(crud);
          CrudDelegate.executeBizRequest(request, "cargoLotAdjustQuantity");
          // The window is hidden only after the request call returns without throwing.
          CargoLotAdjustQuantityFormController.this.getFormUiProcessor().hideWindow(CargoLotAdjustQuantityFormController.this);
        }
      });
    }
  }

  private ICargoBizFacade getcargoBizFacade() {
    return (ICargoBizFacade)PortalApplicationContext.getBean("cargoBizFacade");
  }

  private Double _quantity;
  private Serializable _unitGkey = null;
  private static Integer ZERO = Integer.valueOf(0);
  /**
   * Starts at 0 so that the fallback in afterValuesAssigned has a value when no weight is loaded.
   */
  private Double _wtForOneQty = Double.valueOf(0.0D);
  private static final Logger LOGGER = Logger.getLogger(CargoLotAdjustQuantityFormController.class);
  private MessageCollector _messageCollector = null;
  private UserContext _userContext = null;
  /**
   * Filled by initForm and read both when prefilling the cue widget and when saving.
   */
  private Serializable[] _cueGkeys;
}

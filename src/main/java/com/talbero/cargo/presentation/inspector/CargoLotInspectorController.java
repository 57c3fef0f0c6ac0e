/*
 * Controls the cargo lot inspector and adds a listener that closes the inspector once a lot is
 * emptied. The CRG055 inspection is added only when the first source lot has a unit key; other
 * variforms use the base rule. The listener reacts only to UPDATE entity events raised under a
 * variform command that change the lot move quantity. It re-reads the lot's quantity, and when it
 * is zero it fires the close listener and refreshes the parent table controller.
 */
package com.talbero.cargo.presentation.inspector;

import com.talbero.argo.presentation.ui.inspector.ArgoInspectorListener;
import com.talbero.argo.presentation.ui.inspector.DefaultArgoInspectorController;
import com.talbero.cargo.CargoBizMetafield;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoCompoundField;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.ui.event.ICarinaUIEventManager;
import com.talbero.framework.presentation.ui.event.listener.ICarinaEventListener;
import com.talbero.framework.presentation.ui.inspector.ICarinaInspectorController;
import com.talbero.framework.presentation.ui.table.ITableController;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.presentation.util.UserAction;
import com.talbero.framework.ulc.server.application.event.CarinaEntityUIEvent;
import com.talbero.framework.ulc.server.application.event.UiEvent;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class CargoLotInspectorController extends DefaultArgoInspectorController {

    /**
     * Determines whether the inspection for the given variform should be added.
     *
     * @param inVariformId the Variform to determine if a inspector should be added
     * @return <code>true</code> if the inspection should be added, <code>false</code> otherwise
     */
    @Override
    public boolean shouldInspectionBeAdded(@NotNull String inVariformId) {
        // For CRG055, the outcome depends only on whether the first selected lot has a unit.
        if ("CRG055".equals(inVariformId)) {
            return getLotUnitGkey() != null;
        } else return super.shouldInspectionBeAdded(inVariformId);
    }

    protected void attachListeners() {
        ICarinaUIEventManager carinaUIEventManager = FrameworkPresentationUtils.getCarinaUIEventManager();
        // Without an event manager, no listener is created and the quantity check never runs.
        if(carinaUIEventManager != null) {
                _carinalistener = new CargoLotInspectorListener(this, getAttributes());
                carinaUIEventManager.addListener(_carinalistener);
        }
    }

    private Serializable getLotUnitGkey() {

        @SuppressWarnings("unchecked")
        List<Serializable> gkeys = (List<Serializable>) getAttribute("source");
        // Only the first key in the source attribute is used, and a null or empty list gives null,
        // which keeps CRG055 from being added.
        return (gkeys != null && !gkeys.isEmpty()) ? (Serializable) FrameworkPresentationUtils.getEntityFieldValue("CargoLot", gkeys.get(0), CargoCompoundField.LOT_UNIT_GKEY) : null;
    }

    private static class CargoLotInspectorListener extends ArgoInspectorListener {
        CargoLotInspectorListener(ICarinaInspectorController inInspectorController, Map<String, Object> inAttributes) {
            super(inInspectorController, inAttributes);
        }

        @Override
        public void onUiEvent(UiEvent inEvent) {
            super.onUiEvent(inEvent);
            // Only entity events carry the action, field changes and primary keys read below.
            if ((Object) inEvent instanceof CarinaEntityUIEvent) {
                Object parentCmd = getInspectorController().getAttribute("parent");
                final boolean isParentVariformCmd = parentCmd instanceof VariformUiCommand;
                //ensure this UI Event has come from Form view
                if(isParentVariformCmd) {
                	CarinaEntityUIEvent entityEvent = (CarinaEntityUIEvent) (Object) inEvent;
	                UserAction sourceAction = entityEvent.getAction();
	                // Other actions are ignored, so only an update can trigger the close.
	                if (((UserAction) Objects.requireNonNull(FrameworkUserActions.UPDATE)).equals(sourceAction)) {
	                    FieldChanges changes = entityEvent.getFieldChanges();
	                    // Updates that do not change the move quantity leave the inspector open.
	                    if (changes != null && changes.hasFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY)) {
	                        Double qtyNullified = 0.0;
	                        // The quantity is read again after the update, using only the first
	                        // primary key of the event. For example, moving all remaining units
	                        // away leaves 0.0, which equals qtyNullified; a null quantity never
	                        // matches.
	                        Double lotQty = (Double) FrameworkPresentationUtils.getEntityFieldValue("CargoLot", entityEvent.getPrimaryKeys()[0], InventoryCargoField.LOT_QUANTITY);
	                        if (qtyNullified.equals(lotQty) && (getInspectorController().getAttribute("closeListener") instanceof ICarinaEventListener)) {
	                            ICarinaEventListener listener = (ICarinaEventListener) getInspectorController().getAttribute("closeListener");
	                            // The close listener receives a null event.
	                            listener.actionPerformed(null);
	                            final Object inspParentController = ((VariformUiCommand) parentCmd).getAttribute("controller");
		                    	// The parent table is refreshed only after closing, and only when
		                    	// the parent command's controller is a table controller.
		                    	if(inspParentController instanceof ITableController) {
		                    		((ITableController)inspParentController).refresh();
		                    	}
	                        }
	                    }
	                }
               }
            }
        }
    }
}

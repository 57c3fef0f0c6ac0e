/*
 * Configures a cargo lot child table that shows only lots that have a sequence number and are not
 * flagged as default lots. Its query is built fresh from the table and its definition and returned
 * as a DomainQuery, which the railcar, train and vessel variants cast and narrow further by lot
 * position location type. Its action setup follows the cargo lot controller's, adding CARGO_MOVE
 * and leaving CARGO_MANUFACTURE out of the provider's actions. The create, update and delete
 * commands are not overridden, so the base class supplies them.
 */
package com.talbero.cargo.ulc.server.application.controller.table;

import com.talbero.argo.presentation.util.ArgoUserActions;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.ulc.server.application.controller.CargoUiEntityCommandProvider;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.portal.query.PredicateFactoryBase;
import com.talbero.framework.presentation.command.IEntityCommand;
import com.talbero.framework.presentation.table.TableQueryFactory;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.presentation.util.UserAction;
import com.talbero.framework.ulc.server.application.controller.form.widget.DefaultVariformChildTableViewController;
import com.talbero.framework.ulc.server.application.controller.table.TableLocation;
import com.talbero.framework.ulc.server.application.view.table.IMetafieldTableView;

import java.util.Iterator;
import java.util.List;

public class InspectorsCargoLotChildTableViewController extends DefaultVariformChildTableViewController {

    public InspectorsCargoLotChildTableViewController(String inTableVariformId, String inFormVariformId, String inMasterRefFieldId) {
        super(inTableVariformId, inFormVariformId, inMasterRefFieldId);
    }
	
	@Override
    protected void configureTableView(IMetafieldTableView inTableView) {
        // Double click is moved from UPDATE and VIEW to CARGO_INSPECT, which is also added to the
        // context menu.
        super.configureTableView(inTableView);

        // initialize actions for context menu and double click
        TableLocation.TableLocationList tableLocations = new TableLocation.TableLocationList();
        tableLocations.add(TableLocation.CONTEXT_MENU);
        tableLocations.add(TableLocation.DOUBLE_CLICK);

        removeActionElement(FrameworkUserActions.UPDATE, TableLocation.DOUBLE_CLICK);
        removeActionElement(FrameworkUserActions.VIEW, TableLocation.DOUBLE_CLICK);

        addRegisteredActionElement(ArgoUserActions.CARGO_INSPECT, tableLocations);

        // The second list covers the context menu and drop-down button pane. CARGO_MOVE is
        // registered here alongside the editing and handling actions.
        tableLocations = new TableLocation.TableLocationList();
        tableLocations.add(TableLocation.CONTEXT_MENU);
        tableLocations.add(TableLocation.DROP_DOWN_BUTTON_PANE);

        addRegisteredActionElement(ArgoUserActions.CARGO_EDIT_LOT, tableLocations);
        addRegisteredActionElement(ArgoUserActions.CARGO_STUFF, tableLocations);
        addRegisteredActionElement(ArgoUserActions.CARGO_STRIP, tableLocations);
        addRegisteredActionElement(ArgoUserActions.CARGO_MOVE, tableLocations);
        addRegisteredActionElement(ArgoUserActions.CARGO_DELIVERY_ORDER, tableLocations);

        addRegisteredActionElement(ArgoUserActions.CARGO_APPLY_SERVICE_TO_BL, tableLocations);
        
        addRegisteredActionElement(FrameworkUserActions.SELECT_ACTION, ArgoUserActions.CARGO_PARENT_MENU_UNLOAD, tableLocations, true);
        addRegisteredActionElement(FrameworkUserActions.SELECT_ACTION, ArgoUserActions.CARGO_PARENT_MENU_LOAD, tableLocations, true);
        addRegisteredActionElement(FrameworkUserActions.SELECT_ACTION, ArgoUserActions.CARGO_PARENT_MENU_MANIFEST, tableLocations, true);
        addRegisteredActionElement(FrameworkUserActions.SELECT_ACTION, ArgoUserActions.CARGO_PARENT_MENU_OTHER, tableLocations, true);

        List cargoLotActions = CargoUiEntityCommandProvider.getCargoLotActions();
        for (Iterator iterator = cargoLotActions.iterator(); iterator.hasNext();) {
            UserAction[] userAction = (UserAction[]) iterator.next();
            // Provider entries whose action is CARGO_MANUFACTURE are skipped. The rest go under
            // the menu named at index 1 when there is one, and otherwise are added on their own.
            if (!ArgoUserActions.CARGO_MANUFACTURE.equals(userAction[0])) {
                if (userAction[1] != null) {
                    addRegisteredActionElement(userAction[1], userAction[0], tableLocations, false);
                } else {
                    addRegisteredActionElement(userAction[0], tableLocations);
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected DataQuery createQuery() {
        // Does not start from super.createQuery(); a new DomainQuery is created from the table and
        // its definition, and the predicates below are added to it.
        DomainQuery query = new TableQueryFactory().createDomainQuery(getTable(), getTableDefinition());
        query.addDqPredicate(PredicateFactory.isNotNull(InventoryCargoField.LOT_SEQ_NBR));//Don't display if Seq Number is null.
        // A lot passes when its default-lot flag is FALSE or unset; only lots flagged TRUE are
        // dropped by this predicate.
        query.addDqPredicate(PredicateFactoryBase.disjunction().add(PredicateFactory.eq(InventoryCargoField.LOT_IS_DEFAULT_LOT, Boolean.FALSE))
                .add(PredicateFactory.isNull(InventoryCargoField.LOT_IS_DEFAULT_LOT)));


        // The concrete DomainQuery is returned, and the location-specific subclasses depend on
        // this when they cast super.createQuery().
        return query;
    }
	
	@Override
    protected IEntityCommand createFilterSearchCommand() {
        return null;
    }

    @Override
    protected IEntityCommand createGotoFilterSearchCommand() {
        return null;
    }
}

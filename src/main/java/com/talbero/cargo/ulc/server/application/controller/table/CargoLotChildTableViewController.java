/*
 * Drives the child table of cargo lots shown under a parent record, sorting rows by lot creation
 * and choosing which form opens on create, update and delete. Create reads the parent BlItem's
 * bulk flag: bulk opens form CRG012 directly, and non-bulk asks the user to pick Quantify or
 * Identify, which open CRG010 or CRG011. Update reads the selected lot's stored sub-type and maps
 * it onto the same three forms, while delete always uses CRG009. Create and update both build
 * their form views through the nested factory, so they share CargoLotLayoutStrategy.
 * configureTableView fills the context menu, double click and drop-down pane with cargo actions.
 */
package com.talbero.cargo.ulc.server.application.controller.table;

import com.talbero.argo.presentation.util.ArgoUserActions;
import com.talbero.argo.ulc.server.application.controller.table.ArgoDefaultVariformChildTableViewController;
import com.talbero.cargo.CargoBizMetafield;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.atoms.CargoLotSubTypeEnum;
import com.talbero.cargo.ulc.server.application.controller.CargoUiEntityCommandProvider;
import com.talbero.cargo.ulc.server.application.view.form.CargoLotLayoutStrategy;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.presentation.command.IEntityCommand;
import com.talbero.framework.presentation.command.ShowDeleteFormCommand;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaOptionCommand;
import com.talbero.framework.presentation.ui.message.ButtonType;
import com.talbero.framework.presentation.ui.message.ButtonTypes;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.presentation.util.UserAction;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.ulc.server.application.controller.form.ICreateFormDataCommand;
import com.talbero.framework.ulc.server.application.controller.form.ShowCreateFormCommand;
import com.talbero.framework.ulc.server.application.controller.form.ShowUpdateFormCommand;
import com.talbero.framework.ulc.server.application.controller.form.widget.DefaultVariformChildTableViewController;
import com.talbero.framework.ulc.server.application.controller.table.TableLocation;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.ulc.server.application.view.form.DefaultMetafieldFormViewFactory;
import com.talbero.framework.ulc.server.application.view.form.ILayoutStrategy;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldForm;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormView;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormViewFactory;
import com.talbero.framework.ulc.server.application.view.form.IParentMetafieldFormAware;
import com.talbero.framework.ulc.server.application.view.message.OptionDialog;
import com.talbero.framework.ulc.server.application.view.table.IMetafieldTableView;
import com.ulcjava.base.application.ULCRootPane;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Also implements IParentMetafieldFormAware, so the enclosing form can hand itself to this table
 * through setParentForm.
 */
public class CargoLotChildTableViewController extends ArgoDefaultVariformChildTableViewController implements IParentMetafieldFormAware {

    /**
     * Parent form given through setParentForm; it stays null until that call and is returned
     * unchanged by getParentForm.
     */
    private IMetafieldForm _parentForm;

    /**
     * Takes the master reference field as a MetafieldId rather than the String id accepted by the
     * next constructor.
     */
    public CargoLotChildTableViewController(String inTableVariformId, String inFormVariformId, MetafieldId inMasterRefFieldId) {
        super(inTableVariformId, inFormVariformId, inMasterRefFieldId);
    }

    /**
     * @param inTableVariformId  The variform used in the table.
     * @param inFormVariformId   The variform used in the form.
     * @param inMasterRefFieldId The field that refers to the tables parent.
     */
    public CargoLotChildTableViewController(String inTableVariformId, String inFormVariformId, String inMasterRefFieldId) {
        super(inTableVariformId, inFormVariformId, inMasterRefFieldId);
    }

    @Override
    protected DataQuery createQuery() {
        // Starts from the superclass query, then sets its orderings to one ascending sort on the
        // lot creation field, so older lots come first.
        DataQuery dq = super.createQuery();
        Ordering ord = new Ordering(Ordering.asc(InventoryCargoField.LOT_CREATED));
        List<Ordering> orderings = new ArrayList<Ordering>();
        orderings.add(ord);
        // Converting the one-element list gives an array of length 1, the form that setOrderings
        // takes.
        Ordering[] orderingsArray = orderings.toArray(new Ordering[orderings.size()]);
        dq.setOrderings(orderingsArray);
        return dq;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected IEntityCommand createCreateCommand(String inFormId, IMetafieldTableView inTableView) {
        // A null form id yields no create command. Otherwise the anonymous command overrides the
        // view factory, the choice of form and the data command used to save.
        return inFormId == null ? null : new ShowCreateFormCommand(inFormId) {
            @Override
            protected IMetafieldFormViewFactory createFormViewFactory(Form inForm, FormAction inFormAction) {
                return new CargoLotFormViewFactory(inForm, inFormAction);
            }

            @Override
            public void execute(String inEntityName, Serializable[] inPrimaryKeys) {
                // Copied into a final local so the anonymous option command below can still use
                // the keys once the dialog is answered.
                final Serializable[] primaryKeys = inPrimaryKeys;
                // The bulk flag is read from the BlItem keyed by this table's master primary key,
                // so the choice depends on the parent record, not the clicked row. When the flag
                // is null, neither branch runs and no form is shown.
                final Boolean isBulk =
                        (Boolean) (ViewHelper.getEntityFieldValue("BlItem",
                                                                  CargoLotChildTableViewController.this.getMasterPrimaryKey(),
                                                                  InventoryCargoField.BLITEM_IS_BULK));
                if (isBulk != null) {
                    if (isBulk) {
                        // Bulk items skip the dialog and open form CRG012 at once.
                        final Form form = findForm("CRG012");
                        this.show(form, inPrimaryKeys);
                    } else {
                        // Offers the three buttons of LOT_TYPE_BTN; the chosen button is handed to
                        // safeExecute of the command passed here.
                        OptionDialog.showQuestion(CargoPropertyKeys.SELECT_CARGO_LOT_SUB_TYPE,
                                                  CargoPropertyKeys.LABEL_CARGO_LOT_SUB_TYPE,
                                                  LOT_TYPE_BTN,
                                                  new AbstractCarinaOptionCommand() {
                                                      @Override
                                                      protected void safeExecute(ButtonType inOption) {
                                                          // IDENTIFY opens CRG011 and QUANTIFY opens CRG010;
                                                          // CANCEL matches neither test, so no form is opened.
                                                          if (IDENTIFY.equals(inOption)) {
                                                              final Form form = findForm("CRG011");
                                                              show(form, primaryKeys);
                                                          } else if (QUANTIFY.equals(inOption)) {
                                                              final Form form = findForm("CRG010");
                                                              show(form, primaryKeys);
                                                          }
                                                      }
                                                  });
                    }
                }
            }

            @Override
            protected ICreateFormDataCommand createCommand(ULCRootPane inFormWindow, IMetafieldFormView inMetafieldFormView) {
                // Builds the framework's parent-aware create data command with this controller as
                // its owner, overriding only the model update step.
                return new DefaultVariformChildTableViewController.ParentAwareCreateFormDataCommand(CargoLotChildTableViewController.this, inMetafieldFormView, inFormWindow) {
                    @Override
                    protected void updateModels(BizResponse inBizResponse, String inEntityName, Serializable[] inCreatedKeys, FieldChanges inChanges) {
                        // Replaces the entity name the caller supplied with this child table's own
                        // entity name before the superclass updates the models.
                        super.updateModels(inBizResponse, CargoLotChildTableViewController.this.getTable().getEntityId().getEntityName(), inCreatedKeys, inChanges);
                    }
                };
            }
        };
    }

    /**
     * Shared by the create and update commands so both forms lay out their fields with
     * CargoLotLayoutStrategy.
     */
    protected static class CargoLotFormViewFactory extends DefaultMetafieldFormViewFactory {
        protected CargoLotFormViewFactory(final Form inForm, final FormAction inFormAction) {
            super(inForm, inFormAction);
        }

        @Override
        protected ILayoutStrategy createLayout() {
            return new CargoLotLayoutStrategy();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected IEntityCommand createUpdateCommand(String inFormId, IMetafieldTableView inTableView) {
        // Picks the edit form from the selected lot's stored sub-type, not from inFormId.
        return new ShowUpdateFormCommand(inFormId) {
            @Override
            protected IMetafieldFormViewFactory createFormViewFactory(Form inForm, FormAction inFormAction) {
                return new CargoLotFormViewFactory(inForm, inFormAction);
            }

            @Override
            public void execute(String inEntityName, Serializable[] inPrimaryKeys) {
                // An empty key array gives a null key, which still goes through processPrimaryKey
                // before the lookup.
                Serializable passedPrimaryKey = inPrimaryKeys.length > 0 ? inPrimaryKeys[0] : null;
                final Serializable primaryKey = processPrimaryKey(passedPrimaryKey);

                // Reads LOT_SUB_TYPE of the CargoLot: BULK maps to CRG012, ID to CRG011 and QT to
                // CRG010, the same forms the create path opens for bulk, Identify and Quantify.
                final CargoLotSubTypeEnum lotType =
                        (CargoLotSubTypeEnum) ViewHelper.getEntityFieldValue("CargoLot",
                                                                             primaryKey, CargoBizMetafield.LOT_SUB_TYPE);
                Form form = null;
                if (CargoLotSubTypeEnum.BULK.equals(lotType)) {
                    form = findForm("CRG012");
                } else if (CargoLotSubTypeEnum.ID.equals(lotType)) {
                    form = findForm("CRG011");
                } else if (CargoLotSubTypeEnum.QT.equals(lotType)) {
                    form = findForm("CRG010");
                }
                show(form, inPrimaryKeys);
            }
        };
    }

    @Override
    protected IEntityCommand createDeleteCommand(String inFormId, IMetafieldTableView inTableView) {
        // inFormId is ignored; deletion always uses form CRG009.
        return new ShowDeleteFormCommand("CRG009");
    }

    @Override
    protected void configureTableView(IMetafieldTableView inTableView) {
        // Runs the superclass setup first. The removals below then take UPDATE and VIEW off double
        // click, and CARGO_INSPECT is added to both the context menu and double click.
        super.configureTableView(inTableView);

        // initialize actions for context menu and double click
        TableLocation.TableLocationList tableLocations = new TableLocation.TableLocationList();
        tableLocations.add(TableLocation.CONTEXT_MENU);
        tableLocations.add(TableLocation.DOUBLE_CLICK);

        removeActionElement(FrameworkUserActions.UPDATE, TableLocation.DOUBLE_CLICK);
        removeActionElement(FrameworkUserActions.VIEW, TableLocation.DOUBLE_CLICK);

        addRegisteredActionElement(ArgoUserActions.CARGO_INSPECT, tableLocations);

        // A fresh list is used because the remaining actions go to the context menu and the
        // drop-down button pane, but not to double click.
        tableLocations = new TableLocation.TableLocationList();
        tableLocations.add(TableLocation.CONTEXT_MENU);
        tableLocations.add(TableLocation.DROP_DOWN_BUTTON_PANE);

        addRegisteredActionElement(ArgoUserActions.CARGO_EDIT_LOT, tableLocations);
        addRegisteredActionElement(ArgoUserActions.CARGO_STUFF, tableLocations);
        addRegisteredActionElement(ArgoUserActions.CARGO_STRIP, tableLocations);
        addRegisteredActionElement(ArgoUserActions.CARGO_DELIVERY_ORDER, tableLocations);
        addRegisteredActionElement(ArgoUserActions.CARGO_APPLY_SERVICE_TO_BL, tableLocations);
        
        // Registers four parent menus under SELECT_ACTION with the trailing flag true, before the
        // provider's actions are added with the flag false.
        addRegisteredActionElement(FrameworkUserActions.SELECT_ACTION, ArgoUserActions.CARGO_PARENT_MENU_UNLOAD, tableLocations, true);
        addRegisteredActionElement(FrameworkUserActions.SELECT_ACTION, ArgoUserActions.CARGO_PARENT_MENU_LOAD, tableLocations, true);
        addRegisteredActionElement(FrameworkUserActions.SELECT_ACTION, ArgoUserActions.CARGO_PARENT_MENU_MANIFEST, tableLocations, true);
        addRegisteredActionElement(FrameworkUserActions.SELECT_ACTION, ArgoUserActions.CARGO_PARENT_MENU_OTHER, tableLocations, true);

        // Each entry is a UserAction array. Index 0 is the action, and index 1, when not null, is
        // the menu it goes under, passed first as SELECT_ACTION is above. A null index 1 adds the
        // action on its own.
        List cargoLotActions = CargoUiEntityCommandProvider.getCargoLotActions();
        for (Iterator iterator = cargoLotActions.iterator(); iterator.hasNext(); ) {
            UserAction[] userAction = (UserAction[]) iterator.next();
            if (userAction[1] != null) {
                addRegisteredActionElement(userAction[1], userAction[0], tableLocations, false);
            } else {
                addRegisteredActionElement(userAction[0], tableLocations);
            }
        }
    }

    @Override
    public void setParentForm(IMetafieldForm inForm) {
        _parentForm = inForm;
    }

    @Override
    public IMetafieldForm getParentForm() {
        return _parentForm;
    }

    @Override
    protected IEntityCommand createFilterSearchCommand() {
        return null;
    }

    @Override
    protected IEntityCommand createGotoFilterSearchCommand() {
        return null;
    }

    /**
     * Option buttons for the non-bulk create dialog. They are set when the class loads, and
     * LOT_TYPE_BTN lists them as QUANTIFY, IDENTIFY, CANCEL.
     */
    static final ButtonType QUANTIFY = new ButtonType("QUANTIFY", CargoPropertyKeys.LABEL_ACTION_QUANTIFY);
    static final ButtonType IDENTIFY = new ButtonType("IDENTIFY", CargoPropertyKeys.LABEL_ACTION_IDENTIFY);
    static final ButtonTypes LOT_TYPE_BTN = new ButtonTypes("LOT_SUB_TYPES", new ButtonType[]{QUANTIFY, IDENTIFY, ButtonType.CANCEL});
}

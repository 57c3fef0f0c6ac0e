/*
 * Builds the actions drop-down of a cargo lot inspector from the command map stored in the
 * strategy's attributes. A command that carries a user action is kept only if it passes the
 * presentation security check and then isActionPermitted, which gets the request's user context,
 * the "roleDecisionManager" bean, the entity name and the first source entry. Each kept command
 * becomes a menu item that runs the command on the attributes' "source" list when clicked. A fixed
 * set of user actions is added straight to the drop-down, while unload, load and manifest actions
 * go into their own submenus and every other command goes into an "other" submenu.
 */
package com.talbero.cargo.ulc.server.application.view.form.inspector;

import com.talbero.argo.presentation.util.ArgoUserActions;
import com.talbero.argo.ulc.server.application.view.form.inspector.DefaultArgoInspectorVariformUiCommandLayoutStrategy;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.IBaseCommand;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.util.UserAction;
import com.talbero.framework.ulc.server.application.controller.listener.AbstractCarinaActionListener;
import com.talbero.security.authorization.IDecisionManager;
import com.ulcjava.base.application.ULCMenu;
import com.ulcjava.base.application.ULCMenuItem;
import com.ulcjava.base.application.event.ActionEvent;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class CargoLotInspectorVariformUiCommandLayoutStrategy extends DefaultArgoInspectorVariformUiCommandLayoutStrategy {

    public void populateMenus() {
        // Nothing is built unless the attributes hold an "actionsMenu" map.
        if (getAttributes().containsKey("actionsMenu")) {
            // When "actionsMenu" is present, the "source" list must be present and non-empty,
            // because its first element is read as the primary key below.
            List<Serializable> commandSources = (List<Serializable>) getAttributes().get("source");
            String entityName = null;
            // entityName stays null when the attribute is absent, and it is passed on to
            // isActionPermitted as null.
            if (getAttributes().containsKey("entityname")) {
                entityName = (String) getAttributes().get("entityname");
            }
            // The button is enabled before filtering, so it stays enabled even if every command is
            // rejected.
            getActionsDropDownButton().setEnabled(true);
            int i = 0;
            Map<String, IBaseCommand> actionCommands = (Map<String, IBaseCommand>) getAttributes().get("actionsMenu");


            // The four submenus are created once per call and shared by all loop iterations, with
            // labels translated from cargo property keys.
            final ULCMenu unLoadMenu = new ULCMenu(FrameworkPresentationUtils.getTranslation(CargoPropertyKeys.CARGO_PARENT_MENU_UNLOAD));
            final ULCMenu loadMenu = new ULCMenu(FrameworkPresentationUtils.getTranslation(CargoPropertyKeys.CARGO_PARENT_MENU_LOAD));
            final ULCMenu manifestMenu = new ULCMenu(FrameworkPresentationUtils.getTranslation(CargoPropertyKeys.CARGO_PARENT_MENU_MANIFEST));
            final ULCMenu otherMenu = new ULCMenu(FrameworkPresentationUtils.getTranslation(CargoPropertyKeys.CARGO_PARENT_MENU_OTHER));
            // The first source entry is the record used for the per-record permission check;
            // get(0) throws on an empty list.
            final Serializable primaryKey = commandSources.get(0);
            
            // The user context and the decision manager are looked up once, outside the loop, and
            // reused for every command.
            UserContext userContext = PresentationContextUtils.getRequestContext().getUserContext();
            IDecisionManager decisionManager  = (IDecisionManager) PortalApplicationContext.getBean("roleDecisionManager");
            for (Map.Entry<String, IBaseCommand> entry : actionCommands.entrySet()) {
                final IBaseCommand command = entry.getValue();
                String label = command.getLabel();
                String userAction = command.getUserAction();
                UserAction action = UserAction.valueOf(userAction);
                if (userAction != null) {
                    // Both checks must pass. A failure skips the command with continue, so no menu
                    // item is created for it, and only this first check writes a log line.
                    if (!FrameworkPresentationUtils.isGrantedBySecurity(action, null)) {
                        LOGGER.info("The user does not have permission to see the action referenced by variformId= " + getVariformId() + " on the inspector referenced by variformId= " + getVariformId()
                                + ". The action is secured by a user action.");
                        continue;
                    }
                    if (!isActionPermitted(userContext, decisionManager, action, entityName, primaryKey)) {
                        continue;
                    }
                }
                // The item's component name is set equal to its visible label.
                final ULCMenuItem item = new ULCMenuItem(label);
                item.setName(label);
                // The full source list is attached to the command while the menu is built, and the
                // click handler later reads it back through getSource.
                command.setSource(commandSources);
                item.addActionListener(new AbstractCarinaActionListener() {
                    @Override
                    public void safeActionPerformed(ActionEvent inEvent) {
                        if (command instanceof VariformUiCommand) {
                            VariformUiCommand variformUiCommand = (VariformUiCommand) command;
                            variformUiCommand.setSource(command.getSource());
                            variformUiCommand.execute();
                        } else {
                            command.execute();
                        }
                    }
                });
                // These six actions (edit lot, stuff, strip, move, apply service and create
                // service order) appear at the top level of the drop-down rather than in a
                // submenu.
                boolean isDefault = ArgoUserActions.CARGO_EDIT_LOT.getName().equals(userAction) || ArgoUserActions.CARGO_STUFF.getName().equals(userAction)
                        || ArgoUserActions.CARGO_STRIP.getName().equals(userAction) || ArgoUserActions.CARGO_MOVE.getName().equals(userAction)
                        || ArgoUserActions.CARGO_APPLY_SERVICE_TO_CARGO_LOTS.getName().equals(userAction) || ArgoUserActions.CARGO_LOT_CREATE_SERVICE_ORDER.getName().equals(userAction);
                if (isDefault) {
                    getActionsDropDownButton().getDropDownMenu().add(item);
                    //Populate Unload submenu items
                }else  if(ArgoUserActions.CARGO_UNLOAD_VESSEL.getName().equals(userAction) || ArgoUserActions.CARGO_UNLOAD_TRUCK.getName().equals(userAction) || ArgoUserActions.CARGO_UNLOAD_RAIL.getName().equals(userAction)) {
                    unLoadMenu.add(item);
                    // The same translated name is set again for every item placed in this submenu.
                    unLoadMenu.setName(FrameworkPresentationUtils.getTranslation(CargoPropertyKeys.CARGO_PARENT_MENU_UNLOAD));
                    //Populate Load submenu items
                }else if(ArgoUserActions.CARGO_LOAD_VESSEL.getName().equals(userAction) || ArgoUserActions.CARGO_LOAD_TRUCK.getName().equals(userAction) || ArgoUserActions.CARGO_LOAD_RAIL.getName().equals(userAction)) {
                    loadMenu.add(item);
                    loadMenu.setName(FrameworkPresentationUtils.getTranslation(CargoPropertyKeys.CARGO_PARENT_MENU_LOAD));
                    //Populate Manifest submenu items
                } else if(ArgoUserActions.CARGO_MANIFEST_CONTAINER.getName().equals(userAction) || ArgoUserActions.CARGO_MANIFEST_VESSEL.getName().equals(userAction)
                		|| ArgoUserActions.CARGO_MANIFEST_RAIL.getName().equals(userAction)) {
                	manifestMenu.add(item);
                    manifestMenu.setName(FrameworkPresentationUtils.getTranslation(CargoPropertyKeys.CARGO_PARENT_MENU_MANIFEST));
                }else {
                	// Populate Other submenu items
                   otherMenu.add(item);
                   otherMenu.setName(FrameworkPresentationUtils.getTranslation(CargoPropertyKeys.CARGO_PARENT_MENU_OTHER));
                }


                // These adds run inside the loop body, after each item has been placed in its
                // menu.
                getActionsDropDownButton().getDropDownMenu().add(unLoadMenu);
                getActionsDropDownButton().getDropDownMenu().add(loadMenu);
                getActionsDropDownButton().getDropDownMenu().add(manifestMenu);
                getActionsDropDownButton().getDropDownMenu().add(otherMenu);
            }
        }
    }

    private static final Logger LOGGER = Logger.getLogger(CargoLotInspectorVariformUiCommandLayoutStrategy.class);

}

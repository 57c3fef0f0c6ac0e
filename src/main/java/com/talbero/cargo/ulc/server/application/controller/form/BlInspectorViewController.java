/*
 * Builds the inspector for one live bill of lading, keyed by the primary key given to the
 * constructor. defineFields lists the field ids and obtainFreshValues loads them for that key into
 * _values. The fill methods place those values in a titled icon pane, a details pane and a routing
 * pane, and configureInspectorView takes the bill number from _values as the clipboard text.
 * createSubPanels adds five panels behind the bill-of-lading view privilege.
 * createActionsMenuItems offers four bill actions, each added only after both a general security
 * grant and an instance-level decision for this bill.
 */
package com.talbero.cargo.ulc.server.application.controller.form;

import com.talbero.argo.presentation.util.ArgoUserActions;
import com.talbero.argo.security.ArgoPrivs;
import com.talbero.argo.ulc.server.application.controller.form.AbstractArgoInspectorViewController;
import com.talbero.argo.ulc.server.application.view.component.FlagHistoryInspectorPanel;
import com.talbero.argo.ulc.server.application.view.form.ArgoInspectorView;
import com.talbero.cargo.CargoBizMetafield;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoCompoundField;
import com.talbero.cargo.ulc.server.application.view.component.BlItemInspectorPanel;
import com.talbero.cargo.ulc.server.application.view.component.BlReleaseInspectorPanel;
import com.talbero.cargo.ulc.server.application.view.component.BlUnitInspectorPanel;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.presentation.security.SecurableActionElement;
import com.talbero.framework.presentation.util.UserAction;
import com.talbero.framework.ulc.server.application.controller.ControllerHelper;
import com.talbero.framework.ulc.server.application.view.IconFactory;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.ValueHolder;
import com.talbero.security.authorization.IDecisionManager;
import com.talbero.security.business.entity.DefaultInstanceBasedSecurable;
import com.talbero.services.ulc.server.application.view.component.EventHistoryInspectorPanel;
import com.ulcjava.base.application.ULCBoxPane;
import com.ulcjava.base.application.ULCLabel;
import com.ulcjava.base.application.util.ULCIcon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class BlInspectorViewController extends AbstractArgoInspectorViewController {

	/**
	 * Key of the bill; it feeds the value load, every sub-panel and each security check on an
	 * action.
	 */
	private Serializable _blPrimaryKey;
	/**
	 * Ids filled by defineFields and consumed by obtainFreshValues; defineFields has to run first.
	 */
	private MetafieldIdList _fields;
	/**
	 * Snapshot read by every pane row and by configureInspectorView, so it must be loaded before
	 * either of them runs.
	 */
	private ValueHolder _values;

	public BlInspectorViewController(Serializable inBlPrimaryKey) {
		_blPrimaryKey = inBlPrimaryKey;
		_view = new ArgoInspectorView("CRG003");
	}

	@Nullable
	protected String getTitle() {
		return ViewHelper.getTranslation(CargoPropertyKeys.BL_INSPECTOR_GENERAL_TITLE, null);
	}

	@Override
	protected void defineFields() {
		// A fresh list on each call. Stored, compound and computed field ids are mixed here and
		// loaded together in one lookup.
		_fields = new MetafieldIdList();
		addField(InventoryCargoField.BL_NBR);
		addField(InventoryCargoField.BL_GID);
		addField(CargoCompoundField.BL_LINE_ID);
		addField(InventoryCargoField.BL_CATEGORY);
		addField(CargoCompoundField.BL_CV_ID);
		addField(CargoCompoundField.BL_CV_CARRIER_NAME);
		addField(CargoCompoundField.BL_CV_FACILITY_ID);
		addField(CargoCompoundField.BL_POD1_ID);
		addField(CargoCompoundField.BL_POD2_ID);
		addField(CargoCompoundField.BL_POL_ID);
		addField(InventoryCargoField.BL_ORIGIN);
		addField(InventoryCargoField.BL_DESTINATION);
		addField(InventoryCargoField.BL_BONDED_DESTINATION);

		addField(CargoBizMetafield.BL_SHIPPER_AS_STRING);
		addField(CargoBizMetafield.BL_CONSIGNEE_AS_STRING);

		addField(InventoryCargoField.BL_MANIFESTED_QTY);
		addField(CargoBizMetafield.BL_RELEASED_QTY);
		addField(CargoBizMetafield.BL_ENTERED_QTY);
		addField(InventoryCargoField.BL_CREATED);
		addField(InventoryCargoField.BL_CREATOR);
		addField(InventoryCargoField.BL_CHANGED);
		addField(InventoryCargoField.BL_CHANGER);
		addField(InventoryCargoField.BL_EXAM);
		addField(InventoryCargoField.BL_INBOND);
		addField(CargoCompoundField.BL_BOND_TRUCKING_COMPANY_ID);
		addField(InventoryCargoField.BL_MNFT_BL_SEQ_NBR);
		addField(CargoCompoundField.BL_AGENT_ID);
		addField(InventoryCargoField.BL_PIN);
		addField(InventoryCargoField.BL_NOTIFY_PARTY1_NAME);
		addField(InventoryCargoField.BL_NOTIFY_PARTY2_NAME);
		addField(InventoryCargoField.BL_NOTIFY_PARTY1_ADDRESS1);
		addField(InventoryCargoField.BL_NOTIFY_PARTY2_ADDRESS1);
		addField(InventoryCargoField.BL_NOTIFY_PARTY1_CONTACT_NO1);
		addField(InventoryCargoField.BL_NOTIFY_PARTY2_CONTACT_NO1);
	}

	@Override
	protected void configureInspectorView() {
		// The base configuration runs first. The next line needs _values to be loaded already, or
		// it fails with a NullPointerException.
		super.configureInspectorView();
		// The cast selects String.valueOf(Object), so a missing bill number becomes the text
		// "null" rather than reaching the char[] overload, which would throw.
		setClipboardCopyString(String.valueOf((Object) _values.getFieldValue(InventoryCargoField.BL_NBR)));
	}

	private void addField(MetafieldId inField) {
		_fields.add(inField);
	}

	protected void fillPanes() {
		// Clears existing pane content first, so a repeated call rebuilds the three panes rather
		// than appending to them.
		_view.clearPanes();
		fillBlPane();
		fillDetailsPane();
		fillRoutingPane();
	}

	private void fillBlPane() {
		_view.setPaneTitle(0, CargoPropertyKeys.BL_INSPECTOR_GENERAL_TITLE);
		ULCIcon icon = IconFactory.getIcon("/images/forklift.png");
		ULCLabel iconLabel = new ULCLabel(icon);
		_view.addComponent(0, 2, ULCBoxPane.BOX_CENTER_TOP, iconLabel);
		_view.addFillerRow(0);
	}

	private void fillDetailsPane() {
		_view.setPaneTitle(1, CargoPropertyKeys.BL_INSPECTOR_DETAILS);

		// Pane 1 mixes stored fields with the released and entered quantities from
		// CargoBizMetafield; every id here is one that defineFields loads.
		_view.addFieldToPane(1, InventoryCargoField.BL_NBR, _values, true);
		_view.addFieldToPane(1, CargoCompoundField.BL_LINE_ID, _values, true);
		_view.addFieldToPane(1, InventoryCargoField.BL_CATEGORY, _values, true);
		_view.addFieldToPane(1, InventoryCargoField.BL_MANIFESTED_QTY, _values, true);
		_view.addFieldToPane(1, CargoBizMetafield.BL_RELEASED_QTY, _values, true);
		_view.addFieldToPane(1, CargoBizMetafield.BL_ENTERED_QTY, _values, true);
		_view.addFieldToPane(1, InventoryCargoField.BL_EXAM, _values, true);
		_view.addFieldToPane(1, InventoryCargoField.BL_INBOND, _values, true);
		_view.addFieldToPane(1, InventoryCargoField.BL_GID, _values, true);
		_view.addFieldToPane(1, InventoryCargoField.BL_PIN, _values, true);

		_view.addFieldToPane(1, InventoryCargoField.BL_NOTIFY_PARTY1_NAME, _values, true);
		_view.addFieldToPane(1, InventoryCargoField.BL_NOTIFY_PARTY2_NAME, _values, true);
		_view.addFieldToPane(1, InventoryCargoField.BL_NOTIFY_PARTY1_ADDRESS1, _values, true);
		_view.addFieldToPane(1, InventoryCargoField.BL_NOTIFY_PARTY2_ADDRESS1, _values, true);
		_view.addFieldToPane(1, InventoryCargoField.BL_NOTIFY_PARTY1_CONTACT_NO1, _values, true);
		_view.addFieldToPane(1, InventoryCargoField.BL_NOTIFY_PARTY2_CONTACT_NO1, _values, true);

		// The manifest sequence number row passes an extra false argument to addFieldToPane, which
		// no other row in this class does.
		_view.addFieldToPane(1, InventoryCargoField.BL_MNFT_BL_SEQ_NBR, _values, true, false);
		_view.addFillerRow(1);
	}

	private void fillRoutingPane() {
		_view.setPaneTitle(2, CargoPropertyKeys.BL_INSPECTOR_ROUTING);
		// Routing pane 2 covers the carrier visit, ports, origin and destination, and the shipper,
		// consignee, agent and bond trucking company; each id is one that defineFields loads.
		addRight(CargoCompoundField.BL_CV_ID);
		addRight(CargoCompoundField.BL_CV_CARRIER_NAME);
		addRight(CargoCompoundField.BL_CV_FACILITY_ID);
		addRight(CargoCompoundField.BL_POL_ID);
		addRight(CargoCompoundField.BL_POD1_ID);
		addRight(CargoCompoundField.BL_POD2_ID);
		addRight(InventoryCargoField.BL_ORIGIN);
		addRight(InventoryCargoField.BL_DESTINATION);
		addRight(InventoryCargoField.BL_BONDED_DESTINATION);
		addRight(CargoBizMetafield.BL_SHIPPER_AS_STRING);
		addRight(CargoBizMetafield.BL_CONSIGNEE_AS_STRING);
		addRight(CargoCompoundField.BL_AGENT_ID);
		addRight(CargoCompoundField.BL_BOND_TRUCKING_COMPANY_ID);
		_view.addFillerRow(2);
	}

	private void addRight(MetafieldId inField) {
		_view.addFieldToPane(2, inField, _values, true);
	}

	protected void createSubPanels() {
		// One user context is fetched and reused for each of the five privilege checks.
		UserContext uc = UlcRequestContextFactory.currentUlcRequestContext().getUserContext();

		if (ArgoPrivs.BILL_OF_LADING_VIEW.isAllowed(uc)) {
			addSubPanel(new BlItemInspectorPanel(_blPrimaryKey));
		}
		if (ArgoPrivs.BILL_OF_LADING_VIEW.isAllowed(uc)) {
			// units panel uses the same privilege as BL view
			addSubPanel(new BlUnitInspectorPanel(_blPrimaryKey));
		}
		if (ArgoPrivs.BILL_OF_LADING_VIEW.isAllowed(uc)) {
			addSubPanel(new BlReleaseInspectorPanel(_blPrimaryKey));
		}
		if (ArgoPrivs.BILL_OF_LADING_VIEW.isAllowed(uc)) {
			// Unlike the archive inspector, both history panels take the live key and the entity
			// name directly and need no extra field lookups.
			addSubPanel(new FlagHistoryInspectorPanel(_blPrimaryKey, "BillOfLading"));
		}
		if (ArgoPrivs.BILL_OF_LADING_VIEW.isAllowed(uc)) {
			addSubPanel(new EventHistoryInspectorPanel(_blPrimaryKey, "BillOfLading"));
		}
	}

	@Override
	protected void obtainFreshValues() {
		// Reloads every id in _fields for this bill in one call, replacing the previous snapshot.
		_values = ViewHelper.getEntityFieldValues("BillOfLading", _blPrimaryKey, _fields, false);
	}

	@Override
	protected void createActionsMenuItems() {
		// The decision manager is looked up by bean name on each call and passed to every
		// permission check below.
		IDecisionManager decisionMgr = (IDecisionManager) PortalApplicationContext.getBean("roleDecisionManager");
		UserContext userCtxt = UlcRequestContextFactory.currentUlcRequestContext().getUserContext();
		// Without a user context the method throws before any action is tried, so the menu is
		// never built for an anonymous request.
		if (userCtxt == null) {
			throw BizFailure.createProgrammingFailure("Will not process a secured query without a user context.");
		}
		// The actions are tried in this order. For example, if only editing and adding a flag pass
		// the checks, the menu gets exactly those two, edit first.
		List<UserAction> billOfLadingActions = new ArrayList<UserAction>() {{
			add(ArgoUserActions.CARGO_EDIT_BILL_OF_LADING);
			add(ArgoUserActions.CARGO_APPLY_SERVICE_TO_BL);
			add(ArgoUserActions.CARGO_ADD_FLAG);
			add(ArgoUserActions.CARGO_CREATE_SERVICE_ORDER);
		}};

		for (UserAction userAction : billOfLadingActions) {
			// Each action is added at top level (no parent action) and only if permitted, so the
			// menu ends up with zero to four items.
			addActionIfPermitted(decisionMgr, userCtxt, null, userAction);
		}
	}

	/**
	 * Adds the action under the given parent, bound to the BillOfLading entity and this key, only
	 * when isActionPermitted returns true.
	 */
	private void addActionIfPermitted(IDecisionManager inDecisionManager, UserContext inUserContext, UserAction inParentAction, UserAction inAction) {
		if (isActionPermitted(inDecisionManager, inUserContext, inAction)) {
			addToActionsMenu(inParentAction, inAction, "BillOfLading", _blPrimaryKey);
		}
	}

	private boolean isActionPermitted(IDecisionManager inDecisionManager, UserContext inUserContext, UserAction inAction) {
		// First stage: a general security grant for the action. A false result returns at once, so
		// the decision manager is not consulted.
		boolean isGranted = ControllerHelper.isGrantedBySecurity(inAction, null);
		if (!isGranted) {
			return false;
		}
		// Second stage: an instance-level check for this single bill, built from the entity name,
		// a one-element key array and the action's securable element. The action is permitted only
		// if both stages pass.
		boolean isAllowed = inDecisionManager.isAllowed(inUserContext, new DefaultInstanceBasedSecurable("BillOfLading", new Serializable[]{_blPrimaryKey}, SecurableActionElement.valueOf(inAction, null)), null);
		return isAllowed;
	}
}

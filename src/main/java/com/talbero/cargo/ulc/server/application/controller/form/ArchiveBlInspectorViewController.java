/*
 * Builds a read-only inspector for one archived bill of lading, identified by the primary key
 * passed to the constructor. defineFields collects the archive field ids and obtainFreshValues
 * loads them in one lookup into _values. The fill methods then lay those values out across three
 * panes: a titled icon pane, a details pane and a routing pane. createSubPanels adds item,
 * release, flag-history and event-history panels, each behind the bill-of-lading view privilege,
 * and createActionsMenuItems adds nothing.
 */
package com.talbero.cargo.ulc.server.application.controller.form;

import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.security.ArgoPrivs;
import com.talbero.argo.ulc.server.application.controller.form.AbstractArgoInspectorViewController;
import com.talbero.argo.ulc.server.application.view.form.ArgoInspectorView;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoArchiveField;
import com.talbero.cargo.ulc.server.application.view.component.ArchiveBlItemInspectorPanel;
import com.talbero.cargo.ulc.server.application.view.component.ArchiveBlReleaseInspectorPanel;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.presentation.util.UserAction;
import com.talbero.framework.ulc.server.application.view.IconFactory;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.framework.util.ValueHolder;
import com.talbero.inventory.ulc.server.application.view.component.ArchiveEventHistoryInspectorPanel;
import com.talbero.inventory.ulc.server.application.view.component.ArchiveFlagHistoryInspectorPanel;
import com.ulcjava.base.application.ULCBoxPane;
import com.ulcjava.base.application.ULCLabel;
import com.ulcjava.base.application.util.ULCIcon;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

public class ArchiveBlInspectorViewController extends AbstractArgoInspectorViewController {

	/**
	 * Primary key of the archived bill; every value lookup and every sub-panel is keyed on it, and
	 * it is only assigned in the constructor.
	 */
	private Serializable _arBlPrimaryKey;
	/**
	 * Ids to fetch in bulk: filled by defineFields and read by obtainFreshValues, so defineFields
	 * must have run before the values are loaded.
	 */
	private MetafieldIdList _fields;
	/**
	 * Snapshot of the bulk-loaded values that every addFieldToPane call reads, so
	 * obtainFreshValues must run before the panes are filled.
	 */
	private ValueHolder _values;

	public ArchiveBlInspectorViewController(Serializable inArBlPrimaryKey) {
		_arBlPrimaryKey = inArBlPrimaryKey;
		// The view is created here so that _view exists before any fill method uses it.
		_view = new ArgoInspectorView("CRGA002");
	}

	@Nullable
	protected String getTitle() {
		return ViewHelper.getTranslation(CargoPropertyKeys.ARCHIVED_BL_INSPECTOR_GENERAL_TITLE, null);
	}

	@Override
	protected void defineFields() {
		// A new list is made on each call, so a repeated call replaces the field set rather than
		// extending it. AR_BL_ORIGINAL_GKEY is not in this list, which is why createSubPanels
		// fetches it through getFieldValue.
		_fields = new MetafieldIdList();
		addField(InventoryCargoArchiveField.AR_BL_NBR);
		addField(InventoryCargoArchiveField.AR_BL_LINE_OPERATOR_ID);
		addField(InventoryCargoArchiveField.AR_BL_CATEGORY);
		addField(InventoryCargoArchiveField.AR_BL_CARRIER_VISIT_ID);
		addField(InventoryCargoArchiveField.AR_BL_POD1_ID);
		addField(InventoryCargoArchiveField.AR_BL_POD2_ID);
		addField(InventoryCargoArchiveField.AR_BL_POL_ID);
		addField(InventoryCargoArchiveField.AR_BL_ORIGIN);
		addField(InventoryCargoArchiveField.AR_BL_DESTINATION);
		addField(InventoryCargoArchiveField.AR_BL_BONDED_DESTINATION_ID);
		addField(InventoryCargoArchiveField.AR_BL_MANIFESTED_QTY);
		addField(InventoryCargoArchiveField.AR_BL_NOTIFY_PARTY1_NAME);
		addField(InventoryCargoArchiveField.AR_BL_NOTIFY_PARTY2_NAME);
		addField(InventoryCargoArchiveField.AR_BL_NOTIFY_PARTY1_ADDRESS1);
		addField(InventoryCargoArchiveField.AR_BL_NOTIFY_PARTY2_ADDRESS1);
		addField(InventoryCargoArchiveField.AR_BL_NOTIFY_PARTY1_CONTACT_NO1);
		addField(InventoryCargoArchiveField.AR_BL_NOTIFY_PARTY2_CONTACT_NO1);
		addField(InventoryCargoArchiveField.AR_BL_CREATED);
		addField(InventoryCargoArchiveField.AR_BL_CREATOR);
		addField(InventoryCargoArchiveField.AR_BL_CHANGED);
		addField(InventoryCargoArchiveField.AR_BL_CHANGER);
	}

	private void addField(MetafieldId inField) {
		_fields.add(inField);
	}

	protected void fillPanes() {
		// Existing pane content is cleared before the three fill calls, so a repeated fillPanes
		// call rebuilds the panes rather than adding to them.
		_view.clearPanes();
		fillBlPane();
		fillDetailsPane();
		fillRoutingPane();
	}

	private void fillBlPane() {
		_view.setPaneTitle(0, CargoPropertyKeys.ARCHIVED_BL_INSPECTOR_GENERAL_TITLE);
		ULCIcon icon = IconFactory.getIcon("/images/forklift.png");
		ULCLabel iconLabel = new ULCLabel(icon);
		// Pane 0 holds only the title and the icon, aligned centre-top; like the other panes, it
		// ends with a filler row after its last component.
		_view.addComponent(0, 2, ULCBoxPane.BOX_CENTER_TOP, iconLabel);
		_view.addFillerRow(0);
	}

	private void fillDetailsPane() {
		_view.setPaneTitle(1, CargoPropertyKeys.BL_INSPECTOR_DETAILS);

		// Each id shown in pane 1 is also one that defineFields loads into _values.
		_view.addFieldToPane(1, InventoryCargoArchiveField.AR_BL_NBR, _values, true);
		_view.addFieldToPane(1, InventoryCargoArchiveField.AR_BL_LINE_OPERATOR_ID, _values, true);
		_view.addFieldToPane(1, InventoryCargoArchiveField.AR_BL_CATEGORY, _values, true);
		_view.addFieldToPane(1, InventoryCargoArchiveField.AR_BL_MANIFESTED_QTY, _values, true);
		_view.addFieldToPane(1, InventoryCargoArchiveField.AR_BL_NOTIFY_PARTY1_NAME, _values, true);
		_view.addFieldToPane(1, InventoryCargoArchiveField.AR_BL_NOTIFY_PARTY2_NAME, _values, true);
		_view.addFieldToPane(1, InventoryCargoArchiveField.AR_BL_NOTIFY_PARTY1_ADDRESS1, _values, true);
		_view.addFieldToPane(1, InventoryCargoArchiveField.AR_BL_NOTIFY_PARTY2_ADDRESS1, _values, true);
		_view.addFieldToPane(1, InventoryCargoArchiveField.AR_BL_NOTIFY_PARTY1_CONTACT_NO1, _values, true);
		_view.addFieldToPane(1, InventoryCargoArchiveField.AR_BL_NOTIFY_PARTY2_CONTACT_NO1, _values, true);

		_view.addFillerRow(1);
	}

	private void fillRoutingPane() {
		_view.setPaneTitle(2, CargoPropertyKeys.BL_INSPECTOR_ROUTING);
		// Routing fields go to pane 2 through addRight; each of them is also one that defineFields
		// loads.
		addRight(InventoryCargoArchiveField.AR_BL_CARRIER_VISIT_ID);
		addRight(InventoryCargoArchiveField.AR_BL_POL_ID);
		addRight(InventoryCargoArchiveField.AR_BL_POD1_ID);
		addRight(InventoryCargoArchiveField.AR_BL_POD2_ID);
		addRight(InventoryCargoArchiveField.AR_BL_ORIGIN);
		addRight(InventoryCargoArchiveField.AR_BL_DESTINATION);
		addRight(InventoryCargoArchiveField.AR_BL_BONDED_DESTINATION_ID);
		_view.addFillerRow(2);
	}

	private void addRight(MetafieldId inField) {
		_view.addFieldToPane(2, inField, _values, true);
	}

	protected void createSubPanels() {
		// The user context is fetched once and checked against the same privilege for each of the
		// four panels.
		UserContext uc = UlcRequestContextFactory.currentUlcRequestContext().getUserContext();

		if (ArgoPrivs.BILL_OF_LADING_VIEW.isAllowed(uc)) {
			addSubPanel(new ArchiveBlItemInspectorPanel(_arBlPrimaryKey));
		}
		if (ArgoPrivs.BILL_OF_LADING_VIEW.isAllowed(uc)) {
			addSubPanel(new ArchiveBlReleaseInspectorPanel(_arBlPrimaryKey));
		}
		if (ArgoPrivs.BILL_OF_LADING_VIEW.isAllowed(uc)) {
			// Both history panels take the bill number and its original gkey from separate
			// getFieldValue lookups, not from _values. If a lookup returns a value of another
			// type, these casts throw ClassCastException.
			addSubPanel(new ArchiveFlagHistoryInspectorPanel((String) getFieldValue(InventoryCargoArchiveField.AR_BL_NBR), (Serializable) getFieldValue(InventoryCargoArchiveField.AR_BL_ORIGINAL_GKEY),
			                                                 "INVA011", LogicalEntityEnum.BL.getName()));
		}
		if (ArgoPrivs.BILL_OF_LADING_VIEW.isAllowed(uc)) {
			addSubPanel(new ArchiveEventHistoryInspectorPanel((String) getFieldValue(InventoryCargoArchiveField.AR_BL_NBR), (Serializable) getFieldValue(InventoryCargoArchiveField.AR_BL_ORIGINAL_GKEY),
			                                                  "INVA010", LogicalEntityEnum.BL.getName()));
		}
	}

	@Nullable
	public Object getFieldValue(MetafieldId inMfid) {
		// Each call does its own single-field lookup on the archive entity, independent of
		// _values, so createSubPanels runs up to four of them.
		return ViewHelper.getEntityFieldValue("ArchiveBillOfLading", _arBlPrimaryKey, inMfid);
	}

	@Override
	protected void obtainFreshValues() {
		// Loads every id in _fields for this key in one call, replacing the previous snapshot.
		_values = ViewHelper.getEntityFieldValues("ArchiveBillOfLading", _arBlPrimaryKey, _fields, false);
	}

	@Override
	protected void createActionsMenuItems() {
		// archived bills of lading offer no actions
	}

	@Override
	protected void addToActionsMenu(UserAction inUserAction) {
		// Every action is routed to the four-argument overload with no parent action, tied to the
		// archive entity name and this bill's key.
		addToActionsMenu(null, inUserAction, "ArchiveBillOfLading", _arBlPrimaryKey);
	}
}

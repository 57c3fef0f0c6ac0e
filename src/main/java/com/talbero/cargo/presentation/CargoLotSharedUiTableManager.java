/*
 * Cargo lot table manager with two jobs. createQuery narrows the inherited domain query so only
 * lots with stock, or empty lots with a recorded problem, are listed. onSelectionChanged turns the
 * adjust-quantity action on or off, based on the user's privileges and where the first selected
 * lot is positioned. System users and super users are left with the action state the superclass
 * gives them.
 */
package com.talbero.cargo.presentation;

import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.presentation.util.ArgoUserActions;
import com.talbero.argo.security.ArgoPrivs;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoCompoundField;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.Junction;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.portal.query.PredicateFactoryBase;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.view.DefaultSharedUiTableManager;
import com.talbero.framework.util.ValueHolder;
import com.talbero.security.authorization.ISuperUserManager;
import com.talbero.security.authorization.system.ISystemUserManager;

import java.io.Serializable;
import java.util.List;

public class CargoLotSharedUiTableManager extends DefaultSharedUiTableManager {

	@Override
	public DataQuery createQuery() {
		DomainQuery query = (DomainQuery) super.createQuery();


		// This junction is built as a conjunction, not a disjunction. It requires a lot quantity
		// of exactly 0.0 and at least one of the quantity discrepancy or damage severity fields to
		// be set.
		Junction disjClause = PredicateFactoryBase.conjunction();
		//Conditions that should be shown on ui  CARGOLOT
		//LOT_QUANTIFY == 0
		disjClause.add(PredicateFactoryBase.disjunction().add(PredicateFactory.eq(InventoryCargoField.LOT_QUANTITY, 0.0)));
		//LOT DMG and quantity sevierity
		disjClause.add(PredicateFactoryBase.disjunction().add(PredicateFactory.isNotNull(InventoryCargoField.LOT_QUANTITY_DISCREPENCY)).
				add(PredicateFactory.isNotNull(InventoryCargoField.LOT_DMG_SEVERITY)));

		// LOT QUANTITY > 0
		Junction predicate = PredicateFactoryBase.disjunction();
		// The final filter is quantity > 0, or the zero-quantity-with-issue clause above. For
		// example, a lot with quantity 0 and a damage severity is listed. A lot with quantity 0
		// and neither field set is not listed, and neither is a lot with a negative quantity.
		predicate.add(PredicateFactoryBase.disjunction().add(PredicateFactory.gt(InventoryCargoField.LOT_QUANTITY, 0.0))).add(disjClause);
		query.addDqPredicate(predicate);


		return query;
	}
	@Override
	public void onSelectionChanged(List<Serializable> inSerializableList) {
		// The superclass handles the selection first, and only then is the adjust-quantity action
		// adjusted.
		super.onSelectionChanged(inSerializableList);
		// A null or empty selection changes nothing here.
		if (inSerializableList != null && !inSerializableList.isEmpty()) {
			String userId = FrameworkPresentationUtils.getUserContext().getUserId();
			ISystemUserManager systemUserMgr = (ISystemUserManager)PortalApplicationContext.getBean("systemUserManager");
			// System users skip the check, and so do super users below.
			if (!systemUserMgr.isSystemUser(userId)) {
				ISuperUserManager superUserMgr = (ISuperUserManager) PortalApplicationContext.getBean("superAdminRoleVoter");
				if(!superUserMgr.isSuperUser(userId)) {
					// The check applies only to users who hold both the adjust privilege and the
					// deny-on-vessel privilege. The helper's result is passed as the enabled flag.
					// It is true unless the first selected lot sits on a vessel, so these users
					// lose the action only for lots positioned on a vessel.
					if (cargoAdjustQuantityPrivExists() && denyCargoAdjustQuantityPrivExists()) {
						enableActionElements(ArgoUserActions.CARGO_ADJUST_QUANTITY, disableCargoAdjustQuantityAction());
					}
				}
			}
		}
	}

	/**
	 * Returns false only when the first row of the current selection is a lot whose position
	 * location type is VESSEL. A null or empty selection, or any other location type, yields true.
	 * Rows after the first are never inspected.
	 */
	private boolean disableCargoAdjustQuantityAction() {
		boolean disableCargoAdjustQuantityAction = true;
		List<ValueHolder> currentSelection = getCurrentSelection();
		if (currentSelection != null && !currentSelection.isEmpty()) {
			ValueHolder firstRecord = currentSelection.get(0);
			Long lotGkey = (Long) firstRecord.getFieldValue(InventoryCargoField.LOT_GKEY);
			LocTypeEnum locType = (LocTypeEnum)FrameworkPresentationUtils.getEntityFieldValue("CargoLot", lotGkey, CargoCompoundField.LOT_POSITION_LOC_TYPE);
			if (LocTypeEnum.VESSEL.equals(locType)) {
				disableCargoAdjustQuantityAction = false;
			}
		}
		return disableCargoAdjustQuantityAction;
	}
  
	private boolean denyCargoAdjustQuantityPrivExists() {
		// Asks whether the current user context holds the deny-adjust-on-vessel privilege.
		return ArgoPrivs.CARGO_LOT_DENY_ADJUST_CARGO_LOT_QUANTITY_VESSEL.isAllowed(FrameworkPresentationUtils.getUserContext());
	}

	private boolean cargoAdjustQuantityPrivExists() {
		// Asks whether the current user context holds the general adjust-quantity privilege.
		return ArgoPrivs.CARGO_ADJUST_QUANTITY.isAllowed(FrameworkPresentationUtils.getUserContext());
	}
  
}

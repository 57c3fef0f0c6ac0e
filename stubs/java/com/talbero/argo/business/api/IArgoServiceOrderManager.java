// Stand-in for the host platform: service orders (SO), delivery orders (DO) and work orders (WO) of cargo; bean "serviceOrderManager".
package com.talbero.argo.business.api;

import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public interface IArgoServiceOrderManager {
	/** A new service order for the BL, one item per event type; its value object (srvoGkey, srvoNbr ...). */
	ValueObject createServiceOrderThroughBillOfLading(Serializable inBlGkey, String inSrvoNbr, ScopedBizUnit inBillingParty, ScopedBizUnit inLine,
													  Date inCompletionDate, String inNotes, Serializable[] inEventTypes) throws BizViolation;

	/** A service order (created or extended) doing the event on each lot (in the unit). */
	void createSrvOrdFromCrgLots(String inSrvoNbr, String inUnitId, ScopedBizUnit inBillingParty, String inEventTypeId, Date inCompletionDate,
								 String inNotes, Serializable[] inLotGkeys) throws BizViolation;

	Serializable findServiceOrderByNbr(String inSrvoNbr);

	Serializable getSrvoGkey(String inSrvoNbr);

	String getServiceOrderStatus(String inSrvoNbr);

	/** The order's number when the lot is an item of that service order (of any open one when none is named); else null. */
	String findServiceOrderForCargoLot(String inLotId, String inSrvoNbr);

	Serializable[] findCargoLotsByServicesOrder(Serializable inSrvoGkey, String inEventTypeId, String inUnitId);

	void verifyLotPlannedForServiceOrder(Serviceable inLot, String inSrvoNbr, String inUnitId, EventEnum inEvent) throws BizViolation;

	/** Counts the quantity done on the lot's item; completes the item, and the order when all its items are done. */
	void updateServiceOrderStatus(IEvent inEvent, Serializable inSrvoGkey, Serviceable inLot, Double inLotQty, Double inQtyDone, Boolean inHasMoreLots,
								  Long inSelectedLotCount, Boolean inIsLastLotInUnit);

	void recordStripInServiceOrders(Serializable inUnitGkey);

	String[] findServiceOrdersWithUnitStripEvent(Serializable inUnitGkey);

	List getServiceOrdersForBL(Serializable inBlGkey);

	List getServiceOrderItemsForBlItem(Serializable inBlItemGkey);

	/** A delivery order for the lots (billing party, notes, completion date, quantity ordered from the changes). */
	void createDeliveryOrder(Serializable[] inLotGkeys, FieldChanges inChanges) throws BizViolation;

	/** The numbers (comma-separated) of the open delivery orders of the lot; null when none. */
	String getCargoDeliveryOrders(Serializable inLotGkey);

	void assignServiceOrderToNewCargoLot(Serializable inFromLotGkey, Serializable inToLotGkey);

	Serializable findActiveCargoServiceOrderByNbr(String inDoNbr);

	void validateCrgSrvOrdAndBl(String inDoNbr, String inBlNbr, String inBlItemNbr) throws BizViolation;

	Serializable[] findBLItemsForActiveCrgSrvOrdItems(String inDoNbr);

	/** Updates the work order with the key, or creates one; its key. */
	Serializable createUpdateWorkOrder(ScopedBizUnit inBillingParty, Serializable inWorkOrderGkey, ScopedBizUnit inLine, Date inCompletionDate,
									   String inNotes);

	void createUpdateWorkOrderItem(Serializable inWorkOrderGkey, Serializable inBlItemGkey, Serializable[] inEventTypes, Serializable inLotGkey);

	Serializable getWorkOrderGkey(String inWorkOrderNbr);

	/** The work order (by key or number) as a value object. */
	ValueObject getCargoWorkOrderDetail(Serializable inWorkOrderGkeyOrNbr);

	DomainQuery getWorkOrdersForCargoLotBls(List<Serializable> inLotGkeys);

	QueryResult getWorkOrdersForBlItemBls(List<Serializable> inBlItemGkeys);

	QueryResult getWorkOrdersForBlItemWithoutBillingParty(List<Serializable> inBlItemGkeys);

	DomainQuery getWorkOrderAssociatedWithCargoLot(Serializable inLotGkey, Serializable inEventType);
}

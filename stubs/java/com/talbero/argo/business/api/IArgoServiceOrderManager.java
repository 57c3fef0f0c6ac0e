// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.api;

public interface IArgoServiceOrderManager {
	public default Object assignServiceOrderToNewCargoLot(Object inArg0, Object inArg1) { return null; }
	public default Object createDeliveryOrder(Object inArg0, Object inArg1) { return null; }
	public default com.talbero.framework.util.ValueObject createServiceOrderThroughBillOfLading(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4, Object inArg5, Object inArg6) { return null; }
	public default Object createSrvOrdFromCrgLots(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4, Object inArg5, Object inArg6) { return null; }
	public default java.io.Serializable createUpdateWorkOrder(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4) { return null; }
	public default Object createUpdateWorkOrderItem(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public default Object findActiveCargoServiceOrderByNbr(Object inArg0) { return null; }
	public default Object findBLItemsForActiveCrgSrvOrdItems(Object inArg0) { return null; }
	public default Object findCargoLotsByServicesOrder(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public default java.io.Serializable findServiceOrderByNbr(Object inArg0) { return null; }
	public default String findServiceOrderForCargoLot(Object inArg0, Object inArg1) { return null; }
	public default Object findServiceOrdersWithUnitStripEvent(Object inArg0) { return null; }
	public default Object getCargoDeliveryOrders(Object inArg0) { return null; }
	public default Object getCargoWorkOrderDetail(Object inArg0) { return null; }
	public default java.util.List getServiceOrderItemsForBlItem(Object inArg0) { return null; }
	public default String getServiceOrderStatus(Object inArg0) { return null; }
	public default java.util.List getServiceOrdersForBL(Object inArg0) { return null; }
	public default java.io.Serializable getSrvoGkey(Object inArg0) { return null; }
	public default com.talbero.framework.portal.query.DomainQuery getWorkOrderAssociatedWithCargoLot(Object inArg0, Object inArg1) { return null; }
	public default Object getWorkOrderGkey(Object inArg0) { return null; }
	public default Object getWorkOrdersForBlItemBls(Object inArg0) { return null; }
	public default Object getWorkOrdersForBlItemWithoutBillingParty(Object inArg0) { return null; }
	public default Object getWorkOrdersForCargoLotBls(Object inArg0) { return null; }
	public default Object recordStripInServiceOrders(Object inArg0) { return null; }
	public default Object updateServiceOrderStatus(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4, Object inArg5, Object inArg6, Object inArg7) { return null; }
	public default Object validateCrgSrvOrdAndBl(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public default Object verifyLotPlannedForServiceOrder(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
}

// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.api;

public class ArgoRoadManager {
	public ArgoRoadManager() {}
	public Object createBreakBulkTransaction(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public com.talbero.argo.business.model.CarrierVisit createTestVisit(Object inArg0, Object inArg1) { return null; }
	public java.util.List findGateAppointmentsForBl(Object inArg0) { return null; }
	public java.util.List findGateAppointmentsForBlItem(Object inArg0) { return null; }
	public java.util.List findMatchingCargoTruckVisits(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public java.util.List findMatchingCargoTruckVisits(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public java.io.Serializable findMatchingDeliverCargoTransaction(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4) { return null; }
	public java.io.Serializable findMatchingReceiveCargoTransaction(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public java.util.List findTruckTransactionsForBl(Object inArg0) { return null; }
	public java.util.List findTruckTransactionsForBlItem(Object inArg0) { return null; }
	public com.talbero.argo.business.api.ITruckTransaction getTruckTransactionDetails(Object inArg0) { return null; }
	public boolean isTruckTranDirect(Object inArg0, Object inArg1) { return false; }
	public Object printBarcode(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public Object purgeTranCargoLots(Object inArg0) { return null; }
	public Object submitCargoTruckVisit(Object inArg0) { return null; }
	public Object submitLoadCargoTransaction(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public Object submitLoadCargoTransaction(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public String submitUnloadCargoTransaction(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public Object updateCrgSrvOrdToTrkTran(Object inArg0, Object inArg1) { return null; }
	public Object updateTranNextStage(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
}

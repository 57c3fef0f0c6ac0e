// Stand-in for the host platform: the road (gate) API: truck visits and their cargo transactions; bean "argoRoadManager".
package com.talbero.argo.business.api;

import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.portal.LogicalEntityIdentifier;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.BizViolation;

import java.io.Serializable;
import java.util.List;

public interface ArgoRoadManager {
	/** A new truck visit of the truck at the gate, at the thread's facility. */
	CarrierVisit createTestVisit(String inTruckLicense, String inGateId);

	/** Value objects (truck visit, license, BL, delivery order, transaction) of the open receive (or, inDeliver, deliver) cargo transactions matching. */
	List findMatchingCargoTruckVisits(String inTruckLicense, String inBlNbr, String inDeliveryOrderNbr);

	List findMatchingCargoTruckVisits(String inTruckLicense, String inBlNbr, String inDeliveryOrderNbr, boolean inDeliver);

	Serializable findMatchingDeliverCargoTransaction(Serializable inTvGkey, Serializable inBlGkey, Serializable inBlItemGkey, String inDeliveryOrderNbr,
													 String inLotId);

	Serializable findMatchingReceiveCargoTransaction(Serializable inTvGkey, Serializable inBlGkey, Serializable inBlItemGkey);

	ITruckTransaction getTruckTransactionDetails(Long inTranGkey);

	/** Loads the quantity of the lot onto the transaction's truck; the id of the lot on the truck. */
	String submitLoadCargoTransaction(Serializable inTranGkey, Serializable inLotGkey, Double inQty) throws BizViolation;

	String submitLoadCargoTransaction(Serializable inTranGkey, Serializable inLotGkey, Double inQty, FieldChanges inChanges) throws BizViolation;

	/** Unloads the quantity of the lot from the transaction's truck into the yard slot; the id of the lot in the yard. */
	String submitUnloadCargoTransaction(Serializable inTranGkey, Serializable inLotGkey, String inYardSlot, Double inQty) throws BizViolation;

	/** Completes the truck visit: its transactions are done and the truck leaves. */
	void submitCargoTruckVisit(Serializable inTvGkey);

	Serializable createBreakBulkTransaction(Serializable inTvGkey, Serializable inLotGkey, Double inQty) throws BizViolation;

	void updateTranNextStage(Serializable inTranGkey, Serializable inTvGkey, Serializable inLotGkey, Double inQty);

	void updateCrgSrvOrdToTrkTran(Serializable inTranGkey, String inDeliveryOrderNbr);

	Boolean isTruckTranDirect(Serializable inLotGkey, Serializable inTvGkey) throws BizViolation;

	/** Appointments (transactions booked without a truck visit yet) for the BL / BL item. */
	List findGateAppointmentsForBl(Serializable inBlGkey);

	List findGateAppointmentsForBlItem(Serializable inBlItemGkey);

	/** Open transactions of trucks at the gate for the BL / BL item. */
	List findTruckTransactionsForBl(Serializable inBlGkey);

	List findTruckTransactionsForBlItem(Serializable inBlItemGkey);

	void purgeTranCargoLots(Serializable inLotGkey);

	void printBarcode(Serializable inPrinterGkey, int inCopies, LogicalEntityIdentifier inEntity, String inZplTemplate) throws BizViolation;
}

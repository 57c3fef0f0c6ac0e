package com.talbero.cargo.business.api;

import com.talbero.argo.business.api.IArgoCargoManager;
import com.talbero.argo.business.api.IEventType;
import com.talbero.argo.business.api.LogicalEntity;
import com.talbero.argo.business.api.Serviceable;
import com.talbero.argo.business.atoms.BulkUnitEnum;
import com.talbero.argo.business.atoms.ExamEnum;
import com.talbero.argo.business.atoms.InbondEnum;
import com.talbero.argo.business.atoms.ServiceQuantityUnitEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.ILocation;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.cargo.business.model.BillOfLading;
import com.talbero.cargo.business.model.BlItem;
import com.talbero.cargo.business.model.BlRelease;
import com.talbero.cargo.business.model.CargoLot;
import com.talbero.cargo.business.model.CargoLotIdentified;
import com.talbero.cargo.business.model.PackageType;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.inventory.business.units.Goods;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitBase;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Cargo lot and bill-of-lading item operations. Single-lot methods return the resulting lot. The
 * batch variants take arrays of gkeys and return nothing, so callers that need the resulting lots
 * must read them again by key.
 */
public interface CargoManager extends IArgoCargoManager {

	/**
	 * This is the APP bean id (required to get the bo from app context)
	 */
	String BEAN_ID = "cargoManager";

	/**
	 * Gets the Lots associated with the specified Unit.
	 * @param inUfv
	 * @return
	 */
	List readLotsForUfv(UnitFacilityVisit inUfv);

	/**
	 * To update Cargo Lot details when the default unit is moved across Events
	 *
	 * @param unitFacilityVisit
	 */
	void moveUnitCallback(UnitFacilityVisit unitFacilityVisit) throws BizViolation;

	/**
	 * To update Cargo Lot details when the default unit is renumbered
	 *
	 * @param unit
	 */
	void renumberUnitCallback(Unit unit) throws BizViolation;

	/**
	 * Copy BillOfLading and BlItem
	 *
	 * @param blOrig
	 * @param newBlId
	 * @return
	 */
	public BillOfLading copyBillOfLading(final BillOfLading blOrig, String newBlId) throws BizViolation;

	/**
	 * This method is used to inspect a Cargo Lot
	 *
	 * @param cargoLotOrig
	 * @param posReq
	 * @param quantity
	 * @param remarks
	 * @return
	 */
	MessageCollector inspectCargoLot(final CargoLot cargoLotOrig, LocPosition posReq, Double quantity, String remarks);

	/**
	 * Returns the cargo lot already created for the BL item, or creates a new one.
	 *
	 * @param unit
	 * @param blItem
	 * @param preadviseQuantity
	 * @return
	 */
	CargoLot initializePackagedCargo(Unit unit, BlItem blItem, Double preadviseQuantity) throws BizViolation;

	/**
	 * This is the intial create method for a new BlItem. This will create the uniquely numbered Cargo Lot which
	 * is the default lot for the associated BL.
	 *
	 * @param inBl
	 * @param inChanges - expected to include the default lot identifier.
	 * @return
	 */
	BlItem createBlItem(BillOfLading inBl,
						FieldChanges inChanges) throws BizViolation;

	/**
	 * Initial notion of commodity, package and quantity for a bl item.
	 * 
	 * @param inBl
	 * @param commodity
	 * @param packageType
	 * @param isDefaultLot
	 * @param preadviseQuantity
	 * @return
	 */
	BlItem createBlItem(BillOfLading inBl, Commodity commodity, PackageType packageType, Boolean isDefaultLot, FieldChanges preadviseQuantity) throws BizViolation;

	/**
	 * This is the general update method with all the validation, change propagation and
	 * history.
	 *
	 * @param inBlItem
	 * @param inChanges
	 * @return
	 */
	BlItem updateBlItem(BlItem inBlItem, FieldChanges inChanges) throws BizViolation;

	/**
	 * Update Bl Release.
	 *
	 * @param inBlRelease
	 * @param inChanges
	 * @return
	 */
	BlRelease updateBlRelease(BlRelease inBlRelease, FieldChanges inChanges) throws BizViolation;

	/**
	 * This is the general update method with all the validation, change propagation and
	 * history.
	 *
	 * @param inCargoLot
	 * @param inChanges
	 * @return
	 */
	CargoLot updateCargoLot(CargoLot inCargoLot, FieldChanges inChanges) throws BizViolation;

	/**
	 * Adjust quantity of a cargo lot.
	 *
	 * @param cargoLot
	 * @param quantity
	 * @param reason
	 * @return
	 */
	CargoLot adjustQuantityCargoLot(CargoLot cargoLot, double quantity, String reason) throws BizViolation;

	/**
	 * Adjust quantity of a cargo lot.
	 *
	 * @param cargoLot
	 * @param quantity
	 * @param reason
	 * @param excludeServiceOrderGkeys : Order Gkeys against which event should not be generated
	 * @return
	 */
	CargoLot adjustQuantityCargoLot(CargoLot cargoLot, double quantity, String reason, List<Serializable> excludeServiceOrderGkeys) throws BizViolation;

	/**
	 * Return the icon for the Cargo associated with the loose cargo ufv gkey, null if none found
	 *
	 * @param ufvGkey
	 * @return
	 */
	byte[] getUnitIcon(Serializable ufvGkey);

	/**
	 * Return the icon for the Cargo associated with the cargo lot gkey, null if none found
	 *
	 * @param cargoLotGkey
	 * @return
	 */
	byte[] getLotIcon(Serializable cargoLotGkey);

	/**
	 * Return the icon for the Cargo associated with the cargo lot, null if none found
	 *
	 * @param cargoLot
	 * @return
	 */
	byte[] getLotIcon(CargoLot cargoLot);

	/**
	 * Find the cargo lot associated with a BlItem, or create it if not found.
	 *
	 * @param blItem
	 * @return found or created cargo lot
	 */
	CargoLot initializeCargoLotForBlItem(BlItem blItem) throws BizViolation;

	/**
	 * Identify quantities for:-
	 * 1.  default lot new case
	 * 2.  default lot existing case
	 *
	 * @param blItem
	 * @param blDisplay
	 * @param quantityFc
	 * @return
	 */
	CargoLot identifyDefaultLot(BlItem blItem, String blDisplay, FieldChanges quantityFc) throws BizViolation;

	/**
	 * Use this method to preadivse on what means only update the lot quantity.
	 *
	 * @param location
	 * @param blItem
	 * @param quantity
	 * @return
	 */
	CargoLot preadviseLooseCargo(LocPosition location, BlItem blItem, Double quantity) throws BizViolation;

	/**
	 * Use this method to preadvise a new lot for loose cargo.  This can be called if there is an existing lot

	 * @param location
	 * @param blItem
	 * @param quantity
	 * @return
	 */
	CargoLot preadviseLooseCargo(LocPosition location, BlItem blItem, String quantity) throws BizViolation;

	/**
	 * Use this method to create a new lot for loose cargo, identifying quantity from an existing lot.
	 * This version sets all the properties usually set by the preadvise operation.
	 *  @param cargoLot
	 * @param lotNbr
	 * @param visaNbr
	 * @param markNbr
	 * @param description
	 * @param quantity
	 */
	CargoLotIdentified identifyQuantifiedCargo(CargoLot cargoLot, String lotNbr, String visaNbr, String markNbr, String description, Double quantity) throws BizViolation;

	/**
	 * Use this method to create a new lot for loose cargo from the BlItem.
	 * The initial quantity and all other fields come from BlItem fields.
	 *  @param blItem
	 * @param lotNbr
	 */
	CargoLotIdentified identifyQuantifiedCargo(BlItem blItem, String lotNbr) throws BizViolation;

	/**
	 * Purge quantities to zero from CargoLots associated with a Good (damage) entity.
	 *
	 * @param unitDmg
	 */
	void purgeCargoLotToUnitGood(Goods unitDmg);

	/**
	 * Strip a full or partial lot.
	 *
	 * @param posReq
	 * @param cargoLot
	 * @param quanEach
	 * @param isPartial
	 * @param remarks
	 * @return The lot that was stripped
	 */
	CargoLot stripCargoLot(LocPosition posReq, final CargoLot cargoLot, Double quanEach,
	                       boolean isPartial, String remarks) throws BizViolation;

	/**
	 * @param posReq
	 * @param cargoLot
	 * @param quanEach
	 * @param isPartial
	 * @param remarks
	 * @param forceStrip
	 * @param targetPosition
	 * @param dontValidate
	 * @return
	 */
	CargoLot stripCargoLot(LocPosition posReq, final CargoLot cargoLot, Double quanEach,
	                       boolean isPartial, String remarks, Boolean forceStrip, Long
			                       targetPosition, final Boolean dontValidate) throws BizViolation;

	/**
	 * Stuff a full or partial lot.
	 *
	 * @param unit
	 * @param cargoLot
	 * @param quanEach
	 * @param remarks
	 * @return The lot that was stuffed
	 */
	CargoLot stuffCargoLot(final Unit unit, final CargoLot cargoLot,
	                       Double quanEach, final String remarks) throws BizViolation;

	/*
   * Stuff a full or partial lot.
	 * Pass in true to isCallback to avoid sending in an InvEvent.
	 *
	 */
	CargoLot stuffCargoLot(final Unit unit, final CargoLot cargoLot,
	                       Double quanEach, final String remarks, final boolean isCallback,
	                       final boolean isStuffLot) throws BizViolation;

	/**
	 * Same as the six-argument overload, plus inWarpLowWrapQtyPrm, an untyped Map. Its keys and
	 * values are not checked by the compiler, so callers must match whatever the implementation
	 * reads from it.
	 */
	CargoLot stuffCargoLot(final Unit unit, final CargoLot cargoLot,
	                       Double quanEach, final String remarks, final boolean isCallback,
	                       final boolean isStuffLot, final Map inWarpLowWrapQtyPrm) throws BizViolation;
	/**
	 * Manufacture a full or partial lot.
	 *
	 * @param posReq
	 * @param cargoLot
	 * @param quan
	 * @return The lot that was mfgd
	 */
	CargoLot manufactureCargoLot(final LocPosition posReq, final CargoLot cargoLot,
	                             Double quan) throws BizViolation;

	/**
	 * This is a general purpose method of shifting cargo lots or the elements for a lot.
	 * The quantity moved is that requested quantity. If requested zero, nothing is moved.
	 * If requested greater than the lot quantity, the full lot remaining is moved. If the
	 * requested amount is less than the remaining lot quantity, only the requested
	 * amount is moved.
	 * If there is no remaining quantity in a non zero quantity lot, that lot is fully moved.
	 *
	 * @param inToLocation           The location to move the cargo to.
	 * @param inFullLot              The lot we need to move. This lot's quantity and location will be decremented.
	 * @param inRequestedMoveQty     The max amount to move from the lot. Might be less than the lot amount.
	 *                               Use NULL to move the full quantity of the lot.
	 * @return the lot at the destination. If the inRequestedMoveQty is greater than the fullLot quantity, or
	 *         null, or if the lot remaining is zero, this might be the inFullLot itself. If the inRequestedQty is
	 *         less than the full lot, this will be a different lot at the to location.
	 */
	CargoLot shiftCargoLot(CargoLot inFullLot, LocPosition inToLocation,
	                       Double inRequestedMoveQty) throws BizViolation;

	/**
	 * Load a full or partial lot onto a vessel.
	 *
	 * @param vesselId
	 * @param voyNbr
	 * @param cargoLot
	 * @param quanEach
	 * @return The lot that was loaded
	 */
	CargoLot loadCargoLot(String vesselId, String voyNbr, CargoLot cargoLot, Double quanEach) throws BizViolation;

	/**
	 * Ramp a full or partial lot onto a train.
	 *
	 * @param trainId
	 * @param voyNbr
	 * @param direction - Inbound or Outbound
	 * @param cargoLot
	 * @param quanEach
	 * @return The lot that was ramped
	 */
	CargoLot rampCargoLot(String trainId, String voyNbr, String direction, CargoLot cargoLot, Double quanEach) throws BizViolation;

	/**
	 * Van a full or partial lot.
	 *
	 * @param posReq
	 * @param cargoLot
	 * @param quanEach
	 * @param isCallback
	 * @return The lot that was vanned
	 */
	CargoLot vanCargoLot(final LocPosition posReq, final CargoLot cargoLot,
	                     Double quanEach, Boolean isCallback) throws BizViolation;

	/**
	 * Rename method with special business logic for vanning "from RailCarRampEvent/Callback transaction"
	 */
	CargoLot vanCargoLotCallback(final LocPosition posReq, final CargoLot cargoLot,
	                             Double quanEach) throws BizViolation;

	/**
	 * Discharge a full or partial lot from a vessel.
	 *
	 * @param posReq
	 * @param cargoLot
	 * @param quanEach
	 * @return The lot that was discharged
	 */
	CargoLot dischargeCargoLot(final LocPosition posReq, final CargoLot cargoLot,
							   Double quanEach) throws BizViolation;

	/**
	 * DeRamp a full or partial lot from ramp (for trains).
	 *
	 * @param location
	 * @param fromCargoLot
	 * @param quanEach
	 * @return
	 * @throws BizViolation
	 */
	CargoLot derampCargoLot(final LocPosition location, final CargoLot fromCargoLot,
	                        Double quanEach) throws BizViolation;

	/**
	 * Devan a full or partial lot.
	 *
	 * @param posReq
	 * @param cargoLot
	 * @param quanEach
	 * @param isCallback
	 * @return The lot that was devanned
	 */
	CargoLot devanCargoLot(final LocPosition posReq, final CargoLot cargoLot,
	                       Double quanEach, Boolean isCallback) throws BizViolation;

	/**
	 * Rename method with special business logic for devanning "from RailCarRampEvent/Callback transaction"
	 */
	CargoLot devanCargoLotCallback(final LocPosition posReq, final CargoLot cargoLot,
	                               Double quanEach) throws BizViolation;

	/**
	 * Transload a full or partial lot.
	 *
	 * @param unit
	 * @param cargoLot
	 * @param quanEach
	 * @param isUpdate
	 * @return The lot that was transloaded
	 */
	CargoLot transloadCargoLot(Unit unit, CargoLot cargoLot, Double quanEach, boolean isUpdate) throws BizViolation;

	/**
	 * Manifest a Cargo Lot in a Container.
	 *
	 * @param unit
	 * @param cargoLot
	 * @param quanEach
	 * @return
	 */
	CargoLot manifestCargoLotInContainer(Unit unit,
	                                     CargoLot cargoLot,
	                                     Double quanEach) throws BizViolation;

	/**
	 * Manifest a Cargo Lot on a Truck.
	 *
	 * @param position
	 * @param truckId
	 * @param cargoLot
	 * @param quanEach
	 * @return
	 */
	CargoLot manifestCargoLotOnTruck(ILocation position,
	                                 String truckId,
	                                 CargoLot cargoLot,
	                                 Double quanEach) throws BizViolation;

	/**
	 * Manifest a Cargo Lot on a Vessel.
	 *
	 * @param vesselId
	 * @param voyageNbr
	 * @param cargoLot
	 * @param quanEach
	 * @return
	 */
	CargoLot manifestCargoLotOnVessel(String vesselId,
	                                  String voyageNbr,
	                                  CargoLot cargoLot,
	                                  Double quanEach) throws BizViolation;

	/**
	 * Manifest a Cargo Lot on a Rail.
	 *
	 * @param trainId
	 * @param dirNbr
	 * @param direction - Inbound or Outbound
	 * @param cargoLot
	 * @param quanEach
	 * @return
	 */
	CargoLot manifestCargoLotOnRail(String trainId,
	                                String dirNbr,
	                                String direction,
	                                CargoLot cargoLot,
	                                Double quanEach) throws BizViolation;

	/**
	 * Cancel a Cargo Lot manifest.
	 *
	 * @param cargoLot
	 */
	void cancelManifestCargoLot(CargoLot cargoLot) throws BizViolation;

	/**
	 * Split a Cargo Lot.
	 *
	 * @param cargoLot
	 * @param lotNbr
	 * @param quanEach
	 * @return
	 */
	CargoLot splitCargoLot(CargoLot cargoLot,
	                       String lotNbr,
	                       Double quanEach) throws BizViolation;

	/**
	 * Reconsign a Cargo Lot.
	 * @param cargoLot
	 * @param lotNbr
	 * @param quanEach
	 * @return
	 * @throws BizViolation
	 */
	CargoLot reconsignCargoLot(CargoLot cargoLot,
	                           String lotNbr,
	                           Double quanEach) throws BizViolation;

	/**
	 * Split Cargo Lots for a Bl Item.
	 *
	 * @param blItem
	 * @param lotNbr
	 */
	void splitBlItem(BlItem blItem, String lotNbr) throws BizViolation;

	/**
	 * Reconsign Cargo Lots for a Bl Item.
	 *
	 * @param blItem
	 * @param lotNbr
	 */
	void reconsignBlItem(BlItem blItem, String lotNbr)throws BizViolation;

	/**
	 * Strip Cargo Lots from a Unit.
	 *
	 * @param posReq
	 * @param cargoLotGkeys
	 * @param isGateEventType
	 * @param remarks
	 */
	void stripCargoLots(LocPosition posReq, Serializable[] cargoLotGkeys, boolean isGateEventType, final String remarks) throws BizViolation;

	/**
	 * Stuff Cargo Lots into a Unit.
	 *
	 * @param unit
	 * @param cargoLotGkeys
	 * @param remarks
	 */
	void stuffCargoLots(Unit unit, Serializable[] cargoLotGkeys, final String remarks) throws BizViolation;

	/**
	 * Stuff Cargo Lots into a Unit.
	 *
	 * @param unit
	 * @param cargoLotGkeys
	 * @param remarks
	 */
	void stuffCargoLots(Unit unit, Serializable[] cargoLotGkeys, final String remarks, final boolean inIsCallback, final boolean inIsStuffLot) throws BizViolation;

	/**
	 * Manufacture Cargo Lots.
	 *
	 * @param posReq
	 * @param cargoLotGkeys
	 */
	void manufactureCargoLots(LocPosition posReq, Serializable[] cargoLotGkeys) throws BizViolation;

	/**
	 * Shift Cargo Lots.
	 * @param inToLocation
	 * @param inLotGkeys
	 * @throws BizViolation
	 */
	void shiftCargoLots(LocPosition inToLocation, Serializable[] inLotGkeys) throws BizViolation;

	/**
	 * Load Cargo Lots onto a Vessel.
	 * @param vesselId
	 * @param voyNbr
	 * @param cargoLotGkeys
	 */
	void loadCargoLots(String vesselId, String voyNbr, Serializable[] cargoLotGkeys) throws BizViolation;

	/**
	 * Ramp Cargo Lots onto a Train.
	 *
	 * @param vesselId
	 * @param voyageNbr
	 * @param direction
	 * @param cargoLotGkeys
	 * @throws BizViolation
	 */
	void rampCargoLots(String vesselId, String voyageNbr, String direction, Serializable[] cargoLotGkeys) throws BizViolation;

	/**
	 * Van Cargo Lots.
	 *
	 * @param posReq
	 * @param cargoLotGkeys
	 * @param isCallback
	 */
	void vanCargoLots(LocPosition posReq, Serializable[] cargoLotGkeys, Boolean isCallback) throws BizViolation;

	/**
	 * Discharge Cargo Lots.
	 *
	 * @param posReq
	 * @param cargoLotGkeys
	 * @param isCallback
	 */
	void dischargeCargoLots(LocPosition posReq, Serializable[] cargoLotGkeys, Boolean isCallback,
                            LocPosition blItermDoorLocPos, Boolean isCustomDischargeRobotTriggered) throws BizViolation;

	/**
	 * DeRamp Cargo Lots
	 *
	 * @param posReq
	 * @param cargoLotGkeys
	 * @throws BizViolation
	 */
	void derampCargoLots(LocPosition posReq, Serializable[] cargoLotGkeys) throws BizViolation;

	/**
	 * Devan Cargo Lots.
	 *
	 * @param posReq
	 * @param cargoLotGkeys
	 * @param isCallback
	 */
	void devanCargoLots(LocPosition posReq, Serializable[] cargoLotGkeys, Boolean isCallback) throws BizViolation;

	/**
	 * Transload Cargo Lots.
	 *
	 * @param unit
	 * @param cargoLotGkeys
	 * @param fullyTransload
	 */
	void transloadCargoLots(Unit unit, Serializable[] cargoLotGkeys, boolean fullyTransload) throws BizViolation;

	/**
	 * Manifest Cargo Lots in a Container.
	 *
	 * @param unit
	 * @param cargoLotGkeys
	 */
	void manifestCargoLotsInContainer(Unit unit, Serializable[] cargoLotGkeys) throws BizViolation;

	/**
	 * Manifest Cargo Lots on a Truck.
	 * @param from
	 * @param truckId
	 * @param cargoLotGkeys
	 */
	void manifestCargoLotsOnTruck(ILocation from, String truckId, Serializable[] cargoLotGkeys) throws BizViolation;

	/**
	 * Manifest Cargo Lots on a Vessel.
	 *
	 * @param vesselId
	 * @param voyageNbr
	 * @param cargoLotGkeys
	 */
	void manifestCargoLotsOnVessel(String vesselId, String voyageNbr, Serializable[] cargoLotGkeys) throws BizViolation;

	/**
	 * Manifest Cargo Lots on a Rail.
	 *
	 * @param trainId
	 * @param dirNum
	 * @param direction
	 * @param cargoLotGkeys
	 * @throws BizViolation
	 */
	public void manifestCargoLotsOnRail(String trainId, String dirNum, String direction, Serializable[] cargoLotGkeys)
			throws BizViolation;

	/**
	 * Split Cargo Lots.
	 *
	 * @param lotNbr
	 * @param cargoLotGkeys
	 */
	void splitCargoLots(String lotNbr, Serializable[] cargoLotGkeys) throws BizViolation;

	/**
	 * Reconsign Cargo Lots.
	 *
	 * @param lotNbr
	 * @param cargoLotGkeys
	 */
	void reconsignCargoLots(String lotNbr, Serializable[] cargoLotGkeys) throws BizViolation;

	/**
	 * Split Bl Items.
	 *
	 * @param lotNbr
	 * @param blItemGkeys
	 */
	void splitBlItems(String lotNbr, Serializable[] blItemGkeys) throws BizViolation;

	/**
	 * Reconsign Bl Items.
	 *
	 * @param lotNbr
	 * @param blItemGkeys
	 */
	void reconsignBlItems(String lotNbr, Serializable[] blItemGkeys) throws BizViolation;

	/**
	 * Manifest Bl Item in a Container.
	 *
	 * @param unit
	 * @param blItem
	 * @return
	 */
	CargoLot manifestBlItemInContainer(Unit unit, BlItem blItem) throws BizViolation;

	/**
	 * Manifest Bl Item on a Truck.
	 *
	 * @param pos
	 * @param truckId
	 * @param blItem
	 */
	void manifestBlItemOnTruck(ILocation pos, String truckId, BlItem blItem) throws BizViolation;

	/**
	 * Manifest Bl Item on a Truck.
	 *
	 * @param pos
	 * @param blItem
	 * @param truckId
	 * @param quanEach
	 * @return
	 */
	CargoLot manifestBlItemOnTruck(LocPosition pos, BlItem blItem, String truckId, Double quanEach) throws BizViolation;

	/**
	 * @param vesselId - in
	 * @param voyNbr   - in
	 * @param blItem   - in
	 * @return
	 */
	CargoLot manifestBlItemOnVessel(String vesselId, String voyNbr, BlItem blItem) throws BizViolation;

	/**
	 * Manifest Bl Item on a Rail.
	 *
	 * @param trainId
	 * @param dirNbr
	 * @param direction
	 * @param blItem
	 * @throws BizViolation
	 */
	public void manifestBlItemOnRail(String trainId, String dirNbr, String direction, BlItem blItem) throws BizViolation;

	/**
	 * Find Cargo Lots to manifest for a Bl Item on a Vessel Event.
	 *
	 * @param vesselName
	 * @param voyNbr
	 * @param blItemDisplay
	 * @return
	 */
	List<CargoLot> findCargolotsForVesselLoad(String vesselName,
	                                String voyNbr,
	                                String blItemDisplay) throws BizViolation;


	/**
	 * Find Cargo Lots to manifest for a Bl Item on a Vessel Event.
	 * Return the same list of cargo lots  which is to be manifested with a vessel
	 *
	 * @param vesselName
	 * @param voyNbr
	 * @param blItemDisplay
	 * @return
	 * @throws BizViolation
	 */
	List findCargoLots(String vesselName,
					   String voyNbr,
					   String blItemDisplay) throws BizViolation;

	/**
	 * Check if the Unit has attached Cargo Lots.
	 * @param bl
	 * @return
	 */
	boolean hasUnitAttachedCargoLots(Unit bl);


	/**
	 * Find Cargo Lots attached to a Unit.
	 *
	 * @param cd
	 * @return
	 */
	Collection findUnitAttachedCargoLots(Unit cd);

	/**
	 * Find Cargo Lots for inspection.
	 *
	 * @param vesselName
	 * @param voyNbr
	 * @param ctrNbr
	 * @param truckId
	 * @return
	 */
	List findCargoLotsForInspection(String vesselName,
	                                String voyNbr,
	                                String ctrNbr,
	                                String truckId) throws BizViolation;

	/**
	 * Find on-dock Units to manifest for a Bl Item on a Truck Event.
	 *
	 * @param blGkey
	 * @param blItem
	 * @return
	 */
	List<Unit> findUnitsOnTruck(Serializable blGkey, BlItem blItem) throws BizViolation;

	/**
	 *
	 * @param tvId
	 * @param lot
	 * @param qty
	 * @return
	 */
	Unit cancelTruckVan(CarrierVisit tvId, CargoLot lot, Double qty) throws BizViolation;

	/**
	 *
	 * @param tvId
	 * @param lot
	 * @param qty
	 * @return
	 */
	Unit cancelTruckDevan(CarrierVisit tvId, CargoLot lot, Double qty) throws BizViolation;

	/**
	 * Method to return the Serviceable proxy entity for an Event created against Serviceable.
	 *
	 * @param inEventType
	 * @param inServiceable
	 * @return
	 */
	Serviceable getServiceableProxyEntity(IEventType inEventType, Serviceable inServiceable);

	/**
	 * Method to return DomainQuery for fetching Events created against Serviceable.
	 * This method can be used for event lists display on entity manager
	 *
	 * @param logicalEntityServiceable
	 * @return
	 */
	DomainQuery getDomainQueryWithProxyEntityEvents(LogicalEntity logicalEntityServiceable);

	/**
	 * Returns a set of event for a particular CargoLots for
	 * ServiceOrder defined by cargoLot Orders.
	 *
	 * @param inUnitEqclassCellGkey
	 * @param inCargoLots
	 * @param inCargoLotOrders
	 * @return
	 */
	List getRecordedServiceEventsForCargoLots(Serializable inUnitEqclassCellGkey,
	                                          Serializable[] inCargoLots, Serializable inCargoLotOrders);

	/**
	 * Find unit in another active goods yard or advised in this yard, throws biz violation if not found
	 * @param facility
	 * @param unitId
	 * @return
	 */
	Unit findActiveOrAdvisedUnit(final Facility facility, String unitId) throws BizViolation;
	
	/**
	 * Apply damage to a full or partial lot
	 * 
	 * @param cargoLot
	 * @param damages
	 * @param quanEach
	 * @return The damaged lot
	 * @throws BizViolation
	 */
	CargoLot updateCargoLotDamages(CargoLot cargoLot,
	                               ValueHolder[] damages, Double quanEach) throws BizViolation;

	/**
	 * Repair damage to a full or partial lot
	 * 
	 * @param cargoLot
	 * @param damages
	 * @param quanEach
	 * @return The repaired lot
	 * @throws BizViolation
	 */
	CargoLot repairCargoLotDamages(CargoLot cargoLot,
	                               ValueHolder[] damages, Double quanEach) throws BizViolation;


	// Inbond status of the unit for the given bill of lading
	InbondEnum getUnitInbondStatus(BillOfLading baseBl, UnitBase unitBase, boolean useNewValues);

	// Exam status of the unit for the given bill of lading
	ExamEnum getUnitExamStatus(BillOfLading baseBl, UnitBase inUnitBase, boolean useNewValues);

	/**
	 * For given BL Gkey find AssociatedUnits and return count of them
	 * @param bl_gKey
	 * @return
	 */
	int findUnitsAssociatedForBLGkey(Serializable bl_gKey);

	/**
	 * Method will wrap, unwrap or split the lot depending on the Quantity and other fields
	 *
	 * @param mc
	 * @param cargoLot
	 * @param fcs
	 * @param isBeanableRecordedEvent
	 * @throws com.talbero.framework.util.BizViolation
	 * @throws Exception
	 */
	public void wrapCargoLot(final MessageCollector mc,
	                       final CargoLot cargoLot,
	                       FieldChanges fcs, Boolean isBeanableRecordedEvent) throws BizViolation, Exception;

	/**
	 * Declares Exception as well as BizViolation, so every caller has to catch or rethrow a plain
	 * Exception, not only business violations.
	 */
	public void validateWrapLot(CargoLot wrappedCargoLot,Boolean isBeanableRecordedEvent) throws  BizViolation,Exception;

	/**
	 * Records an event against a unit, with the quantity and its unit given separately. No checked
	 * exception is declared, so it can be called from within the wrap and unwrap flows without
	 * extra handling.
	 */
	public void recordCargoEventForUnit(final Unit inUnit, final String inComment,final Double quantity,
			                     final ServiceQuantityUnitEnum qtyUnit, final FieldChanges fcs,
	                             final IEventType eventType);

	/**
	 * Lot-level counterpart of recordCargoEventForUnit, with the same parameters except that the
	 * target is a cargo lot.
	 */
	public void recordCargoEventForLot(final CargoLot cargoLot, final String inComment,final Double quantity,
			                    final ServiceQuantityUnitEnum qtyUnit, final FieldChanges fcs,
	                            final IEventType eventType);

	/**
	 * Overload that takes a BulkUnitEnum as its third argument. A literal null in that position
	 * will not compile, because it matches both this overload and the Double one; cast the null to
	 * pick one.
	 */
	public void validateWrapCalcFields(FieldChanges fcs,Double quantity,BulkUnitEnum bulkUnit) throws Exception;

	/**
	 * Overload that takes a bulk volume as a Double in place of the bulk unit. See the null
	 * ambiguity noted on the BulkUnitEnum version.
	 */
	public void validateWrapCalcFields(FieldChanges fcs,Double quantity,Double bulkVolume) throws Exception;

	/**
	 * Counterpart of wrapCargoLot, with the same parameters and the same checked exceptions.
	 */
	public void unWrapCargoLot(final MessageCollector mc,
	                       final CargoLot cargoLot,
	                       FieldChanges fcs, Boolean isBeanableRecordedEvent) throws BizViolation, Exception;

	/**
	 * Counterpart of validateWrapCalcFields for unwrapping. It has only the Double-volume form, so
	 * passing null as the third argument is not ambiguous here.
	 */
	public void validateUnWrapCalcFields(FieldChanges fcs,Double quantity,Double inVolumeForCalc) throws Exception;

	/**
	 * Counterpart of validateWrapLot for unwrapping. It also declares a plain Exception that
	 * callers must handle.
	 */
	public void validateUnWrapLot(CargoLot wrappedCargoLot,Boolean isBeanableRecordedEvent) throws BizViolation,Exception ;
    /**
     * Method will find the cue detail for crg qty update
     *
     * @param userContext - user context
     * @param msgCollector - intercept message list
     * @param uomGkey - cargo quantity unit gkey
     * @return
     */
    Serializable[] getCueForCrgQtyUpdate(UserContext userContext, MessageCollector msgCollector, Serializable uomGkey);
}

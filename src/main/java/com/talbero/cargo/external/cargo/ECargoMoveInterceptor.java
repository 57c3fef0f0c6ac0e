/*
 * Declares the hooks that cargo operations call around a lot change, plus a small message channel
 * back to the caller. Each pre hook receives the cargo lot, a Double quantity and a destination
 * whose form depends on the operation: a LocPosition, a Unit, string identifiers for vessel, train
 * and railcar, or an ILocation truck visit. Each post hook receives the source lot and the target
 * lot. addMessages, getMessages and hasError let an implementation collect UserMessages and report
 * whether any of them is an error; AbstractCargoMoveInterceptor keeps them in a list and sets an
 * error flag on a SEVERE message.
 */
package com.talbero.cargo.external.cargo;

import com.talbero.argo.business.model.ILocation;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.cargo.business.model.CargoLot;
import com.talbero.external.framework.EExtensionCallback;
import com.talbero.framework.util.internationalization.UserMessage;
import com.talbero.inventory.business.units.Unit;

import java.util.List;

public interface ECargoMoveInterceptor extends EExtensionCallback {

	/**
	 * Besides the quantity, this hook gets a service order number and a Boolean saying whether the
	 * container is empty; because the flag is a Boolean object, it may be null.
	 */
	public void preStrip(LocPosition inNewPosition,CargoLot inCargoLot, Double inQtyStripped,String inSrvOrdNbr, Boolean inIsContainerEmpty);
	
	public void postStrip(CargoLot inFromCargoLot, CargoLot inTargetCargoLot);

	public void preStuff(Unit inUnit,CargoLot inFromCargoLot, Double inQtyStuffed, String inSrvOrdNbr);
	
	/**
	 * This overload adds an inDirectStuff flag to the four-argument form; implementers must handle
	 * both overloads, since they are separate methods.
	 */
	public void preStuff(Unit inUnit,CargoLot inFromCargoLot, Double inQtyStuffed, String inSrvOrdNbr, Boolean inDirectStuff);
	
	public void postStuff(CargoLot inFromCargoLot, CargoLot inTargetCargoLot);
	
	public void preMove(CargoLot inCargoLot, LocPosition inNewPos, Double inQtyMoved);
	
	public void postMove(CargoLot inFromCargoLot, CargoLot inTargetCargoLot);
	
	public void preUnloadVessel(LocPosition inNewPosition,CargoLot inCargoLot, Double inQty);
	
	public void postUnloadVessel(CargoLot inFromCargoLot, CargoLot inTargetCargoLot);

	public void preUnloadTruck(LocPosition inNewPosition,CargoLot inCargoLot, Double inQty, Boolean inIsTruckComplete);
	
	public void postUnloadTruck(CargoLot inFromCargoLot, CargoLot inTargetCargoLot);
	
	public void preUnloadRail(LocPosition inNewPosition,CargoLot inCargoLot, Double inQty);
	
	public void postUnloadRail(CargoLot inFromCargoLot, CargoLot inTargetCargoLot);
	
	/**
	 * Vessel destinations are given as a vessel visit id and a slot string, not as a LocPosition.
	 */
	public void preLoadVessel(String inVesselVisitId,String inLotSlot,CargoLot inCargoLot, Double inQty);	
	
	public void postLoadVessel(CargoLot inFromCargoLot, CargoLot inTargetCargoLot);
	
	public void preLoadTruck(LocPosition inNewPosition,CargoLot inCargoLot, Double inQty, Boolean inIsTruckComplete);
	
	public void postLoadTruck(CargoLot inFromCargoLot, CargoLot inTargetCargoLot);
	
	/**
	 * Rail destinations are given as three strings: train, railcar and position on rail.
	 */
	public void preLoadRail(String inTrainId,String inRailcarId,String inPosOnRail,CargoLot inCargoLot, Double inQty);
	
	public void postLoadRail(CargoLot inFromCargoLot, CargoLot inTargetCargoLot);
	
	public void preManifestContainer(Unit inUnit, CargoLot inCargoLot, Double inQtyManifested);

	public void postManifestContainer(CargoLot inFromCargoLot, CargoLot inTargetCargoLot);
	
	public void preManifestVessel(String inVesselVisitId,String inPosOnVessel,CargoLot inCargoLot, Double inQtyManifested);
	
	public void postManifestVessel(CargoLot inFromCargoLot, CargoLot inTargetCargoLot);

	public void preManifestRail(String inTrainId,String inRailcarId,String inPosOnRail,CargoLot inCargoLot, Double inQtyManifested);
	
	public void postManifestRail(CargoLot inFromCargoLot, CargoLot inTargetCargoLot);

	/**
	 * Truck manifesting takes the truck visit as an ILocation together with a string position on
	 * the truck.
	 */
	public void preManifestTruck(ILocation inTruckVisit,String inPosOnTruck, CargoLot inCargoLot, Double inQty);
	
	public void postManifestTruck(CargoLot inFromCargoLot, CargoLot inTargetCargoLot);
	
	public void preManufacture(LocPosition inNewPosition, CargoLot inCargoLot, Double inQtyManufactured);	
	
	public void postManufacture(CargoLot inFromCargoLot, CargoLot inTargetCargoLot);
	
	public void preTransload(Unit inToUnit, CargoLot inFromCargoLot, Double inQtyMoved);

	public void postTransload(CargoLot inFromCargoLot, CargoLot inTargetCargoLot);

	/**
	 * In AbstractCargoMoveInterceptor, this call keeps every message and sets hasError once any
	 * added message is SEVERE.
	 */
	public void addMessages(List<UserMessage> inMessages);
	
	public List<UserMessage> getMessages();
	
	public boolean hasError();
}

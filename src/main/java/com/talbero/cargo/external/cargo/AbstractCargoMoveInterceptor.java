/*
 * Gives every pre and post hook of the cargo move interceptor an empty body, so a subclass
 * overrides only the strip, stuff, move, unload, load, manifest, manufacture or transload hooks it
 * needs. The only state is a message list and an error flag, used by addMessages, getMessages and
 * hasError. addMessages appends each batch to the list and sets the flag when it finds a SEVERE
 * message. Nothing in this class clears the list or the flag, so both build up over the life of
 * the instance.
 */
package com.talbero.cargo.external.cargo;

import com.talbero.argo.business.model.ILocation;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.cargo.business.model.CargoLot;
import com.talbero.external.framework.AbstractExtensionCallback;
import com.talbero.framework.util.internationalization.UserMessage;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.inventory.business.units.Unit;

import java.util.ArrayList;
import java.util.List;

public class AbstractCargoMoveInterceptor extends AbstractExtensionCallback
		implements ECargoMoveInterceptor {

	@Override
	public void preStrip(LocPosition inNewPosition,CargoLot inCargoLot, Double inQtyStripped,String inSrvOrdNbr, Boolean inIsContainerEmpty) {
		
	}
	
	@Override
	public void postStrip(CargoLot inFromCargoLot, CargoLot inTargetCargoLot) {
		
	}
	
	@Override
	public void preStuff(Unit inUnit,CargoLot inFromCargoLot, Double inQtyStuffed, String inSrvOrdNbr) {
		
	}
	
	/**
	 * This overload has its own empty body and does not call the four-argument preStuff, so
	 * overriding one of them leaves calls to the other unchanged.
	 */
	@Override
	public void preStuff(Unit inUnit,CargoLot inFromCargoLot, Double inQtyStuffed, String inSrvOrdNbr,Boolean inDirectStuff) {
		
	}
	
	@Override
	public void postStuff(CargoLot inFromCargoLot, CargoLot inTargetCargoLot) {
		
	}
	
	@Override
	public void preMove(CargoLot inCargoLot, LocPosition inNewPos, Double inQtyMoved) {
		
	}
	@Override
	public void postMove(CargoLot inFromCargoLot, CargoLot inTargetCargoLot) {
		
	}
	
	@Override
	public void preUnloadVessel(LocPosition inNewPosition, CargoLot inCargoLot, Double inQty) {
		
	}
	
	@Override
	public void postUnloadVessel(CargoLot inFromCargoLot, CargoLot inTargetCargoLot) {
		
	}

	@Override
	public void preUnloadTruck(LocPosition inNewPosition, CargoLot inCargoLot, Double inQty, Boolean inIsTruckComplete) {
		
	}
	
	@Override
	public void postUnloadTruck(CargoLot inFromCargoLot, CargoLot inTargetCargoLot) {
		
	}

	@Override
	public void preUnloadRail(LocPosition inNewPosition, CargoLot inCargoLot, Double inQty) {
		
	}
	@Override
	public void postUnloadRail(CargoLot inFromCargoLot, CargoLot inTargetCargoLot) {
		
	}

	@Override
	public void preLoadVessel(String inVesselVisitId, String inLotSlot, CargoLot inCargoLot, Double inQty) {
		
	}
	
	@Override
	public void postLoadVessel(CargoLot inFromCargoLot, CargoLot inTargetCargoLot) {
		
	}

	@Override
	public void preLoadTruck(LocPosition inNewPosition,CargoLot inCargoLot, Double inQty, Boolean inIsTruckComplete) {
		
	}
	
	@Override
	public void postLoadTruck(CargoLot inFromCargoLot, CargoLot inTargetCargoLot) {
		
	}
	
	@Override
	public void preLoadRail(String inTrainId,String inRailcarId,String inPosOnRail,CargoLot inCargoLot, Double inQty) {
		
	}
	
	@Override
	public void postLoadRail(CargoLot inFromCargoLot, CargoLot inTargetCargoLot) {
		
	}

	@Override
	public void preManifestContainer(Unit inUnit, CargoLot inCargoLot, Double inQtyManifested) {
		
	}

	@Override
	public void postManifestContainer(CargoLot inFromCargoLot, CargoLot inTargetCargoLot) {
		



	}

	@Override
	public void preManifestVessel(String inVesselVisitId, String inPosOnVessel, CargoLot inCargoLot, Double inQtyManifested) {
		
	}
	
	@Override
	public void postManifestVessel(CargoLot inFromCargoLot, CargoLot inTargetCargoLot) {
		
	}
	
	@Override
	public void preManifestRail(String inTrainId,String inRailcarId,String inPosOnRail,CargoLot inCargoLot, Double inQtyManifested) {
		
	}
	
	@Override
	public void postManifestRail(CargoLot inFromCargoLot, CargoLot inTargetCargoLot) {
		
	}
	
	@Override
	public void preManifestTruck(ILocation inTruckVisit, String inPosOnTruck, CargoLot inCargoLot, Double inQty) {
		
	}
	@Override
	public void postManifestTruck(CargoLot inFromCargoLot, CargoLot inTargetCargoLot) {
		
	}

	@Override
	public void preManufacture(LocPosition inNewPosition, CargoLot inCargoLot, Double inQtyManufactured) {
		
	}
	
	@Override
	public void postManufacture(CargoLot inFromCargoLot, CargoLot inTargetCargoLot) {
		
	}

	@Override
	public void preTransload(Unit inToUnit, CargoLot inFromCargoLot, Double inQtyMoved) {
		
	}
	
	@Override
	public void postTransload(CargoLot inFromCargoLot, CargoLot inTargetCargoLot) {
		
	}

	@Override
	public void addMessages(List<UserMessage> inMessages) {
		// Every message is kept, whatever its severity, before the scan for errors runs; an empty
		// list adds nothing and leaves the flag as it was.
		_messages.addAll(inMessages);
		// The loop stops at the first SEVERE message, or at once if an earlier call already set
		// the flag. For example, [INFO, SEVERE, INFO] gives false at i=0 and true at i=1, and the
		// third message is never checked. A later batch with no errors therefore cannot reset the
		// flag.
		for (int i = 0; i < inMessages.size() && !_hasError; i++) {
			UserMessage userMessage = inMessages.get(i);
			// Calling equals on the SEVERE constant means a message with a null severity counts as
			// not severe.
			_hasError = MessageLevel.SEVERE.equals(userMessage.getSeverity());
		}
	}
	@Override
	public List<UserMessage> getMessages() {
		// This returns the live list, not a copy, so callers see later additions and can change
		// what the interceptor holds.
		return _messages;
	}
	@Override
	public boolean hasError() {
		return this._hasError;
	}

	/**
	 * This field is package-private and set up per instance, so each interceptor keeps its own
	 * messages across all the hook calls made on it.
	 */
	List<UserMessage> _messages = new ArrayList<UserMessage>();
	/**
	 * This field starts false and becomes true only through addMessages in this class.
	 */
	boolean _hasError;
}

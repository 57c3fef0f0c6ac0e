package com.talbero.cargo.business.model;

import com.talbero.argo.business.model.LocPosition;
import com.talbero.cargo.business.atoms.CargoLotSubTypeEnum;
import com.talbero.framework.persistence.HibernateApi;

import java.util.Set;

/**
 * Every instance reports the BULK subtype, whatever its stored data.
 */
public class CargoLotBulk extends CargoLotBulkHbr {

	@Override
	public CargoLotSubTypeEnum getLotSubType() {
		return CargoLotSubTypeEnum.BULK;
	}

	/**
	 * Find the cargo lot with matching <code>inInboundBlItem, inOutboundBlItem, inPosition</code>.
	 * If not found, create a new one.
	 * @param inInboundBlItem
	 * @param inOutboundBlItem
	 * @param inPosition
	 * @return the cargo lot found or created.
	 */
	public static CargoLotBulk findOrCreateCargoLot(BlItem inInboundBlItem, BlItem inOutboundBlItem, LocPosition inPosition) {
		// The lookup matches on all three keys. A lot that is found keeps the position it already
		// has.
		CargoLotBulk lot =  CargoLotBulk.findCargoLot(inInboundBlItem, inOutboundBlItem, inPosition);
		if (lot == null) {
			lot = CargoLotBulk.createCargoLot(inInboundBlItem, inOutboundBlItem);
			// The position is set only on a newly created lot, after createCargoLot has already
			// saved it.
			lot.setLotPosition(inPosition);
		}
		return lot;
	}


	/**
	 * Find the cargo lot with matching <code>inInboundBlItem, inOutboundBlItem, inPosition</code>. Return null if not found.
	 * @param inInboundBlItem
	 * @param inOutboundBlItem
	 * @param inPosition
	 * @return the cargo lot found, or null.
	 */
	@Deprecated
	public static CargoLotBulk findCargoLot(BlItem inInboundBlItem, BlItem inOutboundBlItem, LocPosition inPosition) {
	    // The entity name limits the search to bulk lots, which is what makes the cast hold.
	    return (CargoLotBulk) CargoLot.findCargoLot("CargoLotBulk", inInboundBlItem, inOutboundBlItem, inPosition);
	}

	public static CargoLotBulk findCargoLotWithDamages(BlItem inInboundBlItem, BlItem inOutboundBlItem, LocPosition inPosition, Set inCargoDamages) {

		return (CargoLotBulk) CargoLot.findCargoLotWithDamages("CargoLotBulk", inInboundBlItem, inOutboundBlItem, inPosition, inCargoDamages);
	}

	/**
	 * Create a new cargo lot with provided <code>inInboundBlItem, inOutboundBlItem</code>
	 * and other values generated from them, including the "default lot" state.
	 */
	public static CargoLotBulk createCargoLot(BlItem inInboundBlItem, BlItem inOutboundBlItem) {
		// Quantity zero and not a default lot, so the facility is taken from the inbound item when
		// that item is non-null.
		return CargoLotBulk.createCargoLot(inInboundBlItem, inOutboundBlItem, 0D, false);
	}

	/**
	 * Create a new cargo lot with provided <code>inInboundBlItem, inOutboundBlItem</code>
	 * and other values generated from them, including the "default lot" state.
	 */
	public static CargoLotBulk createCargoLot(BlItem inInboundBlItem, BlItem inOutboundBlItem, Double inQuantity, Boolean inIsDefaultLot) {
		// inIsDefaultLot must not be null, because the facility check below unboxes it.
		HibernateApi hib = HibernateApi.getInstance();

		CargoLotBulk lot = new CargoLotBulk();
		lot.setLotBlitemInbound(inInboundBlItem);
		lot.setLotBlitemOutbound(inOutboundBlItem);
		lot.setLotQuantity(inQuantity);
		lot.setLotIsDefaultLot(inIsDefaultLot);
		lot.setNextLotSeqNbr();
		lot.initLotWeightUsingWeightForQtyOne();

		// non-default lots take their facility from the inbound blitem
		if (!inIsDefaultLot && inInboundBlItem != null) {
			lot.setFacility(inInboundBlItem);
		}

		// insert lot in the persistence context
		hib.save(lot);
		return lot;
	}

}

package com.talbero.cargo.business.model;

import com.talbero.argo.business.model.LocPosition;
import com.talbero.cargo.business.atoms.CargoLotSubTypeEnum;
import com.talbero.framework.persistence.HibernateApi;

import java.util.Set;

/**
 * A quantified lot always reports the QT subtype; nothing stored on the instance is consulted.
 */
public class CargoLotQuantified extends CargoLotQuantifiedHbr {

	public CargoLotSubTypeEnum getLotSubType() {
		return CargoLotSubTypeEnum.QT;
	}


	/**
	 * Tries to find the requested lot if it exists. Otherwise creates a new lot.
	 *
	 * @param inInboundBlItem
	 * @param inOutboundBlItem
	 * @param inPosition
	 * @return
	 */
	static public CargoLotQuantified findOrCreateCargoLot(BlItem inInboundBlItem,
			BlItem inOutboundBlItem, LocPosition inPosition) {

		// Matching is by both BL items and position only; cargo damages play no part, so a lot
		// with any damages can be returned.
		CargoLotQuantified lot = findCargoLot(inInboundBlItem, inOutboundBlItem, inPosition);
		if (lot == null) {
			lot = createCargoLot(inInboundBlItem, inOutboundBlItem);
			// The position is set only on a newly created lot; a found lot already matched on it.
			lot.setLotPosition(inPosition);
		}

		return lot;
	}

	/**
	 * Find a CargoLotQuantified matching the parameters.
	 *
	 * @param inInboundBlItem  BlItem inbound side
	 * @param inOutboundBlItem BlItem outbound side
	 * @param inPosition       Position in this resultant LOT
	 * @return CargoLotQuantified
	 * @see #findCargoLotWithDamages(BlItem, BlItem, LocPosition, java.util.Set)
	 */
	@Deprecated
	static public CargoLotQuantified findCargoLot(BlItem inInboundBlItem,
												  BlItem inOutboundBlItem, LocPosition inPosition) {
		return (CargoLotQuantified) CargoLot.findCargoLot("CargoLotQuantified", inInboundBlItem, inOutboundBlItem, inPosition);
	}

	/**
	 * Find a CargoLotQuantified matching the parameters, including the cargo damages.
	 *
	 * @param inInboundBlItem  BlItem inbound side
	 * @param inOutboundBlItem BlItem outbound side
	 * @param inPosition       Position in this resultant LOT
	 * @param inCargoDamages   the cargo damages
	 * @return CargoLotQuantified
	 * @see #findCargoLot(BlItem, BlItem, LocPosition)
	 */
	static public CargoLotQuantified findCargoLotWithDamages(BlItem inInboundBlItem,
															 BlItem inOutboundBlItem, LocPosition inPosition, Set inCargoDamages) {
		return (CargoLotQuantified) CargoLot.findCargoLotWithDamages("CargoLotQuantified", inInboundBlItem, inOutboundBlItem,
																	 inPosition, inCargoDamages);
	}

	/**
	 * Create and persist a CargoLotQuantified with zero quantity that is not a default lot.
	 *
	 * @param inInboundBlItem
	 * @param inOutboundBlItem
	 * @see com.talbero.cargo.business.model.CargoLotQuantified#findOrCreateCargoLot(BlItem, BlItem, LocPosition)
	 */
	public static CargoLotQuantified createCargoLot(BlItem inInboundBlItem, BlItem inOutboundBlItem) {
		// Convenience form: zero quantity and never a default lot.
		return createCargoLot(inInboundBlItem,
				inOutboundBlItem,
				Double.valueOf(0),
				Boolean.valueOf(false));
	}

	public static CargoLotQuantified createCargoLot(BlItem inInboundBlItem, BlItem inOutboundBlItem, Double inQuantity, Boolean inIsDefaultLot) {
		CargoLotQuantified lot = new CargoLotQuantified();
		lot.setLotBlitemInbound(inInboundBlItem);
		lot.setLotBlitemOutbound(inOutboundBlItem);
		lot.setLotQuantity(inQuantity);
		lot.setLotIsDefaultLot(inIsDefaultLot);
		lot.initLotWeightUsingWeightForQtyOne();
		// inIsDefaultLot must not be null, since unboxing it here throws. The facility comes from
		// the inbound item only for non-default lots that have one.
		if(!inIsDefaultLot && inInboundBlItem != null){
			lot.setFacility(inInboundBlItem);
		}
		// The sequence number is assigned before the lot is saved.
		lot.setNextLotSeqNbr();
		HibernateApi.getInstance().save(lot);
		return lot;

	}


}

/*
 * Lookup and creation routines for identified cargo lots, a lot subtype whose getLotSubType always
 * reports ID. The find methods build domain queries on the CargoLotIdentified entity keyed by lot
 * id, inbound BL item, unit, goods, bill of lading, manifest sequence or export release fields.
 * The findOrCreate methods fall back to createCargoLot when a lookup returns null. The
 * four-argument createCargoLot is the one that fills defaults and saves, while the single-argument
 * overload only builds an unsaved lot holding its inbound item.
 */
package com.talbero.cargo.business.model;

import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoCompoundField;
import com.talbero.cargo.business.atoms.CargoLotSubTypeEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.business.units.GoodsBase;
import com.talbero.inventory.business.units.Unit;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Cargo lot that carries its own identifier.
 */
public class CargoLotIdentified extends CargoLotIdentifiedHbr{

	@Override
	public CargoLotSubTypeEnum getLotSubType() {
		return CargoLotSubTypeEnum.ID;
	}

	/**
	 * If there is an existing CargoLotIdentified for a given inbound item and lotId then return it.
	 * Else if there is no existing CargoLotIdentified for a given inbound item and lotId then create it.
	 *
	 * @param inInboundBlItem
	 * @param inOutboundBlItem
	 * @param inId
	 * @return
	 */
	public static CargoLotIdentified findOrCreateCargoLot(BlItem inInboundBlItem, BlItem inOutboundBlItem, String inId) {

		// Matching uses only the inbound item and lot id; the outbound item plays no part in the
		// lookup and is used only if a new lot is created.
		CargoLotIdentified lot = findCargoLot(inInboundBlItem,inId);

		// If there is not an existing lot then create one
		if (lot == null) {
			lot = createCargoLot(inInboundBlItem,inOutboundBlItem,inId);
		}

		return lot;
	}

	public static CargoLotIdentified findOrCreateCargoLot(BlItem inInboundBlItem, BlItem inOutboundBlItem, Unit inUnit, String inId) {

		// Same fallback as the overload above, but a match must also belong to the unit; inUnit
		// must be non-null because its gkey is read while building the query.
		CargoLotIdentified lot = findCargoLot(inInboundBlItem, inUnit, inId);

		// If there is not an existing lot then create one
		if (lot == null) {
			lot = createCargoLot(inInboundBlItem,inOutboundBlItem,inId);
		}

		return lot;
	}



	/**
	 * Find the Cargo Lot given an inbound BL Item and an lotId.
	 *
	 * @param inInboundBlItem
	 * @param inId
	 * @return
	 */
	public static CargoLotIdentified findCargoLot(BlItem inInboundBlItem, String inId) {

		// Checked first so a missing inbound item fails with a business error rather than a
		// NullPointerException on getBlitemGkey.
		if (inInboundBlItem == null) {
			throw BizFailure.create(CargoPropertyKeys.LOT_INBOUND_BL_ITEM_REQUIRED, null);
		}

		DomainQuery dq = QueryUtils.createDomainQuery("CargoLotIdentified")
				.addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_ID, inId))
				.addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_BLITEM_INBOUND, inInboundBlItem.getBlitemGkey())
						);
		// Both predicates must hold; a null result here is what makes findOrCreateCargoLot create
		// a new lot.
		return (CargoLotIdentified)(HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq));

	}

	public static CargoLotIdentified findCargoLot(BlItem inInboundBlItem, Unit inUnit, String inId) {

		if (inInboundBlItem == null) {
			throw BizFailure.create(CargoPropertyKeys.LOT_INBOUND_BL_ITEM_REQUIRED, null);
		}

		DomainQuery dq = QueryUtils.createDomainQuery("CargoLotIdentified")
				.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_UNIT, inUnit.getUnitGkey()))
				.addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_ID, inId))
				.addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_BLITEM_INBOUND, inInboundBlItem.getBlitemGkey())
				);
		return (CargoLotIdentified)(HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq));

	}

	/**
	 * Create a new Cargo Lot for the given inbound item.
	 *
	 * @param inInboundBlItem
	 * @param inOutboundBlItem
	 * @return
	 */
	public static CargoLotIdentified createCargoLot(BlItem inInboundBlItem, BlItem inOutboundBlItem, String inId) {
		return createCargoLot(inInboundBlItem, inOutboundBlItem, inId, null);
	}

	public static CargoLotIdentified createCargoLot(final BlItem inInboundBlItem, final BlItem inOutboundBlItem, FieldChanges inChanges) {
		 return createCargoLot(inInboundBlItem, inOutboundBlItem, null, inChanges);
	}

	public static CargoLotIdentified createCargoLot(final BlItem inInboundBlItem,final BlItem inOutboundBlItem, String inId,
													FieldChanges inChanges) {
		// Quantity starts at 1, so a lot created here stands for a single piece unless the field
		// changes supply another value.
		CargoLotIdentified lot = new CargoLotIdentified();
		lot.setLotQuantity(1D);

		lot.setLotId(inId);

		// Field changes are applied after the defaults so they can override them; the id is then
		// set again when given, so an explicit inId wins over any LOT_ID in the changes, e.g. inId
		// "A" with changes holding "B" ends as "A", while a null inId leaves whatever the changes
		// set.
		if(inChanges != null) {
			lot.applyFieldChanges(inChanges);
		}
		if (inId != null) {
			lot.setLotId(inId);
		}

		lot.setLotBlitemInbound(inInboundBlItem);
		lot.setLotBlitemOutbound(inOutboundBlItem);
		// Sequence number and weight initialisation run only after the quantity and both BL items
		// are in place on the lot.
		lot.setNextLotSeqNbr();

		lot.initLotWeightUsingWeightForQtyOne();
		// The facility is copied from the inbound item only for non-default lots, and a null
		// inbound item skips it.
		if (!lot.isDefaultLot() &&  inInboundBlItem != null) {
			lot.setFacility(inInboundBlItem);
		}

		// Saved before returning, so callers of this overload always get a persistent lot.
		HibernateApi.getInstance().save(lot);


		return lot;
	}

	@Nullable
	public static CargoLotIdentified findCargoLotByMnftSeqNbr(String inCargoLotMnftSeqNbr) throws BizViolation {
		DomainQuery dq = QueryUtils.createDomainQuery("CargoLotIdentified")
				.addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_MNFT_CARGO_SEQ_NO, inCargoLotMnftSeqNbr));

		List<CargoLotIdentified> cargoLotList = (HibernateApi.getInstance().findEntitiesByDomainQuery(dq));
		// Zero matches returns null, exactly one returns that lot, and more than one raises a
		// BizViolation carrying the sequence number.
		if (cargoLotList != null && !cargoLotList.isEmpty()) {
			if (cargoLotList.size() > 1) {
				throw BizViolation.create(CargoPropertyKeys.MULTIPLE_BL_ITEM_FOUND, null,
						inCargoLotMnftSeqNbr);
			} else {
				return cargoLotList.get(0);
			}
		}


		return null;
	}

	/**
	 * Sets only the inbound item; unlike the four-argument overload, the lot is not saved and gets
	 * no quantity, sequence number or facility.
	 */
	public static CargoLotIdentified createCargoLot(BlItem inInboundBlItem) {
		CargoLotIdentified cargoLot = new CargoLotIdentified();
		cargoLot.setLotBlitemInbound(inInboundBlItem);

		return cargoLot;

	}

	public static List<CargoLotIdentified> findCargoLotByGoodsAndBl(BillOfLading inBl, GoodsBase inGoods) {
		// Compound path from the lot's inbound BL item to that item's bill of lading, so lots are
		// matched to the BL through their inbound item.
		MetafieldId lotBlItemBlMetaField =
				MetafieldIdFactory.getCompoundMetafieldId(InventoryCargoField.LOT_BLITEM_INBOUND, InventoryCargoField.BLITEM_BL);
		DomainQuery dq = QueryUtils.createDomainQuery("CargoLotIdentified")
				.addDqPredicate(PredicateFactory.eq(lotBlItemBlMetaField, inBl.getPrimaryKey()))
				.addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_GOODS, inGoods.getPrimaryKey()))
				;
		return HibernateApi.getInstance().findEntitiesByDomainQuery(dq);

	}

	public static List<CargoLotIdentified> findCargoLotByGoodsAndNullReleaseNbr(GoodsBase inGoods) {
		// Returns lots of the given goods that have no export release number yet.
		DomainQuery dq = QueryUtils.createDomainQuery("CargoLotIdentified")
				.addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_GOODS, inGoods.getPrimaryKey()))
				.addDqPredicate(PredicateFactory.isNull(InventoryCargoField.LOT_EXPORT_RELEASE_NBR));

		return HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
	}

	public static List<CargoLotIdentified> findCargoLotByExportReleaseAliasId(String inAliasId) {
		DomainQuery dq = QueryUtils.createDomainQuery("CargoLotIdentified")
				.addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_EXPORT_RELEASE_ALIAS_ID, inAliasId))
				;
		return HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
	}




}

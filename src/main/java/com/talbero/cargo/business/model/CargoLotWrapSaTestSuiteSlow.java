/*
 * Runs cargo lot wrap and unwrap end to end against persistence. Every test builds a donating lot
 * on a new bill of lading, asks the cargo facade to wrap part of it into packages, and then checks
 * quantities, weights and the recorded event. Some tests then unwrap the result again.
 * createDonLot and createPackageType set up data in their own transactions, cargoLotWrap and
 * cargoLotUnWrap only build field changes and call the facade, and the check helpers reload
 * entities in a new transaction to assert. A check returns the receiving lot key, which the
 * following unwrap call works on, so the calls must run in this order.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.IEventType;
import com.talbero.argo.business.atoms.BulkUnitEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.ServiceQuantityUnitEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.cargo.CargoBizMetafield;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.cargo.portal.ICargoBizFacade;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.inventory.business.units.AbstractInventoryTestCase;
import com.talbero.services.business.api.EventManager;
import com.talbero.services.business.event.Event;
import com.talbero.services.business.rules.EventType;
import com.talbero.xpscache.business.atoms.EquipBasicLengthEnum;

import java.io.Serializable;

/**
 * Setup helpers and checks open their own sessions on yard 1111, while the wrap and unwrap
 * requests go to the facade outside any callback transaction.
 */
public class CargoLotWrapSaTestSuiteSlow extends AbstractInventoryTestCase {

	public CargoLotWrapSaTestSuiteSlow(String inS) {
		super(inS);
	}



	public void testWrapAndUnwrapBulkTonIntoBox() throws BizViolation {
		
		// Creates a bulk item of 25 metric tonnes, of which only 15 are manufactured into the
		// donating lot.
		Serializable donLotGkey = createDonLot("TON", 25d, 15d, "METRIC_TONNES", null);
		Serializable packageTypeGkey = createPackageType("BOX");
		
		// Moves 12 tonnes into 4 boxes, giving the package weight of 3 in the item's bulk unit.
		cargoLotWrap(donLotGkey, packageTypeGkey, 12d,4d, 3d, null);
		
		// Expected values: lot 15-12 = 3 (3000 kg) and item 25-12 = 13 (13000 kg). The receiving
		// item has 4 boxes of 3000 kg = 12000 kg, so the 3 tonnes per box must arrive as
		// kilograms.
		Serializable wrappedLotGkey=checkwrap(donLotGkey,  packageTypeGkey, 3d, 3000d, 13d, 13000d, 4d, 3000d, 12000d);
		
		BulkUnitEnum blitemBulkUnit = BulkUnitEnum.getEnum("METRIC_TONNES");
		
		// Unwraps all 4 boxes back to metric tonnes. The wrapped lot now acts as the donor.
		cargoLotUnWrap(wrappedLotGkey, blitemBulkUnit, null, 4d, null, null, null);
		
		
		// After the unwrap the wrapped lot and its item read zero, and the bulk item again holds
		// all 25 tonnes (25000 kg). Its lot is back at 15 tonnes (15000 kg).
		wrappedLotGkey=checkWrapAndUnwrap(wrappedLotGkey, null, 0d, 0d, 0d, 0d, 25d, null, 25000d, blitemBulkUnit, Boolean.TRUE, 15d, 15000d);		

	}


	
	public void testWrapAndUnwrapBulkKgIntoBox() throws BizViolation {
		
		Serializable donLotGkey = createDonLot("KG", 1850d, 975d, "KILOS", null);
		Serializable packageTypeGkey = createPackageType("BOX");
		
		// First wrap: 600 kg into 6 boxes of 100 kg each, giving a lot of 975-600 = 375 and an
		// item of 1850-600 = 1250.
		cargoLotWrap(donLotGkey, packageTypeGkey, 600d,6d, 100d, null);
		
		checkwrap(donLotGkey,  packageTypeGkey, 375d, 375d, 1250d, 1250d, 6d, 100d, 600d);
		
		// A second wrap with the same box type and 100 kg weight adds to the same receiving item.
		cargoLotWrap(donLotGkey, packageTypeGkey, 300d,3d, 100d, null);
		
		// Expected values: 6+3 = 9 boxes and 900 kg, while the lot drops to 375-300 = 75 and the
		// item to 1250-300 = 950.
		Serializable wrappedLotGkey=checkwrap(donLotGkey,  packageTypeGkey, 75d, 75d, 950d, 950d, 9d, 100d, 900d);
		
		BulkUnitEnum blitemBulkUnit = BulkUnitEnum.getEnum("KILOS");
		
		cargoLotUnWrap(wrappedLotGkey, blitemBulkUnit, null, 9d, null, null, null);		
		
		wrappedLotGkey=checkWrapAndUnwrap(wrappedLotGkey, packageTypeGkey,  0d, 0d, 0d, 0d, 1850d, null, 1850d, blitemBulkUnit, Boolean.TRUE, 975d, 975d);		
		
	}
	
	public void testWrapAndUnwrapBoxIntoPallet() throws BizViolation {
		
		Serializable donatingPkgTypeGkey = createPackageType("Carton");	
		// Creates a packaged (non-bulk) item of 100 cartons with 86 in the lot. createDonLot gives
		// each carton 12 kg.
		Serializable donLotGkey = createDonLot("Carton", 100d, 86d, null, "Carton");
		Serializable packageTypeGkey = createPackageType("PALLET");
		cargoLotWrap(donLotGkey, packageTypeGkey,72d, 3d,288d, null);		
		// Expected values: 86-72 = 14 cartons (14 × 12 = 168 kg), an item of 100-72 = 28 (336 kg),
		// and 3 pallets of 288 kg = 864 kg.
		Serializable wrappedLotGkey = checkwrap(donLotGkey,  packageTypeGkey, 14d, 168d, 28d, 336d, 3d, 288d, 864d);		
		// Unwraps the 3 pallets back into 72 cartons of 12 kg, 24 cartons per pallet.
		cargoLotUnWrap(wrappedLotGkey, null, donatingPkgTypeGkey, 3d, 72d, 12d,24d);		
		// The carton item is looked up by Carton type and 12 kg. It must hold 100 cartons (1200
		// kg), with its lot back at 86 (86 × 12 = 1032 kg).
		checkWrapAndUnwrap(wrappedLotGkey, donatingPkgTypeGkey,  0d, 0d, 0d, 0d, 100d, 12d, 1200d, null, Boolean.TRUE,86d, 1032d);	
	}
	
	public void testWrapBoxIntoPalletQtyAndPkgWtAndUnwrap() throws BizViolation {
		
		createPackageType("Carton");
		
		Serializable donLotGkey = createDonLot("CARTON", 100d, 86d, null, "Carton");		
		Serializable packageTypeGkey = createPackageType("PALLET");
		// The pallet count is left out, so 864 kg / 288 kg = 3 pallets must be derived from 72
		// cartons of 12 kg.
		cargoLotWrap(donLotGkey, packageTypeGkey,72d, null,288d, null);		
		Serializable wrappedLotGkey = checkwrap(donLotGkey,  packageTypeGkey, 14d, 168d, 28d, 336d, 3d, 288d, 864d);		
		cargoLotUnWrap(wrappedLotGkey, null, packageTypeGkey, 3d, 72d, 12d,24d);		
		// This unwrap passed the pallet type, so the lookup is by pallet type and 12 kg, or it
		// falls back to the donating item. The expected values are 72 cartons and 72 × 12 = 864 kg
		// for both item and lot.
		checkWrapAndUnwrap(wrappedLotGkey, packageTypeGkey,  0d, 0d, 0d, 0d, 72d, 12d, 864d, null, Boolean.TRUE, 72d, 864d);
	}
	
	

	public void testWrapBoxIntoPalletQtyAndNoOfPkg() throws BizViolation {
		
		createPackageType("Carton");
		
		Serializable donLotGkey = createDonLot("CARTON", 100d, 86d, null, "Carton");		
		Serializable packageTypeGkey = createPackageType("PALLET");
		// Package weight is left out, so 72 × 12 kg / 3 pallets = 288 kg per pallet must be
		// derived.
		cargoLotWrap(donLotGkey, packageTypeGkey, 72d,3d, null, null);		
		// The expected values are the same as in the fully specified case, so the facade must fill
		// in the missing value.
		checkwrap(donLotGkey,  packageTypeGkey, 14d, 168d, 28d, 336d, 3d, 288d, 864d);		
	
	}

	
	public void testWrapBoxIntoPalletPkgWtAndNoOfPkg() throws BizViolation {
		
		createPackageType("Carton");
		
		Serializable donLotGkey = createDonLot("CARTON", 100d, 86d, null, "Carton");		
		Serializable packageTypeGkey = createPackageType("PALLET");
		// The carton move count is left out: 3 pallets × 288 kg / 12 kg = 72 cartons.
		cargoLotWrap(donLotGkey, packageTypeGkey, null, 3d, 288d, null);		
		checkwrap(donLotGkey,  packageTypeGkey, 14d, 168d, 28d, 336d, 3d, 288d, 864d);		
	
	}
	
	public void testWrapBoxIntoPalletQtyAndPieceQty() throws BizViolation {
		
		createPackageType("Carton");
		
		Serializable donLotGkey = createDonLot("CARTON", 100d, 86d, null, "Carton");		
		Serializable packageTypeGkey = createPackageType("PALLET");
		// Only the move count and 24 pieces per pallet are given: 72 / 24 = 3 pallets, with the
		// same weights as above.
		cargoLotWrap(donLotGkey, packageTypeGkey, 72d, null, null, 24d);		
		checkwrap(donLotGkey,  packageTypeGkey, 14d, 168d, 28d, 336d, 3d, 288d, 864d);		
	
	}
	
	public void testWrapBoxIntoPalletNoOfPkgAndPieceQty() throws BizViolation {
		
		createPackageType("Carton");
		
		Serializable donLotGkey = createDonLot("CARTON", 100d, 86d, null, "Carton");		
		Serializable packageTypeGkey = createPackageType("PALLET");
		// 3 pallets of 24 pieces give the 72 cartons moved.
		cargoLotWrap(donLotGkey, packageTypeGkey, null, 3d, null, 24d);		
		checkwrap(donLotGkey,  packageTypeGkey, 14d, 168d, 28d, 336d, 3d, 288d, 864d);		
	
	}
	
	public void testWrapAndUnwrapBulkGramIntoBox() throws BizViolation {
		
		Serializable donLotGkey = createDonLot("GRAM", 900d, 800d, "GRAMS", null);
		Serializable packageTypeGkey = createPackageType("BOX");
		
		cargoLotWrap(donLotGkey, packageTypeGkey, 500d,5d, 100d, null);
		
		// Grams become kilograms. The lot is 800-500 = 300 g (0.3 kg) and the item 400 g (0.4 kg).
		// Each box of 100 g is 0.1 kg, so 5 boxes are 0.5 kg.
		Serializable wrappedLotGkey=checkwrap(donLotGkey,  packageTypeGkey, 300d, 0.3d, 400d, 0.4d, 5d, 0.1d, 0.5d);
		
		BulkUnitEnum blitemBulkUnit = BulkUnitEnum.getEnum("GRAMS");
		
		cargoLotUnWrap(wrappedLotGkey, blitemBulkUnit, null, 5d, null, null, null);		
		
		wrappedLotGkey=checkWrapAndUnwrap(wrappedLotGkey, null,  0d, 0d, 0d, 0d, 900d, null, 0.9d, blitemBulkUnit, Boolean.TRUE,800d, 0.8d);		
		
	}

	public void testWrapAndUnwrapBulkLiterIntoBox() throws BizViolation {
		
		// 10 liters, all of them in the lot. Volume units get weights from the 1.5 kg per liter
		// that createDonLot sets on the product type.
		Serializable donLotGkey = createDonLot("LIT", 10d, 10d, "LITERS", null);
		Serializable packageTypeGkey = createPackageType("BOX");
		
		cargoLotWrap(donLotGkey, packageTypeGkey, 10d,2d, 5d, null);
		
		// Everything is moved, so the donor reads 0. Each 5 liter box weighs 5 × 1.5 = 7.5 kg, and
		// 2 boxes weigh 15 kg.
		Serializable wrappedLotGkey=checkwrap(donLotGkey,  packageTypeGkey, 0d, 0d, 0d, 0d, 2d, 7.5d, 15d);
		
		BulkUnitEnum blitemBulkUnit = BulkUnitEnum.getEnum("LITERS");
		
		cargoLotUnWrap(wrappedLotGkey, blitemBulkUnit, null, 2d, null, null, null);		
		
		// Back to 10 liters weighing 15 kg, in both the item and the lot.
		wrappedLotGkey=checkWrapAndUnwrap(wrappedLotGkey, null, 0d, 0d, 0d, 0d, 10d, null, 15d, blitemBulkUnit, Boolean.TRUE,10d, 15d);		
		
	}



	
	/**
	 * Checks a wrap: the receiving item is looked up by package type and package weight and must
	 * not be bulk. Its lot is expected to carry the same quantity and total weight as the item.
	 */
	private Serializable checkwrap(final Serializable inDonLotGkey, final Serializable inPackageTypegkey, final double inDonLotQuantity, 
			final double inDonLotWeightTotalKg, final double inDonblitemQuanity, final Double inLotBlitemWeightTotalKg, 
			final double inBlItemQuantity, final Double inBlitemPackageWeighttKg, final double inBlitemWeightTotalKg ){
		
		return checkWrapAndUnwrap(inDonLotGkey, inPackageTypegkey,inDonLotQuantity, inDonLotWeightTotalKg, inDonblitemQuanity, inLotBlitemWeightTotalKg,
				inBlItemQuantity, inBlitemPackageWeighttKg, inBlitemWeightTotalKg, null, Boolean.FALSE, inBlItemQuantity, inBlitemWeightTotalKg);
	}
	
	/**
	 * Runs all assertions in one transaction and returns the receiving lot key, which callers pass
	 * on as the lot to unwrap. inIsUnwrap must not be null because it is unboxed in conditions.
	 * When true it skips the non-bulk and piece checks, which only fit wrap results, and it
	 * selects the unwrap event.
	 */
	@SuppressWarnings("unchecked")
	private Serializable checkWrapAndUnwrap(final Serializable inDonLotGkey, final Serializable inPackageTypegkey, final double inDonLotQuantity, 
			final double inDonLotWeightTotalKg, final double inDonblitemQuanity, final Double inLotBlitemWeightTotalKg, 
			final double inBlItemQuantity, final Double inBlitemPackageWeighttKg, final double inBlitemWeightTotalKg, 
			final BulkUnitEnum inBlitemBulkUnit, final Boolean inIsUnwrap, final Double inRecLotQuantity, final Double inRecLotTotalWtKg )  {
		
		 // A one-element array lets the anonymous callback hand the key back out, because captured
		 // locals must be effectively final.
		 Serializable[] recLotGkey = new Serializable[1];
		 sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
				@Override
				protected void doInTransaction() {
					
					CargoLot donLot = CargoLot.hydrate(inDonLotGkey);
					assertNotNull(donLot);
					assertEquals(donLot.getLotQuantity(), Double.valueOf(inDonLotQuantity));
					assertEquals(donLot.getLotWeightTotalKg(), inDonLotWeightTotalKg);
					BlItem donBlItem = donLot.getLotBlitemInbound();
					assertNotNull(donBlItem);
					assertEquals(donBlItem.getBlitemQuantity(), inDonblitemQuanity);
					assertEquals(donBlItem.getBlitemWeightTotalKg(), inLotBlitemWeightTotalKg);
					
					BlItem recBlitem = null;
					// A bulk unwrap is looked up by bulk unit; every other case by package type
					// plus package weight in kg.
					if (inBlitemBulkUnit != null) {
						recBlitem = BlItem.findRecBlItemByBulkUnit(donBlItem.getPrimaryKey(), inBlitemBulkUnit);
					}
					else {
						recBlitem = BlItem.findRecBlItemByPackageTypeAndMeasure(donBlItem.getPrimaryKey(), inPackageTypegkey, inBlitemPackageWeighttKg);
					}
					if (inIsUnwrap && recBlitem == null && donBlItem.getBlitemDonatingItem() != null) {//no receiving item found on unwrap; consider the donating item instead
						recBlitem = donBlItem.getBlitemDonatingItem();
					}
					assertNotNull(recBlitem);
					if (!inIsUnwrap) {
						assertTrue(!recBlitem.getBlitemIsBulk());
						assertTrue(recBlitem.getBlitemBulkUnit() == null);
					}
					assertEquals(recBlitem.getNullSafeBlItemQty(), inBlItemQuantity);
					// A null expected package weight skips this assertion.
					if (inBlitemPackageWeighttKg != null){
						assertEquals(recBlitem.getBlitemPackageWeightKg(), inBlitemPackageWeighttKg);
					}
					assertEquals(recBlitem.getBlitemWeightTotalKg(), inBlitemWeightTotalKg);

					if (!inIsUnwrap) {
						// The wrapped item must record the same bulk flag for its pieces as the
						// donor item has.
						assertTrue(recBlitem.getBlitemPieceIsBulk().equals(donBlItem.getBlitemIsBulk()));
						if (donBlItem.getBlitemIsBulk()) {
							if (donBlItem.getBlitemBulkUnit().getIsVolumeUnit()) {
								assertTrue(recBlitem.getBlitemPieceBulkUnit().equals(donBlItem.getBlitemBulkUnit()));
								if (donBlItem.getBlitemProductType() != null) {
									// For volume pieces, piece quantity = package weight in kg /
									// kg per liter, compared exactly. For example, 7.5 / 1.5 = 5
									// liters in the liter test.
									assertTrue(recBlitem.getBlitemPieceQuantity().equals(recBlitem.getBlitemPackageWeightKg() / donBlItem.getBlitemProductType().getProdtypeKgsPerBulkLiter()));
								}
								else {//no product Type. No Conversion possible
									assertNull(recBlitem.getBlitemPieceQuantity());
								}
							}
							else {
								// For mass pieces, the package weight must equal the piece
								// quantity times the weight of one bulk unit. A factor of 1 is
								// used when that weight is null.
								double oneWt = donBlItem.getBlitemWeightKgForQtyOne() != null ? donBlItem.getBlitemWeightKgForQtyOne() : 1d;
								double convertedValue = recBlitem.getBlitemPieceQuantity() * oneWt;
								assertTrue(recBlitem.getBlitemPackageWeightKg().equals(convertedValue));
							}
						}
					}
					

					// The receiving lot id joins the BL gid, the item sequence and the suffix 1
					// with hyphens, so only the lot with suffix -1 is checked.
					String blGidSeq = recBlitem.getBlitemBl().getBlGid() + "-" + recBlitem.getBlitemSeq();
					CargoLot recLot = CargoLot.findCargoLotById(blGidSeq + "-1");
					assertNotNull(recLot);
					assertEquals(recLot.getLotQuantity(), inRecLotQuantity);
					assertEquals(recLot.getLotWeightTotalKg(), inRecLotTotalWtKg);
					recLotGkey[0] = recLot.getPrimaryKey();
					if (!inIsUnwrap) {
						// The event quantity checked is the receiving lot's total weight in kg.
						checkEvents(recLot.getPrimaryKey(), inRecLotTotalWtKg, EventEnum.CARGO_WRAP);
					}
					else {
						checkEvents(recLot.getPrimaryKey(), inRecLotTotalWtKg, EventEnum.CARGO_UNWRAP);
					}
				}
			});
		return recLotGkey[0];
	}
	
	/**
	 * Finds or creates a package type with the given string as both arguments, commits it in its
	 * own transaction and returns its key.
	 */
	private Serializable createPackageType(final String inPackageType) {
		
		Serializable[] packageTypeGkey = new Serializable[1];
		
		sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				packageTypeGkey[0] = PackageType.findOrCreatePackageType(inPackageType, inPackageType).getPrimaryKey();
				
			}
		});
		return packageTypeGkey[0];
	}
	
	/**
	 * Builds the wrap request: target yard position CFS, the package type always, and each
	 * optional value only when it is not null, so the facade must derive the ones left out. A new
	 * message collector is created for each call.
	 */
	private void cargoLotWrap(Serializable inDonLotGkey, Serializable inPackagetypeGkey, Double inLotMoveQuantity,  Double inBlitemQuantity, 
			Double inBlitemPackageWeightKg, Double inBlItemPieceQuanaity) {
		
		FieldChanges fieldChanges = new FieldChanges();
		fieldChanges.setFieldChange(CargoBizMetafield.LOT_TO_YARD_POS_NAME, "CFS");
		if (inBlitemQuantity != null) {
			fieldChanges.setFieldChange(InventoryCargoField.BLITEM_QUANTITY, inBlitemQuantity);
		}
		if (inLotMoveQuantity != null) {
			fieldChanges.setFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY, inLotMoveQuantity);
		}
		fieldChanges.setFieldChange(InventoryCargoField.BLITEM_PACKAGE_TYPE, inPackagetypeGkey);
		if (inBlitemPackageWeightKg != null) {
			fieldChanges.setFieldChange(InventoryCargoField.BLITEM_PACKAGE_WEIGHT_KG, inBlitemPackageWeightKg);
		}
		if (inBlItemPieceQuanaity != null) {
			fieldChanges.setFieldChange(InventoryCargoField.BLITEM_PIECE_QUANTITY, inBlItemPieceQuanaity);
		}
		Serializable[] cargoLotGkeyArray = new Serializable[] {inDonLotGkey};
		ICargoBizFacade cargoFacade = (ICargoBizFacade)PortalApplicationContext.getBean("cargoBizFacade");
		UserContext userContext = getTestUserContextAtYrd1111();
		MessageCollector mc = MessageCollectorFactory.createMessageCollector();
		cargoFacade.cargoLotWrap(userContext, mc, inDonLotGkey, fieldChanges, false);
		
	}

	
	/**
	 * Builds the same kind of request as cargoLotWrap, but targets position G, where donating lots
	 * are manufactured, and adds the bulk unit when unwrapping back to bulk. The package type is
	 * set even when null, and the first argument is the wrapped lot that a check returned.
	 */
	private void cargoLotUnWrap(Serializable inDonLotGkey, BulkUnitEnum inBlitemBulkUnit,  Serializable inPackagetypeGkey,Double inLotMoveQuantity, Double inBlitemQuantity, 
			Double inBlitemPackageWeightKg, Double inBlItemPieceQuanaity) {
		
		FieldChanges fieldChanges = new FieldChanges();
		fieldChanges.setFieldChange(CargoBizMetafield.LOT_TO_YARD_POS_NAME, "G");
		if (inBlitemQuantity != null) {
			fieldChanges.setFieldChange(InventoryCargoField.BLITEM_QUANTITY, inBlitemQuantity);
		}
		if (inLotMoveQuantity != null) {
			fieldChanges.setFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY, inLotMoveQuantity);
		}
		fieldChanges.setFieldChange(InventoryCargoField.BLITEM_PACKAGE_TYPE, inPackagetypeGkey);
		if (inBlitemPackageWeightKg != null) {
			fieldChanges.setFieldChange(InventoryCargoField.BLITEM_PACKAGE_WEIGHT_KG, inBlitemPackageWeightKg);
		}
		if (inBlItemPieceQuanaity != null) {
			fieldChanges.setFieldChange(InventoryCargoField.BLITEM_PIECE_QUANTITY, inBlItemPieceQuanaity);
		}
		if (inBlitemBulkUnit != null) {
			fieldChanges.setFieldChange(InventoryCargoField.BLITEM_BULK_UNIT, inBlitemBulkUnit);
		}
		
		Serializable[] cargoLotGkeyArray = new Serializable[] {inDonLotGkey};
		ICargoBizFacade cargoFacade = (ICargoBizFacade)PortalApplicationContext.getBean("cargoBizFacade");
		UserContext userContext = getTestUserContextAtYrd1111();
		MessageCollector mc = MessageCollectorFactory.createMessageCollector();
		cargoFacade.cargoLotUnWrap(userContext, mc, inDonLotGkey, fieldChanges, false);
		
	}
	
	/**
	 * Builds a donating lot in three transactions, so each step's data is committed before the
	 * next one looks it up. The first creates the line operator. The second creates a uniquely
	 * named vessel visit, the commodity and a product type of 1.5 kg per bulk liter. The third
	 * creates an export bill of lading with one item and its lot. A non-null bulk unit id makes
	 * the item bulk in that unit; otherwise it is packaged at 12 kg each with the given package
	 * type, which must already exist.
	 */
	private Serializable createDonLot(final String inBlNbr, final double inBlitemQuantity, final double inLotQuantity,  final String inBulkUnitId, final String inPackageTypeId) throws BizViolation {
		
		final String lineId = "WRAPINE";
		final Serializable[] carrierVisitGkey = new Serializable[1];
		final Serializable[] donLotGkey = new Serializable[1];
		sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				LineOperator line = LineOperator.findOrCreateLineOperator(lineId);
			}
		});
		
		sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				
				carrierVisitGkey[0] = createTestVesselVisit(ArgoTestUtil.getUniqueId("CV",3), lineId).getPrimaryKey();
				Commodity comm = Commodity.findOrCreateCommodity("WrapComm");
				ProductType productType = ProductType.findOrCreateProductType("WRAP_PROD", "WRAP_PROD", "WRAP_PROD");
				productType.setProdtypeKgsPerBulkLiter(1.5d);
			}
		});
		
		
		sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				CarrierVisit carrierVisit = CarrierVisit.hydrate(carrierVisitGkey[0]);
				@SuppressWarnings("unused")
				String blNbr = ArgoTestUtil.getUniqueId("WRAPBL",3);
				// The BL number is made unique from the prefix, so each run gets its own bill of
				// lading.
				BillOfLading billOfLading = BillOfLading.findOrCreateBillOfLading(ArgoTestUtil.getUniqueId(inBlNbr,3), carrierVisit.getCarrierOperator(), UnitCategoryEnum.EXPORT, carrierVisit, DataSourceEnum.TESTING);
				Boolean blitemIsBulk = inBulkUnitId != null ? Boolean.TRUE : Boolean.FALSE ;
				Commodity commodity = Commodity.findCommodity("WrapComm");
				PackageType packageType = inPackageTypeId != null ? PackageType.findPackageType(inPackageTypeId) : null;
				ProductType productType = ProductType.findProductType("WRAP_PROD");
				FieldChanges fieldChanges = new FieldChanges();
				fieldChanges.setFieldChange(new FieldChange(InventoryCargoField.BLITEM_PRODUCT_TYPE, productType));
				fieldChanges.setFieldChange(new FieldChange(InventoryCargoField.BLITEM_QUANTITY, inBlitemQuantity));
				if (blitemIsBulk) {
					BulkUnitEnum bulkUnit = BulkUnitEnum.getEnum(inBulkUnitId);
					fieldChanges.setFieldChange(new FieldChange(InventoryCargoField.BLITEM_BULK_UNIT, bulkUnit));
				}
				else {
					fieldChanges.setFieldChange(new FieldChange(InventoryCargoField.BLITEM_PACKAGE_WEIGHT_KG, new Double(12d)));
				}
				BlItem blItem = BlItem.createBlItem(billOfLading, commodity, packageType, blitemIsBulk, fieldChanges);
				
				CargoLot defaultLot = blItem.createDefaultLot();
				CargoManager cargoMgr = (CargoManager)Roastery.getBean("cargoManager");
				LocPosition yardPos = null;
				try{
					ContextHelper.getThreadYard();
					// Positions G and CFS are created in the thread's yard. The wrap helper
					// targets CFS by name and the unwrap helper targets G.
					LocPosition fromYardLoc =LocPosition.createYardPosition(ContextHelper.getThreadYard(), "G",null,EquipBasicLengthEnum.BASIC20,Boolean.TRUE);
					LocPosition toYardLoc =LocPosition.createYardPosition(ContextHelper.getThreadYard(), "CFS",null,EquipBasicLengthEnum.BASIC20,Boolean.TRUE);
					// The lot is manufactured from the item's default lot at G holding
					// inLotQuantity, so it can hold less than the item, as with 15 of 25 tonnes.
					donLotGkey[0] = cargoMgr.manufactureCargoLot(fromYardLoc, defaultLot, inLotQuantity).getPrimaryKey();
				}catch(BizViolation bv){
					// A failure creating positions or the lot fails the test here instead of being
					// thrown on.
					failOnException("Could not create yard position",bv);
		
				}
			}
		});
		return donLotGkey[0];
	}
	
	/**
	 * Reloads the lot in a new transaction and asserts that the first event of the given type in
	 * its history has the expected quantity, compared exactly, and the unit kilograms.
	 */
	private void checkEvents(final Serializable inLotGkey, final double inEventQty, final IEventType inIEventType) {
		sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {

				CargoLot recLot = CargoLot.hydrate(inLotGkey);
				assertNotNull(recLot);
				recLot.getLotGoods().getGdsUnit();
				
				//Check Service Event on Lot 
				EventManager eventManager = (EventManager)Roastery.getBean("eventManager");
				
				// next() throws when no event of this type was recorded, which also fails the
				// test.
				Event lotEvent = (Event)eventManager.getEventHistory(EventType.resolveIEventType(inIEventType), recLot).iterator().next(); 
				assertTrue(lotEvent.getEventQuantity().equals(inEventQty));
				assertTrue(ServiceQuantityUnitEnum.KILOS.equals(lotEvent.getEventQuantityUnit()));
				
				Event unitEvent = (Event)eventManager.getEventHistory(EventType.resolveIEventType(inIEventType), recLot).iterator().next(); 
				unitEvent.getEventQuantity().equals(inEventQty);
				assertTrue(ServiceQuantityUnitEnum.KILOS.equals(lotEvent.getEventQuantityUnit()));

			}
			
		});
	}
	
}

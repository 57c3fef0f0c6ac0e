/*
 * JUnit 3 tests for moving cargo between containers. The first four tests stuff cargo lots into
 * one yard-born export unit and move them to another with CargoManager.transloadCargoLot. They
 * then check the lot position and quantity, the ACTIVE and RETIRED unit records for each
 * equipment, and the CARGO_TRANSLOAD events. The last four tests move a whole full import unit
 * into an empty storage unit through the "invTransloadUnit" business request, then check what the
 * new destination unit carries: goods, BL, weight, agents and event notes. Each step runs in its
 * own session, opened with startHibernateAtYard1111/endHibernate or through sessionForYard1111(),
 * and entities are re-hydrated by gkey or id in each new session. Shared state is the carrier
 * visit built in setUp and _blGkey, which a test sets and tearDown uses to detach and delete its
 * bill of lading.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.ArgoRefField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.BizRoleEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.reference.Group;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.argo.business.reference.Shipper;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.api.InventoryCargoManager;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.api.UnitFinder;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;
import com.talbero.inventory.business.units.GoodsBase;
import com.talbero.inventory.business.units.ImportDeliveryOrder;
import com.talbero.inventory.business.units.Routing;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.services.business.event.Event;
import com.talbero.services.util.EventTestUtils;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Random;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.apache.log4j.Logger;

/**
 * Builds on AbstractCargoTestCase, whose helpers (createYardbornUnitAndUfv, findOrCreateBl,
 * findOrCreateBlItem, identifyAndManufactureCargoLot, manufactureCargoLot, makeUfv,
 * purgeUnitsByEqId, getFndr, getCpx11) the tests call. getBlId overrides a base-class method.
 */
public class TransloadCargoLotSaTestSuite extends AbstractCargoTestCase {

	/**
	 * Standard JUnit 3 name constructor. The name picks the single test method the instance runs,
	 * so the log line below is written once per test method.
	 */
	public TransloadCargoLotSaTestSuite(final String inName) {
		super(inName);
		LOGGER.info("Running TransloadCargoLotSaTestSuite");
	}


	/**
	 * TestSuite(Class) finds every public void test* method by reflection and builds one instance
	 * per method through the String constructor above.
	 */
	public static Test suite() {
		return (new TestSuite(TransloadCargoLotSaTestSuite.class));
	}

	/**
	 * super.setUp runs first so the base fixture exists before a session is opened. The vessel
	 * visit is created and committed in its own session, so every test can use it as both the
	 * inbound and the outbound visit of its yard-born units.
	 */
	protected void setUp() throws Exception {
		super.setUp();
		startHibernateAtYard1111();
		_carrierVisit = createTestVesselVisit(CV_ID, "POPEYE");
		endHibernate();
	}

	/**
	 * The BL is detached from its units in one session and deleted in a second, so the detach has
	 * ended before the delete starts. Only the detach is guarded by the null check; deleteBl is
	 * reached whatever _blGkey holds. The unit-transload tests never set _blGkey, and JUnit 3
	 * gives each test a fresh instance, so _blGkey is still null when tearDown runs for them.
	 */
	protected void tearDown() throws Exception {
		super.tearDown();
		startHibernateAtYard1111();
		if (_blGkey != null)
			clearBLforUnits(_blGkey);
		endHibernate();

		startHibernateAtYard1111();
		BillOfLading.deleteBl(_blGkey);
		endHibernate();
	}

	/**
	 * Tries to transload lot from export unit with two lots stuffed into another export unit and expects error.
	 */
	public void testTryToEmptyNonEmptyContainer() {
		// Units are tracked by gkey rather than by object because each later step opens a new
		// session and re-hydrates them.
		Serializable fromUnitGkey = null;
		Serializable toUnitGkey = null;
		
		try {
			// Both units are export units in S40_YARD on the same carrier visit, and both sit at
			// the same yard position. The random container ids (CTR_ID_1/CTR_ID_2) keep them apart
			// from the other tests' units.
			fromUnitGkey = createYardbornUnitAndUfv(CTR_ID_1, _carrierVisit, _carrierVisit, UfvTransitStateEnum.S40_YARD, UnitCategoryEnum.EXPORT, "F07G.1");
			toUnitGkey = createYardbornUnitAndUfv(CTR_ID_2, _carrierVisit, _carrierVisit, UfvTransitStateEnum.S40_YARD, UnitCategoryEnum.EXPORT, "F07G.1");
		} catch (BizViolation inBizViolation) {
			failOnException("Units could not be created!", inBizViolation);
		}
		
		// The gkey is kept in _blGkey straight away so tearDown can remove this BL even if a later
		// assertion fails.
		BillOfLading bl = findOrCreateBl(UnitCategoryEnum.EXPORT); // export
		assertNotNull("Bill of Lading could not be created!", bl);
		_blGkey = bl.getBlGkey();

		startHibernateAtYard1111();
		// The BL is re-hydrated in the new session, and updateUnitFromBl is run on each unit so
		// both carry this BL before any lot is stuffed.
		bl = BillOfLading.hydrate(bl.getBlGkey());
		Unit fromUnit = Unit.hydrate(fromUnitGkey);
		bl.updateUnitFromBl(fromUnit);
		Unit toUnit = Unit.hydrate(toUnitGkey);
		bl.updateUnitFromBl(toUnit);
		endHibernate();
		
		// The flag is true here and in the quantified-lot test, and false only in the bulk-lot
		// test.
		BlItem blItem = findOrCreateBlItem(bl, true);
		assertNotNull("Bl Item could not be created!", blItem);
		
		// Two identified lots are made from the same BL item, with distinct random ids and
		// different positions. They are later found again by id, not by gkey.
		CargoLot cargoLotIdentified1 = identifyAndManufactureCargoLot(blItem, ID_CARGO_LOT_ID_1, "F08G.1");
		CargoLot cargoLotIdentified2 = identifyAndManufactureCargoLot(blItem, ID_CARGO_LOT_ID_2, "F08G.2");
		
		startHibernateAtYard1111();
		// The manager bean is fetched once and reused in the later sessions of this test.
		CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
		// Both lots are stuffed in one call, so after it the source unit holds two lots.
		Serializable lotGKeys[] = {cargoLotIdentified1.getLotGkey(), cargoLotIdentified2.getLotGkey()};
		try {
			fromUnit = Unit.hydrate(fromUnitGkey);
			// stuffCargoLots takes the lot gkeys rather than lot objects, and null is passed as
			// the third argument.
			cargoManager.stuffCargoLots(fromUnit, lotGKeys, null);
		} catch (BizViolation inBizViolation) {
			failOnException("Cargo Lots could not be stuffed in container!", inBizViolation);
		}
		endHibernate();
		
		startHibernateAtYard1111();
		// The check runs in a fresh session so it reads the committed state. Each lot must now
		// have a CONTAINER position whose location gkey is the source unit's gkey.
		fromUnit = Unit.hydrate(fromUnitGkey);
		cargoLotIdentified1 = CargoLot.findCargoLotById(ID_CARGO_LOT_ID_1);
		cargoLotIdentified2 = CargoLot.findCargoLotById(ID_CARGO_LOT_ID_2);
		assertEquals("Identified Cargo Lot 1's position type do not match CONTAINER", LocTypeEnum.CONTAINER, cargoLotIdentified1.getLotPosition().getPosLocType());
		assertEquals("Identified Cargo Lot 1's position is not the unit stuffed", fromUnit.getUnitGkey(), cargoLotIdentified1.getLotPosition().getPosLocGkey());
		assertEquals("Identified Cargo Lot 2's position type do not match CONTAINER", LocTypeEnum.CONTAINER, cargoLotIdentified2.getLotPosition().getPosLocType());
		assertEquals("Identified Cargo Lot 2's position is not the unit stuffed", fromUnit.getUnitGkey(), cargoLotIdentified2.getLotPosition().getPosLocGkey());
		endHibernate();
		
		startHibernateAtYard1111();
		CargoLot transloadedLot = null;
		try {
			fromUnit = Unit.hydrate(fromUnitGkey);
			toUnit = Unit.hydrate(toUnitGkey);
			cargoLotIdentified1 = CargoLot.findCargoLotById(ID_CARGO_LOT_ID_1);
			// Only lot 1 is moved, with quantity 1.0 and the flag true, while lot 2 is still in
			// the source unit. In the other tests a true flag succeeds only on the last lot and
			// then leaves a RETIRED unit for the source equipment, so this call is expected to
			// throw. If it does not, fail() raises AssertionFailedError, an Error, which the
			// BizViolation catch does not trap.
			transloadedLot = cargoManager.transloadCargoLot(toUnit, cargoLotIdentified1, 1.0, true);
			fail("From Container still contains a cargo lot: could ne be emptied");
		} catch (BizViolation inBizViolation) {
			// The message key is compared, not the text. The text only appears in the failure
			// message.
			assertEquals("Wrong Exception message is received: " + inBizViolation.getMessage(),
			             CargoPropertyKeys.CONTAINER_STILL_HAS_LOTS_CANNOT_BE_TRANSLOADED, inBizViolation.getMessageKey());
		}
		endHibernate();
	}

	/**
	 * Transloads identified lots from export units to another export unit.
	 */
	public void testTransloadIdentifiedLots() {
		// Same setup as the previous test, but it uses CTR_ID_3/CTR_ID_4 and lot ids 3 and 4, so
		// its units and lots are distinct from the first test's.
		Serializable fromUnitGkey = null;
		Serializable toUnitGkey = null;
		
		try {
			fromUnitGkey = createYardbornUnitAndUfv(CTR_ID_3, _carrierVisit, _carrierVisit, UfvTransitStateEnum.S40_YARD, UnitCategoryEnum.EXPORT, "F07G.1");
			toUnitGkey = createYardbornUnitAndUfv(CTR_ID_4, _carrierVisit, _carrierVisit, UfvTransitStateEnum.S40_YARD, UnitCategoryEnum.EXPORT, "F07G.1");
		} catch (BizViolation inBizViolation) {
			failOnException("Units could not be created!", inBizViolation);
		}
		
		// This BL replaces the one whose gkey another instance held. _blGkey belongs to this test
		// instance alone.
		BillOfLading bl = findOrCreateBl(UnitCategoryEnum.EXPORT); // export
		assertNotNull("Bill of Lading could not be created!", bl);
		_blGkey = bl.getBlGkey();

		startHibernateAtYard1111();
		bl = BillOfLading.hydrate(bl.getBlGkey());
		Unit fromUnit = Unit.hydrate(fromUnitGkey);
		bl.updateUnitFromBl(fromUnit);
		Unit toUnit = Unit.hydrate(toUnitGkey);
		bl.updateUnitFromBl(toUnit);
		endHibernate();
		
		BlItem blItem = findOrCreateBlItem(bl, true);
		assertNotNull("Bl Item could not be created!", blItem);
		
		// Two identified lots from one non-bulk BL item, stuffed together below into the source
		// unit.
		CargoLot cargoLotIdentified1 = identifyAndManufactureCargoLot(blItem, ID_CARGO_LOT_ID_3, "F08G.1");
		CargoLot cargoLotIdentified2 = identifyAndManufactureCargoLot(blItem, ID_CARGO_LOT_ID_4, "F08G.2");
		
		startHibernateAtYard1111();
		CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
		Serializable lotGKeys[] = {cargoLotIdentified1.getLotGkey(), cargoLotIdentified2.getLotGkey()};
		try {
			fromUnit = Unit.hydrate(fromUnitGkey);
			// Both lots go into the source unit; the destination unit stays without lots until the
			// transloads.
			cargoManager.stuffCargoLots(fromUnit, lotGKeys, null);
		} catch (BizViolation inBizViolation) {
			failOnException("Cargo Lots could not be stuffed in container!", inBizViolation);
		}
		endHibernate();
		
		startHibernateAtYard1111();
		fromUnit = Unit.hydrate(fromUnitGkey);
		// Each lot is re-read by id, and its position must point to the source unit's gkey as a
		// CONTAINER location.
		cargoLotIdentified1 = CargoLot.findCargoLotById(ID_CARGO_LOT_ID_3);
		cargoLotIdentified2 = CargoLot.findCargoLotById(ID_CARGO_LOT_ID_4);
		assertEquals("Identified Cargo Lot 1's position type do not match CONTAINER", LocTypeEnum.CONTAINER, cargoLotIdentified1.getLotPosition().getPosLocType());
		assertEquals("Identified Cargo Lot 1's position is not the unit stuffed", fromUnit.getUnitGkey(), cargoLotIdentified1.getLotPosition().getPosLocGkey());
		assertEquals("Identified Cargo Lot 2's position type do not match CONTAINER", LocTypeEnum.CONTAINER, cargoLotIdentified2.getLotPosition().getPosLocType());
		assertEquals("Identified Cargo Lot 2's position is not the unit stuffed", fromUnit.getUnitGkey(), cargoLotIdentified2.getLotPosition().getPosLocGkey());

		endHibernate();
		CargoLot transloadedLot = null;
		startHibernateAtYard1111();
		try {
			fromUnit = Unit.hydrate(fromUnitGkey);
			toUnit = Unit.hydrate(toUnitGkey);
			cargoLotIdentified1 = CargoLot.findCargoLotById(ID_CARGO_LOT_ID_3);
			// Lot 3 moves with flag false while lot 4 stays in the source unit. This is the
			// non-emptying case, so no new unit record is expected for either equipment.
			transloadedLot = cargoManager.transloadCargoLot(toUnit, cargoLotIdentified1, 1.0, false);
		} catch (BizViolation inBizViolation) {
			failOnException("Cargo Lot could not be transloaded in container!", inBizViolation);
		}
		endHibernate();

		startHibernateAtYard1111();
		Unit activefromUnit = null;
		Unit activeToUnit = null;
		Unit retiredfromUnit = null;
		Unit retiredToUnit = null;

		UnitFinder unitFinder = (UnitFinder)Roastery.getBean("unitFinder");
		// Counts every unit record on each container's equipment. After a transload with flag
		// false, each equipment must still have exactly one unit, and it must be ACTIVE. Any other
		// state fails the test.
		Collection<Unit> units1 = getFndr().findAllUnitsUsingEq(getCpx11(), fromUnit.getPrimaryEq());
		assertTrue(units1.size() == 1);
		for (Unit unit : units1) {
			if (UnitVisitStateEnum.ACTIVE.equals(unit.getUnitVisitState())) {
				activefromUnit = unit.thisUnit();
			} else {
				fail("unexpected unit is created");
			}

		}
		// The destination equipment is checked the same way; the transload attaches the lot to the
		// existing unit instead of creating a new one.
		Collection<Unit> units2 = getFndr().findAllUnitsUsingEq(getCpx11(), toUnit.getPrimaryEq());
		assertTrue(units2.size() == 1);
		for (Unit unit : units2) {
			if (UnitVisitStateEnum.ACTIVE.equals(unit.getUnitVisitState())) {
				activeToUnit = unit.thisUnit();
			} else {
				fail("unexpected unit is created");
			}

		}
		endHibernate();

		startHibernateAtYard1111();
		// The moved lot is re-read by lot 3's own gkey, so the test expects an identified lot to
		// keep its record when it moves. Only the location type is asserted, not which unit holds
		// it.
		transloadedLot = CargoLot.hydrate(cargoLotIdentified1.getLotGkey());
		fromUnit = Unit.hydrate(fromUnitGkey);
		toUnit = Unit.hydrate(toUnitGkey);
		assertEquals("Transloaded Cargo Lot's position type do not match CONTAINER", LocTypeEnum.CONTAINER, transloadedLot.getLotPosition().getPosLocType());
		ServicesManager srvcMgr = (ServicesManager) Roastery.getBean("servicesManager");
		// After a non-emptying transload the most recent CARGO_TRANSLOAD event must exist on the
		// destination unit and must be absent on the source unit.
		Event fromUnitEvent = (Event) srvcMgr.getMostRecentEvent(EventEnum.CARGO_TRANSLOAD, activefromUnit);
		Event toUnitEvent = (Event) srvcMgr.getMostRecentEvent(EventEnum.CARGO_TRANSLOAD, activeToUnit);
		assertNotNull("CARGO_TRANSLOAD event is not recorded for " + activeToUnit, toUnitEvent);
		assertNull("CARGO_TRANSLOAD event is not recorded for " + activefromUnit, fromUnitEvent);
		endHibernate();
		// The result is cleared so the next block's return value is not confused with the previous
		// one.
		transloadedLot = null;
		startHibernateAtYard1111();
		try {
			fromUnit = Unit.hydrate(fromUnitGkey);
			toUnit = Unit.hydrate(toUnitGkey);
			cargoLotIdentified2 = CargoLot.findCargoLotById(ID_CARGO_LOT_ID_4);
			// Lot 4 is now the last lot in the source unit, so flag true is accepted here, unlike
			// in the first test.
			transloadedLot = cargoManager.transloadCargoLot(toUnit, cargoLotIdentified2, 1.0, true);
		} catch (BizViolation inBizViolation) {
			failOnException("Cargo Lot could not be transloaded in container!", inBizViolation);
		}
		endHibernate();
		startHibernateAtYard1111();

		// After the emptying transload the source equipment has two records: one ACTIVE and one
		// RETIRED. The destination equipment still has one. fromUnit comes from the closed earlier
		// session and is only used for its equipment.
		units1 = getFndr().findAllUnitsUsingEq(getCpx11(), fromUnit.getPrimaryEq());
		assertTrue(units1.size() == 2);
		for (Unit unit : units1) {
			if (UnitVisitStateEnum.ACTIVE.equals(unit.getUnitVisitState())) {
				activefromUnit = unit.thisUnit();
			} else if (UnitVisitStateEnum.RETIRED.equals(unit.getUnitVisitState())) {
				retiredfromUnit = unit.thisUnit();
			} else {
				fail("unexpected unit is created");
			}
		}
		units2 = getFndr().findAllUnitsUsingEq(getCpx11(), toUnit.getPrimaryEq());
		assertTrue(units2.size() == 1);
		for (Unit unit : units2) {
			if (UnitVisitStateEnum.ACTIVE.equals(unit.getUnitVisitState())) {
				activeToUnit = unit.thisUnit();
			} else {
				fail("unexpected unit is created");
			}

		}
		endHibernate();
		startHibernateAtYard1111();
		transloadedLot = CargoLot.hydrate(cargoLotIdentified2.getLotGkey());
		fromUnit = Unit.hydrate(fromUnitGkey);
		toUnit = Unit.hydrate(toUnitGkey);
		assertEquals("Transloaded Cargo Lot's position type do not match CONTAINER", LocTypeEnum.CONTAINER, transloadedLot.getLotPosition().getPosLocType());
		// activefromUnit now points to the ACTIVE unit found by the recount. Unlike after the
		// first move, both it and the destination must carry a CARGO_TRANSLOAD event.
		fromUnitEvent = (Event) srvcMgr.getMostRecentEvent(EventEnum.CARGO_TRANSLOAD, activefromUnit);
		toUnitEvent = (Event) srvcMgr.getMostRecentEvent(EventEnum.CARGO_TRANSLOAD, activeToUnit);
		assertNotNull("CARGO_TRANSLOAD event is not recorded for " + activefromUnit, fromUnitEvent);
		assertNotNull("CARGO_TRANSLOAD event is not recorded for " + activeToUnit, toUnitEvent);

		endHibernate();
	}
	
	/**
	 * Transloads quantified lot from export unit to another export unit.
	 */
	public void testTransloadQuantifiedLot() {
		// Quantified variant: one lot with a numeric quantity is split across two transloads
		// instead of moving identified lots.
		Serializable fromUnitGkey = null;
		Serializable toUnitGkey = null;
		
		try {
			fromUnitGkey = createYardbornUnitAndUfv(CTR_ID_5, _carrierVisit, _carrierVisit, UfvTransitStateEnum.S40_YARD, UnitCategoryEnum.EXPORT, "F07G.1");
			toUnitGkey = createYardbornUnitAndUfv(CTR_ID_6, _carrierVisit, _carrierVisit, UfvTransitStateEnum.S40_YARD, UnitCategoryEnum.EXPORT, "F07G.1");
		} catch (BizViolation inBizViolation) {
			failOnException("Units could not be created!", inBizViolation);
		}
		
		BillOfLading bl = findOrCreateBl(UnitCategoryEnum.EXPORT); // export
		assertNotNull("Bill of Lading could not be created!", bl);
		_blGkey = bl.getBlGkey();

		startHibernateAtYard1111();
		bl = BillOfLading.hydrate(bl.getBlGkey());
		Unit fromUnit = Unit.hydrate(fromUnitGkey);
		bl.updateUnitFromBl(fromUnit);
		Unit toUnit = Unit.hydrate(toUnitGkey);
		bl.updateUnitFromBl(toUnit);
		endHibernate();
		
		// The BL item is created outside a session, and its default cargo lot is looked up in a
		// short session of its own because manufactureCargoLot starts from it.
		BlItem blItem = findOrCreateBlItem(bl, true);
		startHibernateAtYard1111();
		CargoLot defaultLot = CargoLot.findDefaultCargoLot(blItem);
		endHibernate();
		assertNotNull("Bl Item could not be created!", blItem);
		
		// Makes a lot of quantity 100.0 from the default lot at position F08G.1. That number
		// drives the expected quantities below.
		CargoLot cargoLotQuantified = manufactureCargoLot(defaultLot, 100.0, "F08G.1");
		
		startHibernateAtYard1111();
		CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
		CargoLot cargoLotStuffed = null;
		try {
			fromUnit = Unit.hydrate(fromUnitGkey);
			cargoLotQuantified = CargoLot.hydrate(cargoLotQuantified.getLotGkey());
			// The whole lot quantity is stuffed. The lot returned by stuffCargoLot is what the
			// test tracks from here on, by its gkey, rather than the lot passed in.
			cargoLotStuffed = cargoManager.stuffCargoLot(fromUnit, cargoLotQuantified, cargoLotQuantified.getLotQuantity(), null);
		} catch (BizViolation inBizViolation) {
			failOnException("Cargo Lot could not be stuffed in container!", inBizViolation);
		}
		endHibernate();
		
		startHibernateAtYard1111();
		fromUnit = Unit.hydrate(fromUnitGkey);
		cargoLotStuffed = CargoLot.hydrate(cargoLotStuffed.getLotGkey());
		// The stuffed lot must sit in the source unit as a CONTAINER location.
		assertEquals("Quantified Cargo Lot's position type do not match CONTAINER", LocTypeEnum.CONTAINER, cargoLotStuffed.getLotPosition().getPosLocType());
		assertEquals("Quantified Cargo Lot's position is not the unit stuffed", fromUnit.getUnitGkey(), cargoLotStuffed.getLotPosition().getPosLocGkey());
		endHibernate();
		CargoLot transloadedLot = null;
		startHibernateAtYard1111();
		try {
			fromUnit = Unit.hydrate(fromUnitGkey);
			toUnit = Unit.hydrate(toUnitGkey);
			cargoLotStuffed = CargoLot.hydrate(cargoLotStuffed.getLotGkey());
			// Partial move: 60.0 of the 100.0 goes to the destination with flag false, so the
			// source unit keeps the rest and is not emptied.
			transloadedLot = cargoManager.transloadCargoLot(toUnit, cargoLotStuffed, 60.0, false);
		} catch (BizViolation inBizViolation) {
			failOnException("Cargo Lot could not be transloaded in container!", inBizViolation);
		}
		endHibernate();

		startHibernateAtYard1111();
		Unit activefromUnit = null;
		Unit activeToUnit = null;
		Unit retiredfromUnit = null;
		Unit retiredToUnit = null;

		UnitFinder unitFinder = (UnitFinder)Roastery.getBean("unitFinder");
		// After the partial move each equipment must still have exactly one ACTIVE unit; no unit
		// is retired or created.
		Collection<Unit> units1 = getFndr().findAllUnitsUsingEq(getCpx11(), fromUnit.getPrimaryEq());
		assertTrue(units1.size() == 1);
		for (Unit unit : units1) {
			if (UnitVisitStateEnum.ACTIVE.equals(unit.getUnitVisitState())) {
				activefromUnit = unit.thisUnit();
			} else {
				fail("unexpected unit is created");
			}

		}
		Collection<Unit> units2 = getFndr().findAllUnitsUsingEq(getCpx11(), toUnit.getPrimaryEq());
		assertTrue(units2.size() == 1);
		for (Unit unit : units2) {
			if (UnitVisitStateEnum.ACTIVE.equals(unit.getUnitVisitState())) {
				activeToUnit = unit.thisUnit();
			} else {
				fail("unexpected unit is created");
			}

		}
		endHibernate();

		startHibernateAtYard1111();
		// The lot is re-read by the gkey returned from transloadCargoLot, which is a lot in the
		// destination holding exactly the 60.0 moved.
		transloadedLot = CargoLot.hydrate(transloadedLot.getLotGkey());
		fromUnit = Unit.hydrate(fromUnitGkey);
		toUnit = Unit.hydrate(toUnitGkey);
		assertEquals("Transloaded Cargo Lot's position type do not match CONTAINER", LocTypeEnum.CONTAINER, transloadedLot.getLotPosition().getPosLocType());
		assertEquals("Transloaded Cargo Lot's quantity is wrong", Double.valueOf(60.0), transloadedLot.getLotQuantity());
		ServicesManager srvcMgr = (ServicesManager) Roastery.getBean("servicesManager");
		// As with identified lots, the partial move records CARGO_TRANSLOAD on the destination
		// only.
		Event fromUnitEvent = (Event) srvcMgr.getMostRecentEvent(EventEnum.CARGO_TRANSLOAD, activefromUnit);
		Event toUnitEvent = (Event) srvcMgr.getMostRecentEvent(EventEnum.CARGO_TRANSLOAD, activeToUnit);
		assertNotNull("CARGO_TRANSLOAD event is not recorded for " + activeToUnit, toUnitEvent);
		assertNull("CARGO_TRANSLOAD event is not recorded for " + activefromUnit, fromUnitEvent);

		endHibernate();
		transloadedLot = null;
		startHibernateAtYard1111();
		try {
			fromUnit = Unit.hydrate(fromUnitGkey);
			toUnit = Unit.hydrate(toUnitGkey);
			// The source lot is re-read, and its current quantity, whatever the first move left,
			// is passed in full with flag true to empty the source.
			cargoLotStuffed = CargoLot.hydrate(cargoLotStuffed.getLotGkey());
			transloadedLot = cargoManager.transloadCargoLot(toUnit, cargoLotStuffed, cargoLotStuffed.getLotQuantity(), true);
		} catch (BizViolation inBizViolation) {
			failOnException("Cargo Lot could not be transloaded in container!", inBizViolation);
		}
		endHibernate();
		startHibernateAtYard1111();
		transloadedLot = CargoLot.hydrate(transloadedLot.getLotGkey());
		fromUnit = Unit.hydrate(fromUnitGkey);
		toUnit = Unit.hydrate(toUnitGkey);
		assertEquals("Transloaded Cargo Lot's position type do not match CONTAINER", LocTypeEnum.CONTAINER, transloadedLot.getLotPosition().getPosLocType());
		// The expected 100.0 equals the original lot quantity: the 60.0 moved earlier plus the
		// amount this call moved. So the lot returned by the second move must hold the combined
		// total in the destination.
		assertEquals("Transloaded Cargo Lot's quantity is wrong", Double.valueOf(100.0), transloadedLot.getLotQuantity());
		// No recount is done in this test, so activefromUnit still refers to the source unit found
		// before the emptying move, and that unit must have no CARGO_TRANSLOAD event.
		fromUnitEvent = (Event) srvcMgr.getMostRecentEvent(EventEnum.CARGO_TRANSLOAD, activefromUnit);
		toUnitEvent = (Event) srvcMgr.getMostRecentEvent(EventEnum.CARGO_TRANSLOAD, activeToUnit);
		assertNotNull("CARGO_TRANSLOAD event is not recorded for " + activeToUnit, toUnitEvent);
		assertNull("CARGO_TRANSLOAD event is not recorded for " + activefromUnit, fromUnitEvent);

		endHibernate();
	}
	
	/**
	 * Transloads bulk lot from export unit to another export unit.
	 */
	public void testTransloadBulkLot() {
		// Bulk variant of the quantified test. It uses a non-bulk flag of false on the BL item and
		// a different yard position for the destination unit.
		Serializable fromUnitGkey = null;
		Serializable toUnitGkey = null;
		
		try {
			fromUnitGkey = createYardbornUnitAndUfv(CTR_ID_7, _carrierVisit, _carrierVisit, UfvTransitStateEnum.S40_YARD, UnitCategoryEnum.EXPORT, "F07G.1");
			toUnitGkey = createYardbornUnitAndUfv(CTR_ID_8, _carrierVisit, _carrierVisit, UfvTransitStateEnum.S40_YARD, UnitCategoryEnum.EXPORT, "F07G.2");
		} catch (BizViolation inBizViolation) {
			failOnException("Units could not be created!", inBizViolation);
		}
		
		BillOfLading bl = findOrCreateBl(UnitCategoryEnum.EXPORT); // export
		assertNotNull("Bill of Lading could not be created!", bl);
		_blGkey = bl.getBlGkey();

		startHibernateAtYard1111();
		bl = BillOfLading.hydrate(bl.getBlGkey());
		Unit fromUnit = Unit.hydrate(fromUnitGkey);
		bl.updateUnitFromBl(fromUnit);
		Unit toUnit = Unit.hydrate(toUnitGkey);
		bl.updateUnitFromBl(toUnit);
		endHibernate();
		
		// false is passed here, unlike the identified and quantified tests, to build the BL item
		// the bulk lot comes from.
		BlItem blItem = findOrCreateBlItem(bl, false);
		startHibernateAtYard1111();
		CargoLot defaultLot = CargoLot.findDefaultCargoLot(blItem);
		endHibernate();
		assertNotNull("Bl Item could not be created!", blItem);
		
		// Bulk lot of 120.0; the moves below split it as 80.0 then the remainder.
		CargoLot cargoLotBulk = manufactureCargoLot(defaultLot, 120.0, "F08G.1");
		
		startHibernateAtYard1111();
		CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
		CargoLot cargoLotStuffed = null;
		try {
			fromUnit = Unit.hydrate(fromUnitGkey);
			cargoLotBulk = CargoLot.hydrate(cargoLotBulk.getLotGkey());
			cargoLotStuffed = cargoManager.stuffCargoLot(fromUnit, cargoLotBulk, cargoLotBulk.getLotQuantity(), null);
		} catch (BizViolation inBizViolation) {
			failOnException("Cargo Lot could not be stuffed in container!", inBizViolation);
		}
		endHibernate();
		
		startHibernateAtYard1111();
		fromUnit = Unit.hydrate(fromUnitGkey);
		cargoLotStuffed = CargoLot.hydrate(cargoLotStuffed.getLotGkey());
		assertEquals("Bulk Cargo Lot's position type do not match CONTAINER", LocTypeEnum.CONTAINER, cargoLotStuffed.getLotPosition().getPosLocType());
		assertEquals("Bulk Cargo Lot's position is not the unit stuffed", fromUnit.getUnitGkey(), cargoLotStuffed.getLotPosition().getPosLocGkey());
		endHibernate();
		CargoLot transloadedLot = null;
		startHibernateAtYard1111();
		try {
			fromUnit = Unit.hydrate(fromUnitGkey);
			toUnit = Unit.hydrate(toUnitGkey);
			cargoLotStuffed = CargoLot.hydrate(cargoLotStuffed.getLotGkey());
			// Partial bulk move of 80.0 with flag false; the source unit keeps the remaining
			// quantity and stays ACTIVE.
			transloadedLot = cargoManager.transloadCargoLot(toUnit, cargoLotStuffed, 80.0, false);
		} catch (BizViolation inBizViolation) {
			failOnException("Cargo Lot could not be transloaded in container!", inBizViolation);
		}
		endHibernate();

		startHibernateAtYard1111();
		Unit activefromUnit = null;
		Unit activeToUnit = null;
		Unit retiredfromUnit = null;
		Unit retiredToUnit = null;

		UnitFinder unitFinder = (UnitFinder)Roastery.getBean("unitFinder");
		// Same count check as the other partial moves: one ACTIVE unit on each equipment.
		Collection<Unit> units1 = getFndr().findAllUnitsUsingEq(getCpx11(), fromUnit.getPrimaryEq());
		assertTrue(units1.size() == 1);
		for (Unit unit : units1) {
			if (UnitVisitStateEnum.ACTIVE.equals(unit.getUnitVisitState())) {
				activefromUnit = unit.thisUnit();
			} else {
				fail("unexpected unit is created");
			}

		}
		Collection<Unit> units2 = getFndr().findAllUnitsUsingEq(getCpx11(), toUnit.getPrimaryEq());
		assertTrue(units2.size() == 1);
		for (Unit unit : units2) {
			if (UnitVisitStateEnum.ACTIVE.equals(unit.getUnitVisitState())) {
				activeToUnit = unit.thisUnit();
			} else {
				fail("unexpected unit is created");
			}

		}
		endHibernate();

		startHibernateAtYard1111();
		transloadedLot = CargoLot.hydrate(transloadedLot.getLotGkey());
		fromUnit = Unit.hydrate(fromUnitGkey);
		toUnit = Unit.hydrate(toUnitGkey);
		assertEquals("Transloaded Cargo Lot's position type do not match CONTAINER", LocTypeEnum.CONTAINER, transloadedLot.getLotPosition().getPosLocType());
		// The returned destination lot must hold exactly the 80.0 moved.
		assertEquals("Transloaded Cargo Lot's quantity is wrong", Double.valueOf(80.0), transloadedLot.getLotQuantity());
		ServicesManager srvcMgr = (ServicesManager) Roastery.getBean("servicesManager");
		Event event = (Event) srvcMgr.getMostRecentEvent(EventEnum.CARGO_TRANSLOAD, fromUnit);
        Event fromUnitEvent = (Event) srvcMgr.getMostRecentEvent(EventEnum.CARGO_TRANSLOAD, activefromUnit);
        // Only the destination unit may carry a CARGO_TRANSLOAD event after the partial move.
        Event toUnitEvent = (Event) srvcMgr.getMostRecentEvent(EventEnum.CARGO_TRANSLOAD, activeToUnit);
        assertNotNull("CARGO_TRANSLOAD event is not recorded for " + activeToUnit, toUnitEvent);
        assertNull("CARGO_TRANSLOAD event is not recorded for " + activefromUnit, fromUnitEvent);

		endHibernate();
		
		transloadedLot = null;
		startHibernateAtYard1111();
		try {
			fromUnit = Unit.hydrate(fromUnitGkey);
			toUnit = Unit.hydrate(toUnitGkey);
			cargoLotStuffed = CargoLot.hydrate(cargoLotStuffed.getLotGkey());
			// The source lot's whole remaining quantity is moved with flag true, emptying the
			// source unit.
			transloadedLot = cargoManager.transloadCargoLot(toUnit, cargoLotStuffed, cargoLotStuffed.getLotQuantity(), true);
		} catch (BizViolation inBizViolation) {
			failOnException("Cargo Lot could not be transloaded in container!", inBizViolation);
		}
		endHibernate();
		startHibernateAtYard1111();

		units1 = getFndr().findAllUnitsUsingEq(getCpx11(), fromUnit.getPrimaryEq());
		// Unlike the quantified test, this one recounts after emptying. The source equipment now
		// has one ACTIVE and one RETIRED unit, and the destination still has one.
		assertTrue(units1.size() == 2);
		for (Unit unit : units1) {
			if (UnitVisitStateEnum.ACTIVE.equals(unit.getUnitVisitState())) {
				activefromUnit = unit.thisUnit();
			} else if (UnitVisitStateEnum.RETIRED.equals(unit.getUnitVisitState())) {
				retiredfromUnit = unit.thisUnit();
			} else {
				fail("unexpected unit is created");
			}
		}
		units2 = getFndr().findAllUnitsUsingEq(getCpx11(), toUnit.getPrimaryEq());
		assertTrue(units2.size() == 1);
		for (Unit unit : units2) {
			if (UnitVisitStateEnum.ACTIVE.equals(unit.getUnitVisitState())) {
				activeToUnit = unit.thisUnit();
			} else {
				fail("unexpected unit is created");
			}

		}
		endHibernate();
		startHibernateAtYard1111();
		transloadedLot = CargoLot.hydrate(transloadedLot.getLotGkey());
		fromUnit = Unit.hydrate(fromUnitGkey);
		toUnit = Unit.hydrate(toUnitGkey);
		assertEquals("Transloaded Cargo Lot's position type do not match CONTAINER", LocTypeEnum.CONTAINER, transloadedLot.getLotPosition().getPosLocType());
		// 120.0 is the original bulk quantity, so the destination lot must end with the 80.0 from
		// the first move plus the remainder moved now.
		assertEquals("Transloaded Cargo Lot's quantity is wrong", Double.valueOf(120.0), transloadedLot.getLotQuantity());
		// These lookups use the ACTIVE units from the recount, and both must now carry a
		// CARGO_TRANSLOAD event.
		fromUnitEvent = (Event) srvcMgr.getMostRecentEvent(EventEnum.CARGO_TRANSLOAD, activefromUnit);
		toUnitEvent = (Event) srvcMgr.getMostRecentEvent(EventEnum.CARGO_TRANSLOAD, activeToUnit);
		assertNotNull("CARGO_TRANSLOAD event is not recorded for " + activefromUnit, fromUnitEvent);
		assertNotNull("CARGO_TRANSLOAD event is not recorded for " + activeToUnit, toUnitEvent);
		fromUnitEvent = (Event) srvcMgr.getMostRecentEvent(EventEnum.CARGO_TRANSLOAD, activefromUnit);
		toUnitEvent = (Event) srvcMgr.getMostRecentEvent(EventEnum.CARGO_TRANSLOAD, activeToUnit);
		assertNotNull("CARGO_TRANSLOAD event is not recorded for " + activefromUnit, fromUnitEvent);
		assertNotNull("CARGO_TRANSLOAD event is not recorded for " + activeToUnit, toUnitEvent);

		endHibernate();
	}
	
	/**
	 * Whole-unit transload: a full import unit with goods, BL, IDO and weight is moved into an
	 * empty storage unit through the invTransloadUnit request. The new ACTIVE unit on the empty
	 * container's equipment must then carry those goods details and the BL, and the retired record
	 * of the full container must lose its BL number.
	 */
	public void testVerifyBillOfLadingAfterTransload() {
		// Set up test names and identifiers
		String ctrId1 = "LGKU7966510";
		String ctrId2 = "LGKU7966520";
		String consigneeId = "LGK CONSIGNEE";
		String shipperId = "LGK SHIPPER";
		String blNbr = "LGK_BL_79665";
		String vesselVisitId ="LGKTESVV";
		String lineOp = "APL";
		
		CarrierVisit vesselVisit = null;
		Facility facility = null;
		
		ImportDeliveryOrder ido = null;
		double cargoWeight = 0.0;
		ScopedBizUnit consigneeObj = null;
		ScopedBizUnit shipperObj = null;
		// One-element arrays give a mutable holder that can be assigned from inside a callback;
		// they are declared here but not used in this test.
		Serializable[] consigneeGkey = new Serializable[1];
		Serializable[] shipperGkey = new Serializable[1];

		Commodity comm = null;
		BillOfLading billOfLading = null;
		
		// Purge test containers, in case they exist
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {    
            protected void doInTransaction()  {
            	purgeUnitsByEqId(ctrId1);
            	purgeUnitsByEqId(ctrId2);
            }
        });
		
		startHibernateAtYard1111();
		UnitFacilityVisit ufv1 = null;
		UnitFacilityVisit ufv2 = null;

		try {
			// Both units start in S40_YARD. The first becomes the full source and the second the
			// empty destination.
			ufv1 = makeUfv(ctrId1, UfvTransitStateEnum.S40_YARD);
			ufv2 = makeUfv(ctrId2, UfvTransitStateEnum.S40_YARD);
		} catch (BizViolation inBizViolation) {
			failOnException("Ufv creation failed!", inBizViolation);
		}
		
		// Java assert statements only run when the JVM has assertions enabled; unlike
		// assertNotNull they are skipped otherwise.
		assert(ufv1 != null);
		Unit unit1 = ufv1.getUfvUnit();
		
		assert(ufv2 != null);
		Unit unit2 = ufv2.getUfvUnit();
		
		// Both units get the same equipment type and line operator below.
		EquipType eqType2200 = EquipType.findOrCreateEquipType("2200");
		LineOperator line1 = LineOperator.findOrCreateLineOperator(lineOp);
		
		// The source unit is set to IMPORT and FCL with the test line operator, and the checks
		// below confirm this before the transload.
		unit1.updateCategory(UnitCategoryEnum.IMPORT);
		unit1.updateFreightKind(FreightKindEnum.FCL);
		unit1.setFieldValue(InventoryField.UNIT_LINE_OPERATOR, line1);
		unit1.getPrimaryEq().setFieldValue(ArgoRefField.EQ_EQUIP_TYPE, eqType2200);


		// Give the unit a routing from this facility and a declared inbound vessel visit.
		Yard yard = ContextHelper.getThreadYard();
		facility = yard.getYrdFacility();
		vesselVisit = createTestVesselVisit(vesselVisitId, lineOp);
		Group grp = Group.findOrCreateGroup("LGK_GROUP");

		// A routing is read or newly created, and its POL is set to this facility's routing point
		// and its group to a test group.
		Routing routing = unit1.getUnitRouting();
		if (routing == null) {
			routing = new Routing();
		}
		routing.setRtgPOL(facility.getFcyRoutingPoint());
		routing.setRtgGroup(grp);
		// The declared inbound vessel visit is one of the fields later expected on the destination
		// unit.
		unit1.setFieldValue(InventoryField.UNIT_DECLARED_IB_CV, vesselVisit);



		// Set up commodity, consignee, and shipper.
		GoodsBase goods = unit1.ensureGoods();
		comm = Commodity.findOrCreateCommodity("ALUM");
		goods.setCommodity(comm);
		Shipper consignee = Shipper.findOrCreateShipper(consigneeId, consigneeId);
		Shipper shipper = Shipper.findOrCreateShipper(shipperId, shipperId);
		goods.setFieldValue(InventoryField.GDS_CONSIGNEE_BZU, consignee);
		goods.setFieldValue(InventoryField.GDS_SHIPPER_BZU, shipper);
		// Create IDO and Attach to unit1
		ido = ImportDeliveryOrder.findOrCreate(line1, "LGK_TEST_IDO");
		unit1.updateImportDeliveryOrder(ido); 
		
		// The gross weight is given as a string through the generic field setter.
		unit1.setFieldValue(UnitField.UNIT_GOODS_AND_CTR_WT_KG, "10000");

		assertEquals("Unit1 Frieght Kind must be FCL", FreightKindEnum.FCL, unit1.getUnitFreightKind());
		assertEquals("Unit1 Category must be IMPORT", UnitCategoryEnum.IMPORT, unit1.getUnitCategory());
		
		// Cargo weight expected on the transloaded unit
		cargoWeight =unit1.getUnitGoodsAndCtrWtKg() - unit1.getUnitEquipment().getEqTareWeightKg();
		
		// The destination is set to MTY and STORAGE with the same line and type, the usual pair
		// for an empty container.
		unit2.updateFreightKind(FreightKindEnum.MTY);
		unit2.updateCategory(UnitCategoryEnum.STORAGE);
		unit2.setFieldValue(InventoryField.UNIT_LINE_OPERATOR, line1);
		unit2.getPrimaryEq().setFieldValue(ArgoRefField.EQ_EQUIP_TYPE, eqType2200);
		
		assertEquals("Unit2 Frieght Kind must be EMPTY", FreightKindEnum.MTY, unit2.getUnitFreightKind());
		assertEquals("Unit2 Category must be STORAGE", UnitCategoryEnum.STORAGE, unit2.getUnitCategory());
		
		// The UFV gkey and the destination unit id are read inside the session because the
		// transload request below is built after it ends.
		Serializable ufv1Gkey = ufv1.getUfvGkey();
		String toCtrId = unit2.getUnitId();
		
		endHibernate();
		
		startHibernateAtYard1111();
		// Create the unit's BillOfLading.
		billOfLading = BillOfLading.findOrCreateBillOfLading(blNbr, line1, UnitCategoryEnum.IMPORT,
				vesselVisit, DataSourceEnum.TESTING);
		billOfLading.setBlPol(facility.getFcyRoutingPoint());

		PackageType packageType = PackageType.findOrCreatePackageType("BOX","BOX");
		Boolean isBulk = false;
		// A non-bulk item with the goods' commodity and package type BOX is added to the BL; its
		// return value is not kept.
		BlItem.findOrCreateBlItem(billOfLading, comm, packageType, isBulk); 
		endHibernate();
        
        startHibernateAtYard1111();
        InventoryCargoManager cargoManager = (InventoryCargoManager) Roastery.getBean("inventoryCargoManager");
		try {
	        // The BL is attached to the source unit through the inventory cargo manager. The empty
	        // message passed on failure means only the violation itself is reported.
	        cargoManager.assignUnitBillOfLading(unit1, billOfLading.getGkey());        			
		} catch (BizViolation bv) {
			failOnException("", bv);
		}
		endHibernate();
		sleep(3);
		
		// The request names the source UFV by primary key and the destination by unit id in
		// UNIT_TRANSLOAD_TO_ID.
		FieldChanges changes = new FieldChanges();

        changes.setFieldChange(MetafieldId.PRIMARY_KEY, ufv1Gkey);
        changes.setFieldChange(InventoryBizMetafield.UNIT_TRANSLOAD_TO_ID, toCtrId);
 
        // The CRUD operation carries the UFV gkey again as its key array, and the request runs
        // under the test user context for the yard, outside any session opened by the test.
        CrudOperation crud = new CrudOperation(null, 2, "Unit", changes,
	        new Serializable[] {ufv1Gkey});
		BizRequest request = new BizRequest(getTestUserContextAtYrd1111());
        request.addCrudOperation(crud);
        BizResponse response = CrudDelegate.executeBizRequest(request, "invTransloadUnit");
        assertTrueResponseSuccess("Unit Transload is failed!", response);
        
        startHibernateAtYard1111();
        
        Unit retiredImportUnit = null;
        Unit transloadedEmptyUnit = null;
        UnitFinder unitFinder = (UnitFinder)Roastery.getBean("unitFinder");
		// After a whole-unit transload both equipments have two records: the old visit RETIRED and
		// a new one ACTIVE.
		Collection<Unit> units1 = getFndr().findAllUnitsUsingEq(getCpx11(), unit1.getPrimaryEq());
		assertTrue(units1.size() == 2);
		ScopedBizUnit activeUnit1Line = null;
		ScopedBizUnit retriredUnit1Line = null;
		
		for (Unit unit : units1) {
			if (UnitVisitStateEnum.ACTIVE.equals(unit.getUnitVisitState())) {
				unit.getUnitPrimaryUe();
				activeUnit1Line = unit.getUnitLineOperator();
				// As named here, transloadedEmptyUnit is the new ACTIVE unit on the former full
				// container's equipment, and retiredImportUnit is the retired import visit.
				transloadedEmptyUnit=unit;
			} else if (UnitVisitStateEnum.RETIRED.equals(unit.getUnitVisitState())) {
				retiredImportUnit=unit;
				unit.getUnitPrimaryUe();
				retriredUnit1Line = unit.getUnitLineOperator();
				
			} else {
				fail("unexpected unit is created");
			}

		}
		Collection<Unit> units2 = getFndr().findAllUnitsUsingEq(getCpx11(), unit2.getPrimaryEq());
		assertTrue(units2.size() == 2);
		ScopedBizUnit activeUnit2Line = null;
		ScopedBizUnit retriredUnit2Line = null;
		Unit transloadedUnit = null;
		for (Unit unit : units2) {
			if (UnitVisitStateEnum.ACTIVE.equals(unit.getUnitVisitState())) {
				unit.getUnitPrimaryUe();
				activeUnit2Line = unit.getUnitLineOperator();
				// transloadedUnit is the new ACTIVE unit on the former empty container's
				// equipment, which now holds the goods.
				transloadedUnit = unit;
			} else if (UnitVisitStateEnum.RETIRED.equals(unit.getUnitVisitState())) {
				unit.getUnitPrimaryUe();
				retriredUnit2Line = unit.getUnitLineOperator();				
			} else {
				fail("unexpected unit is created");
			}

		}
		
		// These two checks read unit1 and unit2 as loaded before the transload, not the new units
		// found above.
		assertEquals("Unit1 FreightKind must be FCL", FreightKindEnum.FCL, unit1.getUnitFreightKind());
		assertEquals("Unit2 FreightKind must be EMPTY", FreightKindEnum.MTY, unit2.getUnitFreightKind());

		// The consignee, shipper, commodity, inbound visit, IDO, cargo weight and BL number must
		// all appear on the new full unit. The commodity check's message mentions POL, but it
		// compares the commodity.
		assertEquals("Transloaded unit's consigneed is not updated", consigneeId,
				transloadedUnit.getUnitGoods().getGdsConsigneeBzu().getBzuId());
		assertEquals("Transloaded unit's Shipper is not updated", shipperId,
				transloadedUnit.getUnitGoods().getGdsShipperBzu().getBzuId());
		assertEquals("Transloaded unit's POL is not updated", comm,
				transloadedUnit.getUnitGoods().getGdsCommodity());
		assertEquals("Transloaded unit's IB Declared visit is not updated", vesselVisit,
				transloadedUnit.getUnitDeclaredIbCv());
		assertEquals("Transloaded unit's IDO is not updated", ido,
				transloadedUnit.getUnitImportDeliveryOrder());
		assertEquals("Transloaded unit's Cargo weight is not updated", Double.valueOf(cargoWeight),
				transloadedUnit.getFieldValue(InventoryBizMetafield.UNIT_CARGO_WEIGHT));
		assertEquals("Transloaded unit's BL is not updated", blNbr,
				transloadedUnit.getUnitGoods().getGdsBlNbr());

		// Transloaded Empty unit's BL needs to be removed
		assertEquals("Transloaded Empty unit's BL is not removed", null,
				retiredImportUnit.getUnitGoods().getGdsBlNbr());
				
		
		endHibernate();

	}
	/**
	 * Same whole-unit transload, run through persistence callbacks. It checks that the emptied
	 * unit loses both agents, the new full unit gains them, and each side gets exactly one
	 * transload event with its note.
	 */
	public void testVerifyEventNotesAfterTransload() {
		// Set up test names and identifiers
		String ctrId1 = "LGKU0168003";
		String ctrId2 = "LGKU1168003";
		String consigneeId = "LGK CONSIGNEE";
		String shipperId = "LGK SHIPPER";
		String vesselVisitId ="LGKTESVV";
		String lineOp = "APL";
		String agent = "MMAGENT";
		String agent2 = "BBAGENT";
		// Locals assigned inside the anonymous callback must be effectively final, so the units
		// and UFV gkey are passed out through one-element arrays.
		final Unit[] unit1 = new Unit[1];
		final Unit[] unit2 = new Unit[1];
		Commodity comm = null;
		final Serializable[] ufv1Gkey = new Serializable[1];
		BillOfLading billOfLading = null;
		
		// Purge test containers, in case they exist
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction()  {
            	purgeUnitsByEqId(ctrId1);
            	purgeUnitsByEqId(ctrId2);
            }
        });
		
		// All setup runs in one callback transaction, which commits before the transload request
		// is sent.
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				UnitFacilityVisit ufv1 = null;
				UnitFacilityVisit ufv2 = null;
				try {
					ufv1 = makeUfv(ctrId1, UfvTransitStateEnum.S40_YARD);
					ufv2 = makeUfv(ctrId2, UfvTransitStateEnum.S40_YARD);
				} catch (BizViolation inBizViolation) {
					failOnException("Ufv creation failed!", inBizViolation);
				}

				assert(ufv1 != null);
				unit1[0] = ufv1.getUfvUnit();

				assert(ufv2 != null);
				unit2[0] = ufv2.getUfvUnit();


				EquipType eqType2200 = EquipType.findOrCreateEquipType("2200");
				ScopedBizUnit unitAgent= findOrCreateTestScopedBizUnit(agent, BizRoleEnum.AGENT);
				ScopedBizUnit unitAgent2= findOrCreateTestScopedBizUnit(agent2, BizRoleEnum.AGENT);
				LineOperator line1 = LineOperator.findOrCreateLineOperator(lineOp);
				unit1[0].updateCategory(UnitCategoryEnum.IMPORT);
				unit1[0].updateFreightKind(FreightKindEnum.FCL);
				unit1[0].setFieldValue(InventoryField.UNIT_LINE_OPERATOR, line1);
				unit1[0].getPrimaryEq().setFieldValue(ArgoRefField.EQ_EQUIP_TYPE, eqType2200);
				// Agent1 and agent2 are set only on the full source unit, so any agents on the
				// destination afterwards come from the transload.
				unit1[0].updateAgent1(unitAgent);
				unit1[0].updateAgent2(unitAgent2);
				Yard yard = ContextHelper.getThreadYard();
				Facility facility = yard.getYrdFacility();

				CarrierVisit vesselVisit = createTestVesselVisit(vesselVisitId, lineOp);

				unit1[0].setFieldValue(InventoryField.UNIT_DECLARED_IB_CV, vesselVisit);
				unit1[0].setFieldValue(UnitField.UNIT_GOODS_AND_CTR_WT_KG, "10000");

				assertEquals("Unit1 Frieght Kind must be FCL", FreightKindEnum.FCL, unit1[0].getUnitFreightKind());
				assertEquals("Unit1 Category must be IMPORT", UnitCategoryEnum.IMPORT,
				             unit1[0].getUnitCategory());

				unit2[0].updateFreightKind(FreightKindEnum.MTY);
				unit2[0].updateCategory(UnitCategoryEnum.STORAGE);
				unit2[0].setFieldValue(InventoryField.UNIT_LINE_OPERATOR, line1);
				unit2[0].getPrimaryEq().setFieldValue(ArgoRefField.EQ_EQUIP_TYPE, eqType2200);


				assertEquals("Unit2 Frieght Kind must be EMPTY", FreightKindEnum.MTY, unit2[0].getUnitFreightKind());
				assertEquals("Unit2 Category must be STORAGE", UnitCategoryEnum.STORAGE, unit2[0].getUnitCategory());

				// The gkey is written to the holder array so the request built outside the
				// callback can use it.
				ufv1Gkey[0] = ufv1.getUfvGkey();
			}
		});

		sleep(3);
		
		FieldChanges changes = new FieldChanges();
		changes.setFieldChange(MetafieldId.PRIMARY_KEY, ufv1Gkey[0]);
		// The destination unit id is read from the entity loaded in the finished transaction; only
		// its id is needed.
		changes.setFieldChange(InventoryBizMetafield.UNIT_TRANSLOAD_TO_ID, unit2[0].getUnitId());

		CrudOperation crud = new CrudOperation(null, 2, "Unit", changes,
		                                       new Serializable[] {ufv1Gkey[0]});
		BizRequest request = new BizRequest(getTestUserContextAtYrd1111());
		request.addCrudOperation(crud);
		BizResponse response = CrudDelegate.executeBizRequest(request, "invTransloadUnit");
		assertTrueResponseSuccess("Unit Transload is failed!", response);

		// Checks run in a fresh session. The result of invokeRunnable is passed to throwIfError
		// rather than discarded.
		sessionForYard1111().invokeRunnable(() -> {
			Unit retiredImportUnit = null;
			Unit transloadedEmptyUnit = null;
			UnitFinder unitFinder = (UnitFinder) Roastery.getBean("unitFinder");
			Collection<Unit> units1 = getFndr().findAllUnitsUsingEq(getCpx11(), unit1[0].getPrimaryEq());
			assertTrue(units1.size() == 2);
			ScopedBizUnit activeUnit1Line = null;
			ScopedBizUnit retriredUnit1Line = null;

			for (Unit unit : units1) {
				if (UnitVisitStateEnum.ACTIVE.equals(unit.getUnitVisitState())) {
					unit.getUnitPrimaryUe();
					activeUnit1Line = unit.getUnitLineOperator();
					transloadedEmptyUnit = unit;
				} else if (UnitVisitStateEnum.RETIRED.equals(unit.getUnitVisitState())) {
					retiredImportUnit = unit;
					unit.getUnitPrimaryUe();
					retriredUnit1Line = unit.getUnitLineOperator();

				} else {
					fail("unexpected unit is created");
				}

			}
			Collection<Unit> units2 = getFndr().findAllUnitsUsingEq(getCpx11(), unit2[0].getPrimaryEq());
			assertTrue(units2.size() == 2);
			ScopedBizUnit activeUnit2Line = null;
			ScopedBizUnit retriredUnit2Line = null;
			Unit transloadedUnit = null;
			for (Unit unit : units2) {
				if (UnitVisitStateEnum.ACTIVE.equals(unit.getUnitVisitState())) {
					unit.getUnitPrimaryUe();
					activeUnit2Line = unit.getUnitLineOperator();
					transloadedUnit = unit;
				} else if (UnitVisitStateEnum.RETIRED.equals(unit.getUnitVisitState())) {
					unit.getUnitPrimaryUe();
					retriredUnit2Line = unit.getUnitLineOperator();
				} else {
					fail("unexpected unit is created");
				}

			}

			assertEquals("Unit1 FreightKind must be FCL", FreightKindEnum.FCL, transloadedUnit.getUnitFreightKind());
			assertEquals("Unit2 FreightKind must be EMPTY", FreightKindEnum.MTY, transloadedEmptyUnit.getUnitFreightKind());

			// The emptied unit, the ACTIVE one on the former full container's equipment, must keep
			// neither agent.
			assertNull("FCL unit Agent1 should be null after transloaded ", transloadedEmptyUnit.getUnitAgent1());
			assertNull("FCL unit Agent2 should be null after transloaded ", transloadedEmptyUnit.getUnitAgent2());

			// Exactly one UNIT_TRANSLOAD_TO_FULL event must be on the new full unit, and its note
			// must be "Stuffed <full id> from <emptied id>".
			List fullUnitEvents = EventTestUtils.em().getEventHistory(evnttyp(EventEnum.UNIT_TRANSLOAD_TO_FULL),
			                                                          transloadedUnit);
			assertNotNull(fullUnitEvents);
			assertEquals("There should have been only one UNIT_TRANSLOAD_TO_FULL event", 1, fullUnitEvents.size());
			assertNotNull("Transloaded unit Agent1 should not be null", transloadedUnit.getUnitAgent1());
			assertEquals("Tansloading unit Agent1 is not updated to the transloaded unit", agent,
			             transloadedUnit.getUnitAgent1().getBzuId());
			assertNotNull("Transloaded unit Agent2 should not be null", transloadedUnit.getUnitAgent2());
			assertEquals("Tansloading unit Agent2 is not updated to the transloaded unit", agent2,
			             transloadedUnit.getUnitAgent2().getBzuId());
			// If the unit ids equal the container ids given to makeUfv, the expected note reads
			// "Stuffed LGKU1168003 from LGKU0168003".
			assertEquals("notes is worngly updated for stuffed unit ",
			             "Stuffed " + transloadedUnit.getUnitId() + " from " + transloadedEmptyUnit.getUnitId(),
			             ((Event) fullUnitEvents.get(0)).getEvntNote());

			// The emptied unit gets exactly one UNIT_TRANSLOAD_TO_EMPTY event whose note mirrors
			// the other: "Stripped <emptied id> to <full id>".
			List emptyUnitEvents = EventTestUtils.em().getEventHistory(evnttyp(EventEnum.UNIT_TRANSLOAD_TO_EMPTY),
			                                                           transloadedEmptyUnit);
			assertNotNull(emptyUnitEvents);
			assertEquals("There should have been only one UNIT_TRANSLOAD_TO_EMPTY event", 1, emptyUnitEvents.size());
			assertEquals("notes is worngly updated stripped unit ",
			             "Stripped " + transloadedEmptyUnit.getUnitId() + " to " + transloadedUnit.getUnitId(),
			             ((Event) emptyUnitEvents.get(0)).getEvntNote());

		}).throwIfError();
	}
	/**
	 * Both units start with an agent1. After the transload the new full unit's agent1 must be the
	 * one from the FCL source (MMAGENT), not the empty unit's own (BBAGENT).
	 */
	public void testFclUnitAgentUpdatedToMtyUnitAfterTransload() {
		// Set up test names and identifiers
		String ctrId1 = "MSAU176673";
		String ctrId2 = "MSAU176674";
		String consigneeId = "LGK CONSIGNEE";
		String shipperId = "LGK SHIPPER";
		String vesselVisitId ="LGKTESVV";
		String lineOp = "APL";
		String agent1 = "MMAGENT";
		String agent2 = "BBAGENT";
		final Unit[] unit1 = new Unit[1];
		final Unit[] unit2 = new Unit[1];
		Commodity comm = null;
		final Serializable[] ufv1Gkey = new Serializable[1];
		BillOfLading billOfLading = null;

		// Purge test containers, in case they exist
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction()  {
				purgeUnitsByEqId(ctrId1);
				purgeUnitsByEqId(ctrId2);
			}
		});

		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				UnitFacilityVisit ufv1 = null;
				UnitFacilityVisit ufv2 = null;
				try {
					ufv1 = makeUfv(ctrId1, UfvTransitStateEnum.S40_YARD);
					ufv2 = makeUfv(ctrId2, UfvTransitStateEnum.S40_YARD);
				} catch (BizViolation inBizViolation) {
					failOnException("Ufv creation failed!", inBizViolation);
				}

				assert(ufv1 != null);
				unit1[0] = ufv1.getUfvUnit();

				assert(ufv2 != null);
				unit2[0] = ufv2.getUfvUnit();


				EquipType eqType2200 = EquipType.findOrCreateEquipType("2200");
				ScopedBizUnit unitAgent1= findOrCreateTestScopedBizUnit(agent1, BizRoleEnum.AGENT);
				ScopedBizUnit unitAgent2= findOrCreateTestScopedBizUnit(agent2, BizRoleEnum.AGENT);
				LineOperator line1 = LineOperator.findOrCreateLineOperator(lineOp);
				unit1[0].updateCategory(UnitCategoryEnum.IMPORT);
				unit1[0].updateFreightKind(FreightKindEnum.FCL);
				unit1[0].setFieldValue(InventoryField.UNIT_LINE_OPERATOR, line1);
				unit1[0].getPrimaryEq().setFieldValue(ArgoRefField.EQ_EQUIP_TYPE, eqType2200);
				// Only agent1 is set on the source here; agent2 is left unset on both units.
				unit1[0].updateAgent1(unitAgent1);
				Yard yard = ContextHelper.getThreadYard();
				Facility facility = yard.getYrdFacility();

				CarrierVisit vesselVisit = createTestVesselVisit(vesselVisitId, lineOp);

				unit1[0].setFieldValue(InventoryField.UNIT_DECLARED_IB_CV, vesselVisit);
				unit1[0].setFieldValue(UnitField.UNIT_GOODS_AND_CTR_WT_KG, "10000");

				assertEquals("Unit1 Frieght Kind must be FCL", FreightKindEnum.FCL, unit1[0].getUnitFreightKind());
				assertEquals("Unit1 Category must be IMPORT", UnitCategoryEnum.IMPORT,
				             unit1[0].getUnitCategory());

				unit2[0].updateFreightKind(FreightKindEnum.MTY);
				unit2[0].updateCategory(UnitCategoryEnum.STORAGE);
				unit2[0].setFieldValue(InventoryField.UNIT_LINE_OPERATOR, line1);
				unit2[0].getPrimaryEq().setFieldValue(ArgoRefField.EQ_EQUIP_TYPE, eqType2200);
				// The empty destination gets its own agent1, which the transload is expected to
				// replace.
				unit2[0].updateAgent1(unitAgent2);
				assertEquals("Unit2 Frieght Kind must be EMPTY", FreightKindEnum.MTY, unit2[0].getUnitFreightKind());
				assertEquals("Unit2 Category must be STORAGE", UnitCategoryEnum.STORAGE, unit2[0].getUnitCategory());

				ufv1Gkey[0] = ufv1.getUfvGkey();
			}
		});

		sleep(3);

		FieldChanges changes = new FieldChanges();
		changes.setFieldChange(MetafieldId.PRIMARY_KEY, ufv1Gkey[0]);
		// Same request shape as the other whole-unit tests: the source UFV gkey plus the
		// destination unit id.
		changes.setFieldChange(InventoryBizMetafield.UNIT_TRANSLOAD_TO_ID, unit2[0].getUnitId());

		CrudOperation crud = new CrudOperation(null, 2, "Unit", changes,
		                                       new Serializable[] {ufv1Gkey[0]});
		BizRequest request = new BizRequest(getTestUserContextAtYrd1111());
		request.addCrudOperation(crud);
		BizResponse response = CrudDelegate.executeBizRequest(request, "invTransloadUnit");
		assertTrueResponseSuccess("Unit Transload is failed!", response);

		sessionForYard1111().invokeRunnable(() -> {
			Unit retiredImportUnit = null;
			Unit transloadedEmptyUnit = null;
			UnitFinder unitFinder = (UnitFinder) Roastery.getBean("unitFinder");
			Collection<Unit> units1 = getFndr().findAllUnitsUsingEq(getCpx11(), unit1[0].getPrimaryEq());
			assertTrue(units1.size() == 2);
			ScopedBizUnit activeUnit1Line = null;
			ScopedBizUnit retriredUnit1Line = null;

			for (Unit unit : units1) {
				if (UnitVisitStateEnum.ACTIVE.equals(unit.getUnitVisitState())) {
					unit.getUnitPrimaryUe();
					activeUnit1Line = unit.getUnitLineOperator();
					transloadedEmptyUnit = unit;
				} else if (UnitVisitStateEnum.RETIRED.equals(unit.getUnitVisitState())) {
					retiredImportUnit = unit;
					unit.getUnitPrimaryUe();
					retriredUnit1Line = unit.getUnitLineOperator();

				} else {
					fail("unexpected unit is created");
				}

			}
			Collection<Unit> units2 = getFndr().findAllUnitsUsingEq(getCpx11(), unit2[0].getPrimaryEq());
			// Two records per equipment again; the ACTIVE one on the former empty container's
			// equipment is checked for agent1.
			assertTrue(units2.size() == 2);
			ScopedBizUnit activeUnit2Line = null;
			ScopedBizUnit retriredUnit2Line = null;
			Unit transloadedUnit = null;
			for (Unit unit : units2) {
				if (UnitVisitStateEnum.ACTIVE.equals(unit.getUnitVisitState())) {
					unit.getUnitPrimaryUe();
					activeUnit2Line = unit.getUnitLineOperator();
					transloadedUnit = unit;
				} else if (UnitVisitStateEnum.RETIRED.equals(unit.getUnitVisitState())) {
					unit.getUnitPrimaryUe();
					retriredUnit2Line = unit.getUnitLineOperator();
				} else {
					fail("unexpected unit is created");
				}

			}

			assertEquals("Unit1 FreightKind must be FCL", FreightKindEnum.FCL, transloadedUnit.getUnitFreightKind());
			assertEquals("Unit2 FreightKind must be EMPTY", FreightKindEnum.MTY, transloadedEmptyUnit.getUnitFreightKind());

			List fullUnitEvents = EventTestUtils.em().getEventHistory(evnttyp(EventEnum.UNIT_TRANSLOAD_TO_FULL),
			                                                          transloadedUnit);
			assertNotNull(fullUnitEvents);
			assertEquals("There should have been only one UNIT_TRANSLOAD_TO_FULL event", 1, fullUnitEvents.size());

			// The source's agent wins when both units have agent1.
			assertNotNull("Transloaded unit Agent1 should not be null", transloadedUnit.getUnitAgent1());
			assertEquals("Tansloading unit Agent1 is not updated to the transloaded unit", agent1,
			             transloadedUnit.getUnitAgent1().getBzuId());
		}).throwIfError();
	}
	/**
	 * Companion to the previous test: the FCL source has no agent. The new full unit must keep the
	 * empty destination's own agent1 (BBAGENT), so the destination's agent is replaced only when
	 * the source has one.
	 */
	public void testRetainMtyUnitAgentAfterTransload() {
		// Set up test names and identifiers
		String ctrId1 = "MSAU176675";
		String ctrId2 = "MSAU176676";
		String consigneeId = "LGK CONSIGNEE";
		String shipperId = "LGK SHIPPER";
		String vesselVisitId ="LGKTESVV";
		String lineOp = "APL";
		String agent = "BBAGENT";
		final Unit[] unit1 = new Unit[1];
		final Unit[] unit2 = new Unit[1];
		Commodity comm = null;
		final Serializable[] ufv1Gkey = new Serializable[1];
		BillOfLading billOfLading = null;

		// Purge test containers, in case they exist
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction()  {
				purgeUnitsByEqId(ctrId1);
				purgeUnitsByEqId(ctrId2);
			}
		});

		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				UnitFacilityVisit ufv1 = null;
				UnitFacilityVisit ufv2 = null;
				try {
					ufv1 = makeUfv(ctrId1, UfvTransitStateEnum.S40_YARD);
					ufv2 = makeUfv(ctrId2, UfvTransitStateEnum.S40_YARD);
				} catch (BizViolation inBizViolation) {
					failOnException("Ufv creation failed!", inBizViolation);
				}

				assert(ufv1 != null);
				unit1[0] = ufv1.getUfvUnit();

				assert(ufv2 != null);
				unit2[0] = ufv2.getUfvUnit();


				EquipType eqType2200 = EquipType.findOrCreateEquipType("2200");
				// Only the empty destination gets an agent here.
				ScopedBizUnit unitAgent= findOrCreateTestScopedBizUnit(agent, BizRoleEnum.AGENT);
				LineOperator line1 = LineOperator.findOrCreateLineOperator(lineOp);
				// The source gets no agent update, so nothing on its side could overwrite the
				// destination's agent1.
				unit1[0].updateCategory(UnitCategoryEnum.IMPORT);
				unit1[0].updateFreightKind(FreightKindEnum.FCL);
				unit1[0].setFieldValue(InventoryField.UNIT_LINE_OPERATOR, line1);
				unit1[0].getPrimaryEq().setFieldValue(ArgoRefField.EQ_EQUIP_TYPE, eqType2200);
				Yard yard = ContextHelper.getThreadYard();
				Facility facility = yard.getYrdFacility();

				CarrierVisit vesselVisit = createTestVesselVisit(vesselVisitId, lineOp);

				unit1[0].setFieldValue(InventoryField.UNIT_DECLARED_IB_CV, vesselVisit);
				unit1[0].setFieldValue(UnitField.UNIT_GOODS_AND_CTR_WT_KG, "10000");

				assertEquals("Unit1 Frieght Kind must be FCL", FreightKindEnum.FCL, unit1[0].getUnitFreightKind());
				assertEquals("Unit1 Category must be IMPORT", UnitCategoryEnum.IMPORT,
				             unit1[0].getUnitCategory());

				unit2[0].updateFreightKind(FreightKindEnum.MTY);
				unit2[0].updateCategory(UnitCategoryEnum.STORAGE);
				unit2[0].setFieldValue(InventoryField.UNIT_LINE_OPERATOR, line1);
				unit2[0].getPrimaryEq().setFieldValue(ArgoRefField.EQ_EQUIP_TYPE, eqType2200);
				unit2[0].updateAgent1(unitAgent);
				assertEquals("Unit2 Frieght Kind must be EMPTY", FreightKindEnum.MTY, unit2[0].getUnitFreightKind());
				assertEquals("Unit2 Category must be STORAGE", UnitCategoryEnum.STORAGE, unit2[0].getUnitCategory());

				ufv1Gkey[0] = ufv1.getUfvGkey();
			}
		});

		sleep(3);

		FieldChanges changes = new FieldChanges();
		changes.setFieldChange(MetafieldId.PRIMARY_KEY, ufv1Gkey[0]);
		// The request names the source by UFV gkey and the destination by unit id, as in the tests
		// above.
		changes.setFieldChange(InventoryBizMetafield.UNIT_TRANSLOAD_TO_ID, unit2[0].getUnitId());

		CrudOperation crud = new CrudOperation(null, 2, "Unit", changes,
		                                       new Serializable[] {ufv1Gkey[0]});
		BizRequest request = new BizRequest(getTestUserContextAtYrd1111());
		request.addCrudOperation(crud);
		BizResponse response = CrudDelegate.executeBizRequest(request, "invTransloadUnit");
		assertTrueResponseSuccess("Unit Transload is failed!", response);

		sessionForYard1111().invokeRunnable(() -> {
			Unit retiredImportUnit = null;
			Unit transloadedEmptyUnit = null;
			UnitFinder unitFinder = (UnitFinder) Roastery.getBean("unitFinder");
			Collection<Unit> units1 = getFndr().findAllUnitsUsingEq(getCpx11(), unit1[0].getPrimaryEq());
			assertTrue(units1.size() == 2);
			ScopedBizUnit activeUnit1Line = null;
			ScopedBizUnit retriredUnit1Line = null;

			for (Unit unit : units1) {
				if (UnitVisitStateEnum.ACTIVE.equals(unit.getUnitVisitState())) {
					unit.getUnitPrimaryUe();
					activeUnit1Line = unit.getUnitLineOperator();
					transloadedEmptyUnit = unit;
				} else if (UnitVisitStateEnum.RETIRED.equals(unit.getUnitVisitState())) {
					retiredImportUnit = unit;
					unit.getUnitPrimaryUe();
					retriredUnit1Line = unit.getUnitLineOperator();

				} else {
					fail("unexpected unit is created");
				}

			}
			Collection<Unit> units2 = getFndr().findAllUnitsUsingEq(getCpx11(), unit2[0].getPrimaryEq());
			assertTrue(units2.size() == 2);
			ScopedBizUnit activeUnit2Line = null;
			ScopedBizUnit retriredUnit2Line = null;
			Unit transloadedUnit = null;
			for (Unit unit : units2) {
				if (UnitVisitStateEnum.ACTIVE.equals(unit.getUnitVisitState())) {
					unit.getUnitPrimaryUe();
					activeUnit2Line = unit.getUnitLineOperator();
					transloadedUnit = unit;
				} else if (UnitVisitStateEnum.RETIRED.equals(unit.getUnitVisitState())) {
					unit.getUnitPrimaryUe();
					retriredUnit2Line = unit.getUnitLineOperator();
				} else {
					fail("unexpected unit is created");
				}

			}

			assertEquals("Unit1 FreightKind must be FCL", FreightKindEnum.FCL, transloadedUnit.getUnitFreightKind());
			assertEquals("Unit2 FreightKind must be EMPTY", FreightKindEnum.MTY, transloadedEmptyUnit.getUnitFreightKind());

			// Exactly one UNIT_TRANSLOAD_TO_FULL event on the new full unit confirms the transload
			// ran once before the agent is checked.
			List fullUnitEvents = EventTestUtils.em().getEventHistory(evnttyp(EventEnum.UNIT_TRANSLOAD_TO_FULL),
			                                                          transloadedUnit);
			assertNotNull(fullUnitEvents);
			assertEquals("There should have been only one UNIT_TRANSLOAD_TO_FULL event", 1, fullUnitEvents.size());

			// The destination's own agent must survive when the source has none.
			assertNotNull("Transloaded unit Agent1 should not be null", transloadedUnit.getUnitAgent1());
			assertEquals("Transloaded unit Agent1 is changed", agent,
			             transloadedUnit.getUnitAgent1().getBzuId());
		}).throwIfError();
	}
	
	/**
	 * Returns the fixed BL id for the base class that declares this method.
	 */
	@Override
	public String getBlId() {
		return BL_ID;
	}

	/**
	 * Returns ITEM_QUANTITY, 1000.0.
	 */
	public double getDefaultQuantity() {
		return ITEM_QUANTITY;
	}

	/**
	 * Fixed vessel visit id, created again in setUp before each test.
	 */
	private static final String CV_ID = "TRANCL01";
	/**
	 * Each id is "TRCL" plus Random.nextInt(999999), a number from 0 to 998998, so a suffix of
	 * 4821 gives "TRCL4821" and lengths vary. The values are static, drawn once per class load and
	 * shared by all test instances. Each test uses its own pair.
	 */
	private static final String CTR_ID_1 = "TRCL" + new Random().nextInt(999999);
	private static final String CTR_ID_2 = "TRCL" + new Random().nextInt(999999);
	private static final String CTR_ID_3 = "TRCL" + new Random().nextInt(999999);
	private static final String CTR_ID_4 = "TRCL" + new Random().nextInt(999999);
	private static final String CTR_ID_5 = "TRCL" + new Random().nextInt(999999);
	private static final String CTR_ID_6 = "TRCL" + new Random().nextInt(999999);
	private static final String CTR_ID_7 = "TRCL" + new Random().nextInt(999999);
	private static final String CTR_ID_8 = "TRCL" + new Random().nextInt(999999);
	/**
	 * BL_ID is returned by getBlId.
	 */
	private static final String BL_ID = "BL110214";
	/**
	 * Per-instance gkey of the BL built by the lot tests. It is null until a test sets it, and
	 * tearDown reads it.
	 */
	private Serializable _blGkey;
	
	/**
	 * Each lot id is a fixed prefix plus nextInt(999), from 0 to 998. Lots 1 and 2 share one
	 * prefix and lots 3 and 4 another, so within a test only the random suffix tells the two lot
	 * ids apart.
	 */
	private static final String ID_CARGO_LOT_ID_1 = "ID110214" + new Random().nextInt(999);
	private static final String ID_CARGO_LOT_ID_2 = "ID110214" + new Random().nextInt(999);
	private static final String ID_CARGO_LOT_ID_3 = "ID110216" + new Random().nextInt(999);
	private static final String ID_CARGO_LOT_ID_4 = "ID110216" + new Random().nextInt(999);
	/**
	 * Returned by getDefaultQuantity.
	 */
	private static final double ITEM_QUANTITY = 1000.0;
	
	/**
	 * Class logger, used by the constructor to log each test instance it builds.
	 */
	private static final Logger LOGGER = Logger.getLogger(TransloadCargoLotSaTestSuite.class);
}

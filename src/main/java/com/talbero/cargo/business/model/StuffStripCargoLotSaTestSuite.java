/*
 * Exercises stuffing cargo lots into units and stripping them back to yard positions through the
 * cargo manager bean and through CRUD and mobile business requests. It checks lot position and
 * quantity, stuff and strip events, unit freight kind, unit cargo quantity, weight, delivery
 * orders, seal and stow, safe-weight refusals and cancel-manifest behaviour. setUp creates the
 * shared vessel visit held in the inherited _carrierVisit, and the older tests keep the current
 * unit's gkey in the inherited _unitGkey. Most steps run in a short session opened by
 * startHibernateAtYard1111 and closed by endHibernate, or inside
 * sessionForYard1111().invokeRunnable. The next step then reloads each entity by gkey or lot id
 * before asserting.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.ArgoRefField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.api.VesselVisitFinder;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.VisitDetails;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.argo.business.reference.SpecialStow;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.cargo.CargoBizMetafield;
import com.talbero.cargo.CargoConfig;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.cargo.web.CargoMobileGuiMetafield;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.test.TestUtils;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.internationalization.PropertyKeyImpl;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.api.RectifyParms;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.units.GoodsBase;
import com.talbero.inventory.business.units.Routing;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.services.business.event.Event;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.apache.log4j.Logger;

/**
 * Tests stuffing and stripping (identified, quantified, measured) of cargo lots. Also tests
 * the default lot.
 */
public class StuffStripCargoLotSaTestSuite extends AbstractCargoTestCase {

	/**
	 * Container ids for the older tests: a fixed prefix plus Random.nextInt(999999), a number from
	 * 0 to 999998, so for example "STST" + 4217 gives STST4217. The statics are computed once when
	 * the class loads and are shared by every test instance. Each constant is used by exactly one
	 * test method: 1 identified, 2 quantified, 3 measured, 5 multiple lots.
	 */
	private static final String CTR_ID_1 = "STST" + (new Random( ) ).nextInt(999999);
	private static final String CTR_ID_2 = "STST" + (new Random( ) ).nextInt(999999);
	private static final String CTR_ID_3 = "STST" + (new Random( ) ).nextInt(999999);
	private static final String CTR_ID_5 = "STST" + (new Random( ) ).nextInt(999999);
	/**
	 * The STUN prefix is used only by the two units of testStuffStripMultipleContainers.
	 */
	private static final String CTR_ID_6 = "STUN" + (new Random( )).nextInt(999999);
	private static final String CTR_ID_7 = "STUN" + (new Random( )).nextInt(999999);
	/**
	 * Fixed BL number returned through getBlId. Unlike the container and lot ids, it carries no
	 * random suffix.
	 */
	private static final String BL_ID = "BL101123";
	/**
	 * Lot ids take a suffix from 0 to 998. IDENTIFIED_CARGO_LOT_ID is used by
	 * testStuffStripIdentifiedLot. The two ID_CARGO_LOT_ID values are used by
	 * testStuffStripMultipleLots, which finds both lots again by these ids with
	 * CargoLot.findCargoLotById in every later session.
	 */
	private static final String IDENTIFIED_CARGO_LOT_ID = "ID101123" + (new Random( )).nextInt(999);
	private static final String ID_CARGO_LOT_ID_1 = "ID101202" + (new Random( )).nextInt(999);
	private static final String ID_CARGO_LOT_ID_2 = "ID101202" + (new Random( )).nextInt(999);
	/**
	 * Quantity returned by getDefaultQuantity. The same 900.0 is also the quantity manufactured in
	 * both safe-weight tests.
	 */
	private static final double ITEM_QUANTITY = 900.0;
    private static final Logger LOGGER = Logger.getLogger( StuffStripCargoLotSaTestSuite.class );

	/**
	 * JUnit 3 constructor: inS is the name of the test method this instance runs, and it is passed
	 * on to the base TestCase. One log line is written per instance, so once per test method.
	 */
	public StuffStripCargoLotSaTestSuite(final String inS) {
		super(inS);
        LOGGER.info("Running StuffStripCargoLotSaTestsuite");
	}

	/**
	 * Builds the suite by reflection from every public no-argument test* method of this class, as
	 * JUnit 3 does, so a new test method needs no registration here.
	 */
	public static Test suite() {
		return (new TestSuite(StuffStripCargoLotSaTestSuite.class));
	}

	/**
	 * Runs before every test. After the base setup, it creates the vessel visit CV_ID inside a
	 * startHibernateAtYard1111 session and closes that session. Each test therefore starts with
	 * _carrierVisit set and no session open, and each test opens its own sessions.
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		startHibernateAtYard1111();
		_carrierVisit =  createTestVesselVisit(CV_ID, "POPEYE");
		endHibernate();
	}

	/**
	 * Vessel visit id used by setUp. The older tests pass the resulting visit twice to
	 * createYardbornUnitAndUfv when they build their yard units.
	 */
	private static final String CV_ID = "STRSTU01";

	/**
	 * Stuffs an identified lot into a yard container and strips it out again, checking position
	 * and events after each move. The chain is: yard unit, then a BL matched to the unit, then a
	 * BL item, then an identified lot made at slot F08G.1. Quantity 1 is stuffed and checked for
	 * CONTAINER position plus CARGO_STUFF and UNIT_STUFF events. Quantity 1 is then stripped to
	 * F09G.1 and checked for YARD position, CARGO_STRIP, UNIT_STRIP and a single unit yard visit.
	 */
	public void testStuffStripIdentifiedLot() {

		try {
			// Stores the new unit's gkey in the inherited _unitGkey, which every later session in
			// this test uses to reload the unit. A BizViolation goes to failOnException with a
			// message naming the failed step.
			_unitGkey = createYardbornUnitAndUfv(
					CTR_ID_1, _carrierVisit, _carrierVisit, UfvTransitStateEnum.S40_YARD,
					UnitCategoryEnum.EXPORT, "F07G.1");
		} catch (BizViolation inBizViolation) {
			failOnException("Unit could not be created!", inBizViolation);
		}
		// Returns the BL in a detached state, so it is rehydrated by gkey in the next session
		// before use.
		BillOfLading bl = findOrCreateBl(UnitCategoryEnum.EXPORT);
		// Ensure that the insertion into the database worked.
		assertNotNull("Bill of Lading could not be created!", bl);
		/////////////////////////////////////////////////////////////////////////////////////////
		// In a new session, assign units to the bill of lading. Then create the bl
		// items that are needed.

		// Take the most recent version of the Bill of Lading, then update the unit
		// from the bill of lading.
		startHibernateAtYard1111();
		// The BL and the unit are both reloaded by gkey, so updateUnitFromBl works on instances
		// attached to this session rather than on objects from an earlier one.
		bl = BillOfLading.hydrate(bl.getBlGkey());
		Unit unit = (Unit)HibernateApi.getInstance().load(Unit.class, _unitGkey);
		bl.updateUnitFromBl(unit);
		endHibernate();

		// The second argument is true here and in the quantified, multiple-lot and
		// multiple-container tests. Only testStuffStripMeasuredLot passes false.
		BlItem blItem = findOrCreateBlItem(bl, true);
		assertNotNull("Bl Item could not be created!", blItem);

		// Creates the identified lot with the id IDENTIFIED_CARGO_LOT_ID at a yard slot. Its goods
		// and gkey are read from the returned object before any further session.
		CargoLot cargoLotIdentified = identifyAndManufactureCargoLot(blItem, IDENTIFIED_CARGO_LOT_ID, "F08G.1");
		// Goods unit of the identified lot, captured before stuffing. The CARGO_STUFF event is
		// later looked up on this unit, not on the container it goes into. If the lot has no
		// goods, stuffedCargoUnit stays null and the assertNotNull before the event lookup fails.
		GoodsBase goods = cargoLotIdentified.getLotGoods();
		Unit stuffedCargoUnit = null;
		if (goods != null) {
			stuffedCargoUnit = goods.getGdsUnit();
		}
		// Only the gkey is carried into the stuffing session, where the lot is loaded fresh
		// together with the unit.
		Serializable lotGkey = cargoLotIdentified.getLotGkey();

		/////////////////////////////////////////////////////////////////////////////////////////
		// Stuff the cargo lot in the container. The new cargo lot will be retained in order to
		// extract information on it later on.
		startHibernateAtYard1111();
		CargoLot stuffedLot = null;
		// Cargo manager bean looked up from Roastery. The same reference is used again for the
		// strip after this session closes.
		CargoManager cargoManager = (CargoManager)Roastery.getBean("cargoManager");
		try {
			unit = (Unit)HibernateApi.getInstance().load(Unit.class, _unitGkey);
			cargoLotIdentified = (CargoLot)HibernateApi.getInstance().load(CargoLot.class, lotGkey);
			// Stuffs quantity 1 of the identified lot into the unit. The lot returned here is the
			// one placed in the container. Its gkey, not lotGkey, is what the position checks and
			// the strip use from here on.
			stuffedLot = cargoManager.stuffCargoLot(unit, cargoLotIdentified, 1d, null);
		} catch (BizViolation inBizViolation) {
			failOnException("Cargo Lot could not be stuffed in container!", inBizViolation);
		}
		endHibernate();


		/////////////////////////////////////////////////////////////////////////////////////////
		// Test that the change in position of the cargo lot, as well as the unit occurred.
		startHibernateAtYard1111();
		// Reads only the gkey from the object returned by the closed stuffing session, then loads
		// the lot and the unit fresh. The checks therefore see what that session wrote.
		Serializable stuufedLotGkey = stuffedLot.getLotGkey();
		stuffedLot = (CargoLot)HibernateApi.getInstance().load(CargoLot.class, stuufedLotGkey);
		unit = (Unit)HibernateApi.getInstance().load(Unit.class, _unitGkey);
		// A stuffed lot is positioned on the container: location type CONTAINER and location gkey
		// equal to the unit's gkey.
		assertEquals("Stuffed Cargo Lot's position type do not match CONTAINER", LocTypeEnum.CONTAINER, stuffedLot.getLotPosition().getPosLocType());
		assertEquals("Stuffed Cargo Lot's position is not the unit stuffed", unit.getUnitGkey() ,  stuffedLot.getLotPosition().getPosLocGkey());
				
		// validate the CARGO_STUFF and UNIT_STUFF events are created.
		assertNotNull(stuffedCargoUnit);
		// getMostRecentEvent is asked for the latest CARGO_STUFF event on the lot's goods unit.
		// The event's quantity must be 1.0, the same quantity passed to stuffCargoLot.
		ServicesManager srvcMgr = (ServicesManager)Roastery.getBean("servicesManager");
		Event event = (Event)srvcMgr.getMostRecentEvent(EventEnum.CARGO_STUFF, stuffedCargoUnit);
		assertNotNull("CARGO_STUFF event is not recorded for " + stuffedCargoUnit , event);
		assertEquals("CARGO_STUFF event recorded quantity is not equal for unit " + stuffedCargoUnit ,
				Double.valueOf(1.0), event.getEventQuantity());

		// The UNIT_STUFF event belongs to the container unit, not to the lot's goods unit.
		event = (Event)srvcMgr.getMostRecentEvent(EventEnum.UNIT_STUFF, unit);
		assertNotNull("UNIT_STUFF event is not recorded for " + unit , event);			
		endHibernate();

		/////////////////////////////////////////////////////////////////////////////////////////
		// Strip the cargo lot out of the container. The new cargo lot will be retained in order for it to be checked.
		LocPosition yardPos = createYardPosition("F09G.1");
		startHibernateAtYard1111();
		CargoLot strippedLot = null;
		try {
			unit = (Unit)HibernateApi.getInstance().load(Unit.class, _unitGkey);
			stuffedLot = (CargoLot)HibernateApi.getInstance().load(CargoLot.class, stuufedLotGkey);
			// Strips quantity 1, the whole stuffed lot, to yardPos with the boolean argument true.
			// The returned lot is the yard lot reloaded and checked in the next session.
			strippedLot = cargoManager.stripCargoLot(yardPos, stuffedLot, 1d, true, null);
		} catch (BizViolation inBizViolation) {
			failOnException("Cargo Lot could not be stripped from container!", inBizViolation);
		}
		endHibernate();

		startHibernateAtYard1111();
		// Loads the stripped lot by the gkey returned from the strip. Its position type must now
		// be YARD.
		strippedLot = (CargoLot)HibernateApi.getInstance().load(CargoLot.class, strippedLot.getLotGkey());
		unit = (Unit)HibernateApi.getInstance().load(Unit.class, _unitGkey);
		assertEquals("Stripped Cargo Lot's position type do not match YARD", LocTypeEnum.YARD, strippedLot.getLotPosition().getPosLocType());
		
		// Validate that the event of the type CARGO_STRIP has been recorded for each unit stripped.
		GoodsBase strippedGoods = strippedLot.getLotGoods();
		// Goods unit of the stripped lot. CARGO_STRIP is looked up on it, while UNIT_STRIP is
		// looked up on the container unit.
		Unit strippedCargoUnit = null;
		if (strippedGoods != null) {
			strippedCargoUnit = strippedGoods.getGdsUnit();
		}
		assertNotNull(strippedCargoUnit);

		// Besides the event and its quantity of 1.0, the stripped lot's goods unit must have
		// exactly one unit yard visit in its active facility visit after the strip.
		event = (Event)srvcMgr.getMostRecentEvent(EventEnum.CARGO_STRIP, strippedCargoUnit);
		assertNotNull("CARGO_STRIP event is not recorded for " + strippedCargoUnit , event);
		assertEquals("Multiple  unit yard visit should not be created while stripping manifested cargolot ", 1,
				strippedCargoUnit.getUnitActiveUfvNowActive().getUfvUyvList().size());
		assertEquals("CARGO_STRIP event recorded quantity is not equal for unit " + strippedCargoUnit, Double.valueOf(1.0), event.getEventQuantity());			
		event = (Event)srvcMgr.getMostRecentEvent(EventEnum.UNIT_STRIP, unit);
		assertNotNull("UNIT_STRIP event is not recorded for " + unit , event);			
		endHibernate();

	}


	/**
	 * Splits a quantified lot over two stuffs and two strips and checks the arithmetic. A lot of
	 * 400 is manufactured from the BL item's default lot, and 100 is stuffed into a container lot.
	 * Stuffing 200 more into the same unit raises that same lot (same gkey) to 300. Stripping 120
	 * leaves 180 in the container and 120 in the yard. Stripping the remaining 180 to the same
	 * yard position brings the container lot to 0 and the yard lot to 300.
	 */
	public void testStuffStripQuantifiedLot() {

		try {
			_unitGkey = createYardbornUnitAndUfv(
					CTR_ID_2, _carrierVisit, _carrierVisit, UfvTransitStateEnum.S40_YARD,
					UnitCategoryEnum.EXPORT, "F07G.2");
		} catch (BizViolation inBizViolation) {
			failOnException("Unit could not be created!", inBizViolation);
		}
		BillOfLading bl = findOrCreateBl(UnitCategoryEnum.EXPORT);
		// Ensure that the insertion into the database worked.
		assertNotNull("Bill of Lading could not be created!", bl);
		/////////////////////////////////////////////////////////////////////////////////////////
		// In a new session, assign units to the bill of lading. Then create the bl
		// items that are needed.

		// Take the most recent version of the Bill of Lading, then update the unit
		// from the bill of lading.
		startHibernateAtYard1111();
		bl = BillOfLading.hydrate(bl.getBlGkey());
		Unit unit = (Unit)HibernateApi.getInstance().load(Unit.class, _unitGkey);
		bl.updateUnitFromBl(unit);
		endHibernate();

		BlItem blItem = findOrCreateBlItem(bl, true);
		assertNotNull("Bl Item could not be created!", blItem);

		startHibernateAtYard1111();
		// Default lot of the BL item, found in its own session. It is passed, detached, to
		// manufactureCargoLot, which makes a 400 lot at a yard slot.
		CargoLot defaultLot = CargoLot.findDefaultCargoLot(blItem);
		endHibernate();
		CargoLot toBeStuffedLot = manufactureCargoLot(defaultLot, 400d, "F09G.1");
		

		startHibernateAtYard1111();
		/////////////////////////////////////////////////////////////////////////////////////////
		// Stuff the cargo lot in the container. The new cargo lot will be retained in order to
		// extract information on it later on.
		
		CargoManager cargoManager = (CargoManager) Roastery
				.getBean("cargoManager");
		
		CargoLot stuffedLot = null;
		try{
			unit = (Unit)HibernateApi.getInstance().load(Unit.class, _unitGkey);
			// The source lot is loaded by gkey in each stuffing session, so each stuff starts from
			// the quantity the previous one left behind.
			toBeStuffedLot = (CargoLot)HibernateApi.getInstance().load(CargoLot.class, toBeStuffedLot.getLotGkey());
			// Takes 100 of the 400. The returned container lot's gkey becomes stuffedLotGkey in
			// the next session.
			stuffedLot = cargoManager.stuffCargoLot(unit, toBeStuffedLot, 100d, null);
		} catch (BizViolation inBizViolation) {
			failOnException("Cargo Lot could not be stuffed in container!",
					inBizViolation);
		}
		endHibernate();

		/////////////////////////////////////////////////////////////////////////////////////////
		// Test that the change in position of the cargo lot, as well as the unit occurred.

		startHibernateAtYard1111();
        // stuffedLotGkey is kept for the rest of the test. The second stuff and both strips are
        // all checked against this one container lot.
        Serializable stuffedLotGkey = stuffedLot.getLotGkey();
        stuffedLot = (CargoLot)HibernateApi.getInstance().load(CargoLot.class, stuffedLotGkey);
        unit = (Unit)HibernateApi.getInstance().load(Unit.class, _unitGkey);

		assertEquals( "Stuffed Cargo Lot's quantity is wrong", Double.valueOf(100d), stuffedLot.getLotQuantity());
		assertEquals("Stuffed Cargo Lot's position type do not match CONTAINER", LocTypeEnum.CONTAINER, stuffedLot.getLotPosition().getPosLocType());
		assertEquals("Stuffed Cargo Lot's position is not the unit stuffed", unit.getUnitGkey() ,  stuffedLot.getLotPosition().getPosLocGkey());

		endHibernate();

		/////////////////////////////////////////////////////////////////////////////////////////
		// Stuff the cargo lot again in just 200 to the same container. The new cargo lot will be retained in order to
		// extract information on it later on.
		startHibernateAtYard1111();
		try {
            unit = (Unit)HibernateApi.getInstance().load(Unit.class, _unitGkey);
            toBeStuffedLot = (CargoLot)HibernateApi.getInstance().load(CargoLot.class, toBeStuffedLot.getLotGkey());
			// The lot returned by this second stuff replaces stuffedLot but is not checked itself.
			// The assertion below reloads the lot by the first stuff's gkey and expects 100 + 200
			// = 300, so the 200 must join the existing container lot.
			stuffedLot = cargoManager.stuffCargoLot(unit, toBeStuffedLot, 200d, null);
		} catch (BizViolation inBizViolation) {
			failOnException("Cargo Lot could not be stuffed in container!",
					inBizViolation);
		}
		endHibernate();
		startHibernateAtYard1111();
		stuffedLot = (CargoLot)HibernateApi.getInstance().load(CargoLot.class,stuffedLotGkey);
		unit = (Unit)HibernateApi.getInstance().load(Unit.class, _unitGkey);
		assertEquals( "Stuffed Cargo Lot's quantity is wrong", Double.valueOf(300d), stuffedLot.getLotQuantity());
		endHibernate();

		/////////////////////////////////////////////////////////////////////////////////////////
		// Strip the cargo lot out of the container (quantity = 120 where resultant quantity is 180).
		// The new cargo lot will be retained in order for it to be checked.
		LocPosition yardPos = createYardPosition("F09G.2");
		startHibernateAtYard1111();
		CargoLot strippedLot = null;
		Serializable strippedLotGkey = null;
		try{
			unit = (Unit)HibernateApi.getInstance().load(Unit.class, _unitGkey);
			stuffedLot = (CargoLot)HibernateApi.getInstance().load(CargoLot.class,stuffedLotGkey);
			// Partial strip of 120 from the 300 container lot. The yard lot's gkey is kept so the
			// later full strip can be checked against the same yard lot.
			strippedLot =cargoManager.stripCargoLot(yardPos, stuffedLot, 120d, false, null);
			strippedLotGkey = strippedLot.getLotGkey();
		} catch (BizViolation inBizViolation) {
			failOnException("Cargo Lot could not be stripped from container!", inBizViolation);
		}
		endHibernate();
		startHibernateAtYard1111();
		stuffedLot = (CargoLot)HibernateApi.getInstance().load(CargoLot.class,stuffedLotGkey);
        strippedLot = (CargoLot)HibernateApi.getInstance().load(CargoLot.class,strippedLotGkey);
        unit = (Unit)HibernateApi.getInstance().load(Unit.class, _unitGkey);
		// 300 - 120 = 180 left on the container lot, and the new yard lot holds exactly the 120
		// stripped.
		assertEquals( "Previously Stuffed Cargo Lot's quantity is wrong", Double.valueOf(180d), stuffedLot.getLotQuantity());
		assertEquals( "Stripped Cargo Lot's quantity is wrong", Double.valueOf(120d), strippedLot.getLotQuantity());
		assertEquals("Stripped Cargo Lot's position type do not match YARD", LocTypeEnum.YARD, strippedLot.getLotPosition().getPosLocType());
		endHibernate();
		/////////////////////////////////////////////////////////////////////////////////////////
		// Strip the cargo lot out of the container (quantity = 180 where resultant quantity is 0).
		// The new cargo lot will be retained in order for it to be checked.
		startHibernateAtYard1111();
		try{
			unit = (Unit)HibernateApi.getInstance().load(Unit.class, _unitGkey);
			stuffedLot = (CargoLot)HibernateApi.getInstance().load(CargoLot.class,stuffedLotGkey);
			// Strips the remaining 180 to the same yardPos. The returned lot is not kept, because
			// the assertions reload the yard lot from the first strip.
			strippedLot = cargoManager.stripCargoLot(yardPos, stuffedLot, 180d, false, null);
		} catch (BizViolation inBizViolation) {
			failOnException("Cargo Lot could not be stripped from container!", inBizViolation);
		}
		endHibernate();
		startHibernateAtYard1111();
		stuffedLot = (CargoLot)HibernateApi.getInstance().load(CargoLot.class,stuffedLotGkey);
        strippedLot = (CargoLot)HibernateApi.getInstance().load(CargoLot.class,strippedLotGkey);
		unit = (Unit)HibernateApi.getInstance().load(Unit.class, _unitGkey);
		// The container lot still exists with quantity 0, and the first yard lot now holds 120 +
		// 180 = 300.
		assertEquals( "Previously Stuffed Cargo Lot's quantity is wrong", Double.valueOf(0d), stuffedLot.getLotQuantity());
		assertEquals( "Stripped Cargo Lot's quantity is wrong", Double.valueOf(300d), strippedLot.getLotQuantity());
		assertEquals("Stripped Cargo Lot's position type do not match YARD", LocTypeEnum.YARD, strippedLot.getLotPosition().getPosLocType());
		endHibernate();
	}

	/**
	 * Same sequence as the quantified test, but the BL item is created with false and the
	 * manufactured lot holds 600. Stuffing 200 and then 300 into the same container lot gives 500.
	 * Stripping 240 leaves 260, and stripping that 260 to the same yard position gives 0 in the
	 * container and 240 + 260 = 500 in the yard. The remaining 600 - 500 = 100 never leaves the
	 * manufactured lot.
	 */
	public void testStuffStripMeasuredLot() {

		try {
			_unitGkey = createYardbornUnitAndUfv(
					CTR_ID_3, _carrierVisit, _carrierVisit, UfvTransitStateEnum.S40_YARD,
					UnitCategoryEnum.EXPORT, "F07G.3");
		} catch (BizViolation inBizViolation) {
			failOnException("Unit could not be created!", inBizViolation);
		}
		BillOfLading bl = findOrCreateBl(UnitCategoryEnum.EXPORT);
		// Ensure that the insertion into the database worked.
		assertNotNull("Bill of Lading could not be created!", bl);
		/////////////////////////////////////////////////////////////////////////////////////////
		// In a new session, assign units to the bill of lading. Then create the bl
		// items that are needed.
		// Take the most recent version of the Bill of Lading, then update the unit
		// from the bill of lading.
		startHibernateAtYard1111();
		bl = BillOfLading.hydrate(bl.getBlGkey());
		Unit unit = (Unit)HibernateApi.getInstance().load(Unit.class, _unitGkey);
		bl.updateUnitFromBl(unit);
		endHibernate();

		// False is passed here, unlike the other tests that build a BL item. The lot is still
		// reached through CargoLot.findDefaultCargoLot.
		BlItem blItem = findOrCreateBlItem(bl, false);
		assertNotNull("Bl Item could not be created!", blItem);

		startHibernateAtYard1111();
		CargoLot defaultLot = CargoLot.findDefaultCargoLot(blItem);
		endHibernate();
		
		// Makes the 600 lot at slot F08G.1 from the detached default lot.
		CargoLot manufacturedLot = manufactureCargoLot(defaultLot, 600d, "F08G.1");	

		startHibernateAtYard1111();
		/////////////////////////////////////////////////////////////////////////////////////////
		// Stuff the cargo lot(200 from 600qty) in the container. The new cargo lot will be retained in order to
		// extract information on it later on.
		CargoManager cargoManager = (CargoManager) Roastery
				.getBean("cargoManager");
		CargoLot stuffedLot = null;
		try{
			unit = (Unit)HibernateApi.getInstance().load(Unit.class, _unitGkey);
			// CargoLot.hydrate reloads the manufactured lot by gkey in this session, where the
			// quantified test used a HibernateApi load.
			manufacturedLot = CargoLot.hydrate(manufacturedLot.getLotGkey());
			stuffedLot = cargoManager.stuffCargoLot(unit, manufacturedLot, 200d, null);
		} catch (BizViolation inBizViolation) {
			failOnException("Cargo Lot could not be stuffed in container!",
					inBizViolation);
		}
		endHibernate();

		/////////////////////////////////////////////////////////////////////////////////////////
		// Test that the change in position of the cargo lot, as well as the unit occurred.
		startHibernateAtYard1111();
        Serializable stuffedLotGkey = stuffedLot.getLotGkey();
        stuffedLot = (CargoLot)HibernateApi.getInstance().load(CargoLot.class, stuffedLotGkey);
		unit = (Unit)HibernateApi.getInstance().load(Unit.class, _unitGkey);
		assertEquals( "Stuffed Cargo Lot's quantity is wrong", Double.valueOf(200d), stuffedLot.getLotQuantity());
		assertEquals("Stuffed Cargo Lot's position type do not match CONTAINER", LocTypeEnum.CONTAINER, stuffedLot.getLotPosition().getPosLocType());
		assertEquals("Stuffed Cargo Lot's position is not the unit stuffed", unit.getUnitGkey() ,  stuffedLot.getLotPosition().getPosLocGkey());

		endHibernate();

		/////////////////////////////////////////////////////////////////////////////////////////
		// Stuff the another 300 qty from 600 qty cargo lot in the same container. 
		startHibernateAtYard1111();
		try{
			unit = (Unit)HibernateApi.getInstance().load(Unit.class, _unitGkey);
			// Rehydrated again, so the second stuff takes 300 from the 400 left after the first.
			manufacturedLot = CargoLot.hydrate(manufacturedLot.getLotGkey());
			stuffedLot = cargoManager.stuffCargoLot(unit, manufacturedLot, 300d, null);
		} catch (BizViolation inBizViolation) {
			failOnException("Cargo Lot could not be stuffed in container!",
					inBizViolation);
		}
		endHibernate();
		startHibernateAtYard1111();
		stuffedLot = (CargoLot)HibernateApi.getInstance().load(CargoLot.class, stuffedLotGkey);
		unit = (Unit)HibernateApi.getInstance().load(Unit.class, _unitGkey);
		// 200 + 300 = 500 on the container lot whose gkey was kept from the first stuff.
		assertEquals( "Stuffed Cargo Lot's quantity is wrong", Double.valueOf(500d), stuffedLot.getLotQuantity());

		endHibernate();

		/////////////////////////////////////////////////////////////////////////////////////////
		// Strip the cargo lot out of the container (quantity = 240 where resultant quantity is 260).
		// The new cargo lot will be retained in order for it to be checked.
		LocPosition yardPos = createYardPosition("F09G.2");
		startHibernateAtYard1111();
		CargoLot strippedLot = null;
		Serializable strippedLotGkey = null;
		try{
			unit = (Unit)HibernateApi.getInstance().load(Unit.class, _unitGkey);
			stuffedLot = (CargoLot)HibernateApi.getInstance().load(CargoLot.class, stuffedLotGkey);
			// Partial strip of 240. The resulting yard lot's gkey is kept for the final check.
			strippedLot = cargoManager.stripCargoLot(yardPos, stuffedLot, 240d, false, null);
			strippedLotGkey = strippedLot.getLotGkey();
		} catch (BizViolation inBizViolation) {
			failOnException("Cargo Lot could not be stripped from container!",
					inBizViolation);
		}
		endHibernate();
		startHibernateAtYard1111();
		stuffedLot = (CargoLot)HibernateApi.getInstance().load(CargoLot.class, stuffedLotGkey);
		strippedLot =  (CargoLot)HibernateApi.getInstance().load(CargoLot.class, strippedLotGkey);
		unit = (Unit)HibernateApi.getInstance().load(Unit.class, _unitGkey);
		// 500 - 240 = 260 stays in the container.
		assertEquals( "Previously Stuffed Cargo Lot's quantity is wrong", Double.valueOf(260d), stuffedLot.getLotQuantity());
		assertEquals( "Stripped Cargo Lot's quantity is wrong", Double.valueOf(240d), strippedLot.getLotQuantity());
		assertEquals("Stripped Cargo Lot's position type do not match YARD", LocTypeEnum.YARD, strippedLot.getLotPosition().getPosLocType());
		endHibernate();
		/////////////////////////////////////////////////////////////////////////////////////////
		// Strip the cargo lot out of the container (quantity = 260 where resultant quantity is 0).
		startHibernateAtYard1111();
		try{
			unit = (Unit)HibernateApi.getInstance().load(Unit.class, _unitGkey);
			stuffedLot = (CargoLot)HibernateApi.getInstance().load(CargoLot.class, stuffedLotGkey);
			// Strips the remaining 260 to the same yard position as the partial strip.
			strippedLot = cargoManager.stripCargoLot(yardPos, stuffedLot, 260d, false, null);
		} catch (BizViolation inBizViolation) {
			failOnException("Cargo Lot could not be stripped from container!",
					inBizViolation);
		}
		endHibernate();
		startHibernateAtYard1111();
		stuffedLot = (CargoLot)HibernateApi.getInstance().load(CargoLot.class, stuffedLotGkey);
		strippedLot = (CargoLot)HibernateApi.getInstance().load(CargoLot.class, strippedLotGkey);
		unit = (Unit)HibernateApi.getInstance().load(Unit.class, _unitGkey);
		// The container lot reaches 0 and the yard lot holds 240 + 260 = 500.
		assertEquals( "Previously Stuffed Cargo Lot's quantity is wrong", Double.valueOf(0d), stuffedLot.getLotQuantity());
		assertEquals( "Stripped Cargo Lot's quantity is wrong", Double.valueOf(500d), strippedLot.getLotQuantity());
		assertEquals("Stripped Cargo Lot's position type do not match YARD", LocTypeEnum.YARD, strippedLot.getLotPosition().getPosLocType());
		endHibernate();
	}


	/**
	 * Mixes a quantity stuff with a whole-lot batch stuff, then strips all three lots in one call
	 * and stuffs them back. Two identified lots are made at two slots, and a 600 lot is made from
	 * the default lot. 10 of the 600 goes into the container as a new lot, and the two identified
	 * lots follow through stuffCargoLots. Each later session finds the three lots by lot id and
	 * checks CONTAINER, then YARD, then CONTAINER again.
	 */
	public void testStuffStripMultipleLots() {
		try {
			_unitGkey = createYardbornUnitAndUfv(
					CTR_ID_5, _carrierVisit, _carrierVisit, UfvTransitStateEnum.S40_YARD,
					UnitCategoryEnum.EXPORT, "F07G.1");
		} catch (BizViolation inBizViolation) {
			failOnException("Unit could not be created!", inBizViolation);
		}
		BillOfLading bl = findOrCreateBl(UnitCategoryEnum.EXPORT);
		// Ensure that the insertion into the database worked.
		assertNotNull("Bill of Lading could not be created!", bl);
		/////////////////////////////////////////////////////////////////////////////////////////
		// In a new session, assign units to the bill of lading. Then create the bl
		// items that are needed.

		// Take the most recent version of the Bill of Lading, then update the unit
		// from the bill of lading.
		startHibernateAtYard1111();
		bl = BillOfLading.hydrate(bl.getBlGkey());
		Unit unit = (Unit)HibernateApi.getInstance().load(Unit.class, _unitGkey);
		bl.updateUnitFromBl(unit);
		endHibernate();

		BlItem blItem = findOrCreateBlItem(bl, true);
		assertNotNull("Bl Item could not be created!", blItem);

		/////////////////////////////////////////////////////////////////////////////////////////
		// Identify and manufacture the two cargo lots that are to be stuffed into the container.
		CargoLot identifiedLot1 = identifyAndManufactureCargoLot(blItem, ID_CARGO_LOT_ID_1, "F08G.1");  
		// Only the gkeys of the identified lots are kept. Later sessions look these lots up by
		// ID_CARGO_LOT_ID_1 and ID_CARGO_LOT_ID_2 instead.
		Serializable identifiedLotGkey1 = identifiedLot1.getLotGkey();
		

		CargoLot identifiedLot2 = identifyAndManufactureCargoLot(blItem, ID_CARGO_LOT_ID_2, "F08G.2");  
		Serializable identifiedLotGkey2 = identifiedLot2.getLotGkey();

		/////////////////////////////////////////////////////////////////////////////////////////
		// Manufacture the quantified cargo lot (qty = 600) that is to be stuffed into the container.
		startHibernateAtYard1111();
		CargoLot defaultLot = CargoLot.findDefaultCargoLot(blItem);
		endHibernate();
		
		// Third source lot, 600 at F08G.3, made from the detached default lot.
		CargoLot manufacturedLot = manufactureCargoLot(defaultLot, 600d, "F08G.3");	
		
		/////////////////////////////////////////////////////////////////////////////////////////
		// Stuff the cargo lot (quantity = 10 where resultant will be 590 ) in the container. 
		// The new cargo lot will be retained in order to
		// extract information on it later on.
		startHibernateAtYard1111();
		CargoManager cargoManager = (CargoManager) Roastery
				.getBean("cargoManager");
		CargoLot quantifiedLot = null; 
		String quantifiedLotId = null;
		try{
			unit = (Unit)HibernateApi.getInstance().load(Unit.class, _unitGkey);
			manufacturedLot = CargoLot.hydrate(manufacturedLot.getLotGkey());
			// Creates a container lot of 10 from the 600 lot, leaving 590. Its id, read next while
			// the session is open, is what later sessions use to find it.
			quantifiedLot = cargoManager.stuffCargoLot(unit, manufacturedLot, 10d, null);
			quantifiedLotId = quantifiedLot.getLotId();
			// stuffCargoLots takes whole lots by gkey and has no quantity argument. The gkeys are
			// those captured right after identification, and the unit loaded just above is the
			// target.
			Serializable lotGKeys[] = {identifiedLotGkey1, identifiedLotGkey2};
			cargoManager.stuffCargoLots(unit, lotGKeys, null);
		} catch (BizViolation inBizViolation) {
			failOnException("Cargo Lots could not be stuffed in container!",
					inBizViolation);
		}
		endHibernate();

		// Test that the changes in position of the cargo lots, as well as the unit occurred.
		startHibernateAtYard1111();
		// All three lots are looked up by id in the new session. The identified lots use the ids
		// given at identification, and the quantity lot uses the id read in the stuffing session.
		quantifiedLot = CargoLot.findCargoLotById(quantifiedLotId);
		identifiedLot1 = CargoLot.findCargoLotById(ID_CARGO_LOT_ID_1);
		identifiedLot2 = CargoLot.findCargoLotById(ID_CARGO_LOT_ID_2);
		unit = (Unit)HibernateApi.getInstance().load(Unit.class, _unitGkey);

		// Each of the three lots must have location type CONTAINER and location gkey equal to the
		// unit's gkey.
		assertEquals("Quantified Cargo Lot's position type do not match CONTAINER", LocTypeEnum.CONTAINER, quantifiedLot.getLotPosition().getPosLocType());
		assertEquals("Quantified Cargo Lot's position is not the unit stuffed", unit.getUnitGkey() ,  quantifiedLot.getLotPosition().getPosLocGkey());
		assertEquals("Identified Cargo Lot-1's position type do not match CONTAINER", LocTypeEnum.CONTAINER, identifiedLot1.getLotPosition().getPosLocType());
		assertEquals("Identified Cargo Lot-1's position is not the unit stuffed", unit.getUnitGkey() ,  identifiedLot1.getLotPosition().getPosLocGkey());
		assertEquals("Identified Cargo Lot-2's position type do not match CONTAINER", LocTypeEnum.CONTAINER, identifiedLot2.getLotPosition().getPosLocType());
		assertEquals("Identified Cargo Lot-2's position is not the unit stuffed", unit.getUnitGkey() ,  identifiedLot2.getLotPosition().getPosLocGkey());
	
		endHibernate();

		/////////////////////////////////////////////////////////////////////////////////////////
		// Strip  (quantity = 10) the quantified cargo lot out of the container,
		//  and strip the two identified cargo lots out of the container
		// the cargo lot will be retained in order to extract information on it later on.
		final Serializable lotGKeys[] = {quantifiedLot.getLotGkey(), identifiedLot1.getLotGkey(),  identifiedLot2.getLotGkey()};
		// One yard position receives all three lots in the strip below.
		final LocPosition yardPos = createYardPosition("F09G.1");
		startHibernateAtYard1111();
		try{
			unit = (Unit)HibernateApi.getInstance().load(Unit.class, _unitGkey);
			// Strips the three lots named by gkey, with the boolean false. Like stuffCargoLots,
			// this call takes no quantity, so the 10-quantity lot moves whole.
			cargoManager.stripCargoLots(yardPos, lotGKeys, false, null);
		} catch (BizViolation inBizViolation) {
			failOnException("Cargo Lots could not be stripped from container!",
					inBizViolation);
		}
		endHibernate();
		// Test that the changes in position of the cargo lots occurred.
		startHibernateAtYard1111();
		// Looked up by id again after the strip. Only the position type YARD is checked here, not
		// quantities.
		quantifiedLot = CargoLot.findCargoLotById(quantifiedLotId);
		identifiedLot1 = CargoLot.findCargoLotById(ID_CARGO_LOT_ID_1);
		identifiedLot2 = CargoLot.findCargoLotById(ID_CARGO_LOT_ID_2);
		unit = (Unit)HibernateApi.getInstance().load(Unit.class, _unitGkey);

		assertEquals("Quantified Cargo Lot's position type do not match YARD", LocTypeEnum.YARD, quantifiedLot.getLotPosition().getPosLocType());
		assertEquals("Identified Cargo Lot-1's position type do not match YARD", LocTypeEnum.YARD, identifiedLot1.getLotPosition().getPosLocType());
		assertEquals("Identified Cargo Lot-2's position type do not match YARD", LocTypeEnum.YARD, identifiedLot2.getLotPosition().getPosLocType());

		endHibernate();
		/////////////////////////////////////////////////////////////////////////////////////////
		// Stuff again the quantified cargo lot, and the two identified cargo lots into the container.
		// the cargo lot will be retained in order to extract information on it later on.
		final Serializable lotGKeys1[] = {quantifiedLot.getLotGkey(), identifiedLot1.getLotGkey(), identifiedLot2.getLotGkey()};
		// The gkeys passed back in are taken from the lots just found by id after the strip, so
		// the restuff works on the lots now in the yard.
		startHibernateAtYard1111();
		try{
			unit = (Unit)HibernateApi.getInstance().load(Unit.class, _unitGkey);
			// Whole-lot restuff of all three lots into the same unit. The checks that follow
			// repeat the first container assertions.
			cargoManager.stuffCargoLots(unit, lotGKeys1, null);
		} catch (BizViolation inBizViolation) {
			failOnException("Cargo Lots could not be stuffed into container!",
					inBizViolation);
		}
		endHibernate();
		startHibernateAtYard1111();
		// Test that the changes in position of the cargo lots occurred.
		quantifiedLot = CargoLot.findCargoLotById(quantifiedLotId);
		identifiedLot1 = CargoLot.findCargoLotById(ID_CARGO_LOT_ID_1);
		identifiedLot2 = CargoLot.findCargoLotById(ID_CARGO_LOT_ID_2);
		unit = (Unit)HibernateApi.getInstance().load(Unit.class, _unitGkey);

		assertEquals("Quantified Cargo Lot's position type do not match CONTAINER", LocTypeEnum.CONTAINER, quantifiedLot.getLotPosition().getPosLocType());
		assertEquals("Quantified Cargo Lot's position is not the unit stuffed", unit.getUnitGkey() ,  quantifiedLot.getLotPosition().getPosLocGkey());
		assertEquals("Identified Cargo Lot-1's position type do not match CONTAINER", LocTypeEnum.CONTAINER, identifiedLot1.getLotPosition().getPosLocType());
		assertEquals("Identified Cargo Lot-1's position is not the unit stuffed", unit.getUnitGkey() ,  identifiedLot1.getLotPosition().getPosLocGkey());
		assertEquals("Identified Cargo Lot-2's position type do not match CONTAINER", LocTypeEnum.CONTAINER, identifiedLot2.getLotPosition().getPosLocType());
		assertEquals("Identified Cargo Lot-2's position is not the unit stuffed", unit.getUnitGkey() ,  identifiedLot2.getLotPosition().getPosLocGkey());
		endHibernate();

	}
	
	/**
	 * Stuffs from one 600 lot into two units and partially strips each. 10 goes to unit1 and 20 to
	 * unit2, giving two container lots. Stripping 4 and 12 to two yard slots leaves 10 - 4 = 6 and
	 * 20 - 12 = 8 in the containers, and the yard lots hold 4 and 12.
	 */
	public void testStuffStripMultipleContainers() {

		Serializable unit1Gkey = null;
		
		Serializable unit2Gkey = null;
		
		try {
			//Create two yard units
			unit1Gkey = createYardbornUnitAndUfv(
					CTR_ID_6, _carrierVisit, _carrierVisit, UfvTransitStateEnum.S40_YARD,
					UnitCategoryEnum.EXPORT, "F07G.2");
		    // Both units are created in the same try block, so a BizViolation from either leaves
		    // the failure message naming both.
		    unit2Gkey = createYardbornUnitAndUfv(
					CTR_ID_7, _carrierVisit, _carrierVisit, UfvTransitStateEnum.S40_YARD,
					UnitCategoryEnum.EXPORT, "F07G.3");
		} catch (BizViolation inBizViolation) {
			failOnException("Units could not be created!", inBizViolation);
		}
		
		BillOfLading bl = findOrCreateBl(UnitCategoryEnum.EXPORT);
		// Ensure that the insertion into the database worked.
		assertNotNull("Bill of Lading could not be created!", bl);
		LOGGER.info("StuffStripCargoLotSaTestsuite:testStuffStripMultipleContainers BL: " + bl.getBlNbr());
		/////////////////////////////////////////////////////////////////////////////////////////
		// In a new session, assign units to the bill of lading. Then create the bl
		// items that are needed.

		// Take the most recent version of the Bill of Lading, then update the units
		// from the bill of lading.
		startHibernateAtYard1111();
		Unit unit1 = (Unit)HibernateApi.getInstance().load(Unit.class, unit1Gkey);
		LOGGER.info("StuffStripCargoLotSaTestsuite:testStuffStripMultipleContainers unit1: " + unit1.getUnitId());
		Unit unit2 = (Unit)HibernateApi.getInstance().load(Unit.class, unit2Gkey);
		LOGGER.info("StuffStripCargoLotSaTestsuite:testStuffStripMultipleContainers unit2: " + unit2.getUnitId());
		// The BL is rehydrated and matched to both units in the same session.
		bl = BillOfLading.hydrate(bl.getBlGkey());
		bl.updateUnitFromBl(unit1);
		bl.updateUnitFromBl(unit2);
		endHibernate();

		final BlItem blItem = findOrCreateBlItem(bl, true);
		assertNotNull("Bl Item could not be created!", blItem);
		LOGGER.info("StuffStripCargoLotSaTestsuite:testStuffStripMultipleContainers BlItem: " + blItem.getBlitemNbr());
		startHibernateAtYard1111();
		CargoLot defaultLot = CargoLot.findDefaultCargoLot(blItem);
		// The default lot's gkey is read while the session is open, so the lot can be loaded again
		// in the stuffing session.
		final Serializable defaultLotGkey = defaultLot.getLotGkey();
		endHibernate();
		// Makes the 600 source lot at F08G.2 from the detached default lot.
		CargoLot manufacturedLot = manufactureCargoLot(defaultLot, 600d, "F08G.2");	
		
		/////////////////////////////////////////////////////////////////////////////////////////
		// Stuff the quantified cargo lots of quantities 10 and 20 respectively into these two units. 
	
		startHibernateAtYard1111();
		CargoManager cargoManager = (CargoManager) Roastery
				.getBean("cargoManager");
		CargoLot quantifiedLot1 = null, quantifiedLot2 = null; 
		String quantifiedLot1Id = null, quantifiedLot2Id = null;
		try{
			unit1 = (Unit)HibernateApi.getInstance().load(Unit.class, unit1Gkey);
			manufacturedLot = CargoLot.hydrate(manufacturedLot.getLotGkey());
			// Takes 10 from the 600 lot into unit1. The new container lot's id is read at once for
			// later lookups.
			quantifiedLot1 = cargoManager.stuffCargoLot(unit1, manufacturedLot, 10d, null);
			quantifiedLot1Id = quantifiedLot1.getLotId();
			
			unit2 = (Unit)HibernateApi.getInstance().load(Unit.class, unit2Gkey);
			defaultLot = (CargoLot)HibernateApi.getInstance().load(CargoLot.class, defaultLotGkey);
			// Takes 20 from the same manufactured lot instance, this time into unit2.
			quantifiedLot2 = cargoManager.stuffCargoLot(unit2, manufacturedLot, 20d, null);
			quantifiedLot2Id = quantifiedLot2.getLotId();
			
		} catch (BizViolation inBizViolation) {
			failOnException("Cargo Lots could not be stuffed in containers!",
					inBizViolation);
		}
		endHibernate();

		// Test that the changes in position of the cargo lots, as well as the unit occurred.
		startHibernateAtYard1111();
		// Both container lots are found by the ids read while stuffing, and each must sit on its
		// own unit's gkey.
		quantifiedLot1 = CargoLot.findCargoLotById(quantifiedLot1Id);
		unit1 = (Unit)HibernateApi.getInstance().load(Unit.class, unit1Gkey);
		quantifiedLot2 = CargoLot.findCargoLotById(quantifiedLot2Id);
		unit2 = (Unit)HibernateApi.getInstance().load(Unit.class, unit2Gkey);
		
		assertEquals("Quantified Cargo Lot 1's position type do not match CONTAINER", LocTypeEnum.CONTAINER, quantifiedLot1.getLotPosition().getPosLocType());
		assertEquals("Quantified Cargo Lot 1's position is not the unit stuffed", unit1.getUnitGkey() ,  quantifiedLot1.getLotPosition().getPosLocGkey());
		
		assertEquals("Quantified Cargo Lot 2's position type do not match CONTAINER", LocTypeEnum.CONTAINER, quantifiedLot2.getLotPosition().getPosLocType());
		assertEquals("Quantified Cargo Lot 2's position is not the unit stuffed", unit2.getUnitGkey() ,  quantifiedLot2.getLotPosition().getPosLocGkey());
		endHibernate();

		/////////////////////////////////////////////////////////////////////////////////////////
		// Strip the cargo lots out of the containers
		final LocPosition yardPos1 = createYardPosition("F09G.1");
		// The two strips go to separate slots, F09G.1 and F09G.2.
		final LocPosition yardPos2 = createYardPosition("F09G.2");
		
		startHibernateAtYard1111();
		CargoLot strippedLot1 = null;
		String  strippedLot1Id = null;
		CargoLot strippedLot2 = null;
		String strippedLot2Id = null;
		try{
			unit1 = (Unit)HibernateApi.getInstance().load(Unit.class, unit1Gkey);
			quantifiedLot1 =  CargoLot.findCargoLotById(quantifiedLot1Id) ;
			// Strips 4 of the 10 on unit1's container lot. The yard lot's id is kept for the next
			// session.
			strippedLot1 = cargoManager.stripCargoLot(yardPos1, quantifiedLot1, 4d, false, null);
			strippedLot1Id = strippedLot1.getLotId();
			
			unit2 = (Unit)HibernateApi.getInstance().load(Unit.class, unit2Gkey);
			quantifiedLot2 =  CargoLot.findCargoLotById(quantifiedLot2Id) ;
			// Strips 12 of the 20 on unit2's container lot.
			strippedLot2 = cargoManager.stripCargoLot(yardPos2, quantifiedLot2, 12d, false, null);
			strippedLot2Id = strippedLot2.getLotId();
			
		} catch (BizViolation inBizViolation) {
			failOnException("Cargo Lots could not be stripped from container!",
					inBizViolation);
		}
		endHibernate();

		startHibernateAtYard1111();
		// The yard lots must be in YARD with exactly the stripped quantities, 4 and 12.
		strippedLot1 = CargoLot.findCargoLotById(strippedLot1Id);
		strippedLot2 = CargoLot.findCargoLotById(strippedLot2Id);
		assertEquals("Stripped Cargo Lot 1's position type do not match YARD", LocTypeEnum.YARD, strippedLot1.getLotPosition().getPosLocType());
		assertEquals("Stripped Cargo Lot 1's quantity is wrong!", Double.valueOf(4d) , strippedLot1.getLotQuantity());
		
		assertEquals("Stripped Cargo Lot 2's position type do not match YARD", LocTypeEnum.YARD, strippedLot2.getLotPosition().getPosLocType());
		assertEquals("Stripped Cargo Lot 2's quantity is wrong!", Double.valueOf(12d), strippedLot2.getLotQuantity());
		
		quantifiedLot1 =   CargoLot.findCargoLotById(quantifiedLot1Id);
		quantifiedLot2 =   CargoLot.findCargoLotById(quantifiedLot2Id);
		
		// 10 - 4 = 6 and 20 - 12 = 8 remain on the container lots.
		assertEquals("Quantified Cargo Lot 1's remaining quantity is wrong!", Double.valueOf(6d) ,  quantifiedLot1.getLotQuantity());
		assertEquals("Quantified Cargo Lot 2's remaining quantity is wrong!", Double.valueOf(8d) ,  quantifiedLot2.getLotQuantity());
		endHibernate();
	}



	
	
	// A manifested lot is stripped from a discharged container. Check that the CARGO_STRIP and UNIT_STRIP
	// events are recorded and that the unit is empty afterwards.
	public void testStripQuantifiedLotIsContainerEmpty() {
	    // Ids come from ArgoTestUtil.getUniqueId with a prefix and a numeric argument, so each run
	    // works on its own BL, visit, container and lot.
	    String blNbr = ArgoTestUtil.getUniqueId("TBEC", 4);
	    String vvId = ArgoTestUtil.getUniqueId("TBVV", 4);
	    String ctrId = ArgoTestUtil.getUniqueId("TBIU", 7);
	    String lotId = ArgoTestUtil.getUniqueId("CRLT", 7);
	    Double lotQuantity = new Double( 100.0 );
        startHibernateAtYard1111();
        // The visit is moved to INBOUND in the same session that creates it. Only its gkey leaves
        // the session.
        CarrierVisit carierVisit =  createTestVesselVisit(vvId, "POPEYE");
        carierVisit.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
        Long cvGkey = carierVisit.getCvGkey();
        endHibernate();

        startHibernateAtYard1111();
        // The routing point id of the test facility is passed to the stow plan field changes,
        // together with the visit and the equipment type looked up by id.
        String currentPort =  getFcy111().getFcyRoutingPoint().getPointId();
        carierVisit = (CarrierVisit) CarrierVisit.loadByGkey(cvGkey );

        EquipType eqtyp2200 = (EquipType) EquipType.findEquipType("2200");
        FieldChanges stowChanges = getVesselStowplanFieldChanges(carierVisit, ctrId, "POPEYE", "123456", "HJH", currentPort,
                eqtyp2200);
        endHibernate();
        // The stow plan request runs outside any session opened here. Its response carries the
        // facility visit gkey used to make the unit IMPORT and FCL.
        BizResponse stowResponse = stowPlanContainer(stowChanges);
        assertTrueResponseSuccess(stowResponse);
        Serializable ufvGkey = extractUfvGkeyFromResponse(stowResponse);
        Serializable unitGkey = updateUnitProperties(cvGkey, ufvGkey, UnitCategoryEnum.IMPORT, FreightKindEnum.FCL);
        // Creates the BL, BL item and lot for this visit and unit with quantity 100, and returns
        // the lot's gkey.
        Serializable identifiedLotGkey = createBlBlItemAndCargoLot(blNbr, cvGkey, unitGkey, lotId, lotQuantity);
        Serializable[] manifestedLotGkey = new Serializable[1];
        // Manifests all 100 of that lot in the container. The manifested lot's gkey, not the
        // original one, is what the strip uses.
        manifestedLotGkey[0] = manifestCargoLotInContainer(unitGkey, identifiedLotGkey, lotQuantity);
        // The container is discharged before the strip, so the lot is stripped from a container
        // already off the vessel.
        BizResponse dischResponse = dischargeFromVessel(getDefaultDischargeFcs(getTestUserContextAtYrd1111(), cvGkey, ctrId));
        assertTrueResponseSuccess(dischResponse);
        final LocPosition yardPos = createYardPosition("F09G.1");
        startHibernateAtYard1111();
        CargoLot strippedLot = null;
        try{
            CargoLot cargoLotManifested = CargoLot.hydrate(manifestedLotGkey[0]);
            // Strips the whole 100 with the boolean true. With nothing left in the container, the
            // unit's freight kind is expected to become MTY.
            strippedLot = getCargoMngr().stripCargoLot(yardPos, cargoLotManifested, lotQuantity, true, null);
        } catch (BizViolation inBizViolation) {
            failOnException(inBizViolation.getMessage(), inBizViolation);
        }
        endHibernate();
        startHibernateAtYard1111();

        // Goods are read from the lot returned by the strip in the previous session. CARGO_STRIP
        // is looked up on that goods unit.
        GoodsBase goods = strippedLot.getLotGoods();
        Unit strippedCargoUnit = null;
        if (goods != null) {
            strippedCargoUnit = goods.getGdsUnit();
        }
        assertNotNull(strippedCargoUnit);
        ServicesManager srvcMgr = (ServicesManager) Roastery
                .getBean("servicesManager");
        Event event = (Event) srvcMgr.getMostRecentEvent(EventEnum.CARGO_STRIP,
                strippedCargoUnit);
        assertNotNull("CARGO_STRIP event is not recorded for "
                + strippedCargoUnit, event);
        // validate for the UNIT_STRIP,
        Unit unit = (Unit) HibernateApi.getInstance().load(Unit.class, unitGkey);
        // UNIT_STRIP and the freight kind are checked on the container unit, loaded by gkey in
        // this session.
        event = (Event) srvcMgr.getMostRecentEvent(EventEnum.UNIT_STRIP, unit);
        assertNotNull("UNIT_STRIP event is not recorded for " + unit, event);
        assertEquals("After UNIT STRIP Freightkind is not EMPTY " + unit.getUnitFreightKind(), FreightKindEnum.MTY,
                unit.getUnitFreightKind());
        endHibernate();
        // Further checks of the container unit after stripping are done by
        // validateUnitAfterStripping, which takes the container id and the unit gkey.
        validateUnitAfterStripping(ctrId, unitGkey);
	}

    /**
     * Verify stripping a manifested cargo lot out of its container through the cargo lot strip API with the
     * is-container flag set.
     */
    public void testStripCargoLotIsContainerTrueViaApi() {
        // Same setup as testStripQuantifiedLotIsContainerEmpty. Here the strip goes through the
        // cargoLotStrip business request instead of calling the cargo manager directly.
        String blNbr = ArgoTestUtil.getUniqueId("TBEC", 4);
        String vvId = ArgoTestUtil.getUniqueId("TBVV", 4);
        String ctrId = ArgoTestUtil.getUniqueId("TBIU", 7);
        String lotId = ArgoTestUtil.getUniqueId("CRLT", 7);
        Double lotQuantity = new Double( 100.0 );
        startHibernateAtYard1111();
        CarrierVisit carierVisit =  createTestVesselVisit(vvId, "POPEYE");
        carierVisit.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
        Long cvGkey = carierVisit.getCvGkey();
        endHibernate();

        startHibernateAtYard1111();
        String currentPort =  getFcy111().getFcyRoutingPoint().getPointId();
        carierVisit = (CarrierVisit) CarrierVisit.loadByGkey(cvGkey );

        EquipType eqtyp2200 = (EquipType) EquipType.findEquipType("2200");
        FieldChanges stowChanges = getVesselStowplanFieldChanges(carierVisit, ctrId, "POPEYE", "123456", "HJH", currentPort,
                eqtyp2200);
        endHibernate();
        BizResponse stowResponse = stowPlanContainer(stowChanges);
        assertTrueResponseSuccess(stowResponse);
        Serializable ufvGkey = extractUfvGkeyFromResponse(stowResponse);
        Serializable unitGkey = updateUnitProperties(cvGkey, ufvGkey, UnitCategoryEnum.IMPORT, FreightKindEnum.FCL);
        Serializable identifiedLotGkey = createBlBlItemAndCargoLot(blNbr, cvGkey, unitGkey, lotId, lotQuantity);
        Serializable[] manifestedLotGkey = new Serializable[1];
        // The one-element array is the form cargoLotStrip takes for the lot keys.
        manifestedLotGkey[0] = manifestCargoLotInContainer(unitGkey, identifiedLotGkey, lotQuantity);
        BizResponse dischResponse = dischargeFromVessel(getDefaultDischargeFcs(getTestUserContextAtYrd1111(), cvGkey, ctrId));
        assertTrueResponseSuccess(dischResponse);
        // The strip changes carry the slot string, Boolean.TRUE and the full 100. Only the
        // response success and the unit state afterwards are checked, not events.
        BizResponse response = cargoLotStrip(manifestedLotGkey, getCargoLotStripChanges("F09G.1", Boolean.TRUE, lotQuantity));
        assertTrueResponseSuccess(response);
        validateUnitAfterStripping(ctrId,  unitGkey);
    }

    /**
     * The freight-kind tests expect a unit to be FCL while all stuffed lots come from one BL and
     * LCL once lots from two BLs share it. Here each BL has an identified lot of 1000. 51 is
     * manufactured from each at one yard position and 50 is stuffed, leaving 1 in the yard. Only
     * the first BL is matched to the unit.
     */
    public void testStuffCargoLotVerifyFreightKindMultiBls(){
        String blNbr = ArgoTestUtil.getUniqueId("TBEC", 4);
        String secondBlNbr = ArgoTestUtil.getUniqueId("STBE", 4);
        String ctrId = ArgoTestUtil.getUniqueId("TBIU", 7);
        String lotId = ArgoTestUtil.getUniqueId("CRLT", 7);
        String secondLotId = ArgoTestUtil.getUniqueId("SCRLT", 6);
        // One vessel visit carries both BLs.
        Long cvGkey = createVesselVisitForCargo("POPEYE");
        Serializable firstIdentifiedLotGkey = createBlBlItemAndCargoLotIdentified(blNbr, cvGkey, lotId, 1000.0);
        Serializable secondIdentifiedLotGkey = createBlBlItemAndCargoLotIdentified(secondBlNbr, cvGkey, secondLotId, 1000.0);
        //create unit with freight kind LCL
        Serializable unitGkey = makeUnitForCargo(ctrId, FreightKindEnum.LCL);
        //Update the unit by matching it to BL
        updateUnitFromBl(blNbr, cvGkey, unitGkey);
        LocPosition manufactureYardPos = createYardPosition("DB");
        // Both manufactured lots share the yard position built from "DB".
        Serializable firstManufacturedLotGkey = manufactureCargoLot(manufactureYardPos, firstIdentifiedLotGkey, 51.0);
        Serializable secondManufacturedLotGkey = manufactureCargoLot(manufactureYardPos, secondIdentifiedLotGkey, 51.0);
        stuffCargoLot(unitGkey, firstManufacturedLotGkey, 50.0);
        // After one lot from the matched BL, the LCL unit is expected to read FCL.
        assertUnitFreightKind(unitGkey, FreightKindEnum.FCL);
        //stuff second lot from a different bl
        stuffCargoLot(unitGkey, secondManufacturedLotGkey, 50.0);
        // A second lot from a different BL moves the unit back to LCL.
        assertUnitFreightKind(unitGkey, FreightKindEnum.LCL);
    }

    /**
     * Both identified lots are on the same BL number. The unit is expected to stay FCL after both
     * stuffs, unlike the two-BL test above.
     */
    public void testStuffCargoLotVerifyFreightKindSameBl(){
        String blNbr = ArgoTestUtil.getUniqueId("TBEC", 4);
        String ctrId = ArgoTestUtil.getUniqueId("TBIU", 7);
        String lotId = ArgoTestUtil.getUniqueId("CRLT", 7);
        String secondLotId = ArgoTestUtil.getUniqueId("SCRLT", 6);
        Long cvGkey = createVesselVisitForCargo("POPEYE");
        Serializable firstIdentifiedLotGkey = createBlBlItemAndCargoLotIdentified(blNbr, cvGkey, lotId, 1000.0);
        Serializable secondIdentifiedLotGkey = createBlBlItemAndCargoLotIdentified(blNbr, cvGkey, secondLotId, 1000.0);
        //create unit with freight kind LCL
        Serializable unitGkey = makeUnitForCargo(ctrId, FreightKindEnum.LCL);
        //Update the unit by matching it to BL
        updateUnitFromBl(blNbr, cvGkey, unitGkey);
        LocPosition manufactureYardPos = createYardPosition("DB");
        Serializable firstManufacturedLotGkey = manufactureCargoLot(manufactureYardPos, firstIdentifiedLotGkey, 51.0);
        Serializable secondManufacturedLotGkey = manufactureCargoLot(manufactureYardPos, secondIdentifiedLotGkey, 51.0);
        stuffCargoLot(unitGkey, firstManufacturedLotGkey, 50.0);
        assertUnitFreightKind(unitGkey, FreightKindEnum.FCL);
        //stuff second lot from the same bl
        stuffCargoLot(unitGkey, secondManufacturedLotGkey, 50.0);
        // Still FCL, because every lot in the unit comes from blNbr.
        assertUnitFreightKind(unitGkey, FreightKindEnum.FCL);
    }

    //to stuff multiple lots with multiple bl nbr
    public void testStuffMultipleLotsVerifyFreightKindMultiBls(){
        // Four identified lots all on blNbr are each manufactured at 51 and stuffed at 50, and the
        // unit must read FCL. A fifth lot from a second BL then turns it LCL. This test does not
        // call updateUnitFromBl before stuffing.
        String ctrId = ArgoTestUtil.getUniqueId("TBMU", 7);
        String blNbr = ArgoTestUtil.getUniqueId("TBMC", 4);
        String[] lotIds = {ArgoTestUtil.getUniqueId("FBIU", 7), ArgoTestUtil.getUniqueId("SBIU", 7), ArgoTestUtil.getUniqueId("TBIU", 7), ArgoTestUtil.getUniqueId("FFIU", 7)};
        Long cvGkey = createVesselVisitForCargo("POPEYE");
        //create unit with freight kind LCL
        Serializable unitGkey = makeUnitForCargo(ctrId, FreightKindEnum.LCL);
        // i fills lotGkeys in step with the lotIds loop, and j does the same for manfLotGkeys.
        // Both arrays have lotIds.length = 4 entries.
        int i = 0;
        Serializable lotGkeys[] = new Serializable[lotIds.length];
        for (String lotId : lotIds) {
            lotGkeys[i] = createBlBlItemAndCargoLotIdentified(blNbr, cvGkey, lotId, 1000.0);
            i++;
        }

        Serializable manfLotGkeys[] = new Serializable[lotGkeys.length];
        int j = 0;
        LocPosition manufactureYardPos = createYardPosition("DB");
        for (Serializable lotGk :lotGkeys) {
            // Each source lot gives 51 at the same yard position, so stuffing 50 below leaves 1 of
            // each in the yard.
            manfLotGkeys[j] = manufactureCargoLot(manufactureYardPos,lotGk, 51.0);
            j++;
        }

        //stuff multiple lots with single bl nbr and verify the freight kind fcl
        for (Serializable manfLotGk : manfLotGkeys) {
            stuffCargoLot(unitGkey, manfLotGk, 50.0);
        }
        // After four lots from one BL, the unit must be FCL.
        assertUnitFreightKind(unitGkey, FreightKindEnum.FCL);

        String secondBlNbr = ArgoTestUtil.getUniqueId("STBE", 4);
        String secondLotId = ArgoTestUtil.getUniqueId("SCRLT", 6);
        Serializable secondIdentifiedLotGkey = createBlBlItemAndCargoLotIdentified(secondBlNbr, cvGkey, secondLotId, 1000.0);
        // The second BL's lot is made at the same yard position as the first four.
        Serializable secondManufacturedLotGkey = manufactureCargoLot(manufactureYardPos, secondIdentifiedLotGkey, 51.0);

        //stuff the second bl to verify the freight kind lcl
        stuffCargoLot(unitGkey, secondManufacturedLotGkey, 50.0);
        // A single lot from a second BL is enough to turn the unit LCL.
        assertUnitFreightKind(unitGkey, FreightKindEnum.LCL);
    }

    /**
     * The second BL holds a bulk lot, created without a lot id and manufactured at the full 1000.
     * Stuffing 50 of it after the identified lot still turns the unit LCL.
     */
    public void testStuffCargoLotIdentifiedVsBulkMultiBls(){
        String blNbr = ArgoTestUtil.getUniqueId("TBEC", 4);
        String secondBlNbr = ArgoTestUtil.getUniqueId("STBE", 4);
        String ctrId = ArgoTestUtil.getUniqueId("TBIU", 7);
        String lotId = ArgoTestUtil.getUniqueId("CRLT", 7);
        Long cvGkey = createVesselVisitForCargo("POPEYE");
        Serializable firstIdentifiedLotGkey = createBlBlItemAndCargoLotIdentified(blNbr, cvGkey, lotId, 1000.0);
        // Bulk lot helper taking a quantity; the overload in the next test takes none.
        Serializable secondBulkLotGkey = createBlBlItemAndCargoLotBulk(secondBlNbr, cvGkey, 1000.0);
        //create unit with freight kind LCL
        Serializable unitGkey = makeUnitForCargo(ctrId, FreightKindEnum.LCL);
        //Update the unit by matching it to BL
        updateUnitFromBl(blNbr, cvGkey, unitGkey);
        LocPosition manufactureYardPos = createYardPosition("DB");
        Serializable firstIdentifiedMnfGkey = manufactureCargoLot(manufactureYardPos, firstIdentifiedLotGkey, 51.0);
        Serializable bulkLotMnfGkey = manufactureCargoLot(manufactureYardPos, secondBulkLotGkey, 1000.0);
        stuffCargoLot(unitGkey, firstIdentifiedMnfGkey, 50.0);
        assertUnitFreightKind(unitGkey, FreightKindEnum.FCL);
        stuffCargoLot(unitGkey, bulkLotMnfGkey, 50.0);
        assertUnitFreightKind(unitGkey, FreightKindEnum.LCL);
    }

    /**
     * Both BLs hold bulk lots, created without an explicit quantity and each manufactured at 1000.
     * The first stuff makes the unit FCL, and the second, from the other BL, makes it LCL.
     */
    public void testStuffCargoLotBulkVerifyFreightKindMultiBls(){
        String blNbr = ArgoTestUtil.getUniqueId("TBEC", 4);
        String secondBlNbr = ArgoTestUtil.getUniqueId("STBE", 4);
        String ctrId = ArgoTestUtil.getUniqueId("TBIU", 7);
        Long cvGkey = createVesselVisitForCargo("POPEYE");
        Serializable firstBulkLotGkey = createBlBlItemAndCargoLotBulk(blNbr, cvGkey);
        Serializable secondBulkLotGkey = createBlBlItemAndCargoLotBulk(secondBlNbr, cvGkey);
        //create unit with freight kind LCL
        Serializable unitGkey = makeUnitForCargo(ctrId, FreightKindEnum.LCL);
        //Update the unit by matching it to BL
        updateUnitFromBl(blNbr, cvGkey, unitGkey);
        LocPosition manufactureYardPos = createYardPosition("DB");
        // 1000 is manufactured from each bulk lot, of which only 50 is stuffed.
        Serializable firstBlkMnfGkey = manufactureCargoLot(manufactureYardPos, firstBulkLotGkey, 1000.0);
        Serializable secBlkLotMnfGkey = manufactureCargoLot(manufactureYardPos, secondBulkLotGkey, 1000.0);
        stuffCargoLot(unitGkey, firstBlkMnfGkey, 50.0);
        assertUnitFreightKind(unitGkey, FreightKindEnum.FCL);
        stuffCargoLot(unitGkey, secBlkLotMnfGkey, 50.0);
        assertUnitFreightKind(unitGkey, FreightKindEnum.LCL);
    }

    public void testStuffCargoLotIdentifiedVsQuantifiedMultiBls(){
        String blNbr = ArgoTestUtil.getUniqueId("TBEC", 4);
        String secondBlNbr = ArgoTestUtil.getUniqueId("STBE", 4);
        String ctrId = ArgoTestUtil.getUniqueId("TBIU", 7);
        String lotId = ArgoTestUtil.getUniqueId("CRLT", 7);

        // MATCH_BL_UNIT_CARRIER_VISIT is set to FALSE in its own session, before the visit and BLs
        // of this test are created.
        startHibernateAtYard1111();
        getSetting(CargoConfig.MATCH_BL_UNIT_CARRIER_VISIT);
        setSetting(CargoConfig.MATCH_BL_UNIT_CARRIER_VISIT, Boolean.FALSE);
        endHibernate();

        Long cvGkey = createVesselVisitForCargo("POPEYE");
        Serializable firstIdentifiedLotGkey = createBlBlItemAndCargoLotIdentified(blNbr, cvGkey, lotId, 1000.0);
        // The second BL carries a quantified lot instead of an identified one, also of 1000.
        Serializable secQuantifiedLotGkey = createBlBlItemAndCargoLotQuantified(secondBlNbr, cvGkey, 1000.0);
        //create unit with freight kind LCL
        Serializable unitGkey = makeUnitForCargo(ctrId, FreightKindEnum.LCL);
        //Update the unit by matching it to BL
        updateUnitFromBl(blNbr, cvGkey, unitGkey);
        LocPosition manufactureYardPos = createYardPosition("DB");
        Serializable firstIdentifiedMnfGkey = manufactureCargoLot(manufactureYardPos, firstIdentifiedLotGkey, 51.0);
        // All 1000 of the quantified lot is manufactured, of which 50 is stuffed below.
        Serializable quantifiedLotMnfGkey = manufactureCargoLot(manufactureYardPos, secQuantifiedLotGkey, 1000.0);
        stuffCargoLot(unitGkey, firstIdentifiedMnfGkey, 50.0);
        assertUnitFreightKind(unitGkey, FreightKindEnum.FCL);
        stuffCargoLot(unitGkey, quantifiedLotMnfGkey, 50.0);
        // An identified lot and a quantified lot from different BLs give LCL, the same as two
        // identified lots.
        assertUnitFreightKind(unitGkey, FreightKindEnum.LCL);
    }

    /**
     * Turns an LCL unit FCL and back to LCL with lots from two BLs, then clears both BLs from
     * units and deletes only blNbr. The unit is expected to stay LCL with secondBlNbr still in
     * place.
     */
    public void testStuffLotsFrmDiffBlsAndDeleteOneVerifyFK(){
        String blNbr = ArgoTestUtil.getUniqueId("TBEC", 4);
        String secondBlNbr = ArgoTestUtil.getUniqueId("STBE", 4);
        String ctrId = ArgoTestUtil.getUniqueId("TBIU", 7);
        String lotId = ArgoTestUtil.getUniqueId("CRLT", 7);
        String secondLotId = ArgoTestUtil.getUniqueId("SCRLT", 6);
        Long cvGkey = createVesselVisitForCargo("POPEYE");
        Serializable firstIdentifiedLotGkey = createBlBlItemAndCargoLotIdentified(blNbr, cvGkey, lotId, 1000.0);
        Serializable secondIdentifiedLotGkey = createBlBlItemAndCargoLotIdentified(secondBlNbr, cvGkey, secondLotId, 1000.0);
        //create unit with freight kind LCL
        Serializable unitGkey = makeUnitForCargo(ctrId, FreightKindEnum.LCL);
        //Update the unit by matching it to BL
        updateUnitFromBl(blNbr, cvGkey, unitGkey);
        LocPosition manufactureYardPos = createYardPosition("DB");
        Serializable firstManufacturedLotGkey = manufactureCargoLot(manufactureYardPos, firstIdentifiedLotGkey, 51.0);
        Serializable secondManufacturedLotGkey = manufactureCargoLot(manufactureYardPos, secondIdentifiedLotGkey, 51.0);
        stuffCargoLot(unitGkey, firstManufacturedLotGkey, 50.0);
        assertUnitFreightKind(unitGkey, FreightKindEnum.FCL);
        //stuff second lot from a different bl
        stuffCargoLot(unitGkey, secondManufacturedLotGkey, 50.0);
        assertUnitFreightKind(unitGkey, FreightKindEnum.LCL);

        startHibernateAtYard1111();
        // Each BL is found by number and visit and cleared from units in its own session, before
        // any deleteBl call. The null checks guard the call after assertNotNull has passed.
        BillOfLading bl = findBillOfLading(secondBlNbr, cvGkey);
        assertNotNull(bl);
        if (bl != null && bl.getBlGkey() != null){
            clearBLforUnits(bl.getBlGkey());
        }
        endHibernate();

        startHibernateAtYard1111();
        bl = findBillOfLading(blNbr, cvGkey);
        assertNotNull(bl);
        if (bl != null && bl.getBlGkey() != null){
            clearBLforUnits(bl.getBlGkey());
        }
        endHibernate();

        // deleteBl runs outside the sessions opened here, for the first BL only.
        deleteBl(blNbr, cvGkey);
        assertUnitFreightKind(unitGkey, FreightKindEnum.LCL);
    }

    /**
     * Four BLs, each with one lot stuffed by createBlBlItemCargoLotAndStuffIntoUnit, turn the unit
     * FCL after the first and LCL after all four. BLs 1 to 3 are then cleared in separate sessions
     * and deleted one by one. With only blNbr4 left, the unit is expected back at FCL.
     */
    public void testStuffLotsFrmMultiBlsAndDeleteOneByOneVerifyFK(){
        String ctrId = ArgoTestUtil.getUniqueId("BBMU", 7);
        String blNbr1 = ArgoTestUtil.getUniqueId("1BMC", 4);
        String blNbr2 = ArgoTestUtil.getUniqueId("2BMC", 4);
        String blNbr3 = ArgoTestUtil.getUniqueId("3BMC", 4);
        String blNbr4 = ArgoTestUtil.getUniqueId("4BMC", 4);

        Long cvGkey = createVesselVisitForCargo("POPEYE");
        //create unit with freight kind LCL
        Serializable unitGkey = makeUnitForCargo(ctrId, FreightKindEnum.LCL);

        // The unit is made before MATCH_BL_UNIT_CARRIER_VISIT is set to FALSE, and all four BLs
        // are created after.
        startHibernateAtYard1111();
        getSetting(CargoConfig.MATCH_BL_UNIT_CARRIER_VISIT);
        setSetting(CargoConfig.MATCH_BL_UNIT_CARRIER_VISIT, Boolean.FALSE);
        endHibernate();

        createBlBlItemCargoLotAndStuffIntoUnit(unitGkey, blNbr1, cvGkey, 1);
        assertUnitFreightKind(unitGkey, FreightKindEnum.FCL);
        createBlBlItemCargoLotAndStuffIntoUnit(unitGkey, blNbr2, cvGkey, 1);
        createBlBlItemCargoLotAndStuffIntoUnit(unitGkey, blNbr3, cvGkey, 1);
        createBlBlItemCargoLotAndStuffIntoUnit(unitGkey, blNbr4, cvGkey, 1);
        // Lots from four different BLs make the unit LCL.
        assertUnitFreightKind(unitGkey, FreightKindEnum.LCL);

        //Delete bls one by one and check unit freight kind afterwards.
        startHibernateAtYard1111();
        BillOfLading bl = findBillOfLading(blNbr1, cvGkey);
        assertNotNull(bl);
        if (bl != null && bl.getBlGkey() != null){
            clearBLforUnits(bl.getBlGkey());
        }
        endHibernate();

        startHibernateAtYard1111();
        bl = findBillOfLading(blNbr2, cvGkey);
        assertNotNull(bl);
        if (bl != null && bl.getBlGkey() != null){
            clearBLforUnits(bl.getBlGkey());
        }
        endHibernate();

        startHibernateAtYard1111();
        bl = findBillOfLading(blNbr3, cvGkey);
        assertNotNull(bl);
        if (bl != null && bl.getBlGkey() != null){
            clearBLforUnits(bl.getBlGkey());
        }
        endHibernate();
        // Deletions come only after all three clears, in BL order 1, 2, 3.
        deleteBl(blNbr1, cvGkey);
        deleteBl(blNbr2, cvGkey);
        deleteBl(blNbr3, cvGkey);
        // One remaining BL in the unit means FCL again.
        assertUnitFreightKind(unitGkey, FreightKindEnum.FCL);
    }

    /**
     * Same setup as the one-by-one test. Here the first three BLs are removed with a single
     * deleteBls call, without clearBLforUnits first, and the unit is again expected at FCL.
     */
    public void testStuffLotsFrmMultiBlsAndMultiDeleteVerifyFK(){
        String ctrId = ArgoTestUtil.getUniqueId("BBMU", 7);
        String blNbr1 = ArgoTestUtil.getUniqueId("1BMC", 4);
        String blNbr2 = ArgoTestUtil.getUniqueId("2BMC", 4);
        String blNbr3 = ArgoTestUtil.getUniqueId("3BMC", 4);
        String blNbr4 = ArgoTestUtil.getUniqueId("4BMC", 4);

        Long cvGkey = createVesselVisitForCargo("POPEYE");
        //create unit with freight kind LCL
        Serializable unitGkey = makeUnitForCargo(ctrId, FreightKindEnum.LCL);

        startHibernateAtYard1111();
        getSetting(CargoConfig.MATCH_BL_UNIT_CARRIER_VISIT);
        setSetting(CargoConfig.MATCH_BL_UNIT_CARRIER_VISIT, Boolean.FALSE);
        endHibernate();

        createBlBlItemCargoLotAndStuffIntoUnit(unitGkey, blNbr1, cvGkey, 1);
        assertUnitFreightKind(unitGkey, FreightKindEnum.FCL);
        createBlBlItemCargoLotAndStuffIntoUnit(unitGkey, blNbr2, cvGkey, 1);
        createBlBlItemCargoLotAndStuffIntoUnit(unitGkey, blNbr3, cvGkey, 1);
        createBlBlItemCargoLotAndStuffIntoUnit(unitGkey, blNbr4, cvGkey, 1);
        assertUnitFreightKind(unitGkey, FreightKindEnum.LCL);

        //Delete several bls at once and check unit freight kind.
        deleteBls(cvGkey, blNbr1, blNbr2, blNbr3);
        // With only blNbr4 left, the unit must read FCL.
        assertUnitFreightKind(unitGkey, FreightKindEnum.FCL);
    }

    /**
     * Manifests 50 of an identified lot on a vessel slot and discharges 46 of it to a yard
     * position. The resulting yard lot and its goods unit's active facility visit must report the
     * same position.
     */
    public void testUnloadCargoVerifyLotPositionAndUnitPositionSame(){
        String blNbr = ArgoTestUtil.getUniqueId("TBEC", 4);
        String lotId = ArgoTestUtil.getUniqueId("CRLT", 7);
        String vesselId = ArgoTestUtil.getUniqueId("SC", 6);
        // The vessel id generated here is used to create the visit and, below, to name the vessel
        // the lot is manifested on.
        Long cvGkey = createVesselVisitForCargo(vesselId, "POPEYE");
        Serializable identifiedLotGkey = createBlBlItemAndCargoLotIdentified(blNbr, cvGkey, lotId, 1000.0);
        Serializable mnftVslLotGkey = manifestCargoLotOnVessel(vesselId, "V221G.2", identifiedLotGkey, 50.0);
        LocPosition yardPosition = createYardPosition("DB96");
        // Discharges 46 of the 50 manifested to DB96. The returned gkey is the yard lot checked
        // below.
        Serializable mnftYrdLotGkey = dischargeCargoLot(yardPosition, mnftVslLotGkey, 46.0);

        startHibernateAtYard1111();
        CargoLot yardLot = CargoLot.hydrate(mnftYrdLotGkey);
        LocPosition lotPosition = yardLot.getLotPosition();

        // The goods unit is reached from the yard lot's goods. It must exist and have an active
        // facility visit.
        Unit lotUnit = yardLot.getLotGoods().getGdsUnit();
        assertNotNull(lotUnit);

        UnitFacilityVisit lotUfv = lotUnit.getUnitActiveUfvNowActive();
        assertNotNull(lotUfv);

        LocPosition lotUnitPosition = lotUfv.getUfvLastKnownPosition();
        // Compares the lot's position with the facility visit's last known position using
        // LocPosition.equals.
        assertEquals(lotPosition, lotUnitPosition);
        endHibernate();
    }

    /**
     * Eighteen lots of 51, nine from each of two quantified BL lots, are stuffed in one
     * stuffCargoLots call into an MTY unit matched to the first BL. The unit must end LCL. Each
     * source lot gives 9 × 51 = 459 of its 1000.
     */
    public void testStuffCargoLotQuantifiedVsMultiBls(){
        String blNbr = ArgoTestUtil.getUniqueId("TBEC", 4);
        String secondBlNbr = ArgoTestUtil.getUniqueId("STBE", 4);
        String ctrId = ArgoTestUtil.getUniqueId("TBIU", 7);
        String db = "DB";

        Long cvGkey = createVesselVisitForCargo("POPEYE");
        Serializable firstQuantifiedLotGkey = createBlBlItemAndCargoLotQuantified(blNbr, cvGkey, 1000.0);
        Serializable secQuantifiedLotGkey = createBlBlItemAndCargoLotQuantified(secondBlNbr, cvGkey, 1000.0);
        //create unit with freight kind MTY
        Serializable unitGkey = makeUnitForCargo(ctrId, FreightKindEnum.MTY);
        //Update the unit by matching it to BL
        updateUnitFromBl(blNbr, cvGkey, unitGkey);
        LocPosition manufactureYardPos;
        List<Serializable> mnfLotGkeys = new ArrayList<Serializable>();
        // i starts at 90 and grows by 2 each pass, giving slots DB90, DB92, DB94, DB96 and DB98.
        int i = 90;
        for (int j = 1; j < 10; j++){
            // On the sixth pass i reaches 100, so the prefix switches to DC and i returns to 90,
            // giving DC90 to DC96 for the last four passes.
            if (i == 100){
                db = "DC";
                i = 90;
            }

            manufactureYardPos = createYardPosition(db + i);
            // Each slot receives one lot from each BL, so the list grows by 2 per pass to 18
            // entries.
            mnfLotGkeys.add(manufactureCargoLot(manufactureYardPos, firstQuantifiedLotGkey, 51.0));
            mnfLotGkeys.add(manufactureCargoLot(manufactureYardPos, secQuantifiedLotGkey, 51.0));
            i = i + 2;
        }

        // The list becomes an array for the batch stuff. The freight kind check that follows goes
        // by container id rather than unit gkey.
        stuffCargoLots(unitGkey, mnfLotGkeys.toArray(new Serializable[mnfLotGkeys.size()]));
        //freight kind should be LCL
        assertUnitFreightKind(ctrId, FreightKindEnum.LCL);
    }

    /**
     * Lots 1 and 3 share BL blOne, and lot 2 is on blTwo. Each is manufactured at 51 at its own
     * slot (DB90, DB92, DB94) and stuffed at 50. The unit goes FCL, then LCL, and stays LCL.
     */
    public void testPartialStuffLotsFrmDiffBlsVerifyFK(){
        String blOne = ArgoTestUtil.getUniqueId("TBEC", 4);
        String blTwo = ArgoTestUtil.getUniqueId("STBE", 4);
        String ctrId = ArgoTestUtil.getUniqueId("TBIU", 7);
        String blOneLotId1 = ArgoTestUtil.getUniqueId("CRLT", 7);
        String blOneLotId2 = ArgoTestUtil.getUniqueId("CRL2", 7);
        String secondLotId = ArgoTestUtil.getUniqueId("SCRLT", 6);
        Long cvGkey = createVesselVisitForCargo("POPEYE");
        Serializable identifiedLotGkey1 = createBlBlItemAndCargoLotIdentified(blOne, cvGkey, blOneLotId1, 1000.0);
        Serializable identifiedLotGkey2 = createBlBlItemAndCargoLotIdentified(blTwo, cvGkey, secondLotId, 1000.0);
        Serializable identifiedLotGkey3 = createBlBlItemAndCargoLotIdentified(blOne, cvGkey, blOneLotId2, 1000.0);
        //create unit with freight kind LCL
        Serializable unitGkey = makeUnitForCargo(ctrId, FreightKindEnum.LCL);
        //Update the unit by matching it to BL
        updateUnitFromBl(blOne, cvGkey, unitGkey);
        // Each source lot gives 51 at its own slot, so every stuff below takes 50 and leaves 1 in
        // the yard.
        Serializable mnfLotGkey1 = manufactureCargoLot(createYardPosition("DB90"), identifiedLotGkey1, 51.0);
        Serializable mnfLotGkey2 = manufactureCargoLot(createYardPosition("DB92"), identifiedLotGkey2, 51.0);
        Serializable mnfLotGkey3 = manufactureCargoLot(createYardPosition("DB94"), identifiedLotGkey3, 51.0);

        //stuffing only 50 from quantity 51
        stuffCargoLot(unitGkey, mnfLotGkey1, 50.0);
        //Since there is only a partial amount is stuffed freight kind will be FCL

        assertUnitFreightKind(unitGkey, FreightKindEnum.FCL);
        // Lot 2 from blTwo is what turns the unit LCL.
        stuffCargoLot(unitGkey, mnfLotGkey2, 50.0);
        //2 lots from different bls are stuffed so freight kind is LCL
        assertUnitFreightKind(unitGkey, FreightKindEnum.LCL);
        //stuffing partial amount from cargo lot to make sure freight kind is still LCL
        stuffCargoLot(unitGkey, mnfLotGkey3, 50.0);
        // Lot 3 is from blOne, already in the unit, and the unit must remain LCL.
        assertUnitFreightKind(unitGkey, FreightKindEnum.LCL);
    }

    /**
     * Three quantified lots on three BLs, 50 stuffed from each, give a unit cargo quantity of 150.
     * Each BL is cleared from units and deleted in turn, and the unit quantity must fall with each
     * deletion: 100, 50, then 0.0.
     */
    public void testDeleteBlShouldUpdateUnitCargoQuantity(){
        String bl1 = ArgoTestUtil.getUniqueId("ONE", 4);
        String bl2 = ArgoTestUtil.getUniqueId("TWO", 4);
        String bl3 = ArgoTestUtil.getUniqueId("TRE", 4);
        String ctrId = ArgoTestUtil.getUniqueId("TBIU", 7);
        // Quantity stuffed from each of the three 51 lots. The expected totals are multiples of
        // it: 150, 100, 50.
        Double mnfQty = 50.0;

        Long cvGkey = createVesselVisitForCargo("POPEYE");
        Serializable unitGkey = makeUnitForCargo(ctrId, FreightKindEnum.LCL);

        Serializable lotGkey1 = createBlBlItemAndCargoLotQuantified(bl1, cvGkey, 1000.0);
        Serializable lotGkey2 = createBlBlItemAndCargoLotQuantified(bl2, cvGkey, 1000.0);
        Serializable lotGkey3 = createBlBlItemAndCargoLotQuantified(bl3, cvGkey, 1000.0);
        updateUnitFromBl(bl1, cvGkey, unitGkey);

        Serializable mnfLotGkey1 = manufactureCargoLot(createYardPosition("DB90"), lotGkey1, 51.0);
        Serializable mnfLotGkey2 = manufactureCargoLot(createYardPosition("DB92"), lotGkey2, 51.0);
        Serializable mnfLotGkey3 = manufactureCargoLot(createYardPosition("DB94"), lotGkey3, 51.0);

        stuffCargoLot(unitGkey, mnfLotGkey1, mnfQty);
        stuffCargoLot(unitGkey, mnfLotGkey2, mnfQty);
        stuffCargoLot(unitGkey, mnfLotGkey3, mnfQty);
        // 3 × 50 = 150 before any BL is removed.
        assertUnitCargoQuantity(unitGkey, mnfQty * 3);

        startHibernateAtYard1111();
        BillOfLading bl11 = findBillOfLading(bl1, cvGkey);
        assertNotNull(bl11);
        clearBLforUnits(bl11.getBlGkey());
        endHibernate();

        startHibernateAtYard1111();
        BillOfLading bl21 = findBillOfLading(bl2, cvGkey);
        assertNotNull(bl21);
        clearBLforUnits(bl21.getBlGkey());
        endHibernate();

        startHibernateAtYard1111();
        BillOfLading bl31 = findBillOfLading(bl3, cvGkey);
        assertNotNull(bl31);
        clearBLforUnits(bl31.getBlGkey());
        endHibernate();

        //Deleted only one Bl so unit cargo qty will be double
        deleteBl(bl1, cvGkey);
        // bl1's 50 is gone: 150 - 50 = 100.
        assertUnitCargoQuantity(unitGkey, mnfQty * 2);

        //delete second Bl
        deleteBl(bl2, cvGkey);
        // After bl2 is deleted, 100 - 50 = 50.
        assertUnitCargoQuantity(unitGkey, mnfQty);

        // bl3 is cleared again just before its own deletion.
        startHibernateAtYard1111();
        bl31 = findBillOfLading(bl3, cvGkey);
        assertNotNull(bl31);
        clearBLforUnits(bl31.getBlGkey());
        endHibernate();
        //delete last Bl
        deleteBl(bl3, cvGkey);
        // All three BLs are deleted and the unit cargo quantity must be 0.0.
        assertUnitCargoQuantity(unitGkey, 0.0);

    }

    /**
     * Same layout with identified lots. The unit cargo quantity read after the three stuffs is the
     * expected value for every later check, instead of a computed 150.
     */
    public void testUpdateUnitCargoQuantityForCargoLotIdentified() {
        String bl1 = ArgoTestUtil.getUniqueId("ONE", 4);
        String bl2 = ArgoTestUtil.getUniqueId("TWO", 4);
        String bl3 = ArgoTestUtil.getUniqueId("TRE", 4);
        String ctrId = ArgoTestUtil.getUniqueId("TBIU", 7);
        Double mnfQty = 50.0;
        String bl1Lot1 = ArgoTestUtil.getUniqueId("CRLT", 7);
        String bl2Lot2 = ArgoTestUtil.getUniqueId("CRL2", 7);
        String bl3Lot3 = ArgoTestUtil.getUniqueId("SCRLT", 6);

        Long cvGkey = createVesselVisitForCargo("POPEYE");
        Serializable unitGkey = makeUnitForCargo(ctrId, FreightKindEnum.LCL);

        Serializable lotGkey1 = createBlBlItemAndCargoLotIdentified(bl1, cvGkey, bl1Lot1, 1000.0);
        Serializable lotGkey2 = createBlBlItemAndCargoLotIdentified(bl2, cvGkey, bl2Lot2, 1000.0);
        Serializable lotGkey3 = createBlBlItemAndCargoLotIdentified(bl3, cvGkey, bl3Lot3, 1000.0);
        updateUnitFromBl(bl1, cvGkey, unitGkey);
        Serializable mnfLotGkey1 = manufactureCargoLot(createYardPosition("DB90"), lotGkey1, 51.0);
        Serializable mnfLotGkey2 = manufactureCargoLot(createYardPosition("DB92"), lotGkey2, 51.0);
        Serializable mnfLotGkey3 = manufactureCargoLot(createYardPosition("DB94"), lotGkey3, 51.0);

        stuffCargoLot(unitGkey, mnfLotGkey1, mnfQty);
        stuffCargoLot(unitGkey, mnfLotGkey2, mnfQty);
        stuffCargoLot(unitGkey, mnfLotGkey3, mnfQty);

        startHibernateAtYard1111();
        Unit unit = Unit.hydrate(unitGkey);
        // Read inside the session and kept after it closes. The first assertUnitCargoQuantity call
        // then checks the helper against the entity's own value.
        final Double unitCargoQty = unit.getUnitCargoQuantity();
        endHibernate();
        assertUnitCargoQuantity(unitGkey, unitCargoQty);

        startHibernateAtYard1111();
        BillOfLading bl11 = findBillOfLading(bl1, cvGkey);
        assertNotNull(bl11);
        clearBLforUnits(bl11.getBlGkey());
        endHibernate();
        // Deletes bl1 after clearing only bl1.
        deleteBl(bl1, cvGkey);
        //For identified lots the unit cargo qty is not reset when a bl is deleted.
        assertUnitCargoQuantity(unitGkey, unitCargoQty);

        startHibernateAtYard1111();
        BillOfLading bl21 = findBillOfLading(bl2, cvGkey);
        assertNotNull(bl21);
        clearBLforUnits(bl21.getBlGkey());
        endHibernate();
        startHibernateAtYard1111();
        BillOfLading bl31 = findBillOfLading(bl3, cvGkey);
        assertNotNull(bl31);
        clearBLforUnits(bl31.getBlGkey());
        endHibernate();
        // bl2 and bl3 were both cleared before this deletion.
        deleteBl(bl2, cvGkey);
        assertUnitCargoQuantity(unitGkey, unitCargoQty);
        //unit cargo qty stays unchanged after all bls are deleted
        deleteBl(bl3, cvGkey);
        assertUnitCargoQuantity(unitGkey, unitCargoQty);
    }

    /**
     * Manufactures 51 from a quantified BL's default lot. resolveUfvFromMnfLotGkey turns that
     * lot's gkey into the facility visit gkey the request targets. A line operator change sent to
     * it through updateLineOperator must succeed.
     */
    public void testUpdateLineOperatorOfBreakBulkUnitViaUpdateLineOperator(){
      String blNbr = ArgoTestUtil.getUniqueId("ONE", 4);
      Long cvGkey = createVesselVisitForCargo("POPEYE");

      Serializable defaultLotGkey = createBlBlItemAndCargoLotQuantified(blNbr, cvGkey, 1000.0);
      final Serializable mnfLotGkey = manufactureCargoLot(createYardPosition("DB90"), defaultLotGkey, 51.0);

        startHibernateAtYard1111();
        // getTestLineOp1 supplies the operator. Only its gkey leaves the session, as the value of
        // UFV_LINE_OPERATOR.
        ScopedBizUnit popeye = getTestLineOp1();
        assertNotNull(popeye);
        final Serializable popeyeGkey = popeye.getBzuGkey();
        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(UnitField.UFV_LINE_OPERATOR, popeyeGkey);
        endHibernate();

        final BizResponse response = updateLineOperator(changes, new Serializable[]{resolveUfvFromMnfLotGkey(mnfLotGkey)});
        assertTrueResponseSuccess(response);
    }

    /**
     * Same line operator change and same lot setup, but sent through updateDetails instead of
     * updateLineOperator.
     */
    public void testUpdateLineOperatorOfBreakBulkUnitViaShowUnitDetails(){
        String blNbr = ArgoTestUtil.getUniqueId("ONE", 4);
        Long cvGkey = createVesselVisitForCargo("POPEYE");

        Serializable defaultLotGkey = createBlBlItemAndCargoLotQuantified(blNbr, cvGkey, 1000.0);
        final Serializable mnfLotGkey = manufactureCargoLot(createYardPosition("DB90"), defaultLotGkey, 51.0);

        startHibernateAtYard1111();
        ScopedBizUnit popeye = getTestLineOp1();
        assertNotNull(popeye);
        final Serializable popeyeGkey = popeye.getBzuGkey();
        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(UnitField.UFV_LINE_OPERATOR, popeyeGkey);
        endHibernate();

        final BizResponse response = updateDetails(new Serializable[]{resolveUfvFromMnfLotGkey(mnfLotGkey)}, changes);
        assertTrueResponseSuccess(response);
    }

    /**
     * Two 500 lots are manufactured from one quantified BL lot of 1000, so the source is fully
     * used. Each is stuffed whole through mobileStuffCargoLot into the same LCL unit. Each
     * response's success message must name the lot just stuffed, together with the container id.
     */
    public void testSameLotIdIsDisplayedWhenMultipleLotsStuffed() {

        String blNbr = ArgoTestUtil.getUniqueId("WMSU", 4);
        String ctrId = ArgoTestUtil.getUniqueId("TBIU", 7);
        Double qtyMoved = 500d;

        Long cvGkey = createVesselVisitForCargo("POPEYE");
        Serializable firstQuantifiedLotGkey = createBlBlItemAndCargoLotQuantified(blNbr, cvGkey, 1000.0);
        Serializable unitGkey = makeUnitForCargo(ctrId, FreightKindEnum.LCL);
        updateUnitFromBl(blNbr, cvGkey, unitGkey);
        Serializable manfGkey1 = manufactureCargoLot(createYardPosition("DB90"), firstQuantifiedLotGkey, 500.0);
        Serializable manfGkey2 = manufactureCargoLot(createYardPosition("DC90"), firstQuantifiedLotGkey, 500.0);

        // Lot ids are read by gkey before stuffing, because the success messages are checked
        // against them.
        String firstLotId, secondLotId;
        startHibernateAtYard1111();
        CargoLot lot = CargoLot.hydrate(manfGkey1);
        firstLotId = lot.getLotId();
        lot = CargoLot.hydrate(manfGkey2);
        secondLotId = lot.getLotId();
        endHibernate();

        // Field changes for the mobile stuff: lot, unit and the full 500.
        FieldChanges stuffChanges = getStuffChanges(manfGkey1, unitGkey, qtyMoved);
        BizResponse response = mobileStuffCargoLot(stuffChanges, unitGkey);
        assertTrueResponseSuccess(response);

        // The first response must mention firstLotId and ctrId.
        validateSuccessMessage(getTestUserContextAtYrd1111(), response, firstLotId, ctrId);


        //stuff second lot
        stuffChanges = getStuffChanges(manfGkey2, unitGkey, qtyMoved);
        response = mobileStuffCargoLot(stuffChanges, unitGkey);
        assertTrueResponseSuccess(response);

        // The second response must mention secondLotId, not the id of the first stuffed lot.
        validateSuccessMessage(getTestUserContextAtYrd1111(), response, secondLotId, ctrId);
    }

    //stuff multiple lots from same bl
    public void testLotIdShouldChangeWhenMultipleLotsStuffedToMtyUnit() {

        // Same flow as the previous test but with an MTY unit. The unit's gkey is looked up again
        // between the two stuffs.
        String blNbr = ArgoTestUtil.getUniqueId("WMSU", 4);
        String ctrId = ArgoTestUtil.getUniqueId("TBIU", 7);
        Double qtyMoved = 500d;
        Long cvGkey = createVesselVisitForCargo("POPEYE");
        Serializable firstQuantifiedLotGkey = createBlBlItemAndCargoLotQuantified(blNbr, cvGkey, 1000.0);
        Serializable unitGkey = makeUnitForCargo(ctrId, FreightKindEnum.MTY);
        updateUnitFromBl(blNbr, cvGkey, unitGkey);
        Serializable manfGkey1 = manufactureCargoLot(createYardPosition("DB90"), firstQuantifiedLotGkey, 500.0);
        Serializable manfGkey2 = manufactureCargoLot(createYardPosition("DC90"), firstQuantifiedLotGkey, 500.0);

        String firstLotId, secondLotId;
        startHibernateAtYard1111();
        CargoLot lot = CargoLot.hydrate(manfGkey1);
        firstLotId = lot.getLotId();
        lot = CargoLot.hydrate(manfGkey2);
        secondLotId = lot.getLotId();
        endHibernate();

        FieldChanges stuffChanges = getStuffChanges(manfGkey1, unitGkey, qtyMoved);
        BizResponse response = mobileStuffCargoLot(stuffChanges, unitGkey);
        assertTrueResponseSuccess(response);
        validateSuccessMessage(getTestUserContextAtYrd1111(), response, firstLotId, ctrId);

        startHibernateAtYard1111();
        // The active unit for the container is looked up again after the first stuff. Its gkey
        // replaces the one from makeUnitForCargo, so the second stuff targets whichever unit is
        // active for the container at that point.
        Unit unit = getFndr().findActiveUnit(getCpx11(), Container.findContainer(ctrId));
        assertNotNull(unit);
        unitGkey = unit.getUnitGkey();
        endHibernate();

        //stuff second lot
        stuffChanges = getStuffChanges(manfGkey2, unitGkey, qtyMoved);
        // The second stuff must succeed and report secondLotId with ctrId.
        response = mobileStuffCargoLot(stuffChanges, unitGkey);
        assertTrueResponseSuccess(response);
        validateSuccessMessage(getTestUserContextAtYrd1111(), response, secondLotId, ctrId);
    }

    //find vessel load lots of a bl with a different vessel visit
    public void testVesselLoadLotsWithDiffVesselVisit(){
        // The BL is created on cvGkey, while the request names the other visit by vesselId.
        // mobileFindVesselLoadLots must therefore fail with BL_NOT_ASSOCIATED_TO_VESSEL_VISIT.
        String blNbr = ArgoTestUtil.getUniqueId("WMSU", 4);
        String ctrId = ArgoTestUtil.getUniqueId("TBIU", 7);
        String vesselId = ArgoTestUtil.getUniqueId("CVSU", 4);
        Long cvGkey = createVesselVisitForCargo("POPEYE");
        // Second visit, used only as the mismatched visit in the request.
        createVesselVisitForCargo(vesselId, "POPEYE");
        Serializable firstQuantifiedLotGkey = createBlBlItemAndCargoLotQuantified(blNbr, cvGkey, 1000.0);
        Serializable unitGkey = makeUnitForCargo(ctrId, FreightKindEnum.MTY);
        updateUnitFromBl(blNbr, cvGkey, unitGkey);
        // Both manufactured lots place the BL's cargo in the yard before the lookup.
        manufactureCargoLot(createYardPosition("DB90"), firstQuantifiedLotGkey, 500.0);
        manufactureCargoLot(createYardPosition("DC90"), firstQuantifiedLotGkey, 500.0);

        FieldChanges changes = new FieldChanges();
        // The request runs under the test user context. A bare CrudOperation carries only the
        // field changes set below.
        BizRequest req = new BizRequest(getTestUserContextAtYrd1111());
        CrudOperation crud = new CrudOperation();
        crud.setFieldChanges(changes);

        // The lookup fields are the BL number and a vessel visit reference, here the vessel id of
        // the visit that does not hold the BL.
        changes.setFieldChange(CargoMobileGuiMetafield.MC_BL_NBR, blNbr);
        //set different vessel visit
        changes.setFieldChange(CargoMobileGuiMetafield.MC_VESSEL_VISIT_REF, vesselId);
        req.addCrudOperation(crud);
        //Execute find vessel load lot voc.
        BizResponse response = CrudDelegate.executeBizRequest(req, "mobileFindVesselLoadLots");
        //should fail and message is bl not associated to vessel visit
        assertResponseFailed(response, CargoPropertyKeys.BL_NOT_ASSOCIATED_TO_VESSEL_VISIT);
    }

	/**
	 * Carries a lot weight change and a facility visit weight change through to the unit. A stowed
	 * IMPORT FCL container gets a BL item whose lot has quantity 100 and weight 250; the lot is
	 * manifested whole, discharged and stripped in full. Setting the stripped lot's weight to 1250
	 * must show as 1250 kg on its goods unit. A physical status update of 3000 kg on that unit's
	 * facility visit must then read as 3000 on the unit in a later transaction.
	 */
	public void testCargoLotWeightUpdateToUnit() {
	    String blNbr = ArgoTestUtil.getUniqueId("TBEC", 4);
	    String vvId = ArgoTestUtil.getUniqueId("TBVV", 4);
	    String ctrId = ArgoTestUtil.getUniqueId("TBIU", 7);
	    ArgoTestUtil.getUniqueId("CRLT", 7);
	    String blItemNbr ="BLITM101";
	    Double lotQuantity = new Double( 100.0 );
	    Double lotWeight = new Double(250.0);

	    /////////////////////////////////////////////////////////////////////////////////////
	    /////////////////////////////////////////////////////////////////////////////////////
	    // Create Vessel visit.
	    startHibernateAtYard1111();
	    CarrierVisit carierVisit =  createTestVesselVisit(vvId, "POPEYE");
	    carierVisit.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
	    Long cvGkey = carierVisit.getCvGkey();
	    endHibernate();

	    /////////////////////////////////////////////////////////////////////////////////////
	    /////////////////////////////////////////////////////////////////////////////////////
	    // Stow a 2200 ctr on vessel and make it FCL
	    startHibernateAtYard1111();
	    String currentPort =  getFcy111().getFcyRoutingPoint().getPointId();
	    carierVisit = (CarrierVisit) CarrierVisit.loadByGkey(cvGkey );
	    EquipType eqtyp2200 = (EquipType) EquipType.findEquipType("2200");
	    FieldChanges stowChanges = getVesselStowplanFieldChanges(carierVisit, ctrId, "POPEYE", "123456", "HJH", currentPort,
	            eqtyp2200);
	    endHibernate();
	    BizResponse stowResponse = stowPlanContainer(stowChanges);
	    assertTrueResponseSuccess(stowResponse);
	    Serializable ufvGkey = extractUfvGkeyFromResponse(stowResponse);
	    // Makes the stowed unit IMPORT and FCL and returns its gkey for the BL item and manifest
	    // steps.
	    Serializable unitGkey = updateUnitProperties(cvGkey, ufvGkey, UnitCategoryEnum.IMPORT, FreightKindEnum.FCL);
	    /////////////////////////////////////////////////////////////////////////////////////
	    /////////////////////////////////////////////////////////////////////////////////////
	    // Create Bl Item and Default Cargo lot with weight
	    Serializable identifiedLotGkey = createBlBlItemAndWeight(blNbr, cvGkey, unitGkey, lotQuantity, blItemNbr, lotWeight);
	    /////////////////////////////////////////////////////////////////////////////////////
        /////////////////////////////////////////////////////////////////////////////////////
        // Manifest the lot in the container
	    Serializable[] manifestedLotGkey = new Serializable[1];
        // All 100 of the weighted lot is manifested in the container.
        manifestedLotGkey[0] = manifestCargoLotInContainer(unitGkey, identifiedLotGkey, lotQuantity);
	    /////////////////////////////////////////////////////////////////////////////////////
        /////////////////////////////////////////////////////////////////////////////////////
        // Discharge the container.
        BizResponse dischResponse = dischargeFromVessel(getDefaultDischargeFcs(getTestUserContextAtYrd1111(), cvGkey,
                 ctrId));
        assertTrueResponseSuccess(dischResponse);
        /////////////////////////////////////////////////////////////////////////////////////
        /////////////////////////////////////////////////////////////////////////////////////
        // Strip the quantified lot.
        final LocPosition yardPos = createYardPosition("F09G.1");
        startHibernateAtYard1111();
        CargoLot strippedLot = null;
        try{
            CargoLot cargoLotManifested = CargoLot.hydrate(manifestedLotGkey[0]);
             // Full strip of 100 with the boolean true, the same as in the empty-container test.
             strippedLot = getCargoMngr().stripCargoLot(yardPos, cargoLotManifested, lotQuantity, true, null);
        } catch (BizViolation inBizViolation) {
            failOnException(inBizViolation.getMessage(), inBizViolation);
        }
        endHibernate();
        startHibernateAtYard1111();
        // Goods unit of the stripped lot. Both weight checks below are made on this unit.
        GoodsBase goods = strippedLot.getLotGoods();
        Unit strippedCargoUnit = null;
        if (goods != null) {
            strippedCargoUnit = goods.getGdsUnit();
        }
        /////////////////////////////////////////////////////////////////////////////////////
        /////////////////////////////////////////////////////////////////////////////////////
        // Update lot weight
        FieldChanges changes = new FieldChanges();
        // Total weight of 1250.0 kg replaces the 250 given when the lot was created.
        changes.setFieldChange(InventoryCargoField.LOT_WEIGHT_TOTAL_KG, new Double(1250.0));
        try{
            // updateCargoLot applies the change inside the open session. The unit's combined goods
            // and container weight is read from the goods unit in the same session.
            getCargoMngr().updateCargoLot(strippedLot, changes);
        } catch(BizViolation bv){

        }
        // Test weight update to the unit
        assertEquals("Weights are not equal...", Double.valueOf(1250.0) , strippedCargoUnit.getUnitGoodsAndCtrWtKg());
        endHibernate();
        /////////////////////////////////////////////////////////////////////////////////////
        // Now update the physical status

        BizRequest request = new BizRequest( getTestUserContextAtYrd1111());
        // Physical status change on the goods unit's facility visit, setting its goods and
        // container weight to 3000.0 kg.
        FieldChanges unitChanges = new FieldChanges();
        unitChanges.setFieldChange(UnitField.UFV_GOODS_AND_CTR_WT_KG, new Double(3000.0));
        UnitFacilityVisit ufv = strippedCargoUnit.getUnitActiveUfvNowActive();
        assertNotNull(ufv);
        Serializable ufvCLGkey = ufv.getUfvGkey();
        // Update operation on UnitFacilityVisit, keyed by the gkey of the goods unit's active
        // visit, sent as invUpdatePhysicalStatus.
        CrudOperation crud = new CrudOperation( null, 2, "UnitFacilityVisit", unitChanges, new Serializable[] {ufvCLGkey});
        request.addCrudOperation( crud );
        BizResponse response = CrudDelegate.executeBizRequest(request, "invUpdatePhysicalStatus" );
        assertTrueResponseSuccess(response);
        
        // Checks the weight in a CarinaPersistenceCallback transaction that rehydrates the
        // facility visit, so it reads what the business request wrote. The returned
        // MessageCollector must then hold no SEVERE message.
        MessageCollector messageCollector = sessionForYard1111().invoke(new CarinaPersistenceCallback( ) {
            @Override
            protected void doInTransaction() {
                UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(ufvCLGkey);
                // Test weight update to the unit
                TestCase.assertEquals(Double.valueOf(3000.0) , ufv.getUfvUnit().getUnitGoodsAndCtrWtKg());
            }
        });

        assertFalse(messageCollector.containsMessageLevel(MessageLevel.SEVERE));
	}

    //validate delivery order numbers after cargo lot strip.
    public void testDeliveryOrderNbrAfterStripCrgLot() {
        // Checks that stripping keeps the delivery order and that a later BL item commodity change
        // reaches the stripped lot. A quantified lot is made the default lot, manifested with 100
        // in a stowed, discharged IMPORT FCL container, and given a delivery order through
        // cargoLotCreateDeliveryOrder. It is then stripped in full, and the BL item's commodity is
        // set to FoodStuff through cargoUpdateBillOfLadingItem.
        final String blNbr = ArgoTestUtil.getUniqueId("MSCT", 4);
        final String vvId = ArgoTestUtil.getUniqueId("MSVV", 4);
        final String ctrId = ArgoTestUtil.getUniqueId("MSCT", 7);
        final String lotId = ArgoTestUtil.getUniqueId("MSCT", 7);
        final String lineId = ArgoTestUtil.getUniqueId("MST");
        final String srvoNotes = "Test DeliveryOrderNbrAfterStripCrgLot";
        Double lotQuantity = new Double(100.0);
        Serializable quantifiedLotGkey = null;
        CargoLot cargoLotQuantified = null;
        Object dlOrdAfterStripped = null;
        Object dlOrdBeforeStripped = null;
        Commodity cmdy = null;
        Serializable strippedCargoLotGkey = null;
        /////////////////////////////////////////////////////////////////////////////////////
        /////////////////////////////////////////////////////////////////////////////////////
        // Create Vessel visit.
        startHibernateAtYard1111();
        CarrierVisit carierVisit =  createTestVesselVisit(vvId, "POPEYE");
        carierVisit.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
        Long cvGkey = carierVisit.getCvGkey();
        // The line operator for the generated lineId becomes the delivery order's billing party.
        // FoodStuff is the commodity later set on the BL item.
        ScopedBizUnit bp = LineOperator.findOrCreateLineOperator(lineId);
        cmdy = Commodity.findOrCreateCommodity("FoodStuff");
        endHibernate();
        /////////////////////////////////////////////////////////////////////////////////////
        /////////////////////////////////////////////////////////////////////////////////////
        // Stow a unit on the vessel
        startHibernateAtYard1111();
        String currentPort =  getFcy111().getFcyRoutingPoint().getPointId();
        carierVisit = (CarrierVisit) CarrierVisit.loadByGkey(cvGkey );
        EquipType eqtyp2200 = (EquipType) EquipType.findEquipType("2200");
        FieldChanges stowChanges = getVesselStowplanFieldChanges(carierVisit, ctrId, "POPEYE", "123456", "HJH", currentPort,
                eqtyp2200);
        endHibernate();
        BizResponse stowResponse = stowPlanContainer(stowChanges);
        assertTrueResponseSuccess(stowResponse);
        Serializable ufvGkey = extractUfvGkeyFromResponse(stowResponse);
        Serializable unitGkey = updateUnitProperties(cvGkey, ufvGkey, UnitCategoryEnum.IMPORT, FreightKindEnum.FCL);
        /////////////////////////////////////////////////////////////////////////////////////
        /////////////////////////////////////////////////////////////////////////////////////
        // Create Bl Item and Default Cargo lot.
        quantifiedLotGkey = createBlItemAndCargoLot(blNbr, cvGkey, unitGkey, lotId, lotQuantity);
        // Set the cargo lot as default lot.
        startHibernate();
        // Marks the lot as default lot before it is manifested. This session is opened with
        // startHibernate rather than startHibernateAtYard1111.
        cargoLotQuantified = CargoLot.hydrate(quantifiedLotGkey);
        cargoLotQuantified.setLotIsDefaultLot(true);
        endHibernate();

        final Serializable[] manifestedLotGkey = new Serializable[1];
        // The manifested lot's gkey is what the delivery order request and the strip both key on.
        manifestedLotGkey[0] = manifestCargoLotInContainer(unitGkey, quantifiedLotGkey, lotQuantity);
        /////////////////////////////////////////////////////////////////////////////////////
        /////////////////////////////////////////////////////////////////////////////////////
        // Discharge the container.
        BizResponse dischResponse = dischargeFromVessel(getDefaultDischargeFcs(getTestUserContextAtYrd1111(), cvGkey, ctrId));
        assertTrueResponseSuccess(dischResponse);

        /////////////////////////////////////////////////////////////////////////////////////
        /////////////////////////////////////////////////////////////////////////////////////
        // Create delivery Order for the default cargo lot Before Stripped.
        final LocPosition yardpos1 = createYardPosition("F09G.1");
        Calendar today = Calendar.getInstance();
        Date endDate = today.getTime();
        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(CargoBizMetafield.SRVO_BILLING_PARTY, bp);
        changes.setFieldChange(CargoBizMetafield.SRVO_NOTES, "Test DeliveryOrderNbrAfterStripCrgLot");
        changes.setFieldChange(CargoBizMetafield.SRVO_COMPLETION_DATE, endDate);
        UserContext testUser = getTestUserContextAtYrd1111();
        BizRequest request = new BizRequest(testUser);
        // Delivery order request on the manifested lot, carrying billing party, notes and the
        // current time as completion date.
        CrudOperation crud = new CrudOperation(null, 2, "CargoLot", changes, null);
        Object[] primaryKeys = new Serializable[] { manifestedLotGkey[0] };
        crud.setPrimaryKeys(primaryKeys);
        request.addCrudOperation(crud);
        BizResponse response = CrudDelegate.executeBizRequest(request, "cargoLotCreateDeliveryOrder");
        assertTrueResponseSuccess(response);
        /////////////////////////////////////////////////////////////////////////////////////
        /////////////////////////////////////////////////////////////////////////////////////
        // Read the delivery order of the manifested cargo lot.
        startHibernateAtYard1111();
        CargoLot manifestedLotQuantified = (CargoLot) CargoLot.hydrate(manifestedLotGkey[0]);
        // Delivery order as read from the manifested lot before the strip, kept to compare with
        // the stripped lot's.
        dlOrdBeforeStripped = manifestedLotQuantified.getCrgLotDeliveryOrder();
        endHibernate();
        /////////////////////////////////////////////////////////////////////////////////////
        /////////////////////////////////////////////////////////////////////////////////////
        // Strip the quantified lot
        startHibernateAtYard1111();
        CargoLot strippedLot = null;
        try{
            CargoLot cargoLotStripped = CargoLot.hydrate(manifestedLotGkey[0]);
            // Full strip of 100 with the boolean true. The stripped lot's gkey is kept for the
            // commodity check.
            strippedLot = getCargoMngr().stripCargoLot(yardpos1, cargoLotStripped, lotQuantity, true, null);
            strippedCargoLotGkey = strippedLot.getLotGkey();
        } catch (BizViolation inBizViolation) {
            failOnException(inBizViolation.getMessage(), inBizViolation);
        }
    
        /////////////////////////////////////////////////////////////////////////////////////
        /////////////////////////////////////////////////////////////////////////////////////
        // Verify the delivery order is kept on the stripped cargo lot
        dlOrdAfterStripped = strippedLot.getCrgLotDeliveryOrder();
        // Compared with equals, so the order read before stripping must be non-null for the check
        // to run. Before the BL item update, the stripped lot's commodity must differ from
        // FoodStuff, so the later equality shows the update reached it.
        assertTrue("The Delivery Order number is not attached after cargo lot is stripped", dlOrdBeforeStripped.equals(dlOrdAfterStripped));
        /////////////////////////////////////////////////////////////////////////////////////
        /////////////////////////////////////////////////////////////////////////////////////
        // Updating the bl item commodity should update the stripped lot's commodity.
        assertFalse("commodity should not be updated", cmdy.equals(strippedLot.getLotGoods().getGdsCommodity()));
        endHibernate();
        request = new BizRequest(testUser);
        // The BL item comes from the stripped lot's inbound BL item. Its gkey goes both into the
        // CRUD keys and into the BLITEM_GKEY request parameter.
        BlItem blItem = strippedLot.getLotBlitemInbound();
        changes = new FieldChanges();
        changes.setFieldChange(InventoryCargoField.BLITEM_COMMODITY, cmdy);
        crud = new CrudOperation(null, 2, "BlItem", changes, new Object[] {blItem.getBlitemGkey()});
        request.setParameter(InventoryCargoField.BLITEM_GKEY.getFieldId(), blItem.getBlitemGkey());
        request.addCrudOperation(crud);
        // BL item update request. Its success is checked before the lot is reloaded.
        response = CrudDelegate.executeBizRequest(request, "cargoUpdateBillOfLadingItem");
        assertTrueResponseSuccess(response);
        /////////////////////////////////////////////////////////////////////////////////////
        /////////////////////////////////////////////////////////////////////////////////////
        // Verify Commodity has been updated in stripped cargo lot.
        startHibernateAtYard1111();
        // The stripped lot is reloaded by gkey in a new session, so its goods commodity is read
        // after the BL item update.
        strippedLot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class,strippedCargoLotGkey);
        assertTrue("commodity is not updated", cmdy.equals(strippedLot.getLotGoods().getGdsCommodity()));
        endHibernate(); 
	}

    /**
     * Stuffs a 500 lot through the mobile stuff request with a special stow and a seal id. The
     * container's active unit must then hold seal S1111 and special stow stow1.
     */
    public void testStowAndSealValueOfCargoLotsStuffed(){
        String blNbr = ArgoTestUtil.getUniqueId("WMSU", 4);
        String ctrId = ArgoTestUtil.getUniqueId("TBIU", 7);
        Double qtyMoved = 500d;
        String[] lotId = new String[1];
        String sealId = "S1111";
        String stowId = "stow1";        
        // One-element arrays let the invokeRunnable lambdas pass values out, because a lambda may
        // only capture effectively final locals. The later tests use the same pattern.
        final Serializable[] stowGkey = new Serializable[1];

        Long cvGkey = createVesselVisitForCargo("POPEYE");
        Serializable firstQuantifiedLotGkey = createBlBlItemAndCargoLotQuantified(blNbr, cvGkey, 1000.0);
        Serializable unitGkey = makeUnitForCargo(ctrId, FreightKindEnum.LCL);
        updateUnitFromBl(blNbr, cvGkey, unitGkey);
        final Serializable  manfGkey1 = manufactureCargoLot(createYardPosition("DB90"), firstQuantifiedLotGkey, 500.0);
        // Populate cargo lot Id and Stow gkey
        sessionForYard1111().invokeRunnable(() -> {
            // findOrCreateSpecialStow makes sure stow1 exists. Its gkey, not its id, goes into
            // MC_UNIT_SPECIAL_STOW.
            SpecialStow stow = SpecialStow.findOrCreateSpecialStow("stow1");
            stowGkey[0] = stow.getStwGkey();
            CargoLot lot = CargoLot.hydrate(manfGkey1);
            lotId[0] = lot.getLotId();
        }).throwIfError(); 
        //stuff cargo lot with UNIT_SPECIAL_STOW and seal Id
        FieldChanges stuffChanges = getStuffChanges(manfGkey1, unitGkey, qtyMoved);
        // Stow and seal ride on the same field changes as the lot, unit and quantity of the stuff.
        stuffChanges.setFieldChange(CargoBizMetafield.MC_UNIT_SPECIAL_STOW, stowGkey[0]);
        stuffChanges.setFieldChange(CargoBizMetafield.MC_UNIT_SEAL_ID, "S1111");
        BizResponse response = mobileStuffCargoLot(stuffChanges, unitGkey);
        assertTrueResponseSuccess(response);
        validateSuccessMessage(getTestUserContextAtYrd1111(), response, lotId[0], ctrId);
        // Verify the seal and stow are updated during stuff operation.
        sessionForYard1111().invokeRunnable(() -> {
            // The unit is found as the active unit for the container id, and its seal number 1 and
            // special stow id are compared.
            Unit unit = getFndr().findActiveUnit(getCpx11(), Container.findContainer(ctrId));
            assertNotNull(unit);
            assertEquals("Seal is not updated ", "S1111", unit.getUnitSealNbr1());
            assertEquals("stow is not updated ", "stow1", unit.getUnitSpecialStow().getStwId());
        }).throwIfError();
    }


    /**
     * Confirm that stuffing a unit beyond its safe weight is rejected
     */

    public void testRejectStuffUnitWithInCorrectSafeWt() {
        // Stuffs a 900 lot into an empty container whose safe weight is set to 27000 kg and
        // expects cargoLotStuff to fail with UNITS__GROSSWT_EXCEEDS_SAFEWT. First any unit on the
        // container id is purged. Then the setup creates the line operator, carrier visit,
        // container with yard visit, an export BL with BL item and default lot, and manufactures
        // 900.
        final String lineId = "POPEYE";
        final String vesId = "SAIV01";
        final String vcId = "MCLSS";
        double ctrSafeWt = 27000d;
        String ctrId = "EMTY" + (new Random()).nextInt(999999);
        String blNbr = "BL" + (new Random()).nextInt(999999);

        final Long[] unitGkey = new Long[1];
        final BillOfLading[] bl = new BillOfLading[1];
        final CargoLot[] defaultLot = new CargoLot[1];
        // Removes any units already recorded for this container id before the container is found
        // or created again below.
        sessionForYard1111().invokeRunnable(() -> purgeUnitsByEqId(ctrId)).throwIfError();
        //Create Line operator
        createLineOperator(lineId);
        // Carrier visit built by createCarrierVisit from the line, vessel and visit ids above. It
        // is rehydrated inside the next runnable to create the BL.
        Long cvGkey = createCarrierVisit(lineId, vesId, vcId);

        sessionForYard1111().invokeRunnable(() -> {
            CarrierVisit cv = CarrierVisit.hydrate(cvGkey);
            Container ctr = null;
            //Create a container with a valid size/type
            ctr = findOrCreateTestContainer(ctrId, "2200");
            // set the safe wt to 27000Kg
            ctr.updateEqSafeWtKg(27000d);
            // The unit is obtained from the yard facility visit created for the container at
            // F07G.2. It is then made MTY and given the line operator.
            UnitFacilityVisit ufv = createInYardUfv(ctr, "F07G.2");
            assertNotNull(ufv);
            Unit unit = ufv.getUfvUnit();
            assertNotNull(unit);
            unitGkey[0] = unit.getUnitGkey();
            //desire to Stuff the unit
            unit.updateFreightKind(FreightKindEnum.MTY);
            LineOperator lineOp = LineOperator.findLineOperatorById(lineId);
            unit.updateLineOperator(lineOp);
            //create BL for stuff operation
            bl[0] = BillOfLading.findOrCreateBillOfLading(blNbr, lineOp, UnitCategoryEnum.EXPORT, cv, DataSourceEnum.TESTING);
        }).throwIfError();
        // The BL item is created outside the runnable, from the BL handed out through bl[0].
        BlItem item = findOrCreateBlItem(bl[0], true);
        sessionForYard1111().invokeRunnable(() -> defaultLot[0] = CargoLot.findDefaultCargoLot(item.getBlitemGkey()))
                .throwIfError();

        CargoLot cargoLot = manufactureCargoLot(defaultLot[0], 900.0, "F09G.1");
        assertNotNull(cargoLot);
        final Long lotGkey = cargoLot.getLotGkey();
        //Stuff the the lot after Manufacture
        FieldChanges changes = new FieldChanges();
        // Stuff request fields: the target is named by container id in LOT_TO_UNIT, direct
        // stuffing and truck complete are FALSE, and all 900 is moved. The operation keys the
        // manufactured lot by gkey.
        changes.setFieldChange(CargoBizMetafield.LOT_TO_UNIT, ctrId);
        changes.setFieldChange(CargoBizMetafield.IS_DIRECT_STUFFING, Boolean.FALSE);
        changes.setFieldChange(CargoBizMetafield.IS_TRUCK_COMPLETE, Boolean.FALSE);
        changes.setFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY, 900.0);
        CrudOperation crud = new CrudOperation(null, 2, "CargoLot", changes, new Serializable[]{lotGkey});
        BizRequest request = new BizRequest(getTestUserContextAtYrd1111());
        request.addCrudOperation(crud);
        BizResponse response = CrudDelegate.executeBizRequest(request, "cargoLotStuff");
        // The response's message collector must carry UNITS__GROSSWT_EXCEEDS_SAFEWT.
        TestUtils.assertResponseFailed(response.getMessageCollector(), InventoryPropertyKeys.UNITS__GROSSWT_EXCEEDS_SAFEWT);
    }

    /**
     * Perform PARTIAL stuff operation to a unit twice. First time stuff operation should be perform successfully. Second time when
     * try to stuff should fail. Because 150kg exceed the safe weight.
     */
    public void testPartialStuffOperationWithGrossWtExceedSafeWt() {
        // Same setup as the test above with a 900 lot at F09F.1. The first request moves 750 and
        // must succeed. The second moves 150 and must fail with UNITS__GROSSWT_EXCEEDS_SAFEWT,
        // leaving the last 150 unmoved.
        final String vesId = "SAIV01";
        final String vcId = "MCLSS";
        double ctrSafeWt = 27000d;
        double partialStuffQty1 = 750.0;
        double partialStuffQty2 = 150.0;
        String ctrId = "EMTY" + (new Random()).nextInt(999999);
        String blNbr = "BL" + (new Random()).nextInt(999999);

        final Long[] unitGkey = new Long[1];
        final BillOfLading[] bl = new BillOfLading[1];
        final CargoLot[] defaultLot = new CargoLot[1];
        sessionForYard1111().invokeRunnable(() -> purgeUnitsByEqId(ctrId)).throwIfError();
        //Create Line operator
        createLineOperator("POPEYE");
        Long cvGkey = createCarrierVisit("POPEYE", vesId, vcId);

        sessionForYard1111().invokeRunnable(() -> {
            CarrierVisit cv = CarrierVisit.hydrate(cvGkey);
            Container ctr = null;
            //Create a container with a valid size/type
            ctr = findOrCreateTestContainer(ctrId, "2200");
            // set the safe wt to 27000Kg
            ctr.updateEqSafeWtKg(27000d);
            UnitFacilityVisit ufv = createInYardUfv(ctr, "F07G.2");
            assertNotNull(ufv);
            Unit unit = ufv.getUfvUnit();
            assertNotNull(unit);
            unitGkey[0] = unit.getUnitGkey();
            //desire to Stuff the unit
            unit.updateFreightKind(FreightKindEnum.MTY);
            LineOperator lineOp = LineOperator.findLineOperatorById("POPEYE");
            unit.updateLineOperator(lineOp);
            //create BL for stuff operation
            bl[0] = BillOfLading.findOrCreateBillOfLading(blNbr, lineOp, UnitCategoryEnum.EXPORT, cv, DataSourceEnum.TESTING);
        }).throwIfError();
        BlItem item = findOrCreateBlItem(bl[0], true);
        sessionForYard1111().invokeRunnable(() -> defaultLot[0] = CargoLot.findDefaultCargoLot(item.getBlitemGkey()))
                .throwIfError();

        CargoLot cargoLot = manufactureCargoLot(defaultLot[0], 900.0, "F09F.1");
        assertNotNull(cargoLot);
        final Long lotGkey = cargoLot.getLotGkey();
        //Stuff with 750Kg after Manufacture
        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(CargoBizMetafield.LOT_TO_UNIT, ctrId);
        changes.setFieldChange(CargoBizMetafield.IS_DIRECT_STUFFING, Boolean.FALSE);
        changes.setFieldChange(CargoBizMetafield.IS_TRUCK_COMPLETE, Boolean.FALSE);
        changes.setFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY, 750.0);
        CrudOperation crud = new CrudOperation(null, 2, "CargoLot", changes, new Serializable[]{lotGkey});
        BizRequest request = new BizRequest(getTestUserContextAtYrd1111());
        request.addCrudOperation(crud);
        BizResponse response = CrudDelegate.executeBizRequest(request, "cargoLotStuff");
        // The first partial stuff of 750 must succeed before the second is tried.
        assertTrueResponseSuccess("Partial Stuff operation failed : ", response);

        // Now try another partial stuff operation with 150Kg
        changes.setFieldChange(CargoBizMetafield.LOT_TO_UNIT, ctrId);
        changes.setFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY, 150.0);
        // Runs the same request object again after LOT_MOVE_QUANTITY on its field changes has been
        // set to 150. LOT_TO_UNIT is set again to the same container id.
        BizResponse response1 = CrudDelegate.executeBizRequest(request, "cargoLotStuff");
        TestUtils.assertResponseFailed(response1.getMessageCollector(), InventoryPropertyKeys.UNITS__GROSSWT_EXCEEDS_SAFEWT);
    }


    //Cancel manifest for a cargo lot stripped from a container into the yard
    //and check the yard cargo lot remains, before and after it is loaded
    public void testCancelManifestForYardCargoLot(){
        // Builds an IMPORT container with a manifested 100 lot, discharges it and strips the lot
        // into the yard. It then cancels the manifest of the yard lot twice with
        // CANCEL_MANIFEST_FOR_CARGOLOT_IN_YARD_EC_OUT_LOADED off: once while the goods unit is in
        // the yard, and once after its facility visit is rectified to S60_LOADED. The yard lot
        // must still be found by id after each cancel.
        String blNbr = ArgoTestUtil.getUniqueId("LGBL", 4);
        String vvId = ArgoTestUtil.getUniqueId("LGVV", 4);
        String ctrId = ArgoTestUtil.getUniqueId("GAVU", 7);
        ArgoTestUtil.getUniqueId("LGLT", 7);
        String lineId = "POPEYE";
        final Double lotQuantity = new Double(100.0);
        final Long [] cvGkey = new Long[1];
        final FieldChanges[] stowChanges =  new FieldChanges[1];
        final Serializable [] unitGkey = new Serializable[1];
        final Serializable [] quantifiedLotGkey =  new Serializable[1];
        final Serializable [] manifestedLotGkey =  new Serializable[1];
        final LineOperator[] lineOp = new LineOperator[1];
        final BillOfLading [] bl = new BillOfLading[1];
        final BlItem [] blItem = new BlItem[1];
        final CargoLot [] defaultLot = new CargoLot[1];
        final String[] cargolotId = new String[1];
        sessionForYard1111().invokeRunnable(() -> {
            CarrierVisit carierVisit =  createTestVesselVisit(vvId, "POPEYE");
            carierVisit.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
            cvGkey[0] = carierVisit.getCvGkey();
        }).throwIfError();
        sessionForYard1111().invokeRunnable(() -> {
            String currentPort =  getFcy111().getFcyRoutingPoint().getPointId();
            CarrierVisit carierVisit = (CarrierVisit) CarrierVisit.loadByGkey(cvGkey[0]);
            EquipType eqtyp2200 = (EquipType) EquipType.findEquipType("2200");
            lineOp[0] = LineOperator.findLineOperatorById(lineId);
            stowChanges[0] = getVesselStowplanFieldChanges(carierVisit, ctrId, "POPEYE", "123456", "HJH", currentPort,
                    eqtyp2200);
        }).throwIfError();

        BizResponse stowResponse = stowPlanContainer(stowChanges[0]);
        assertTrueResponseSuccess(stowResponse);
        Serializable ufvGkey = extractUfvGkeyFromResponse(stowResponse);
        unitGkey[0] = updateUnitProperties(cvGkey[0], ufvGkey, UnitCategoryEnum.IMPORT, FreightKindEnum.FCL);
        sessionForYard1111().invokeRunnable(() -> {
            CarrierVisit carierVisit = (CarrierVisit) CarrierVisit.loadByGkey(cvGkey[0]);
            // The BL is created directly with the line operator, IMPORT, the visit and the TESTING
            // source. Its POD1 and POL are set from routing points 1 and 3.
            bl[0] = BillOfLading.findOrCreateBillOfLading(blNbr, lineOp[0], UnitCategoryEnum.IMPORT, carierVisit, DataSourceEnum.TESTING);
            bl[0].setBlPod1(getRoutingPoint1());
            bl[0].setBlPol(getRoutingPoint3());
        }).throwIfError();
        blItem[0] = findOrCreateBlItem(bl[0], true);
        sessionForYard1111().invokeRunnable(() -> defaultLot[0] = CargoLot.findDefaultCargoLot(blItem[0]))
                .throwIfError();

        // Manifests all 100 of the BL item's default lot in the container.
        manifestedLotGkey[0] = manifestCargoLotInContainer(unitGkey[0], defaultLot[0].getLotGkey(), lotQuantity);
        BizResponse dischResponse = dischargeFromVessel(getDefaultDischargeFcs(getTestUserContextAtYrd1111(), cvGkey[0], ctrId));
        assertTrueResponseSuccess(dischResponse);

        final LocPosition yardpos1 = createYardPosition("F09G.1");
        sessionForYard1111().invokeRunnable(() -> {
            CargoLot strippedLot = null;
            try{
                CargoLot cargoLotManifested = CargoLot.hydrate(manifestedLotGkey[0]);
                strippedLot = getCargoMngr().stripCargoLot(yardpos1, cargoLotManifested, lotQuantity, true, null);
                // Sets the manifested quantity to 100 on both the source lot and the stripped lot.
                // The stripped lot's primary key and id are then what the cancel calls and the
                // lookups use.
                cargoLotManifested.setLotQuantityManifiested(lotQuantity);
                strippedLot.setLotQuantityManifiested(lotQuantity);
                quantifiedLotGkey[0] = strippedLot.getPrimaryKey();
                cargolotId[0] = strippedLot.getLotId();
            } catch (BizViolation inBizViolation) {
                failOnException(inBizViolation.getMessage(), inBizViolation);
            }
        }).throwIfError();

        // Turns the setting off in its own session before the first cancel.
        sessionForYard1111().invokeRunnable(() ->
                setSetting(CargoConfig.CANCEL_MANIFEST_FOR_CARGOLOT_IN_YARD_EC_OUT_LOADED, Boolean.FALSE)).throwIfError();
        //Cancel manifest a cargolot that roots from a yard cargolot(before is loaded) and check yard cargolot remains
        cancelManifestCargoLot(quantifiedLotGkey);
        // The yard lot must still be found by the id read after the strip.
        sessionForYard1111().invokeRunnable(() -> {
            CargoLot yardCargoLot = CargoLot.findCargoLotById(cargolotId[0]);
            assertNotNull("Yard Cargo lot is deleted ", yardCargoLot);
        }).throwIfError();

        //Cancel manifest a cargolot that roots from a yard cargolot(after is loaded) and check yard cargolot remains
        sessionForYard1111().invokeRunnable(() -> {
            CargoLot strippedLot = null;
            try{
                CargoLot cargoLotManifested = CargoLot.hydrate(quantifiedLotGkey[0]);
                // The active facility visit of the yard lot's goods unit is the one rectified
                // below.
                UnitFacilityVisit ufv = cargoLotManifested.getLotGoods().getGdsUnit().getUnitActiveUfvNowActive();
                assertNotNull(ufv);
                // Rectify parameters with only the transit state set to S60_LOADED, so the second
                // cancel meets a loaded goods unit.
                RectifyParms parms = new RectifyParms();
                parms.setUfvTransitState(UfvTransitStateEnum.S60_LOADED);
                ufv.rectify(parms);
            } catch (BizViolation inBizViolation) {
                failOnException(inBizViolation.getMessage(), inBizViolation);
            }
        }).throwIfError();

        cancelManifestCargoLot(quantifiedLotGkey);
        // After the second cancel the yard lot must still exist, with the setting still off.
        sessionForYard1111().invokeRunnable(() -> {
            CargoLot yardCargoLot = CargoLot.findCargoLotById(cargolotId[0]);
            assertNotNull("Load Cargo lot is deleted ", yardCargoLot);
        }).throwIfError();
    }

    //Cancel manifest for a cargo lot stripped from a container into the yard and check
    //the yard cargo lot is kept or deleted according to the setting
    public void testCancelManifestForYardLotViaSetting(){
        // Same setup as the test above. With the setting FALSE the cancel leaves the yard lot.
        // With TRUE, the cancel removes it, so findCargoLotById returns null.
        String blNbr = ArgoTestUtil.getUniqueId("LRBL", 4);
        String vvId = ArgoTestUtil.getUniqueId("LRVV", 4);
        String ctrId = ArgoTestUtil.getUniqueId("LAVU", 7);
        ArgoTestUtil.getUniqueId("LRLT", 7);
        String lineId = "POPEYE";
        final Double lotQuantity = new Double(100.0);
        final Long [] cvGkey = new Long[1];
        final FieldChanges[] stowChanges =  new FieldChanges[1];
        final Serializable [] unitGkey = new Serializable[1];
        final Serializable [] quantifiedLotGkey =  new Serializable[1];
        final Serializable [] manifestedLotGkey =  new Serializable[1];
        final LineOperator[] lineOp = new LineOperator[1];
        final BillOfLading [] bl = new BillOfLading[1];
        final BlItem [] blItem = new BlItem[1];
        final CargoLot [] defaultLot = new CargoLot[1];
        final String[] cargolotId = new String[1];
        sessionForYard1111().invokeRunnable(() -> {
            CarrierVisit carierVisit =  createTestVesselVisit(vvId, "POPEYE");
            carierVisit.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
            cvGkey[0] = carierVisit.getCvGkey();
        }).throwIfError();
        sessionForYard1111().invokeRunnable(() -> {
            String currentPort =  getFcy111().getFcyRoutingPoint().getPointId();
            CarrierVisit carierVisit = (CarrierVisit) CarrierVisit.loadByGkey(cvGkey[0]);
            EquipType eqtyp2200 = (EquipType) EquipType.findEquipType("2200");
            lineOp[0] = LineOperator.findLineOperatorById(lineId);
            stowChanges[0] = getVesselStowplanFieldChanges(carierVisit, ctrId, "POPEYE", "123456", "HJH", currentPort,
                    eqtyp2200);
        }).throwIfError();

        BizResponse stowResponse = stowPlanContainer(stowChanges[0]);
        assertTrueResponseSuccess(stowResponse);
        Serializable ufvGkey = extractUfvGkeyFromResponse(stowResponse);
        unitGkey[0] = updateUnitProperties(cvGkey[0], ufvGkey, UnitCategoryEnum.IMPORT, FreightKindEnum.FCL);
        sessionForYard1111().invokeRunnable(() -> {
            CarrierVisit carierVisit = (CarrierVisit) CarrierVisit.loadByGkey(cvGkey[0]);
            bl[0] = BillOfLading.findOrCreateBillOfLading(blNbr, lineOp[0], UnitCategoryEnum.IMPORT, carierVisit, DataSourceEnum.TESTING);
            bl[0].setBlPod1(getRoutingPoint1());
            bl[0].setBlPol(getRoutingPoint3());
        }).throwIfError();

        blItem[0] = findOrCreateBlItem(bl[0], true);
        sessionForYard1111().invokeRunnable(() -> defaultLot[0] = CargoLot.findDefaultCargoLot(blItem[0]))
                .throwIfError();

        manifestedLotGkey[0] = manifestCargoLotInContainer(unitGkey[0], defaultLot[0].getLotGkey(), lotQuantity);
        BizResponse dischResponse = dischargeFromVessel(getDefaultDischargeFcs(getTestUserContextAtYrd1111(), cvGkey[0], ctrId));
        assertTrueResponseSuccess(dischResponse);

        final LocPosition yardpos1 = createYardPosition("F09G.1");
        sessionForYard1111().invokeRunnable(() -> {
            CargoLot strippedLot = null;
            try{
                CargoLot cargoLotManifested = CargoLot.hydrate(manifestedLotGkey[0]);
                strippedLot = getCargoMngr().stripCargoLot(yardpos1, cargoLotManifested, lotQuantity, true, null);
                cargoLotManifested.setLotQuantityManifiested(lotQuantity);
                strippedLot.setLotQuantityManifiested(lotQuantity);
                quantifiedLotGkey[0] = strippedLot.getPrimaryKey();
                cargolotId[0] = strippedLot.getLotId();
            } catch (BizViolation inBizViolation) {
                failOnException(inBizViolation.getMessage(), inBizViolation);
            }
        }).throwIfError();

        //check cancel manifest doesnt delete original yard cargo lots.
        sessionForYard1111().invokeRunnable(() ->
                setSetting(CargoConfig.CANCEL_MANIFEST_FOR_CARGOLOT_IN_YARD_EC_OUT_LOADED, Boolean.FALSE)).throwIfError();

        // First cancel with the setting FALSE. The yard lot is looked up right after it.
        cancelManifestCargoLot(quantifiedLotGkey);

        sessionForYard1111().invokeRunnable(() -> {
            CargoLot yardCargoLot = CargoLot.findCargoLotById(cargolotId[0]);
            assertNotNull("Yard Cargo lot is deleted ", yardCargoLot);
        }).throwIfError();

        sessionForYard1111().invokeRunnable(() ->
                setSetting(CargoConfig.CANCEL_MANIFEST_FOR_CARGOLOT_IN_YARD_EC_OUT_LOADED, Boolean.TRUE)).throwIfError();
        // Second cancel on the same lot gkey, now with the setting TRUE.
        cancelManifestCargoLot(quantifiedLotGkey);
        sessionForYard1111().invokeRunnable(() -> {
            CargoLot yardCargoLot = CargoLot.findCargoLotById(cargolotId[0]);
            assertNull("Yard Cargo lot is not deleted ", yardCargoLot);
        }).throwIfError();

        // Sets the value back to FALSE, so tests that run later see the setting off.
        sessionForYard1111().invokeRunnable(() ->
                setSetting(CargoConfig.CANCEL_MANIFEST_FOR_CARGOLOT_IN_YARD_EC_OUT_LOADED, Boolean.FALSE)).throwIfError();
    }

    //Cancel manifest for a cargolot that roots from a yard cargolot
    private void cancelManifestCargoLot(final Serializable quantifiedLotGkey[]){

        // Runs cancelManifestCargoLot on the lot in element 0 in its own transaction. A
        // BizViolation passes only when its key is CANCEL_MANIFEST_ERROR_CARGO_LOT_ON_YARD, and
        // any other key fails the assertion. Callers therefore accept either a cancel or that one
        // refusal, and judge the outcome by looking the yard lot up afterwards.
        sessionForYard1111().invokeRunnable(() -> {
            try{
                CargoManager cargoManager   = (CargoManager) Roastery.getBean("cargoManager");
                CargoLot cargoLotManifested = CargoLot.hydrate(quantifiedLotGkey[0]);
                cargoManager.cancelManifestCargoLot(cargoLotManifested);
            } catch (BizViolation inBizViolation) {
                assertEquals(CargoPropertyKeys.CANCEL_MANIFEST_ERROR_CARGO_LOT_ON_YARD.getKey(),
                        ((PropertyKeyImpl) inBizViolation.getMessageKey()).getKey());
            }
        }).throwIfError();
    }

    /**
     * Finds or creates the line operator for inLineId, sets its name to the id and
     * LINEOP_BKG_ADHOC to TRUE, and makes sure equipment types 2200 and 4200 exist. Any exception
     * goes to failOnException inside the runnable.
     */
    private void createLineOperator(final String inLineId) {

        sessionForYard1111().invokeRunnable(() -> {
            try {
                LineOperator lineOperator = LineOperator.findOrCreateLineOperator(inLineId);
                assertNotNull("Line Operator not found", lineOperator);
                lineOperator.setFieldValue(ArgoRefField.BZU_NAME, inLineId);
                lineOperator.setFieldValue(ArgoRefField.LINEOP_BKG_ADHOC, Boolean.TRUE);
                assertNotNull(EquipType.findOrCreateEquipType("2200"));
                assertNotNull(EquipType.findOrCreateEquipType("4200"));

            } catch (Exception ex) {
                failOnException("Error Due to ", ex);
            }

        }).throwIfError();

    }

    /**
     * Returns the gkey of a new test vessel visit at the thread's facility. The carrier service
     * named by inLineId is reused if found, otherwise created as a vessel service on carrier
     * itinerary 1. The visit is built from inVcId, the service id, inLineId, inVesId1, and
     * inLineId suffixed with 29 and 30. It is marked arrived now and gets one extra carrier call
     * on its itinerary.
     */
    private Long createCarrierVisit(final String inLineId, final String inVesId1, final String inVcId) {
       final Long[] cvGkey = new Long[1];
       sessionForYard1111().invokeRunnable(() -> {
            CarrierService service = CarrierService.findCarrierService(inLineId);
            if (service == null) {
                service = CarrierService.createCarrierService(inLineId, inLineId, LocTypeEnum.VESSEL,
                        getCarrierItinerary1());
            }
            VesselVisitFinder vvf = (VesselVisitFinder) Roastery.getBean("vesselVisitFinder");
            CarrierVisit cv = vvf.createTestVesselVisit(
                    ContextHelper.getThreadFacility(), inVcId, service.getSrvcId(),
                    inLineId, inVesId1, inVesId1, inVesId1, inVesId1,
                    inVesId1, inLineId + "29", inLineId + "30", null);
            assertNotNull("CarrierVisit not found", cv);
            // Arrival is stamped with ArgoUtils.timeNow before the visit details are read.
            cv.arriveToFacility(ArgoUtils.timeNow());
            VisitDetails visitDetails1 = cv.getCvCvd();
            assertNotNull("Vessel visit details is null", visitDetails1);
            // The carrier call is built from fixed literals and added to the visit details'
            // itinerary, which must not be null.
            visitDetails1.getCvdItinerary().addCarrierCall("OAK", "1", "O", new String[] { "LYT", "LAX", "SIN", "HKG" });
            cvGkey[0] = cv.getCvGkey();
        }).throwIfError();
        return cvGkey[0];
    }

   /**
    * Returns the gkey of a quantified lot for the BL found by number and visit. In one transaction
    * it copies the unit's routing POL and POD1 onto the BL. It then finds or creates a
    * CargoLotQuantified on the BL item from getBlItem(bl, false) at the unit's current position,
    * and sets its quantity to inQtyMoved.
    */
   private Serializable  createBlItemAndCargoLot(final String inBlNbr,final Long inVvGkey,final  Serializable inUnitGkey ,final String inLotId,final  Double inQtyMoved) {
       final Serializable[] quantifiedLotGkey = new Serializable[1];
       sessionForYard1111().invoke(
               new CarinaPersistenceCallback() {
                   protected void doInTransaction() {
                	   BillOfLading bl = getBillOfLading(inBlNbr, inVvGkey);
                	   Unit unit = (Unit) Unit.hydrate(inUnitGkey);
                	   Routing rtg = unit.getUnitRouting();
                	   bl.setBlPol(rtg.getRtgPOL());
                       bl.setBlPod1(rtg.getRtgPOD1());

                	   CargoLot cargoLotQuantified = CargoLotQuantified.findOrCreateCargoLot(getBlItem(bl, false), null,
        				                   unit.findCurrentPosition());
        			   cargoLotQuantified.setLotQuantity(inQtyMoved);
                	   // The gkey is read inside the transaction and returned through the
                	   // one-element array after invoke completes.
                	   quantifiedLotGkey[0] = cargoLotQuantified.getLotGkey();
                   }
               });
       return  quantifiedLotGkey[0];
    }

     /**
      * Base class hook, returning the fixed BL_ID.
      */
     @Override
     public String getBlId() {
        return BL_ID;
    }

    /**
     * Base class hook, returning ITEM_QUANTITY, 900.0.
     */
    @Override
    public double getDefaultQuantity() {
        return ITEM_QUANTITY;
    }
}

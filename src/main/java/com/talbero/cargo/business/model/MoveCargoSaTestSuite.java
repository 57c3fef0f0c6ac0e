/*
 * JUnit 3 tests that discharge cargo lots into the yard and then move them. The first two tests do
 * this through the cargo manager and a unit yard move; the third uses the cargo facade's mobile
 * unload and move calls. setUp creates a vessel visit, and tearDown deletes the bill whose gkey
 * createManifestedCargoLotAndUnit stored in _blGkey. Each test works in at least two Hibernate
 * sessions. Only the discharged lot's id or gkey is carried from the discharge session into the
 * session where the move runs.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.VesselVisitFinder;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.cargo.CargoBizMetafield;
import com.talbero.cargo.CargoLotFields;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.CargoFacade;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.presentation.internationalization.MessageTranslator;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.internationalization.TranslationUtils;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.inventory.business.api.InventoryCargoUtils;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.io.Serializable;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.apache.log4j.Logger;

public class MoveCargoSaTestSuite extends AbstractCargoTestCase {

	/**
	 * JUnit 3 builds one instance per test method and passes the method name as inS, so this
	 * message is logged once for each test.
	 */
	public MoveCargoSaTestSuite(String inS) {
		super(inS);
		LOGGER.info("Running MoveCargoSaTestSuite");
	}

	/**
	 * The suite is built from each public no-argument method whose name starts with test, and
	 * setUp and tearDown wrap every one of them.
	 */
	public static Test suite() {
		return new TestSuite(MoveCargoSaTestSuite.class);

	}

	/**
	 * Bill number for the bill built by createManifestedCargoLotAndUnit.
	 */
	private static final String _BL_ID = "BL-CHG-ID16";
	/**
	 * Gkey of that bill. It is set by createManifestedCargoLotAndUnit and read by tearDown to
	 * delete the bill; both tests that manifest a lot assign it.
	 */
	private Serializable _blGkey;
	/**
	 * Vessel visit id given to createTestVesselVisit in setUp.
	 */
	private static final String _CV_ID = "VV-TEST-RE-ID";
	/**
	 * Quantity returned by getDefaultQuantity, which createFieldChangesForBlItem writes as the BL
	 * item quantity.
	 */
	private static final double ITEM_QUANTITY = 900;


/**
 * Provides initial entities and current context for each test.
 */
	@SuppressWarnings("deprecation")
	@Override
	protected void setUp() throws Exception
	{
		super.setUp();

		// Visit creation and the phase change happen in one session, and endHibernate ends it
		// before any test opens its own.
		startHibernateAtYard1111();
		_carrierVisit = createTestVesselVisit(_CV_ID, "POPEYE");
		// Only a visit still in CREATED is advanced to ARRIVED; a visit in any other phase is left
		// unchanged. dischargeBbUnit repeats the same check for the unit's inbound visit.
		if(CarrierVisitPhaseEnum.CREATED.equals(_carrierVisit.getCvVisitPhase())){
			_carrierVisit.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.ARRIVED);
		}
		endHibernate();
	}

	/**
	 * Deletes test entities used for test.
	 */
	@Override
	protected void tearDown() throws Exception
	{
		// The base teardown runs first, then a fresh session deletes the bill through whatever
		// gkey the test left in _blGkey.
		super.tearDown();

		startHibernateAtYard1111();

		BillOfLading.deleteBl(_blGkey);
		endHibernate();
	}

	/**
	 * Tests moving a quantified cargo unit at CFS.
	 */
	public void testMoveQuantifiedUnit() {

		startHibernateAtYard1111();
		// _carrierVisit was created in setUp's session; loading it by primary key brings it into
		// this session before the bill and lot refer to it.
		HibernateApi.getInstance().load(CarrierVisit.class,
				_carrierVisit.getPrimaryKey());
		CargoLot cargoLot = createManifestedCargoLotAndUnit();
		// The discharge returns the yard lot id as a plain string, so it can cross into the next
		// session without carrying entities.
		String cargoLotId = dischargeBbUnit(cargoLot);

		endHibernate();

		// The move runs in a new session after the discharge session ends. moveBbUnit also calls
		// its own start and end session methods inside this pair.
		startHibernateAtYard1111();
		moveBbUnit(cargoLotId);
		endHibernate();

	}

	/**
	 * Tests moving an identified cargo unit at CFS.
	 */
	public void testMoveIdentifiedUnit() {

		startHibernateAtYard1111();
		HibernateApi.getInstance().load(CarrierVisit.class,
				_carrierVisit.getPrimaryKey());
		CargoLot cargoLot = createManifestedCargoLotAndUnit();

		CargoLotIdentified cargoLotIdentified = null;
		String bbId ="TEST-BB-ID1";
		CargoManager cargoMgr = (CargoManager) Roastery.getBean("cargoManager");
			try {
				// Turns the quantified lot into an identified lot with id TEST-BB-ID1, passing
				// null for the remaining arguments.
				cargoLotIdentified = cargoMgr.identifyQuantifiedCargo(cargoLot, bbId,null, null,null, null);
			} catch (BizViolation inBizViolation) {
				failOnException("Could not ID cargo lot:", inBizViolation);
			}

		// The identified lot, not the original quantified one, is discharged.
		String cargoLotId = dischargeBbUnit(cargoLotIdentified);

		endHibernate();

		startHibernateAtYard1111();
		moveBbUnit(cargoLotId);
		endHibernate();

	}

	/**
	 * Runs the mobile path end to end. It sets up a line, visit, bill, item and yard position,
	 * manifests 50 of the item's 100 on the vessel, unloads 25 of those to F09G.1, moves 25 to
	 * F09G.2 and finally deletes the bill.
	 */
	public void testMobileCargoMove() {

		final String lineId = "CRG_LINE";
		final String blNbr = "CRGBL00111";
		final String vesId = "CRG_VSL";
		final String comdRice = "FOOD";
		final String yardPosition1 = "F09G.1";
		final String yardPosition2 = "F09G.2";

		// Each value is kept in a one-element array because the lambdas below may only capture
		// effectively final locals; the arrays let one session's results be read by the next
		// block.
		final LineOperator[] line = new LineOperator[1];
		final CarrierVisit[] vesselVisit = new CarrierVisit[1];
		final BillOfLading[] billOfLadings = new BillOfLading[1];
		final Commodity[] commodities = new Commodity[1];
		final BlItem[] blItems = new BlItem[1];
		final CargoLot[] defaultCargoLot = new CargoLot[1];
		final CargoLot[] manifestedLot1 = new CargoLot[1];
		final CargoLot[] dischargedLot = new CargoLot[1];
		final CargoLot[] movedLot = new CargoLot[1];
		final Serializable[] billOfLadingGkeys = new Serializable[1];
		final Serializable[] cvGkeys = new Serializable[1];
		final Serializable[] dischargedLotGeys = new Serializable[1];
		final Serializable[] movedLotGeys = new Serializable[1];
		final LocPosition[] locPositions = new LocPosition[1];


		// Each invokeRunnable runs its block in a separate session. throwIfError is called on
		// every result so that a failure inside a block surfaces in the test.
		sessionForYard1111().invokeRunnable(() -> {
			line[0] = LineOperator.findOrCreateLineOperator(lineId);
			assertNotNull("Failed to create Line for ID: " + lineId, line[0]);
			assertEquals("Line Id doesnt match .. ", lineId, line[0].getBzuId());
		}).throwIfError();

		sessionForYard1111().invokeRunnable(() -> {
			VesselVisitFinder vvf = (VesselVisitFinder) Roastery.getBean("vesselVisitFinder");
			// Routing points OAK and SIN are found or created before the service is built with its
			// route list.
			RoutingPoint.findOrCreateRoutingPoint("OAK", "USOAK");
			RoutingPoint.findOrCreateRoutingPoint("SIN", "SGSIN");
			CarrierService service = findOrCreateVesselService("RW1", "RW2", new String[]{"SGSIN", "USOAK", "NZAKL", "NZLYT", "CNHKG", "USLAX"});
			vesselVisit[0] = vvf.createTestVesselVisit(ContextHelper.getThreadFacility(), "RWLD", service.getSrvcId(), lineId, vesId, vesId, vesId, vesId, vesId, "RW11", "RW22", null);
			_hibernateApi.saveOrUpdate(vesselVisit[0]);
			assertNotNull("CarrierVisit not found", vesselVisit[0]);
			assertEquals("Vessel Visit  ID not matched !", vesId, vesselVisit[0].getCvId());
			cvGkeys[0] = vesselVisit[0].getCvGkey();

			// The visit is set to WORKING directly and saved again, and the assertion checks that
			// the phase held.
			vesselVisit[0].setCvVisitPhase(CarrierVisitPhaseEnum.WORKING);
			_hibernateApi.saveOrUpdate(vesselVisit[0]);
			assertEquals("Vessel visit phase is not Working ", CarrierVisitPhaseEnum.WORKING, vesselVisit[0].getCvVisitPhase());

		}).throwIfError();

		sessionForYard1111().invokeRunnable(() -> {
			billOfLadings[0] = BillOfLading.findOrCreateBillOfLading(blNbr, line[0], UnitCategoryEnum.IMPORT, vesselVisit[0], DataSourceEnum.TESTING);
			assertNotNull("BL creation failed !", billOfLadings[0]);
			assertEquals("BL Number not matched ", blNbr, billOfLadings[0].getNbr());
			// The bill gkey is kept so that the last block can delete the bill.
			billOfLadingGkeys[0] = billOfLadings[0].getGkey();

			commodities[0] = Commodity.findOrCreateCommodity(comdRice);
			assertNotNull("Commodity creation failed for : " + comdRice, commodities[0]);
			assertEquals("Commodity id doesn't match ", comdRice, commodities[0].getCmdyId());

			blItems[0] = findOrCreateBlItem(billOfLadings[0], false);
			assertNotNull("BLItem creation failed ", blItems[0]);
			// The item is refreshed so its commodity is read from the database before it is
			// compared with FOOD.
			_hibernateApi.refresh(blItems[0]);
			assertEquals("BLItem's commodity id doesn't match ", comdRice, blItems[0].getBlitemCommodity().getCmdyId());

			// This Java assert runs only when assertions are enabled with -ea; in a normal run it
			// checks nothing.
			assert CargoLotFields.BLITEM_QUANTITY != null;
			// Quantity 100 is set through the generic field setter, and the manifest below takes
			// 50 of it.
			blItems[0].setFieldValue(CargoLotFields.BLITEM_QUANTITY, 100D);
			Roastery.getHibernateApi().saveOrUpdate(blItems[0]);

		}).throwIfError();

		sessionForYard1111().invokeRunnable(() -> {
			// Creates position F09G.1 before the unload, which names it as its target.
			locPositions[0] = createYardPosition(yardPosition1);
			assertNotNull("Yard position creation failed !", locPositions[0]);
		}).throwIfError();


		sessionForYard1111().invokeRunnable(() -> {
			String inCargoLotId = "LOT_1";
			Double quantity = 100D;
			String INVC_KEY = "1";

			// The request and response are built in this outer session. The manifest runs in a
			// nested session that is finished before the unload request uses the lot's gkey.
			BizRequest bizRequest = new BizRequest(UserContext.getThreadUserContext());
			BizResponse bizResponse = new BizResponse(bizRequest);
			CargoFacade cargoFacade = (CargoFacade) com.talbero.framework.business.Roastery.getBean("cargoFacade");
			assertNotNull("Cannot load bean cargoFacade", cargoFacade);


			CargoManager cargoManager = (CargoManager) com.talbero.framework.business.Roastery.getBean("cargoManager");
			assertNotNull("Cannot load bean cargoManager", cargoManager);

			try {

				sessionForYard1111().invokeRunnable(() -> {

					// The item from the earlier session is reloaded by primary key and the new
					// default lot by gkey, so both are used as entities of this session.
					blItems[0] = BlItem.hydrate(blItems[0].getPrimaryKey());
					defaultCargoLot[0] = blItems[0].createDefaultLot();
					assertNotNull(defaultCargoLot[0]);

					Serializable lotGkey = defaultCargoLot[0].getLotGkey();
					defaultCargoLot[0] = CargoLot.hydrate(lotGkey);

					double quantity1 = 50D;
					// Manifests 50 of the default lot on vessel CRG_VSL, passing the second
					// argument as given.
					manifestedLot1[0] = cargoManager.manifestCargoLotOnVessel(vesId, "2424966", defaultCargoLot[0], quantity1);
					assertNotNull("Vessel Manifest Failed ", manifestedLot1[0]);

				}).throwIfError();

				// The unload request names the visit, target position F09G.1, the manifested lot's
				// gkey and a quantity of 25, which is half of the 50 manifested.
				FieldChanges fieldChanges = new FieldChanges();

				fieldChanges.setFieldChange(CargoBizMetafield.MC_VESSEL_VISIT_REF, vesId);
				fieldChanges.setFieldChange(CargoBizMetafield.MC_CARGO_LOT_POSITION, yardPosition1);
				fieldChanges.setFieldChange(InventoryCargoField.LOT_GKEY, manifestedLot1[0].getLotGkey());
				fieldChanges.setFieldChange(CargoBizMetafield.MC_CARGO_LOT_QUANTITY, 25D);

				// The flex string field carries INVC_KEY, value 1, into the unload.
				fieldChanges.setFieldChange(InventoryCargoField.LOT_FLEX_STRING10, INVC_KEY);

				CrudOperation crud = new CrudOperation();
				crud.setFieldChanges(fieldChanges);
				bizRequest.addCrudOperation(crud);
				// Errors come back in bizResponse rather than as exceptions, while a BizViolation
				// thrown by the call goes to the catch below.
				cargoFacade.mobileUnloadCargoLot(bizRequest, bizResponse);

				if (bizResponse.hasError()) {
					fail("Cargo Lot discharge failed due to " + bizResponse.getMessages(MessageLevel.SEVERE).toString());
				} else {
					// The return value is the discharged lot's gkey. A null leaves dischargedLot
					// unset, and the move block below then does nothing.
					dischargedLotGeys[0] = bizResponse.getReturnValue();
					if (dischargedLotGeys[0] != null) {
						dischargedLot[0] = CargoLot.hydrate(dischargedLotGeys[0]);
						assertNotNull(dischargedLot[0]);
					}
				}
			} catch (BizViolation bizViolation) {
				MessageTranslator translator = TranslationUtils.getTranslationContext(ContextHelper.getThreadUserContext()).getMessageTranslator();
				translator.getMessage(bizViolation.getMessageKey(), bizViolation.getParms());
				failOnException("Cargo lot discharge failed due to ", bizViolation);
			}
		}).throwIfError();

		sessionForYard1111().invokeRunnable(() -> {


			// This block runs only when the unload returned a gkey. The lot is reloaded in this
			// session, and 25 is moved from it to F09G.2.
			if (dischargedLotGeys[0] != null) {
				dischargedLot[0] = CargoLot.hydrate(dischargedLotGeys[0]);
				assertNotNull(dischargedLot[0]);
				FieldChanges fieldChanges = new FieldChanges();

				fieldChanges.setFieldChange(CargoBizMetafield.MC_VESSEL_VISIT_REF, vesId);
				fieldChanges.setFieldChange(CargoBizMetafield.MC_CARGO_LOT_POSITION, yardPosition2);
				fieldChanges.setFieldChange(InventoryCargoField.LOT_GKEY, dischargedLot[0].getLotGkey());
				fieldChanges.setFieldChange(CargoBizMetafield.MC_CARGO_LOT_QUANTITY, 25D);

				BizRequest bizRequest = new BizRequest(UserContext.getThreadUserContext());
				BizResponse bizResponse = new BizResponse(bizRequest);

				CrudOperation crud = new CrudOperation();
				crud.setFieldChanges(fieldChanges);
				bizRequest.addCrudOperation(crud);

				CargoFacade cargoFacade = (CargoFacade) com.talbero.framework.business.Roastery.getBean("cargoFacade");
				assertNotNull("Cannot load bean cargoFacade", cargoFacade);
				// Takes a request of the same shape as the unload; a severe message in the
				// response fails the test.
				cargoFacade.mobileCargoMove(bizRequest, bizResponse);

				if (bizResponse.hasError()) {
					fail("Cargo Lot move failed due to " + bizResponse.getMessages(MessageLevel.SEVERE).toString());
				} else {
					movedLotGeys[0] = bizResponse.getReturnValue();
				}
			}

		}).throwIfError();

		sessionForYard1111().invokeRunnable(() -> {
			// The bill is deleted in its own session at the end, because this test never sets
			// _blGkey for tearDown.
			BillOfLading.deleteBl(billOfLadingGkeys[0]);

		}).throwIfError();


	}

	/**
	 * Discharges the lot's full quantity to a new yard position in the caller's open session and
	 * returns the yard lot's id.
	 */
	private String dischargeBbUnit(CargoLot inCargoLot) {
		// Create Yard Position
		LocPosition yardPos = null;
		try {
			// The position is built for the thread's yard, with every other argument null.
			yardPos = LocPosition.createYardPosition(ContextHelper.getThreadYard(), null, null, null, false);
		} catch (BizViolation inBizViolation) {
			failOnException("Could not create Yard Position to Discharge BB Lot:", inBizViolation);
		}
		// The inbound visit of the lot's unit is advanced to ARRIVED if it is still CREATED, as in
		// setUp.
		CarrierVisit cv = inCargoLot.getLotGoods().getGdsUnit().getUnitDeclaredIbCv();
		if(CarrierVisitPhaseEnum.CREATED.equals(cv.getCvVisitPhase())){
			cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.ARRIVED);
		}
		// Discharge BB unit
		CargoManager cargoMgr = (CargoManager) Roastery.getBean("cargoManager");
		CargoLot yardLot = null;
		try {
			// Discharges inCargoLot.getQuantity(), which is the whole lot.
			yardLot = cargoMgr.dischargeCargoLot(yardPos, inCargoLot, inCargoLot.getQuantity());
		} catch (BizViolation inBizViolation) {

			failOnException("Could not Discharge BB Lot:", inBizViolation);
		}

		// Retrieve id of discharged units
		return yardLot.getLotId();
	}

	/**
	 * Uses the discharged lot id as the unit id to look up the unit facility visit, then records a
	 * yard move to CFS. All of this is wrapped in its own start and end session calls.
	 */
	private void moveBbUnit(String inUnitId) {
		startHibernateAtYard1111();
		UnitFacilityVisit ufv;
		try {
			// This holder receives any result from the lookup and is not read afterwards.
			ValueObject resultVao = new ValueObject(null);
			ufv = InventoryCargoUtils.extractUfvFromRequest(inUnitId, resultVao, false, 1);
			// Records the move to CFS with the third argument null.
			getMngr().recordUnitYardMove(ufv, "CFS", null);
		} catch (BizViolation inBizViolation) {
			failOnException("Could not Move BB Unit:", inBizViolation);
		}
		endHibernate();
	}


	/**
	 * Builds the bill, a BL item and a vessel manifest of that item, storing the bill gkey for
	 * tearDown. It asserts that the lot and its goods exist and logs the lot and unit ids.
	 */
	private CargoLot createManifestedCargoLotAndUnit() {
		// Create Bill Of Lading
		BillOfLading bl = BillOfLading.findOrCreateBillOfLading(_BL_ID, getTestLineOp1(), UnitCategoryEnum.IMPORT, _carrierVisit, DataSourceEnum.TESTING);
		assertNotNull("Bill of Lading could not be created!", bl);
		_blGkey = bl.getBlGkey();

		// Create BlItem
		BlItem blItem = createBlItem(bl);
		assertNotNull("Bl Item could not be created!", blItem);

		CargoLot cargoLot = null;
		CargoManager cargoMgr = (CargoManager) Roastery.getBean("cargoManager");
		try {
			// Manifests the whole BL item on the setUp visit; dischargeBbUnit later reads the
			// inbound visit from the unit of the returned lot's goods.
			cargoLot = cargoMgr.manifestBlItemOnVessel(_carrierVisit.getCvId(), "123456", blItem);
		} catch (BizViolation inBizViolation) {
			failOnException("Could not manifest quantified lot on vessel:", inBizViolation);
		}
		assertNotNull("CargoLot not created by manifest on vessel", cargoLot);
		assertNotNull("CargoLot Goods/Unit not created by manifest on vessel", cargoLot.getLotGoods());
		LOGGER.info("Manifest LOT ID = " + cargoLot.getLotId() + " UNIT ID = " + cargoLot.getLotGoods().getGdsUnit().getUnitId());
		return cargoLot;

	}

	/**
	 * Creates an item on the given bill from the standard field changes. The bill is refreshed
	 * first so the cargo manager sees its current database state.
	 */
	public BlItem createBlItem(BillOfLading inBl) {
		FieldChanges changes = createFieldChangesForBlItem();

		// Reload bill
		HibernateApi.getInstance().refresh(inBl);

		BlItem blItem = null;
		CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
		try {
			blItem = cargoManager.createBlItem(inBl, changes);
		} catch (BizViolation inBizViolation) {
			failOnException("BlItem could not be created:", inBizViolation);
		}
		assertNotNull("BlItem could not be created:", blItem);
		return blItem;
	}

	/**
	 * Returns gkeys, not entities, for commodity FOOD, product type FRUITS and package type BOX,
	 * each found or created. It also adds the quantity from getDefaultQuantity, which is 900 here.
	 */
	private FieldChanges createFieldChangesForBlItem()
	{
		Commodity commodity = Commodity.findOrCreateCommodity("FOOD");
		ProductType productType = ProductType.findOrCreateProductType("FRUITS",
				"FRUITS", "FRUITS");
		PackageType packageType = PackageType.findOrCreatePackageType("BOX",
				"BOX");
		final FieldChanges changes = new FieldChanges();
		changes.setFieldChange(InventoryCargoField.BLITEM_COMMODITY,
				commodity.getCmdyGkey());
		changes.setFieldChange(InventoryCargoField.BLITEM_PRODUCT_TYPE,
				productType.getProdtypeGkey());
		changes.setFieldChange(InventoryCargoField.BLITEM_QUANTITY,
				getDefaultQuantity());
		changes.setFieldChange(InventoryCargoField.BLITEM_PACKAGE_TYPE,
				packageType.getPkgtypeGkey());
		return changes;
	}


	/**
	 * Overrides the base default so that items created through createFieldChangesForBlItem carry
	 * 900.
	 */
	@Override
	public double getDefaultQuantity() {
		return ITEM_QUANTITY;
	}


	// ------------------------------------------------------------------------
	// -------------------- Class Members ------------------------------------
	// ------------------------------------------------------------------------

	private static final Logger LOGGER = Logger.getLogger(MoveCargoSaTestSuite.class);

}

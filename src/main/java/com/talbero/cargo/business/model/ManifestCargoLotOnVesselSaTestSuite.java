/*
 * Tests the cargo manager's vessel-manifest operations against a yard session and checks lot
 * quantities after each step. The operations covered are manifesting part of a bill-of-lading
 * item's default lot onto a vessel slot, cancelling that manifest, discharging to a yard position
 * fully or partly, bulk manifest and cancel through CRUD requests, and a rejected quantity
 * adjustment. setUp creates the shared vessel visit and user context. Each test then builds its
 * own bill of lading and item, either through createBlBlItemForVessel or inline CRUD requests, and
 * reloads lots by gkey in fresh sessions before asserting on them. Session work uses either
 * startHibernateAtYard1111/endHibernate pairs or sessionForYard1111() callbacks, and gkeys cross
 * callback boundaries through one-element final arrays.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.ArgoRefField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.api.VesselVisitFinder;
import com.talbero.argo.business.atoms.BizRoleEnum;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.cargo.CargoBizMetafield;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoCompoundField;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;

import java.io.Serializable;
import java.util.Random;
import java.util.stream.IntStream;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.apache.log4j.Logger;

/**
 * JUnit 3 style test case: the TestSuite built from this class runs each public void method whose
 * name starts with "test", calling setUp before each one.
 */
public class ManifestCargoLotOnVesselSaTestSuite extends AbstractCargoTestCase {

	/**
	 * inS is the test name handed straight to the base class; the log line marks where each
	 * instance starts.
	 */
	public ManifestCargoLotOnVesselSaTestSuite(String inS) {
		super(inS);
		LOGGER.info("Running ManifestCargoLotOnVesselSaTestSuite");
	}

	/**
	 * Created fresh in setUp for every test. It is used after setUp's session has ended, so tests
	 * either read only its ids or reattach it with saveOrUpdate inside their own session.
	 */
	private CarrierVisit _vesselVisit;
	/**
	 * Yard user context that every BizRequest in these tests is built with.
	 */
	private UserContext _user;

	/**
	 * Builds the suite from the class so every test method is picked up without listing them.
	 */
	public static Test suite() {
		return (new TestSuite(ManifestCargoLotOnVesselSaTestSuite.class));
	}

	/**
	 * Opens a yard session only for creating the vessel visit CV_ID operated by "POPEYE", then
	 * closes it so each test controls its own sessions.
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		_user = getTestUserContextAtYrd1111();

		startHibernateAtYard1111();

		_vesselVisit = createTestVesselVisit(CV_ID, "POPEYE");

		endHibernate();
	}

	/**
	 * Worked numbers: the default lot starts at DEFAULT_QUANTITY 1000. Manifesting 100 gives a
	 * manifested lot of 100 and leaves 900 on the default lot. Cancelling brings the manifested
	 * lot and its manifested quantity to 0 and restores the default lot to 900 + 100 = 1000.
	 */
	public void testManifestCargoLotOnVessel() {

		// Confirms setUp's visit carries the operator and id that the manifest call below looks it
		// up by.
		assertEquals("Carrier Line Operator does not match!", "POPEYE", _vesselVisit.getCarrierOperatorId());
		assertEquals("Carrier visit does not match!", CV_ID, _vesselVisit.getCvId());

		// Returns a lot loaded in a session that has already ended, hence the hydrate by gkey
		// inside the new session.
		CargoLot inDefaultCargoLot = createBlBlItemForVessel(BL_ID_VESSEL);

		startHibernateAtYard1111();
		CargoManager cargoManager = (CargoManager)Roastery.getBean("cargoManager");
		CargoLot manifestedLot = null;

		try {
			inDefaultCargoLot = CargoLot.hydrate(inDefaultCargoLot.getLotGkey());
			manifestedLot = cargoManager.manifestCargoLotOnVessel(_vesselVisit.getCvId(), VESSEL_SLOT_POS_1, inDefaultCargoLot, 100.0);
		} catch (BizViolation inBizViolation) {
			failOnException("Cargo Lot could not be manifested:", inBizViolation);
		}

		// Reloaded so the assertion sees the quantity after the manifest moved 100 units out of
		// it.
		inDefaultCargoLot = CargoLot.hydrate(inDefaultCargoLot.getLotGkey());
		assertEquals("Quantity of Manifested lot does not match !", 100.0, manifestedLot.getQuantity());
		assertEquals("Manifested Quantity of Manifested lot does not match !", 100.0, manifestedLot.getLotQuantityManifiested());
		assertEquals("Quantity of default lot was not depleted !", 900.0, inDefaultCargoLot.getQuantity());

		// The session is ended and reopened so the cancel runs separately and the assertions read
		// reloaded state rather than the instances from the manifest step.
		endHibernate();
		startHibernateAtYard1111();
		try {

			manifestedLot = CargoLot.hydrate(manifestedLot.getLotGkey());
			cargoManager.cancelManifestCargoLot(manifestedLot);

		} catch (BizViolation inBizViolation) {
			failOnException("Manifest Cargo Lot could not be cancelled:", inBizViolation);
		}

		// Both lots are reloaded after the cancel; the default lot's expected 1000 is its 900 plus
		// the 100 returned.
		manifestedLot = CargoLot.hydrate(manifestedLot.getLotGkey());
		inDefaultCargoLot = CargoLot.hydrate(inDefaultCargoLot.getLotGkey());
		assertEquals("Quantity of Cancelled Manifested lot does not match !", 0.0, manifestedLot.getQuantity());
		assertEquals("Manifested Quantity of Cancelled Manifested lot does not match !", 0.0, manifestedLot.getLotQuantityManifiested());
		assertEquals("Quantity of default lot was not increased by the cancellation!", 1000.0, inDefaultCargoLot.getQuantity());
		endHibernate();
	}

	/**
	 * Manifests 100 units to slot A002 and discharges all 100 to yard position F09G.1. The
	 * manifested lot should drop to 0 while its manifested quantity stays at 100, because that
	 * figure records what was manifested, not what is left aboard.
	 */
	public void testManifestCargoLotOnVesselAndUnloadToYardFully() {
		LocPosition yardPos = createYardPosition("F09G.1");
		CargoLot inDefaultCargoLot = createBlBlItemForVessel(BL_ID_VESSEL);

		startHibernateAtYard1111();
		// The visit is moved to WORKING and saved before manifest and discharge; the manifest-only
		// test leaves the phase untouched.
		_vesselVisit.setCvVisitPhase(CarrierVisitPhaseEnum.WORKING);
		_hibernateApi.saveOrUpdate(_vesselVisit);

		CargoManager cargoManager = (CargoManager)Roastery.getBean("cargoManager");
		CargoLot manifestedLot = null;

		try {
			inDefaultCargoLot = CargoLot.hydrate(inDefaultCargoLot.getLotGkey());
			manifestedLot = cargoManager.manifestCargoLotOnVessel(_vesselVisit.getCvId(), VESSEL_SLOT_POS_2, inDefaultCargoLot, 100.0);
		} catch (BizViolation inBizViolation) {
			failOnException("Cargo Lot could not be manifested:", inBizViolation);
		}

		inDefaultCargoLot = CargoLot.hydrate(inDefaultCargoLot.getLotGkey());
		assertEquals("Quantity of Manifested lot does not match !", 100.0, manifestedLot.getQuantity());
		assertEquals("Manifested Quantity of Manifested lot does not match !", 100.0, manifestedLot.getLotQuantityManifiested());
		assertEquals("Quantity of default lot was not depleted !", 900.0, inDefaultCargoLot.getQuantity());

		CargoLot unloadToLot = null;
		try {
			// Discharges the full manifested amount, so nothing should remain on the vessel lot.
			unloadToLot = cargoManager.dischargeCargoLot(yardPos, manifestedLot, 100.0);
		} catch (BizViolation inBizViolation) {
			failOnException("Cargo Lot could not be manifested:", inBizViolation);
		}

		inDefaultCargoLot = CargoLot.hydrate(inDefaultCargoLot.getLotGkey());
		// Reads the instance returned by the manifest call in this same session instead of
		// reloading it.
		assertEquals("Quantity of Manifested lot was not depleted !", 0.0, manifestedLot.getQuantity());
		assertEquals("Manifested Quantity of Manifested lot does not match !", 100.0, manifestedLot.getLotQuantityManifiested());
		assertEquals("Quantity of Discharged lot does not match !", 100.0, unloadToLot.getQuantity());
		endHibernate();
	}

	/**
	 * Same flow as the full unload but with slot A003 and yard position F09G.2. Discharging 60 of
	 * the 100 units should leave 40 on the manifested lot and 60 on the new yard lot, with the
	 * manifested quantity still 100.
	 */
	public void testManifestCargoLotOnVesselAndUnloadToYardPartially() {
		LocPosition yardPos = createYardPosition("F09G.2");
		CargoLot inDefaultCargoLot = createBlBlItemForVessel(BL_ID_VESSEL);

		startHibernateAtYard1111();
		_vesselVisit.setCvVisitPhase(CarrierVisitPhaseEnum.WORKING);
		_hibernateApi.saveOrUpdate(_vesselVisit);

		CargoManager cargoManager = (CargoManager)Roastery.getBean("cargoManager");
		CargoLot manifestedLot = null;

		try {
			inDefaultCargoLot = CargoLot.hydrate(inDefaultCargoLot.getLotGkey());
			manifestedLot = cargoManager.manifestCargoLotOnVessel(_vesselVisit.getCvId(), VESSEL_SLOT_POS_3, inDefaultCargoLot, 100.0);
		} catch (BizViolation inBizViolation) {
			failOnException("Cargo Lot could not be manifested:", inBizViolation);
		}

		inDefaultCargoLot = CargoLot.hydrate(inDefaultCargoLot.getLotGkey());
		assertEquals("Quantity of Manifested lot does not match !", 100.0, manifestedLot.getQuantity());
		assertEquals("Manifested Quantity of Manifested lot does not match !", 100.0, manifestedLot.getLotQuantityManifiested());
		assertEquals("Quantity of default lot was not depleted !", 900.0, inDefaultCargoLot.getQuantity());

		CargoLot unloadToLot = null;
		try {
			unloadToLot = cargoManager.dischargeCargoLot(yardPos, manifestedLot, 60.0);
		} catch (BizViolation inBizViolation) {
			failOnException("Cargo Lot could not be manifested:", inBizViolation);
		}

		// Reloaded by gkey before reading the remaining 100 - 60 = 40 units.
		manifestedLot = CargoLot.hydrate(manifestedLot.getLotGkey());
		assertEquals("Quantity of Manifested lot was not depleted !", 40.0, manifestedLot.getQuantity());
		assertEquals("Manifested Quantity of Manifested lot does not match !", 100.0, manifestedLot.getLotQuantityManifiested());
		assertEquals("Quantity of Discharged lot does not match !", 60.0, unloadToLot.getQuantity());
		endHibernate();
	}

	/**
	 * Creates visit TEST2000 and a bill of lading with one item of quantity 100, then moves one
	 * unit at a time onto 100 different slots. All 100 manifested lots are cancelled in a single
	 * request, and the default lot is expected back at 100. The bill of lading is deleted in
	 * finally whether or not the test passes.
	 */
	public void testMultiCancelManifests() throws Exception {
		// Random suffixes from 0 to 998 make the bill and item numbers differ between most runs.
		String blNbr =  "BL"+ new Random().nextInt(999);
		String blItemNbr =  "BLI"+ new Random().nextInt(999);

		// One-element arrays let the callbacks store gkeys that code after invoke returns can
		// read, since anonymous classes may capture only effectively final locals.
		final Long[] cvGkey = new Long[1];
		final Serializable[] lotGkey = new Serializable[1];
		final Serializable[] blGkey = new Serializable[1];
		final Serializable[] cmdyGkey = new Serializable[1];
		final Serializable[] prodtypeGkey = new Serializable[1];
		final Serializable[] packtypeGkey = new Serializable[1];
		final Serializable[] blItemGkey = new Serializable[1];
		// Sized for the 100 manifests made below and filled from the lot query after them.
		final Serializable[] cancelManifestGkeys = new Serializable[100];

		final String cvId = "TEST2000";

		try {
			// Reference data is created inside a callback, and its gkeys are kept for the CRUD
			// requests that run outside it.
			sessionForYard1111().invoke(new CarinaPersistenceCallback() {

				@Override
				protected void doInTransaction() {
					CarrierVisit cv = createTestVesselVisit(cvId, "POPEYE");
					cvGkey[0] = cv.getCvGkey();
					ScopedBizUnit lineOperator = findOrCreateTestScopedBizUnit("POPEYE", BizRoleEnum.LINEOP);
					BillOfLading bl = BillOfLading.findOrCreateBillOfLading(blNbr, lineOperator, UnitCategoryEnum.EXPORT, cv, DataSourceEnum.TESTING);
					assertNotNull("BillOfLading could NOT be created!", bl);
					blGkey[0] = bl.getBlGkey();

					Commodity commodity = Commodity.findOrCreateCommodity("FOOD");
					ProductType productType = ProductType.findOrCreateProductType("FRUITS", "FRUITS", "FRUITS");
					PackageType packageType = PackageType.findOrCreatePackageType("BOX", "BOX");
					cmdyGkey[0] = commodity.getCmdyGkey();
					prodtypeGkey[0] = productType.getProdtypeGkey();
					packtypeGkey[0] = packageType.getPkgtypeGkey();
				}
			});

			BizRequest req = new BizRequest(_user);
			// The owning bill of lading goes in as a request parameter, while the item's own
			// fields travel as field changes.
			req.setParameter(InventoryCargoField.BL_GKEY.getFieldId(), blGkey[0]);
			FieldChanges blItemChanges = new FieldChanges();
			blItemChanges.setFieldChange(InventoryCargoField.BLITEM_NBR, blItemNbr);
			blItemChanges.setFieldChange(InventoryCargoField.BLITEM_COMMODITY, cmdyGkey[0]);
			blItemChanges.setFieldChange(InventoryCargoField.BLITEM_PRODUCT_TYPE, prodtypeGkey[0]);
			blItemChanges.setFieldChange(InventoryCargoField.BLITEM_QUANTITY, 100d);
			blItemChanges.setFieldChange(InventoryCargoField.BLITEM_PACKAGE_TYPE, packtypeGkey[0]);
			blItemChanges.setFieldChange(InventoryCargoField.BLITEM_IS_BULK, false);
			CrudOperation crud;
			crud = new CrudOperation(null, 1, "BlItem", blItemChanges, null);
			req.addCrudOperation(crud);

			BizResponse resp = CrudDelegate.executeBizRequest(req, "cargoCreateBillOfLadingItem");
			assertTrueResponseSuccess(resp);

			ValueObject vo = resp.getValueObject("BlItem");
			assertNotNull("BlItem ValueObject is Null!", vo);

			// Falls back to 0L if the response carries no item gkey.
			blItemGkey[0] = vo.getFieldLongValue(InventoryCargoField.BLITEM_GKEY, 0L);
			LOGGER.info("Created BlItem:" + blItemGkey[0].toString());

			// A failure here is logged rather than rethrown, leaving lotGkey[0] null for the
			// manifest loop.
			try {
				sessionForYard1111().invoke(new CarinaPersistenceCallback() {
					@Override
					protected void doInTransaction() {
						CargoLot defaultLot = CargoLot.findDefaultCargoLot(blItemGkey[0]);
						assertNotNull("Default Lot was not be created!", defaultLot);
						LOGGER.info("Created Default Cargo Lot:" + defaultLot.getLotId());
						assertEquals("Quantity of Default Lot is not matching BlItem's quantity!", 100.0, defaultLot.getQuantity());
						lotGkey[0] = defaultLot.getLotGkey();
					}
				});
			} catch (Exception e) {
				LOGGER.warn("Exception at finding default lot :" + e);
			}

			// One FieldChanges object is reused; every iteration overwrites the same three fields,
			// and only the slot value differs, from AB0 to AB99.
			FieldChanges changes = new FieldChanges();

			for (int i=0;i<100;i++) {
				BizRequest manifestRequest = new BizRequest(_user);

				changes.setFieldChange(CargoBizMetafield.LOT_MANIFEST_TO_VESSEL_ID, cvGkey[0]);
				// Moves one unit per request, so 100 requests take the whole 100 from the default
				// lot.
				changes.setFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY, 1d);
				changes.setFieldChange(CargoBizMetafield.LOT_MANIFEST_TO_VESSEL_SLOT, "AB"+i);

				CrudOperation crudManifest = new CrudOperation(null, 2, "CargoLot", changes, null);

				// Every manifest request names the same default lot as its source.
				Serializable[] manifestGkeys = {lotGkey[0]};
				crudManifest.setPrimaryKeys(manifestGkeys);

				manifestRequest.addCrudOperation(crudManifest);

				BizResponse manifestResponse = CrudDelegate.executeBizRequest(manifestRequest, "cargoLotManifestVessel");
				assertTrueResponseSuccess(manifestResponse);
			}

			// The query keeps only lots with quantity above 0 for this bill and item. After 100
			// moves of 1 the default lot is at 0 and drops out, so exactly the 100 manifested lots
			// are expected.
			sessionForYard1111().invoke(new CarinaPersistenceCallback() {
				@Override
				protected void doInTransaction() {
					Serializable[] lotGkeys = getCargoLotGkeysFromBl(blNbr, blItemNbr, cvGkey[0]);
					assertEquals(100, lotGkeys.length);
					// Copies the keys into the outer array so the cancel request built outside the
					// callback can use them.
					IntStream.range(0,lotGkeys.length).forEach(i -> cancelManifestGkeys[i] = lotGkeys[i]);
				}
			});

			// A single request cancels all 100 lots at once; the confirmation flag is set to true
			// in its field changes.
			BizRequest cancelManifestReq = new BizRequest(_user);
			FieldChanges cancelChanges = new FieldChanges();

			cancelChanges.setFieldChange(CargoBizMetafield.IS_CONFIRMED_CANCEL_MANIFEST, true);
			CrudOperation crudManifest = new CrudOperation(null, 2, "CargoLot", cancelChanges, null);
			crudManifest.setPrimaryKeys(cancelManifestGkeys);
			cancelManifestReq.addCrudOperation(crudManifest);
			BizResponse manifestResponse = CrudDelegate.executeBizRequest(cancelManifestReq, "cargoLotCancelManifest");
			assertTrueResponseSuccess(manifestResponse);

			sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
				@Override
				protected void doInTransaction() {
					// 100 expected = 0 left after the manifests + 100 × 1 returned by the cancels.
					CargoLot defaultLot = CargoLot.hydrate(lotGkey[0]);
					assertEquals("Quantity of Default Lot is not matching BlItem's quantity!", 100.0, defaultLot.getQuantity());
				}
			});
		} finally {
			// Cleanup runs in its own session callback so it still executes after a failed
			// assertion above.
			sessionForYard1111().invoke(new CarinaPersistenceCallback() {
				@Override
				protected void doInTransaction() {
					BillOfLading.deleteBl(blGkey[0]);
				}
			});
		}
	}

	/**
	 * Creates line operator and service BLL, a vessel visit arrived at the facility, and an import
	 * bill of lading with 600 items of quantity 1. It then manifests all 600 lots to slot 010203
	 * in one request and asserts the request finished within 300000 ms, which is five minutes.
	 * Exceptions in the main block are logged, not rethrown.
	 */
	public void testPerformanceManifestCargoLotOnVessel() {

		String lineId = "BLL";
		String blNbr = "BLARGO142175";
		String vcId = "BLC";
		final LineOperator[] lineOp = {null};
		final CarrierVisit[] cv = {null};
		final Long[] cvGkey = new Long[1];
		final Serializable[] lotGkey = new Serializable[1];
		final Serializable[] blGkey = new Serializable[1];
		final Serializable[] cmdyGkey = new Serializable[1];
		final Serializable[] blItemGkey = new Serializable[601];

		final String vesId1 = "CVBL01";
		final Serializable[] vesselManifestGkeys = new Serializable[601];
		try {
			try {
				sessionForYard1111().invoke(new CarinaPersistenceCallback() {
					@Override
					protected void doInTransaction() {

						// Found or created under id BLL, then given the name BLTEST.
						lineOp[0] = LineOperator.findOrCreateLineOperator("BLL");
						assertNotNull("Line Operator is found", lineOp[0]);
						lineOp[0].setFieldValue(ArgoRefField.BZU_NAME, "BLTEST");

						VesselVisitFinder vvf = (VesselVisitFinder) Roastery.getBean("vesselVisitFinder");
						CarrierService service = CarrierService.findCarrierService("BLL");
						// The service is created only when lookup finds none, so repeat runs reuse
						// it.
						if (service == null) {
							service = CarrierService.createCarrierService("BLL", "BLL", LocTypeEnum.VESSEL, getCarrierItinerary1());
						}
						cv[0] = vvf.createTestVesselVisit(ContextHelper.getThreadFacility(), "BLC", service.getSrvcId(), "BLL", "CVBL01",
								"CVBL01", "CVBL01", "CVBL01", "CVBL01", "BL22", "BL23", null);

						assertNotNull("CarrierVisit not found", cv[0]);
						cvGkey[0] = cv[0].getCvGkey();
						// Marks the visit as arrived at the current time.
						cv[0].arriveToFacility(ArgoUtils.timeNow());

						BillOfLading bl = BillOfLading.findOrCreateBillOfLading("BLARGO142175", lineOp[0], UnitCategoryEnum.IMPORT, cv[0], DataSourceEnum.TESTING);
						assertNotNull("BillOfLading could NOT be created!", bl);
						blGkey[0] = bl.getBlGkey();

						Commodity commodity = Commodity.findOrCreateCommodity("AAA");
						cmdyGkey[0] = commodity.getCmdyGkey();
					}
				});
			} catch (Exception e) {
				LOGGER.warn("Exception at reference data creation:" + e);
			}
			// Each iteration creates item BL0 to BL599 with quantity 1 and then checks that its
			// default lot holds 1.0.
			for (int i = 0; i < 600; i++) {
				BizRequest req = new BizRequest(_user);
				req.setParameter(InventoryCargoField.BL_GKEY.getFieldId(), blGkey[0]);
				FieldChanges blItemChanges = new FieldChanges();
				blItemChanges.setFieldChange(InventoryCargoField.BLITEM_NBR, "BL" + i);
				blItemChanges.setFieldChange(InventoryCargoField.BLITEM_COMMODITY, cmdyGkey[0]);
				blItemChanges.setFieldChange(InventoryCargoField.BLITEM_QUANTITY, 1d);
				blItemChanges.setFieldChange(InventoryCargoField.BLITEM_IS_BULK, false);
				CrudOperation crud;
				crud = new CrudOperation(null, 1, "BlItem", blItemChanges, null);
				req.addCrudOperation(crud);
				BizResponse resp = CrudDelegate.executeBizRequest(req, "cargoCreateBillOfLadingItem");
				assertTrueResponseSuccess(resp);

				ValueObject vo = resp.getValueObject("BlItem");
				assertNotNull("BlItem ValueObject is Null!", vo);
				blItemGkey[i] = vo.getFieldLongValue(InventoryCargoField.BLITEM_GKEY, 0L);
				LOGGER.info("Created BlItem:" + blItemGkey[i].toString());

				try {
					// Copy of the loop index, because the anonymous callback can capture only an
					// effectively final local.
					int finalI = i;
					sessionForYard1111().invoke(new CarinaPersistenceCallback() {
						@Override
						protected void doInTransaction() {
							CargoLot defaultLot = CargoLot.findDefaultCargoLot(blItemGkey[finalI]);
							assertNotNull("Default Lot was not be created!", defaultLot);
							LOGGER.info("Created Default Cargo Lot:" + defaultLot.getLotId());
							assertEquals("Quantity of Default Lot is not matching BlItem's quantity!", 1.0, defaultLot.getQuantity());
						}
					});
				} catch (Exception e) {
					LOGGER.warn("Exception at finding default lot :" + e);
				}

			}
			sessionForYard1111().invoke(new CarinaPersistenceCallback() {
				@Override
				protected void doInTransaction() {
					// The two-argument query filters only by bill number, with no quantity filter,
					// so it counts one default lot per item: 600.
					Serializable[] lotGkeys = getCargoLotGkeysFromBl("BLARGO142175", cvGkey[0]);
					assertEquals(600, lotGkeys.length);
					IntStream.range(0, lotGkeys.length).forEach(i -> vesselManifestGkeys[i] = lotGkeys[i]);
				}
			});
			BizRequest manifestVesselReq = new BizRequest(_user);
			FieldChanges manifestChanges = new FieldChanges();
			// Unlike the multi-cancel test, no move quantity is set here; only the target visit
			// and slot are given.
			manifestChanges.setFieldChange(CargoBizMetafield.LOT_MANIFEST_TO_VESSEL_ID, cvGkey[0]);
			manifestChanges.setFieldChange(CargoBizMetafield.LOT_MANIFEST_TO_VESSEL_SLOT, "010203");

			CrudOperation crudManifest = new CrudOperation(null, 2, "CargoLot", manifestChanges, null);

			crudManifest.setPrimaryKeys(vesselManifestGkeys);

			manifestVesselReq.addCrudOperation(crudManifest);
			// Only the manifest request sits between the two timestamps, so setup time is excluded
			// from the limit.
			long beforeTime = ArgoUtils.timeNowMillis();
			CrudDelegate.executeBizRequest(manifestVesselReq, "cargoLotManifestVessel");
			long afterTime = ArgoUtils.timeNowMillis();

			assertTrue("Took more time for discharge lot process:", afterTime-beforeTime<300000L);
		} catch(Exception ex) {
			LOGGER.warn("Exception at Main :" + ex);
		}
		finally {
			sessionForYard1111().invoke(new CarinaPersistenceCallback() {
				@Override
				protected void doInTransaction() {
					BillOfLading.deleteBl(blGkey[0]);
				}
			});
		}

	}

	/**
	 * Creates two import bills on visit CV_ID, one item on each, and identifies a lot on each item
	 * with the same LOT_ID. Each lot is then manifested to slot A001 in its own session, and any
	 * BizViolation raised must carry ACTIVE_BREAK_BULK_UNIT_EXISTS_WITH_SAME_LOT_ID.
	 */
	public void testRejectLotAlreadyInFacility() {
		final BillOfLading[] bl = new BillOfLading[4];

		sessionForYard1111().invoke(new CarinaPersistenceCallback() {

			@Override
			protected void doInTransaction() {
				// Uses the same visit id CV_ID that setUp created.
				CarrierVisit cv = createTestVesselVisit(CV_ID, "POPEYE");
				bl[0] = BillOfLading.findOrCreateBillOfLading(BL_ID_1, getTestLineOp1(), UnitCategoryEnum.IMPORT, cv, DataSourceEnum.TESTING);
				bl[1] = BillOfLading.findOrCreateBillOfLading(BL_ID_2, getTestLineOp1(), UnitCategoryEnum.IMPORT, cv, DataSourceEnum.TESTING);
				assertNotNull("BillOfLading could NOT be created!", bl[0]);
				assertNotNull("BillOfLading could NOT be created!", bl[1]);
			}
		});

		BlItem blItem = findOrCreateBlItem(bl[0], true);
		assertNotNull("Bl Item could not be created!", blItem);
		BlItem blItem1 = findOrCreateBlItem(bl[1], true);
		assertNotNull("Bl1 Item could not be created!", blItem1);

		// Both lots receive the identical id LOT_ID, which is the situation the expected violation
		// key describes.
		final CargoLot[] cargoLotIdentified = {identifyCargoLot(blItem, LOT_ID), identifyCargoLot(blItem1, LOT_ID)};
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				CargoManager cargoManager = (CargoManager)Roastery.getBean("cargoManager");
				CargoLot manifestedLot = null;
				try {
					// Reloaded by gkey because the identified lot came from a session outside this
					// callback.
					cargoLotIdentified[0] = CargoLot.hydrate(cargoLotIdentified[0].getLotGkey());
					cargoManager.manifestCargoLotsOnVessel(_vesselVisit.getCvId(), VESSEL_SLOT_POS_1, new Serializable[] {cargoLotIdentified[0].getLotGkey()});
				} catch(BizViolation inBizViolation) {
					assertException(inBizViolation, CargoPropertyKeys.ACTIVE_BREAK_BULK_UNIT_EXISTS_WITH_SAME_LOT_ID);
				}
			}
		});


		//manifest second lot
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				CargoManager cargoManager = (CargoManager)Roastery.getBean("cargoManager");
				CargoLot manifestedLot = null;
				try {
					// Only the second lot's gkey is passed, so it is not reloaded first.
					cargoManager.manifestCargoLotsOnVessel(_vesselVisit.getCvId(), VESSEL_SLOT_POS_1, new Serializable[] {cargoLotIdentified[1].getLotGkey()});
				} catch(BizViolation inBizViolation) {
					assertException(inBizViolation, CargoPropertyKeys.ACTIVE_BREAK_BULK_UNIT_EXISTS_WITH_SAME_LOT_ID);
				}
			}
		});

	}

	/**
	 * Manifests the whole default lot of 1000, leaving it at 0, and discharges all 1000 to yard
	 * position F09G.1. A second session then tries to adjust the yard lot to 1000 + 100 = 1100 and
	 * expects the violation key for an adjusted quantity greater than the default lot's.
	 */
	public void testAdjustQuantityIdentifiedLotGreaterThanDefaultLotQty() {
		final Serializable[] defaultLogGKey = new Serializable[1];
		final Serializable[] yardLogGKey = new Serializable[1];
		LocPosition yardPos = createYardPosition("F09G.1");
		final CargoLot defaultLot = createBlBlItemForVessel(BL_ID_VESSEL);
		// The gkey is kept in an array so both lambdas can reach it.
		defaultLogGKey[0] = defaultLot.getLotGkey();
		sessionForYard1111().invokeRunnable(() -> {
			_vesselVisit.setCvVisitPhase(CarrierVisitPhaseEnum.WORKING);
			_hibernateApi.saveOrUpdate(_vesselVisit);

			CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
			CargoLot manifestedLot = null;
			CargoLot defaultLot1 = null;
			try {
				defaultLot1 = CargoLot.hydrate(defaultLogGKey[0]);
				manifestedLot = cargoManager.manifestCargoLotOnVessel(_vesselVisit.getCvId(), VESSEL_SLOT_POS_2, defaultLot1, DEFAULT_QUANTITY);
				assertNotNull(manifestedLot);
			} catch (BizViolation inBizViolation) {
				failOnException("Cargo Lot could not be manifested:", inBizViolation);
			}

			defaultLot1 = CargoLot.hydrate(defaultLogGKey[0]);
			assertEquals("Quantity of Manifested lot does not match !", DEFAULT_QUANTITY, manifestedLot.getQuantity());
			assertEquals("Manifested Quantity of Manifested lot does not match !", DEFAULT_QUANTITY, manifestedLot.getLotQuantityManifiested());
			// 1000 on the default lot - 1000 manifested = 0 expected.
			assertEquals("Quantity of default lot was not depleted !", 0.0, defaultLot1.getQuantity());

			CargoLot unloadToLot = null;
			try {
				unloadToLot = cargoManager.dischargeCargoLot(yardPos, manifestedLot, DEFAULT_QUANTITY);
				// The yard lot's gkey is kept so the second session can load it.
				yardLogGKey[0] = unloadToLot.getLotGkey();
			} catch (BizViolation inBizViolation) {
				failOnException("Cargo Lot could not be manifested:", inBizViolation);
			}
		}).throwIfError();
		sessionForYard1111().invokeRunnable(() -> {
			try{
				// Loaded by gkey in the new session, as the lot from the first session is no
				// longer attached.
				CargoLot yardCargoLot = (CargoLot)HibernateApi.getInstance().load(CargoLot.class, yardLogGKey[0]);
				CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
				cargoManager.adjustQuantityCargoLot(yardCargoLot, DEFAULT_QUANTITY + 100d, "Adjusting Quantity");
			} catch (BizViolation inBizViolation) {
				assertEquals("Wrong Exception message is received: " + inBizViolation.getMessage(),  CargoPropertyKeys.ERRKEY_LOT_ADJUSTED_QTY_GREATER_DEFAULT_LOT_QTY, inBizViolation.getMessageKey());
			}
		}).throwIfError();
	}

	/**
	 * Builds a domain query for lots with quantity above 0 whose bill number and item number both
	 * match, and returns only their primary keys.
	 */
	private Serializable[] getCargoLotGkeysFromBl(String inBlNbr, String inBlItemNbr, Long inCarrierVisitGkey) {

		DomainQuery lotDq = QueryUtils.createDomainQuery("CargoLot")
				.addDqPredicate(PredicateFactory.gt(InventoryCargoField.LOT_QUANTITY, 0.0D))
				.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_BL_NBR, inBlNbr))
				.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_BLITEM_NBR, inBlItemNbr));

		return HibernateApi.getInstance().findPrimaryKeysByDomainQuery(lotDq);
	}

	/**
	 * Matches on bill number alone, so lots of every item and every quantity, including 0, are
	 * returned.
	 */
	private Serializable[] getCargoLotGkeysFromBl(String inBlNbr, Long inCarrierVisitGkey) {
		DomainQuery lotDq = QueryUtils.createDomainQuery("CargoLot")
					.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_BL_NBR, inBlNbr));
		return HibernateApi.getInstance().findPrimaryKeysByDomainQuery(lotDq);
	}

	/**
	 * Finds or creates an import bill on _vesselVisit and ends that session before creating the
	 * item through the "cargoCreateBillOfLadingItem" request. A new session then looks up the
	 * item's default lot and checks it holds DEFAULT_QUANTITY. The lot is returned after its
	 * session has ended, so callers reload it by gkey.
	 */
	public CargoLot createBlBlItemForVessel(String inBlId) {
		startHibernateAtYard1111();
		BillOfLading bl = BillOfLading.findOrCreateBillOfLading(inBlId, getTestLineOp1(), UnitCategoryEnum.IMPORT, _vesselVisit, DataSourceEnum.TESTING);
		assertNotNull("BillOfLading could NOT be created!", bl);
		Serializable blGKey = bl.getBlGkey();

		// The session is closed before the CRUD request, which runs through CrudDelegate rather
		// than in this session.
		endHibernate();

		BizRequest req = new BizRequest(getTestUserContextAtYrd1111());
		req.setParameter(InventoryCargoField.BL_GKEY.getFieldId(), blGKey);
		FieldChanges changes = createFieldChangesForBlItem(BLITEM_NBR);
		CrudOperation crud = new CrudOperation(null, 1, "BlItem", changes, null);
		req.addCrudOperation(crud);
		BizResponse response = CrudDelegate.executeBizRequest(req, "cargoCreateBillOfLadingItem");
		assertTrueResponseSuccess(response);

		ValueObject vo = response.getValueObject("BlItem");
		assertNotNull("BlItem ValueObject is Null!", vo);

		// The item gkey is read as a string here, while other tests read it with
		// getFieldLongValue.
		Serializable blItemGkey = vo.getFieldAsString(InventoryCargoField.BLITEM_GKEY);
		LOGGER.info("Created BlItem:" + blItemGkey.toString());

		startHibernateAtYard1111();
		CargoLot defaultLot = CargoLot.findDefaultCargoLot(blItemGkey);
		assertNotNull("Default Lot was not be created!", defaultLot);
		LOGGER.info("Created Default Cargo Lot:" + defaultLot.getLotId());

		assertEquals("Quantity of Default Lot does not match BlItem's quantity!", DEFAULT_QUANTITY, defaultLot.getQuantity());
		endHibernate();
		return defaultLot;
	}

	/**
	 * Looks up or creates the commodity, product type and package type in a short session, then
	 * fills the item's field changes with their gkeys and DEFAULT_QUANTITY.
	 */
	private FieldChanges createFieldChangesForBlItem(String inBlItemNbr) {
		startHibernateAtYard1111();
		Commodity commodity = Commodity.findOrCreateCommodity("FOOD");
		ProductType productType = ProductType.findOrCreateProductType("FRUITS", "FRUITS", "FRUITS");
		PackageType packageType = PackageType.findOrCreatePackageType("BOX", "BOX");
		endHibernate();

		FieldChanges changes = new FieldChanges();
		changes.setFieldChange(InventoryCargoField.BLITEM_NBR, inBlItemNbr);
		changes.setFieldChange(InventoryCargoField.BLITEM_COMMODITY, commodity.getCmdyGkey());
		changes.setFieldChange(InventoryCargoField.BLITEM_PRODUCT_TYPE, productType.getProdtypeGkey());
		changes.setFieldChange(InventoryCargoField.BLITEM_QUANTITY, DEFAULT_QUANTITY);
		changes.setFieldChange(InventoryCargoField.BLITEM_PACKAGE_TYPE, packageType.getPkgtypeGkey());
		return changes;
	}

	/**
	 * Visit id shared by setUp and testRejectLotAlreadyInFacility.
	 */
	private static final String CV_ID = "CLVS";
	private static final String BL_ID_VESSEL = "BLCLVS01";
	private static final String BL_ID_1 = "BLCLVS02";
	private static final String BL_ID_2 = "BLCLVS03";
	private static final String BL_ID_3 = "BLCLVS04";
	private static final String LOT_ID = "IDENTIFIEDLOT";

	/**
	 * The vessel slots differ between tests.
	 */
	private static final String VESSEL_SLOT_POS_1 = "A001";
	private static final String VESSEL_SLOT_POS_2 = "A002";
	private static final String VESSEL_SLOT_POS_3 = "A003";

	/**
	 * Drawn once when the class is initialised, so every createBlBlItemForVessel call in one run
	 * uses the same item number.
	 */
	private static final String BLITEM_NBR = "BLI" + new Random().nextInt(999);
	/**
	 * Starting quantity of each item made by createBlBlItemForVessel; the 900 and 1000 figures in
	 * the tests derive from it.
	 */
	private static final double DEFAULT_QUANTITY = 1000d;
	private static final Logger LOGGER = Logger.getLogger(ManifestCargoLotOnVesselSaTestSuite.class);

}

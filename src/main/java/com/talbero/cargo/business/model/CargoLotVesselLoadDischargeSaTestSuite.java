/*
 * Tests that move cargo lots through vessel manifest, discharge to yard positions and load back
 * onto vessel slots, using the cargoManager bean and, for discharges of several lots at once, the
 * "cargoLotDischarge" CRUD request. setUp creates and saves an ARRIVED vessel visit under CV_ID,
 * and most tests target that visit. Each test splits its work into separate sessionForYard1111
 * blocks. One block performs a move, and the next reloads the affected lots by gkey and asserts
 * position type, slot, quantity or the recorded CARGO_DISCH and CARGO_LOAD events. Values pass
 * between blocks through one-element arrays, because the lambdas can only capture effectively
 * final locals. The three tests that look up a bill of lading by number clear it from units and
 * delete it in a finally block.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.api.VesselVisitFinder;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.cargo.CargoBizMetafield;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoCompoundField;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.business.units.GoodsBase;
import com.talbero.inventory.business.units.Unit;
import com.talbero.security.apiobj.SecuritySessionID;
import com.talbero.security.authentication.context.DefaultSecureContext;
import com.talbero.security.authentication.context.ISecurityContextManager;
import com.talbero.security.authentication.system.SystemUserAuthentication;
import com.talbero.services.business.event.Event;

import java.io.Serializable;
import java.util.Random;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.apache.log4j.Logger;
import org.springframework.security.context.SecurityContextHolder;

/**
 * This is the Unit test case for Cargo Lot's flows through a Vessel Load and Discharge.
 */
@SuppressWarnings("deprecation")
public class CargoLotVesselLoadDischargeSaTestSuite extends AbstractCargoTestCase {

  /**
   * Takes the test name in the JUnit 3 style and passes it to the base test case; each
   * construction is logged at info level.
   */
  public CargoLotVesselLoadDischargeSaTestSuite(String inS) {
    super(inS);
    LOGGER.info("Running CargoLotVesselLoadDischargeSaTestSuite");

  }

  /**
   * Builds a JUnit 3 suite by reflection over this class, so every public void method whose name
   * starts with "test" becomes one case; a new test needs only that signature to be picked up.
   */
  public static Test suite() {
    return new TestSuite(CargoLotVesselLoadDischargeSaTestSuite.class);
  }

  /**
   * Runs the base set-up first, then in one yard session creates the vessel visit CV_ID, marks it
   * ARRIVED and saves it; all tests except the bulk-discharge one manifest or load against this
   * visit through CV_ID or _carrierVisit.
   */
  @Override
  protected void setUp() throws Exception {
    super.setUp();
    sessionForYard1111().throwIfError().invokeRunnable(() -> {
      _carrierVisit = createTestVesselVisit(CV_ID, "POPEYE");
      _carrierVisit.setCvVisitPhase(CarrierVisitPhaseEnum.ARRIVED);
      _hibernateApi.saveOrUpdate(_carrierVisit);
    });
  }

  /**
   * This tests the functionality of a Cargo Lot on Vessel Discharge and Load.
   * Following are the steps in the process:
   * <ul>
   *   <li>Identify two Cargo Lots</li>
   *   <li>Manifest both Cargo Lots along with Unit on Vessel</li>
   *   <li>Discharge both Cargo Lots with Unit from Vessel to Yard Position</li>
   *   <li>Load First Cargo Lot to Second Vessel Position</li>
   *   <li>Load Second Cargo Lot to First Vessel Position</li>
   *   <li>Discharge both Cargo Lots with Unit to Yard position</li>
   *   <li>Load Both Cargo Lot onto the Vessel Concurrently</li>
   * </ul>
   */
  public void testDischargeAndLoadIdentifiedLots() {
    // The user context is taken up front because the later CRUD discharge runs outside any
    // sessionForYard1111 block and needs it to build its own secure context.
    UserContext userContext = getTestUserContextAtYrd1111();
    // Starts as a one-slot array holding null and is replaced by the two loaded-lot gkeys just
    // before the CRUD discharge.
    Serializable[] lotGkeys = {null};

    // findOrCreateBl and findOrCreateBlItem come from the base test case; the test stops at these
    // assertions if either returns null.
    BillOfLading bl = findOrCreateBl(UnitCategoryEnum.EXPORT);
    assertNotNull("Bill of Lading could not be created!", bl);
    BlItem blItem = findOrCreateBlItem(bl, true);
    assertNotNull("Bl Item could not be created!", blItem);
    // One-element arrays act as holders so the lambdas below can replace the lots between session
    // blocks while the captured variable itself stays final.
    final CargoLot[] cargoLotIdentified1 = new CargoLot[1];
    final CargoLot[] cargoLotIdentified2 = new CargoLot[1];
    // Both lots are identified on the same BL item, each under its own id constant; only their
    // gkeys are carried into the session blocks that follow.
    cargoLotIdentified1[0] = identifyCargoLot(blItem, ID_CARGO_LOT_ID_1);
    Serializable lot1Gkey = cargoLotIdentified1[0].getLotGkey();
    cargoLotIdentified2[0] = identifyCargoLot(blItem, ID_CARGO_LOT_ID_2);
    Serializable lot2Gkey = cargoLotIdentified2[0].getLotGkey();

    // The cargo manager is looked up once by bean name and captured by every lambda in this test.
    final CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
    final CargoLot[] manifestedLot1 = new CargoLot[1];
    final CargoLot[] manifestedLot2 = new CargoLot[1];
    // Both lots are reloaded by gkey inside this block before manifesting, so the manifest works
    // on the lots as read here rather than on the objects returned by identifyCargoLot; lot 1 goes
    // to slot POS_1 and lot 2 to POS_2, each with quantity 1.00.
    sessionForYard1111().throwIfError().invokeRunnable(() -> {
      // Sets the thread's data source to TESTING before the manifest calls.
      ContextHelper.setThreadDataSource(DataSourceEnum.TESTING);
      cargoLotIdentified1[0] = CargoLot.hydrate(lot1Gkey);
      cargoLotIdentified2[0] = CargoLot.hydrate(lot2Gkey);
      manifestedLot1[0] = cargoManager.manifestCargoLotOnVessel(CV_ID, VESSEL_SLOT_POS_1,
              cargoLotIdentified1[0], 1.00);
      manifestedLot2[0] = cargoManager.manifestCargoLotOnVessel(CV_ID, VESSEL_SLOT_POS_2,
              cargoLotIdentified2[0], 1.00);
    });

    final Serializable[] manifestedLot1Gkey = new Serializable[1];
    final Serializable[] manifestedLot2Gkey = new Serializable[1];
    // Verification runs in its own block after the manifest block has finished; each returned lot
    // is reloaded by its gkey and must now have a VESSEL position.
    sessionForYard1111().throwIfError().invokeRunnable(() -> {
      manifestedLot1Gkey[0] = manifestedLot1[0].getLotGkey();
      manifestedLot1[0] = CargoLot.hydrate(manifestedLot1Gkey[0]);
      manifestedLot2Gkey[0] = manifestedLot2[0].getLotGkey();
      manifestedLot2[0] = CargoLot.hydrate(manifestedLot2Gkey[0]);

      assertEquals("Manifested Cargo Lot 1's position type do not match VESSEL",
              LocTypeEnum.VESSEL, manifestedLot1[0].getLotPosition().getPosLocType());
      assertEquals("Manifested Cargo Lot 2's position type do not match VESSEL",
              LocTypeEnum.VESSEL, manifestedLot2[0].getLotPosition().getPosLocType());
    });

    //Create yard position
    LocPosition yardPos1 = createYardPosition("F09G.1");
    // Yard positions F09G.1 and F09G.2 are created outside any session block and captured by the
    // discharge lambda; lot 1 goes to the first and lot 2 to the second.
    LocPosition yardPos2 = createYardPosition("F09G.2");

    final CargoLot[] unloadedLot1 = new CargoLot[1];
    final CargoLot[] unloadedLot2 = new CargoLot[1];
    // Each manifested lot is reloaded by gkey and discharged in full, 1.00 of the 1.00 manifested.
    sessionForYard1111().throwIfError().invokeRunnable(() -> {
      unloadedLot1[0] = null;
      unloadedLot2[0] = null;
      manifestedLot1[0] = CargoLot.hydrate(manifestedLot1Gkey[0]);
      manifestedLot2[0] = CargoLot.hydrate(manifestedLot2Gkey[0]);
      unloadedLot1[0] = cargoManager.dischargeCargoLot(yardPos1, manifestedLot1[0], 1.00);
      unloadedLot2[0] = cargoManager.dischargeCargoLot(yardPos2, manifestedLot2[0], 1.00);
    });

    final Serializable[] unloadedLot1Gkey = new Serializable[1];
    final Serializable[] unloadedLot2Gkey = new Serializable[1];
    sessionForYard1111().throwIfError().invokeRunnable(() -> {
      unloadedLot1Gkey[0] = unloadedLot1[0].getLotGkey();
      unloadedLot1[0] = CargoLot.hydrate(unloadedLot1Gkey[0]);
      unloadedLot2Gkey[0] = unloadedLot2[0].getLotGkey();
      unloadedLot2[0] = CargoLot.hydrate(unloadedLot2Gkey[0]);
      // The unit is reached through the lot's goods; if the lot has no goods, unit stays null and
      // assertNotNull fails the test.
      final GoodsBase goods1 = unloadedLot1[0].getLotGoods();
      final GoodsBase goods2 = unloadedLot2[0].getLotGoods();
      Unit unit = null;
      if (goods1 != null) {
        unit = goods1.getGdsUnit();
      }
      assertNotNull(unit);
      // After a full discharge of 1.00, both the unit's cargo quantity and the quantity on its
      // most recent CARGO_DISCH event must equal 1.00.
      assertEquals("Unit cargo quantity is not equal after discharge for " + unit, 1.00, unit.getUnitCargoQuantity());
      ServicesManager srvcMgr = (ServicesManager) Roastery.getBean("servicesManager");
      Event event = (Event) srvcMgr.getMostRecentEvent(EventEnum.CARGO_DISCH, unit);
      assertNotNull("CARGO_DISCH event is not recorded for " + unit, event);
      assertEquals("CARGO_DISCH event recorded quantity is not equal for unit " + unit,
              1.00, event.getEventQuantity());

      // The same unit variable is reused for lot 2's unit before repeating the quantity and event
      // checks.
      if (goods2 != null) {
        unit = goods2.getGdsUnit();
      }
      assertNotNull(unit);
      assertEquals("Unit cargo quantity is not equal after discharge for " + unit, 1.00, unit.getUnitCargoQuantity());
      Event event2 = (Event) srvcMgr.getMostRecentEvent(EventEnum.CARGO_DISCH, unit);
      assertNotNull("CARGO_DISCH event is not recorded for " + unit, event2);
      assertEquals("CARGO_DISCH event recorded quantity is not equal for unit " + unit,
              1.00, event2.getEventQuantity());

      // Both discharged lots must now sit at YARD positions.
      assertEquals("Unloaded Cargo Lot 1's position type do not match YARD",
              LocTypeEnum.YARD, unloadedLot1[0].getLotPosition().getPosLocType());
      assertEquals("Unloaded Cargo Lot 2's position type do not match YARD",
              LocTypeEnum.YARD, unloadedLot2[0].getLotPosition().getPosLocType());
    });
    final CargoLot[] loadedLot1 = new CargoLot[1];
    final CargoLot[] loadedLot2 = new CargoLot[1];
    // The lots load back with slots swapped: lot 1, manifested at POS_1, goes to POS_2 and lot 2
    // goes to POS_1, each with its full 1.00.
    sessionForYard1111().throwIfError().invokeRunnable(() -> {
      loadedLot1[0] = null;
      loadedLot2[0] = null;
      unloadedLot1[0] = CargoLot.hydrate(unloadedLot1Gkey[0]);
      unloadedLot2[0] = CargoLot.hydrate(unloadedLot2Gkey[0]);
      loadedLot1[0] = cargoManager.loadCargoLot(CV_ID, VESSEL_SLOT_POS_2, unloadedLot1[0], 1.00);
      loadedLot2[0] = cargoManager.loadCargoLot(CV_ID, VESSEL_SLOT_POS_1, unloadedLot2[0], 1.00);
    });

    final Serializable[] loadedLot1Gkey = new Serializable[1];
    final Serializable[] loadedLot2Gkey = new Serializable[1];
    // Reloads each loaded lot by the gkey returned from loadCargoLot and expects a VESSEL
    // position.
    sessionForYard1111().throwIfError().invokeRunnable(() -> {
      loadedLot1Gkey[0] = loadedLot1[0].getLotGkey();
      loadedLot1[0] = CargoLot.hydrate(loadedLot1Gkey[0]);
      loadedLot2Gkey[0] = loadedLot2[0].getLotGkey();
      loadedLot2[0] = CargoLot.hydrate(loadedLot2Gkey[0]);

      assertEquals("Loaded Cargo Lot 1's position type do not match VESSEL",
              LocTypeEnum.VESSEL, loadedLot1[0].getLotPosition().getPosLocType());
      assertEquals("Loaded Cargo Lot 2's position type do not match VESSEL",
              LocTypeEnum.VESSEL, loadedLot2[0].getLotPosition().getPosLocType());
    });
    // This discharge runs outside sessionForYard1111, so it creates a secure context for a new
    // session id, installs it in Spring's SecurityContextHolder and attaches the yard user
    // context, which the BizRequest is then built from.
    try {
      SecuritySessionID sid = new SecuritySessionID();
      DefaultSecureContext sc = DefaultSecureContext.create(sid);
      SecurityContextHolder.setContext(sc);
      sc.setUserContext(userContext);
      ContextHelper.setThreadDataSource(DataSourceEnum.TESTING);
      BizRequest request = new BizRequest(sc.getUserContext());
      // The request targets the gkeys of the two loaded lots.
      lotGkeys = new Serializable[]{loadedLot1Gkey[0], loadedLot2Gkey[0]};
      FieldChanges changes = new FieldChanges();
      // Both lots go to the single yard position named F09G.1 through the LOT_TO_YARD_POS_NAME
      // field change.
      changes.setFieldChange(CargoBizMetafield.LOT_TO_YARD_POS_NAME, "F09G.1");
      // Packs the field change and the gkeys into one CargoLot CRUD operation, which
      // executeBizRequest runs as the "cargoLotDischarge" request; any exception becomes a test
      // failure through failOnException.
      final CrudOperation crudOperation = new CrudOperation(null, 2,
              "CargoLot", changes, lotGkeys);
      request.addCrudOperation(crudOperation);
      CrudDelegate.executeBizRequest(request, "cargoLotDischarge");
    } catch (Exception inEx) {
      failOnException("Cargo Lots could not be unloaded from vessel.", inEx);
    }

    // Checks the lots through the gkeys saved after the first discharge and expects YARD positions
    // again.
    sessionForYard1111().throwIfError().invokeRunnable(() -> {
      unloadedLot1[0] = CargoLot.hydrate(unloadedLot1Gkey[0]);
      unloadedLot2[0] = CargoLot.hydrate(unloadedLot2Gkey[0]);

      assertEquals("Unloaded Cargo Lot 1's position type do not match YARD",
              LocTypeEnum.YARD, unloadedLot1[0].getLotPosition().getPosLocType());
      assertEquals("Unloaded Cargo Lot 2's position type do not match YARD",
              LocTypeEnum.YARD, unloadedLot2[0].getLotPosition().getPosLocType());
    });
    final Serializable[] lotGkeysFinal = lotGkeys; // lotGkeys is reassigned, so the lambda block needs a final copy
    // Loads both lots in one loadCargoLots call onto the single slot POS_1; a BizViolation is
    // reported as a test failure with the violation attached.
    sessionForYard1111().throwIfError().invokeRunnable(() -> {
      ContextHelper.setThreadDataSource(DataSourceEnum.TESTING);
      try {
        cargoManager.loadCargoLots(CV_ID, VESSEL_SLOT_POS_1, lotGkeysFinal);
      } catch (BizViolation inBizViolation) {
        failOnException("Cargo Lots could not be loaded to vessel!", inBizViolation);
      }
    });

    // The final check uses the gkeys saved after the first load and expects VESSEL positions.
    sessionForYard1111().throwIfError().invokeRunnable(() -> {
      loadedLot1[0] = CargoLot.hydrate(loadedLot1Gkey[0]);
      loadedLot2[0] = CargoLot.hydrate(loadedLot2Gkey[0]);

      assertEquals("Loaded Cargo Lot 1's position type do not match VESSEL",
              LocTypeEnum.VESSEL, loadedLot1[0].getLotPosition().getPosLocType());
      assertEquals("Loaded Cargo Lot 2's position type do not match VESSEL",
              LocTypeEnum.VESSEL, loadedLot2[0].getLotPosition().getPosLocType());
    });

  }

  /**
   * This tests the functionality of a Cargo Lot having quantity on Vessel Discharge and Load.
   * Following are the steps in the process:
   * <ul>
   *   <li>Take a Cargo Lot</li>
   *   <li>Manifest the Cargo Lot along with Unit on Vessel</li>
   *   <li>Discharge the Cargo Lot with Unit from Vessel to Yard Position</li>
   *   <li>Load the Cargo Lot to Vessel Position</li>
   *   <li>Discharge part of the Cargo Lot with Unit to Yard position</li>
   *   <li>Load part of the Cargo Lot to Vessel</li>
   * </ul>
   */
  public void testDischargeAndLoadQuantifiedLot() {
    // Unlike the identified-lots test, this flow starts from the BL item's default cargo lot.
    BillOfLading bl = findOrCreateBl(UnitCategoryEnum.EXPORT);
    assertNotNull("Bill of Lading could not be created!", bl);
    BlItem blItem = findOrCreateBlItem(bl, true);
    assertNotNull("Bl Item could not be created!", blItem);

    final CargoLot[] manifestedLot = new CargoLot[1];
    final CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
    // The default lot is reloaded by its gkey and 120.00 of it is manifested onto POS_1; from here
    // on the test tracks the returned lot, not the default lot.
    sessionForYard1111().throwIfError().invokeRunnable(() -> {
      CargoLot defaultCargoLot = CargoLot.findDefaultCargoLot(blItem);
      Serializable defaultLotGkey = defaultCargoLot.getLotGkey();
      defaultCargoLot = CargoLot.hydrate(defaultLotGkey);
      manifestedLot[0] = cargoManager.manifestCargoLotOnVessel(CV_ID, VESSEL_SLOT_POS_1,
              defaultCargoLot, 120.00);
    });

    final Serializable[] manifestedLotGkey = new Serializable[1];
    sessionForYard1111().throwIfError().invokeRunnable(() -> {
      manifestedLotGkey[0] = manifestedLot[0].getLotGkey();
      manifestedLot[0] = CargoLot.hydrate(manifestedLotGkey[0]);
      assertEquals("Manifested Cargo Lot 1's position type do not match VESSEL",
              LocTypeEnum.VESSEL, manifestedLot[0].getLotPosition().getPosLocType());
    });

    //Create yard position
    LocPosition yardPos1 = createYardPosition("F09G.1");
    LocPosition yardPos2 = createYardPosition("F09G.2");

    final CargoLot[] unloadedLot = new CargoLot[1];
    // The whole 120.00 is discharged to F09G.1.
    sessionForYard1111().throwIfError().invokeRunnable(() -> {
      unloadedLot[0] = null;
      manifestedLot[0] = CargoLot.hydrate(manifestedLotGkey[0]);
      unloadedLot[0] = cargoManager.dischargeCargoLot(yardPos1, manifestedLot[0], 120.00);
    });

    final Serializable[] unloadedLotGkey = new Serializable[1];
    // The unit is held in an array because the load check in a later block reads it again.
    final Unit[] unit = new Unit[1];
    // The services manager is looked up once outside the blocks and captured by both verification
    // lambdas.
    ServicesManager srvcMgr = (ServicesManager) Roastery.getBean("servicesManager");
    // After the full discharge the lot must be at YARD, its unit must hold 120.00 and the most
    // recent CARGO_DISCH event must carry 120.00.
    sessionForYard1111().throwIfError().invokeRunnable(() -> {
      unloadedLotGkey[0] = unloadedLot[0].getLotGkey();
      unloadedLot[0] = CargoLot.hydrate(unloadedLotGkey[0]);
      assertEquals("Unloaded Cargo Lot's position type do not match YARD",
              LocTypeEnum.YARD, unloadedLot[0].getLotPosition().getPosLocType());
      final GoodsBase goods1 = unloadedLot[0].getLotGoods();
      if (goods1 != null) {
        unit[0] = goods1.getGdsUnit();
      }
      assertNotNull(unit[0]);
      assertEquals("Unit cargo quantity is not equal after discharge for " + unit[0],
              120.00, unit[0].getUnitCargoQuantity());
      Event event = (Event) srvcMgr.getMostRecentEvent(EventEnum.CARGO_DISCH, unit[0]);
      assertNotNull("CARGO_DISCH event is not recorded for " + unit[0], event);
      assertEquals("CARGO_DISCH event recorded quantity is not equal for unit " + unit[0],
              120.00, event.getEventQuantity());
    });

    final CargoLot[] loadedLot = new CargoLot[1];
    sessionForYard1111().throwIfError().invokeRunnable(() -> {
      loadedLot[0] = null;
      unloadedLot[0] = CargoLot.hydrate(unloadedLotGkey[0]);
      // Loads the full 120.00 from the yard onto POS_2.
      loadedLot[0] = cargoManager.loadCargoLot(CV_ID, VESSEL_SLOT_POS_2, unloadedLot[0], 120.00);
    });

    final Serializable[] loadedLotGkey = new Serializable[1];
    final Unit[] unitLoaded = new Unit[1];
    // After the load, the unit on the loaded lot's goods must still hold 120.00 and the most
    // recent CARGO_LOAD event must carry 120.00.
    sessionForYard1111().throwIfError().invokeRunnable(() -> {
      loadedLotGkey[0] = loadedLot[0].getLotGkey();
      loadedLot[0] = CargoLot.hydrate(loadedLotGkey[0]);
      assertEquals("Loaded Cargo Lot's position type do not match VESSEL",
              LocTypeEnum.VESSEL, loadedLot[0].getLotPosition().getPosLocType());

      final GoodsBase loadedGoods = loadedLot[0].getLotGoods();
      unitLoaded[0] = null;
      if (loadedGoods != null) {
        unitLoaded[0] = loadedGoods.getGdsUnit();
      }
      assertNotNull(unitLoaded[0]);
      assertEquals("Unit cargo quantity is not equal after load for " + unitLoaded[0],
              120.00, unitLoaded[0].getUnitCargoQuantity());
      Event loadEvent = (Event) srvcMgr.getMostRecentEvent(EventEnum.CARGO_LOAD, unit[0]);
      assertNotNull("CARGO_LOAD event is not recorded for " + unitLoaded[0], loadEvent);
      assertEquals("CARGO_LOAD event recorded quantity is not equal for unit " + unitLoaded[0],
              120.00, loadEvent.getEventQuantity());
    });

    //To test partial discharge and load.

    sessionForYard1111().throwIfError().invokeRunnable(() -> {
      // Partial case: discharges 80.00 of the 120.00 on POS_2 to F09G.2; the returned lot replaces
      // unloadedLot[0], and its gkey overwrites unloadedLotGkey[0] in the next block.
      loadedLot[0] = CargoLot.hydrate(loadedLotGkey[0]);
      unloadedLot[0] = cargoManager.dischargeCargoLot(yardPos2, loadedLot[0], 80.00);
    });

    sessionForYard1111().throwIfError().invokeRunnable(() -> {
      unloadedLotGkey[0] = unloadedLot[0].getLotGkey();
      unloadedLot[0] = CargoLot.hydrate(unloadedLotGkey[0]);
      assertEquals("Unloaded Cargo Lot's position type do not match YARD",
              LocTypeEnum.YARD, unloadedLot[0].getLotPosition().getPosLocType());
    });

    sessionForYard1111().throwIfError().invokeRunnable(() -> {
      loadedLot[0] = null;
      unloadedLot[0] = CargoLot.hydrate(unloadedLotGkey[0]);
      // Loads 50.00 of the 80.00 discharged back onto POS_2, so only part of the yard lot moves.
      loadedLot[0] = cargoManager.loadCargoLot(CV_ID, VESSEL_SLOT_POS_2, unloadedLot[0], 50.00);
    });

    // For the partial load only the position type and the presence of a CARGO_LOAD event are
    // checked, not quantities.
    sessionForYard1111().throwIfError().invokeRunnable(() -> {
      loadedLotGkey[0] = loadedLot[0].getLotGkey();
      loadedLot[0] = CargoLot.hydrate(loadedLotGkey[0]);
      assertEquals("Loaded Cargo Lot's position type do not match VESSEL",
              LocTypeEnum.VESSEL, loadedLot[0].getLotPosition().getPosLocType());
      final GoodsBase loadedGoods2 = loadedLot[0].getLotGoods();
      Unit unitLoaded2 = null;
      if (loadedGoods2 != null) {
        unitLoaded2 = loadedGoods2.getGdsUnit();
      }
      assertNotNull(unitLoaded[0]);
      assertEquals("CARGO_LOAD event is not recorded for " + unitLoaded2, true, srvcMgr.hasEventTypeBeenRecorded(EventEnum.CARGO_LOAD, unitLoaded2));
    });
  }

  /**
   * This tests the functionality of Multiple Cargo Lots having quantity on Vessel Discharge and Load.
   * Following are the steps in the process:
   * <ul>
   *   <li>Take two Cargo Lots</li>
   *   <li>Manifest the Cargo Lots along with Unit on Vessel</li>
   *   <li>Discharge the Cargo Lots with Unit from Vessel to Yard Position</li>
   *   <li>Load both the Cargo Lots to Vessel Position</li>
   *   <li>Discharge the only one Cargo Lot with Unit to Yard position</li>
   *   <li>Discharge the second Cargo Lot with Unit to Yard position</li>
   * </ul>
   */
  public void testDischargeAndLoadMultipleQuantifiedLots() {

    // The BL is created under its own number on the fixture's _carrierVisit, and its gkey is kept
    // so the finally block can clear and delete it.
    final BillOfLading[] bl = {null};
    final Serializable[] blGkey = {null};
    final UserContext userContext = getTestUserContextAtYrd1111();
    sessionForYard1111().throwIfError().invokeRunnable(() -> {
      bl[0] = BillOfLading.findOrCreateBillOfLading("BL2VSLDC01",
              getTestLineOp1(), UnitCategoryEnum.EXPORT, _carrierVisit, DataSourceEnum.TESTING);
      assertNotNull("Bill of Lading could not be created!", bl[0]);
      blGkey[0] = bl[0].getPrimaryKey();
    });

    // The try covers the whole flow once the BL gkey is known, so the cleanup in finally runs
    // whether the steps pass or fail.
    try {

      BlItem blItem = findOrCreateBlItem(bl[0], true);
      assertNotNull("Bl Item could not be created!", blItem);

      final CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
      final CargoLot[] manifestedLot1 = new CargoLot[1];
      final CargoLot[] manifestedLot2 = new CargoLot[1];
      sessionForYard1111().throwIfError().invokeRunnable(() -> {
        // Both manifests draw on the same default lot, 120.00 onto POS_1 and 180.00 onto POS_2,
        // giving two separate manifested lots.
        CargoLot defaultCargoLot = CargoLot.findDefaultCargoLot(blItem);
        Serializable defaultLotGkey = defaultCargoLot.getLotGkey();
        manifestedLot1[0] = null;
        manifestedLot2[0] = null;
        defaultCargoLot = CargoLot.hydrate(defaultLotGkey);
        manifestedLot1[0] = cargoManager.manifestCargoLotOnVessel(CV_ID, VESSEL_SLOT_POS_1, defaultCargoLot, 120.00);
        manifestedLot2[0] = cargoManager.manifestCargoLotOnVessel(CV_ID, VESSEL_SLOT_POS_2, defaultCargoLot, 180.00);
      });

      final Serializable[] manifestedLot1Gkey = new Serializable[1];
      final Serializable[] manifestedLot2Gkey = new Serializable[1];
      sessionForYard1111().throwIfError().invokeRunnable(() -> {
        manifestedLot1Gkey[0] = manifestedLot1[0].getLotGkey();
        manifestedLot1[0] = CargoLot.hydrate(manifestedLot1Gkey[0]);
        LOGGER.debug("Manifested Lot 1: " + manifestedLot1[0].getLotId());
        manifestedLot2Gkey[0] = manifestedLot2[0].getLotGkey();
        manifestedLot2[0] = CargoLot.hydrate(manifestedLot2Gkey[0]);
        LOGGER.debug("Manifested Lot 2: " + manifestedLot2[0].getLotId());

        assertEquals("Manifested Cargo Lot 1's position type do not match VESSEL",
                LocTypeEnum.VESSEL, manifestedLot1[0].getLotPosition().getPosLocType());
        assertEquals("Manifested Cargo Lot 2's position type do not match VESSEL",
                LocTypeEnum.VESSEL, manifestedLot2[0].getLotPosition().getPosLocType());
      });
      //Create yard position

      createYardPosition("F09G.1");
      // F09G.1 is only needed by name in the CRUD request, so only F09G.2 is kept as a LocPosition
      // for the later dischargeCargoLot calls.
      LocPosition yardPos2 = createYardPosition("F09G.2");

      // The gkeys of both manifested lots go into one CRUD discharge to F09G.1.
      final Serializable[] lotGKeys = {manifestedLot1Gkey[0], manifestedLot2Gkey[0]};

      // Same secure-context set-up as the first test, because executeBizRequest runs outside any
      // session block.
      try {
        SecuritySessionID sid = new SecuritySessionID();

        DefaultSecureContext sc = DefaultSecureContext.create(sid);
        SecurityContextHolder.setContext(sc);
        sc.setUserContext(userContext);

        BizRequest request = new BizRequest(sc.getUserContext());
        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(CargoBizMetafield.LOT_TO_YARD_POS_NAME, "F09G.1");
        final CrudOperation crudOperation = new CrudOperation(null, 2,
                "CargoLot", changes, lotGKeys);
        request.addCrudOperation(crudOperation);
        CrudDelegate.executeBizRequest(request, "cargoLotDischarge");
      } catch (Exception inEx) {
        failOnException("Cargo Lots could not be unloaded from vessel!", inEx);
      }

      final CargoLot[] unloadedLot = new CargoLot[1];
      final Serializable[] unloadedLotGkey = new Serializable[1];
      sessionForYard1111().throwIfError().invokeRunnable(() -> {
        // The CRUD discharge gives the test no lot object, so the yard lot is looked up by
        // manifested lot 1's id and then reloaded by gkey.
        unloadedLot[0] = CargoLot.findCargoLotById(manifestedLot1[0].getLotId());
        LOGGER.debug("Unloaded Lot: " + unloadedLot[0].getLotId());
        unloadedLotGkey[0] = unloadedLot[0].getLotGkey();
        unloadedLot[0] = CargoLot.hydrate(unloadedLotGkey[0]);
        assertEquals("Unloaded Cargo Lot's position type do not match YARD",
                LocTypeEnum.YARD, unloadedLot[0].getLotPosition().getPosLocType());
      });

      final CargoLot[] loadedLot1 = new CargoLot[1];
      final CargoLot[] loadedLot2 = new CargoLot[1];
      final Serializable[] loadedLot1Gkey = new Serializable[1];
      final Serializable[] loadedLot2Gkey = new Serializable[1];
      sessionForYard1111().throwIfError().invokeRunnable(() -> {
        unloadedLot[0] = CargoLot.hydrate(unloadedLotGkey[0]);
        // Loads 100.00 to POS_3 and 200.00 to POS_4 from the one yard lot; the 300 drawn matches
        // the 120 plus 180 that were discharged together to F09G.1.
        loadedLot1[0] = cargoManager.loadCargoLot(CV_ID, VESSEL_SLOT_POS_3, unloadedLot[0], 100.00);
        // Each gkey is read in the same block as its load, right after loadCargoLot returns.
        loadedLot1Gkey[0] = loadedLot1[0].getLotGkey();
        loadedLot2[0] = cargoManager.loadCargoLot(CV_ID, VESSEL_SLOT_POS_4, unloadedLot[0], 200.00);
        loadedLot2Gkey[0] = loadedLot2[0].getLotGkey();
      });

      sessionForYard1111().throwIfError().invokeRunnable(() -> {
        loadedLot1[0] = CargoLot.hydrate(loadedLot1Gkey[0]);
        LOGGER.debug("Loaded Lot 1: " + loadedLot1[0].getLotId());
        loadedLot2[0] = CargoLot.hydrate(loadedLot2Gkey[0]);
        LOGGER.debug("Loaded Lot 2: " + loadedLot2[0].getLotId());

        assertEquals("Loaded Cargo Lot 1's position type do not match VESSEL",
                LocTypeEnum.VESSEL, loadedLot1[0].getLotPosition().getPosLocType());
        assertEquals("Loaded Cargo Lot 2's position type do not match VESSEL",
                LocTypeEnum.VESSEL, loadedLot2[0].getLotPosition().getPosLocType());
      });

      sessionForYard1111().throwIfError().invokeRunnable(() -> {
        loadedLot1[0] = CargoLot.hydrate(loadedLot1Gkey[0]);
        // Discharges 50.00 of the 100.00 on POS_3 to F09G.2, and the resulting yard lot must hold
        // exactly 50.00.
        unloadedLot[0] = cargoManager.dischargeCargoLot(yardPos2, loadedLot1[0], 50.00);
      });

      sessionForYard1111().throwIfError().invokeRunnable(() -> {
        unloadedLotGkey[0] = unloadedLot[0].getLotGkey();
        unloadedLot[0] = CargoLot.hydrate(unloadedLotGkey[0]);
        LOGGER.debug("Unloaded Lot: " + unloadedLot[0].getLotId());
        assertEquals("Unloaded Cargo Lot's position type do not match YARD",
                LocTypeEnum.YARD, unloadedLot[0].getLotPosition().getPosLocType());
        assertEquals("Unloaded Cargo Lot's quantity is wrong", 50.00, unloadedLot[0].getLotQuantity());
      });

      sessionForYard1111().throwIfError().invokeRunnable(() -> {
        loadedLot2[0] = CargoLot.hydrate(loadedLot2Gkey[0]);
        // Discharges 70.00 of the 200.00 on POS_4 to the same F09G.2; the expected 120.00 is the
        // earlier 50.00 plus these 70.00, so the test expects the second discharge to land on the
        // yard lot that already holds 50.
        unloadedLot[0] = cargoManager.dischargeCargoLot(yardPos2, loadedLot2[0], 70.00);
      });

      sessionForYard1111().throwIfError().invokeRunnable(() -> {
        unloadedLotGkey[0] = unloadedLot[0].getLotGkey();
        unloadedLot[0] = CargoLot.hydrate(unloadedLotGkey[0]);
        LOGGER.debug("Unloaded Lot: " + unloadedLot[0].getLotId());
        assertEquals("Unloaded Cargo Lot's position type do not match YARD",
                LocTypeEnum.YARD, unloadedLot[0].getLotPosition().getPosLocType());
        assertEquals("Unloaded Cargo Lot's quantity is wrong", 120.00, unloadedLot[0].getLotQuantity());
      });
    } catch (Exception ex) {
      failOnException("Cargo Lot test case failed!", ex);
    } finally {
      // Cleanup runs in order: clearBLforUnits on the BL gkey first, then the BL itself is deleted
      // inside a yard session.
      clearBLforUnits(blGkey[0]);
     sessionForYard1111().throwIfError().invokeRunnable(() -> BillOfLading.deleteBl(blGkey[0]));
    }
  }

  /**
   * This tests the functionality of Multiple Cargo Lots loaded in two parts onto one Vessel position.
   * Following are the steps in the process:
   * <ul>
   *   <li>Find the default Cargo Lot</li>
   *   <li>Manufacture two Cargo Lots</li>
   *   <li>Load the two Cargo Lot to Vessel Position</li>
   *   <li>Repeat the manufacture and load steps with two more Cargo Lots</li>
   *   <li>Assert the loaded Lot has correct quantity and the Manufactured Lots are retired</li>
   * </ul>
   */

  public void testLoadMultipleQuantifiedLotsIn2Parts() {
    BillOfLading bl = findOrCreateBl(UnitCategoryEnum.EXPORT);
    assertNotNull("Bill of Lading could not be created!", bl);
    BlItem blItem = findOrCreateBlItem(bl, true);
    assertNotNull("Bl Item could not be created!", blItem);

    final CargoLot[] defaultCargoLot = new CargoLot[1];
    sessionForYard1111().throwIfError().invokeRunnable(() -> {
      // Only the default lot object is kept; manufactureCargoLot below receives it directly,
      // outside any session block.
      defaultCargoLot[0] = CargoLot.findDefaultCargoLot(blItem);
      defaultCargoLot[0].getLotGkey();
    });

    final CargoLot[] manufacturedLot1 = new CargoLot[1];
    final CargoLot[] manufacturedLot2 = new CargoLot[1];
    // Two lots are manufactured from the default lot, 10.00 at yard spot F08G.1 and 20.00 at
    // F08G.2.
    manufacturedLot1[0] = manufactureCargoLot(defaultCargoLot[0], 10.00, "F08G.1");
    manufacturedLot2[0] = manufactureCargoLot(defaultCargoLot[0], 20.00, "F08G.2");
    // The first manufactured lot's id is kept because the test expects the combined lot on the
    // vessel to answer to that id.
    final String loadedCargoLotId = manufacturedLot1[0].getLotId();
    final CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
    sessionForYard1111().throwIfError().invokeRunnable(() -> {
    // Both gkeys go into one loadCargoLots call onto POS_1.
    final Serializable[] lotGKeys = {manufacturedLot1[0].getLotGkey(), manufacturedLot2[0].getLotGkey()};
    cargoManager.loadCargoLots(CV_ID, VESSEL_SLOT_POS_1, lotGKeys);
    });

    final CargoLot[] loadedLot = new CargoLot[1];
    sessionForYard1111().throwIfError().invokeRunnable(() -> {
      // Looking up by id must find the lot on the vessel at slot POS_1 holding 10.00 plus 20.00,
      // that is 30.00.
      loadedLot[0] = CargoLot.findCargoLotById(loadedCargoLotId);
      assertEquals("Loaded Cargo Lot's position type does not match VESSEL",
              LocTypeEnum.VESSEL, loadedLot[0].getLotPosition().getPosLocType());
      assertEquals("Loaded Cargo Lot's position type does not match VESSEL Position",
              VESSEL_SLOT_POS_1, loadedLot[0].getLotPosition().getPosSlot());
      assertEquals("Loaded Cargo Lot's quantity is wrong", 30.00, loadedLot[0].getLotQuantity());

      // Reloading each manufactured lot by its own gkey reaches the retired record, which must
      // have a null sequence number and a quantity of 0.00.
      manufacturedLot1[0] = CargoLot.hydrate(manufacturedLot1[0].getLotGkey());
      assertNull("Manufectured Cargo Lot 1 should have been retired", manufacturedLot1[0].getLotSeqNbr());
      assertEquals("Retired Manufectured Cargo Lot 1's quantity is wrong", 0.00, manufacturedLot1[0].getLotQuantity());
      manufacturedLot2[0] = CargoLot.hydrate(manufacturedLot2[0].getLotGkey());
      assertNull("Manufectured Cargo Lot 2 should have been retired", manufacturedLot2[0].getLotSeqNbr());
      assertEquals("Retired Manufectured Cargo Lot 2's quantity is wrong", 0.00, manufacturedLot2[0].getLotQuantity());
    });

    final CargoLot[] manufacturedLot3 = new CargoLot[1];
    final CargoLot[] manufacturedLot4 = new CargoLot[1];
    // Second round: 30.00 at F08G.3 and 40.00 at F08G.4, loaded onto the same POS_1.
    manufacturedLot3[0] = manufactureCargoLot(defaultCargoLot[0], 30.00, "F08G.3");
    manufacturedLot4[0] = manufactureCargoLot(defaultCargoLot[0],40.00, "F08G.4");
    sessionForYard1111().throwIfError().invokeRunnable(() -> {
    final Serializable[] lotGKeys = {manufacturedLot3[0].getLotGkey(), manufacturedLot4[0].getLotGkey()};
    cargoManager.loadCargoLots(CV_ID, VESSEL_SLOT_POS_1, lotGKeys);
    });
    sessionForYard1111().throwIfError().invokeRunnable(() -> {
      loadedLot[0] = CargoLot.findCargoLotById(loadedCargoLotId);
      assertEquals("Loaded Cargo Lot's position type does not match VESSEL",
              LocTypeEnum.VESSEL, loadedLot[0].getLotPosition().getPosLocType());
      assertEquals("Loaded Cargo Lot's position type does not match VESSEL Position",
              VESSEL_SLOT_POS_1, loadedLot[0].getLotPosition().getPosSlot());
      // The lot under the first id must now hold the 30.00 from the first round plus 30.00 and
      // 40.00, giving 100.00.
      assertEquals("Loaded Cargo Lot's quantity is wrong", 100.00, loadedLot[0].getLotQuantity());

      manufacturedLot3[0] = CargoLot.hydrate(manufacturedLot3[0].getLotGkey());
      assertNull("Manufectured Cargo Lot 3 should have been retired", manufacturedLot3[0].getLotSeqNbr());
      assertEquals("Retired Manufectured Cargo Lot 3's quantity is wrong", 0.00, manufacturedLot3[0].getLotQuantity());
      manufacturedLot4[0] = CargoLot.hydrate(manufacturedLot4[0].getLotGkey());
      assertNull("Manufectured Cargo Lot 4 should have been retired", manufacturedLot4[0].getLotSeqNbr());
      assertEquals("Retired Manufectured Cargo Lot 4's quantity is wrong", 0.00, manufacturedLot4[0].getLotQuantity());
    });
  }

  /**
   * This tests the functionality of Multiple Cargo Lots having quantity on Vessel for bulk Discharge and Load.
   * Following are the steps in the process:
   * <ul>
   *   <li>Take two Cargo Lots</li>
   *   <li>Manifest the Cargo Lots along with Unit on Vessel</li>
   *   <li>Discharge the Cargo Lots with Unit from Vessel to Yard Position</li>
   *   <li>Load both the Cargo Lots to Vessel Position</li>
   *   <li>Discharge the only one Cargo Lot with Unit to Yard position</li>
   *   <li>Discharge the second Cargo Lot with Unit to Yard position</li>
   * </ul>
   */
  public void testDischargeAndLoadMultipleBulkLots() {
    // Same flow as the multiple quantified lots test, but under its own BL number and with
    // different quantities.
    final BillOfLading[] bl = {null};
    final Serializable[] blGkey = {null};
    final UserContext userContext = getTestUserContextAtYrd1111();
    sessionForYard1111().throwIfError().invokeRunnable(() -> {
      bl[0] = BillOfLading.findOrCreateBillOfLading("BL1VSLDC01",
              getTestLineOp1(), UnitCategoryEnum.EXPORT, _carrierVisit, DataSourceEnum.TESTING);
      assertNotNull("Bill of Lading could not be created!", bl[0]);
      blGkey[0] = bl[0].getPrimaryKey();
    });

    try {

      // Passes false as the second argument to findOrCreateBlItem, where the other tests pass
      // true.
      BlItem blItem = findOrCreateBlItem(bl[0], false);
      assertNotNull("Bl Item could not be created!", blItem);
      final CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");

      final CargoLot[] manifestedLot1 = new CargoLot[1];
      final CargoLot[] manifestedLot2 = new CargoLot[1];
      sessionForYard1111().throwIfError().invokeRunnable(() -> {
        CargoLot defaultCargoLot = CargoLot.findDefaultCargoLot(blItem);
        final Serializable defaultLotGkey = defaultCargoLot.getLotGkey();
        manifestedLot1[0] = null;
        manifestedLot2[0] = null;
        defaultCargoLot = CargoLot.hydrate(defaultLotGkey);
        // Manifests 160.00 onto POS_1 and 240.00 onto POS_2 from the one default lot.
        manifestedLot1[0] = cargoManager.manifestCargoLotOnVessel(CV_ID, VESSEL_SLOT_POS_1, defaultCargoLot, 160.00);
        manifestedLot2[0] = cargoManager.manifestCargoLotOnVessel(CV_ID, VESSEL_SLOT_POS_2, defaultCargoLot, 240.00);
      });

      final Serializable[] manifestedLot1Gkey = new Serializable[1];
      final Serializable[] manifestedLot2Gkey = new Serializable[1];
      sessionForYard1111().throwIfError().invokeRunnable(() -> {
        manifestedLot1Gkey[0] = manifestedLot1[0].getLotGkey();
        manifestedLot1[0] = CargoLot.hydrate(manifestedLot1Gkey[0]);
        LOGGER.debug("Manifested Lot 1: " + manifestedLot1[0].getLotId());
        manifestedLot2Gkey[0] = manifestedLot2[0].getLotGkey();
        manifestedLot2[0] = CargoLot.hydrate(manifestedLot2Gkey[0]);
        LOGGER.debug("Manifested Lot 2: " + manifestedLot2[0].getLotId());

        assertEquals("Manifested Cargo Lot 1's position type do not match VESSEL",
                LocTypeEnum.VESSEL, manifestedLot1[0].getLotPosition().getPosLocType());
        assertEquals("Manifested Cargo Lot 2's position type do not match VESSEL",
                LocTypeEnum.VESSEL, manifestedLot2[0].getLotPosition().getPosLocType());
      });
      //Create yard position

      createYardPosition("F09G.1");
      LocPosition yardPos2 = createYardPosition("F09G.2");

      final Serializable[] lotGKeys = {manifestedLot1Gkey[0], manifestedLot2Gkey[0]};

      try {
        SecuritySessionID sid = new SecuritySessionID();

        DefaultSecureContext sc = DefaultSecureContext.create(sid);
        SecurityContextHolder.setContext(sc);
        sc.setUserContext(userContext);

        BizRequest request = new BizRequest(sc.getUserContext());
        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(CargoBizMetafield.LOT_TO_YARD_POS_NAME, "F09G.1");
        final CrudOperation crudOperation = new CrudOperation(null, 2,
                "CargoLot", changes, lotGKeys);
        request.addCrudOperation(crudOperation);
        CrudDelegate.executeBizRequest(request, "cargoLotDischarge");
      } catch (Exception inEx) {
        failOnException("Cargo Lots could not be unloaded from vessel!", inEx);
      }

      final CargoLot[] unloadedLot = new CargoLot[1];
      final Serializable[] unloadedLotGkey = new Serializable[1];
      sessionForYard1111().throwIfError().invokeRunnable(() -> {
        unloadedLot[0] = CargoLot.findCargoLotById(manifestedLot1[0].getLotId());
        LOGGER.debug("Unloaded Lot: " + unloadedLot[0].getLotId());
        unloadedLotGkey[0] = unloadedLot[0].getLotGkey();
        unloadedLot[0] = CargoLot.hydrate(unloadedLotGkey[0]);
        assertEquals("Unloaded Cargo Lot's position type do not match YARD",
                LocTypeEnum.YARD, unloadedLot[0].getLotPosition().getPosLocType());
      });

      final CargoLot[] loadedLot1 = new CargoLot[1];
      final CargoLot[] loadedLot2 = new CargoLot[1];
      sessionForYard1111().throwIfError().invokeRunnable(() -> {
        unloadedLot[0] = CargoLot.hydrate(unloadedLotGkey[0]);
        // Loads 150.00 to POS_2 and 250.00 to POS_1; the 400 drawn equals the 160 plus 240
        // discharged together to F09G.1, and the gkeys are read in the next block.
        loadedLot1[0] = cargoManager.loadCargoLot(CV_ID, VESSEL_SLOT_POS_2, unloadedLot[0], 150.00);
        loadedLot2[0] = cargoManager.loadCargoLot(CV_ID, VESSEL_SLOT_POS_1, unloadedLot[0], 250.00);
      });

      final Serializable[] loadedLot1Gkey = new Serializable[1];
      final Serializable[] loadedLot2Gkey = new Serializable[1];
      sessionForYard1111().throwIfError().invokeRunnable(() -> {
        loadedLot1Gkey[0] = loadedLot1[0].getLotGkey();
        loadedLot1[0] = CargoLot.hydrate(loadedLot1Gkey[0]);
        // The debug messages are guarded by isDebugEnabled, so the lot id strings are only built
        // when debug logging is on.
        if (LOGGER.isDebugEnabled()) {
          LOGGER.debug("Loaded Lot 1: " + loadedLot1[0].getLotId());
        }
        loadedLot2Gkey[0] = loadedLot2[0].getLotGkey();
        loadedLot2[0] = CargoLot.hydrate(loadedLot2Gkey[0]);
        if (LOGGER.isDebugEnabled()) {
          LOGGER.debug("Loaded Lot 2: " + loadedLot2[0].getLotId());
        }

        assertEquals("Loaded Cargo Lot 1's position type do not match VESSEL",
                LocTypeEnum.VESSEL, loadedLot1[0].getLotPosition().getPosLocType());
        assertEquals("Loaded Cargo Lot 2's position type do not match VESSEL",
                LocTypeEnum.VESSEL, loadedLot2[0].getLotPosition().getPosLocType());
      });

      sessionForYard1111().throwIfError().invokeRunnable(() -> {
        loadedLot1[0] = CargoLot.hydrate(loadedLot1Gkey[0]);
        // Discharges 50.00 of the 150.00 on POS_2 to F09G.2, and the yard lot must hold exactly
        // 50.00.
        unloadedLot[0] = cargoManager.dischargeCargoLot(yardPos2, loadedLot1[0], 50.00);
      });

      sessionForYard1111().throwIfError().invokeRunnable(() -> {
        unloadedLotGkey[0] = unloadedLot[0].getLotGkey();
        unloadedLot[0] = CargoLot.hydrate(unloadedLotGkey[0]);
        LOGGER.debug("Unloaded Lot: " + unloadedLot[0].getLotId());
        assertEquals("Unloaded Cargo Lot's position type do not match YARD",
                LocTypeEnum.YARD, unloadedLot[0].getLotPosition().getPosLocType());
        assertEquals("Unloaded Cargo Lot's quantity is wrong", 50.00, unloadedLot[0].getLotQuantity());
      });

      sessionForYard1111().throwIfError().invokeRunnable(() -> {
        loadedLot2[0] = CargoLot.hydrate(loadedLot2Gkey[0]);
        // Discharges 70.00 of the 250.00 on POS_1 to F09G.2; the expected 120.00 is 50.00 plus
        // 70.00 on the same yard lot.
        unloadedLot[0] = cargoManager.dischargeCargoLot(yardPos2, loadedLot2[0], 70.00);
      });

      sessionForYard1111().throwIfError().invokeRunnable(() -> {
        unloadedLotGkey[0] = unloadedLot[0].getLotGkey();
        unloadedLot[0] = CargoLot.hydrate(unloadedLotGkey[0]);
        LOGGER.debug("Unloaded Lot: " + unloadedLot[0].getLotId());
        assertEquals("Unloaded Cargo Lot's position type do not match YARD",
                LocTypeEnum.YARD, unloadedLot[0].getLotPosition().getPosLocType());
        assertEquals("Unloaded Cargo Lot's quantity is wrong", 120.00, unloadedLot[0].getLotQuantity());
      });
    } catch (Exception inEx) {
      failOnException("testVerifyBillOfLadingBasedOnReleaseQty test case is failed due to..", inEx);
    } finally {
      // Same cleanup order as before: clear the BL from units, then delete it in a yard session.
      clearBLforUnits(blGkey[0]);
    sessionForYard1111().throwIfError().invokeRunnable(() -> BillOfLading.deleteBl(blGkey[0]));
    }
  }

  /**
   * This tests the functionality of a Bulk Discharge of Cargo Lots.
   * Following are the steps in the process:
   * <ul>
   *   <li>Take a Vessel Visit</li>
   *   <li>Import a bill of lading from an SNX file</li>
   *   <li>Bulk Discharge the Cargo Lots with Unit from Vessel to Yard Position</li>
   * </ul>
   */
  public void testBulkDischargeCargoLots() {
    // This test uses its own line id and vessel visit id instead of the fixture visit.
    String lineId = "POPEYE";
    String vvId = "VSLDDC";
    final CarrierVisit[] vesselVisit = new CarrierVisit[1];
    final BillOfLading[] billOfLading = {null};
    final Serializable[] blGkey = {null};
    // lotGkeys is an array of arrays so the lambda can replace the whole key array.
    final Serializable[][] lotGkeys = {{null}};
    final UserContext userContext = getTestUserContextAtYrd1111();

    // Installs a system-user secure context and stamps its session id into userContext before any
    // session block runs; the returned user context is the same object and is not used.
    setSecureSessionIdForUserContext(userContext);

    sessionForYard1111().throwIfError().invokeRunnable(() -> {
      LineOperator line = LineOperator.findOrCreateLineOperator(lineId);
      VesselVisitFinder vvf = (VesselVisitFinder) Roastery.getBean("vesselVisitFinder");
      CarrierService service = getVslService1();
      // Creates the vessel visit through the vesselVisitFinder bean for the thread's facility, the
      // service from getVslService1 and the line operator's business unit id.
      vesselVisit[0] = vvf.createTestVesselVisit(ContextHelper.getThreadFacility(), vvId, service.getSrvcId(),
              line.getBzuId(), vvId, vvId, vvId, "35413", "35413", "35413", "35413", null);
    });
    try {
      // The import, discharge and timing check run only when the vessel visit was created;
      // otherwise only the finally block runs.
      if (vesselVisit[0] != null) {
        sessionForYard1111().throwIfError().invokeRunnable(() -> {
        // Imports the BL data from the SNX file snxTestBlItems07.xml as the yard user; the next
        // block expects it to define BL KKBL100 on this vessel visit.
        importSnxFromFile("snxTestBlItems07.xml", getTestUserContextAtYrd1111());
        });

        sessionForYard1111().throwIfError().invokeRunnable(() -> {
        billOfLading[0] = BillOfLading.findBillOfLading("KKBL100", vesselVisit[0]);
        blGkey[0] = billOfLading[0].getPrimaryKey();
        assertNotNull("BillOfLading KKBL100 not found", billOfLading[0]);
        // getLotKeys collects the gkeys of this BL's non-default lots that sit at a VESSEL
        // position; these become the discharge targets.
        lotGkeys[0] = getLotKeys(billOfLading[0]);
        });

        SecuritySessionID sid = new SecuritySessionID();
        DefaultSecureContext sc = DefaultSecureContext.create(sid);
        SecurityContextHolder.setContext(sc);
        sc.setUserContext(userContext);

        BizRequest request = new BizRequest(sc.getUserContext());
        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(CargoBizMetafield.LOT_TO_YARD_POS_NAME, "F09G.1");
        final CrudOperation crudOperation = new CrudOperation(null, 2,
                "CargoLot", changes, lotGkeys[0]);
        request.addCrudOperation(crudOperation);
        // Wall-clock time around executeBizRequest must be under 300000 ms, which is five minutes,
        // for the discharge of all of the BL's vessel lots.
        long beforeTime = ArgoUtils.timeNowMillis();
        CrudDelegate.executeBizRequest(request, "cargoLotDischarge");
        long afterTime = ArgoUtils.timeNowMillis();
        assertTrue("Took more time for discharge lot process:", (afterTime - beforeTime) < 300000);

      }
    } catch (Exception inEx) {
      failOnException("testVerifyBillOfLadingBasedOnReleaseQty test case is failed due to..", inEx);
    } finally {
      // Clears the BL from units and then deletes it in a yard session.
      clearBLforUnits(blGkey[0]);
     sessionForYard1111().throwIfError().invokeRunnable(() -> BillOfLading.deleteBl(blGkey[0]));
    }
  }
  /**
   * Creates a secure context for a new session id authenticated as the system user, registers it
   * through the securityContextManager bean, copies its session id into the given user context and
   * returns that same user context.
   */
  protected UserContext setSecureSessionIdForUserContext(UserContext inUserContext) {
    SecuritySessionID sessionid = new SecuritySessionID();
    DefaultSecureContext context = DefaultSecureContext.create(sessionid);
    context.setAuthentication(SystemUserAuthentication.getInstance());
    ISecurityContextManager securityContextManager = (ISecurityContextManager) PortalApplicationContext.getBean("securityContextManager");
    securityContextManager.setSecureContext( context );
    inUserContext.setSecuritySessionId( context.getSecuritySessionId() );
    return inUserContext;
  }


    /**
     * Builds a domain query over CargoLot with three equality predicates: the given bill's BL
     * number, a VESSEL location type and not the default lot. It returns only the primary keys of
     * the matching lots.
     */
    private Serializable[] getLotKeys(final BillOfLading inBillOfLading) {
    DomainQuery dq = QueryUtils.createDomainQuery("CargoLot")
            .addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_BL_NBR, inBillOfLading.getBlNbr()))
            .addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_POSITION_LOC_TYPE, LocTypeEnum.VESSEL))
            .addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_IS_DEFAULT_LOT, false));
    return HibernateApi.getInstance().findPrimaryKeysByDomainQuery(dq);
  }

  /**
   * Supplies BL_ID_VESSEL to the base test case through its overridable getBlId.
   */
  @Override
  public String getBlId() {
    return BL_ID_VESSEL;
  }

  /**
   * Supplies the 800.00 default quantity to the base test case.
   */
  @Override
  public double getDefaultQuantity() {
    return DEFAULT_QUANTITY;
  }

  /**
   * The vessel visit id created in setUp and used as the target of every manifest and load call in
   * the other tests.
   */
  private static final String CV_ID = "VSLDDC";
  private static final String BL_ID_VESSEL = "BLVSLDDC01";
  /**
   * Four distinct vessel slots; POS_3 and POS_4 are used only by the multiple quantified lots
   * test.
   */
  private static final String VESSEL_SLOT_POS_1 = "010101";
  private static final String VESSEL_SLOT_POS_2 = "010102";
  private static final String VESSEL_SLOT_POS_3 = "010103";
  private static final String VESSEL_SLOT_POS_4 = "010104";
  /**
   * Each id appends a random number from 0 to 998 to a shared prefix; being static, both are fixed
   * once when the class loads.
   */
  private static final String ID_CARGO_LOT_ID_1 = "ID110110" + new Random().nextInt(999);
  private static final String ID_CARGO_LOT_ID_2 = "ID110110" + new Random().nextInt(999);
  private static final double DEFAULT_QUANTITY = 800.00;
  /**
   * Log4j logger for the suite's info and debug messages.
   */
  private final static Logger LOGGER = Logger.getLogger(CargoLotVesselLoadDischargeSaTestSuite.class);
}

/*
 * Integration tests for splitting a bill-of-lading item onto another bill of lading through the
 * cargo manager's splitBlItem. setUp creates a vessel visit in its own session. Each test builds
 * the source BL and item, may manifest or identify a lot, then splits in a fresh session and
 * reloads entities to check the new BL and the quantities it received. Tests record the source and
 * target BL keys in two fields so that tearDown can clear units from those BLs in one session and
 * delete the BLs in a second. Two tests instead expect a BizViolation carrying a specific message
 * key.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.business.units.Unit;
import com.talbero.services.business.event.Event;

import java.io.Serializable;
import java.util.Random;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.apache.log4j.Logger;

public class BillOfLadingItemSplitSaTestSuite extends AbstractCargoTestCase {

  /**
   * Id of the vessel visit created in setUp, also passed to manifestCargoLotOnVessel as the vessel
   * to manifest on.
   */
  private static final String CV_ID  = "ITSPLT01";
  private static final String CV_POS_1 = "030609";
  /**
   * Number of the source BL that findOrCreateBl creates; splitting onto this same number is the
   * failing case in testSplitBLItemToItself.
   */
  private static final String BL_SOURCE_NBR = "BL111024";
  /**
   * Target number handed to splitBlItem; each successful split test then looks the new BL up by
   * this number on _carrierVisit.
   */
  private static final String BL_TARGET_NBR = "BL11102400";
  /**
   * Number of a second BL created directly rather than by a split, used as an invalid split
   * target.
   */
  private static final String BL_ANOTHER_NBR = "BL11102411";
  
  public BillOfLadingItemSplitSaTestSuite(String inS) {
    super(inS);
  }

  public static Test suite() {
    return new TestSuite(BillOfLadingItemSplitSaTestSuite.class);
  }
  
  @Override
  protected void setUp() throws Exception {
    super.setUp();
    // The visit is created in its own session, and that session is ended before any test opens
    // another.
    startHibernateAtYard1111();
    _carrierVisit = createTestVesselVisit(CV_ID, "POPEYE");
    endHibernate();
    // Reset so tearDown deletes only BLs whose keys the current test recorded, and skips deletion
    // when a test stops before recording a key.
    _blGkey = null;
    _otherBlGKeyToDelete = null;
  }

  @Override
  protected void tearDown() throws Exception {
    super.tearDown();
    startHibernateAtYard1111();

    // Units are detached from both BLs first, and that session is ended before the BLs themselves
    // are deleted in a second session.
    if (_otherBlGKeyToDelete != null) {
      clearBLforUnits(_otherBlGKeyToDelete);
    }

    if (_blGkey != null) {
      clearBLforUnits(_blGkey);
    }

    endHibernate();
    // Deletion runs in a fresh session after the unit links were cleared, handling the split-off
    // BL before the source BL.
    startHibernateAtYard1111();
    if (_otherBlGKeyToDelete != null) {
      BillOfLading.deleteBl(_otherBlGKeyToDelete);
    }

    if (_blGkey != null) {
      BillOfLading.deleteBl(_blGkey);
    }

    endHibernate();
  }


  /////
  ///// TEST CASES & SCENARIOS ////////////////////////////////////
  ///////////////////////////////////////////////////////////////

  /**
   * Splits an item that only has its default lot
   */
  public void testSplitItemWithDefaultLot() {
    // Create BillOfLading
    BillOfLading bl = findOrCreateBl(UnitCategoryEnum.EXPORT);
    // The key is recorded right away so tearDown removes the BL even if a later assertion fails.
    _blGkey = bl.getBlGkey();
    // Create BlItem with quantified item
    BlItem blItem = findOrCreateBlItem(bl, true);
    // Captured before the split, because the whole item quantity is expected to reappear on the
    // new BL's item.
    double originalBlItemQuantity = blItem.getBlitemQuantity();
    startHibernateAtYard1111();
    CargoLot.findDefaultCargoLot(blItem);
    CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
    BillOfLading newBL = null;
    try {
      // Both entities are reloaded by key so that the split works on instances attached to the
      // session just opened.
      bl =  BillOfLading.hydrate(bl.getBlGkey());
      blItem = BlItem.hydrate(blItem.getBlitemGkey());
      // splitBlItem creates or fills the BL numbered BL_TARGET_NBR on the same visit, which
      // findBillOfLading then locates by number and carrier visit.
      cargoManager.splitBlItem(blItem, BL_TARGET_NBR);
      newBL = BillOfLading.findBillOfLading(BL_TARGET_NBR, _carrierVisit);
      assertNotNull("New BL After Split BL Item could not be found", newBL);
      // Recorded for tearDown, which clears and deletes this BL as well as the source BL.
      _otherBlGKeyToDelete = newBL.getBlGkey();
    } catch(BizViolation inBizViolation) {
      fail("Split BL Item with default lot Failed: " + inBizViolation.getMessage());
    }
    // Pending changes from the split are flushed before the BLs are reloaded for checking.
    HibernateApi.getInstance().flush();
    bl = BillOfLading.hydrate(bl.getBlGkey());
    newBL = BillOfLading.hydrate(newBL.getBlGkey());
    // assertNotSame compares object references, not string contents, so this passes whenever the
    // two number objects are distinct instances.
    assertNotSame("BL Numbers are same", bl.getBlNbr(), newBL.getBlNbr());
    assertEquals("New BL for the new lot was not set", newBL.getBlNbr(), BL_TARGET_NBR);
    assertEquals("BL Line Operators are not same", bl.getBlLineOperator(), newBL.getBlLineOperator());
    assertEquals("BL CVs are not same", bl.getBlCarrierVisit(), newBL.getBlCarrierVisit());
    // Only the first item of the new BL is checked, so the test relies on the split producing a
    // single item there.
    BlItem newBlItem = (BlItem) newBL.getBlItems().iterator().next();
    newBlItem = BlItem.hydrate(newBlItem.getBlitemGkey());
    CargoLot newDefaultLot = CargoLot.findDefaultCargoLot(newBlItem);
    // With only a default lot, the full quantity is expected to move, so both the new item and its
    // default lot must equal the original quantity.
    assertEquals("New BL Item's quantity does not match expected quantity", newBlItem.getBlitemQuantity(), originalBlItemQuantity);
    assertEquals("New Default Lot's quantity does not match expected quantity", newDefaultLot.getLotQuantity(), originalBlItemQuantity);
    endHibernate();
  }

  public void testSplitItemWithQuantifiedLot() {
    // Create BillOfLading
    BillOfLading bl = findOrCreateBl(UnitCategoryEnum.EXPORT);
    _blGkey = bl.getBlGkey();
    // Create BlItem with quantified item
    BlItem blItem = findOrCreateBlItem(bl, true);
    double originalBlItemQuantity = blItem.getBlitemQuantity();
    startHibernateAtYard1111();
    CargoLot defaultLot = CargoLot.findDefaultCargoLot(blItem);
    // Manifests 150.0 from the default lot at CV_POS_1 on the CV_ID visit, producing a separate
    // lot whose goods carry a unit.
    Serializable manifestedLotGkey = manifestCargoLotOnVessel(CV_ID, CV_POS_1, defaultLot.getLotGkey(), 150.0);
    CargoLot manifestedLot = CargoLot.hydrate(manifestedLotGkey);
    // The unit is kept so that, after the split, the test can check for a CARGO_SPLIT event
    // recorded against it.
    Unit oldUnit = manifestedLot.getLotGoods().getGdsUnit();
    // The session is ended and reopened so that the manifested lot is in place before the split
    // reads it.
    endHibernate();
    startHibernateAtYard1111();
    CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
    BillOfLading newBL = null;
    try {
      bl =  BillOfLading.hydrate(bl.getBlGkey());
      blItem = BlItem.hydrate(blItem.getBlitemGkey());
      cargoManager.splitBlItem(blItem, BL_TARGET_NBR);
      newBL = BillOfLading.findBillOfLading(BL_TARGET_NBR, _carrierVisit);
      assertNotNull("New BL After Split BL Item could not be found", newBL);
      _otherBlGKeyToDelete = newBL.getBlGkey();
    } catch(BizViolation inBizViolation) {
      fail("Split BL Item with quantified lot Failed: " + inBizViolation.getMessage());
    }
    HibernateApi.getInstance().flush();
    // A new session is started so that the assertions read the split's results rather than cached
    // instances.
    endHibernate();
    startHibernateAtYard1111();
    bl = BillOfLading.hydrate(bl.getBlGkey());
    newBL = BillOfLading.hydrate(newBL.getBlGkey());
    assertNotSame("BL Numbers are same", bl.getBlNbr(), newBL.getBlNbr());
    assertEquals("New BL for the new lot was not set", newBL.getBlNbr(), BL_TARGET_NBR);
    assertEquals("BL Line Operators are not same", bl.getBlLineOperator(), newBL.getBlLineOperator());
    assertEquals("BL CVs are not same", bl.getBlCarrierVisit(), newBL.getBlCarrierVisit());
    BlItem newBlItem = (BlItem) newBL.getBlItems().iterator().next();
    newBlItem = BlItem.hydrate(newBlItem.getBlitemGkey());
    // The moved lot's id is built as BL gid, item sequence and 1 joined by hyphens; a BL with gid
    // G and item sequence 2 gives "G-2-1".
    String newLotId = newBL.getBlGid() + "-" + newBlItem.getBlitemSeq() + "-" + 1;
    CargoLot newLot = CargoLot.findCargoLot(newBlItem, newLotId);
    assertEquals("New BL Item's quantity does not match expected quantity", newBlItem.getBlitemQuantity(), originalBlItemQuantity);
    // The manifested 150.0, not the whole item quantity, must be the new lot's quantity.
    assertEquals("New manifested Lot's quantity does not match expected quantity", newLot.getLotQuantity(), 150.0);

    ServicesManager srvcMgr = (ServicesManager)Roastery.getBean("servicesManager");
    Unit newUnit = newLot.getLotGoods().getGdsUnit();
    // The split is expected to log CARGO_SPLIT_OFF on the new lot's unit and CARGO_SPLIT on the
    // original unit.
    Event event
          = (Event) srvcMgr.getMostRecentEvent(EventEnum.CARGO_SPLIT_OFF, newUnit);
    assertNotNull("CARGO_SPLIT_OFF event is not recorded for " + newUnit.getUnitId(), event);
    // oldUnit was loaded in an earlier session, so it is reloaded by key before being passed to
    // the services manager.
    oldUnit = Unit.hydrate(oldUnit.getUnitGkey());
    event
          = (Event) srvcMgr.getMostRecentEvent(EventEnum.CARGO_SPLIT, oldUnit);
    assertNotNull("CARGO_SPLIT event is not recorded for " + oldUnit.getUnitId(), event);

    endHibernate();
  }

  public void testSplitItemWithMeasuredLot() {
    // Create BillOfLading
    BillOfLading bl = findOrCreateBl(UnitCategoryEnum.EXPORT);
    _blGkey = bl.getBlGkey();
    // Create BlItem with weight / measured
    BlItem blItem = findOrCreateBlItem(bl, false);
    double originalBlItemQuantity = blItem.getBlitemQuantity();
    startHibernateAtYard1111();
    CargoLot defaultLot = CargoLot.findDefaultCargoLot(blItem);
    // 200.0 is manifested here, and it is the value the moved lot must carry afterwards.
    Serializable manifestedLotGkey = manifestCargoLotOnVessel(CV_ID, CV_POS_1, defaultLot.getLotGkey(), 200.0);
    CargoLot.hydrate(manifestedLotGkey);
    endHibernate();
    startHibernateAtYard1111();
    CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
    BillOfLading newBL = null;
    try {
      bl =  BillOfLading.hydrate(bl.getBlGkey());
      blItem = BlItem.hydrate(blItem.getBlitemGkey());
      cargoManager.splitBlItem(blItem, BL_TARGET_NBR);
      newBL = BillOfLading.findBillOfLading(BL_TARGET_NBR, _carrierVisit);
      assertNotNull("New BL After Split BL Item could not be found", newBL);
      _otherBlGKeyToDelete = newBL.getBlGkey();
    } catch(BizViolation inBizViolation) {
      fail("Split BL Item with measured lot Failed: " + inBizViolation.getMessage());
    }
    HibernateApi.getInstance().flush();
    bl = BillOfLading.hydrate(bl.getBlGkey());
    newBL = BillOfLading.hydrate(newBL.getBlGkey());
    assertNotSame("BL Numbers are same", bl.getBlNbr(), newBL.getBlNbr());
    assertEquals("New BL for the new lot was not set", newBL.getBlNbr(), BL_TARGET_NBR);
    assertEquals("BL Line Operators are not same", bl.getBlLineOperator(), newBL.getBlLineOperator());
    assertEquals("BL CVs are not same", bl.getBlCarrierVisit(), newBL.getBlCarrierVisit());
    BlItem newBlItem = (BlItem) newBL.getBlItems().iterator().next();
    newBlItem = BlItem.hydrate(newBlItem.getBlitemGkey());
    String newLotId = newBL.getBlGid() + "-" + newBlItem.getBlitemSeq() + "-" + 1;
    CargoLot newLot = CargoLot.findCargoLot(newBlItem, newLotId);
    assertEquals("New BL Item's quantity does not match expected quantity", newBlItem.getBlitemQuantity(), originalBlItemQuantity);
    assertEquals("New manifested Lot's quantity does not match expected quantity", newLot.getLotQuantity(), 200.0);
    endHibernate();
  }

  public void testSplitItemWithIdentifiedLot() {
    // Create BillOfLading
    BillOfLading bl = findOrCreateBl(UnitCategoryEnum.EXPORT);
    _blGkey = bl.getBlGkey();
    // Create BlItem with quantified item
    BlItem blItem = findOrCreateBlItem(bl, true);
    double originalBlItemQuantity = blItem.getBlitemQuantity();
    // identifyCargoLot runs in its own session; only the lot's key is kept, for manifesting and
    // for reloading after the split.
    CargoLot cargoLotIdentified = identifyCargoLot(blItem);
    Serializable cargoLotIdentifiedGkey = cargoLotIdentified.getLotGkey();
    startHibernateAtYard1111();
    // Manifests a quantity of 1.0 of the identified lot on the vessel.
    Serializable manifestedLotGkey = manifestCargoLotOnVessel(CV_ID, CV_POS_1, cargoLotIdentifiedGkey, 1.0);
    CargoLot.hydrate(manifestedLotGkey);
    endHibernate();
    startHibernateAtYard1111();
    CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
    BillOfLading newBL = null;
    try {
      bl =  BillOfLading.hydrate(bl.getBlGkey());
      blItem = BlItem.hydrate(blItem.getBlitemGkey());
      cargoManager.splitBlItem(blItem, BL_TARGET_NBR);
      newBL = BillOfLading.findBillOfLading(BL_TARGET_NBR, _carrierVisit);
      assertNotNull("New BL After Split BL Item could not be found", newBL);
      _otherBlGKeyToDelete = newBL.getBlGkey();
    } catch(BizViolation inBizViolation) {
      fail("Split BL Item with identified lot Failed: " + inBizViolation.getMessage());
    }
    HibernateApi.getInstance().flush();
    bl = BillOfLading.hydrate(bl.getBlGkey());
    newBL = BillOfLading.hydrate(newBL.getBlGkey());
    assertNotSame("BL Numbers are same", bl.getBlNbr(), newBL.getBlNbr());
    assertEquals("New BL for the new lot was not set", newBL.getBlNbr(), BL_TARGET_NBR);
    assertEquals("BL Line Operators are not same", bl.getBlLineOperator(), newBL.getBlLineOperator());
    assertEquals("BL CVs are not same", bl.getBlCarrierVisit(), newBL.getBlCarrierVisit());
    BlItem newBlItem = (BlItem) newBL.getBlItems().iterator().next();
    newBlItem = BlItem.hydrate(newBlItem.getBlitemGkey());
    // The identified lot is reloaded by its original key, and its quantity must still equal the
    // manifested 1.0 after the split.
    CargoLot newIdentifiedLot = CargoLot.hydrate(cargoLotIdentifiedGkey);
    assertEquals("New BL Item's quantity does not match expected quantity", newBlItem.getBlitemQuantity(), originalBlItemQuantity);
    assertEquals("New Identified Lot's quantity does not match expected quantity", newIdentifiedLot.getLotQuantity(), 1.0);
    endHibernate();
  }

  public void testSplitBLItemToItself() {
    // Create BillOfLading
    BillOfLading bl = findOrCreateBl(UnitCategoryEnum.EXPORT);
    _blGkey = bl.getBlGkey();
    BlItem blItem = findOrCreateBlItem(bl, true);
    startHibernateAtYard1111();
    CargoLot defaultLot = CargoLot.findDefaultCargoLot(blItem);
    Serializable manifestedLotGkey = manifestCargoLotOnVessel(CV_ID, CV_POS_1, defaultLot.getLotGkey(), 150.0);
    CargoLot.hydrate(manifestedLotGkey);
    endHibernate();
    startHibernateAtYard1111();
    CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
    BillOfLading newBL = null;
    CargoLot newLot = null;
    try {
      bl =  BillOfLading.hydrate(bl.getBlGkey());
      blItem = BlItem.hydrate(blItem.getBlitemGkey());
      // The target is the source BL's own number, so the split must throw; the fail on the next
      // line is reached only if it returns normally.
      cargoManager.splitBlItem(blItem, BL_SOURCE_NBR);
      fail("Split BL succeeded although target BL was same");
    } catch(BizViolation inBizViolation) {
      // The violation is matched by message key, so a different BizViolation still fails the test.
      assertEquals("Wrong Exception message is received: " + inBizViolation.getMessage(),
        CargoPropertyKeys.LOT_SPLIT_OR_RECONSIGN_TO_SAME_BL, inBizViolation.getMessageKey());
    }
    endHibernate();
  }

  public void testSplitBLToBLWithNoOriginalBL() {
    // Create BillOfLading
    BillOfLading bl = findOrCreateBl(UnitCategoryEnum.EXPORT);
    _blGkey = bl.getBlGkey();
    startHibernateAtYard1111();
    // This BL is created directly, not produced by a split, and is therefore the target with no
    // original BL.
    BillOfLading anotherBl = BillOfLading.findOrCreateBillOfLading(BL_ANOTHER_NBR, getTestLineOp1(), UnitCategoryEnum.EXPORT, _carrierVisit, DataSourceEnum.TESTING);
    assertNotNull("BillOfLading could NOT be created!", anotherBl);
    // Recorded so tearDown deletes this second BL even though no split ever succeeds.
    _otherBlGKeyToDelete = anotherBl.getBlGkey();
    endHibernate();
    BlItem blItem = findOrCreateBlItem(bl, true);
    startHibernateAtYard1111();
    CargoLot defaultLot = CargoLot.findDefaultCargoLot(blItem);
    Serializable manifestedLotGkey = manifestCargoLotOnVessel(CV_ID, CV_POS_1, defaultLot.getLotGkey(), 200.0);
    CargoLot.hydrate(manifestedLotGkey);
    endHibernate();
    startHibernateAtYard1111();
    CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
    BillOfLading newBL = null;
    try {
      bl =  BillOfLading.hydrate(bl.getBlGkey());
      blItem = BlItem.hydrate(blItem.getBlitemGkey());
      cargoManager.splitBlItem(blItem, BL_ANOTHER_NBR);
      // Reached only if splitBlItem returns normally; the expected BizViolation jumps to the catch
      // block.
      fail("Split BL Item succeeded although target BL was without an Original BL");
    } catch(BizViolation inBizViolation) {
      assertEquals("Wrong Exception message is received: " + inBizViolation.getMessage(),
        CargoPropertyKeys.LOT_SPLIT_TARGET_BL_HAS_NO_ORIGINAL_BL, inBizViolation.getMessageKey());
    }
    endHibernate();
  }

  @Override
  public BillOfLading findOrCreateBl(UnitCategoryEnum inUnitCategoryEnum) {
    startHibernateAtYard1111();
    BillOfLading bl = BillOfLading.findOrCreateBillOfLading(BL_SOURCE_NBR, getTestLineOp1(), inUnitCategoryEnum, _carrierVisit, DataSourceEnum.TESTING);
    assertNotNull("BillOfLading could NOT be created!", bl);
    return bl;
  }

  /**
   * Builds the field changes, refreshes the item in a new session, asks the cargo manager to
   * identify the default lot under IDENTIFIED_CARGO_LOT_ID, and ends the session before returning
   * the lot.
   */
  private CargoLot identifyCargoLot(BlItem inBlItem) {
    FieldChanges changes = createFieldChangesForCargoLotIdentified();
    startHibernateAtYard1111();
    // The item was loaded in an earlier session, so it is refreshed before the cargo manager uses
    // it.
    HibernateApi.getInstance().refresh(inBlItem);
    CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
    CargoLot cargoLot = null;
    try {
      cargoLot = cargoManager.identifyDefaultLot(inBlItem, IDENTIFIED_CARGO_LOT_ID, changes);
    } catch (BizViolation inBizViolation) {
      // A BizViolation is reported through failOnException; the assertNotNull after it also
      // catches a null result.
      failOnException("CargoLotIdentified could not be created:", inBizViolation);
    }
    assertNotNull("CargoLotIdentified could not be created:", cargoLot);
    endHibernate();
    return cargoLot;
  }


  /**
   * Supplies brand, model and colour values for the lot being identified.
   */
  private static FieldChanges createFieldChangesForCargoLotIdentified() {
    FieldChanges changes = new FieldChanges();
    changes.setFieldChange(InventoryCargoField.LOT_BRAND, "FORD");
    changes.setFieldChange(InventoryCargoField.LOT_MODEL, "MUSTANG");
    changes.setFieldChange(InventoryCargoField.LOT_COLOR, "BLACK");
    return changes;
  }

  /**
   * A random suffix from 0 to 998 is appended, so the identified lot id can differ from one run to
   * the next.
   */
  private static final String IDENTIFIED_CARGO_LOT_ID = "ID20111024" + (new Random().nextInt(999));
  /**
   * Vessel visit created in setUp; the tests look up split-off BLs on it, and BLs are created
   * against it.
   */
  protected CarrierVisit _carrierVisit;
  /**
   * Key of the source BL, set by each test and read by tearDown.
   */
  private Serializable   _blGkey;
  /**
   * Key of the split-off or second BL, set only once that BL exists, and read by tearDown.
   */
  private Serializable _otherBlGKeyToDelete;

  private static final Logger LOGGER = Logger.getLogger(BillOfLadingItemSplitSaTestSuite.class);
}

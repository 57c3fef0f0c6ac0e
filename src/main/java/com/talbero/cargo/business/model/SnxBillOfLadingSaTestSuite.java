/*
 * Drives SNX bill-of-lading XML imports against the yard 1111 persistence layer and checks the
 * stored BillOfLading, BlItem, CargoLot, release and unit state that results. Most tests follow
 * one order: clean up leftovers from earlier runs in a callback session, seed visits, containers
 * or breakbulk units in a manual session opened by startHibernateAtYard1111 and closed by
 * endHibernate, import an XML file, then open a new session and assert. setUp seeds the shared
 * reference data that tests reach through the id constants. Many tests also export the stored bill
 * back to XML, either to check that export does not throw or to delete the bill and re-import it
 * as a round trip.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoRailManager;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.BLTypeEnum;
import com.talbero.argo.business.atoms.BizRoleEnum;
import com.talbero.argo.business.atoms.BulkUnitEnum;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EdiReleaseMapModifyQuantityEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.ExamEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.InbondEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.atoms.UpdateModeEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.ILocation;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.Agent;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.MasterBizUnit;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.argo.business.reference.Shipper;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.argo.util.XmlUtil;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.Metafield;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.LogUtils;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.business.api.InventoryCargoManager;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.units.AbstractInventoryTestCase;
import com.talbero.inventory.business.units.GoodsBase;
import com.talbero.inventory.business.units.ReeferRqmnts;
import com.talbero.inventory.business.units.Routing;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.services.business.rules.EventType;
import com.talbero.services.business.rules.ServiceTestUtils;
import com.talbero.xpscache.business.atoms.EquipBasicLengthEnum;

import java.io.Serializable;
import java.util.List;
import java.util.Random;
import java.util.Set;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jetbrains.annotations.Nullable;

/**
 *
 * testing SNX import of Bill of Lading
 * 
 */
public class SnxBillOfLadingSaTestSuite extends AbstractInventoryTestCase implements SnxBillOfLadingBase {

	/**
	 * Id of the vessel visit that setUp creates and that most tests use to look up imported bills,
	 * so any import file whose bill must be found has to name this visit.
	 */
	private static final String VV_ID = "BLIMP";
	/**
	 * Shipper id that setUp creates both as a master biz unit and as a Shipper;
	 * testLooseCargoImport expects the imported bill's shipper to carry this id.
	 */
	private static final String SHIPPER_ID = "BLSHP";
	/**
	 * Consignee id, created in setUp with the SHIPPER role like the shipper; testLooseCargoImport
	 * expects it as the bill's consignee id.
	 */
	private static final String CONSIGNEE_ID = "BLCON";
	/**
	 * Commodity ids created in setUp; tests find items with BlItem.findBlItem by commodity, so an
	 * item whose commodity is not among these cannot be located that way.
	 */
	private static final String CMDY_APPLE = "APPLES";
	private static final String CMDY_APPLE_JUICE = "AJUICE";
	/**
	 * Used as id, name and description of the product type; item assertions compare getProdtypeId
	 * against it.
	 */
	private static final String PROD_TYPE_FRUITS = "FRUITS";
	private static final String CMDY_WINE = "WINE";
	private static final String CMDY_ORANGES = "ORANGES";
	private static final String CMDY_BOOKS = "BOOKS";
	/**
	 * Package type ids created in setUp; the packaged-cargo test expects PALLET as the item
	 * package type and BOX as the piece package type.
	 */
	private static final String PALLET = "PALLET";
	private static final String BOX = "BOX";
	/**
	 * Slot passed to manifestCargoLotOnVessel in the vessel manifest test.
	 */
	public static final String VESSEL_POSITION = "V221G.2";
	/**
	 * Position on the train passed to manifestCargoLotOnRail in the train manifest test.
	 */
	private static final String POS_ON_TRAIN = "P01";
	private static final String CV_ID = "APL01";

	/**
	 * JUnit 3 style constructor; the test method name is passed to the base case.
	 */
	public SnxBillOfLadingSaTestSuite(String inS) {
		super(inS);
	}

	/**
	 * Builds the suite from every public void test method of this class by reflection.
	 */
	public static Test suite() {
		return new TestSuite(SnxBillOfLadingSaTestSuite.class);
	}

	/**
	 * Reference data is created with findOrCreate calls, so running setUp again for each test does
	 * not create duplicates.
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// Opens a manual session at the test yard; every findOrCreate below runs inside it until
		// endHibernate.
		startHibernateAtYard1111();
		getTestLineOp1();
		MasterBizUnit.findOrCreateBizUnit(SHIPPER_ID, BizRoleEnum.SHIPPER, null);
		Shipper.findOrCreateShipper(SHIPPER_ID, SHIPPER_ID);
		MasterBizUnit.findOrCreateBizUnit(CONSIGNEE_ID, BizRoleEnum.SHIPPER, null);
		Shipper.findOrCreateShipper(CONSIGNEE_ID, CONSIGNEE_ID);		
		// The second argument is the line id; testLooseCargoImport later expects "POPEYE" as the
		// imported bill's line.
		createTestVesselVisit(VV_ID, "POPEYE");

		Commodity.findOrCreateCommodity(CMDY_APPLE);
		Commodity.findOrCreateCommodity(CMDY_APPLE_JUICE);
		Commodity.findOrCreateCommodity(CMDY_WINE);
		Commodity.findOrCreateCommodity(CMDY_ORANGES);
		Commodity.findOrCreateCommodity(CMDY_BOOKS);
		ProductType.findOrCreateProductType(PROD_TYPE_FRUITS, PROD_TYPE_FRUITS, PROD_TYPE_FRUITS);
		PackageType.findOrCreatePackageType(PALLET, PALLET);
		PackageType.findOrCreatePackageType(BOX, BOX);
		// Ends the seeding session before the log level changes, so each test starts with no
		// session open and opens its own.
		endHibernate();
		
		// Framework logging is set to WARN for the test body; tearDown switches it to ERROR
		// afterwards.
		LogUtils.setFrameworkLogLevel(Level.WARN);
	}

	/**
	 * super.tearDown runs first, then the framework log level is set to ERROR.
	 */
	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
		LogUtils.setFrameworkLogLevel(Level.ERROR);
	}

	public void testSimpleGoodsBlImport() {
		// Checks that importing a plain goods bill creates a Master bill and stamps its number on
		// the goods of two containers already inbound on the vessel visit.
		final String blNbr = "GDSBL";
		final String ctrId1 = "SMPU1234001";
		final String ctrId2 = "SMPU2234001";
		
		// Deletes any bill and container units left by an earlier run inside a callback session,
		// so the import starts from an empty state.
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {			
			protected void doInTransaction() {
				CarrierVisit cv = CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), VV_ID);
				BillOfLading bl = BillOfLading.findBillOfLading(blNbr, getTestLineOp1(), cv);
				ArgoUtils.carefulDelete(bl);
				
				purgeUnitsByEqId(ctrId1);
				purgeUnitsByEqId(ctrId2);
			}
		});
		startHibernateAtYard1111();
		CarrierVisit vesselVisit = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), VV_ID);
		// Each container becomes an incoming unit facility visit on the vessel at its own slot and
		// is received into the facility; see createIncomingUfvByVessel.
		createIncomingUfvByVessel(ctrId1, vesselVisit, "001");
		createIncomingUfvByVessel(ctrId2, vesselVisit, "002");
		endHibernate();

		// Runs as its own request with the yard 1111 user context, outside any manual session,
		// which is why endHibernate comes first.
		importSnxFromFile("snxTestSimpleGoodsBlImport.xml", getTestUserContextAtYrd1111());

		startHibernateAtYard1111();
		CarrierVisit cv = CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), VV_ID);
		BillOfLading bl = BillOfLading.findBillOfLading(blNbr, getTestLineOp1(), cv);
		assertNotNull(bl);
		assertEquals(BLTypeEnum.Master, bl.getBlType());
		
		// convert to xml to see if snx export does not break
		exportBl(bl);
		
		Container ctr = Container.findContainer(ctrId1);
		// Each unit is found through the bill's carrier visit used as inbound carrier, so the
		// check also confirms that the import attached the bill to VV_ID.
		UnitFacilityVisit ufv = getFndr().findUfvByIbCarrier(ContextHelper.getThreadFacility(), ctr, bl.getBlCarrierVisit(), false);
		GoodsBase goods = ufv.getUfvUnit().getUnitGoods();
		assertEquals(blNbr, goods.getGdsBlNbr());

		ctr = Container.findContainer(ctrId2);
		ufv = getFndr().findUfvByIbCarrier(ContextHelper.getThreadFacility(), ctr, bl.getBlCarrierVisit(), false);
		goods = ufv.getUfvUnit().getUnitGoods();
		assertEquals(blNbr, goods.getGdsBlNbr());
		
		endHibernate();
	}
	
	/**
	 * Tests if BillOfLading import is successful from snx with bl releases
	 */
	public void testBlImportWithReleases() {
		// Flag type id that the import's release is expected to point to; it is created before the
		// import so the release can resolve it.
		final String blNbr = "BLRS";
		final String flagTypeId = "1A_BL_HOLD";
		
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				// Creates the flag type for the BL logical entity before the import.
				ServiceTestUtils.findOrCreateFlagType(flagTypeId, "test US customs disposition codes", true, true, LogicalEntityEnum.BL);
				CarrierVisit cv = CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), VV_ID);
				BillOfLading bl = BillOfLading.findBillOfLading(blNbr, getTestLineOp1(), cv);
				ArgoUtils.carefulDelete(bl);
			}
		});

		importSnxFromFile("snxTestBlImportWithReleases.xml", getTestUserContextAtYrd1111());
		
		startHibernateAtYard1111();
		CarrierVisit cv = CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), VV_ID);
		BillOfLading bl = BillOfLading.findBillOfLading(blNbr, getTestLineOp1(), cv);
		assertNotNull("Bill Of Lading is null", bl);
		Set<BlRelease> blReleases = bl.getBlReleases();
		assertNotNull("Bl release does not exist", blReleases);
		// The file must yield three release records; the bill's manifested quantity must be 50,
		// and both the released and the entered quantity must be 100.
		assertEquals("Bl releases record size is not equal to 3", 3, blReleases.size());
		assertEquals("Bl Manifested Quantity should be 50", Double.valueOf(50), bl.getBlManifestedQty());
		assertEquals("Bl Released Quantity should be 100", Double.valueOf(100), bl.getBlReleasedQty());
		assertEquals("Bl Released Quantity should be 100", Double.valueOf(100), Double.valueOf(bl.getBlEnteredQty()));
		BlRelease blRelease = null;
		// Scans the releases for disposition code "1A"; if several match, the last one seen is
		// kept, and if none matches, blRelease stays null and the next assertion throws
		// NullPointerException.
		double enteredQty = 0;
		for (Object obj : blReleases ) {
			BlRelease release = (BlRelease) obj;
			if ("1A".equals(release.getBlrelDispositionCode())) {
				enteredQty += release.getBlrelQuantity();
				blRelease = release;
			}
		}

		assertEquals("Bl Release Quantity should be 100", Double.valueOf(100), blRelease.getBlrelQuantity());	
		// The matched release must carry quantity 100 typed as EnteredQuantity, which is the same
		// 100 the bill reports as its entered quantity.
		assertEquals("Bl Release Quantity should be EnteredQuantity", EdiReleaseMapModifyQuantityEnum.EnteredQuantity, blRelease.getBlrelQuantityType());
		assertEquals("Bl Release Flag Type should be 1A_BL_HOLD", flagTypeId, blRelease.getBlrelFlagType().getFlgtypId());		
		// The post date is compared field by field in the thread user's timezone, so the expected
		// wall-clock time holds whatever the JVM default zone is.
		assertTimestamp("wrong value for Bl Release Post Date", 2011, 8, 12, 11, 12, 0, ContextHelper.getThreadUserTimezone(), blRelease.getBlrelPostDate());
		endHibernate();
	}

	
	public void testLooseCargoImport() {
		// Imports a storage bill for breakbulk cargo and checks its header fields, its single bulk
		// item with reefer requirements, and the bulk lots on two breakbulk units.
		final String blNbr = "BLKBL";
		final String bulkUnitId1 = "BLK1";
		final String bulkUnitId2 = "BLK2";
		
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				// Lots tied to each unit's goods are purged before the bill and the units are
				// deleted; a missing unit skips its purge.
				CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");

				Unit unit1 = getFndr().findActiveBreakbulkUnit(ContextHelper.getThreadComplex(), bulkUnitId1);
				if (unit1 != null) {
					cargoManager.purgeCargoLotToUnitGood(unit1.getUnitGoods());
				}
				
				Unit unit2 = getFndr().findActiveBreakbulkUnit(ContextHelper.getThreadComplex(), bulkUnitId2);
				if (unit2 != null) {
					cargoManager.purgeCargoLotToUnitGood(unit2.getUnitGoods());
				}
				
				CarrierVisit cv = CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), VV_ID);
				BillOfLading bl = BillOfLading.findBillOfLading(blNbr, getTestLineOp1(), cv);
				ArgoUtils.carefulDelete(bl);
				ArgoUtils.carefulDelete(unit1);
				ArgoUtils.carefulDelete(unit2);
			}
		});
		startHibernateAtYard1111();
		CarrierVisit cv = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), VV_ID);
		// Creates two active breakbulk units on the vessel at slots 003 and 004 before the import
		// so its lots can attach to them.
		createActiveBulkUnit(bulkUnitId1, cv, "003");
		createActiveBulkUnit(bulkUnitId2, cv, "004");
		// The bill's agent must already exist; the assertion below expects AGENT1, compared
		// case-insensitively.
		Agent.findOrCreateAgent("AGENT1");
		endHibernate();
		
		importSnxFromFile("snxTestLooseCargoImport.xml", getTestUserContextAtYrd1111());
		startHibernateAtYard1111();
		cv = CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), VV_ID);
		BillOfLading bl = BillOfLading.findBillOfLading(blNbr, getTestLineOp1(), cv);
		assertNotNull(bl);
		
		// convert to xml to see if snx export does not break
		exportBl(bl);

		assertEquals("wrong value for category", UnitCategoryEnum.STORAGE, bl.getBlCategory());
		assertEquals("wrong value for line", "POPEYE", bl.getBlLineOperator().getBzuId());
		assertEquals("wrong value for consignee id", CONSIGNEE_ID, bl.getBlConsignee().getBzuId());
		assertEquals("wrong value for shipper id", SHIPPER_ID, bl.getBlShipper().getBzuId());
		assertEquals("wrong value for carrier visit id", VV_ID, bl.getBlCarrierVisit().getCvId());
		assertEquals("wrong value for POL", "OAK", bl.getBlPol().getPointId());
		assertEquals("wrong value for POD1", "LYT", bl.getBlPod1().getPointId());
		assertEquals("wrong value for POD2", "LAX", bl.getBlPod2().getPointId());
		assertEquals("wrong value for bonded destination", "KHH", bl.getBlBondedDestination());
		assertEquals("wrong value for origin", "ORIGIN", bl.getBlOrigin());
		assertEquals("wrong value for destination", "DEST", bl.getBlDestination());
		assertEquals("wrong value for notes", "-SNX IMPORT-", bl.getBlNotes());
		assertTrue("wrong value for notes", "AGENT1".equalsIgnoreCase(bl.getBlAgent().getBzuId()));
		// The bill header is expected to report 234 as manifested quantity.
		assertEquals("wrong value for notes", Double.valueOf(234), bl.getBlManifestedQty());

		// Passes Boolean.TRUE where the packaged tests pass FALSE; the item found here is expected
		// to have getBlitemPieceIsBulk false.
		BlItem item = BlItem.findBlItem(bl, Commodity.findCommodity(CMDY_APPLE), Boolean.TRUE);
		assertNotNull("Bl Item is null", item);
		assertEquals("wrong value for item nbr", "ITEM1", item.getBlitemNbr());
		assertEquals("wrong value for product type", PROD_TYPE_FRUITS, item.getBlitemProductType().getProdtypeId());
		// The item quantity of 5 equals the sum of the two bulk lot quantities checked below, 2
		// and 3.
		assertEquals("wrong value for quantity", Double.valueOf(5), item.getBlitemQuantity());
		assertEquals("wrong value for item nbr", "ITEM1", item.getBlitemNbr());
		assertEquals("wrong value for 'is piece bulk'", Boolean.FALSE, item.getBlitemPieceIsBulk());
		
		ReeferRqmnts reeferRqmnts = item.getBlitemReeferRqmnts();
		assertNotNull(reeferRqmnts);
		assertEquals("wrong value for temp reqd", Double.valueOf(3.0), reeferRqmnts.getRfreqTempRequiredC());
		assertEquals("wrong value for temp max", Double.valueOf(5.0), reeferRqmnts.getRfreqTempLimitMaxC());
		assertEquals("wrong value for temp min", Double.valueOf(1.0), reeferRqmnts.getRfreqTempLimitMinC());
		
		Unit bulkUnit1 = getFndr().findActiveBreakbulkUnit(ContextHelper.getThreadComplex(), bulkUnitId1);
		// bulkLot reloads the item and unit and looks the lot up at the unit's current position.
		CargoLot lot1 = bulkLot(item, bulkUnit1);
		// instanceof is false for null, so this assertion already fails on a missing lot before
		// the assertNotNull that follows.
		assertTrue(lot1 instanceof CargoLotBulk);
		assertNotNull("Null Lot for item <" + item.getBlitemNbr() + ">, unit <" + bulkUnit1.getUnitId() + ">", lot1);
		// Expected quantity, manifested quantity and discrepancy for the first unit are 2, 4 and
		// 1; for the second unit they are 3, 2 and 0.
		assertEquals("wrong value for quantity", Double.valueOf(2), lot1.getLotQuantity());
		assertEquals("wrong value for quantity manifested", Double.valueOf(4), lot1.getLotQuantityManifiested());
		assertEquals("wrong value for quantity discrepency", Double.valueOf(1), lot1.getLotQuantityDiscrepency());
		assertEquals("wrong value for unit id", bulkUnitId1, lot1.getLotGoods().getGdsUnit().getUnitId());
		
		Unit bulkUnit2 = getFndr().findActiveBreakbulkUnit(ContextHelper.getThreadComplex(), bulkUnitId2);
		CargoLot lot2 = bulkLot(item, bulkUnit2);
		assertNotNull("Null Lot for item <" + item.getBlitemNbr() + ">, unit <" + bulkUnit2.getUnitId() + ">", lot2);
		assertEquals("wrong value for quantity", Double.valueOf(3), lot2.getLotQuantity());
		assertEquals("wrong value for quantity manifested", Double.valueOf(2), lot2.getLotQuantityManifiested());
		assertEquals("wrong value for quantity discrepency", Double.valueOf(0), lot2.getLotQuantityDiscrepency());
		assertEquals("wrong value for unit id", bulkUnitId2, lot2.getLotGoods().getGdsUnit().getUnitId());
		
		endHibernate();
	}
	
	public void testPackagedCargoImport() {
		// Imports a bill with two packaged items and checks package and piece dimensions, and the
		// quantified lots on two containers.
		final String blNbr = "PKGBL";
		final String ctrId1 = "PKGU1234001";
		final String ctrId2 = "PKGU2234001";

		sessionForYard1111().invoke(new CarinaPersistenceCallback() {			
			protected void doInTransaction() {
				CarrierVisit cv = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), VV_ID);
				// Lots on each container's unit, found through the vessel as declared inbound
				// carrier, are purged before the bill and those units are deleted.
				purgeCargoLotToContainer(ctrId1, cv);
				purgeCargoLotToContainer(ctrId2, cv);

				BillOfLading bl = BillOfLading.findBillOfLading(blNbr, getTestLineOp1(), cv);
				ArgoUtils.carefulDelete(bl);
				ArgoUtils.carefulDelete(findUnitByDeclaredIbCarrier(Container.findContainer(ctrId1), cv));
				ArgoUtils.carefulDelete(findUnitByDeclaredIbCarrier(Container.findContainer(ctrId2), cv));
			}
		});
		startHibernateAtYard1111();
		CarrierVisit vesselVisit = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), VV_ID);
		// Slots 005 and 006 place the two containers inbound on the vessel before the import.
		createIncomingUfvByVessel(ctrId1, vesselVisit, "005");
		createIncomingUfvByVessel(ctrId2, vesselVisit, "006");
		endHibernate();
		
		importSnxFromFile("snxTestPackagedCargoImport.xml", getTestUserContextAtYrd1111());
		
		startHibernateAtYard1111();
		CarrierVisit cv = CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), VV_ID);
		BillOfLading bl = BillOfLading.findBillOfLading(blNbr, getTestLineOp1(), cv);
		
		// convert to xml to see if snx export does not break
		exportBl(bl);
		
		// The import creates shipper PKSHP and consignee PKCON; their stored names are expected to
		// be the id followed by " -".
		assertEquals("wrong value for shipper id", "PKSHP", bl.getBlShipper().getBzuId());
		assertEquals("wrong value for shipper name", "PKSHP -", bl.getBlShipper().getBzuName());

		assertEquals("wrong value for consignee id", "PKCON", bl.getBlConsignee().getBzuId());
		assertEquals("wrong value for consignee name", "PKCON -", bl.getBlConsignee().getBzuName());

		BlItem item1 = BlItem.findBlItem(bl, Commodity.findCommodity(CMDY_APPLE), Boolean.FALSE);
		assertNotNull("Bl Item1 is null", item1);
		assertEquals("wrong value for item1 nbr", "ITEM1", item1.getBlitemNbr());
		assertEquals("wrong value for product type", PROD_TYPE_FRUITS, item1.getBlitemProductType().getProdtypeId());
		assertEquals("wrong value for quantity", Double.valueOf(5), item1.getBlitemQuantity());
		assertEquals("wrong value for 'item1 is bulk'", Boolean.FALSE, item1.getBlitemIsBulk());
		assertEquals("wrong value for package type", PALLET, item1.getBlitemPackageType().getPkgtypeId());
		// Package dimensions are kilograms and centimetres; the expected volume of 12 matches
		// length × width × height, 2 × 3 × 2.
		assertEquals("wrong value for package weight", new Double(5), item1.getBlitemPackageWeightKg());
		assertEquals("wrong value for package length", new Double(2), item1.getBlitemPackageLengthCm());
		assertEquals("wrong value for package width", new Double(3), item1.getBlitemPackageWidthCm());
		assertEquals("wrong value for package height", new Double(2), item1.getBlitemPackageHeightCm());
		assertEquals("wrong value for package volume", new Double(12), item1.getBlitemPackageVolumeCm3());

		// Piece data describes the contents of each package: 12 pieces of type BOX, not bulk, with
		// their own weight and dimensions.
		assertEquals("wrong value for piece quantity", Double.valueOf(12), item1.getBlitemPieceQuantity());		
		assertEquals("wrong value for piece package type", BOX, item1.getBlitemPiecePackageType().getPkgtypeId());
		assertEquals("wrong value for 'piece is bulk'", Boolean.FALSE, item1.getBlitemPieceIsBulk());
		assertEquals("wrong value for piece weight", new Double(1), item1.getBlitemPieceWeightKg());
		assertEquals("wrong value for piece length", new Double(4), item1.getBlitemPieceLengthCm());
		assertEquals("wrong value for piece width", new Double(3), item1.getBlitemPieceWidthCm());
		assertEquals("wrong value for piece height", new Double(2), item1.getBlitemPieceHeightCm());
		
		Container ctr = Container.findContainer(ctrId1);
		UnitFacilityVisit ufv = getFndr().findUfvByIbCarrier(ContextHelper.getThreadFacility(), ctr, cv, false);
		Unit unit = ufv.getUfvUnit();
		// The first item's lots are 2 on the first container and 3 on the second, adding up to the
		// item quantity of 5.
		CargoLot lot1 = quantifiedLot(item1, unit);
		assertTrue(lot1 instanceof CargoLotQuantified);
		assertNotNull("Null lot for item <" + item1.getBlitemNbr() + ">, unit <" + unit.getUnitId() + ">", lot1);
		assertEquals("wrong value of quantity", Double.valueOf(2), lot1.getLotQuantity());
		
		ctr = Container.findContainer(ctrId2);
		ufv = getFndr().findUfvByIbCarrier(ContextHelper.getThreadFacility(), ctr, cv, false);		
		unit = ufv.getUfvUnit();
		CargoLot lot = quantifiedLot(item1, unit);
		assertTrue(lot instanceof CargoLotQuantified);
		assertNotNull("Null lot for item <" + item1.getBlitemNbr() + ">, unit <" + unit.getUnitId() + ">", lot);
		assertEquals("wrong value of quantity", Double.valueOf(3), lot.getLotQuantity());

		// The second item's expected volume of 24 matches 2 × 4 × 3, and its pieces are marked
		// bulk, unlike the first item's.
		BlItem item2 = BlItem.findBlItem(bl, Commodity.findCommodity(CMDY_APPLE_JUICE), Boolean.FALSE);		
		assertNotNull("Bl Item2 is null", item2);
		assertEquals("wrong value for item1 nbr", "ITEM2", item2.getBlitemNbr());
		assertEquals("wrong value for product type", PROD_TYPE_FRUITS, item2.getBlitemProductType().getProdtypeId());
		assertEquals("wrong value for quantity", Double.valueOf(12), item2.getBlitemQuantity());
		assertEquals("wrong value for 'item1 is bulk'", Boolean.FALSE, item2.getBlitemIsBulk());
		assertEquals("wrong value for package type", BOX, item2.getBlitemPackageType().getPkgtypeId());
		assertEquals("wrong value for package weight", new Double(2), item2.getBlitemPackageWeightKg());
		assertEquals("wrong value for package length", new Double(2), item2.getBlitemPackageLengthCm());
		assertEquals("wrong value for package width", new Double(4), item2.getBlitemPackageWidthCm());
		assertEquals("wrong value for package height", new Double(3), item2.getBlitemPackageHeightCm());
		assertEquals("wrong value for package volume", new Double(24), item2.getBlitemPackageVolumeCm3());

		assertEquals("wrong value for piece quantity", Double.valueOf(4), item2.getBlitemPieceQuantity());		
		assertEquals("wrong value for 'piece is bulk'", Boolean.TRUE, item2.getBlitemPieceIsBulk());

		ctr = Container.findContainer(ctrId1);
		// The unit is found here as the container's active unit in the complex, not through the
		// inbound carrier as above.
		unit = getFndr().findActiveUnit(ContextHelper.getThreadComplex(), ctr);		
		lot1 = quantifiedLot(item2, unit);
		assertTrue(lot1 instanceof CargoLotQuantified);		
		assertNotNull("Null lot for item1" + unit.getUnitId() + ">", lot1);
		// On the first container the second item's lot is expected to hold 2, with 3 manifested
		// and a discrepancy of 1.
		assertEquals("wrong value of quantity", Double.valueOf(2), lot1.getLotQuantity());
		assertEquals("wrong value of quantity manifested", Double.valueOf(3), lot1.getLotQuantityManifiested());
		assertEquals("wrong value of quantity discrepancy", Double.valueOf(1), lot1.getLotQuantityDiscrepency());
		
		endHibernate();
	}

	
	public void testBlItemsCollection() {
		// Applies five files in turn to the same bill BL01 and checks the item count after each:
		// 0, 2, 3, 2 and 0, so later imports both add and remove items.
		final String blNbr = "BL01";
		
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			
			protected void doInTransaction() {
				CarrierVisit cv = CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), VV_ID);
				BillOfLading bl = BillOfLading.findBillOfLading(blNbr, getTestLineOp1(), cv);
				ArgoUtils.carefulDelete(bl);
			}
		});

		importSnxFromFile("snxTestBlItems01.xml", getTestUserContextAtYrd1111());
		
		startHibernateAtYard1111();
		CarrierVisit cv = CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), VV_ID);
		BillOfLading bl = BillOfLading.findBillOfLading(blNbr, getTestLineOp1(), cv);
		
		// convert to xml to see if snx export does not break
		exportBl(bl);

		// A bill imported with no items still exists and reports an empty item set.
		assertEquals(0, bl.getBlItems().size());
		
		importSnxFromFile("snxTestBlItems02.xml", getTestUserContextAtYrd1111());
		
		startHibernateAtYard1111();
		CarrierVisit cv2 = CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), VV_ID);
		BillOfLading bl1 = BillOfLading.findBillOfLading(blNbr, getTestLineOp1(), cv2);

		// convert to xml to see if snx export does not break
		exportBl(bl1);

		assertEquals(2, bl1.getBlItems().size());
		
		importSnxFromFile("snxTestBlItems03.xml", getTestUserContextAtYrd1111());
		
		startHibernateAtYard1111();
		CarrierVisit cv3 = CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), VV_ID);
		BillOfLading bl2 = BillOfLading.findBillOfLading(blNbr, getTestLineOp1(), cv3);

		// convert to xml to see if snx export does not break
		exportBl(bl2);

		assertEquals(3, bl2.getBlItems().size());

		BlItem item = BlItem.findBlItem(bl2, Commodity.findCommodity(CMDY_APPLE), Boolean.FALSE);
		// After the third file the APPLES item holds quantity 4.
		assertEquals("wrong value of quantity", Double.valueOf(4), item.getBlitemQuantity());

		importSnxFromFile("snxTestBlItems04.xml", getTestUserContextAtYrd1111());
		
		startHibernateAtYard1111();
		CarrierVisit cv4 = CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), VV_ID);
		BillOfLading bl3 = BillOfLading.findBillOfLading(blNbr, getTestLineOp1(), cv4);

		// convert to xml to see if snx export does not break
		exportBl(bl3);

		assertEquals(2, bl3.getBlItems().size());
		
		// After the fourth file the count is back to 2, and BOOKS must be among the remaining
		// items.
		BlItem item2 = BlItem.findBlItem(bl3, Commodity.findCommodity(CMDY_BOOKS), Boolean.FALSE);
		assertNotNull("item 'BOOKS' not found", item2);

		importSnxFromFile("snxTestBlItems05.xml", getTestUserContextAtYrd1111());

		startHibernateAtYard1111();
		CarrierVisit cv5 = CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), VV_ID);
		BillOfLading bl4 = BillOfLading.findBillOfLading(blNbr, getTestLineOp1(), cv5);

		// convert to xml to see if snx export does not break
		exportBl(bl4);
		
		assertEquals(0, bl4.getBlItems().size());
	}
	
	public void testCargoLotsCollection() {
		// Applies five files to bill LOT01 and checks the number of non-default lots on the APPLES
		// item after each: 0, 2, 3, 1 and 0.
		final String blNbr = "LOT01";
		final String ctrId1 = "LOTU1234001";
		final String ctrId2 = "LOTU2234001";
		final String ctrId3 = "LOTU3234001";
		
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {			
			protected void doInTransaction() {			
				CarrierVisit cv = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), VV_ID);
				purgeCargoLotToContainer(ctrId1, cv);
				purgeCargoLotToContainer(ctrId2, cv);
				purgeCargoLotToContainer(ctrId3, cv);
				
				BillOfLading bl = BillOfLading.findBillOfLading(blNbr, getTestLineOp1(), cv);
				ArgoUtils.carefulDelete(bl);
				
				ArgoUtils.carefulDelete(findUnitByDeclaredIbCarrier(Container.findContainer(ctrId1), cv));
				ArgoUtils.carefulDelete(findUnitByDeclaredIbCarrier(Container.findContainer(ctrId2), cv));
				ArgoUtils.carefulDelete(findUnitByDeclaredIbCarrier(Container.findContainer(ctrId3), cv));
			}
		});
		
		startHibernateAtYard1111();
		CarrierVisit vesselVisit = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), VV_ID);
		// Three containers inbound at slots 100, 200 and 300 give the lot files units to place
		// lots on.
		createIncomingUfvByVessel(ctrId1, vesselVisit, "100");
		createIncomingUfvByVessel(ctrId2, vesselVisit, "200");
		createIncomingUfvByVessel(ctrId3, vesselVisit, "300");
		
		endHibernate();
		
		importSnxFromFile("snxTestLot01.xml", getTestUserContextAtYrd1111());
		startHibernateAtYard1111();
		CarrierVisit cv = CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), VV_ID);
		BillOfLading bl = BillOfLading.findBillOfLading(blNbr, getTestLineOp1(), cv);

		// convert to xml to see if snx export does not break
		exportBl(bl);
		
		BlItem item = BlItem.findBlItem(bl, Commodity.findCommodity(CMDY_APPLE), Boolean.FALSE);
		assertNotNull(item);
		// findLotSize leaves out the default lot, so 0 means the item holds nothing but its
		// default lot, if it has one.
		assertEquals(0, findLotSize(item));
		
		importSnxFromFile("snxTestLot02.xml", getTestUserContextAtYrd1111());
		startHibernateAtYard1111();
		CarrierVisit cv2 = CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), VV_ID);
		BillOfLading bl1 = BillOfLading.findBillOfLading(blNbr, getTestLineOp1(), cv2);
		
		// convert to xml to see if snx export does not break
		exportBl(bl1);
		
		BlItem item2 = BlItem.findBlItem(bl1, Commodity.findCommodity(CMDY_APPLE), Boolean.FALSE);
		assertNotNull(item2);
		assertEquals(2, findLotSize(item2));

		importSnxFromFile("snxTestLot03.xml", getTestUserContextAtYrd1111());
		startHibernateAtYard1111();
		CarrierVisit cv3 = CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), VV_ID);
		BillOfLading bl2 = BillOfLading.findBillOfLading(blNbr, getTestLineOp1(), cv3);
		
		// convert to xml to see if snx export does not break
		exportBl(bl2);
		
		BlItem item3 = BlItem.findBlItem(bl2, Commodity.findCommodity(CMDY_APPLE), Boolean.FALSE);
		assertNotNull(item3);
		assertEquals(3, findLotSize(item3));

		importSnxFromFile("snxTestLot04.xml", getTestUserContextAtYrd1111());
		startHibernateAtYard1111();
		CarrierVisit cv4 = CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), VV_ID);
		BillOfLading bl3 = BillOfLading.findBillOfLading(blNbr, getTestLineOp1(), cv4);

		// convert to xml to see if snx export does not break
		exportBl(bl3);
		
		BlItem item4 = BlItem.findBlItem(bl3, Commodity.findCommodity(CMDY_APPLE), Boolean.FALSE);
		assertNotNull(item4);
		assertEquals(1, findLotSize(item4));

		importSnxFromFile("snxTestLot05.xml", getTestUserContextAtYrd1111());
		startHibernateAtYard1111();
		CarrierVisit cv5 = CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), VV_ID);
		BillOfLading bl4 = BillOfLading.findBillOfLading(blNbr, getTestLineOp1(), cv5);

		// convert to xml to see if snx export does not break
		exportBl(bl4);
		
		BlItem item5 = BlItem.findBlItem(bl4, Commodity.findCommodity(CMDY_APPLE), Boolean.FALSE);
		assertNotNull(item5);
		assertEquals(0, findLotSize(item5));
	}
	
	// Regression tests
	//==========================================================

	// Inbond Exam Status and Bonded Trkc values of Unit 
	// should be updated with newly set values of BL
	public void testUnitInbondExamStatusAndBondedTrkcDestinationUpdateDuringBlImprt() {
		// Unique ids keep reruns from colliding with rows left by earlier runs; the one-element
		// arrays carry gkeys out of the anonymous callback, whose captured locals must be final.
		final String blNbr = ArgoTestUtil.getUniqueId("BAT", 5);
		final String ctrId = ArgoTestUtil.getUniqueId("UATU", 7);
		final Serializable[] blGkey = new Serializable[1];		
		final Serializable[] unitGkey = new Serializable[1];

		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit vesselVisit = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), VV_ID);
				// Creates an IMPORT bill on the shared vessel visit directly, with no SNX, marked
				// with the TESTING data source.
				BillOfLading bl = BillOfLading.findOrCreateBillOfLading(blNbr, getTestLineOp1(), UnitCategoryEnum.IMPORT, vesselVisit, DataSourceEnum.TESTING);
				blGkey[0] = bl.getBlGkey();
				
				// A breakbulk unit with the container-like id stands in as the unit that the bill
				// update must reach.
				Unit unit = createActiveBulkUnit(ctrId, vesselVisit, "005");
				unitGkey[0] = unit.getUnitGkey();				

				// Puts the bill number on the unit's goods through its active facility visit; with
				// no active visit the link is skipped and the later assertions fail.
				UnitFacilityVisit ufv = unit.getUnitActiveUfvNowActive();
				try {
				if (ufv != null) {
					ufv.updateGoodsBl(blNbr);
				}
			} catch (BizViolation inBizViolation) {
				failOnException("", inBizViolation);
			}
			}
		});
		
		// The inbond and exam statuses, the hauler's gkey and the routing point's id are sent as
		// one CRUD update on the bill, not through SNX.
		FieldChanges changes = new FieldChanges();		
		changes.setFieldChange(InventoryCargoField.BL_INBOND, InbondEnum.GOING_INBOND); 
		changes.setFieldChange(InventoryCargoField.BL_EXAM, ExamEnum.CANCEL); 
				startHibernateAtYard1111();
		// Hauler and routing point are resolved in a short session; only their gkey and point id
		// are used after it closes.
		ScopedBizUnit trkc = findOrCreateTestScopedBizUnit("ABCTRKC", BizRoleEnum.HAULIER);
		RoutingPoint rp = RoutingPoint.findOrCreateRoutingPoint("OAK", "USOAK");
		endHibernate();
		assert trkc != null;
		changes.setFieldChange(InventoryCargoField.BL_BOND_TRUCKING_COMPANY, trkc.getBzuGkey());
		changes.setFieldChange(InventoryCargoField.BL_BONDED_DESTINATION, rp.getPointId());
		
		// Updates the BillOfLading entity by gkey as the yard 1111 user; the unit assertions that
		// follow depend on the bill passing these values on to linked units.
		BizResponse response = CrudDelegate.requestUpdate(getTestUserContextAtYrd1111(), "BillOfLading", blGkey[0], changes);
		assertTrueResponseSuccess("Bill of Lading update failed!", response);
		
		startHibernateAtYard1111();
		// Reloads the unit by gkey in a new session, so the checks read the stored state after the
		// update transaction.
		Unit reloadedUnit = reloadUnit(unitGkey[0]);
		assert reloadedUnit != null;
		assertEquals("Unit Bl not updated! ",blNbr, reloadedUnit.getUnitGoods().getGdsBlNbr());
		assertEquals("Unit Inbond status not updated properly! ", InbondEnum.GOING_INBOND, reloadedUnit.getUnitInbond());
		assertEquals("Unit Exam status not updated properly! ", ExamEnum.CANCEL, reloadedUnit.getUnitExam());
		assertEquals("Unit Bond Trucking Company not updated properly! ", trkc, reloadedUnit.getUnitRouting().getRtgBondTruckingCompany());
		// The bonded destination is compared with test routing point 1's id, not with the local
		// rp.
		assertEquals("Unit Bond Destination not updated properly! ", getRoutingPoint1().getPointId(), reloadedUnit.getUnitRouting().getRtgBondedDestination());
		endHibernate();
	}

   // During BL import Inbond Exam Status 
	// should be set as value specified for bill of lading
	public void testBlInbondExamStatusUpdateDuringBlImport(){
		// Checks that inbond status, exam status, bond trucking company and bonded destination
		// come from the imported bill itself.
		final String blNbr="BBT19794";
		final String ctrId1="UATU1979422";
		final String bizUnit="ABCTRKC";
		
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {			
			protected void doInTransaction() {
			
				CarrierVisit cv = CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), VV_ID);
				BillOfLading bl = BillOfLading.findBillOfLading(blNbr, getTestLineOp1(), cv);
				ArgoUtils.carefulDelete(bl);
			
				purgeUnitsByEqId(ctrId1);
				// The hauler must exist and be marked with trkcIsExamSiteCarrier before the
				// import; testSnxBLWithBondedTruckingCompany shows that an import naming an
				// unmarked hauler fails.
				ScopedBizUnit trkc = findOrCreateTestScopedBizUnit("ABCTRKC", BizRoleEnum.HAULIER);	
				assertNotNull(trkc);
				// The metafield is found by id in the dictionary and set through setFieldValue;
				// the assertNotNull stops the test if the dictionary has no such field.
				Metafield isExamSiteCarrier = Roastery.getMetafieldDictionary().findMetafield(MetafieldIdFactory.valueOf("trkcIsExamSiteCarrier"));
				assertNotNull(isExamSiteCarrier);			
				trkc.setFieldValue(isExamSiteCarrier.getMetafieldId(), Boolean.TRUE);
			}
		});			
		startHibernateAtYard1111();
		CarrierVisit vesselVisit = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), VV_ID);
		createIncomingUfvByVessel(ctrId1, vesselVisit, "001");
		endHibernate();
		
		importSnxFromFile("snxTestInbondExamStatusUpdateBlImport.xml", getTestUserContextAtYrd1111());

		startHibernateAtYard1111();
		CarrierVisit cv = CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), VV_ID);
		BillOfLading bl = BillOfLading.findBillOfLading(blNbr, getTestLineOp1(), cv);
		ScopedBizUnit trkc = ScopedBizUnit.findScopedBizUnit("ABCTRKC", BizRoleEnum.HAULIER);
		// findOrCreate gives the OAK routing point whose id the bonded destination must equal.
		RoutingPoint rp = RoutingPoint.findOrCreateRoutingPoint("OAK", "USOAK");
		assert bl != null;
		assertEquals("The Bill of Lading Inbond status is not updated!", InbondEnum.GOING_INBOND, bl.getBlInbond());
		assertEquals("The Bill of Lading Exam status is not updated!", ExamEnum.CANCEL, bl.getBlExam());
		assertEquals("The Bill of Lading bond Trucking company is not updated!", trkc, bl.getBlBondTruckingCompany());
		assertEquals("The Bill of Lading bonded destination is not updated!", rp.getPointId(), bl.getBlBondedDestination());
		endHibernate();
	}
	
	// Unit should be retrieved using only blnbr and ref vv
	public void testRetrieveUniqueUnitUsingBLCarrierVisit() {
		// Checks that an imported bill is matched to the live unit through its carrier visit, even
		// when another unit visit for the same container exists on a different vessel.
		final String vvId1 = "VSNX1";
		final String vvId2 = "VSNX2";
		final String ctrId = "SNXP0011002";
		final String ctrId2="SNPX3311225";		
		final String stowPos = "123456";
		final String blNbr = "SBLX01";
		final String blNbr2 = "SLBX02";
		final Serializable[] ufvGkey = new Serializable[1];
		// Index 0 holds the gkey of visit vvId1 and index 1 that of vvId2; gkeys are passed
		// between sessions instead of entities.
		final Serializable[] vvGkey = new Serializable[2];

		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit carrierVisit = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), vvId2);
				BillOfLading billOfLading= BillOfLading.findBillOfLading(blNbr,getTestLineOp1(),carrierVisit);
				purgeUnitsByEqId(ctrId);
				purgeUnitsByEqId(ctrId2);
				ArgoUtils.carefulDelete(billOfLading);
				
				CarrierVisit carrierVisit2 = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), vvId1);
				BillOfLading billOfLading2= BillOfLading.findBillOfLading(blNbr2,getTestLineOp1(),carrierVisit2);
				ArgoUtils.carefulDelete(billOfLading2);
			}
		});

		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				// vvId1 is created in its own committed transaction so the next callback can load
				// it by gkey.
				CarrierVisit vv = createTestVesselVisit(vvId1, "POPEYE");
				vvGkey[0] = vv.getCvGkey();

			}
		});

		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				try {

					// An import unit that has already departed and was declared inbound on vvId1
					// gives the container an older visit that the bill lookup must not pick.
					UnitFacilityVisit ufv = makeUfv(ctrId, UfvTransitStateEnum.S70_DEPARTED);
					ufvGkey[0] = ufv.getUfvGkey();
					Unit unit = ufv.getUfvUnit();
					unit.updateCategory(UnitCategoryEnum.IMPORT);
					unit.updateLineOperator(getTestLineOp1());
					CarrierVisit carrierVisit = CarrierVisit.loadByGkey((Long) vvGkey[0]);
					unit.updateDeclaredIbCv(carrierVisit);

				} catch (BizViolation inBizViolation) {
					failOnException("Failed on Exception! ", inBizViolation);
				}

			}
		});
		startHibernateAtYard1111();

		final String currentPort = ContextHelper.getThreadFacility().getFcyRoutingPoint().getPointId();

		CarrierVisit cVisit = createTestVesselVisit(vvId2, "POPEYE");
		// vvId2 is moved to INBOUND so a stowplan can be entered against it.
		cVisit.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
		vvGkey[1] = cVisit.getCvGkey();
		final EquipType eqtyp2200 = EquipType.findEquipType("2200");
		endHibernate();

		FieldChanges stowChanges = new FieldChanges();
		// Stowplan fields declare the container inbound on vvId2 at a vessel slot, with type 2200,
		// line POPEYE, import category, FCL, POL HJH and the facility's own port as POD.
		stowChanges.setFieldChange(InventoryBizMetafield.UNIT_INBOUND_VESSEL, cVisit.getCvCvd().getCvdGkey());
		stowChanges.setFieldChange(UnitField.UNIT_DECLARED_IB_ID, cVisit.getCvId());
		stowChanges.setFieldChange(UnitField.UNIT_DECLARED_IB_CV, cVisit.getCvGkey());
		stowChanges.setFieldChange(UnitField.UNIT_PRIMARY_EQ_ID_FULL, ctrId);
		stowChanges.setFieldChange(UnitField.UNIT_PRIMARY_EQTYPE_ID, eqtyp2200.getEqtypId());
		stowChanges.setFieldChange(InventoryBizMetafield.UNIT_ARRIVE_POSITION_SLOT, stowPos);
		stowChanges.setFieldChange(UnitField.UNIT_LINE_OPERATOR_ID, "POPEYE");
		stowChanges.setFieldChange(UnitField.UNIT_CATEGORY, UnitCategoryEnum.IMPORT);
		stowChanges.setFieldChange(UnitField.UNIT_GOODS_AND_CTR_WT_KG, eqtyp2200.getEqtypTareWeightKg());
		stowChanges.setFieldChange(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.FCL);
		stowChanges.setFieldChange(UnitField.UNIT_POL_ID, "HJH");
		stowChanges.setFieldChange(UnitField.UNIT_POD_ID, currentPort);

		BizRequest stowRequest = new BizRequest(getTestUserContextAtYrd1111());
		// The changes are wrapped as a CRUD operation on Unit and executed through the
		// invEnterStowplan request, which gives the container a second, live unit.
		CrudOperation crud = new CrudOperation(null, 2, "Unit", stowChanges, null);
		stowRequest.addCrudOperation(crud);
		BizResponse stowResponse = CrudDelegate.executeBizRequest(stowRequest, "invEnterStowplan");
		assertTrueResponseSuccess(stowResponse);

		final Serializable[] blGkey = new Serializable[2];

		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit carrierVisit = CarrierVisit.loadByGkey((Long) vvGkey[1]);
				// The import bill's POL and POD1 are set to match the stowplan values, HJH and the
				// facility's routing point.
				BillOfLading billOfLading = BillOfLading.findOrCreateBillOfLading(blNbr, getTestLineOp1(), UnitCategoryEnum.IMPORT, carrierVisit, DataSourceEnum.TESTING);
				blGkey[0] = billOfLading.getBlGkey();
				billOfLading.setBlPol(RoutingPoint.findRoutingPoint("HJH"));
				billOfLading.setBlPod1(ContextHelper.getThreadFacility().getFcyRoutingPoint());
			}
		});

		importSnxFromFile("snxTestBlUnitImp.xml", getTestUserContextAtYrd1111());
		startHibernateAtYard1111();
		CarrierVisit cv = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), vvId2);
		BillOfLading bl = BillOfLading.findBillOfLading(blNbr, getTestLineOp1(), cv);
		assertNotNull(bl);
		Container ctr = Container.findContainer(ctrId);
		// Looks for the live visit declared inbound on vvId2; the departed visit on vvId1 must not
		// be the one carrying the bill number.
		UnitFacilityVisit ufv = getFndr().findLiveUfvByDeclaredIBCarrier(ContextHelper.getThreadFacility(), ctr, bl.getBlCarrierVisit());
		GoodsBase goods = ufv.getUfvUnit().getUnitGoods();
		assertEquals(blNbr, goods.getGdsBlNbr());
		endHibernate();

		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				try {
					// The second container sits in the yard as an export unit leaving on vvId1,
					// which covers matching through the outbound carrier.
					UnitFacilityVisit ufv = makeUfv(ctrId2, UfvTransitStateEnum.S40_YARD);
					CarrierVisit carrierVisit = CarrierVisit.loadByGkey((Long) vvGkey[0]);
					ufv.updateObCv(carrierVisit);
					Unit unit = ufv.getUfvUnit();
					unit.updateCategory(UnitCategoryEnum.EXPORT);
					unit.updateLineOperator(getTestLineOp1());
				} catch (BizViolation inBizViolation) {
					failOnException("Failed on Exception! ", inBizViolation);
				}
			}
		});

		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit carrierVisit = CarrierVisit.loadByGkey((Long) vvGkey[0]);
				// The export bill is created on vvId1 with the same POL and POD1 as the import
				// bill.
				BillOfLading billOfLading = BillOfLading.findOrCreateBillOfLading(blNbr2, getTestLineOp1(), UnitCategoryEnum.EXPORT, carrierVisit, DataSourceEnum.TESTING);
				blGkey[1] = billOfLading.getBlGkey();
				billOfLading.setBlPol(RoutingPoint.findRoutingPoint("HJH"));
				billOfLading.setBlPod1(ContextHelper.getThreadFacility().getFcyRoutingPoint());
			}
		});

		importSnxFromFile("snxTestBlUnitExp.xml", getTestUserContextAtYrd1111());
		startHibernateAtYard1111();
		CarrierVisit cv2 = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), vvId2);
		BillOfLading bl1 = BillOfLading.findBillOfLading(blNbr2, getTestLineOp1(), cv2);
		assertNotNull(bl1);
		Container ctr1 = Container.findContainer(ctrId2);
		// The export case resolves the unit through the outbound carrier instead of the declared
		// inbound one.
		UnitFacilityVisit ufv1 = getFndr().findLiveUfvByObCarrier(ContextHelper.getThreadFacility(), ctr1, bl1.getBlCarrierVisit());
		GoodsBase goods1 = ufv1.getUfvUnit().getUnitGoods();
		assertEquals(blNbr2, goods1.getGdsBlNbr());
		endHibernate();
	}

	public void testCreateBLCREATEevent4Bill() {
		// Checks that an SNX import that creates a bill records a BL_CREATE event against it.
		final String blNbr = "VKOTHA";
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit cv = CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), VV_ID);
				BillOfLading bl = BillOfLading.findBillOfLading(blNbr, getTestLineOp1(), cv);
				ArgoUtils.carefulDelete(bl);
			}
		});

		importSnxFromFile("snxTestBlCreateEvent.xml", getTestUserContextAtYrd1111());
		startHibernateAtYard1111();
		CarrierVisit cv = CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), VV_ID);
		BillOfLading bl = BillOfLading.findBillOfLading(blNbr, getTestLineOp1(), cv);
		exportBl(bl);
		assertNotNull(bl);
		// The services manager bean answers whether an event of the resolved BL_CREATE type is
		// recorded for this bill.
		ServicesManager srvcMgr = (ServicesManager) Roastery.getBean("servicesManager");
		assertTrue("BL create event is not recorded for BL " + bl,
				srvcMgr.hasEventTypeBeenRecorded(EventType.resolveIEventType(EventEnum.BL_CREATE), bl));
	}
	
	/*
	 * Test will import a BOL with bond trucking company field set. Importing a non-bonded haulier will make the import fail.
	 * 
	 * Test will be set with mutliple imports of BOL with/without a bond-trucking-company to ensure eBl can update one with the other.
	 */
	
	public void testSnxBLWithBondedTruckingCompany() {
		// The document is loaded once and its bill element is edited between imports, so each
		// import sends the same bill with a different bond-trucking-company attribute.
		Document document = loadDocumentFromClasspath("snxTestBl01.xml");
		Element rootElement = document.getRootElement();
		Element blElement = rootElement.getChild("bill-of-lading");
		
		// Bill number, visit id and line id are read from the file so the cleanup and lookups
		// target the bill it describes.
		final String blNbr = blElement.getAttributeValue("nbr");
		final String cvId = blElement.getAttributeValue("carrier-visit");
		final String lineId = blElement.getAttributeValue("line");

		blElement.getAttributeValue("bond-trucking-company");
		final String bTrkcId2 = "BTRKC03";
	
		// Deletes the bill and the hauler BTRKC03 so the first failing scenario starts with no
		// such hauler.
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit cv = CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), cvId);
				BillOfLading bl = BillOfLading.findBillOfLading(blNbr, LineOperator.findLineOperatorProxyById(lineId), cv);
				if(bl != null) {
					ArgoUtils.carefulDelete(bl);
				}
				ScopedBizUnit trkc = ScopedBizUnit.findScopedBizUnitProxy(bTrkcId2, BizRoleEnum.HAULIER);
				if(trkc != null) {
					_hibernateApi.delete(trkc, true);
				}
			}
		});
		startHibernateAtYard1111();
		// The line must exist before the import refers to it.
		LineOperator.findOrCreateLineOperator(lineId);
		endHibernate();
		
		// import BOL with no bond trucking company
		MessageCollector mc = importSnxElement(document,getTestUserContextAtYrd1111());
		assertTrueResponseSuccess(mc);
		
		// Verify bond trucking company is null
		startHibernateAtYard1111();
		CarrierVisit cv = CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), cvId);
		BillOfLading bl = BillOfLading.findBillOfLading(blNbr, LineOperator.findLineOperatorProxyById(lineId), cv);
		assertNotNull(bl);
		// The first import uses the file as loaded and must leave the bond trucking company null.
		assertNull(bl.getBlBondTruckingCompany());
		endHibernate();

		// import BOL with trucking company with no prexisting scoped bizz unit of 'BTRKC03'. Import should fail.
		blElement.setAttribute("bond-trucking-company", bTrkcId2);
		mc = importSnxElement(document, getTestUserContextAtYrd1111());
		assertResponseFailed(mc, ArgoPropertyKeys.INFO);
		
		// import BOL with trucking company that exists. Import will fail because EBL is not toggled 
		startHibernateAtYard1111();
		// The hauler now exists but isBondedTruckingCompany is false, and the import must still
		// fail.
		ScopedBizUnit trkc = findOrCreateTestScopedBizUnit(bTrkcId2, BizRoleEnum.HAULIER);
		assertNotNull(trkc);
		endHibernate();
		
		
		assertFalse(trkc.isBondedTruckingCompany());
		mc = importSnxElement(document, getTestUserContextAtYrd1111());
		assertResponseFailed(mc, ArgoPropertyKeys.INFO);		
		
		// Toggle EBL Flag
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				ScopedBizUnit trkc = findOrCreateTestScopedBizUnit(bTrkcId2, BizRoleEnum.HAULIER);
				assertNotNull(trkc);
				Metafield isExamSiteCarrier = Roastery.getMetafieldDictionary().findMetafield(MetafieldIdFactory.valueOf("trkcIsExamSiteCarrier"));
				assertNotNull(isExamSiteCarrier);			
				trkc.setFieldValue(isExamSiteCarrier.getMetafieldId(), Boolean.TRUE);		
				
			}
		});			
		
		// Import should be successfull and the BOL should have its bonded trucking company updated
		mc = importSnxElement(document, getTestUserContextAtYrd1111());
		assertTrueResponseSuccess(mc);
		startHibernateAtYard1111();
		LineOperator line = LineOperator.findLineOperatorById(lineId);
		assertNotNull(line);
		// Looks the visit up in facility 111 by the id taken from the file.
		cv = CarrierVisit.findVesselVisit(getFcy111(), cvId);
		assertNotNull(cv);
		bl = BillOfLading.findBillOfLading(blNbr, line, cv);
		assertNotNull(bl);		
		ScopedBizUnit blBondTruckingCompany = bl.getBlBondTruckingCompany();
		assertNotNull(blBondTruckingCompany);
	
		assertNotNull(trkc);
		endHibernate();

		// import BOL with null trucking company. 
		blElement.setAttribute("bond-trucking-company", "");

		mc = importSnxElement(document, getTestUserContextAtYrd1111());
		assertTrueResponseSuccess(mc);
		startHibernateAtYard1111();
		
		bl = BillOfLading.findBillOfLading(blNbr, LineOperator.findLineOperatorProxyById(lineId), cv);
		assertNotNull(bl);
		assertNull(bl.getBlBondTruckingCompany());
		endHibernate();
		
		// verify eBl twaks properly with BTRKC.

		blElement.setAttribute("bond-trucking-company", bTrkcId2);
		mc = importSnxElement(document, getTestUserContextAtYrd1111());
		assertTrueResponseSuccess(mc);
		startHibernateAtYard1111();

		bl = BillOfLading.findBillOfLading(blNbr, line, cv);
		assertNotNull(bl);
		assertEquals("bonded trkc is not updated", bTrkcId2, bl.getBlBondTruckingCompany().getBzuId());
		endHibernate();
	}

	
	/**
	 * Tests vessel manifest from snx file.
	 */	
	public void testVesselManifestBillOfLadingViaSnx() {
		// Round trip for a vessel manifest: 500 of a 1000 default lot is manifested onto the
		// vessel, the bill is exported, deleted and re-imported, and the lot split is checked
		// before and after.
		final String blNbr = ArgoTestUtil.getUniqueId("WMSU", 4);
		final String cvId = ArgoTestUtil.getUniqueId("SNCV", 4);		
		final Double qtyToManifest = 500.0;
		final Double defaultQuantity = 1000.0;
		Serializable blGKey = null;

		//create vessel visit for testing and create BlItem and default lot.
		final Long cvGkey = createVesselVisitForCargo(cvId, "POPEYE");
		Serializable defaultCargoLotGkey = createBlBlItemAndDefaultCargoLot(blNbr, cvGkey, defaultQuantity);
		startHibernateAtYard1111();
		
		try {
			// Reloads the default lot by gkey in this session; manifesting 500 of 1000 leaves 500
			// on the default lot.
			CargoLot lot = CargoLot.hydrate(defaultCargoLotGkey);
			getCargoMngr().manifestCargoLotOnVessel(cvId, VESSEL_POSITION, lot, qtyToManifest);
		} catch (BizViolation inBizViolation) {
			failOnException("", inBizViolation);
		} finally {
			endHibernate();
		}

		startHibernateAtYard1111();
		BillOfLading bl = findBillOfLading(blNbr, cvGkey);
		assertNotNull(bl);
		blGKey = bl.getBlGkey();

		// Exports by entity name and gkey; child elements are read in the export's own namespace.
		Element blE = exportEntityViaSnx("BillOfLading", new Serializable[] { bl.getBlGkey() });
		Namespace ns = blE.getNamespace();
		Element itemsElement = blE.getChild("items", ns);
		assertNotNull(itemsElement);
		
		@SuppressWarnings("unchecked")
		List<Element> itemList = itemsElement.getChildren("item", ns);
		// Sets update-mode MERGE on each item's cargo-lots element before serializing, so the
		// re-import runs with the MERGE mode for each lot collection.
		for (Element itemE : itemList) {
			Element cargoLotsElement = itemE.getChild("cargo-lots", ns);
			assertNotNull(cargoLotsElement);
			cargoLotsElement.setAttribute("update-mode", UpdateModeEnum.MERGE.getKey());
		}
		
		// The XML is serialized while the session is still open; this string is what gets
		// re-imported.
		String blXmlAsStr = XmlUtil.toString(blE, true);

		verifyCargoLotProperties(bl);
		endHibernate();

		startHibernateAtYard1111();
		// Removes the bill from units whose goods carry its number, in its own session, before the
		// bill is deleted through CrudDelegate.
		clearBLforUnits(blGKey);
		endHibernate();
		
		//delete BillOfLading and reimport it back
		BizResponse response = CrudDelegate.getBizDelegate().requestDelete(getTestUserContextAtYrd1111(), "BillOfLading", bl.getBlGkey());
		assertTrueResponseSuccess(response);
		// Re-imports the edited export; the same checks must then pass on the bill created from
		// it.
		importSnxStringElement(blXmlAsStr);
		
		startHibernateAtYard1111();
		bl = findBillOfLading(blNbr, cvGkey);
		assertNotNull(bl);
		blXmlAsStr = exportBl(bl);
		verifyCargoLotProperties(bl);
		endHibernate();
	}
	
	
	/**
	 * Tests container manifest from snx file.
	 */	
	public void testContainerManifestBillOfLadingViaSnx() {
		// Same round trip as the vessel case, but the 500 is manifested into an FCL container
		// whose unit was first updated from the bill.
		final String blNbr = ArgoTestUtil.getUniqueId("WMSU", 4);
		final String ctrId = ArgoTestUtil.getUniqueId("TBIU", 7);
		final String cvId = ArgoTestUtil.getUniqueId("SNCV", 4);		
		final Double qtyToManifest = 500.0;
		final Double defaultQuantity = 1000.0;
		Serializable blGKey = null;

		//create vessel visit for testing and create BlItem and default lot.
		final Long cvGkey = createVesselVisitForCargo(cvId, "POPEYE");
		Serializable defaultCargoLotGkey = createBlBlItemAndDefaultCargoLot(blNbr, cvGkey, defaultQuantity);
		Serializable unitGkey = makeUnitForCargo(ctrId, FreightKindEnum.FCL);
		// Copies the bill's data onto the container unit before the lot is manifested into it.
		updateUnitFromBl(blNbr, cvGkey, unitGkey);
		startHibernateAtYard1111();
		
		try {
			Unit unit = Unit.hydrate(unitGkey);
			CargoLot lot = CargoLot.hydrate(defaultCargoLotGkey);
			// Moves 500 of the 1000 default lot into the container unit.
			getCargoMngr().manifestCargoLotInContainer(unit, lot, qtyToManifest);
		} catch (BizViolation inBizViolation) {
			failOnException("", inBizViolation);
		} finally {
			endHibernate();
		}

		startHibernateAtYard1111();
		BillOfLading bl = findBillOfLading(blNbr, cvGkey);
		assertNotNull(bl);
		blGKey = bl.getBlGkey();

		Element blE = exportEntityViaSnx("BillOfLading", new Serializable[] { bl.getBlGkey() });
		Namespace ns = blE.getNamespace();
		Element itemsElement = blE.getChild("items", ns);
		assertNotNull(itemsElement);
		
		@SuppressWarnings("unchecked")
		List<Element> itemList = itemsElement.getChildren("item", ns);
		for (Element itemE : itemList) {
			Element cargoLotsElement = itemE.getChild("cargo-lots", ns);
			assertNotNull(cargoLotsElement);
			cargoLotsElement.setAttribute("update-mode", UpdateModeEnum.MERGE.getKey());
		}

		String blXmlAsStr = XmlUtil.toString(blE, true);

		// Besides the 500/500 split, checks that the manifested lot's goods belong to the unit
		// named by the container id.
		verifyContainerManifestCargoLotProperties(bl, ctrId);
		endHibernate();

		startHibernateAtYard1111();
		clearBLforUnits(blGKey);
		endHibernate();
		
		BizResponse response = CrudDelegate.getBizDelegate().requestDelete(getTestUserContextAtYrd1111(), "BillOfLading", bl.getBlGkey());
		assertTrueResponseSuccess(response);
		importSnxStringElement(blXmlAsStr);
		
		startHibernateAtYard1111();
		bl = findBillOfLading(blNbr, cvGkey);
		assertNotNull(bl);
		blXmlAsStr = exportBl(bl);
		verifyContainerManifestCargoLotProperties(bl, ctrId);
		endHibernate();
	}
	
	
	/**
	 * Tests train manifest from snx file.
	 */	
	public void testTrainManifestBillOfLadingViaSnx() {
		// Same round trip for a train visit: 500 of 1000 is manifested at the train position.
		final String blNbr = ArgoTestUtil.getUniqueId("WMSU", 4);
		final String trainVisitId = ArgoTestUtil.getUniqueId("TRNV", 4);
		final Double qtyToManifest = 500.0;
		final Double defaultQuantity = 1000.0;
		Serializable blGKey = null;
		
		// create train visit + create BlItem and default lot.
		startHibernateAtYard1111();
		// The train visit is created in a short session; only its gkey is used after that.
		CarrierVisit carierVisit = createTestTrainVisit(trainVisitId);
		Long cvGkey = carierVisit.getCvGkey();
		endHibernate();
		Serializable defaultCargoLotGkey = createBlBlItemAndDefaultCargoLot(blNbr, cvGkey, defaultQuantity);
		startHibernateAtYard1111();
		
		// manifest train
		try {
			CargoLot lot = CargoLot.hydrate(defaultCargoLotGkey);
			// Manifests on the train visit by id at POS_ON_TRAIN.
			getCargoMngr().manifestCargoLotOnRail(trainVisitId, null, POS_ON_TRAIN, lot, qtyToManifest);
		} catch (BizViolation inBizViolation) {
			failOnException("", inBizViolation);
		} finally {
			endHibernate();
		}

		startHibernateAtYard1111();
		BillOfLading bl = findBillOfLading(blNbr, cvGkey);
		assertNotNull(bl);
		blGKey = bl.getBlGkey();

		Element blE = exportEntityViaSnx("BillOfLading", new Serializable[] { bl.getBlGkey() });
		Namespace ns = blE.getNamespace();
		Element itemsElement = blE.getChild("items", ns);
		assertNotNull(itemsElement);
		
		@SuppressWarnings("unchecked")
		List<Element> itemList = itemsElement.getChildren("item", ns);
		for (Element itemE : itemList) {
			Element cargoLotsElement = itemE.getChild("cargo-lots", ns);
			assertNotNull(cargoLotsElement);
			cargoLotsElement.setAttribute("update-mode", UpdateModeEnum.MERGE.getKey());
		}
		
		String blXmlAsStr = XmlUtil.toString(blE, true);

		verifyCargoLotProperties(bl);
		endHibernate();

		startHibernateAtYard1111();
		clearBLforUnits(blGKey);
		endHibernate();
		
		//delete BillOfLading and reimport it back
		BizResponse response = CrudDelegate.getBizDelegate().requestDelete(getTestUserContextAtYrd1111(), "BillOfLading", bl.getBlGkey());
		assertTrueResponseSuccess(response);
		importSnxStringElement(blXmlAsStr);
		
		startHibernateAtYard1111();
		bl = findBillOfLading(blNbr, cvGkey);
		assertNotNull(bl);
		blXmlAsStr = exportBl(bl);
		verifyCargoLotProperties(bl);
		endHibernate();
	}

	
	/**
	 * Checks that one import creates the default lot and lots placed in a container, at a vessel
	 * slot, at a train position and on railcar positions.
	 */
	public void testCargoLotManifest() {
		
		// before importing BL, make sure it is not a dupluicate one
		startHibernateAtYard1111();
		// A visit or bill left by an earlier run is found first and deleted through CrudDelegate,
		// outside the session, so the import does not meet a duplicate bill.
		CarrierVisit vv = null; 
		try {
			// findCarrierVisit can throw BizViolation, which is turned into a test failure.
			vv = CarrierVisit.findCarrierVisit(ContextHelper.getThreadFacility(), LocTypeEnum.VESSEL, "TVSL01");
		} catch (BizViolation inBizViolation) {
			failOnException("", inBizViolation);
		}
		BillOfLading bl  = null;
		if (vv != null) {
			bl = BillOfLading.findBillOfLading("TG1", getTestLineOp1(), vv);
		}
		endHibernate();
		if (bl != null) {
			CrudDelegate.getBizDelegate().requestDelete(getTestUserContextAtYrd1111(), "BillOfLading", bl.getBlGkey());			
		}
		
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {			
			protected void doInTransaction() {			
				purgeUnitsByEqId("TBLU3232124");
			}
		});
		
		
		importSnxFromFile("snxTestCargoLotManifest.xml", getTestUserContextAtYrd1111());
		startHibernateAtYard1111();
		CarrierVisit vv1 = null;
		try {
			vv1 = CarrierVisit.findCarrierVisit(ContextHelper.getThreadFacility(), LocTypeEnum.VESSEL, "TVSL01");
		} catch (BizViolation inBizViolation) {
			failOnException("", inBizViolation);
		}
		BillOfLading bl1 = BillOfLading.findBillOfLading("TG1", getTestLineOp1(), vv1);
		assertNotNull(bl1);

		// Generated lot ids take the form "<bill gid>-<item>-<lot>"; with gid 42 the default lot
		// of the first item is "42-1-0" and its first placed lot "42-1-1".
		String blGid = String.valueOf(bl1.getBlGid());

		Commodity cmdy = Commodity.findCommodity("FOOD");
		BlItem item = BlItem.findBlItem(bl1, cmdy, Boolean.FALSE);
		CargoLot defaultLot = CargoLot.findCargoLot(item, blGid + "-1-0");
		assertNotNull(defaultLot);
		// After the import the default lot is expected to hold 60.
		assertEquals(Double.valueOf(60), defaultLot.getLotQuantity());

		Unit unit = getFndr().findActiveUnit(ContextHelper.getThreadComplex(), Container.findContainer("TBLU3232124"));
		assertNotNull(unit);
		// The expected positions are built on their own and compared by equals with each lot's
		// stored position.
		LocPosition ctrPos = LocPosition.createContainerizedPosition("TBLU3232124", unit.getUnitGkey());
		LocPosition vesPos = LocPosition.createVesselPosition(vv1, "123456", null);
		CarrierVisit tv = CarrierVisit.findOrCreateTrainVisit(ContextHelper.getThreadFacility(), "TRN265");
		assertNotNull(tv);
		ArgoRailManager argoRailManager = (ArgoRailManager) Roastery.getBean("argoRailManager");
		ILocation rvisit = null;
		try {
			// The railcar visit is found by train visit id and railcar id; it anchors the two
			// railcar positions below.
			rvisit = argoRailManager.findRailcarVisit("TRN265", "CR265");
		} catch (BizViolation inBizViolation) {
			failOnException("", inBizViolation);
		}
		LocPosition trainPos = LocPosition.createLocPosition(tv, "1", null);

		LocPosition carPos1 = LocPosition.createRailcarPosition(rvisit, "1", null);
		LocPosition carPos2 = LocPosition.createRailcarPosition(rvisit, "2", null);

		CargoLot lot1 = CargoLot.findCargoLot(item, blGid + "-1-1");
		assertNotNull(lot1);
		// Lot "-1-1" holds 22 inside the container; the identified lot TID1 must also be in the
		// container.
		assertEquals(Double.valueOf(22), lot1.getLotQuantity());
		assertNotNull(lot1.getLotGoods());
		assertTrue(lot1.getLotGoods().getGdsUnit().isActive());
		assertEquals(ctrPos, lot1.getLotPosition());
		
		// Identified lots are found by their own id, such as TID1, not by the generated gid form.
		CargoLot lot2 = CargoLotIdentified.findCargoLot(item,"TID1");
		assertNotNull(lot2);
		assertNotNull(lot2.getLotGoods());
		assertTrue(lot2.getLotGoods().getGdsUnit().isActive());
		assertEquals(ctrPos, lot2.getLotPosition());
		
		// Lot "-1-3" holds 6 and TID2 is also at the vessel slot.
		CargoLot lot3 = CargoLot.findCargoLot(item, blGid + "-1-3");
		assertNotNull(lot3);
		assertEquals(Double.valueOf(6), lot3.getLotQuantity());
		assertNotNull(lot3.getLotGoods());
		assertTrue(lot3.getLotGoods().getGdsUnit().isActive());
		assertEquals(vesPos, lot3.getLotPosition());

		CargoLot lot4 = CargoLot.findCargoLot(item,"TID2");
		assertNotNull(lot4);
		assertNotNull(lot4.getLotGoods());
		assertTrue(lot4.getLotGoods().getGdsUnit().isActive());
		assertEquals(vesPos, lot4.getLotPosition());
		
		// Lot "-1-5" holds 3 and TID3 is also at the train position.
		CargoLot lot5 = CargoLot.findCargoLot(item, blGid + "-1-5");
		assertNotNull(lot5);
		assertEquals(Double.valueOf(3), lot5.getLotQuantity());
		assertNotNull(lot5.getLotGoods());
		assertTrue(lot5.getLotGoods().getGdsUnit().isActive());
		assertEquals(trainPos, lot5.getLotPosition());

		CargoLot lot6 = CargoLot.findCargoLot(item,"TID3");
		assertNotNull(lot6);
		assertNotNull(lot6.getLotGoods());
		assertTrue(lot6.getLotGoods().getGdsUnit().isActive());
		assertEquals(trainPos, lot6.getLotPosition());
		
		CargoLot lot7 = CargoLot.findCargoLot(item, blGid + "-1-7");
		assertNotNull(lot7);
		assertEquals(Double.valueOf(5), lot7.getLotQuantity());
		assertNotNull(lot7.getLotGoods());
		assertTrue(lot7.getLotGoods().getGdsUnit().isActive());
		// Lot "-1-7" is on railcar position 2 while TID4 is on position 1.
		assertEquals(carPos2, lot7.getLotPosition());
		
		CargoLot lot8 = CargoLot.findCargoLot(item,"TID4");
		assertNotNull(lot8);
		assertNotNull(lot8.getLotGoods());
		assertTrue(lot8.getLotGoods().getGdsUnit().isActive());
		assertEquals(carPos1, lot8.getLotPosition());
		
		endHibernate();
	}
	
	/**
	 * Imports a BL whose cargo lots were manufactured and manifested, and verifies the location types
	 * and quantities of the resulting lots.
	 * 
	 * @throws BizViolation
	 */
	public void testCargoLotManufacture() throws BizViolation {

		// Imports a bill whose lots were manufactured and manifested, then checks location types
		// and quantities inside one callback.
		importSnxFromFile("snxTestCargoLotManufacture.xml", getTestUserContextAtYrd1111());
		// The callback's result is checked with hasError, so a failure raised inside the
		// transaction also fails the test.
		assertFalse(sessionForYard1111().invoke(new CarinaPersistenceCallback() {	
			protected void doInTransaction() {

				CarrierVisit vv = null; 
				try {
					vv = CarrierVisit.findCarrierVisit(ContextHelper.getThreadFacility(), LocTypeEnum.VESSEL, "TVSL01");
				} catch (BizViolation inBizViolation) {
					failOnException("", inBizViolation);
				}
				BillOfLading bl = BillOfLading.findBillOfLading("TG2", getTestLineOp1(), vv);
				assertNotNull(bl);
							
				String blGid = String.valueOf(bl.getBlGid());
				
				Commodity cmdy = Commodity.findCommodity("FOOD");
				BlItem item = BlItem.findBlItem(bl, cmdy, Boolean.FALSE);
				// After the import the default lot of the FOOD item is expected to hold 93.
				CargoLot defaultLot = CargoLot.findCargoLot(item, blGid + "-1-0");
				assertNotNull(defaultLot);
				assertEquals(Double.valueOf(93), defaultLot.getLotQuantity());
				
				// manufactured
				assertTrue(LocTypeEnum.TRAIN.equals(CargoLot.findCargoLot(item,"TID3-1").getLocType()));
				assertTrue(LocTypeEnum.YARD.equals(CargoLot.findCargoLot(item,"TID3-2").getLocType()));
				
				// manifested 5, 2 pending
				CargoLot manifestedLot = CargoLot.findCargoLot(item, blGid + "-1-1");
				assertNotNull(manifestedLot);
				assertTrue(LocTypeEnum.TRAIN.equals(manifestedLot.getLocType()));
				// The train lot records 5 manifested but holds a quantity of 2.
				assertTrue(Double.valueOf(5).equals(manifestedLot.getLotQuantityManifiested()));
				assertTrue(Double.valueOf(2).equals(manifestedLot.getLotQuantity()));
				
				// in yard
				CargoLot yardLot = CargoLot.findCargoLot(item, blGid + "-1-2");
				assertNotNull(yardLot);
				assertTrue(LocTypeEnum.YARD.equals(yardLot.getLocType()));
				assertTrue(Double.valueOf(3).equals(yardLot.getLotQuantity()));
				
				
				// FOOD1
				Commodity cmdy1 = Commodity.findCommodity("FOOD1");
				BlItem item1 = BlItem.findBlItem(bl, cmdy1, Boolean.FALSE);
				// The "-2-1" id shows the middle number selects the item: FOOD1 is the second
				// item, and its first lot holds 200 in the yard.
				CargoLot yrdlot1 = CargoLot.findCargoLot(item1, blGid + "-2-1");
				assertNotNull(yrdlot1);
				assertTrue(LocTypeEnum.YARD.equals(yrdlot1.getLocType()));
				assertTrue(Double.valueOf(200).equals(yrdlot1.getLotQuantity()));
			}
		}).hasError());
	}
	
	/**
	 * Imports a bill with identified lots and reads the SNX export to check that lot VIN01010101
	 * is flagged as identified.
	 */
	public void testIdentifiedLotsImport() {
		
		// before importing BL, make sure it is not a dupluicate one
		startHibernateAtYard1111();
		// Any bill from an earlier run is deleted through CrudDelegate outside the session, as in
		// testCargoLotManifest.
		CarrierVisit vv = null; 
		try {
			vv = CarrierVisit.findCarrierVisit(ContextHelper.getThreadFacility(), LocTypeEnum.VESSEL, "CLAD01");
		} catch (BizViolation inBizViolation) {
			failOnException("", inBizViolation);
		}
		BillOfLading bl  = null;
		if (vv != null) {
			bl = BillOfLading.findBillOfLading("BL110811", getTestLineOp1(), vv);
		}
		endHibernate();
		if (bl != null) {
			CrudDelegate.getBizDelegate().requestDelete(getTestUserContextAtYrd1111(), "BillOfLading", bl.getBlGkey());			
		}
		
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {			
			protected void doInTransaction() {			
				purgeUnitsByEqId("IDEDLOT020102");
				purgeUnitsByEqId("IDEDLOT020102");
				purgeUnitsByEqId("VIN01010101");
			}
		});
		
		importSnxFromFile("snxTestBLIdentifiedLots.xml", getTestUserContextAtYrd1111());
		startHibernateAtYard1111();
		CarrierVisit vv1 = null; 
		try {
			vv1 = CarrierVisit.findCarrierVisit(ContextHelper.getThreadFacility(), LocTypeEnum.VESSEL, "CLAD01");
		} catch (BizViolation inBizViolation) {
			failOnException("", inBizViolation);
		}
		BillOfLading bl1 = BillOfLading.findBillOfLading("BL110811", getTestLineOp1(), vv1);
		assertNotNull(bl1);
		// The import is expected to produce ten items on the bill.
		assertEquals(10, bl1.getBlItems().size());
		
		// now export use SNX to assert the state 
		Element e = exportEntityViaSnx("BillOfLading", new Serializable[] { bl1.getBlGkey() });
		Element itemsEl = e.getChild("items");
		@SuppressWarnings("unchecked")
		List<Element> itemElList = itemsEl.getChildren("item");
		Element lotIdentifiedElement = null;
		// Searches item IDED01 for the lot whose lot-id is VIN01010101; break leaves only the lot
		// loop, so the item loop keeps scanning.
		for (Element itemEl : itemElList) {
			if ("IDED01".equals(itemEl.getAttributeValue("nbr"))) {
				Element cargoLotsEl = itemEl.getChild("cargo-lots");
				@SuppressWarnings("unchecked")
				List<Element> lotElList = cargoLotsEl.getChildren("cargo-lot");
				for (Element lotEl : lotElList) {
					if("VIN01010101".equals(lotEl.getAttributeValue("lot-id"))) {
						lotIdentifiedElement = lotEl;
						break;
					}
				}
			}
		}
		assertNotNull(lotIdentifiedElement);
		// The export writes "Y" in is-identified for an identified lot.
		assertEquals("Y", lotIdentifiedElement.getAttributeValue("is-identified"));
		endHibernate();
	}
	
	/**
	 * Verifies that the category and the carrier visit of a BL can be changed by re-importing its SNX export.
	 */
	 
	public void testUpdateCategoryVesselVisitViaSnxImport() {	
		// Changes the category and carrier visit of an existing bill by editing its own SNX export
		// and re-importing it.
		final String blNbr = ArgoTestUtil.getUniqueId("WMSU", 4);
		final String visitIdOne = ArgoTestUtil.getUniqueId("TRNV", 4);
		final String visitIdTwo = ArgoTestUtil.getUniqueId("TRTO", 4);
		final String export    ="EXPORT";
				
		// create first train visit
		startHibernateAtYard1111();
		// Both train visits are created in one session; only their gkeys are used afterwards.
		CarrierVisit carierVisit = createTestTrainVisit(visitIdOne);
		Long cvGkey = carierVisit.getCvGkey();		
		
		// create second train visit
		CarrierVisit carierVisit2 = createTestTrainVisit(visitIdTwo);
		Long cvGkey2 = carierVisit2.getCvGkey();		
		endHibernate();
				
		startHibernateAtYard1111();
		// getBillOfLading creates an IMPORT bill on the first visit with test POL and POD.
		BillOfLading bl = getBillOfLading(blNbr, cvGkey);
		assertNotNull(bl);
		Serializable blGkey = bl.getBlGkey();
		assertEquals(UnitCategoryEnum.IMPORT, bl.getBlCategory());
		
		Element blE = exportEntityViaSnx("BillOfLading", new Serializable[] { blGkey });
		
		Namespace ns = blE.getNamespace();
		final String category = blE.getAttributeValue("category");
		assertNotNull(category);
		final String carrierVisitId = blE.getAttributeValue("carrier-visit");
		assertNotNull(carrierVisitId);
		assertEquals(carrierVisitId, visitIdOne);
		endHibernate();
		
		String blXmlAsStr = XmlUtil.toString(blE, true);		
		// replaceAll treats its first argument as a regular expression and replaces every
		// occurrence anywhere in the XML text, not just the attribute; the unique visit ids keep
		// the visit swap narrow.
		blXmlAsStr = blXmlAsStr.replaceAll(category, export);
		blXmlAsStr = blXmlAsStr.replaceAll(carrierVisitId, visitIdTwo);
		importSnxStringElement(blXmlAsStr);
	
		startHibernateAtYard1111();
		// The bill is reloaded by its original gkey, so the import is expected to update that
		// bill, not create another.
		bl = BillOfLading.hydrate(blGkey);
		assertEquals(UnitCategoryEnum.EXPORT, bl.getBlCategory());
		
		carierVisit2 = CarrierVisit.loadByGkey(cvGkey2);
		// The bill's carrier visit id must equal the second visit's vehicle id.
		assertEquals(carierVisit2.getCarrierVehicleId(), bl.getBlCarrierVisit().getCvId());
		endHibernate();
	}
	
	/**
	 * Checks that name, first address line and first contact number of both notify parties are
	 * imported as given.
	 */
	public void testBillOfLaddingNotifyPartyFields() {
		final String blNbr = "BL35413";
		final String vesselId = "VV35413";
		final String lineId = "3541";

		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit cv = CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), vesselId);
				BillOfLading bl = BillOfLading.findBillOfLading(blNbr, LineOperator.findOrCreateLineOperator(lineId), cv);
				ArgoUtils.carefulDelete(bl);
			}
		});

		importSnxFromFile("snxTestBlNotifyPartyFields.xml", getTestUserContextAtYrd1111());

		startHibernateAtYard1111();
		CarrierVisit cv = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), vesselId);
		assertNotNull("No vessel visit found for id:" + vesselId, cv);
		LineOperator operator = LineOperator.findLineOperatorById(lineId);
		assertNotNull("No Line found for id:" + lineId, operator);
		BillOfLading bl = BillOfLading.findBillOfLading(blNbr, operator, cv);
		assertNotNull("No BOL found for id:" + blNbr, bl);
		
		// convert to xml to see if snx export does not break
		exportBl(bl);
		assertEquals("Invalid value for Notify party1 name1", "ACME CORP", bl.getBlNotifyParty1Name());
		assertEquals("Invalid value for Notify party2 name1", "XYZ", bl.getBlNotifyParty2Name());
			
		assertEquals("Invalid value for Notify party1 address1", "OAKLAND US", bl.getBlNotifyParty1Address1());
		assertEquals("Invalid value for Notify party2 address1", "CHENNAI INDIA", bl.getBlNotifyParty2Address1());	
			
		assertEquals("Invalid value for Notify party1 conatct no1", "15550100000", bl.getBlNotifyParty1ContactNo1());
		assertEquals("Invalid value for Notify party2 conatct no1", "915550100000", bl.getBlNotifyParty2ContactNo1());
		
		
	}
	
	/**
	 * Same checks with names of exactly 60 characters, which must be stored whole.
	 */
	public void testBillOfLadingNotifyPartyFieldsWith60Characters() {
		final String blNbr = "BL252256";
		final String vesselId = "VV252256";
		final String lineId = "2522";

		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit cv = CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), vesselId);
				BillOfLading bl = BillOfLading.findBillOfLading(blNbr, LineOperator.findOrCreateLineOperator(lineId), cv);
				ArgoUtils.carefulDelete(bl);
			}
		});

		importSnxFromFile("snxTestBlNotifyPartyFieldsWith60Characters.xml", getTestUserContextAtYrd1111());

		startHibernateAtYard1111();
		CarrierVisit cv = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), vesselId);
		assertNotNull("No vessel visit found for id:" + vesselId, cv);
		LineOperator operator = LineOperator.findLineOperatorById(lineId);
		assertNotNull("No Line found for id:" + lineId, operator);
		BillOfLading bl = BillOfLading.findBillOfLading(blNbr, operator, cv);
		assertNotNull("No BOL found for id:" + blNbr, bl);
		
		// convert to xml to see if snx export does not break
		exportBl(bl);
		assertEquals("Invalid value for Notify party1 name1", "ACME CORP012345678901234567890ACME INDS012345678901234567860", bl.getBlNotifyParty1Name());
		assertEquals("Invalid value for Notify party2 name1", "XYZ456789012345678901234567890XYZ456789012345678901234567860", bl.getBlNotifyParty2Name());
			
		assertEquals("Invalid value for Notify party1 address1", "OAKLAND US", bl.getBlNotifyParty1Address1());
		assertEquals("Invalid value for Notify party2 address1", "CHENNAI INDIA", bl.getBlNotifyParty2Address1());	
			
		assertEquals("Invalid value for Notify party1 conatct no1", "15550100000", bl.getBlNotifyParty1ContactNo1());
		assertEquals("Invalid value for Notify party2 conatct no1", "915550100000", bl.getBlNotifyParty2ContactNo1());
		
		
	}
	
	 
	/**
	 * Verifies that changing the carrier visit of a BL via SNX import records a reroute event.
	 * 
	 */
	public void testUpdateCarrierVisitAndCheckRerouteEventForBillOfLadingViaSnx() {	
		// Re-imports the bill's export with only the visit id swapped and expects the move to be
		// recorded as a REROUTE_BL event.
		final String blNbr = ArgoTestUtil.getUniqueId("WMSU", 4);
		final String visitIdOne = ArgoTestUtil.getUniqueId("TRNV", 4);
		final String visitIdTwo = ArgoTestUtil.getUniqueId("TRTO", 4);
				
		// create first train visit
		startHibernateAtYard1111();
		CarrierVisit carierVisit = createTestTrainVisit(visitIdOne);
		Long cvGkey = carierVisit.getCvGkey();		
		
		// create second train visit
		CarrierVisit carierVisit2 = createTestTrainVisit(visitIdTwo);
		Long cvGkey2 = carierVisit2.getCvGkey();
		
		endHibernate();
		
		startHibernateAtYard1111();
		BillOfLading bl = getBillOfLading(blNbr,cvGkey);
		assertNotNull(bl);
		Serializable blGkey = bl.getBlGkey();
		assertEquals(UnitCategoryEnum.IMPORT, bl.getBlCategory());
		
		Element blE = exportEntityViaSnx("BillOfLading", new Serializable[] { blGkey });
		
		Namespace ns = blE.getNamespace();
		final String carrierVisitId = blE.getAttributeValue("carrier-visit");
		assertNotNull(carrierVisitId);
		assertEquals(carrierVisitId, visitIdOne);
		endHibernate();
		
		String blXmlAsStr = XmlUtil.toString(blE, true);		
		// Every occurrence of the first visit id in the XML text is replaced with the second.
		blXmlAsStr = blXmlAsStr.replaceAll(carrierVisitId, visitIdTwo);
		importSnxStringElement(blXmlAsStr);
	
		startHibernateAtYard1111();
		bl = BillOfLading.hydrate(blGkey);
		carierVisit2 = CarrierVisit.loadByGkey(cvGkey2);
		assertEquals(carierVisit2.getCarrierVehicleId(), bl.getBlCarrierVisit().getCvId());
		// getServiceManager is asked for a REROUTE_BL event recorded against this bill.
		assertTrue("Reroute event is not recorded for BL " + bl,
				getServiceManager().hasEventTypeBeenRecorded(EventEnum.REROUTE_BL, bl));
		endHibernate();
	}
	
	/**
	 * Checks that a 255-character bonded destination on an imported bill reaches the linked unit's
	 * routing unchanged.
	 */
	public void testSetUnitBondedDestValueTo255() {
		final String blNbr = "BOL43847";
		final String ctrId = "SMPU43847";
		
		// The unit purge and the bill delete run in separate transactions.
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {			
			protected void doInTransaction() {
				purgeUnitsByEqId(ctrId);
			}
		});
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {			
			protected void doInTransaction() {			
				CarrierVisit cv = CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), VV_ID);
				BillOfLading bl = BillOfLading.findBillOfLading(blNbr, getTestLineOp1(), cv);
				ArgoUtils.carefulDelete(bl);
			}
		});
		
		startHibernateAtYard1111();
		CarrierVisit vesselVisit = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), VV_ID);

		UnitFacilityVisit unitFacilityVisit = createIncomingUfvByVessel(ctrId, vesselVisit, "001");
		Unit unit = unitFacilityVisit.getUfvUnit();
		// The unit is made an import unit before the bill is imported.
		unit.updateCategory(UnitCategoryEnum.IMPORT);
		endHibernate();

		importSnxFromFile("snxTestBl02.xml", getTestUserContextAtYrd1111());
		startHibernateAtYard1111();		
		CarrierVisit cv = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), VV_ID);
		BillOfLading bl = BillOfLading.findBillOfLading(blNbr, getTestLineOp1(), cv);

		Container ctr = Container.findContainer(ctrId);
		UnitFacilityVisit ufv = getFndr().findUfvByIbCarrier(ContextHelper.getThreadFacility(), ctr, bl.getBlCarrierVisit(), false);
		assertNotNull("UFV is null.", ufv);
		
		unit = ufv.getUfvUnit();
		assertNotNull("Unit is null.", unit);

		GoodsBase goods = unit.getUnitGoods();
		assertEquals("Invalid BOL Number", blNbr, goods.getGdsBlNbr());	
		
		Routing unitRouting =  unit.getUnitRouting();
		assertNotNull("Unit Routing is null.", unitRouting);
		
		String bondedDestination = unitRouting.getRtgBondedDestination(); 
		assertNotNull("Unit bonded dest. is null.", bondedDestination);
		// The destination must be exactly 255 characters and equal the bill's value.
		assertEquals("Unit bonded dest. size should be 255 characters", 255, bondedDestination.length());
		assertEquals("Unit bonded dest. does not match with BOL bonded dest.", bl.getBlBondedDestination(), bondedDestination);
		endHibernate();
	}
	
	///////////////////
	// private methods
	///////////////////
	
	private void verifyCargoLotProperties(BillOfLading inBillOfLading) {		
		// Checks the state after manifesting 500 of 1000: one item with exactly two quantified
		// lots, the default lot holding the remaining 500 and the other holding 500 with 500
		// manifested.
		Set<BlItem> itemSet = inBillOfLading.getBlItems();
		// The && chain checks for null and empty before size; one combined boolean gives no detail
		// on which part failed.
		assertTrue(itemSet != null && !itemSet.isEmpty() && itemSet.size()==1);
		BlItem item = itemSet.iterator().next();
		List<CargoLot> lotList = findCargoLotsByItem(item);
		assertTrue(lotList != null && !lotList.isEmpty() && lotList.size() == 2);
		for(CargoLot lot : lotList) {
			assertTrue(lot instanceof CargoLotQuantified);
			assertNotNull(lot);
			// Neither lot may carry a discrepancy; the non-default lot's id must equal the unit id
			// of its goods.
			if (lot.isDefaultLot()) {
				assertEquals("wrong value for quantity", Double.valueOf(500), lot.getLotQuantity());
				assertNull(lot.getLotQuantityDiscrepency());
			} else {
				assertEquals("wrong value for quantity", Double.valueOf(500), lot.getLotQuantity());
				assertEquals("wrong value for quantity manifested", Double.valueOf(500), lot.getLotQuantityManifiested());				
				assertNull(lot.getLotQuantityDiscrepency());
				assertEquals("wrong value for unit id", lot.getLotId(), lot.getLotGoods().getGdsUnit().getUnitId());				
			}	
		}
	}

	/**
	 * Same checks as verifyCargoLotProperties, except that the manifested lot's goods unit id must
	 * equal the given container number.
	 */
	private void verifyContainerManifestCargoLotProperties(BillOfLading inBillOfLading, String inCtrNbr) {		
		Set<BlItem> itemSet = inBillOfLading.getBlItems();
		assertTrue(itemSet != null && !itemSet.isEmpty() && itemSet.size()==1);
		BlItem item = itemSet.iterator().next();
		List<CargoLot> lotList = findCargoLotsByItem(item);
		assertTrue(lotList != null && !lotList.isEmpty() && lotList.size() == 2);
		for(CargoLot lot : lotList) {
			assertTrue(lot instanceof CargoLotQuantified);
			assertNotNull(lot);
			if (lot.isDefaultLot()) {
				assertEquals("wrong value for quantity", Double.valueOf(500), lot.getLotQuantity());
				assertNull(lot.getLotQuantityDiscrepency());
			} else {
				assertEquals("wrong value for quantity", Double.valueOf(500), lot.getLotQuantity());
				assertEquals("wrong value for quantity manifested", Double.valueOf(500), lot.getLotQuantityManifiested());				
				assertNull(lot.getLotQuantityDiscrepency());
				assertEquals("wrong value for unit id", inCtrNbr, lot.getLotGoods().getGdsUnit().getUnitId());				
			}	
		}
	}
	
	/**
	 * Finds cargo lots by inbound BL item.
	 * 
	 * @param inInboundBlItem a BlItem
	 * @return a List of cargo lots
	 */
	@SuppressWarnings("unchecked")
	private List<CargoLot> findCargoLotsByItem(BlItem inInboundBlItem) {
		// Queries CargoLot by the item's gkey as inbound item; unlike findLotSize, the default lot
		// is included.
		DomainQuery dq = QueryUtils.createDomainQuery("CargoLot").addDqPredicate(
				PredicateFactory.eq(InventoryCargoField.LOT_BLITEM_INBOUND, inInboundBlItem.getBlitemGkey()));
		return _hibernateApi.findEntitiesByDomainQuery(dq);
	}

	/**
	 * Creates a BlItem and default cargo lot.
	 * 
	 * @param inBlNbr a bol number
	 * @param inVvGkey vessel visit gkey
	 * @param inQty default lot qty
	 * @return the gkey of the newly created default cargo lot, or null if one already existed
	 */
	public Serializable createBlBlItemAndDefaultCargoLot(final String inBlNbr, final Long inVvGkey, final Double inQty) {
		final Serializable[] lotGkey = new Serializable[1];
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {	
				try {
					BillOfLading bl = getBillOfLading(inBlNbr, inVvGkey);					
					
					// add a non bulk BlItem
					BlItem blItem = getBlItem(bl, Boolean.FALSE);					
					// The quantity is set before the default lot is initialized; the manifest
					// tests expect that lot to hold 500 after moving 500 of the 1000 passed in.
					blItem.setBlitemQuantity(inQty);
					CargoLot defaultLot = CargoLot.findDefaultCargoLot(blItem);
					if (defaultLot == null) {
						defaultLot = getCargoMngr().initializeCargoLotForBlItem(blItem);
						lotGkey[0] = defaultLot.getLotGkey();
					}

				} catch (BizViolation inBizViolation) {
					failOnException("", inBizViolation);
				}
			}
		});
		return lotGkey[0];
	}
	
	/**
	 * Each call creates or finds a commodity with a fresh unique id, so two calls return different
	 * commodities.
	 */
	private static Commodity getCommodity() {
		return Commodity.findOrCreateCommodity(ArgoTestUtil.getUniqueId("SNXBLCRG", 5));
	}

	/**
	 * Reuses the BOX package type seeded in setUp.
	 */
	private static PackageType getPackageType() {
		return PackageType.findOrCreatePackageType(BOX, BOX);
	}

	/**
	 * Finds or creates an IMPORT bill on the visit loaded by gkey, with POL test routing point 2
	 * and POD1 test routing point 1; needs an open session.
	 */
	public BillOfLading getBillOfLading(String inBlNbr, Long inVvGkey) {
		CarrierVisit carierVisit = CarrierVisit.loadByGkey(inVvGkey);
		BillOfLading bl = BillOfLading.findOrCreateBillOfLading(inBlNbr, getTestLineOp1(), UnitCategoryEnum.IMPORT, carierVisit, DataSourceEnum.TESTING);
		bl.setBlPol(getRoutingPoint2());
		bl.setBlPod1(getRoutingPoint1());
		return bl;
	}

	/**
	 * Builds a bulk item counted in gallons with a random item number, or finds or creates a
	 * non-bulk BOX item; inIsBulk is unboxed, so null throws NullPointerException.
	 */
	public static BlItem getBlItem(BillOfLading inBl, Boolean inIsBulk) {
		if (inIsBulk) {
			FieldChanges changes = new FieldChanges();
			changes.setFieldChange(new FieldChange(InventoryCargoField.BLITEM_BULK_UNIT, BulkUnitEnum.GALLONS));
			// nextInt(999) gives 0 to 998, so numbers look like "BLI417" and can repeat across
			// calls.
			changes.setFieldChange(InventoryCargoField.BLITEM_NBR, "BLI" + new Random().nextInt(999));
			
			//find or create
			BlItem blItem = BlItem.findBlItem(inBl, getCommodity(), null, inIsBulk);
			if (blItem == null) {
				blItem = BlItem.createBlItem(inBl, getCommodity(), null, inIsBulk, changes);
			}
			return blItem;
		} else {
			return BlItem.findOrCreateBlItem(inBl, getCommodity(), getPackageType(), inIsBulk);
		}
	}

	/**
	 * Moves inQtyMoved from the lot reloaded by gkey to a new lot at the given position in its own
	 * session, and returns the new lot's gkey.
	 */
	public Serializable manufactureCargoLot(final LocPosition inNewPosition, final Serializable inLotGkey, final Double inQtyMoved) {
		
		CargoLot manufacturedLot = null;
		try {
			startHibernateAtYard1111();
			CargoLot cargoLot = CargoLot.hydrate(inLotGkey);
			manufacturedLot = getCargoMngr().manufactureCargoLot(inNewPosition, cargoLot, inQtyMoved);
			
		} catch (BizViolation inBizViolation) {
			failOnException("Cargo Lot could not be manufactured!", inBizViolation);
		} finally {
			endHibernate();
		}
		assertNotNull(manufacturedLot);
		return manufacturedLot.getLotGkey();
	}
	
	@Nullable
	public BillOfLading findBillOfLading(String inBlNbr, Long inCvGkey) {
		CarrierVisit vv =  CarrierVisit.loadByGkey(inCvGkey);
		return BillOfLading.findBillOfLading(inBlNbr, getTestLineOp1(), vv);
	}

	/**
	 * Creates an import unit in the yard, sets its freight kind in its own session, and returns
	 * its gkey.
	 */
	public Serializable makeUnitForCargo(String inCtrId, FreightKindEnum inUnitFreightKind) {	
		Serializable unitGkey = null;
		startHibernateAtYard1111();
		try {
			UnitFacilityVisit ufv = makeUfv(inCtrId, UfvTransitStateEnum.S40_YARD, UnitCategoryEnum.IMPORT);
			Unit unit = ufv.getUfvUnit();
			unit.updateFreightKind(inUnitFreightKind);
			unitGkey = unit.getUnitGkey();
		} catch (BizViolation inBizViolation) {
			failOnException("", inBizViolation);
		} finally {
			endHibernate();
		}
		assertNotNull(unitGkey);
		return unitGkey;
	}
	
	/**
	 * Builds a yard position at the given slot with basic length 20 in the thread yard; returns
	 * null if creation fails.
	 */
	@Nullable
	public LocPosition createYardPosition(String inYardSlot) {
		startHibernateAtYard1111();
		Yard yard = ContextHelper.getThreadYard();
		LocPosition yardPos = null;
		try {
			yardPos = LocPosition.createYardPosition(yard, inYardSlot, null, EquipBasicLengthEnum.BASIC20, true);
		} catch (BizViolation bv) {
			failOnException("Could not create yard position", bv);
		}
		endHibernate();
		return yardPos;
	}
	
	/**
	 * Creates a vessel visit with a unique id for the given line and moves it only to INBOUND.
	 */
	public Long createVesselVisitForCargo(String inLineId) {
		startHibernateAtYard1111();
		CarrierVisit carierVisit = createTestVesselVisit(ArgoTestUtil.getUniqueId("CMS", 5), inLineId);
		carierVisit.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
		final Long cvGkey = carierVisit.getCvGkey();
		endHibernate();
		return cvGkey;
	}
	

	/**
	 * Moves the named visit through INBOUND, ARRIVED and WORKING one phase at a time and returns
	 * its gkey.
	 */
	public Long createVesselVisitForCargo(String inVesselVisitId, String inLineId) {
		startHibernateAtYard1111();
		CarrierVisit carierVisit = createTestVesselVisit(inVesselVisitId, inLineId);
		carierVisit.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
		carierVisit.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.ARRIVED);
		carierVisit.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);
		final Long cvGkey = carierVisit.getCvGkey();
		endHibernate();
		return cvGkey;
	}
	
	/**
	 * Creates a train visit in its own session and returns its gkey.
	 */
	public Long createTrainVisitForCargo(String inTrainVisitId) {
		startHibernateAtYard1111();
		CarrierVisit carierVisit = createTestTrainVisit(inTrainVisitId);
		final Long cvGkey = carierVisit.getCvGkey();
		endHibernate();
		return cvGkey;
	}

	
	/**
	 * Loads the bill and the unit in one session and has the bill copy its data onto the unit;
	 * fails if the bill is missing.
	 */
	public void updateUnitFromBl(String inBlNbr, Long inCvGkey, Serializable inUnitGkey){
		startHibernateAtYard1111();
		BillOfLading bl = findBillOfLading(inBlNbr, inCvGkey);
		assertNotNull(bl);
		
		Unit unit = Unit.hydrate(inUnitGkey);
		bl.updateUnitFromBl(unit);
		
		endHibernate();
	}


	/**
	 * Counts only non-default lots of the item; the query fetches gkeys alone and reads the total
	 * count from the result.
	 */
	private static int findLotSize(BlItem inBlItem) {
		DomainQuery dq = QueryUtils.createDomainQuery("CargoLot").addDqField(InventoryCargoField.LOT_GKEY)
		.addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_BLITEM_INBOUND, inBlItem.getBlitemGkey()))
		.addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_IS_DEFAULT_LOT, Boolean.FALSE)); 
		QueryResult result = HibernateApi.getInstance().findValuesByDomainQuery(dq);
		return result.getTotalResultCount();
	}

	/**
	 * Exports BL to xml. This should help tests detect snx export issues.
	 * 
	 * @param inBillOfLading a BillOfLading
	 * @return the BillOfLading xml
	 */
	private String exportBl(BillOfLading inBillOfLading) {
		// Exports the bill through SNX, logs the XML at INFO and returns it; an export that throws
		// fails the calling test.
		Element e = exportEntityViaSnx("BillOfLading", new Serializable[] {inBillOfLading.getBlGkey()});
		String blXmlAsStr = XmlUtil.toString(e, true);
		LOGGER.info(blXmlAsStr);
		return blXmlAsStr;
	}

	/**
	 * Finds the container's unit through the given visit as declared inbound carrier and purges
	 * its goods' lots; does nothing when there is no such unit.
	 */
	private void purgeCargoLotToContainer(String inCtrId, CarrierVisit inIbCarrier) {
		Unit unit = findUnitByDeclaredIbCarrier(Container.findContainer(inCtrId), inIbCarrier);
		if (unit != null) {
			getCargoMngr().purgeCargoLotToUnitGood(unit.getUnitGoods());
		}
	}

	/**
	 * Reloads item and unit by gkey, then finds the bulk lot of that item at the unit's current
	 * position.
	 */
	private CargoLot bulkLot(BlItem inBlItem, Unit inUnit) {		
		inBlItem = (BlItem) _hibernateApi.load(BlItem.class, inBlItem.getBlitemGkey());	
		inUnit = Unit.hydrate(inUnit.getUnitGkey());
		return CargoLotBulk.findCargoLot(inBlItem, inBlItem, inUnit.findCurrentPosition());
	}


	
	/**
	 * Arrives the visit if needed, creates the incoming breakbulk unit, advises it at a vessel
	 * slot, receives it there and sets line POPEYE; each failed step is reported through
	 * failOnException.
	 */
	private Unit createActiveBulkUnit(String inUnitId, CarrierVisit inCv, String inSlot) {
		// A visit not yet at the facility is arrived first, since the unit is received at a
		// position on that vessel.
		if (!inCv.isAtFacility()) {
			inCv.arriveToFacility(null);
		}
		Unit unit = null;
		try {
			unit = getMngr().findOrCreateIncomingBreakbulkUnit(ContextHelper.getThreadComplex(), inUnitId, inCv);
		} catch (BizViolation bizViolation) {
			failOnException("Breakbulk unit creation failed", bizViolation);
		}
		LocPosition posOnVessel = LocPosition.createVesselPosition(inCv, inSlot, null);
		try {
			unit.adviseToFacility(ContextHelper.getThreadFacility(), posOnVessel, null);
		} catch (BizViolation bizViolation) {
			failOnException("Advise to facility failed", bizViolation);
		}
		try {
			unit.receiveIntoFacility(ContextHelper.getThreadFacility(), posOnVessel);
		} catch (BizViolation bizViolation) {
			failOnException("Receive intto facility failed", bizViolation);
		}
		unit.updateLineOperator(LineOperator.findLineOperatorById("POPEYE"));
		return unit;
	}

	/**
	 * Arrives the visit if needed, creates or finds a type 2200 container, makes it an incoming
	 * visit at the vessel slot, sets line POPEYE and receives it at its arrival position.
	 */
	private UnitFacilityVisit createIncomingUfvByVessel(String inCtrId, CarrierVisit inCv, String inSlot) {
		if (!inCv.isAtFacility()) {
			inCv.arriveToFacility(null);
		}
		Container ctr = null;
		UnitFacilityVisit ufv = null;
		try {
			ctr = findOrCreateTestContainer(inCtrId, "2200");
		} catch (BizViolation bizViolation) {
			failOnException("Container creation failed!", bizViolation);
		}

		LineOperator line = LineOperator.findLineOperatorById("POPEYE");
		try {
			ufv = findOrCreateUfvIncomingByVessel(ctr, inCv, inSlot, null);
			ufv.getUfvUnit().updateLineOperator(line);
			ufv.receiveIntoFacility(ufv.getUfvArrivePosition());
		} catch (BizViolation bizViolation) {
			failOnException("Ufv creation failed!", bizViolation);
		}
		return ufv;
	}

	
	/**
	 * Same reload and position lookup as bulkLot, but for quantified lots.
	 */
	private CargoLot quantifiedLot(BlItem inBlItem, Unit inUnit) {
		inBlItem = (BlItem) _hibernateApi.load(BlItem.class, inBlItem.getBlitemGkey());	
		inUnit = Unit.hydrate(inUnit.getUnitGkey());
		return CargoLotQuantified.findCargoLot(inBlItem, inBlItem, inUnit.findCurrentPosition());
	}

	/**
	 * Looks up the cargo manager bean on each call.
	 */
	private static CargoManager getCargoMngr() {
		return (CargoManager) Roastery.getBean("cargoManager");
	}
	/**
	 * Removes the bill from every unit whose goods carry its number, in its own session; the LIKE
	 * prefix also matches longer numbers, so bill "AB1" would also reach units carrying "AB12".
	 */
	private void clearBLforUnits(Serializable inBlGKey){
		startHibernateAtYard1111();
		BillOfLading bl= (BillOfLading) HibernateApi.getInstance().load(
				BillOfLading.class, inBlGKey);
		DomainQuery dq = QueryUtils.createDomainQuery("UnitFacilityVisit").
				addDqPredicate(PredicateFactory.like(UnitField.UFV_UNIT_GDS_BL_NBR,
						bl.getBlNbr() + "%"));
		List units = _hibernateApi.findEntitiesByDomainQuery(dq);
		for (Object unt : units) {
			UnitFacilityVisit ufv = (UnitFacilityVisit) unt;
			if (ufv != null) {
				Unit unit = ufv.getUfvUnit();
				if (unit != null) {
					InventoryCargoManager cargoManager = (InventoryCargoManager) Roastery.getBean("inventoryCargoManager");
					try {
						if (unit.getUnitGoods() != null && unit.getUnitGoods().getGdsUnit() != null) {
							// A failure on one unit is logged as a warning and the loop goes on
							// with the next unit.
							cargoManager.removeUnitBillOfLading(unit.getUnitGoods().getGdsUnit(), bl);
						}
					} catch (BizViolation inBizViolation) {
						LOGGER.warn("exception observed");
					}
				}
			}
		}
		endHibernate();
	}


	
	// test flex fields from BillOfLading snx element 
	public void testBlFlexFieldsImport() {
		// Imports a bill and checks the flex strings, doubles, longs and dates on the bill, on its
		// APPLES item, on the default lot and on lot "<gid>-1-1", all inside one callback.
		final String blNbr="SAIBL020801";
		
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {			
			protected void doInTransaction() {
				CarrierVisit cv1 = CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), CV_ID);
				BillOfLading bl = BillOfLading.findBillOfLading("SAIBL020801", getTestLineOp3(), cv1);
				ArgoUtils.carefulDelete(bl);
			}
		});

		importSnxFromFile("snxTestBlFlexFieldsImport.xml", getTestUserContextAtYrd1111());
		
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
		CarrierVisit cv = CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), CV_ID);
		BillOfLading bl = BillOfLading.findBillOfLading("SAIBL020801", getTestLineOp3(), cv);
		assertNotNull("No BOL found for id:SAIBL020801", bl);

		// convert to xml to see if snx export does not break
		exportBl(bl);

		assertEquals("wrong value for category", UnitCategoryEnum.STORAGE, bl.getBlCategory());
		assertEquals("wrong value for BL Flex String 1", "FS1", bl.getBlFlexString01());
		assertEquals("wrong value for BL Flex String 2", "FS2", bl.getBlFlexString02());
		assertEquals("wrong value for BL Flex String 3", "FS3", bl.getBlFlexString03());
		assertEquals("wrong value for BL Flex String 4", "FS4", bl.getBlFlexString04());
		assertEquals("wrong value for BL Flex String 5", "FS5", bl.getBlFlexString05());
		assertEquals("wrong value for BL Flex String 6", "FS6", bl.getBlFlexString06());
		assertEquals("wrong value for BL Flex String 7", "FS7", bl.getBlFlexString07());
		assertEquals("wrong value for BL Flex String 8", "FS8", bl.getBlFlexString08());
		assertEquals("wrong value for BL Flex String 9", "FS9", bl.getBlFlexString09());
		assertEquals("wrong value for BL Flex String 10", "FS10", bl.getBlFlexString10());

		assertEquals("wrong value for BL Flex Double 1", Double.valueOf(5001), bl.getBlFlexDouble01());
		assertEquals("wrong value for BL Flex Double 2", Double.valueOf(5002), bl.getBlFlexDouble02());
		assertEquals("wrong value for BL Flex Double 3", Double.valueOf(5003), bl.getBlFlexDouble03());
		assertEquals("wrong value for BL Flex Double 4", Double.valueOf(5004), bl.getBlFlexDouble04());
		assertEquals("wrong value for BL Flex Double 5", Double.valueOf(5005), bl.getBlFlexDouble05());
		assertEquals("wrong value for BL Flex Double 6", Double.valueOf(5006), bl.getBlFlexDouble06());
		assertEquals("wrong value for BL Flex Double 7", Double.valueOf(5007), bl.getBlFlexDouble07());
		assertEquals("wrong value for BL Flex Double 8", Double.valueOf(5008), bl.getBlFlexDouble08());
		assertEquals("wrong value for BL Flex Double 9", Double.valueOf(5009), bl.getBlFlexDouble09());
		assertEquals("wrong value for BL Flex Double 10", Double.valueOf(5010), bl.getBlFlexDouble10());

		assertEquals("wrong value for BL Flex Long 1", new Long(600001), bl.getBlFlexLong01());
		assertEquals("wrong value for BL Flex Long 2", new Long(600002), bl.getBlFlexLong02());
		assertEquals("wrong value for BL Flex Long 3", new Long(600003), bl.getBlFlexLong03());
		assertEquals("wrong value for BL Flex Long 4", new Long(600004), bl.getBlFlexLong04());
		assertEquals("wrong value for BL Flex Long 4", new Long(600005), bl.getBlFlexLong05());

        // The deprecated Date constructor takes years since 1900 and a zero-based month and builds
        // local midnight, so the expected values depend on the JVM default timezone.
        assertEquals("wrong value for BL Flex Date 1", new java.util.Date(118, 3, 30, 0, 0, 0), bl.getBlFlexDate01());
		assertEquals("wrong value for BL Flex Date 1", new java.util.Date(118, 3, 29, 0, 0, 0), bl.getBlFlexDate02());
		assertEquals("wrong value for BL Flex Date 1", new java.util.Date(118, 3, 28, 0, 0, 0), bl.getBlFlexDate03());
		assertEquals("wrong value for BL Flex Date 1", new java.util.Date(118, 3, 27, 0, 0, 0), bl.getBlFlexDate04());
		assertEquals("wrong value for BL Flex Date 1", new java.util.Date(118, 3, 26, 0, 0, 0), bl.getBlFlexDate05());

		BlItem item = BlItem.findBlItem(bl, Commodity.findCommodity(CMDY_APPLE), Boolean.FALSE);
		assertNotNull("Bl Item is null", item);
		assertEquals("wrong value for item nbr", "ITEM1", item.getBlitemNbr());

		assertEquals("wrong value for BL Item Flex String 1", "BLI FLEX STRING 01", item.getBlitemFlexString01());
		assertEquals("wrong value for BL Item Flex String 2", "BLI FLEX STRING 02", item.getBlitemFlexString02());
		assertEquals("wrong value for BL Item Flex String 3", "BLI FLEX STRING 03", item.getBlitemFlexString03());
		assertEquals("wrong value for BL Item Flex String 4", "BLI FLEX STRING 04", item.getBlitemFlexString04());
		assertEquals("wrong value for BL Item Flex String 5", "BLI FLEX STRING 05", item.getBlitemFlexString05());
		assertEquals("wrong value for BL Item Flex String 6", "BLI FLEX STRING 06", item.getBlitemFlexString06());
		assertEquals("wrong value for BL Item Flex String 7", "BLI FLEX STRING 07", item.getBlitemFlexString07());
		assertEquals("wrong value for BL Item Flex String 8", "BLI FLEX STRING 08", item.getBlitemFlexString08());
		assertEquals("wrong value for BL Item Flex String 9", "BLI FLEX STRING 09", item.getBlitemFlexString09());
		assertEquals("wrong value for BL Item Flex String 10", "BLI FLEX STRING 10", item.getBlitemFlexString10());

		assertEquals("wrong value for BL Item Flex Double 1", Double.valueOf(80001), item.getBlitemFlexDouble01());
		assertEquals("wrong value for BL Item Flex Double 2", Double.valueOf(80002), item.getBlitemFlexDouble02());
		assertEquals("wrong value for BL Item Flex Double 3", Double.valueOf(80003), item.getBlitemFlexDouble03());
		assertEquals("wrong value for BL Item Flex Double 4", Double.valueOf(80004), item.getBlitemFlexDouble04());
		assertEquals("wrong value for BL Item Flex Double 5", Double.valueOf(80005), item.getBlitemFlexDouble05());
		assertEquals("wrong value for BL Item Flex Double 6", Double.valueOf(80006), item.getBlitemFlexDouble06());
		assertEquals("wrong value for BL Item Flex Double 7", Double.valueOf(80007), item.getBlitemFlexDouble07());
		assertEquals("wrong value for BL Item Flex Double 8", Double.valueOf(80008), item.getBlitemFlexDouble08());
		assertEquals("wrong value for BL Item Flex Double 9", Double.valueOf(80009), item.getBlitemFlexDouble09());
		assertEquals("wrong value for BL Item Flex Double 10", Double.valueOf(80010), item.getBlitemFlexDouble10());

		assertEquals("wrong value for BL Item Flex Long 1", new Long(2001), item.getBlitemFlexLong01());
		assertEquals("wrong value for BL Item Flex Long 2", new Long(2002), item.getBlitemFlexLong02());
		assertEquals("wrong value for BL Item Flex Long 3", new Long(2003), item.getBlitemFlexLong03());
		assertEquals("wrong value for BL Item Flex Long 4", new Long(2004), item.getBlitemFlexLong04());
		assertEquals("wrong value for BL Item Flex Long 5", new Long(2005), item.getBlitemFlexLong05());

		assertEquals("wrong value for BL Item Flex Date 1", new java.util.Date(118, 3, 30, 0, 0, 0), item.getBlitemFlexDate01());
		assertEquals("wrong value for BL Item Flex Date 2", new java.util.Date(118, 3, 29, 0, 0, 0), item.getBlitemFlexDate02());
		assertEquals("wrong value for BL Item Flex Date 3", new java.util.Date(118, 3, 28, 0, 0, 0), item.getBlitemFlexDate03());
		assertEquals("wrong value for BL Item Flex Date 4", new java.util.Date(118, 3, 27, 0, 0, 0), item.getBlitemFlexDate04());
		assertEquals("wrong value for BL Item Flex Date 5", new java.util.Date(118, 3, 26, 0, 0, 0), item.getBlitemFlexDate05());

		// The default lot carries its own flex values, separate from the item's.
		final CargoLot defaultLot = CargoLot.findDefaultCargoLot(item);
		assertEquals("wrong value for Default Cargo Lot Flex String 1", "LOT FLX STRING 01", defaultLot.getLotFlexString01());
		assertEquals("wrong value for Default Cargo Lot Flex String 2", "LOT FLX STRING 02", defaultLot.getLotFlexString02());
		assertEquals("wrong value for Default Cargo Lot Flex String 3", "LOT FLX STRING 03", defaultLot.getLotFlexString03());
		assertEquals("wrong value for Default Cargo Lot Flex String 4", "LOT FLX STRING 04", defaultLot.getLotFlexString04());
		assertEquals("wrong value for Default Cargo Lot Flex String 5", "LOT FLX STRING 05", defaultLot.getLotFlexString05());
		assertEquals("wrong value for Default Cargo Lot Flex String 6", "LOT FLX STRING 06", defaultLot.getLotFlexString06());
		assertEquals("wrong value for Default Cargo Lot Flex String 7", "LOT FLX STRING 07", defaultLot.getLotFlexString07());
		assertEquals("wrong value for Default Cargo Lot Flex String 8", "LOT FLX STRING 08", defaultLot.getLotFlexString08());
		assertEquals("wrong value for Default Cargo Lot Flex String 9", "LOT FLX STRING 09", defaultLot.getLotFlexString09());
		assertEquals("wrong value for Default Cargo Lot Flex String 10", "LOT FLX STRING 10", defaultLot.getLotFlexString10());

		assertEquals("wrong value for Default Cargo Lot Flex Double 1", Double.valueOf(10091), defaultLot.getLotFlexDouble01());
		assertEquals("wrong value for Default Cargo Lot Flex Double 2", Double.valueOf(10092), defaultLot.getLotFlexDouble02());
		assertEquals("wrong value for Default Cargo Lot Flex Double 3", Double.valueOf(10093), defaultLot.getLotFlexDouble03());
		assertEquals("wrong value for Default Cargo Lot Flex Double 4", Double.valueOf(10094), defaultLot.getLotFlexDouble04());
		assertEquals("wrong value for Default Cargo Lot Flex Double 5", Double.valueOf(10095), defaultLot.getLotFlexDouble05());
		assertEquals("wrong value for Default Cargo Lot Flex Double 6", Double.valueOf(10096), defaultLot.getLotFlexDouble06());
		assertEquals("wrong value for Default Cargo Lot Flex Double 7", Double.valueOf(10097), defaultLot.getLotFlexDouble07());
		assertEquals("wrong value for Default Cargo Lot Flex Double 8", Double.valueOf(10098), defaultLot.getLotFlexDouble08());
		assertEquals("wrong value for Default Cargo Lot Flex Double 9", Double.valueOf(10099), defaultLot.getLotFlexDouble09());
		assertEquals("wrong value for Default Cargo Lot Flex Double 10", Double.valueOf(10010), defaultLot.getLotFlexDouble10());

		assertEquals("wrong value for Default Cargo Lot Flex Long 1", new Long(199191), defaultLot.getLotFlexLong01());
		assertEquals("wrong value for Default Cargo Lot Flex Long 2", new Long(199192), defaultLot.getLotFlexLong02());
		assertEquals("wrong value for Default Cargo Lot Flex Long 3", new Long(199193), defaultLot.getLotFlexLong03());
		assertEquals("wrong value for Default Cargo Lot Flex Long 4", new Long(199194), defaultLot.getLotFlexLong04());
		assertEquals("wrong value for Default Cargo Lot Flex Long 5", new Long(199195), defaultLot.getLotFlexLong05());

		assertEquals("wrong value for Default Cargo Lot Flex Date 1", new java.util.Date(118, 4, 9, 0, 0, 0), defaultLot.getLotFlexDate01());
		assertEquals("wrong value for Default Cargo Lot Flex Date 2", new java.util.Date(118, 4, 8, 0, 0, 0), defaultLot.getLotFlexDate02());
		assertEquals("wrong value for Default Cargo Lot Flex Date 3", new java.util.Date(118, 4, 7, 0, 0, 0), defaultLot.getLotFlexDate03());
		assertEquals("wrong value for Default Cargo Lot Flex Date 4", new java.util.Date(118, 4, 6, 0, 0, 0), defaultLot.getLotFlexDate04());
		assertEquals("wrong value for Default Cargo Lot Flex Date 5", new java.util.Date(118, 4, 5, 0, 0, 0), defaultLot.getLotFlexDate05());

		String blGid = String.valueOf(bl.getBlGid());
		// The first non-default lot of the first item is found by its generated id.
		final CargoLot cl = CargoLot.findCargoLot(item, blGid + "-1-1");
		assertEquals("wrong value for Non-Default Cargo Lot Flex String 1", "LFS-01", cl.getLotFlexString01());
		assertEquals("wrong value for Non-Default Cargo Lot Flex String 2", "LFS-02", cl.getLotFlexString02());
		assertEquals("wrong value for Non-Default Cargo Lot Flex String 3", "LFS-03", cl.getLotFlexString03());
		assertEquals("wrong value for Non-Default Cargo Lot Flex String 4", "LFS-04", cl.getLotFlexString04());
		assertEquals("wrong value for Non-Default Cargo Lot Flex String 5", "LFS-05", cl.getLotFlexString05());
		assertEquals("wrong value for Non-Default Cargo Lot Flex String 6", "LFS-06", cl.getLotFlexString06());
		assertEquals("wrong value for Non-Default Cargo Lot Flex String 7", "LFS-07", cl.getLotFlexString07());
		assertEquals("wrong value for Non-Default Cargo Lot Flex String 8", "LFS-08", cl.getLotFlexString08());
		assertEquals("wrong value for Non-Default Cargo Lot Flex String 9", "LFS-09", cl.getLotFlexString09());
		assertEquals("wrong value for Non-Default Cargo Lot Flex String 10", "LFS-10", cl.getLotFlexString10());
	
		assertEquals("wrong value for Non-Default Cargo Lot Flex Double 1",Double.valueOf(6001), cl.getLotFlexDouble01());
		assertEquals("wrong value for Non-Default Cargo Lot Flex Double 2",Double.valueOf(6002), cl.getLotFlexDouble02());
		// Flex double 3 of this lot is expected to stay null while its neighbours are set.
		assertEquals("wrong value for Non-Default Cargo Lot Flex Double 3",null, cl.getLotFlexDouble03());
		assertEquals("wrong value for Non-Default Cargo Lot Flex Double 4",Double.valueOf(6004), cl.getLotFlexDouble04());
		assertEquals("wrong value for Non-Default Cargo Lot Flex Double 5",Double.valueOf(6005), cl.getLotFlexDouble05());
		assertEquals("wrong value for Non-Default Cargo Lot Flex Double 6",Double.valueOf(6006), cl.getLotFlexDouble06());
		assertEquals("wrong value for Non-Default Cargo Lot Flex Double 7",Double.valueOf(6007), cl.getLotFlexDouble07());
		assertEquals("wrong value for Non-Default Cargo Lot Flex Double 8",Double.valueOf(6008), cl.getLotFlexDouble08());
		assertEquals("wrong value for Non-Default Cargo Lot Flex Double 9",Double.valueOf(6009), cl.getLotFlexDouble09());
		assertEquals("wrong value for Non-Default Cargo Lot Flex Double 10",Double.valueOf(6010), cl.getLotFlexDouble10());
		
		assertEquals("wrong value for Non-Default Cargo Lot Flex Long 1",new Long(700001), cl.getLotFlexLong01());
		assertEquals("wrong value for Non-Default Cargo Lot Flex Long 2",new Long(700002), cl.getLotFlexLong02());
		assertEquals("wrong value for Non-Default Cargo Lot Flex Long 3",new Long(700003), cl.getLotFlexLong03());
		assertEquals("wrong value for Non-Default Cargo Lot Flex Long 4",new Long(700004), cl.getLotFlexLong04());
		assertEquals("wrong value for Non-Default Cargo Lot Flex Long 5",new Long(700005), cl.getLotFlexLong05());

		assertEquals("wrong value for Non-Default Cargo Lot Flex Date 1",new java.util.Date(118, 4, 1 ,0 ,0 ,0), cl.getLotFlexDate01());
		assertEquals("wrong value for Non-Default Cargo Lot Flex Date 2",new java.util.Date(118, 4, 2 ,0 ,0 ,0), cl.getLotFlexDate02());
		assertEquals("wrong value for Non-Default Cargo Lot Flex Date 3",new java.util.Date(118, 4, 3 ,0 ,0 ,0), cl.getLotFlexDate03());
		assertEquals("wrong value for Non-Default Cargo Lot Flex Date 4",new java.util.Date(118, 4, 4 ,0 ,0 ,0), cl.getLotFlexDate04());
		assertEquals("wrong value for Non-Default Cargo Lot Flex Date 5",new java.util.Date(118, 4, 5 ,0 ,0 ,0), cl.getLotFlexDate05());
		
			}
		});
}
	
	// Export bill of lading Flex fields.
	public void testBlFlexFieldsForImportAndExportSnx() {
		// Imports a bill with flex fields, checks some of them on the stored bill, then checks
		// that the SNX export writes them into the bl-flex element.
		final String blNbr = "GANBLF1";
		final Serializable[] blGkey = new Serializable[1];

		// invokeRunnable with throwIfError makes a failure inside the lambda fail the test.
		sessionForYard1111().invokeRunnable(() -> {
			CarrierVisit cv = CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), VV_ID);
			BillOfLading bl = BillOfLading.findBillOfLading(blNbr, getTestLineOp1(), cv);
			ArgoUtils.carefulDelete(bl);
		}).throwIfError();

		importSnxFromFile("snxTestBlFlexImport.xml", getTestUserContextAtYrd1111());

		// Validate Bill of Lading
		sessionForYard1111().invokeRunnable(() -> {
			CarrierVisit vesselVisit = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), VV_ID);
			BillOfLading bl = BillOfLading.findBillOfLading(blNbr, getTestLineOp1(), vesselVisit);
			assertNotNull(bl);
			// The gkey array filled here is passed straight to exportEntityViaSnx below.
			blGkey[0] = bl.getGkey();
			// Validate some BL flex fields
			assertNotNull(bl.getBlFlexDate01());
			assertNotNull(bl.getBlFlexDate05());
			assertNotNull(bl.getBlFlexString01());
			assertNotNull(bl.getBlFlexString05());
		}).throwIfError();

		// Validate Bill of Lading snx export
		sessionForYard1111().invokeRunnable(() -> {
			Element blE = exportEntityViaSnx("BillOfLading", blGkey);
			Namespace ns = blE.getNamespace();
			// The flex values are read as attributes of the bl-flex child, looked up in the
			// export's namespace.
			Element blFlexElement = blE.getChild("bl-flex", ns);
			// Validate some BL flex fields
			assertNotNull(blFlexElement.getAttributeValue("bl-flex-date-01"));
			assertNotNull(blFlexElement.getAttributeValue("bl-flex-date-05"));
			assertNotNull(blFlexElement.getAttributeValue("bl-flex-string-01"));
			assertNotNull(blFlexElement.getAttributeValue("bl-flex-string-05"));
		}).throwIfError();
	}

	/**
	 * Used by exportBl and clearBLforUnits.
	 */
	private static final Logger				LOGGER				= Logger.getLogger(SnxBillOfLadingSaTestSuite.class);
}

/*
 * JUnit tests that build an incoming container unit on a test vessel visit, then create a bill of
 * lading, a BL item and an identified cargo lot against that unit's category and carrier visit.
 * setUp fills _unit and _carrierVisit, and every test reads them. Each test opens a Hibernate
 * session for direct entity lookups and ends it before sending a BizRequest through CrudDelegate,
 * then opens a fresh session to check what the request stored. A new BL item is expected to get a
 * default cargo lot holding its full quantity. Identifying one lot is expected to move one piece
 * out of that default lot.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.Container;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.ValueObject;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.imdg.Hazards;
import com.talbero.inventory.business.imdg.ImdgClass;
import com.talbero.inventory.business.units.AbstractInventoryTestCase;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.io.Serializable;
import java.util.Random;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.apache.log4j.Logger;
import org.hibernate.FlushMode;

public class BlItemSaTestSuite extends AbstractInventoryTestCase {

	public BlItemSaTestSuite(String inS) {
		super(inS);
		LOGGER.info("Running BlItemSaTestSuite");
	}

	public static Test suite() {
		return new TestSuite(BlItemSaTestSuite.class);
	}

	/*
	 *  (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception
	{
		super.setUp();

		startHibernateAtYard1111();

		// COMMIT flush mode makes Hibernate flush pending changes only when the transaction
		// commits, not before queries run inside it.
		HibernateApi.getInstance().setFlushMode(FlushMode.COMMIT);

		String stowPos = "123456";
		// This visit is replaced a few lines down by the unit's declared routing visit, so the BLs
		// created later point at the same visit as the unit.
		_carrierVisit=createTestVesselVisit(CV_ID, "POPEYE");

		Container container =findOrCreateTestContainer(CTR_ID,"2200");

		// Finds or creates an incoming facility visit on the vessel for the container; its unit
		// becomes the shared _unit.
		com.talbero.inventory.business.units.UnitFacilityVisit ufv = findOrCreateUfvIncomingByVessel( container, _carrierVisit, "123456", null);

		assert(ufv != null);
		
		_unit = ufv.getUfvUnit();
		_unit.setFieldValue(UnitField.UNIT_LINE_OPERATOR,getTestLineOp1());
		// Taking the visit from the unit's routing keeps the BL's carrier visit consistent with
		// the unit, even if the lookup above returned an existing unit routed elsewhere.
		_carrierVisit = _unit.getUnitRouting().getRtgDeclaredCv();
		_hibernateApi.save(_unit);

       	// The two hazard items are attached inside the same session as the save, so they are
       	// persisted with the unit when endHibernate closes it.
       	Hazards hazards = Hazards.createHazardsEntity();
     	hazards.addHazardItem(ImdgClass.IMDG_41, "1432");
       	hazards.addHazardItem(ImdgClass.IMDG_11, "1043");
		_unit.attachHazards(hazards);

		endHibernate();
    }

	public void testCreateBl() {

		startHibernateAtYard1111();
		// BL_ID_1 is fixed, so repeated runs find the existing BL instead of creating a duplicate.
		BillOfLading bl = BillOfLading.findOrCreateBillOfLading(BL_ID_1, getTestLineOp1(), _unit.getUnitCategory(), _carrierVisit, DataSourceEnum.TESTING);
		assertNotNull("BillOfLading could NOT be created!", bl);
		endHibernate();
	}

	public void testCreateBlItem() {

		// create the a BlItem
		startHibernateAtYard1111();
		BillOfLading bl = BillOfLading.findOrCreateBillOfLading(BL_ID_1, getTestLineOp1(), _unit.getUnitCategory(), _carrierVisit, DataSourceEnum.TESTING);
		assertNotNull("BillOfLading could NOT be created!", bl);
		
		// Only the generated key is kept, because the entity is not used once its session ends;
		// the request below identifies the parent BL by this key alone.
		Serializable blGKey = bl.getBlGkey();
		endHibernate();
		
		// The BL gkey travels as a request parameter, so the create-item operation knows which BL
		// the new item belongs to.
		BizRequest req = new BizRequest(getTestUserContextAtYrd1111());
		req.setParameter(InventoryCargoField.BL_GKEY.getFieldId(), blGKey);
		
		FieldChanges changes = createFieldChangesForBlItem();
		// The entity name "BlItem" given here is the same key used to read the result value object
		// from the response.
		CrudOperation crud = new CrudOperation(null, 1, "BlItem", changes, null);
		req.addCrudOperation(crud);
		
		BizResponse response  = CrudDelegate.executeBizRequest(req, "cargoCreateBillOfLadingItem");
		assertTrueResponseSuccess(response);

		ValueObject vo = response.getValueObject("BlItem");
		assertNotNull("BlItem ValueObject is Null!", vo);
		
		// The new item's gkey is read back as a string and used as the lookup key for its lots in
		// later sessions.
		Serializable blItemGkey = vo.getFieldAsString(InventoryCargoField.BLITEM_GKEY);
		LOGGER.info("Created BlItem:" + blItemGkey.toString());
		
		//  validate default lot got generated
		startHibernateAtYard1111();

		// A new session is needed because the lot was created inside the business request, not in
		// this test's earlier session.
		CargoLot defaultLot = CargoLot.findDefaultCargoLot(blItemGkey);

		assertNotNull("Default Lot was not be created!", defaultLot);
		LOGGER.info("Created Default Cargo Lot:" + defaultLot.getLotId());
		
		// now validate that quantity on this default lot is same as blItem quantity.
		assertEquals("Quantity of Default Lot is not matching BlItem's quantity!", DEFAULT_QUANTITY, defaultLot.getQuantity());
		
		endHibernate();	
	}
	
	public void testIdentifyCargoLot() {

		// create the a BlItem - as default Lot will be reduced after lot identification.
		startHibernateAtYard1111();
		BillOfLading bl = BillOfLading.findOrCreateBillOfLading(BL_ID_1, getTestLineOp1(), _unit.getUnitCategory(), _carrierVisit, DataSourceEnum.TESTING);
		assertNotNull("BillOfLading could NOT be created!", bl);
		
		Serializable blGKey = bl.getBlGkey();
		endHibernate();
		
		BizRequest req = new BizRequest(getTestUserContextAtYrd1111());
		req.setParameter(InventoryCargoField.BL_GKEY.getFieldId(), blGKey);
		
		FieldChanges changes = createFieldChangesForBlItem();
		
		// Builds an item number of "BLI" plus 0 to 9998, padded with trailing zeros to at least
		// seven characters. For example, 42 gives "BLI42", which is padded to "BLI4200". This
		// replaces the shorter random number set by createFieldChangesForBlItem.
		StringBuilder newBlItemNbr =  new StringBuilder("BLI");
		newBlItemNbr.append((new Random()).nextInt(9999));
		
		while(newBlItemNbr.length() < 7) {
			newBlItemNbr.append("0");
		}
		

		changes.setFieldChange(InventoryCargoField.BLITEM_NBR, newBlItemNbr.toString());

		
		CrudOperation crud = new CrudOperation(null, 1, "BlItem", changes, null);
		req.addCrudOperation(crud);
		
		BizResponse response  = CrudDelegate.executeBizRequest(req, "cargoCreateBillOfLadingItem");
		assertTrueResponseSuccess(response);

		ValueObject vo = response.getValueObject("BlItem");
		
		assertNotNull("BlItem ValueObject is Null!", vo);
		
		Serializable blItemGkey = vo.getFieldAsString(InventoryCargoField.BLITEM_GKEY);
		LOGGER.info("Created BlItem:" + blItemGkey.toString());
		
		//  validate default lot got generated
		startHibernateAtYard1111();

		CargoLot defaultLot = CargoLot.findDefaultCargoLot(blItemGkey);

		assertNotNull("Default Lot was not be created!", defaultLot);
		LOGGER.info("Created Default Cargo Lot:" + defaultLot.getLotId());
		
		// now validate that quantity on this default lot is same as blItem quantity.
		assertEquals("Quantity of Default Lot is not matching BlItem's quantity!", DEFAULT_QUANTITY, defaultLot.getQuantity());
		
		endHibernate();	
			
		// The identify request is keyed by the BL item gkey rather than the BL gkey, because lots
		// hang off the item.
		BizRequest reqIdentify = new BizRequest(getTestUserContextAtYrd1111());
		reqIdentify.setParameter(InventoryCargoField.BLITEM_GKEY.getFieldId(), blItemGkey);
		
		// The identified lot id is the suite's static random id, which is used again to look the
		// lot up afterwards.
		FieldChanges lotChanges = createFieldChangesForCargoLotIdentify(); 
		CrudOperation crudIdentify = new CrudOperation(null, 1, "CargoLotIdentified", lotChanges, null);
		reqIdentify.addCrudOperation(crudIdentify);
		
		BizResponse responseIdentify  = CrudDelegate.executeBizRequest(reqIdentify, "cargoLotIdentifyGenericLot");
		
		assertTrueResponseSuccess(responseIdentify);

		ValueObject voIdentified = responseIdentify.getValueObject("CargoLotIdentified");
		assertNotNull("CargoLotIdentified ValueObject is Null!", voIdentified);
		
		Serializable identifiedLotGKey = voIdentified.getFieldAsString(InventoryCargoField.LOT_GKEY);
		LOGGER.info("Created CargoLotIdentified:" + identifiedLotGKey.toString());
		
		//  validate default lot got reduced by the identified quantity
		startHibernateAtYard1111();

		defaultLot = CargoLot.findDefaultCargoLot(blItemGkey);

		// 1000 - 1 = 999 pieces are expected to remain in the default lot once one piece has been
		// identified.
		assertEquals("Quantity of Default Lot is not matching BlItem's quantity - 1 for identified quantity!", DEFAULT_QUANTITY - 1, defaultLot.getQuantity());
		
		CargoLot identifiedLot = CargoLot.findIdentifiedCargoLotById(IDENTIFIED_CARGO_LOT_ID);
		assertNotNull("CargoLotIdentified could not be found!", identifiedLot);
		
		// 1D matches the one piece the default lot lost.
		assertEquals("Quantity of CargoLotIdentified is not 1!", 1D, identifiedLot.getQuantity());
		
		endHibernate();
		
	}

	/**
	 * Opens and ends its own session to find or create the reference entities, so callers must not
	 * already hold one. Only the gkeys of those entities go into the returned changes.
	 */
	private FieldChanges createFieldChangesForBlItem() {
		startHibernateAtYard1111();

		Commodity commodity = Commodity.findOrCreateCommodity("FOOD");
		ProductType productType = ProductType.findOrCreateProductType("FRUITS", "FRUITS", "FRUITS");
		PackageType packageType = PackageType.findOrCreatePackageType("BOX", "BOX");

		endHibernate();

		FieldChanges changes = new FieldChanges();
		
		// The random suffix ranges from 0 to 998; testIdentifyCargoLot overwrites this number with
		// its own longer one.
		changes.setFieldChange(InventoryCargoField.BLITEM_NBR, "BLI" + (new Random()).nextInt(999));
		changes.setFieldChange(InventoryCargoField.BLITEM_COMMODITY, commodity.getCmdyGkey());
		changes.setFieldChange(InventoryCargoField.BLITEM_PRODUCT_TYPE, productType.getProdtypeGkey());
		// DEFAULT_QUANTITY (1000) is the figure both tests later expect to find on the default
		// lot.
		changes.setFieldChange(InventoryCargoField.BLITEM_QUANTITY, DEFAULT_QUANTITY);
		changes.setFieldChange(InventoryCargoField.BLITEM_PACKAGE_TYPE, packageType.getPkgtypeGkey());
		
		return changes;
	}
	
	
	/**
	 * Holds the attributes for the lot to be identified; the lot is keyed by
	 * IDENTIFIED_CARGO_LOT_ID.
	 */
	private FieldChanges createFieldChangesForCargoLotIdentify() {

		FieldChanges changes = new FieldChanges();
		changes.setFieldChange(InventoryCargoField.LOT_ID, IDENTIFIED_CARGO_LOT_ID);
		changes.setFieldChange(InventoryCargoField.LOT_BRAND, "FORD");
		changes.setFieldChange(InventoryCargoField.LOT_BRAND, "WINDSTAR LX");
		changes.setFieldChange(InventoryCargoField.LOT_COLOR, "BLUE");

		return changes;

	}

	private Unit _unit;
	private CarrierVisit _carrierVisit;
	private static final String CV_ID = "BLCY";
	private static final String CTR_ID = "BLCTR100909";
	private static final String BL_ID_1 = "BL10090901";
	/**
	 * Evaluated once when the class loads, so every test in one run shares the same suffix, which
	 * ranges from 0 to 998.
	 */
	private static final String IDENTIFIED_CARGO_LOT_ID = "IDLOT20100914" + (new Random()).nextInt(999);
	private static final double DEFAULT_QUANTITY = 1000d;
	
	
	private static final Logger LOGGER = Logger.getLogger(BlItemSaTestSuite.class);
}

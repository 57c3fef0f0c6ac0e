/*
 * Supplies cargo tests with helpers that build inventory data and move cargo lots through it. The
 * data covers units and their facility visits, vessel visits, bills of lading and BL items. The
 * lot steps are identify, manufacture, stuff, strip, manifest and discharge. Most helpers open a
 * yard 1111 session through sessionForYard1111().throwIfError() and work inside a runnable or
 * CarinaPersistenceCallback. They return gkeys or entities through one-slot arrays so later
 * sessions can rehydrate them. Methods ending in NoTransaction, and the static getBlItem, rely on
 * a transaction the caller already holds. Several helpers read the shared fields _unitGkey and
 * _carrierVisit, so a subclass must set these first.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.BulkUnitEnum;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.cargo.CargoBizMetafield;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoCompoundField;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.cargo.web.CargoMobileGuiMetafield;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.internationalization.MessageTranslator;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.internationalization.TranslationUtils;
import com.talbero.framework.util.internationalization.UserMessage;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.inventory.business.api.InventoryCargoManager;
import com.talbero.inventory.business.api.RectifyParms;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.api.UnitManager;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;
import com.talbero.inventory.business.units.AbstractInventoryTestCase;
import com.talbero.inventory.business.units.Routing;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.xpscache.business.atoms.EquipBasicLengthEnum;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import junit.framework.TestCase;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base test class for cargo business tests. Provides generic business convenience methods usable in business tests
 *     that involve cargo entities in Carina.
 */
public abstract class AbstractCargoTestCase extends AbstractInventoryTestCase {
	/**
	 * Gkey of the unit that findOrCreateBl() and findOrCreateBl(String, Serializable) load to read
	 * the unit category; a subclass must set it before calling either of them.
	 */
	protected Serializable _unitGkey;
	/**
	 * Carrier visit that findOrCreateBl() and findOrCreateBl(UnitCategoryEnum) pass to the BL they
	 * find or create.
	 */
	protected CarrierVisit _carrierVisit;
	protected Long _carrierVisitGkey;
	protected CarrierVisit _trainVisit;

	/**
	 * BL number returned by getBlId(), so every call of the no-argument findOrCreateBl() passes
	 * the same number.
	 */
	private static final String COMMON_BL_ID 	= "CBL101123";
	/**
	 * Quantity returned by getDefaultQuantity() and set on each identified lot by
	 * createBlBlItemCargoLotAndStuffIntoUnit; with DEFAULT_PACKAGE_WT it gives the quantified BL
	 * item a total weight of 1000.0 * 30.0 = 30000.0 kg.
	 */
	protected static final double DEFAULT_QUANTITY = 1000.0;
	protected static final double DEFAULT_PACKAGE_WT = 30.0;

	/**
	 * Yard slots in block.slot form, grouped so tests can use separate slots for lots,
	 * manufactured lots and units.
	 */
	public static final String YARD_POS_1 = "F09G.1";
	public static final String YARD_POS_2 = "F09G.2";

	public static final String MANUFACTURE_YARD_POS_1 = "F08G.1";
	public static final String MANUFACTURE_YARD_POS_2 = "F08G.2";
	public static final String MANUFACTURE_YARD_POS_3 = "F08G.3";
	public static final String MANUFACTURE_YARD_POS_4 = "F08G.4";

	public static final String UNIT_YARD_POS_1 = "F07G.1";
	public static final String UNIT_YARD_POS_2 = "F07G.2";
	public static final String UNIT_YARD_POS_3 = "F07G.3";

	/**
	 * Position on the carrier visit where createBlBlItemAndCargoLotQuantified,
	 * createBlBlItemAndCargoLotBulk and createBlBlItemAndWeight place the lots they create.
	 */
	public static final String VESSEL_POSITION = "V221G.2";
	
	public AbstractCargoTestCase(String inS) {
		super(inS);
	}

	/**
	 * Creates a unit and its UFV from a container, an inbound CV, an outbound CV, and a transit state
	 * @param 	inCtrId			the container's ID
	 * @param 	inInboundCV		the container's inbound CV
	 * @param 	inOutboundCV	the container's outbound CV
	 * @param 	inTransitState	the transit state to stop at
	 * @return		the created unit's gkey
	 * @throws	BizViolation	thrown from rectifyUfv
	 */
	public Serializable createUnitAndUfv(final String inCtrId, final CarrierVisit inInboundCV, final CarrierVisit inOutboundCV, final UfvTransitStateEnum inTransitState,
										 final UnitCategoryEnum inUnitCategory) throws BizViolation {

		// Lambdas may capture only effectively final locals, so the gkey is written into slot 0 of
		// this one-element array inside the session and read after the session returns; most
		// helpers below use the same pattern.
		final Serializable[] unitGKey = new Serializable[1];
		sessionForYard1111().throwIfError().invokeRunnable(() -> {

            // The container is found or created first, so the unit made next has equipment with
            // this id.
            findOrCreateTestContainer(inCtrId, "2200");
            UnitFacilityVisit ufv = AbstractCargoTestCase.this.makeUfvExtended(inCtrId, inInboundCV, inOutboundCV, inTransitState, inUnitCategory);
            assert (ufv != null);
            Unit unit = ufv.getUfvUnit();
            // The line operator is set after rectification, and the unit is then saved within the
            // same session so the change is persisted with it.
            unit.setFieldValue(UnitField.UNIT_LINE_OPERATOR, getTestLineOp1());
            _hibernateApi.save(unit);
            unitGKey[0] = unit.getUnitGkey();
        });

		return unitGKey[0];
	}

	/**
	 * Runs in the caller's transaction. It makes the UFV at the given stage and category, then
	 * rectifies it so its inbound and outbound carrier visits become the given ones, with no slot
	 * and with history kept. A BizViolation from makeUfv or rectifyUfv propagates unchanged.
	 */
	public UnitFacilityVisit makeUfvExtended(String inEqId, CarrierVisit inInboundCv, CarrierVisit inOutboundCv, UfvTransitStateEnum inStage, UnitCategoryEnum inUnitCategory) throws BizViolation {

		UnitFacilityVisit ufv = makeUfv(inEqId, inStage,inUnitCategory);

		RectifyParms parms = new RectifyParms();

		parms.setUfvTransitState(inStage);
		parms.setIbCv(inInboundCv);
		parms.setObCv(inOutboundCv);
		parms.setSlot(null);
		parms.setEraseHistory(false);

		getMngr().rectifyUfv(ufv, parms);
		return ufv;
	}

	/**
	 * Creates a yardborn unit and its UFV at the specified yard position.
	 * The carrier visit, transit state and category arguments are not used.
	 * @param 	inCtrId			the container's ID
	 * @param 	inInboundCV		not used
	 * @param 	inOutboundCV	not used
	 * @param 	inTransitState	not used
	 * @param inYardPosition	the yard position of the new unit
	 * @param inLineOp		the line operator, or null for the default test line operator
	 * @return		the created unit's gkey
	 */
	public Serializable createYardbornUnitAndUfv(final String inCtrId, final CarrierVisit inInboundCV, final CarrierVisit inOutboundCV, final UfvTransitStateEnum inTransitState,
												 final UnitCategoryEnum inUnitCategory, final String inYardPosition, ScopedBizUnit inLineOp) throws BizViolation {

		final Serializable[] unitGKey = new Serializable[1];
	    // A BizViolation from the unit manager is caught inside the callback and ends the test
	    // through TestCase.fail().
	    sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				try {
	                UnitManager unitManager = (UnitManager) Roastery.getBean("unitManager");
	                Container ctr	= findOrCreateTestContainer(inCtrId, "2200");
	                // The unit is born in the yard at inYardPosition in the thread's facility, so
	                // the carrier visit, transit state and category arguments play no part in it.
	                UnitFacilityVisit ufv = unitManager.createYardBornUnit(ContextHelper.getThreadFacility(), ctr, inYardPosition, "Cargo Test");
	                assert (ufv != null);
	                Unit unit = ufv.getUfvUnit();
	                // A null line operator falls back to getTestLineOp1(), the operator that
	                // createUnitAndUfv always sets.
	                ScopedBizUnit lineOp = (inLineOp == null) ?  getTestLineOp1() : inLineOp;
	                unit.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOp);
	                _hibernateApi.save(unit);
	                unitGKey[0] = unit.getUnitGkey();
				} catch (BizViolation inBizViolation) {
					TestCase.fail();
				}
			}
		});
		return unitGKey[0];
	}
	
	/**
	 * Delegates with a null line operator, so the unit gets getTestLineOp1().
	 */
	public Serializable createYardbornUnitAndUfv(final String inCtrId, final CarrierVisit inInboundCV, final CarrierVisit inOutboundCV, final UfvTransitStateEnum inTransitState,
												 final UnitCategoryEnum inUnitCategory, final String inYardPosition) throws BizViolation {
		return createYardbornUnitAndUfv(inCtrId, inInboundCV, inOutboundCV, inTransitState, inUnitCategory, inYardPosition, null);
	}

	/**
	 * Finds or creates a BillOfLading with a predefined BL Number.
	 *
	 * @return BillOfLading
	 */
	public BillOfLading findOrCreateBl() {

		final BillOfLading[] bl = new BillOfLading[1];
	    sessionForYard1111().throwIfError().invokeRunnable(() -> {
            // The unit stored in _unitGkey is loaded only to take its category for the BL, so
            // _unitGkey must be set before this is called.
            Unit unit = (Unit) HibernateApi.getInstance().load(Unit.class, _unitGkey);
            bl[0] = BillOfLading.findOrCreateBillOfLading(getBlId(), getTestLineOp1(), unit.getUnitCategory(), _carrierVisit, DataSourceEnum.TESTING);
            assertNotNull("BillOfLading could NOT be created!", bl);
        });
		return bl[0];
	}

	public BillOfLading findOrCreateBl(final String inBlNumber, final Serializable inCvGkey) {

		final BillOfLading[] bl = new BillOfLading[1];
	    sessionForYard1111().throwIfError().invokeRunnable(() -> {
            // The carrier visit is rehydrated from its key in this session; the category again
            // comes from the unit in _unitGkey.
            CarrierVisit cv = CarrierVisit.hydrate(inCvGkey);
            Unit unit = (Unit) HibernateApi.getInstance().load(Unit.class, _unitGkey);
            bl[0] = BillOfLading.findOrCreateBillOfLading(inBlNumber, getTestLineOp1(), unit.getUnitCategory(), cv, DataSourceEnum.TESTING);
            assertNotNull("BillOfLading could NOT be created!", bl);
        });
		return bl[0];
	}

	/**
	 * Finds or creates a BillOfLading with a predefined BL Number for the given unit category
	 *
	 * @return BillOfLading
	 */
	public BillOfLading findOrCreateBl(final UnitCategoryEnum inUnitCategoryEnum) {

		final BillOfLading[] bl = new BillOfLading[1];
	    sessionForYard1111().throwIfError().invokeRunnable(() -> {
            // Unlike the no-argument form, the category comes from the caller, so _unitGkey is not
            // read here.
            bl[0] = BillOfLading.findOrCreateBillOfLading(getBlId(), getTestLineOp1(), inUnitCategoryEnum, _carrierVisit, DataSourceEnum.TESTING);
            assertNotNull("BillOfLading could NOT be created!", bl);
        });
		return bl[0];
	}

	/**
	 * Creates a new BlItem with a random item number on the given BillOfLading.
	 *
	 * @param inBl the {@link BillOfLading}
	 * @param inIsQuantified whether to create a quantified BlItem rather than a measured bulk one
	 * @return BlItem
	 */
	public BlItem findOrCreateBlItem(final BillOfLading inBl, final boolean inIsQuantified) {

		// The field changes are built in their own session before the session that creates the
		// item. Quantified items carry a package type and weights; measured items are bulk, in
		// gallons.
		final FieldChanges changes = inIsQuantified ? createFieldChangesForBlItemQuantified() : createFieldChangesForBlItemMeasured();
		final BlItem[] blItem = new BlItem[1];
		sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {

			@Override
			protected void doInTransaction() {
				// Rehydrates the BL by gkey so the item is created against an instance loaded in
				// this session, not the caller's copy.
				BillOfLading bl = BillOfLading.hydrate(inBl.getGkey());
				blItem[0] = getBlItem(bl, changes);
			}
		});
		return blItem[0];
	}

	/**
	 * Creates a new BlItem with a random item number on the given BillOfLading.
	 * The method works without CarinaPersistenceCallback wrapper.
	 *
	 * @param inBl the {@link BillOfLading}
	 * @param inIsQuantified whether to create a quantified BlItem rather than a measured bulk one
	 * @return BlItem
	 */
	protected BlItem findOrCreateBlItemNoTransaction(BillOfLading inBl, boolean inIsQuantified) {

		// The quantified branch uses the NoTransaction builder and opens no session. The measured
		// branch calls createFieldChangesForBlItemMeasured, which opens its own yard session.
		FieldChanges changes = null;
		if (inIsQuantified) {
			changes = createFieldChangesForBlItemQuantifiedNoTransaction();
		} else {
			changes = createFieldChangesForBlItemMeasured();
		}
		return getBlItem(inBl, changes);
	}

	/**
	 * Refreshes the BL, gives the changes a random item number and asks the cargo manager to
	 * create the item. A BizViolation or a null result fails the test, so callers always receive a
	 * non-null item.
	 */
	@NotNull
	private BlItem getBlItem(BillOfLading inBl, FieldChanges inChanges) {
		HibernateApi.getInstance().refresh(inBl);
		StringBuilder newBlItemNbr = new StringBuilder("BLI");
		// nextInt(9999) yields 0 to 9998, so one to four digits follow the BLI prefix.
		newBlItemNbr.append(new Random().nextInt(9999));
		// Right-pads with zeros to seven characters: 42 gives BLI42 and then BLI4200, while 1234
		// gives BLI1234 unchanged.
		while (newBlItemNbr.length() < 7){
			newBlItemNbr.append("0");
		}
		inChanges.setFieldChange(InventoryCargoField.BLITEM_NBR, newBlItemNbr.toString());
		CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
		BlItem blItem = null;
		try {
			blItem = cargoManager.createBlItem(inBl, inChanges);
		} catch (BizViolation inBizViolation) {
			failOnException("BlItem could not be created:", inBizViolation);
		}
		assertNotNull("BlItem could not be created:", blItem);
		return blItem;
	}


	/**
	 * Creates a new BlItem with a random item number on the BillOfLading with the given gkey.
	 *
	 * @param inBlGkey the gkey of the BillOfLading
	 * @param inIsQuantified whether to create a quantified BlItem rather than a measured bulk one
	 * @return the gkey of the created BlItem
	 */
	public Long findOrCreateBlItem(final Serializable inBlGkey, final boolean inIsQuantified) {

		// Builds the item the same way as the private getBlItem, but fetches the BL by gkey inside
		// this session. It returns only the new item's gkey, so callers can use it across
		// sessions.
		final FieldChanges changes = inIsQuantified ? createFieldChangesForBlItemQuantified() : createFieldChangesForBlItemMeasured();
		final Long[] blItemGkey = new Long[1];
		sessionForYard1111().throwIfError().invokeRunnable(() -> {
            StringBuilder newBlItemNbr = new StringBuilder("BLI");
            newBlItemNbr.append(new Random().nextInt(9999));
            while (newBlItemNbr.length() < 7) {
                newBlItemNbr.append("0");
            }
            changes.setFieldChange(InventoryCargoField.BLITEM_NBR, newBlItemNbr.toString());
            BillOfLading bl = (BillOfLading) HibernateApi.getInstance().get(BillOfLading.class, inBlGkey);
            CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
            BlItem blItem = null;
            try {
                blItem = cargoManager.createBlItem(bl, changes);
            } catch (BizViolation inBizViolation) {
                failOnException("BlItem could not be created:", inBizViolation);
            }
            assertNotNull("BlItem could not be created:", blItem);
            blItemGkey[0] = blItem.getBlitemGkey();
		});

		return blItemGkey[0];
	}

   /**
    * @param inUserContext the UserContext
    * @param inLotGkeys the Cargo Lot gKeys
    * @param inCargoChanges Changes to be made to atleast one Cargo Lot
    * @return BizResponse the BizResponse
    **/
   public BizResponse cargoLotStrip(UserContext inUserContext, Serializable[] inLotGkeys, FieldChanges inCargoChanges) {

      // Wraps the lot keys and changes in one CrudOperation on CargoLot and runs it as the
      // business request named cargoLotStrip. The response is returned unchecked so the test can
      // inspect its messages.
      BizRequest request = new BizRequest(inUserContext);
      CrudOperation crud = new CrudOperation(null, 2, "CargoLot", inCargoChanges, null);
      crud.setPrimaryKeys(inLotGkeys);
      request.addCrudOperation(crud);
      return CrudDelegate.executeBizRequest(request, "cargoLotStrip");
   }

	/**
	 * @param inLotGkeys the Cargo Lot gKeys
	 * @param inCargoChanges Changes to be made to atleast one Cargo Lot
	 * @return BizResponse the BizResponse
	 **/
	public BizResponse cargoLotStrip(Serializable[] inLotGkeys, FieldChanges inCargoChanges) {
		// Uses the yard 1111 test user context.
		return cargoLotStrip(getTestUserContextAtYrd1111(), inLotGkeys, inCargoChanges);
	}

   /**
    * @param inYardPos the Yard Position
    * @param inIsContainerEmpty the isContainerEmpty flag which is set to true if the Yard container is Empty
    * @param inMoveQty the Quantity to move
    * @return FieldChanges the Field Changes to be made to the Cargo Lots before stripping the Cargo Lots
    **/
   public FieldChanges getCargoLotStripChanges(String inYardPos, Boolean inIsContainerEmpty, Double inMoveQty) {

	  // Create a FieldChanges object
	  FieldChanges stripCargoChanges = new FieldChanges();
	  // These three fields carry the target yard slot, the empty-container flag and the quantity
	  // to move, which cargoLotStrip passes on with the lot keys.
	  stripCargoChanges.setFieldChange(CargoBizMetafield.LOT_TO_YARD_POS_NAME, inYardPos);
	  stripCargoChanges.setFieldChange(CargoBizMetafield.IS_CONTAINER_EMPTY, inIsContainerEmpty);
	  stripCargoChanges.setFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY, inMoveQty);
	  return stripCargoChanges;
   }

	/**
	 * Runs the NoTransaction builder inside its own yard session, because that builder finds or
	 * creates reference entities and needs an open transaction.
	 */
	private FieldChanges createFieldChangesForBlItemQuantified() {

		final FieldChanges[] changes = new FieldChanges[1];
		sessionForYard1111().throwIfError().invokeRunnable(() ->
			changes[0] = createFieldChangesForBlItemQuantifiedNoTransaction()
		);
		return changes[0];
	}

	/**
	 * Needs the caller's transaction. It fills a quantified item with the FOOD commodity, FRUITS
	 * product type and BOX package type, plus the default quantity, package weight and total
	 * weight.
	 */
	private FieldChanges createFieldChangesForBlItemQuantifiedNoTransaction() {
		FieldChanges changes = new FieldChanges();
		final Commodity commodity = Commodity.findOrCreateCommodity("FOOD");
		ProductType productType = ProductType.findOrCreateProductType("FRUITS", "FRUITS", "FRUITS");
        PackageType packageType = PackageType.findOrCreatePackageType("BOX", "BOX");
		changes.setFieldChange(InventoryCargoField.BLITEM_COMMODITY, commodity.getCmdyGkey());
		changes.setFieldChange(InventoryCargoField.BLITEM_PRODUCT_TYPE, productType.getProdtypeGkey());
		changes.setFieldChange(InventoryCargoField.BLITEM_QUANTITY, getDefaultQuantity());
        changes.setFieldChange(InventoryCargoField.BLITEM_PACKAGE_TYPE, packageType.getPkgtypeGkey());
        changes.setFieldChange(InventoryCargoField.BLITEM_PACKAGE_WEIGHT_KG, getDefaultPackageWt());
        Double packageQty = getDefaultQuantity();
        Double pkgWt      = getDefaultPackageWt();
        // The total weight is derived as package weight times quantity, by default 30.0 * 1000.0 =
        // 30000.0 kg, so an override of either getter keeps the three fields consistent.
        changes.setFieldChange(InventoryCargoField.BLITEM_WEIGHT_TOTAL_KG, (pkgWt * packageQty));
		return changes;
	}

	/**
	 * Measured items carry no package type or weight; they are marked bulk with gallons as the
	 * unit and get the same default quantity.
	 */
	private FieldChanges createFieldChangesForBlItemMeasured() {

		final FieldChanges[] changes = new FieldChanges[1];
		sessionForYard1111().throwIfError().invokeRunnable(() -> {
            final Commodity commodity = Commodity.findOrCreateCommodity("FOOD");
            ProductType productType = ProductType.findOrCreateProductType("FRUITS", "FRUITS", "FRUITS");
            changes[0] = new FieldChanges();
            changes[0].setFieldChange(InventoryCargoField.BLITEM_COMMODITY, commodity.getCmdyGkey());
            changes[0].setFieldChange(InventoryCargoField.BLITEM_PRODUCT_TYPE, productType.getProdtypeGkey());
            changes[0].setFieldChange(InventoryCargoField.BLITEM_QUANTITY, getDefaultQuantity());
            changes[0].setFieldChange(InventoryCargoField.BLITEM_IS_BULK, true);
            changes[0].setFieldChange(InventoryCargoField.BLITEM_BULK_UNIT, BulkUnitEnum.GALLONS);
        });
		return changes[0];
	}

	/**
	 * Creates a new Cargo Lot of quantity Identified
	 *
	 * @param inBlItem the BlItem
	 * @param  inNewCargoLotId Id of the new Cargo Lot
	 * @return CargoLot Default Cargo Lot
	 */
	public CargoLot identifyCargoLot(final BlItem inBlItem, final String inNewCargoLotId) {

		// The brand, model and colour changes are static data and need no session, so they are
		// built before the session opens.
		final FieldChanges changes = createFieldChangesForCargoLotIdentified();
        CargoLot[] cargoLot = new CargoLot[1];
	    sessionForYard1111().throwIfError().invokeRunnable(() -> {
            // Rehydrates the item by key in this session; getCargoLot then refreshes the caller's
            // instance before identifying the default lot on it.
            BlItem.hydrate(inBlItem.getPrimaryKey());
            cargoLot[0] = getCargoLot(inBlItem, inNewCargoLotId, changes);
        });
		return cargoLot[0];
	}

	/**
	 * Creates a new Cargo Lot of quantity Identified.
	 * The method works without CarinaPersistenceCallback wrapper.
	 *
	 * @param inBlItem the BlItem
	 * @param  inNewCargoLotId Id of the new Cargo Lot
	 * @return CargoLot Default Cargo Lot
	 */
	protected CargoLot identifyCargoLotNoTransaction(BlItem inBlItem, String inNewCargoLotId) {

		// Same as identifyCargoLot, but runs in the caller's transaction.
		FieldChanges changes = createFieldChangesForCargoLotIdentified();
		CargoLot cargoLot = getCargoLot(inBlItem, inNewCargoLotId, changes);
		return cargoLot;
	}

	/**
	 * Refreshes the item, then asks the cargo manager to identify the default lot under the new id
	 * with the given changes. A BizViolation or a null lot fails the test.
	 */
	@NotNull
	private CargoLot getCargoLot(BlItem inBlItem, String inNewCargoLotId, FieldChanges inChanges) {
		HibernateApi.getInstance().refresh(inBlItem);
		CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
		CargoLot cargoLot = null;
		try {
			cargoLot = cargoManager.identifyDefaultLot(inBlItem, inNewCargoLotId, inChanges);
		} catch (BizViolation inBizViolation) {
			failOnException("CargoLotIdentified could not be created:" , inBizViolation);
		}
		assertNotNull("CargoLotIdentified could not be created:", cargoLot);
		return cargoLot;
	}

   /**
    * Three sessions run in order. The first creates the yard position, identifyCargoLot then
    * creates the identified lot, and the last reloads that lot and manufactures quantity 1.0 of it
    * at the slot. The manufactured lot is returned.
    */
   public CargoLot identifyAndManufactureCargoLot(final BlItem inBlItem, final String inLotId, final String inYardPos) {

      final LocPosition manufactureYardPos = createYardPosition(inYardPos);
      final CargoLot[] cargoLotIdentified = new CargoLot[1];
	  cargoLotIdentified[0] = identifyCargoLot(inBlItem, inLotId);
	  sessionForYard1111().throwIfError().invokeRunnable(() -> {
      
         final CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
		 try {
            // reload the identified lot in this session before manufacturing from it
            cargoLotIdentified[0] = CargoLot.hydrate(cargoLotIdentified[0].getLotGkey());
            cargoLotIdentified[0] = cargoManager.manufactureCargoLot(manufactureYardPos, cargoLotIdentified[0], 1.0);
         } catch (final BizViolation inBizViolation) {
            failOnException("Cargo Lot (Identified) could not be manufactured!", inBizViolation);
		 }
      });
	  return cargoLotIdentified[0];
   }
   
   @Nullable
   public CargoLot manufactureCargoLot(final CargoLot inDefaultLot, final double inQty, final String inYardPos) {

      final CargoLot[] cargoLotManufactured= new CargoLot[1];
      // Only the lot's primary key is carried into the session, where the lot is rehydrated; the
      // yard position is created in its own session beforehand.
      final Serializable[] defaultLotGkey = {inDefaultLot.getPrimaryKey()};
      final LocPosition manufactureYardPos = createYardPosition(inYardPos);
      sessionForYard1111().invokeRunnable(() -> {
         
         final CargoLot defaultCargoLot = CargoLot.hydrate(defaultLotGkey[0]);
         final CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
         try {
            cargoLotManufactured[0] = cargoManager.manufactureCargoLot(manufactureYardPos, defaultCargoLot, inQty);
         } catch (final BizViolation inBizViolation) {
            failOnException("Cargo Lot could not be manufactured!", inBizViolation);
         }
      }).throwIfError();
      return cargoLotManufactured[0];
   } 
    
	/**
	 * Manufactures the quantity from the lot found by gkey. The result is asserted non-null after
	 * the session has closed, and its gkey is returned.
	 */
	public Serializable manufactureCargoLot(final LocPosition inNewPosition, final Serializable inLotGkey,
											final Double inQtyMoved) {
		final CargoLot[] manufacturedLot = new CargoLot[1];
	    sessionForYard1111().throwIfError().invokeRunnable(() -> {
            CargoLot cargoLot = CargoLot.hydrate(inLotGkey);
            manufacturedLot[0] = getCargoMngr().manufactureCargoLot(inNewPosition, cargoLot, inQtyMoved);
        });
        assertNotNull(manufacturedLot[0]);
        return manufacturedLot[0].getLotGkey();
    }

	/**
	 * Fixed brand, model and colour given to every lot identified through identifyCargoLot or
	 * identifyCargoLotNoTransaction.
	 */
	private static FieldChanges createFieldChangesForCargoLotIdentified() {
		FieldChanges changes = new FieldChanges();
		changes.setFieldChange(InventoryCargoField.LOT_BRAND, "FORD");
		changes.setFieldChange(InventoryCargoField.LOT_MODEL, "MUSTANG");
		changes.setFieldChange(InventoryCargoField.LOT_COLOR, "RED");
		return changes;
	}

   /**
	 * @param inUserContext the UserContext
	 * @param inLotGkey the Cargo Lot gKey
	 * @return UfvGkey the UfvGkey
	 **/
	public Serializable resolveUfvFromMnfLotGkey(UserContext inUserContext, final Serializable inLotGkey) {

	   // Walks from the manufactured lot to its goods, from the goods to their unit, and from the
	   // unit to its active UFV. The lot must therefore belong to goods tied to a unit, and the
	   // test fails if that unit has no active UFV.
	   final Serializable[] ufvGkey = new Serializable[1];
	   sessionForYard1111().throwIfError().invokeRunnable(() -> {

         final CargoLot mnfLot = CargoLot.hydrate(inLotGkey);
		   Unit unit = mnfLot.getLotGoods().getGdsUnit();
		   final UnitFacilityVisit ufv = unit.getUnitActiveUfvNowActive();
		   assertNotNull(ufv);
		   ufvGkey[0] = ufv.getUfvGkey();
	   });
	   return ufvGkey[0];
   }

	/**
	 * @param inLotGkey the Cargo Lot gKey
	 * @return UfvGkey the UfvGkey
	 **/
	public Serializable resolveUfvFromMnfLotGkey(Serializable inLotGkey){
	   return resolveUfvFromMnfLotGkey(getTestUserContextAtYrd1111(), inLotGkey);
	}
   
	@Nullable
   public LocPosition createYardPosition(final String inYardSlot) {
      // Creates a position for the slot in the thread's yard, with basic length BASIC20, in its
      // own session; a BizViolation fails the test.
      final LocPosition[] yardPos = new LocPosition[1];
	  sessionForYard1111().throwIfError().invokeRunnable(() -> {

         Yard yard = ContextHelper.getThreadYard();
		 try {
				yardPos[0] = LocPosition.createYardPosition(yard,
                                                         inYardSlot, null, EquipBasicLengthEnum.BASIC20, true);
         } catch (BizViolation bv) {
            failOnException("Could not create yard position", bv);
         }
      });
      return yardPos[0];
   }

   /**
    * Creates a Yard Position without a transaction wrapper
    * @param inYardSlot the yard slot (block.slot)
    * @return LocPosition the created Yard Position
    */
   protected LocPosition createYardPositionNoTransaction(String inYardSlot) {

		// Takes the yard from getYrd1111() rather than the thread context, and relies on the
		// caller's transaction for the create call.
		Yard yard = getYrd1111();
		LocPosition yardPos = null;
		try {
			yardPos = LocPosition.createYardPosition(yard,
														inYardSlot, null, EquipBasicLengthEnum.BASIC20, true);
		} catch (BizViolation bv) {
			failOnException("Could not create yard position", bv);
		}
		return yardPos;
	}

	public Serializable makeUnitForCargo(final String inCtrId,final FreightKindEnum inUnitFreightKind) {
		final Serializable[] unitGkey = new Serializable[1];

	    sessionForYard1111().throwIfError().invokeRunnable(() -> {
            try {
                // The unit is made at stage S40_YARD with category IMPORT, and only its freight
                // kind is then changed; the assertion below fails the test if no gkey was
                // produced.
                UnitFacilityVisit ufv = makeUfv(inCtrId, UfvTransitStateEnum.S40_YARD,UnitCategoryEnum.IMPORT);
                Unit unit = ufv.getUfvUnit();
                unit.updateFreightKind(inUnitFreightKind);
                unitGkey[0] = unit.getUnitGkey();
            } catch (BizViolation inBizViolation) {
                failOnException("", inBizViolation);
            }
            assertNotNull(unitGkey[0]);
        });
		return unitGkey[0];
	}

	/**
	 * Creates a test vessel visit at the inbound stage
	 *
	 * @param inLineId lineOpId
	 * @return the gkey of the created CarrierVisit
	 */
	public Long createVesselVisitForCargo(final String inLineId) {
		final Long[] cvGkey = new Long[1];
		
	    sessionForYard1111().throwIfError().invokeRunnable(() -> {

            // The visit id comes from ArgoTestUtil.getUniqueId with prefix CMS and length argument
            // 5, and the visit is moved only to INBOUND.
            CarrierVisit carierVisit = createTestVesselVisit(ArgoTestUtil.getUniqueId("CMS", 5), inLineId);
            carierVisit.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
            cvGkey[0] = carierVisit.getCvGkey();
        });
		return cvGkey[0];
	}
	
	/**
	 * Creates a test vessel visit for the provided vesselVisit ID and advances it to the working phase
	 *
	 * @param inVesselVisitId vesselVisitId
	 * @param inLineId lineOpId
	 * @return the gkey of the created CarrierVisit
	 */
	public Long createVesselVisitForCargo(final String inVesselVisitId, final String inLineId) {
		final Long[] cvGkey = new Long[1];
		
	    sessionForYard1111().throwIfError().invokeRunnable(() -> {
				
            CarrierVisit carierVisit = createTestVesselVisit(inVesselVisitId, inLineId);
			// Phases are advanced one step at a time in this order, INBOUND, ARRIVED, then
			// WORKING, rather than set straight to WORKING.
			carierVisit.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
			carierVisit.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.ARRIVED);
			carierVisit.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);
            cvGkey[0] = carierVisit.getCvGkey();
        });
		return cvGkey[0];
	}
	
	public void updateUnitFromBl(String inBlNbr, Long inCvGkey, Serializable inUnitGkey) {

	    sessionForYard1111().throwIfError().invokeRunnable(() -> {
    
            // The BL is looked up under getTestLineOp1() on the given visit, and the test fails if
            // none exists before the unit is updated from it.
            BillOfLading bl = findBillOfLading(inBlNbr, inCvGkey);
			assertNotNull(bl);
			Unit unit = Unit.hydrate(inUnitGkey);
            bl.updateUnitFromBl(unit);
        });

	}

	@Nullable
	public  BillOfLading  findBillOfLading(String inBlNbr, Long inCvGkey){
		// Runs in the caller's session; null means no BL with this number exists for the test line
		// operator on that visit.
		return BillOfLading.findBillOfLading(inBlNbr, getTestLineOp1(),CarrierVisit.loadByGkey(inCvGkey));
	}
  
	public void deleteBl(String inBlNbr, Long inCvGkey) {

		final Serializable[] blGKey = new Serializable[1];
		final BillOfLading[] bl = new BillOfLading[1];
		// The BL is found in one session. clearBLforUnits then detaches its units in a session of
		// its own before the delete request is sent.
		sessionForYard1111().throwIfError().invokeRunnable(() -> {
            bl[0] = findBillOfLading(inBlNbr, inCvGkey);
            assertNotNull(bl[0]);
            blGKey[0] = bl[0].getBlGkey();
        });

		if (blGKey[0] != null) {
			clearBLforUnits(blGKey[0]);
		}

		// The delete goes through the business delegate with the yard 1111 user context, and the
		// response must report success.
		BizResponse resp = CrudDelegate.getBizDelegate().requestDelete(getTestUserContextAtYrd1111(), "BillOfLading", bl[0].getBlGkey());
		assertTrueResponseSuccess(resp);
		
	}
	
	public void deleteBls(final Long inCvGkey, final String... inBlNbrs) {

		// One slot per BL number, filled in the same order, so blGkeys[i] belongs to inBlNbrs[i];
		// an empty list makes no lookups and sends no deletes.
		final Serializable[] blGkeys = new Serializable[inBlNbrs.length];

	    sessionForYard1111().throwIfError().invokeRunnable(() -> {
	    	
	    	for (int i = 0; i < inBlNbrs.length; i++) {
	    		BillOfLading bl = findBillOfLading(inBlNbrs[i], inCvGkey);
				assertNotNull(bl);
				blGkeys[i] = bl.getBlGkey();
	    	}
        });
		
		// Units are detached from every BL in a second pass that starts only after all lookups
		// have succeeded, and only then are the deletes sent.
		sessionForYard1111().throwIfError().invokeRunnable(() -> {
            for (int i = 0; i < blGkeys.length; i++) {
                if (blGkeys[i] != null) {
                    clearBLforUnits(blGkeys[i]);
                }
            }
        });

		// Each BL gets its own delete request, and every response must report success.
		BizResponse[] responses = deleteByCrudBizDelegate(blGkeys);
		for (BizResponse response : responses) {
			assertTrueResponseSuccess(response);
		}
	}

	/**
	 * Sends one delete request per gkey and returns the responses in the same order, without
	 * checking them.
	 */
	public BizResponse[] deleteByCrudBizDelegate(Serializable[] inBlGkeys){
		BizResponse[] responses = new BizResponse[inBlGkeys.length];
		for (int i = 0; i < inBlGkeys.length; i++) {
			responses[i] = CrudDelegate.getBizDelegate().requestDelete(getTestUserContextAtYrd1111(), "BillOfLading", inBlGkeys[i]);
		}
		return responses;
	}

	/**
	 * Sends all gkeys in a single bulk delete request and returns its one response.
	 */
	public BizResponse deleteByBizDelegate(Serializable[] inBlGkeys){
		return CrudDelegate.getBizDelegate().requestBulkDelete(getTestUserContextAtYrd1111(), "BillOfLading", inBlGkeys);
	}
	
	/**
	 * Deletes through the business request named argPurgeEntities, which carries one CrudOperation
	 * on BillOfLading with the given keys.
	 */
	public BizResponse deleteByBizRequest(Serializable[] inBlGkeys){
		BizRequest deleteBl = new BizRequest(getTestUserContextAtYrd1111());
		CrudOperation crud = new CrudOperation(null, 3, "BillOfLading", null, inBlGkeys);
		deleteBl.addCrudOperation(crud);
		return CrudDelegate.executeBizRequest(deleteBl, "argPurgeEntities");
	}
	
	public void assertUnitFreightKind(final Serializable inUnitGkey,final FreightKindEnum inUnitFreightKind){
		sessionForYard1111().throwIfError().invokeRunnable(() -> {
            Unit unit = Unit.hydrate(inUnitGkey);
            // Refreshes the unit so the freight kind is read from the database rather than from an
            // instance cached in the session.
            _hibernateApi.refresh(unit);
            assertEquals(inUnitFreightKind, unit.getUnitFreightKind());
        });
	}

	public void assertUnitFreightKind(final String inCtrId, final FreightKindEnum inUnitFreightKind) {
		sessionForYard1111().throwIfError().invokeRunnable(() -> {
            // Finds the unit by container id through reloadUnitById instead of by gkey.
            Unit unit = reloadUnitById(inCtrId);
            _hibernateApi.refresh(unit);
            assertEquals(inUnitFreightKind, unit.getUnitFreightKind());
        });
	}
	
	public CargoLot stuffCargoLot(final Serializable inUnitGkey, final Serializable inLotGkey, final Double inQtyMoved) {
		final CargoLot[] stuffedLot = new CargoLot[1];
	    sessionForYard1111().throwIfError().invokeRunnable(() -> {
            Unit unit = Unit.hydrate(inUnitGkey);
				CargoLot cargoLotIdentified = CargoLot.hydrate(inLotGkey);
            // Stuffs the quantity of the lot into the unit, passing null as the fourth argument.
            // The stuffed lot must be non-null and is returned after the session closes.
            stuffedLot[0] =  getCargoMngr().stuffCargoLot(unit, cargoLotIdentified, inQtyMoved, null);
            assertNotNull(stuffedLot[0]);
        });
		return stuffedLot[0];
	}

	public void validateSuccessMessage(UserContext inUserContext, BizResponse inResponse,
									   String inLotId, String inUnitId) {
		// Translates the expected CARGO_LOT_SUCCESSFULLY_STUFFED text with the lot and unit ids.
		// It translates the response's first INFO message the same way, and the two trimmed texts
		// must be equal.
		MessageTranslator translator = TranslationUtils.getTranslationContext(inUserContext).getMessageTranslator();
		String constructedMsg = translator.getMessage(CargoPropertyKeys.CARGO_LOT_SUCCESSFULLY_STUFFED, new Object[]{inLotId, inUnitId});
		assertNotNull("Message cannot be null", constructedMsg);
		constructedMsg = constructedMsg.trim();
		List<UserMessage> umList = inResponse.getMessages(MessageLevel.INFO);
		// Only the first INFO message is compared; an empty INFO list throws
		// IndexOutOfBoundsException and errors the test.
		UserMessage um = umList.get(0);
		String successStuffMsg = translator.getMessage(um.getMessageKey(), um.getParms());
		assertNotNull("Message cannot be null", successStuffMsg);
		successStuffMsg = successStuffMsg.trim();
		assertTrue(constructedMsg.equals(successStuffMsg));
	}

	public FieldChanges getStuffChanges(Serializable inLotGkey, Serializable inUnitGkey, Double inQtyMoved) {

		FieldChanges stuffChanges = new FieldChanges();
		// These fields name the lot to stuff, the target unit and the quantity, in the form that
		// mobileStuffCargoLot sends.
		stuffChanges.setFieldChange(InventoryCargoField.LOT_GKEY, inLotGkey);
		stuffChanges.setFieldChange(CargoCompoundField.LOT_UNIT_GKEY, inUnitGkey);
		stuffChanges.setFieldChange(CargoMobileGuiMetafield.MC_CARGO_LOT_QUANTITY, inQtyMoved);
		return stuffChanges;
	}

	/**
	 * @param inUserContext the UserContext
	 * @param inStuffChanges the stuff changes
	 * @param inUnitGkey the unit gkey
	 * @return BizResponse the BizResponse
	 **/
	public BizResponse mobileStuffCargoLot(UserContext inUserContext, FieldChanges inStuffChanges,
										   Serializable inUnitGkey) {

		BizRequest request = new BizRequest( inUserContext );
		// The operation targets the Unit entity with the unit gkey as its only primary key,
		// carries the stuff changes, and runs as the business request named mobileStuffCargoLot.
		CrudOperation crud = new CrudOperation( null, 2, "Unit", inStuffChanges, 	new Serializable[]{ inUnitGkey } );
		request.addCrudOperation( crud );
		return CrudDelegate.executeBizRequest( request, "mobileStuffCargoLot" );
	}
	
	/**
	 * @param inStuffChanges the stuff changes
	 * @param inUnitGkey the unit gkey
	 * @return BizResponse the BizResponse
	 **/
	public BizResponse mobileStuffCargoLot(FieldChanges inStuffChanges, Serializable inUnitGkey) {
		return mobileStuffCargoLot(getTestUserContextAtYrd1111(), inStuffChanges, inUnitGkey);
	}

	public void stuffCargoLots(final Serializable inUnitGkey, final Serializable[] inLotGkeys) {
		sessionForYard1111().throwIfError().invokeRunnable(() -> {
			Unit unit = Unit.hydrate(inUnitGkey);
		    // All lots are handed to the manager in one call within one session, with null as the
		    // third argument.
		    getCargoMngr().stuffCargoLots(unit, inLotGkeys, null);
        });
	}

	public void validateUnitAfterStripping(String inCtrId,final Serializable inUnitGkey) {

	    sessionForYard1111().throwIfError().invokeRunnable(() -> {

            Unit unit = Unit.hydrate(inUnitGkey);
            // After stripping, the original unit must be retired, and a different active unit for
            // the same container must exist in getCpx11() as an empty storage unit.
            assertTrue(UnitVisitStateEnum.RETIRED.equals(unit.getUnitVisitState()));
            unit = getFndr().findActiveUnit(getCpx11(), Container.findContainer(inCtrId));
            assertNotNull(unit);
            assertTrue(FreightKindEnum.MTY.equals(unit.getUnitFreightKind()));
            assertTrue(UnitCategoryEnum.STORAGE.equals(unit.getUnitCategory()));
        });
	}
	
	
    public Serializable updateUnitProperties(final Long inVvGkey, final Serializable inUfvGkey,
											 final UnitCategoryEnum inCategory, final FreightKindEnum inFreightKind) {

		final Serializable[] unitGkey = new Serializable[1];
	    sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				// Sets the category, freight kind, test line operator and declared inbound visit
				// on the UFV's unit, then routes it from routing point 3 to routing point 1. The
				// unit gkey is returned for the BL helpers that copy this routing.
				CarrierVisit carierVisit = CarrierVisit.loadByGkey(inVvGkey);
                UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(inUfvGkey);
                Unit unit = ufv.getUfvUnit();
                unit.updateCategory(inCategory);
                unit.updateFreightKind(inFreightKind);
                unit.updateLineOperator(getTestLineOp1());
                unit.updateDeclaredIbCv(carierVisit);
                RoutingPoint pol = getRoutingPoint3();
                RoutingPoint pod1 = getRoutingPoint1();
                // This POL and POD1 are what createBlBlItemAndCargoLot and createBlBlItemAndWeight
                // copy onto the BL.
                unit.getUnitRouting().setRtgPOL(pol);
                unit.getUnitRouting().setRtgPOD1(pod1);
                unitGkey[0] = unit.getUnitGkey();
			}
		});
		
		return unitGkey[0];
	}
    
    public Serializable createBlBlItemAndCargoLot(final String inBlNbr, final Long inVvGkey, final Serializable inUnitGkey,
												  final String inLotId, final Double inQtyMoved) {
        final Serializable[] identifiedLotGkey = new Serializable[1];
        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				// getBillOfLading sets routing point 2 as POL and routing point 1 as POD1. The
				// next lines overwrite them with the unit's routing, so the BL matches a unit
				// prepared by updateUnitProperties.
				BillOfLading bl = getBillOfLading(inBlNbr, inVvGkey);
                Unit unit = Unit.hydrate(inUnitGkey);
                Routing rtg = unit.getUnitRouting();
                bl.setBlPol(rtg.getRtgPOL());
                bl.setBlPod1(rtg.getRtgPOD1());
				// The static getBlItem with false finds or creates a packaged item. The identified
				// lot is then found or created under inLotId and its quantity set directly,
				// without going through the cargo manager.
				CargoLot cargoLotIdentified = CargoLotIdentified.findOrCreateCargoLot(getBlItem(bl, false), null, inLotId);
                cargoLotIdentified.setLotQuantity(inQtyMoved);
                identifiedLotGkey[0] = cargoLotIdentified.getLotGkey();
            }
        });
        return identifiedLotGkey[0];
    }

	/**
	 * Same as createBlBlItemAndCargoLot but without a unit, so the BL keeps the routing that
	 * getBillOfLading gives it.
	 */
	public Serializable createBlBlItemAndCargoLotIdentified(final String inBlNbr, final Long inVvGkey, final String inLotId,
												  final Double inQtyMoved) {
		final Serializable[] identifiedLotGkey = new Serializable[1];
		sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				BillOfLading bl = getBillOfLading(inBlNbr, inVvGkey);
				CargoLot cargoLotIdentified = CargoLotIdentified.findOrCreateCargoLot(getBlItem(bl, false), null, inLotId);
				cargoLotIdentified.setLotQuantity(inQtyMoved);
				identifiedLotGkey[0] = cargoLotIdentified.getLotGkey();
			}
		});
		return identifiedLotGkey[0];
	}

	/**
	 * Creates inSize identified lots on one BL in one session, each with a DCLU id and the default
	 * quantity. It then manufactures 51.0 of each at yard slot DB and stuffs 50.00 of each
	 * manufactured lot into the unit, each call in its own session.
	 */
	public void createBlBlItemCargoLotAndStuffIntoUnit(final Serializable inUnitGkey, final String inBlNbr, final Long inVvGkey, final int inSize) {
		// inSize fixes the array length: zero creates no lots, and a negative value throws
		// NegativeArraySizeException.
		final Serializable[] identifiedLotGkeys = new Serializable[inSize];
		sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				BillOfLading bl = getBillOfLading(inBlNbr, inVvGkey);
				for(int i=0;i<inSize;i++) {
					CargoLot cargoLotIdentified = CargoLotIdentified.findOrCreateCargoLot(getBlItem(bl, false), null, ArgoTestUtil.getUniqueId("DCLU", 7));
					cargoLotIdentified.setLotQuantity(DEFAULT_QUANTITY);
					identifiedLotGkeys[i] = cargoLotIdentified.getLotGkey();
				}
			}
		});
		// Manufactured gkeys keep the order of the identified ones, so each stuff call uses the
		// lot made from the matching identified lot.
		Serializable[] manfLotGkeys = new Serializable[identifiedLotGkeys.length];
		int j=0;
		LocPosition manufactureYardPos = createYardPosition("DB");
		for(Serializable lotGk : identifiedLotGkeys) {
			manfLotGkeys[j++] = manufactureCargoLot(manufactureYardPos, lotGk, 51.0);
		}
		for(Serializable manfLotGk : manfLotGkeys) {
			stuffCargoLot(inUnitGkey, manfLotGk, 50.00);
		}
	}

	public Serializable createBlBlItemAndCargoLotQuantified(final String inBlNbr, final Long inVvGkey,
												  final Double inQtyMoved) {

		final Serializable[] quantifiedLotGkey = new Serializable[1];
		sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit carierVisit = CarrierVisit.loadByGkey(inVvGkey);
				BillOfLading bl = getBillOfLading(inBlNbr, inVvGkey);
				// The lot is placed at VESSEL_POSITION on the visit loaded from inVvGkey, and its
				// quantity is then set to inQtyMoved.
				LocPosition cargoLotPos = LocPosition.createLocPosition(carierVisit, VESSEL_POSITION, null);
				CargoLotQuantified cargoLotQuantified = CargoLotQuantified.findOrCreateCargoLot(getBlItem(bl, false), null, cargoLotPos);
				cargoLotQuantified.setLotQuantity(inQtyMoved);
				quantifiedLotGkey[0] = cargoLotQuantified.getLotGkey();
			}
		});
		return quantifiedLotGkey[0];
	}

	public Serializable createBlBlItemAndCargoLotBulk(final String inBlNbr, final Long inVvGkey,
														final Double inQtyMoved) {

		final Serializable[] buklLotGkey = new Serializable[1];
		sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit carierVisit = CarrierVisit.loadByGkey(inVvGkey);
				BillOfLading bl = getBillOfLading(inBlNbr, inVvGkey);
				// The bulk item comes from the static getBlItem with true; its bulk unit is set to
				// gallons again and saved before the bulk lot is created on it.
				BlItem blItem = getBlItem(bl, true);
				blItem.setBlitemBulkUnit(BulkUnitEnum.GALLONS);
				HibernateApi.getInstance().saveOrUpdate(blItem);
				LocPosition cargoLotPos = LocPosition.createLocPosition(carierVisit, VESSEL_POSITION, null);
				// The item is passed as both of the first two arguments.
				CargoLotBulk cargoLotBulk = CargoLotBulk.findOrCreateCargoLot(blItem, blItem, cargoLotPos);
				cargoLotBulk.setLotQuantity(inQtyMoved);
				buklLotGkey[0] = cargoLotBulk.getLotGkey();
			}
		});
		return buklLotGkey[0];
	}

	/**
	 * Builds a quantified default lot whose item carries the given number, quantity and total
	 * weight; inQtyMoved serves as both the item quantity and the lot quantity.
	 */
	public Serializable createBlBlItemAndWeight(final String inBlNbr, final Long inVvGkey, final Serializable inUnitGkey,
								   final Double inQtyMoved, final String inBlItemNbr, final Double inWeight) {

		final Serializable[] quantifiedLotGkey = new Serializable[1];
		sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit carierVisit = CarrierVisit.loadByGkey(inVvGkey);
				BillOfLading bl = getBillOfLading(inBlNbr, inVvGkey);
				Unit unit = Unit.hydrate(inUnitGkey);
				Routing rtg = unit.getUnitRouting();
				bl.setBlPol(rtg.getRtgPOL());
				bl.setBlPod1(rtg.getRtgPOD1());
				BlItem blItem = getBlItem(bl,false);
				// These values overwrite the ones getBlItem chose, including any generated item
				// number, and the item is saved before the lot refers to it.
				blItem.setBlitemNbr(inBlItemNbr);
				blItem.setBlitemQuantity(inQtyMoved);
				blItem.setBlitemWeightTotalKg(inWeight);
				HibernateApi.getInstance().saveOrUpdate(blItem);
				LocPosition cargoLotPos = LocPosition.createLocPosition(carierVisit, VESSEL_POSITION, null);
				CargoLotQuantified cargoLotQuantified = CargoLotQuantified.findOrCreateCargoLot(blItem, blItem, cargoLotPos);
				cargoLotQuantified.setLotQuantity(inQtyMoved);
				cargoLotQuantified.setLotIsDefaultLot(Boolean.TRUE);
				quantifiedLotGkey[0] = cargoLotQuantified.getLotGkey();
			}
	});
		return quantifiedLotGkey[0];
	}

	public Serializable createBlBlItemAndCargoLotBulk(final String inBlNbr, final Long inVvGkey) {
		// Uses DEFAULT_QUANTITY, 1000.0, as the lot quantity.
		return createBlBlItemAndCargoLotBulk(inBlNbr, inVvGkey, DEFAULT_QUANTITY);
	}

	/**
	 * Needs the caller's transaction. It finds or creates the BL for the test line operator as
	 * IMPORT with source TESTING. Every call resets POL to routing point 2 and POD1 to routing
	 * point 1, overwriting earlier values.
	 */
	public BillOfLading getBillOfLading(final String inBlNbr, final Long inVvGkey) {
		CarrierVisit carierVisit = CarrierVisit.loadByGkey(inVvGkey);
		BillOfLading bl = BillOfLading.findOrCreateBillOfLading(inBlNbr, getTestLineOp1(), UnitCategoryEnum.IMPORT, carierVisit, DataSourceEnum.TESTING);
		bl.setBlPol(getRoutingPoint2());
		bl.setBlPod1(getRoutingPoint1());
		return bl;
	}
	
    /**
     * Needs the caller's transaction and a non-null inIsBulk, since the value is unboxed. The bulk
     * path looks up a bulk item for the BL and commodity, and only if none is found creates one
     * with gallons and a number from BLI0 to BLI998. The other path calls
     * BlItem.findOrCreateBlItem with the BOX package type.
     */
    public static BlItem getBlItem(BillOfLading inBl, Boolean inIsBulk) {

      if (inIsBulk) {
         FieldChanges changes = new FieldChanges();
         changes.setFieldChange(new FieldChange(InventoryCargoField.BLITEM_BULK_UNIT , BulkUnitEnum.GALLONS));
         changes.setFieldChange(InventoryCargoField.BLITEM_NBR, "BLI" + new Random().nextInt(999));
   
         BlItem blItem = BlItem.findBlItem(inBl, AbstractCargoTestCase.getCommodity(), null, true);
         if (blItem == null) {
            blItem = BlItem.createBlItem(inBl, AbstractCargoTestCase.getCommodity(),
					null, true, changes);
         }
         return blItem;
      }
		return BlItem.findOrCreateBlItem(inBl, AbstractCargoTestCase.getCommodity(), AbstractCargoTestCase.getPackageType(), inIsBulk);
    }
    
    private static Commodity getCommodity() {
    	// The commodity id is taken from ArgoTestUtil.getUniqueId with prefix BLCARGO and length
    	// argument 5 on each call.
    	return Commodity.findOrCreateCommodity(ArgoTestUtil.getUniqueId("BLCARGO", 5));
    }

   
   private static PackageType getPackageType() {
      return PackageType.findOrCreatePackageType("BOX", "BOX");
   }
   
 	public CargoLotIdentified createCargoLotIdentified(BlItem inInboundBlItem, String inLotId) {

      // Runs in the caller's transaction and finds or creates the identified lot with the given id
      // on the item.
      final CargoLotIdentified lotIdentified = CargoLotIdentified.findOrCreateCargoLot(inInboundBlItem, null, inLotId);
 		return lotIdentified;
 	}
 	
 	
 	public Serializable createCargoLotBulk(BlItem inInboundBlItem, LocPosition inPosition) {

      // The bulk lot entity itself is returned as the Serializable result, not its gkey.
      final CargoLotBulk lotBulk = CargoLotBulk.findOrCreateCargoLot(inInboundBlItem, inInboundBlItem, inPosition);
 		return lotBulk;
 	}
 	
 	public Serializable manifestCargoLotInContainer(final Serializable inUnitGkey, final Serializable inLotGkey, final Double inQtyMoved) {

 		final Serializable[] manifestedLotGkey = new Serializable[1];
 		// Manifests the quantity of the lot into the unit and returns the manifested lot's gkey; a
 		// BizViolation fails the test with its own message.
 		sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				try {
					Unit unit = Unit.hydrate(inUnitGkey);
					CargoLot cargoLotIdentified = CargoLot.hydrate(inLotGkey);
					CargoLot cargoLotManifested = getCargoMngr().manifestCargoLotInContainer(unit ,cargoLotIdentified, inQtyMoved);
	                manifestedLotGkey[0] = cargoLotManifested.getLotGkey();
				} catch (BizViolation inBizViolation) {
					failOnException(inBizViolation.getMessage(), inBizViolation);
				}
			}
 		});
 		return manifestedLotGkey[0];
 	}
 	
 	public Serializable manifestCargoLotOnVessel(final String inVvId, final String inLocPosition, final Serializable inLotGkey, final Double inQuantity) {

 		final Serializable[] manifestedLotGkey = new Serializable[1];
 		sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				try {
                    CargoLot cargoLotIdentified = CargoLot.hydrate(inLotGkey);
					// The vessel visit is passed by id and the position as text, as the manager
					// method takes them.
					CargoLot cargoLotManifested = getCargoMngr().manifestCargoLotOnVessel(inVvId, inLocPosition, cargoLotIdentified, inQuantity);
	                manifestedLotGkey[0] = cargoLotManifested.getLotGkey();
				} catch (BizViolation inBizViolation) {
					failOnException(inBizViolation.getMessage(), inBizViolation);
				} 
			}
 		});
 		return manifestedLotGkey[0];
 	}

	public Serializable dischargeCargoLot(final LocPosition inNewPosition, final Serializable inLotGkey,
										  final Double inQtyMoved) {

		final Serializable[] manifestedLotGkey = new Serializable[1];
		sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				try {
					CargoLot cargoLotIdentified = CargoLot.hydrate(inLotGkey);
					// Discharges the quantity of the lot to inNewPosition and keeps the resulting
					// lot's gkey; a BizViolation fails the test with its own message.
					CargoLot cargoLotManifested = getCargoMngr().dischargeCargoLot(inNewPosition, cargoLotIdentified, inQtyMoved);
					manifestedLotGkey[0] = cargoLotManifested.getLotGkey();
				} catch (BizViolation inBizViolation) {
					failOnException(inBizViolation.getMessage(), inBizViolation);
				} 
			}
 		});
 		return manifestedLotGkey[0];
 	}

	/**
	 * Compares two Doubles after scaling by 1e12 and rounding to long, so differences below about
	 * 5e-13 are ignored. For example, 0.1 + 0.2 scales to 300000000000, the same as 0.3.
	 */
	protected void assertDouble(final Double inOldValue, final Double inNewValue) {

		// A null expected value passes only when the actual value is also null.
		if (inOldValue == null) {
			String msg = "new Double value is not null!";
			assertNull(msg, inNewValue);
			return;
		}

		String msg = "Double is null";
		assertNotNull(msg, inNewValue);

		msg = "Double values do not match ";
		// Math.round saturates at Long.MAX_VALUE, so the comparison tells values apart only while
		// their magnitude stays below about 9.2e6.
		assertEquals(msg, Math.round(inOldValue * 1e12), Math.round(inNewValue * 1e12));
	}

	/**
	 * Reads the unit's cargo quantity in a session and checks it with assertDouble, so a null
	 * expectation requires the unit to have no quantity.
	 */
	protected void assertUnitCargoQuantity(final Serializable inUnitGkey, final Double inCargoQty) {
	    sessionForYard1111().throwIfError().invokeRunnable(() -> {
            Unit unit = Unit.hydrate(inUnitGkey);
            assertDouble(inCargoQty, unit.getUnitCargoQuantity());
        });
	}

	/**
	 * These getters are public and non-final, so a subclass can change the BL number, default
	 * quantity and package weight that the builders above use.
	 */
	public String getBlId() {
		return COMMON_BL_ID;
	}

	public double getDefaultQuantity() {
		return DEFAULT_QUANTITY;
	}

	public double getDefaultPackageWt() {
		return DEFAULT_PACKAGE_WT;
	}

	public CargoManager getCargoMngr() {
		// The bean is looked up again on each call rather than cached.
		return (CargoManager) Roastery.getBean("cargoManager");
	}

	/**
	 * @param inUnitIds unit IDs to purge
	 */
	protected void clearUnits(final String[] inUnitIds) {
	    sessionForYard1111().throwIfError().invokeRunnable(() -> {
            // A null or empty id array purges nothing; otherwise each unit in the thread's complex
            // whose id is in the array is purged.
            if (inUnitIds != null && inUnitIds.length > 0) {
                DomainQuery dq = QueryUtils.createDomainQuery("Unit")
                         .addDqPredicate(PredicateFactory.eq(UnitField.UNIT_COMPLEX, ContextHelper.getThreadComplexKey()))
                         .addDqPredicate(PredicateFactory.in(UnitField.UNIT_ID, inUnitIds));
                for (Unit unit : (List<Unit>) _hibernateApi.findEntitiesByDomainQuery(dq)) {
                    unit.purge();
                }
            }
        });
	}

	/**
	 * @param inUnitId unit ID to purge
	 */
	protected void clearUnit(final String inUnitId) {
	    sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				DomainQuery dq = QueryUtils.createDomainQuery("Unit")
						.addDqPredicate(PredicateFactory.eq(UnitField.UNIT_COMPLEX, ContextHelper.getThreadComplexKey()))
						.addDqPredicate(PredicateFactory.eq(UnitField.UNIT_ID, inUnitId));
				// At most one unit is expected for this id in the thread's complex; if none is
				// found, nothing happens.
				Unit unit = (Unit) _hibernateApi.getUniqueEntityByDomainQuery(dq);
				if (unit != null) {
					unit.purge();
				}
			}
		});
	}

	public void clearBLforUnits(final Serializable inBlGKey) {
	    sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback(){
            protected void doInTransaction() {
                BillOfLading bl = (BillOfLading) HibernateApi.getInstance().load(BillOfLading.class, inBlGKey);
                // The LIKE pattern matches every UFV whose goods BL number starts with this BL's
                // number, so CBL101123 also matches a longer number such as CBL1011234.
                DomainQuery dq = QueryUtils.createDomainQuery("UnitFacilityVisit")
                        .addDqPredicate(PredicateFactory.like(UnitField.UFV_UNIT_GDS_BL_NBR, bl.getBlNbr() + "%"));
                List units = _hibernateApi.findEntitiesByDomainQuery(dq);
                for (Object unt : units) {
                    UnitFacilityVisit ufv = (UnitFacilityVisit) unt;
                    if (ufv != null) {
                        Unit unit = ufv.getUfvUnit();
                        if (unit != null) {
                            InventoryCargoManager cargoManager = (InventoryCargoManager) Roastery.getBean("inventoryCargoManager");
                            try {
                                // Only units whose goods point to a unit are handled, and the BL
                                // is removed from that goods unit; a BizViolation fails the test.
                                if (unit.getUnitGoods() != null && unit.getUnitGoods().getGdsUnit() != null) {
                                    cargoManager.removeUnitBillOfLading(unit.getUnitGoods().getGdsUnit(), bl);
                                }
                            } catch (BizViolation inBizViolation) {
                                failOnException(inBizViolation.getMessage(), inBizViolation);
                            }
                        }
                    }
                }
            }
        });
	}
	
	protected Serializable manifestCargoLot(String inVesselVisitId, final Serializable inBlItemGkey, Double inQty) {

		final Serializable[] lotGkey = new Serializable[1];
		sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				BlItem blItem = BlItem.hydrate(inBlItemGkey);
				// Finds the item's default lot and manifests inQty of it on the vessel visit. The
				// quantity's text form is passed as the position argument, and
				// manifestCargoLotOnVessel opens its own session from inside this callback.
				// requireNonNull throws NullPointerException when the item has no default lot.
				lotGkey[0] = AbstractCargoTestCase.this.manifestCargoLotOnVessel(inVesselVisitId, String.valueOf(inQty),
						Objects.requireNonNull(CargoLot.findDefaultCargoLot(blItem)).getLotGkey(), inQty);
			}
		});
		return lotGkey[0];
	}

}

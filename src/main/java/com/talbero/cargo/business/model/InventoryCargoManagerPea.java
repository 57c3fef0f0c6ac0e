package com.talbero.cargo.business.model;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.model.YardPosition;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.reference.Equipment;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.argo.business.xps.model.PointOfWork;
import com.talbero.cargo.CargoConfig;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.BillOfLadingManager;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.framework.business.BaseSessionPea;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.api.IBillOfLading;
import com.talbero.inventory.business.api.IBlGoodsBl;
import com.talbero.inventory.business.api.InventoryCargoManager;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.api.UnitFinder;
import com.talbero.inventory.business.api.UnitManager;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.business.moves.WorkQueue;
import com.talbero.inventory.business.units.EquipmentState;
import com.talbero.inventory.business.units.GoodsBase;
import com.talbero.inventory.business.units.ImportDeliveryOrder;
import com.talbero.inventory.business.units.Routing;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitEquipment;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * InventoryCargoManagerPea is a cargo extension for the InventoryCargoManager
 * interface through instances of this class, cargo is able to ask questions
 * that inventory cannot. in this way an abstraction is maintained between
 * the core business rules and the 'plug-ins' that give meaning to the
 * core inventory concepts.
 *
 */
public class InventoryCargoManagerPea extends BaseSessionPea implements InventoryCargoManager {

	public InventoryCargoManagerPea() {
		super();
	}

	/**
	 * Return a list of BlGoodsBl objects
	 * @param inUnit
	 * @return
	 * @throws BizViolation
	 */
	@Nullable
	public Collection getBlGoodsBls(Unit inUnit) throws BizViolation {
		GoodsBase goods = inUnit.getUnitGoods();
		GoodsBl goodsBl = (GoodsBl) HibernateApi.getInstance().downcast(goods, GoodsBl.class);

		// Returns null, not an empty collection, when the unit's goods do not downcast to GoodsBl.
		return ((goodsBl == null) ? null : goodsBl.getGdsblBlGoodsBls());
	}

	/**
	 * Get the list of bills of lading that match the given unit
	 * @param inUnit to match
	 * @return list of Bls
	 */
	@Nullable
	public Collection getBlsForGoodsBl(Unit inUnit) throws BizViolation {
		GoodsBase goods = inUnit.getUnitGoods();
		GoodsBl goodsBl = (GoodsBl) HibernateApi.getInstance().downcast(goods, GoodsBl.class);

		// Same null contract as getBlGoodsBls: null when the goods are not GoodsBl.
		return ((goodsBl == null) ? null : goodsBl.getGdsblBillsOfLading());
	}

	/**
	 * Retrieve a list of valid BillOfLading entities for a given unit.  For example,
	 * add all of the criteria to search by LineOperator, Destination, etc.  For full
	 * list of Unit keys see UnitKeyAccessor.
	 * @param inUnit 
	 * @return List
	 */
	public Collection getValidBillsOfLadingForUnit(Unit inUnit) throws BizViolation {

		// Bills are always filtered by the unit's category and line operator. The unit must have a
		// line operator, because its gkey is read unconditionally.
		DomainQuery dq = QueryUtils.createDomainQuery("BillOfLading")
				.addDqPredicate(PredicateFactory.eq(InventoryCargoField.BL_CATEGORY, inUnit.getUnitCategory()))
				.addDqPredicate(PredicateFactory.eq(InventoryCargoField.BL_LINE_OPERATOR, inUnit.getUnitLineOperator().getBzuGkey()));

		// The carrier visit filter depends on category. Exports use the routing's declared visit
		// and imports the declared inbound visit; other categories, or a missing visit, get no
		// visit filter.
		if (UnitCategoryEnum.EXPORT.equals(inUnit.getUnitCategory())) {
			Routing rtg = inUnit.getUnitRouting();
			if (rtg != null && rtg.getRtgDeclaredCv() != null)
				dq.addDqPredicate(PredicateFactory.eq(InventoryCargoField.BL_CARRIER_VISIT, rtg.getRtgDeclaredCv().getCvGkey()));
		} else if (UnitCategoryEnum.IMPORT.equals(inUnit.getUnitCategory()) && inUnit.getUnitDeclaredIbCv() != null) {
			dq.addDqPredicate(PredicateFactory.eq(InventoryCargoField.BL_CARRIER_VISIT, inUnit.getUnitDeclaredIbCv().getCvGkey()));
		}
		return _hibernateApi.findEntitiesByDomainQuery(dq);
	}

	/**
	 * Associate a unit to a blGoodsBl
	 *
	 * @param inUnit  unit to assign to Bl
	 * @param inBlGkey bill of lading to assign to unit
	 * @throws BizViolation possible business violations
	 */
	@Override
	public void assignUnitBillOfLading(Unit inUnit, Serializable inBlGkey)
            throws BizViolation {
        // Always inserts a new link row without looking for an existing one, unlike
        // findOrCreateBlGoodsBl.
        BlGoodsBl blgdsbl = new BlGoodsBl();

		FieldChanges changes = new FieldChanges();
		changes.setFieldChange(InventoryCargoField.BLGDSBL_BL, inBlGkey);
		changes.setFieldChange(InventoryCargoField.BLGDSBL_GOODS_BL, inUnit.getUnitGoods().getPrimaryKey());
		blgdsbl.applyFieldChanges(changes);

		_hibernateApi.save(blgdsbl);
	}

	/**
	 * Find Bill of Lading by Bl number, Bizzunit and Carrier Visit
	 *
	 * @param inBlNbr Bill of lading number
	 * @param inBizUnit bizunit
	 * @param inCv carrier visit
	 * @return the bill of lading
	 * @throws BizViolation possible business violations
	 */
	@Nullable
	public IBillOfLading findBillOfLading(String inBlNbr, ScopedBizUnit inBizUnit, CarrierVisit inCv)
			throws BizViolation {
		return BillOfLading.findBillOfLading(inBlNbr, inBizUnit, inCv);
	}


    /**
	 * Find Bill of Lading by Bl number, Bizzunit and Carrier Visit.
	 * If Bill of Lading not exists then it should create it.
	 * 
	 *
	 * @param inBlNumber Bill of lading number
	 * @param inLine Line to find or create BL received from Manifest
	 * @param inCategory
	 * @param inCv :nullable
	 * @param inDataSource
	 * @return the bill of lading
	 * @throws BizViolation
	 */

    public IBillOfLading findOrCreateBillOfLading(String inBlNumber, ScopedBizUnit inLine,
                                                  UnitCategoryEnum inCategory,
												  CarrierVisit inCv, DataSourceEnum inDataSource) throws BizViolation {
        return BillOfLading.findOrCreateBillOfLading(inBlNumber, inLine,
                inCategory, inCv, inDataSource);
    }

    public IBlGoodsBl findOrCreateBlGoodsBl(Unit inUnit, IBillOfLading inBl) throws BizViolation
    {
        return BlGoodsBl.findOrCreateBlGoodsBl(inUnit, (BillOfLading) inBl, DataSourceEnum.EDI_MNFST);       
    }

    public IBlGoodsBl findOrCreateBlGdsBl(Unit inUnit, IBillOfLading inBl) throws BizViolation
    {
        return BlGoodsBl.findOrCreateBlGdsBl(inUnit, (BillOfLading) inBl, DataSourceEnum.EDI_MNFST);
    }
    
    public IBillOfLading updateBlRouting(IBillOfLading inBl, RoutingPoint inPol, RoutingPoint inPod1, RoutingPoint inPod2, String inBondedDestination, RoutingPoint inOrigin, RoutingPoint inDestination )
                throws BizViolation  {
         BillOfLading billOfLading = (BillOfLading)HibernateApi.getInstance().load(BillOfLading.class,inBl.getGkey());
        // POL, POD1, POD2 and the bonded destination are always overwritten, even with null.
        // Origin and destination change only when supplied, and are stored as point id strings.
        billOfLading.setBlPol(inPol);
        billOfLading.setBlPod1(inPod1);
        billOfLading.setBlPod2(inPod2);
        billOfLading.setBlBondedDestination(inBondedDestination);

         if (inOrigin!=null) {
            billOfLading.setBlOrigin(inOrigin.getPointId());
        }
        if (inDestination!=null) {
            billOfLading.setBlDestination(inDestination.getPointId());
        }
        return billOfLading;
    }

	@Override
	public void removeUnitBillOfLading(Unit inUnit, IBillOfLading inBl) throws BizViolation {

		BillOfLadingManager blManager = ((BillOfLadingManager)Roastery.getBean("billOfLadingManager"));
		blManager.removeUnitBillOfLading(inUnit, (BillOfLading) inBl);
													  
	}
	
	/**
	 * Check if BillOfLading is attached to some GoodsBl or BlItems
	 * @param inBl - bill of lading interface
	 * @return boolean 
	 */
	public boolean hasBlAttachedGoodsOrItems(IBillOfLading inBl) {

		// A null bill is treated as having nothing attached.
		if(null != inBl) {
			BillOfLading bl = (BillOfLading) inBl;
			
			Set blGoods = bl.getBlBlGoodsBls();
			if(null != blGoods && !blGoods.isEmpty())
				return true;

			Set blItems = bl.getBlItems();
			if(null != blItems && !blItems.isEmpty())
				return true;
		}
		return false;
	}
	
	/**
	 * Check if Bl is attached to any units in a state not in the given list  
	 * @param inBl - bill of lading interface
	 * @return boolean 
	 */
	@Override
	public boolean hasBlAttachedToUnits(IBillOfLading inBl, List inUfvTStates) {
		
		if(null != inBl) {
			BillOfLading bl = (BillOfLading) inBl;
			
			// Only units with a live visit at the thread's facility count. The list must be
			// non-null whenever the bill has goods links.
			for (Object o : bl.getBlBlGoodsBls()) {
				BlGoodsBl blGoods = (BlGoodsBl) o;
				Unit unit = blGoods.getBlgdsblGoodsBl().getGdsUnit();

				// True as soon as one unit's transit state is outside the given list.
				UnitFacilityVisit ufv = unit.getUfvForFacilityLiveOnly(ContextHelper.getThreadFacility());
				if (ufv != null && !inUfvTStates.contains(ufv.getUfvTransitState()))
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Delete the given BillOfLading
	 * @param inBl - bill of lading interface
	 */
	public void deleteBillOfLading(IBillOfLading inBl) {
		
		// A null bill is ignored rather than rejected.
		if(null != inBl) {
			BillOfLading bl = (BillOfLading) inBl;
			_hibernateApi.delete(bl);	
		}
	}
	
    /**
     * Find Bill of Ladings by Bl Nbr 
     * 
     * @param inBlNbr Bill of lading number
     * @return the bill of lading list
     * @throws BizViolation possible business violations
     */	
	 @Nullable
	 public List findBillOfLadings(String inBlNbr) throws BizViolation {
		 List bills = null;
		 //Return list of bills
    	 DomainQuery dq = QueryUtils.createDomainQuery("BillOfLading")
    	 .addDqPredicate(PredicateFactory.eq(InventoryCargoField.BL_NBR, inBlNbr));

    	 // Any failure of the query returns null instead of propagating, so callers cannot tell a
    	 // failure from no result.
    	 try{
    		 bills = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
    	 } catch(Exception e) {
    		 return bills;
    	 }
    	 return bills;
     }
	 
	@Nullable
	public List findUnitsForBillOfLading(Object inO) throws BizViolation {
		List unitList = new ArrayList();
		// The argument must be a BillOfLading. One unit is listed per goods link, in the bill's
		// set order.
		BillOfLading bl = (BillOfLading) inO;
		for (Object o : bl.getBlBlGoodsBls()) {
			BlGoodsBl blgoods = (BlGoodsBl) o;
			Unit unit = blgoods.getBlgdsblGoodsBl().getGdsUnit();
			unitList.add(unit);
		}
		return unitList;
	}

	public Unit importDeliveryOrderAssign(String inUnitId, Serializable inIdoGkey, Serializable inTrkcGkey,
										  Serializable inEqTypeGkey, Date inExpiryDate) throws BizViolation {
		UnitFinder unitFinder = (UnitFinder) Roastery.getBean("unitFinder");

		EquipType eqType = (EquipType) HibernateApi.getInstance().load(EquipType.class, inEqTypeGkey);

		Equipment eq = Equipment.findEquipment(inUnitId);
		ImportDeliveryOrder ido = (ImportDeliveryOrder) HibernateApi.getInstance().load(ImportDeliveryOrder.class,
				inIdoGkey);
		if (ido == null) {
			throw BizViolation.create(InventoryPropertyKeys.IDO_INVALID_GKEY, null, inIdoGkey);
		}
		if (eq == null) {
			String[] settings = ArgoConfig.DYNAMIC_CREATE.getSettings(ContextHelper.getThreadUserContext());
			// Dynamic creation needs a non-empty setting whose set contains "CONTAINER". A null or
			// empty setting means unknown equipment is always rejected.
			boolean allowCreate = (settings != null) && (settings.length != 0) && ArgoUtils.getDynamicCreateAsSet(settings).contains("CONTAINER");
			if (allowCreate) {
				// A new container takes the requested equipment type's id, and its operator is
				// upgraded to the order's line. eqType is only used on this path.
				eq = Container.findOrCreateContainer(inUnitId, eqType.getEqtypId(), DataSourceEnum.USER_LCL);
				EquipmentState.upgradeEqOperator(eq, ido.getIdoLine(), DataSourceEnum.USER_LCL);
			} else throw BizViolation.create(ArgoPropertyKeys.EQID_UNKNOWN, null, inUnitId);
		}
		//Now that we have eq list all ue for this eq when we got one than check if unitcategory is import or transship allow to assign...
		Unit importOrTranshipUnit = null;
		Collection ueList = unitFinder.findAllUeUsingEqInAnyRole(ContextHelper.getThreadComplex(), eq,
				new UnitVisitStateEnum[]{UnitVisitStateEnum.ACTIVE, UnitVisitStateEnum.ADVISED});
		// Picks the import or transship unit to attach. The first ACTIVE one found wins and ends
		// the search; if none is ACTIVE, the last ADVISED import or transship unit in list order
		// is kept. Units of other categories are ignored here.
		for (Iterator iterator = ueList.iterator(); iterator.hasNext(); ) {
			UnitEquipment ue = (UnitEquipment) iterator.next();
			Unit foundUnit = ue.getUeUnit();
			UnitCategoryEnum category = foundUnit.getUnitCategory();
			if (UnitCategoryEnum.IMPORT.equals(category) || UnitCategoryEnum.TRANSSHIP.equals(category)) {
				if (UnitVisitStateEnum.ACTIVE.equals(foundUnit.getUnitVisitState())) {
					importOrTranshipUnit = ue.getUeUnit();
					break;
				}
				importOrTranshipUnit = ue.getUeUnit();
			}
		}

		// Assigning the same delivery order twice to the same unit is rejected rather than treated
		// as a no-op.
		if (importOrTranshipUnit != null && ido.equals(importOrTranshipUnit.getUnitImportDeliveryOrder())) {
			throw BizViolation.create(InventoryPropertyKeys.IDO_UNIT_ALREADY_ASSIGNED, null, inUnitId, ido.getIdoId());
		}

		// No import or transship unit found: a new import unit may only be created if the first existing unit
		// is an empty storage unit
		if (!ueList.isEmpty() && importOrTranshipUnit == null) {
			// Only the first unit in the list is checked. A new import unit may be created only
			// when that unit is an empty (MTY) storage unit; any other category or freight kind
			// rejects the assignment.
			UnitEquipment ue = (UnitEquipment) ueList.iterator().next();
			Unit foundUnit = ue.getUeUnit();
			UnitCategoryEnum category = foundUnit.getUnitCategory();
			if (UnitCategoryEnum.STORAGE.equals(category) && FreightKindEnum.MTY.equals(foundUnit.getUnitFreightKind())) {
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("InventoryFacadeImpl.importDeliveryOrderAssign: " +
							"Allowing creation of new IMPORT/FCL unit: " +
							foundUnit.getUnitId());
				}
			} else {
				throw BizViolation.create(InventoryPropertyKeys.UNITS__NOT_IMPORT_OR_TRANSSHIP, null, inUnitId, foundUnit.getUnitCategory(), foundUnit.getUnitFreightKind());
			}
		}

		// No import or transship unit exists, so a new one is created. It leaves by the complex's
		// generic truck visit and arrives by the order's inbound visit, or by the generic vessel
		// visit when the order has none. It is switched to IMPORT only after creation.
		if (importOrTranshipUnit == null) {
			CarrierVisit obCv = CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex());
			CarrierVisit ibCv = ido.getIdoIbCv();
			if (ibCv == null) {
				ibCv = CarrierVisit.getGenericVesselVisit(ContextHelper.getThreadComplex());
			}

			UnitFacilityVisit ufv = getMngr().createContainerizedUnit(null, ContextHelper.getThreadFacility(), ibCv,
					obCv, eq, null, null, ido.getIdoLine());

			importOrTranshipUnit = ufv.getUfvUnit();
			importOrTranshipUnit.updateCategory(UnitCategoryEnum.IMPORT);
		} else {
			CarrierVisit unitIbCv = importOrTranshipUnit.getUnitDeclaredIbCv();
			// A mismatch is raised only when both the unit and the order name an inbound visit. If
			// either is null, the existing unit is accepted.
			if (ido.getIdoIbCv() != null && unitIbCv != null && !unitIbCv.equals(ido.getIdoIbCv())) {
				throw BizViolation.create(InventoryPropertyKeys.IDO_UNIT_IBCV_MISMATCH, null, inUnitId,
						new Object[]{unitIbCv.getCvId(), unitIbCv.getCvCarrierMode()},
						new Object[]{ido.getIdoIbCv().getCvId(), ido.getIdoIbCv().getCvCarrierMode()});
			}

		}
		// These updates apply to both the new and the existing unit. updateDenormalizedFields runs
		// last so that it sees the order, trucking company and expiry date set just above.
		ScopedBizUnit trkc = ScopedBizUnit.loadByPrimaryKey(inTrkcGkey);
		importOrTranshipUnit.setFieldValue(UnitField.UNIT_IMPORT_DELIVERY_ORDER, ido.getIdoGkey());
		importOrTranshipUnit.setUnitRtgTruckingCompany(trkc);
		importOrTranshipUnit.updateImportDeliveryOrderExpiryDate(inExpiryDate);
		importOrTranshipUnit.updateDenormalizedFields();

		return importOrTranshipUnit;
	}

	private static UnitManager getMngr() {
		return ((UnitManager) Roastery.getBean("unitManager"));
	}

	/**
	 * Interface call linking unit move to cargo lot positions.
	 *
	 * @param inUfv facility visit to be moved
	 */
	public void moveUnitCallback(UnitFacilityVisit inUfv) throws BizViolation {
		CargoManager cargoMgr = (CargoManager)Roastery.getBean("cargoManager");
		cargoMgr.moveUnitCallback(inUfv);
	}

	
	public void renumberUnitCallback(Unit inUnit) throws BizViolation {
		CargoManager cargoMgr = (CargoManager)Roastery.getBean("cargoManager");
		cargoMgr.renumberUnitCallback(inUnit);
	}
	
	/**
	 * Retrieves the icon for the given unit facility visit
	 * @param inUfvGkey
	 * @return
	 */
	public byte[] getUnitIcon (Serializable inUfvGkey){
		CargoManager cargoMgr = (CargoManager)Roastery.getBean("cargoManager");
		return cargoMgr.getUnitIcon(inUfvGkey);
	}
	
   /**
    * Test if a unit has attached cargo lots.
    * @param  inUnit
    * @return true=has associated cargo lots
    */
	public boolean hasUnitAttachedCargoLots(Unit inUnit) {
	    CargoManager cargoMgr = (CargoManager)Roastery.getBean("cargoManager");
		return cargoMgr.hasUnitAttachedCargoLots(inUnit);
	}
			
    /**
     * Strip all cargo lots attached to the unit and load them at the new position.
     * @param inUfv
     * @param inNewPos
     */
	public void stripUnitAndLoadLots(UnitFacilityVisit inUfv, LocPosition inNewPos) throws BizViolation {
		CargoManager cargoMgr = (CargoManager)Roastery.getBean("cargoManager");
	    Collection lots = cargoMgr.findUnitAttachedCargoLots(inUfv.getUfvUnit());
		// The new position's location id is passed on as the vessel visit id and its slot as the
		// position id.
		String vvId = inNewPos.getPosLocId();
		String posId = inNewPos.getPosSlot();
		Iterator it = lots.iterator();
		while(it.hasNext()) {
			CargoLot lot = (CargoLot)it.next();
			// The fourth argument is true only for the last lot in the collection. Each lot is
			// stripped in its full quantity and then loaded in whatever quantity the stripped lot
			// reports.
			CargoLot looseLot = cargoMgr.stripCargoLot(inUfv.getUfvLastKnownPosition(), lot, lot.getLotQuantity(), !it.hasNext(), null);
			cargoMgr.loadCargoLot(vvId, posId, looseLot, looseLot.getLotQuantity());
		}
	}
	
	/**
	 * Update cargo lot weight of unit
	 * @param inUnit
	 */
	public void updateCargoLotWeightOfUnit(Unit inUnit) {
		CargoManager cargoMgr = (CargoManager)Roastery.getBean("cargoManager");
		if(FreightKindEnum.BBK.equals(inUnit.getUnitFreightKind())) {
		Collection lots = cargoMgr.findUnitAttachedCargoLots(inUnit);
			if (lots != null && !lots.isEmpty()) {
				// Only the first attached lot is updated, and only for break-bulk (BBK) units.
				// This assumes the collection returned is an ArrayList; any other type fails this
				// cast.
				Object o = ((ArrayList) lots).get(0);
				CargoLot lot = (CargoLot) o;
				if (lot != null) {
					GoodsBase lotGoods = lot.getLotGoods();
					// The weight is copied only when the lot's goods belong to this same unit. The
					// lot total becomes the unit's combined goods-and-container weight in kg.
					if (lotGoods != null && lotGoods.getGdsUnit().equals(inUnit)) {
						Double unitGoodsAndCtrWtKg = inUnit.getUnitGoodsAndCtrWtKg();
						lot.setLotWeightTotalKg(unitGoodsAndCtrWtKg);
					}
				}
			}
		}
	}

	/**
	 * Move CargoLots from one Unit to other unit. 
	 * @param inUnit
	 * @param inLotGkey
	 * @param inQtyMoved
	 * @param inSrvOrdNbr
	 * @return
	 */
	public Object stuffCargoLot(Unit inUnit, Serializable inLotGkey, Double inQtyMoved, String inSrvOrdNbr) throws BizViolation {
		CargoManager cargoMgr = (CargoManager) Roastery.getBean("cargoManager");
		return cargoMgr.stuffCargoLot(inUnit, CargoLot.hydrate(inLotGkey), inQtyMoved, inSrvOrdNbr);
	}

	/**
	 * Validate unit associated CV, POL, POD and line with value available for BL's CV, POL, POD and line
	 * @param inBizResponse
	 * @param inUnit
	 * @param inFieldChanges
	 */
	public void validateUnitWithAssociatedBl(BizResponse inBizResponse, Unit inUnit, FieldChanges inFieldChanges,
		boolean inIsCvChanged, boolean inIsPodChanged, boolean inIsPolChanged, boolean inIsLineChanged) {
		Collection<BillOfLading> billOfLadings = null;
		// A violation while reading the unit's bills is only printed. Processing then continues
		// with a null list, which skips all checks.
		try {
			billOfLadings = getBlsForGoodsBl(inUnit);
		} catch (BizViolation inBizViolation) {
			inBizViolation.printStackTrace();
		}
			if (billOfLadings == null || billOfLadings.isEmpty()) {
				return;
			}
		// Every attached bill is checked for each flag that is set. Mismatches are appended to the
		// response instead of thrown, so one call can report several conflicts.
		for (BillOfLading bl : billOfLadings) {
			if (inIsCvChanged) {
				validateBLandUnitRoutingCv(inBizResponse, inUnit.getUnitId(), inFieldChanges, bl);
			}
			if (inIsPodChanged) {
				validateBLandUnitRoutingPod(inBizResponse, inUnit.getUnitId(), inFieldChanges, bl);
			}
			if (inIsPolChanged) {
				validateBLandUnitRoutingPol(inBizResponse, inUnit.getUnitId(), inFieldChanges, bl);
			}
			if(inIsLineChanged) {
				validateBLandUnitLine(inBizResponse, inUnit.getUnitId(), inFieldChanges, bl);
			}
		}
	}

	/**
	 * Validate the unit associated CV with BL's CV when the carrier visit match setting is On
	 * If not valid then append Bizviolation in bizResponse
	 * @param inBizResponse
	 * @param inUnitId
	 * @param inFieldChanges
	 * @param inBl
	 */
	private void validateBLandUnitRoutingCv(BizResponse inBizResponse, String inUnitId,
											FieldChanges inFieldChanges, BillOfLading inBl) {
		Serializable cvGkey = null;

		if (!CargoConfig.MATCH_BL_UNIT_CARRIER_VISIT.isOn(ContextHelper.getThreadUserContext())) {
			return;
		}
		CarrierVisit blCv = inBl.getBlCarrierVisit();
		// An outbound carrier visit change takes precedence; otherwise the inbound change is used.
		// A null new value skips the check.
		if (inFieldChanges.hasFieldChange(UnitField.UFV_DECLARED_OB_CV)) {
			cvGkey = (Serializable) inFieldChanges.getFieldChange(UnitField.UFV_DECLARED_OB_CV).getNewValue();
		} else {
			cvGkey = (Serializable)inFieldChanges.getFieldChange(UnitField.UFV_DECLARED_IB_CV).getNewValue();
		}
		CarrierVisit carrierVisit = cvGkey == null ? null : CarrierVisit.hydrate(cvGkey);
		// A bill with no carrier visit still counts as a mismatch, and its visit is reported as
		// "".
		if (carrierVisit != null && !carrierVisit.equals(blCv)) {
			inBizResponse.appendMessage(BizViolation.create(CargoPropertyKeys.INCOMPATIBLE_UNIT_BL_CV, (Throwable) null, null, null,
					new Object[] {inUnitId, carrierVisit.getCvId(), inBl.getBlNbr(), blCv == null ? "" : blCv.getCvId() }));
		}
	}

	/**
	 * Validate the unit associated POD with BL's POD1 when the POD match setting is On
	 * If not valid then append Bizviolation in bizResponse
	 * @param inBizResponse
	 * @param inUnitId
	 * @param inFieldChanges
	 * @param inBl
	 */
	private void validateBLandUnitRoutingPod(BizResponse inBizResponse, String inUnitId,
											 FieldChanges inFieldChanges, BillOfLading inBl) {
		if (!CargoConfig.MATCH_BL_UNIT_POD.isOn(ContextHelper.getThreadUserContext())) {
			return;
		}
		RoutingPoint blPod1 = inBl.getBlPod1();
		// The unit's POD is compared with POD1 of the bill only; POD2 is not considered. A null
		// new value skips the check.
		Serializable pointGkey = (Serializable)inFieldChanges.getFieldChange(UnitField.UFV_POD).getNewValue();
		RoutingPoint unitPod = pointGkey == null ? null : RoutingPoint.hydrate(pointGkey);
		if (unitPod != null && !unitPod.equals(blPod1)) {
			inBizResponse.appendMessage(BizViolation.create(CargoPropertyKeys.INCOMPATIBLE_UNIT_BL_POD1, (Throwable) null, null, null,
					new Object[] {inUnitId, unitPod.getPointId(), inBl.getBlNbr(), blPod1 == null ? "" : blPod1.getPointId() }));
		}
	}

	/**
	 * Validate the unit associated POL with BL's POL when the POL match setting is On
	 * If not valid then append Bizviolation in bizResponse
	 * @param inBizResponse
	 * @param inUnitId
	 * @param inFieldChanges
	 * @param inBl
	 */
	private void validateBLandUnitRoutingPol(BizResponse inBizResponse, String inUnitId,
											 FieldChanges inFieldChanges, BillOfLading inBl) {
		if (!CargoConfig.MATCH_BL_UNIT_POL.isOn(ContextHelper.getThreadUserContext())) {
			return;
		}
		RoutingPoint blPol = inBl.getBlPol();

		Serializable pointGkey = (Serializable) inFieldChanges.getFieldChange(UnitField.UFV_POL).getNewValue();
		RoutingPoint unitPol = RoutingPoint.hydrate(pointGkey);
		// As with the POD, a bill with no POL counts as a mismatch and is reported as "".
		if (unitPol != null && !unitPol.equals(blPol)) {
			inBizResponse.appendMessage(BizViolation.create(CargoPropertyKeys.INCOMPATIBLE_UNIT_BL_POL, (Throwable) null, null, null,
					new Object[] {inUnitId, unitPol.getPointId(), inBl.getBlNbr(), blPol == null ? "" : blPol.getPointId() }));
		}
	}

	/**
	 * Validate the unit associated line OP with BL's line OP when the line match setting is On
	 * If not valid then append Bizviolation in bizResponse
	 * @param inBizResponse
	 * @param inUnitId
	 * @param inFieldChanges
	 * @param inBl
	 */
	private void validateBLandUnitLine(BizResponse inBizResponse, String inUnitId,
											 FieldChanges inFieldChanges, BillOfLading inBl) {
		if (!CargoConfig.MATCH_BL_UNIT_LINE.isOn(ContextHelper.getThreadUserContext())) {
			return;
		}
		ScopedBizUnit blLine = inBl.getBlLineOperator();

		Serializable bzuGkey = (Serializable) inFieldChanges.getFieldChange(UnitField.UFV_LINE_OPERATOR).getNewValue();
		ScopedBizUnit unitLine = ScopedBizUnit.hydrate(bzuGkey);
		// Unlike the carrier visit, POD and POL checks, a bill with no line operator never
		// conflicts; both sides must be set.
		if (unitLine != null && blLine != null && !unitLine.equals(blLine)) {
			inBizResponse.appendMessage(BizViolation.create(CargoPropertyKeys.INCOMPATIBLE_UNIT_BL_LINE, (Throwable) null, null, null,
					new Object[] {inUnitId, unitLine.getBzuId(), inBl.getBlNbr(), blLine.getBzuId() }));
		}
	}


/**
 * Complete a WI, record the effect on inventory.
 * There is some temporary lifetime 'uncertainty' no a completed WI
 * We show move-complete after 'put'
 * However, the UFV position is still set to the source position, until we complete and setUfvIntendedMove(null)
 *
 * Whenever, we want to yield move state and position determined from the
 * most recently WI, we should use:  UnitFacilityVisit.getCurrentWiList(false);
 *
 * @param inWiToComplete WI to complete - from WQ
 */
	private static void doCompleteMove(@NotNull WorkInstruction inWiToComplete) {

		// Remember the WI.fromPos
		LocPosition wiFromPosition = inWiToComplete.getWiFromPosition();

		// The UFV is recorded at the from position, not the to position. Per the note above, the
		// position moves on only once the intended move is cleared.
		LOGGER.debug("Status " + inWiToComplete.getWiMoveStage().getName() +
				" >> " + WiMoveStageEnum.COMPLETE.getName() + ", " + inWiToComplete.describeWi());

		// Show move-complete
		inWiToComplete.updateWiMoveStage(WiMoveStageEnum.COMPLETE);
		inWiToComplete.updateWiConfirmedMoveStage(WiMoveStageEnum.COMPLETE);
		inWiToComplete.updateMvhsTimePut(ArgoUtils.timeNow());

		// Record the point of work and pool of the WI's work queue on the WI
		WorkQueue wiWq = inWiToComplete.getWiWorkQueue();

		// Missing work queue or point of work data only logs a warning. The WI is still completed
		// without pow/pool keys.
		if (wiWq != null) {
			PointOfWork wqPow = wiWq.getWqPowViaWorkShift();
			if (wqPow != null) {
				inWiToComplete.updateMvhsPowPkey(wqPow.getPointofworkPkey());
				inWiToComplete.updateMvhsPoolPkey(wqPow.getPointofworkOwnerPoolReference());
			} else {
				LOGGER.warn("doCompleteMove failed to getWqPowViaWorkShift and so could not set pow/pool pkey for completing WI: " + inWiToComplete.toString());
			}
		} else {
			LOGGER.warn("doCompleteMove failed to getWiWorkQueue and so could not set pow/pool pkey for completing WI: " + inWiToComplete.toString());
		}

		// Change the WI fromPos to ops pos if set for operational 'last-known-position' if operational position resets
		if (wiFromPosition != null && StringUtils.isNotBlank(wiFromPosition.getPosOperationalPosId())) {
			// The operational position replaces the from position only when a user context exists
			// and the slot string resolves. Otherwise the recorded position stays the raw from
			// position.
			UserContext uc = ContextHelper.getThreadUserContext();
			if (uc != null) {
				LocPosition wiOperationalLoc = YardPosition.createLocPositionFromSlotString(uc, wiFromPosition.getPosOperationalPosId() );
				if (wiOperationalLoc != null ) {
					LOGGER.warn("doCompleteMove: Using operational position: " + wiFromPosition.getPosOperationalPosId());
					wiFromPosition = wiOperationalLoc;
				} 
				// Handle unexpected case
				else {
					LOGGER.error("doCompleteMove failed: Unable to resolve operational position: " + wiFromPosition.getPosOperationalPosId());
				}
			}
		}

		// Record the UFV at the from position
		inWiToComplete.updatePosition(wiFromPosition);
	}

	/**
	 * Complete all incomplete WI.moves for this UFV
	 * @param inUfv
	 * @param inLeaveWi
	 * @return last WI completed, useful for client validation
	 */
	public WorkInstruction completeWiMoveChain(@NotNull UnitFacilityVisit inUfv, @NotNull WorkInstruction inLeaveWi)  {

		List<WorkInstruction> wiMoveChain = inUfv.getCurrentWiList(false);
		if (wiMoveChain == null)  {
			LOGGER.error("Failed to find uncompleted WI for: " + inUfv.toString());
			return null;
		}

		WorkInstruction lastCompletedWi = null;
		for (WorkInstruction chainWi : wiMoveChain) {
			// The chain is walked in order, and the WI to leave ends the walk without being
			// completed. WIs after it stay untouched even if incomplete.
			if (chainWi.equals(inLeaveWi)) {
				// Done with the chain
				break;
			}
			// WIs already complete are skipped, so they do not count as the last completed WI. The
			// result is null when nothing was completed.
			if (!chainWi.isWiMoveComplete()) {
				// First, increment the re-handle of the yard target
				WorkInstruction targetWi = chainWi.getWiYardShiftTargetWi();
				// For a yard shift, the target WI's rehandle count is raised before the shift
				// itself is completed.
				if (targetWi != null) {
					targetWi.incrementMvhsRehandleCount();
					LOGGER.info("_completeChain: Completed Yard Shift for " + inUfv.toString() + " incremented rehandle count to " + targetWi.getMvhsRehandleCount());
				}
				LOGGER.warn("_completeChain: Move Completion Logic completed " + inUfv.toString() + " move: " + chainWi.describeWi());
				doCompleteMove(chainWi);
				lastCompletedWi = chainWi;
			}
		}

		return lastCompletedWi;
	}

   /**
	* isPlanALocationMatch: internal helper method to match intent/ecnInfo with the expected 
	* inUfv complete result
	*
	* Calling client provides the ecnInfo.position and requires validation against ufv intent position 
	* as well as expected position matching the finished plan
	* 
	* @return isPlanALocationMatch: 
	* @param inWi work instruction specifying the ufv move
	* @param inPosToCheck position to validate as matching move destination position
    *
	*/
	@Override
	public boolean isPlanALocationMatch(@NotNull WorkInstruction inWi, @NotNull LocPosition inPosToCheck) {

		LocPosition wiToPos = inWi.getWiToPosition();
		LocPosition wiFromPos = inWi.getWiFromPosition();

		// At surface zones, WIs may not have both from and to positions OK
		if (wiToPos == null || wiFromPos == null) {
			LOGGER.error("isPlanALocationMatch found unexpected WI state (to/from pos): " + inWi.describeWi() );
			return true; //To disallow completion we rely elsewhere on checking the ufv intended pos
		} else if (!wiToPos.isSameLocation(inPosToCheck)) {
			// When the location differs from the plan, the only accepted case is a yard-to-truck
			// move checked against a community or strad exchange grid position. Every other
			// location mismatch fails.
			boolean planMatchesLoc = false;
			// Treat all community position as a match for the plan position in case of yard to truck move
			if (wiFromPos.isYardPosition() && wiToPos.isTruckPosition()) {
				if (LocTypeEnum.COMMUNITY.equals(inPosToCheck.getPosLocType())) {
					LOGGER.info("isPlanALocationMatch: matching yard ==> truck for community position " +
							wiFromPos.toString() + " ==> " + wiToPos + " matching for loc " + inPosToCheck);
					planMatchesLoc = true;
				} else if (inPosToCheck.isStradExchangeGrid()) {
					// Trying to get strad/prime mover exchanges to work
					LOGGER.info("isPlanALocationMatch: matching yard ==> truck for strad exchange position " +
							wiFromPos.toString() + " ==> " + wiToPos + " matching for loc " + inPosToCheck);
					planMatchesLoc = true;
				}
			}
			return planMatchesLoc;
		}

		// Yard-based matching checks
		if (wiToPos.isYardPosition()) {

			if (inPosToCheck.isYardPosition()) {
				Yard theYard = ContextHelper.getThreadYard();
				// A yard position is accepted outright when the planned position's bin is the
				// thread yard's bin model.
				if (theYard != null && wiToPos.getPosBin().equals(theYard.getYrdBinModel())) {
					LOGGER.info("isPlanALocationMatch: matching new location " + inPosToCheck.toString() + " with WI planned position " +
							 wiToPos.toString() + " with YardBinModel " + theYard.getYrdBinModel().toString());
					return true;
				}
			}

			// Check raw position values as last resort
			if (wiToPos.isSamePosition(inPosToCheck)) {
				return true;
			}

			// Past this point the planned and checked yard positions share a block code char. That
			// match is accepted unless the checked position is a QC transfer zone or QC platform.
			if (!wiToPos.isCodeCharMatch(inPosToCheck)) {
				return false;
			}

			// At this point, there should be no positions that are the same 'code char'  as the plan (a yard block char)
			// unless the move was to QC TZ or QC platform
			// Yard-based QC TZ and QC platform blocks need to always be mapped as 'unique' block by the Yard importer.
			if (inPosToCheck.isQcTransferZonePosition() || inPosToCheck.isQcPlatformPosition()) {
				LOGGER.error("This is a 'last resort' to disallow move completion. We should not get here because if checked position is QC stack,");
				LOGGER.error("its block code char should not match code char for any other yard block. Getting here implies that QC TZ block was");
				LOGGER.error("not configured correctly");
				return false;
			}

			return true;

		}
		// For rail yard, and other location types, match at location level is as good as it gets
		else {
			// Non-yard planned positions pass once the location matches, without any finer
			// position check.
			return true;
		}
	}

	private static final Logger LOGGER = Logger.getLogger(InventoryCargoManagerPea.class);
}

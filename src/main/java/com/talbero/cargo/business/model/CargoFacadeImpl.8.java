package com.talbero.cargo.business.model;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.business.api.IArgoServiceOrderManager;
import com.talbero.cargo.CargoBizMetafield;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.CargoFacade;
import com.talbero.cargo.business.api.CargoCompoundField;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.cargo.business.atoms.CargoDamageSeverityEnum;
import com.talbero.framework.business.BaseSessionPea;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.OuterQueryMetafieldId;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.portal.query.PredicateFactoryBase;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.query.common.impl.QueryResultImpl;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.inventory.business.api.InventoryCargoUtils;
import com.talbero.inventory.business.units.GoodsBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.springframework.util.StringUtils;

public class CargoFacadeImpl extends BaseSessionPea
		implements CargoFacade {

	@Override
	public void mobileCargoDamages(final BizRequest inRequest,
			final BizResponse inOutResponse) throws BizViolation {
		Iterator<?> crudOpItor = inRequest.getCrudOperationIterator();
		CrudOperation crudOperation = (CrudOperation) crudOpItor.next();
		FieldChanges fcs = crudOperation.getFieldChanges();

		List<ValueObject> vaoList = new ArrayList<ValueObject>();
		Serializable lotGkey = (Serializable)InventoryCargoUtils.getRequiredField(InventoryCargoField.LOT_GKEY, fcs);
		Serializable lotQty = (Serializable) fcs.getFieldChange(CargoBizMetafield.MC_CARGO_LOT_QUANTITY).getNewValue();
		String damageTypeGkey1 = (String)InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_DAMAGE_TYPE1, fcs);
		String qty1 = (String)InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_DAMAGE_QTY1, fcs);
		String severityString1 = (String)InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_DAMAGE_SEVERITY1, fcs);
		String damageTypeGkey2 = (String)InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_DAMAGE_TYPE2, fcs);
		String qty2 = (String)InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_DAMAGE_QTY2, fcs);
		String severityString2 = (String)InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_DAMAGE_SEVERITY2, fcs);
		
		CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, lotGkey);
		BlItem item = lot.getLotBlitemInbound();
		ProductType ptype = item.getBlitemProductType();
		String product = ptype == null ? "" : ptype.getProdtypeId();
		PackageType packageType = item.getBlitemPackageType();
		String packageTypeStr = packageType == null ? "" : packageType.getPkgtypeId();
		
		ValueObject lotVao = new ValueObject("CargoLot");
		lotVao.setFieldValue(CargoBizMetafield.MC_CARGO_LOT_ID, lot.getLotId());
		lotVao.setFieldValue(InventoryCargoField.LOT_GKEY, lot.getLotGkey());
		lotVao.setFieldValue(CargoBizMetafield.MC_COMMODITY, item.getBlitemCommodity().getCmdyId());
		lotVao.setFieldValue(CargoBizMetafield.MC_PRODUCT, product);
		lotVao.setFieldValue(CargoBizMetafield.MC_PACKAGE, packageTypeStr);
		lotVao.setFieldValue(CargoBizMetafield.MC_CARGO_LOT_QUANTITY, lotQty);

		lotVao.setFieldValue(CargoBizMetafield.MC_DAMAGE_TYPE1, damageTypeGkey1);
		lotVao.setFieldValue(CargoBizMetafield.MC_DAMAGE_QTY1, qty1);
		lotVao.setFieldValue(CargoBizMetafield.MC_DAMAGE_SEVERITY1, CargoDamageSeverityEnum.getEnum(severityString1));
		lotVao.setFieldValue(CargoBizMetafield.MC_DAMAGE_TYPE2, damageTypeGkey2);
		lotVao.setFieldValue(CargoBizMetafield.MC_DAMAGE_QTY2, qty2);
		lotVao.setFieldValue(CargoBizMetafield.MC_DAMAGE_SEVERITY2, CargoDamageSeverityEnum.getEnum(severityString2));
		vaoList.add(lotVao);
		QueryResult result = new QueryResultImpl(vaoList);
		inOutResponse.setQueryResult(result);
	}


    @Override
    public void mobileFindIdentifiedCargoLots(final BizRequest inRequest,
                                              final BizResponse inOutResponse) throws BizViolation {
        Iterator<?> crudOpItor = inRequest.getCrudOperationIterator();
        CrudOperation crudOperation = (CrudOperation) crudOpItor.next();
        FieldChanges changes = crudOperation.getFieldChanges();

        List<ValueObject> vaoList = new ArrayList<ValueObject>();
        QueryResult result = new QueryResultImpl(vaoList);
        inOutResponse.setQueryResult(result);

        String blNbr = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_BL_NBR, changes);
        String lotId = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_CARGO_LOT_ID, changes);
        String pos = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_CARGO_LOT_POSITION, changes);
        String marks = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_BL_ITEMS_MARKS, changes);
        if (blNbr == null && lotId == null && pos == null && marks == null) {
            throw BizViolation.create(CargoPropertyKeys.LOC_BL_LOT_OR_MARKS_RQD, null);
        }
        

        DomainQuery lotDq = QueryUtils.createDomainQuery("CargoLot")
                .addDqPredicate(PredicateFactory.isNotNull(InventoryCargoField.LOT_QUANTITY))
                .addDqPredicate(PredicateFactory.gt(InventoryCargoField.LOT_QUANTITY, 0.0d));
        if (lotId != null) {
            lotDq.addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_ID, lotId));
        }
        if (blNbr != null) {
            lotDq.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_BL_NBR, blNbr));
        }
        if (pos != null) {
            lotDq.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_POSITION_NAME, pos));
        }
        if (marks != null) {
            lotDq.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_BLITEM_MARKS_AND_NUMBERS, marks));
        }
        List<CargoLot> lots = HibernateApi.getInstance().findEntitiesByDomainQuery(lotDq);
        if (lots.isEmpty()) {
            throw BizViolation.create(CargoPropertyKeys.NO_LOTS_FOUND, null);
        }
        for (CargoLot lot : lots) {
            ValueObject lotVao = getBasicMobileCargoLotVao(lot);
            populateFlexFields(lot, lotVao);
            vaoList.add(lotVao);
        }

    }

    @Override
    public void mobileIdentifyCargoLot(final BizRequest inRequest,
                                       final BizResponse inOutResponse) throws BizViolation {
        Iterator<?> crudOpItor = inRequest.getCrudOperationIterator();
        CrudOperation crudOperation = (CrudOperation) crudOpItor.next();
        FieldChanges changes = crudOperation.getFieldChanges();

        List<ValueObject> vaoList = new ArrayList<ValueObject>();
        QueryResult result = new QueryResultImpl(vaoList);
        inOutResponse.setQueryResult(result);

        Serializable lotGkey = (Serializable) InventoryCargoUtils.getRequiredField(InventoryCargoField.LOT_GKEY, changes);
        String newLotId = (String) InventoryCargoUtils.getRequiredField(CargoBizMetafield.MC_CARGO_IDENTIFIED_LOT_ID, changes);
        if (!StringUtils.hasText(newLotId)) {
            throw BizViolation.create(CargoPropertyKeys.CARGO_ID_IS_REQUIRED, null);
        }

        CargoLot cargoLot = (CargoLot) _hibernateApi.load(CargoLot.class, lotGkey);
        CargoManager cm = (CargoManager) Roastery.getBean("cargoManager");
        CargoLot identifiedCargoLot = null;
        if (cargoLot.isDefaultLot()) {
            identifiedCargoLot = cm.identifyDefaultLot(cargoLot.getLotBlitemInbound(), newLotId, new FieldChanges());
        } else {
        	identifiedCargoLot = cm.identifyQuantifiedCargo(cargoLot, newLotId, null, null, null, null);
        }
        String lotID = null;
       //Update the flex fields 
        if(identifiedCargoLot!=null){
        	applyFlexFields(identifiedCargoLot.getPrimaryKey(), changes);
        	lotID = identifiedCargoLot.getLotId();
        }
        inOutResponse.appendMessage(MessageLevel.INFO, CargoPropertyKeys.CARGOLOT_IDENTIFIED_SUCCESSFUL, null, new Object[]{lotID});

    }
    
    @Override
	public void getUnitServiceOrder(BizRequest inRequest,
			BizResponse inBizResponse) throws BizViolation {
		Serializable crgLotGkey = (Serializable) inRequest.getParameterValue(
				InventoryCargoField.LOT_GKEY.toString());
		CargoLot crgLot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class,
				crgLotGkey);
		GoodsBase gdsBase=crgLot.getLotGoods();
		if(gdsBase!=null && gdsBase.getGdsUnit() !=null){
			Serializable unitGkey = gdsBase.getGdsUnit().getUnitGkey();
			//Find the service orders that have a strip event for the unit
			IArgoServiceOrderManager soManager = (IArgoServiceOrderManager)Roastery.getBean("serviceOrderManager");
			String[] serviceOrders=soManager.findServiceOrdersWithUnitStripEvent(unitGkey);
			String serviceOrdersString=null;
			if(serviceOrders!=null && serviceOrders.length>0){
				 serviceOrdersString = StringUtils.arrayToCommaDelimitedString(serviceOrders);
			}
			//Set the return value in BizResponse
			inBizResponse.setReturnValue(serviceOrdersString);
		} 
	}
    
    @SuppressWarnings("unchecked")
	@Override
	public void updateCargoLotDamages(BizRequest inRequest,BizResponse inBizResponse) throws BizViolation {
		CrudOperation co = (CrudOperation)inRequest.getCrudOperationIterator().next();
		Object[] lotGkeys = co.getPrimaryKeys();
		CargoLot lot = (CargoLot)HibernateApi.getInstance().load(CargoLot.class, (Serializable)lotGkeys[0]);
		FieldChanges changes = co.getFieldChanges();
		ValueHolder[] cargoDamageVao = (ValueHolder[])getOptionalField(CargoBizMetafield.CARGO_DAMAGE_VAO, changes);
		cargoDamageVao =  (cargoDamageVao==null) ? new ValueHolder[0] : cargoDamageVao;
		Double damageQuantity = (Double)getRequiredField(CargoBizMetafield.LOT_DAMAGE_QUANTITY, changes);
		CargoManager cm = (CargoManager) Roastery.getBean("cargoManager");
		cm.updateCargoLotDamages(lot,cargoDamageVao,damageQuantity);
	}



	@SuppressWarnings("unchecked")
	@Override
	public void repairCargoLotDamages(BizRequest inRequest,
			BizResponse inBizResponse) throws BizViolation {
		CrudOperation co = (CrudOperation)inRequest.getCrudOperationIterator().next();
		Object[] lotGkeys = co.getPrimaryKeys();
		CargoLot lot = (CargoLot)HibernateApi.getInstance().load(CargoLot.class, (Serializable)lotGkeys[0]);
		FieldChanges changes = co.getFieldChanges();

		ValueHolder[] cargoDamageVao = (ValueHolder[])getOptionalField(CargoBizMetafield.CARGO_DAMAGE_VAO, changes);
		cargoDamageVao =  (cargoDamageVao==null) ? new ValueHolder[0] : cargoDamageVao;
		Double repairedQuantity = (Double)getRequiredField(CargoBizMetafield.LOT_REPAIRED_QUANTITY, changes);
		CargoManager cm = (CargoManager) Roastery.getBean("cargoManager");
		cm.repairCargoLotDamages(lot,cargoDamageVao,repairedQuantity);
	}
	

    /**
     * Getting the Cargo lots for repair damage
     */
    public void mobileCargoLotsFinderForRepairDamage(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
        Iterator<?> crudOpItor = inRequest.getCrudOperationIterator();
        CrudOperation crudOperation = (CrudOperation) crudOpItor.next();
        FieldChanges changes = crudOperation.getFieldChanges();
        //Parameters
        String blNbr = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_BL_NBR, changes);
        String lotId = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_CARGO_LOT_ID, changes);
        String pos = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_CARGO_LOT_POSITION, changes);
        String marks = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_BL_ITEMS_MARKS, changes);

        if (blNbr == null && lotId == null && pos == null && marks == null) {
            throw BizViolation.create(CargoPropertyKeys.LOC_BL_LOT_OR_MARKS_RQD, null);
        }
        //Validate Bill of Lading
        if (blNbr != null && BillOfLading.findAllBillsOfLading(blNbr).isEmpty()) {
            throw BizViolation.create(ArgoPropertyKeys.INVALID_BL_NUMBER, null);
        }
        //Validate Cargo Lot
        if (lotId != null) {
            CargoLot lot = CargoLot.findCargoLotById(lotId);
            if (lot == null) {
                throw BizViolation.create(CargoPropertyKeys.INVALID_CARGO_LOT_ID, null, lotId);
            }

            if (CargoDamageSeverityEnum.REPAIRED.equals(lot.getLotDmgSeverity()) ||
                lot.getLotDamages().isEmpty() ||
                (!lot.getLotDamages().isEmpty() &&
                 lot.getLotDamages().size() == Integer.valueOf(0))) {

                throw BizViolation.create(CargoPropertyKeys.NO_DAMAGE_FOR_REPAIR, null);
            }
            if (blNbr != null && !lot.getLotBlitemInbound().getBlitemBl().getBlNbr().equals(blNbr)) {
                throw BizViolation.create(CargoPropertyKeys.CARGO_LOT_NOT_ASSOCIATED_WITH_BL, null, lotId, blNbr);
            }
        }
        //Build Query
        DomainQuery subQuery =
                QueryUtils.createDomainQuery("CargoDamage")
                          .addDqPredicate(PredicateFactory.eqProperty(InventoryCargoField.CRGDMG_CRG_LOT,
                                                                      OuterQueryMetafieldId.valueOf(InventoryCargoField.LOT_GKEY)));

        DomainQuery lotDq = QueryUtils.createDomainQuery("CargoLot")
                .addDqPredicate(PredicateFactory.isNotNull(InventoryCargoField.LOT_QUANTITY))
                .addDqPredicate(PredicateFactory.gt(InventoryCargoField.LOT_QUANTITY, 0.0d))
                .addDqPredicate(PredicateFactory.ne(InventoryCargoField.LOT_DMG_SEVERITY, CargoDamageSeverityEnum.REPAIRED))
                .addDqPredicate(PredicateFactoryBase.subQueryExists(subQuery));
        if (lotId != null) {
            lotDq.addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_ID, lotId));
        }
        if (blNbr != null) {
            lotDq.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_BL_NBR, blNbr));
        }
        if (pos != null) {
            lotDq.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_POSITION_POS_SLOT, pos));
        }
        if (marks != null) {
            lotDq.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_BLITEM_MARKS_AND_NUMBERS, marks));
        }
        lotDq.addDqPredicate(PredicateFactory.ne(InventoryCargoField.LOT_SEQ_NBR, 0));
        lotDq.addDqPredicate(PredicateFactory.isNotNull(InventoryCargoField.LOT_SEQ_NBR));
        //Execute Query
        List<CargoLot> lots = HibernateApi.getInstance().findEntitiesByDomainQuery(lotDq);
        if (lots.isEmpty()) {
            throw BizViolation.create(CargoPropertyKeys.NO_DAMAGE_FOR_REPAIR, null);
        }

        List<ValueObject> vaoList = new ArrayList<ValueObject>();
        for (CargoLot lot : lots) {
            ValueObject lotVao = getBasicMobileCargoLotVao(lot);
            lotVao.setFieldValue(CargoBizMetafield.MC_CARGO_LOT_POSITION, lot.getLotPosition().getPosSlot());
            vaoList.add(lotVao);
        }

        if (vaoList.size() == 1) {
            inOutResponse.setResult(vaoList.get(0));
        } else {
            QueryResult result = new QueryResultImpl(vaoList);
            inOutResponse.setQueryResult(result);
        }
    }


    /**
     * Getting the Cargo lots for record damage
     */
    @Override
    public void mobileCargoLotsFinderForRecordDamage(BizRequest inRequest,
                                                     BizResponse inOutResponse) throws BizViolation {
        Iterator<?> crudOpItor = inRequest.getCrudOperationIterator();
        CrudOperation crudOperation = (CrudOperation) crudOpItor.next();
        FieldChanges changes = crudOperation.getFieldChanges();
        //Parameters
        String blNbr = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_BL_NBR, changes);
        String lotId = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_CARGO_LOT_ID, changes);
        String pos = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_CARGO_LOT_POSITION, changes);
        String marks = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_BL_ITEMS_MARKS, changes);

        if (blNbr == null && lotId == null && pos == null && marks == null) {
            throw BizViolation.create(CargoPropertyKeys.LOC_BL_LOT_OR_MARKS_RQD, null);
        }

        //Validate Cargo Lot
        if (lotId != null) {
            CargoLot lot = CargoLot.findCargoLotById(lotId);
            if (lot == null) {
                throw BizViolation.create(CargoPropertyKeys.NO_LOTS_FOUND, null);
            }

            if (blNbr != null && !lot.getLotBlitemInbound().getBlitemBl().getBlNbr().equals(blNbr)) {
                throw BizViolation.create(CargoPropertyKeys.CARGO_LOT_NOT_ASSOCIATED_WITH_BL, null, lotId, blNbr);
            }
        }
        //Build Query
        DomainQuery lotDq = QueryUtils.createDomainQuery("CargoLot")
                .addDqPredicate(PredicateFactory.isNotNull(InventoryCargoField.LOT_QUANTITY))
                .addDqPredicate(PredicateFactory.gt(InventoryCargoField.LOT_QUANTITY, 0.0d));
        if (lotId != null) {
            lotDq.addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_ID, lotId));
        }
        if (blNbr != null) {
            lotDq.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_BL_NBR, blNbr));
        }
        if (pos != null) {
            lotDq.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_POSITION_POS_SLOT, pos));
        }
        if (marks != null) {
            lotDq.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_BLITEM_MARKS_AND_NUMBERS, marks));
        }
        lotDq.addDqPredicate(PredicateFactory.ne(InventoryCargoField.LOT_SEQ_NBR, 0));
        lotDq.addDqPredicate(PredicateFactory.isNotNull(InventoryCargoField.LOT_SEQ_NBR));

        //Execute Query
        List<CargoLot> lots = HibernateApi.getInstance().findEntitiesByDomainQuery(lotDq);
        if (lots.isEmpty()) {
            throw BizViolation.create(CargoPropertyKeys.NO_LOTS_FOUND, null);

        }

        List<ValueObject> vaoList = new ArrayList<ValueObject>();
        for (CargoLot lot : lots) {
            ValueObject lotVao = getBasicMobileCargoLotVao(lot);
            lotVao.setFieldValue(CargoBizMetafield.MC_CARGO_LOT_POSITION, lot.getLotPosition().getPosSlot());
            vaoList.add(lotVao);
        }

        if (vaoList.size() == 1) {
            inOutResponse.setResult(vaoList.get(0));
        } else {
            QueryResult result = new QueryResultImpl(vaoList);
            inOutResponse.setQueryResult(result);
        }

    }

    }

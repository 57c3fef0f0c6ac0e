package com.talbero.cargo.business.model;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.business.api.ArgoRoadManager;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.portal.LogicalEntityIdentifier;
import com.talbero.cargo.CargoBizMetafield;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.CargoFacade;
import com.talbero.cargo.business.api.CargoCompoundField;
import com.talbero.framework.business.BaseSessionPea;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.Disjunction;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.portal.query.PredicateFactoryBase;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.query.common.impl.QueryResultImpl;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.inventory.business.api.InventoryCargoUtils;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CargoFacadeImpl extends BaseSessionPea implements CargoFacade {

    // this returns all the lots of the BL
    @Override
    public void fetchAllCargoLotsOfBL(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {

        // Get the BlItemGkey/Gkey from the request
        Serializable blGkey = inRequest.getParameterValue(InventoryCargoField.BL_GKEY.getFieldId());
        Serializable blItemGkey = inRequest.getParameterValue(InventoryCargoField.BLITEM_GKEY.getFieldId());
        Serializable[] blItemGkeys = null;
        if (blItemGkey == null) {
            DomainQuery blDq = QueryUtils.createDomainQuery("BlItem")
                    .addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLITEM_BL, blGkey));
            blItemGkeys = HibernateApi.getInstance().findPrimaryKeysByDomainQuery(blDq);
        } else {
            blItemGkeys = new Serializable[]{blItemGkey};
        }
        DomainQuery lotDq = QueryUtils.createDomainQuery("CargoLot")
                .addDqField(InventoryCargoField.LOT_ID)
                .addDqField(CargoCompoundField.LOT_BLITEM_COMMODITY_ID)
                .addDqField(CargoCompoundField.LOT_POSITION)
                .addDqPredicate(PredicateFactory.in(InventoryCargoField.LOT_BLITEM_INBOUND, blItemGkeys))
                .addDqPredicate(PredicateFactory.ne(
                        CargoCompoundField.LOT_UNIT_ACTIVEUFV_TRANSIT_STATE,
                        UfvTransitStateEnum.S70_DEPARTED))
                .addDqPredicate(PredicateFactory.ne(
                        CargoCompoundField.LOT_UNIT_ACTIVEUFV_TRANSIT_STATE,
                        UfvTransitStateEnum.S99_RETIRED))
                .addDqPredicate(PredicateFactory.ne(
                        CargoCompoundField.LOT_UNIT_ACTIVEUFV_TRANSIT_STATE,
                        UfvTransitStateEnum.S10_ADVISED))
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_IS_DEFAULT_LOT, false));
        QueryResult qr = HibernateApi.getInstance().findValuesByDomainQuery(lotDq);
        inOutResponse.setAttribute("CargoLot", lotDq);
        inOutResponse.setQueryResult(qr);
    }

    @Override
    public void mobileCargoPrintBarcode(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {

        CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
        FieldChanges changes = crudOperation.getFieldChanges();
        List<ValueObject> vaoList = new ArrayList<ValueObject>();
        QueryResult result = new QueryResultImpl(vaoList);
        inOutResponse.setQueryResult(result);
        boolean isActionPrintAll = false;
        Object lotIdObj = (Object)(InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_CARGO_LOT_ID, changes));
        ArrayList<String> lotIds = new ArrayList<String>();
        if (lotIdObj instanceof ArrayList<?>) {
            lotIds = (ArrayList<String>) (InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_CARGO_LOT_ID, changes));
        } else if (lotIdObj instanceof String) {
            lotIds.add((String)lotIdObj);
        }
        Serializable printerGkey = (Serializable)(InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_PRINTERS, changes));
        Object copiesObj = (Object)InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_PRINT_NO_OF_COPIES, changes);
        Long numOfCopies = Long.valueOf(0);
        if (copiesObj instanceof Long) {
            numOfCopies = (Long)copiesObj;
        } else if (copiesObj instanceof String) {
            numOfCopies = Long.parseLong((String)copiesObj);
        }


        if (InventoryCargoUtils.getOptionalField(CargoBizMetafield.PRINT_ALL, changes) != null){
            isActionPrintAll = (Boolean) InventoryCargoUtils.getOptionalField(CargoBizMetafield.PRINT_ALL, changes);
        }
        if ((lotIds == null || lotIds.isEmpty())) {
            throw BizViolation.create(CargoPropertyKeys.SELECT_CARGO_LOT_FOR_PRINTING, null);
        }
        if (lotIds.size() == 1 && isActionPrintAll) {
            lotIds = findAllCargoLotsFromLotId(lotIds.get(0));
        }

        for (String lotId : lotIds) {
            CargoLot lot = CargoLot.findCargoLotById(lotId);

            if (lot == null) {
                throw BizViolation.create(CargoPropertyKeys.NO_CARGO_LOT_FOUND, null);
            }
            DomainQuery lotDq = QueryUtils
                    .createDomainQuery("CargoLot").addDqPredicate(
                            PredicateFactory
                                    .isNotNull(InventoryCargoField.LOT_QUANTITY));
            lotDq.addDqPredicate(PredicateFactory.eq(
                    InventoryCargoField.LOT_ID, lotId));
            lotDq.addDqPredicate(PredicateFactory.ne(
                    InventoryCargoField.LOT_SEQ_NBR, 0));
            lotDq.addDqPredicate(PredicateFactory.isNotNull(InventoryCargoField.LOT_SEQ_NBR));
            Serializable[] lots = HibernateApi.getInstance().findPrimaryKeysByDomainQuery(lotDq);
            if (lots.length < 1) {
                throw BizViolation.create(CargoPropertyKeys.NO_CARGO_LOT_FOUND, null);
            }
            inRequest.setParameter(ArgoBizMetafield.SERVICEABLES.getFieldId(), new LogicalEntityIdentifier[]{new LogicalEntityIdentifier(lots[0], LogicalEntityEnum.CARGOLOT)});
            inRequest.setParameter(ArgoBizMetafield.PRINT_NO_OF_COPIES.getFieldId(), numOfCopies);
            inRequest.setParameter(ArgoBizMetafield.PRINTERS.getFieldId(), printerGkey);
            printBarcode(inRequest, inOutResponse);
        }
    }

    @Override
    public void mobileFindLotsToPrintBarcode(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
        CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
        FieldChanges fcs = crudOperation.getFieldChanges();
        List<ValueObject> vaoList = new ArrayList<ValueObject>();

        String blNbr = (String) (fcs.getFieldChange(CargoBizMetafield.MC_BL_NBR).getNewValue());
        String blItemNbr = (String) (fcs.getFieldChange(CargoBizMetafield.MC_BL_ITEM_NBR).getNewValue());
        String cargoLotFrom = (String) (fcs.getFieldChange(CargoBizMetafield.MC_CARGO_LOT_ID_FROM).getNewValue());
        String cargoLotTo = (String) (fcs.getFieldChange(CargoBizMetafield.MC_CARGO_LOT_ID_TO).getNewValue());

        String lotId = null;
        if (fcs.getFieldChange(CargoBizMetafield.MC_CARGO_LOT_ID) != null) {
            lotId = (String) (fcs.getFieldChange(CargoBizMetafield.MC_CARGO_LOT_ID).getNewValue());
        }

        if (blNbr == null && blItemNbr == null && lotId == null) {
            throw BizViolation.create(CargoPropertyKeys.MISSING_PARAMETERS, null);
        }

        if (blNbr != null) {
            List<BillOfLading> billsOfLading = null;
            if (lotId != null) {
                CargoLot lot = CargoLot.findCargoLotById(lotId);
                if (lot != null && lot.getLotGoods() != null
                        && lot.getLotGoods().getGdsBlNbr() != null
                        && lot.getInboundCv() != null) {
                    billsOfLading = BillOfLading.findAllBillsOfLading(blNbr);
                }
            }

            if (billsOfLading == null || billsOfLading.isEmpty())
                billsOfLading = BillOfLading.findAllBillsOfLading(blNbr);

            if (billsOfLading.isEmpty()) {
                throw BizViolation.create(CargoPropertyKeys.BL_NOT_FOUND, null, blNbr);
            }

            if (blItemNbr != null) {
                List<Serializable> blGkes = new ArrayList<Serializable>();
                for (BillOfLading bl : billsOfLading) {
                    blGkes.add(bl.getPrimaryKey());
                }
                if (!BlItem.isBlItemExists(blGkes, blItemNbr))
                    throw BizViolation.create(CargoPropertyKeys.BL_ITEM_NOT_FOUND, null, blItemNbr);
            }
        }
        int crgLotFrom = 0;
        int crgLotTo = 0;
        if (cargoLotFrom != null && cargoLotTo != null) {
            crgLotFrom = Integer.parseInt(cargoLotFrom);
            crgLotTo = Integer.parseInt(cargoLotTo);

        }
        Disjunction nonDefaultLots = PredicateFactoryBase.disjunction();
        nonDefaultLots.add(PredicateFactory.eq(InventoryCargoField.LOT_IS_DEFAULT_LOT, Boolean.FALSE));
        nonDefaultLots.add(PredicateFactory.isNull(InventoryCargoField.LOT_IS_DEFAULT_LOT));

        DomainQuery lotDq = QueryUtils.createDomainQuery("CargoLot").addDqPredicate(nonDefaultLots);

        if (lotId != null) lotDq.addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_ID, lotId));
        if (blNbr != null) lotDq.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_BL_NBR, blNbr));
        if (blItemNbr != null) lotDq.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_BLITEM_NBR, blItemNbr));
        lotDq.addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_IS_DEFAULT_LOT, Boolean.FALSE));
        lotDq.addDqPredicate(PredicateFactory.isNotNull(InventoryCargoField.LOT_SEQ_NBR));
        if (crgLotFrom > 0 && crgLotTo > 0)
            lotDq.addDqPredicate(PredicateFactory.between(InventoryCargoField.LOT_SEQ_NBR, crgLotFrom, crgLotTo));

        List<CargoLot> lots = HibernateApi.getInstance().findEntitiesByDomainQuery(lotDq);
        for (CargoLot lot : lots) {
            BlItem item = lot.getLotBlitemInbound();
            ArgoRoadManager roadManager = (ArgoRoadManager)Roastery.getBean("argoRoadManager");
            ValueObject lotVao = getBasicMobileCargoLotVao(lot);
            lotVao.setFieldValue(CargoBizMetafield.MC_BL_NBR, item.getBlitemBl().getBlNbr());
            lotVao.setFieldValue(CargoBizMetafield.MC_BL_ITEM_NBR, item.getBlitemNbr());
            lotVao.setFieldValue(CargoBizMetafield.MC_CARGO_LOT_BUTTON_LABEL, lot.getLotId());
            lotVao.setFieldValue(CargoBizMetafield.MC_LOT_SELECT, false);
            lotVao.setFieldValue(CargoBizMetafield.MC_PRINT_NO_OF_COPIES,
                    Long.parseLong((String)InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_PRINT_NO_OF_COPIES, fcs)));
            lotVao.setFieldValue(CargoBizMetafield.MC_PRINTERS,
                    (Serializable)InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_PRINTERS, fcs));
            lotVao.setFieldValue(CargoBizMetafield.MC_CARGO_LOT_CHECK_BOX, false);
            vaoList.add(lotVao);
        }
        if (vaoList.isEmpty()){
            throw BizViolation.create(CargoPropertyKeys.NO_LOTS_FOUND, null, null);
        }
        QueryResult result = new QueryResultImpl(vaoList);
        inOutResponse.setQueryResult(result);
    }

    private ArrayList<String> findAllCargoLotsFromLotId(String inLotId){
        ArrayList<String> cargoLots = new ArrayList<String>();
        CargoLot lot = CargoLot.findCargoLotById(inLotId);
        if(lot != null && lot.getLotGoods() != null && lot.getLotGoods().getGdsBlNbr() != null){
            String blNbr = lot.getLotGoods().getGdsBlNbr();
            if(lot.getInboundCv() != null){
                Serializable[] blItemGkeys = null;
                BillOfLading bl = BillOfLading.findBillOfLading(blNbr, lot.getInboundCv());
                if(bl != null){
                    Disjunction nonDefaultLots = PredicateFactoryBase.disjunction();
                    nonDefaultLots.add(PredicateFactory.eq(InventoryCargoField.LOT_IS_DEFAULT_LOT, Boolean.FALSE));
                    nonDefaultLots.add(PredicateFactory.isNull(InventoryCargoField.LOT_IS_DEFAULT_LOT));
                    DomainQuery lotDq = QueryUtils.createDomainQuery("CargoLot").addDqField(InventoryCargoField.LOT_ID).addDqPredicate(nonDefaultLots);
                    if (blNbr != null) lotDq.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_BL_NBR, blNbr));
                    lotDq.addDqPredicate(PredicateFactory.in(CargoCompoundField.LOT_POSITION_LOC_TYPE, new LocTypeEnum[]{LocTypeEnum.YARD}));
                    lotDq.addDqPredicate(PredicateFactory.isNotNull(InventoryCargoField.LOT_SEQ_NBR));
                    QueryResult queryResult = HibernateApi.getInstance().findValuesByDomainQuery(lotDq);
                    for(int i =0;i<queryResult.getTotalResultCount();i++){
                        String lotId = (String) queryResult.getValue(i,InventoryCargoField.LOT_ID);
                        cargoLots.add(lotId);
                    }
                }
            }
        }
        return cargoLots;
    }
}

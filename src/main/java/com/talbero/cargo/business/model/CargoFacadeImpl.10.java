package com.talbero.cargo.business.model;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoRoadManager;
import com.talbero.argo.business.api.IArgoServiceOrderManager;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.argo.portal.LogicalEntityIdentifier;
import com.talbero.cargo.CargoBizMetafield;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.CargoFacade;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.framework.business.BaseSessionPea;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.business.BarcodeTemplateHelper;
import com.talbero.inventory.business.api.InventoryCargoUtils;
import com.talbero.inventory.extension.handlers.BarcodeTemplateExtensionResponse;
import com.talbero.services.ServicesBizMetafield;
import com.talbero.xpscache.business.atoms.EquipBasicLengthEnum;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class CargoFacadeImpl extends BaseSessionPea implements CargoFacade {

    private Double getQty(FieldChanges inFieldChanges) throws BizViolation {
        Object qtyObj = InventoryCargoUtils.getRequiredField(CargoBizMetafield.MC_CARGO_LOT_QUANTITY, inFieldChanges);
        if (qtyObj == null) {
            throw BizViolation.create(CargoPropertyKeys.QUANTITY_REQUIRED, null);
        }

        Double qtyMoved;
        if (qtyObj instanceof Double) {
            qtyMoved = (Double) qtyObj;
        } else {
            try {
                qtyMoved = (Double.valueOf((String) qtyObj));
            } catch (NumberFormatException e) {
                throw BizViolation.create(CargoPropertyKeys.QUANTITY_IS_INVALID, null, qtyObj);
            }
        }
        return qtyMoved;
    }

    
    @Override
    public void determineBLIsDirectPopupRequired(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
        Serializable blGkey = inRequest.getParameterValue(InventoryCargoField.BL_GKEY.getFieldId());
        BillOfLading bl = BillOfLading.hydrate(blGkey);
        boolean isBlItemDirect = false;
        int directBlItemCount = 0;
        if(bl != null){
            Set<BlItem> blItems =bl.getBlItems();
            if(blItems != null && !blItems.isEmpty()){
                for(BlItem blitem:blItems){
                    if(blitem.getBlItemIsDirect()){
                        directBlItemCount++;
                    }
                }
                if(directBlItemCount == 0 || directBlItemCount == blItems.size()){
                    isBlItemDirect = false;
                }else{
                    isBlItemDirect = true;
                }
            }
        }
        inOutResponse.setReturnValue(isBlItemDirect);
    }
    
    /*
    *  Returns ArgoRoadManager
    */
    private ArgoRoadManager getRoadManager() {
       return (ArgoRoadManager) Roastery.getBean("argoRoadManager");
   }
    
    private CargoManager getCargoManager() {

        return (CargoManager) Roastery.getBean("cargoManager");
    }
    
    private void submitUnloadTruckMoveDirect(FieldChanges inChanges, Object[] inLotGkeys, Boolean inIsTruckComplete) throws BizViolation {
        LocPosition yardPos = LocPosition.createYardPosition(ContextHelper.getThreadYard(),
                                                              LocPosition.getPhonyYardSlotId(),
                                                              null,
                                                              EquipBasicLengthEnum.BASIC20,
                                                              Boolean.FALSE);

        Serializable cvGkey = (Serializable) inChanges.getFieldChange(CargoBizMetafield.LOT_TO_VESSEL_VISIT).getNewValue();
        CarrierVisit cv = (CarrierVisit) HibernateApi.getInstance().load(CarrierVisit.class, cvGkey);

        String vesPos = (String) inChanges.getFieldChange(CargoBizMetafield.LOT_TO_VESSEL_POS_NAME).getNewValue();
        Double moveQty = (Double) inChanges.getFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY).getNewValue();

        CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, (Serializable) inLotGkeys[0]);
        CargoLot cargoLot = getCargoManager().devanCargoLot(yardPos, lot, moveQty, inIsTruckComplete);
        if (cargoLot != null) {
            getCargoManager().loadCargoLot(cv.getCvId(), vesPos, cargoLot, moveQty);
        }
    }

    
    @Override
    public void isTruckTranDirect(BizRequest inRequest,BizResponse inOutResponse){
        Serializable cargoLotGkey=inRequest.getParameterValue(InventoryCargoField.LOT_GKEY.getFieldId());
        Serializable vdGkey=inRequest.getParameterValue(InventoryCargoField.POS_LOC_GKEY.getFieldId());
        Boolean isMoveDirect=false;
        try {
            isMoveDirect=getRoadManager().isTruckTranDirect(cargoLotGkey,vdGkey);
        } catch (BizViolation inBizViolation) {
            inBizViolation.printStackTrace();
        }
        inOutResponse.setReturnValue(isMoveDirect);
    }
    
    @Override
    public void findObCvOfCargoLot(BizRequest inRequest, BizResponse inOutResponse) {
        Serializable cargoLotGkey = inRequest.getParameterValue(InventoryCargoField.LOT_GKEY.getFieldId());
        CargoLot cargoLot = CargoLot.hydrate(cargoLotGkey);
        if (cargoLot != null && cargoLot.getOutboundCv()!=null) {
            inOutResponse.setReturnValue(cargoLot.getOutboundCv().getPrimaryKey());
        }
    }
 
    private void submitLoadTruckMoveDirect(FieldChanges inChanges, Object[] inLotGkeys, Boolean inIsTruckComplete ,LocPosition inTruckPos ,Boolean inIsMoveDirect) throws BizViolation {
            CargoLot dischCargoLot = null;
            Double moveQty = 0.0;
            LocPosition yardPos = LocPosition.createYardPosition(ContextHelper.getThreadYard(),
                                                                  LocPosition.getPhonyYardSlotId(),
                                                                  null,
                                                                  EquipBasicLengthEnum.BASIC20,
                                                                  Boolean.FALSE);
            if(inChanges.hasFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY)){
                moveQty = (Double) inChanges.getFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY).getNewValue();
                CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, (Serializable) inLotGkeys[0]);
                dischCargoLot = getCargoManager().dischargeCargoLot(yardPos, lot, moveQty);
            }else {
            getCargoManager().dischargeCargoLots(yardPos, 
                                                 (Serializable[]) inLotGkeys, 
                                                 inIsMoveDirect,inTruckPos, inIsTruckComplete);
            }
        
            if (dischCargoLot != null) {
                getCargoManager().vanCargoLot(inTruckPos, dischCargoLot, moveQty,inIsTruckComplete);
            }
    }
    
    @Override
    public void prePopulateValues(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
        Serializable lotGkey = inRequest.getParameterValue(InventoryCargoField.LOT_GKEY.getFieldId());
        CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, lotGkey);
        ValueObject vao = new ValueObject("CargoWorkOrder");
        vao.setFieldValue(CargoBizMetafield.LOT_SUB_TYPE, lot.getLotSubType());
        if(lot.getLotBlitemInbound().getBlitemIsBulk()){
            vao.setFieldValue(ServicesBizMetafield.EVNT_QUANTITY_UNIT, lot.getLotBlitemInbound().getBlitemBulkUnit());
        }
        inOutResponse.setReturnValue(vao);
        
    }

    @Override
    public void createUpdateWorkOrderForCargoLotKeys(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
        CrudOperation crud = (CrudOperation) inRequest.getCrudOperationIterator().next();
        Serializable[] entityKeys = crud.getPrimaryKeys();
        FieldChanges fieldChanges = crud.getFieldChanges();
        if (fieldChanges == null || entityKeys == null || entityKeys.length <= 0) {
            return;
        }
        Long srvoBillingPartyGkey = (fieldChanges.hasFieldChange(InventoryBizMetafield.SRVO_BILLING_PARTY)) ? (Long) fieldChanges.getFieldChange(
                InventoryBizMetafield.SRVO_BILLING_PARTY).getNewValue()
                : null;
        ScopedBizUnit srvoBillingParty = (srvoBillingPartyGkey != null) ? ScopedBizUnit.hydrate(srvoBillingPartyGkey)
                : null;
        Serializable[] srvoEventTypes = (fieldChanges.hasFieldChange(CargoBizMetafield.CARGO_LOT_EVNT_TYPE_ARRAY)) ? (Serializable[]) fieldChanges.getFieldChange(
                CargoBizMetafield.CARGO_LOT_EVNT_TYPE_ARRAY).getNewValue()
                : null;
        if (srvoEventTypes == null) {
            return;
        }
        Long srvoLineGkey = (fieldChanges.hasFieldChange(InventoryBizMetafield.SRVO_LINE)) ? (Long) fieldChanges.getFieldChange(
                InventoryBizMetafield.SRVO_LINE).getNewValue()
                : null;
        ScopedBizUnit srvoLine = (srvoLineGkey != null) ? ScopedBizUnit.hydrate(srvoLineGkey) : null;
        Date srvoCompletionDate = (fieldChanges.hasFieldChange(InventoryBizMetafield.SRVO_COMPLETION_DATE)) ? (Date) fieldChanges.getFieldChange(
                InventoryBizMetafield.SRVO_COMPLETION_DATE).getNewValue()
                : null;
        String srvoNotes = (fieldChanges.hasFieldChange(InventoryBizMetafield.SRVO_NOTES)) ? (String) fieldChanges.getFieldChange(
                InventoryBizMetafield.SRVO_NOTES).getNewValue()
                : null;
        Serializable workOrderGkey = (fieldChanges.hasFieldChange(ArgoBizMetafield.WRK_ORD_NBR)) ? (Serializable) fieldChanges.getFieldChange(
                ArgoBizMetafield.WRK_ORD_NBR).getNewValue()
                : null;
               IArgoServiceOrderManager mgr = (IArgoServiceOrderManager) Roastery.getBean("serviceOrderManager");
         Serializable cargoWorkOrderGkey = _isom.createUpdateWorkOrder(srvoBillingParty, workOrderGkey,
                                                                       srvoLine, srvoCompletionDate, srvoNotes);
        if (cargoWorkOrderGkey == null) {
            return;
        }
        for (Serializable entityKey : entityKeys) {
            CargoLot cargoLot = CargoLot.hydrate(entityKey);
            if (cargoLot != null) {
                Serializable blItemKey = cargoLot.getLotBlitemInbound().getPrimaryKey();
                if (blItemKey != null) {
                    _isom.createUpdateWorkOrderItem(cargoWorkOrderGkey, 
                                                    blItemKey, 
                                                    srvoEventTypes, 
                                                    cargoLot.getPrimaryKey());
                }
            }
        }
    }

    @Override
    public void getWorkOrdersForCargoLotBls(BizRequest inRequest, BizResponse inOutResponse) {
        Serializable[] entitykeysArray = (Serializable[]) inRequest.getParameterValue("entityGkey");
            List<Serializable> entityGkeyList = (entitykeysArray != null && entitykeysArray.length > 0) ? Arrays.asList(entitykeysArray)
                                                                                                                : null;
            if (entityGkeyList == null || entityGkeyList.isEmpty()) {
                return;
            }
            inOutResponse.setAttribute("DomainQuery", _isom.getWorkOrdersForCargoLotBls(entityGkeyList));
            
        }

   
    public void getWorkOrderNbrWithoutBillingParty(BizRequest inRequest, BizResponse inOutResponse) {
        Serializable[] entitykeysArray = (Serializable[]) inRequest.getParameterValue("entityGkey");
            List<Serializable> entityGkeyList = (entitykeysArray != null && entitykeysArray.length > 0) ? Arrays.asList(entitykeysArray)
                                                                                                                : null;
            if (entityGkeyList == null || entityGkeyList.isEmpty()) {
                return;
            }
            inOutResponse.setAttribute("QueryResult", _isom.getWorkOrdersForBlItemWithoutBillingParty(entityGkeyList));
    }

    @Override
    public void getWorkOrderDetail(BizRequest inRequest, BizResponse inOutResponse) {
        String wrkOrdNumber = (String) inRequest.getParameterValue(ArgoBizMetafield.WRK_ORD_NBR.getFieldId());
        Long workOrdGkey = (Long) inRequest.getParameterValue("srvoGkey");
        if(wrkOrdNumber == null && workOrdGkey == null){
            return;
        }
       ValueObject vao = null;
       if(workOrdGkey!=null){
            vao = _isom.getCargoWorkOrderDetail(workOrdGkey);
       }else
       vao = _isom.getCargoWorkOrderDetail(wrkOrdNumber); 
       inOutResponse.setReturnValue(vao);
    }

	@Override
	public void getWorkOrderAssociatedWithCargoLot(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		Serializable lotGkey = inRequest.getParameterValue(ArgoBizMetafield.BASE_ENTITY_GKEY.getFieldId());
		Serializable eventType = inRequest.getParameterValue(ArgoBizMetafield.CRGWOI_EVNT_TYP.getFieldId());
        IArgoServiceOrderManager serviceOrderManager = (IArgoServiceOrderManager) Roastery
                .getBean("serviceOrderManager");
		DomainQuery dq = serviceOrderManager.getWorkOrderAssociatedWithCargoLot(lotGkey,eventType);
		inOutResponse.setAttribute("DomainQuery", dq);
	}
    
    IArgoServiceOrderManager _isom = (IArgoServiceOrderManager) Roastery.getBean("serviceOrderManager");
    private static final Logger LOGGER = Logger.getLogger(CargoFacadeImpl.class);


  @Override
  public void getWorkOrdersForBlItemBls(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
      Serializable[] entitykeysArray = (Serializable[]) inRequest.getParameterValue("entityGkey");
      List<Serializable> entityGkeyList = (entitykeysArray != null && entitykeysArray.length > 0) ? Arrays.asList(entitykeysArray)
                                                                                                              : null;

      if (entityGkeyList == null || entityGkeyList.isEmpty()) {
          return;
      }
      inOutResponse.setAttribute("QueryResult", _isom.getWorkOrdersForBlItemBls(entityGkeyList));

  }

  public void getWorkOrdersForBlItemWithoutBillingParty(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
        Serializable[] entitykeysArray = (Serializable[]) inRequest.getParameterValue("entityGkey");
        List<Serializable> entityGkeyList = (entitykeysArray != null && entitykeysArray.length > 0) ? Arrays.asList(entitykeysArray)
                                                                                                            : null;

        if (entityGkeyList == null || entityGkeyList.isEmpty()) {
            return;
        }

        inOutResponse.setAttribute("QueryResult", _isom.getWorkOrdersForBlItemWithoutBillingParty(entityGkeyList));
    }

    @Override
    public void createUpdateWorkOrderForBlItemKeys(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
        CrudOperation crud = (CrudOperation) inRequest.getCrudOperationIterator().next();
        Serializable[] entityKeys = crud.getPrimaryKeys();
        FieldChanges fieldChanges = crud.getFieldChanges();
        if (fieldChanges == null || entityKeys == null || entityKeys.length <= 0) {
            return;
        }
        Long srvoBillingPartyGkey = (fieldChanges.hasFieldChange(InventoryBizMetafield.SRVO_BILLING_PARTY)) ? (Long) fieldChanges.getFieldChange(
                InventoryBizMetafield.SRVO_BILLING_PARTY).getNewValue()
                : null;
        ScopedBizUnit srvoBillingParty = (srvoBillingPartyGkey != null) ? ScopedBizUnit.hydrate(srvoBillingPartyGkey)
                : null;
        Serializable[] srvoEventTypes = (fieldChanges.hasFieldChange(CargoBizMetafield.CARGO_LOT_EVNT_TYPE_ARRAY)) ? (Serializable[]) fieldChanges.getFieldChange(
                CargoBizMetafield.CARGO_LOT_EVNT_TYPE_ARRAY).getNewValue()
                : null;
        if (srvoEventTypes == null) {
            return;
        }
        Long srvoLineGkey = (fieldChanges.hasFieldChange(InventoryBizMetafield.SRVO_LINE)) ? (Long) fieldChanges.getFieldChange(
                InventoryBizMetafield.SRVO_LINE).getNewValue()
                : null;
        ScopedBizUnit srvoLine = (srvoLineGkey != null) ? ScopedBizUnit.hydrate(srvoLineGkey) : null;
        Date srvoCompletionDate = (fieldChanges.hasFieldChange(InventoryBizMetafield.SRVO_COMPLETION_DATE)) ? (Date) fieldChanges.getFieldChange(
                InventoryBizMetafield.SRVO_COMPLETION_DATE).getNewValue()
                : null;
        String srvoNotes = (fieldChanges.hasFieldChange(InventoryBizMetafield.SRVO_NOTES)) ? (String) fieldChanges.getFieldChange(
                InventoryBizMetafield.SRVO_NOTES).getNewValue()
                : null;
        String workOrderNbr = (fieldChanges.hasFieldChange(ArgoBizMetafield.WRK_ORD_NBR)) ? (String) fieldChanges.getFieldChange(
                ArgoBizMetafield.WRK_ORD_NBR).getNewValue()
                : null;
        IArgoServiceOrderManager mgr = (IArgoServiceOrderManager) Roastery.getBean("serviceOrderManager");
        Serializable workOrderGkey = null;
        if (workOrderNbr != null) {
        	workOrderGkey = mgr.getWorkOrderGkey(workOrderNbr);
        }
        Serializable cargoWorkOrderKey = _isom.createUpdateWorkOrder(srvoBillingParty, workOrderGkey,
                                                                     srvoLine, srvoCompletionDate, srvoNotes);
        if (cargoWorkOrderKey == null) {
            return;
        }
        for (Serializable entityKey : entityKeys) {
            _isom.createUpdateWorkOrderItem(cargoWorkOrderKey, entityKey, srvoEventTypes, null);
        }

    }
    
    /**
     * This method allows printing the zpl barcode template
     * Getting Template from BarcodeTemplateExtensionCode
     * and using proper printer and sending the template to printer
     * Allowing PrintCopies only greater than 0
     *
     * @param inRequest
     * @param inOutResponse
     * @throws BizViolation
     */
    
    @Override
    public void printBarcode(final BizRequest inRequest, final BizResponse inOutResponse) throws BizViolation {
        final CrudOperation crud = (CrudOperation) inRequest.getCrudOperationIterator().next();
        BarcodeTemplateHelper barcodeTemplateHelper = (BarcodeTemplateHelper) Roastery.getBean("barcodeTemplateHelper");
        BarcodeTemplateExtensionResponse extensionResponse = barcodeTemplateHelper.invokeCodeExtension(inRequest.getUserContext(),
                "BarcodeZPLTemplate", "getTemplate");
        String zplTemplate = extensionResponse.getTemplate();
        if (zplTemplate == null || zplTemplate.isEmpty()) {
            LOGGER.debug("ZPL Template not found hence printing aborted");
            throw BizViolation.create(CargoPropertyKeys.ERRKEY_DEFAULT_TEMPLATE_MISSING, null);
        }
        Serializable printerGkey = inRequest.getParameterValue(ArgoBizMetafield.PRINTERS.getFieldId());
        long printCopies = (Long) inRequest.getParameterValue(ArgoBizMetafield.PRINT_NO_OF_COPIES.getFieldId());
        LogicalEntityIdentifier[] logicalEntityIdentifiers = (LogicalEntityIdentifier[]) inRequest.getParameterValue(ArgoBizMetafield.SERVICEABLES.getFieldId());
        if (printerGkey == null || logicalEntityIdentifiers == null || logicalEntityIdentifiers.length == 0 || printCopies == 0) {
            LOGGER.debug("printing aborted due to wrong printer configuration");
            throw BizViolation.create(CargoPropertyKeys.ERRKEY_PRINTER_CONFIG_NOT_CORRECT, null);
        }
        for (LogicalEntityIdentifier logicalEntityIdentifier : logicalEntityIdentifiers) {
            if(printCopies>0){
            getRoadManager().printBarcode(printerGkey, (int) printCopies, logicalEntityIdentifier, zplTemplate);
            }
        }
    }
 
}

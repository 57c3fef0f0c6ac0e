/*
 * Builds a manifest XML document that holds one transaction per bill of lading, filled from
 * persisted bill-of-lading, carrier-visit, container and cargo-lot data. A caller constructs the
 * creator with interchange header values and then calls addBlTransaction once per bill of lading.
 * Each call appends a new transaction to the single root document and fills its interchange,
 * bill-of-lading entry, vessel visit, parties, equipment and items in a fixed order. The current
 * transaction, the facility time zone and the current container accessor are instance fields that
 * the helper methods read implicitly. Those fields must be set before the helpers that read them
 * run.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.BlTransactionDocument;
import com.talbero.argo.BlTransactionDocument.BlTransaction.EdiBlItemHolder;
import com.talbero.argo.BlTransactionsDocument;
import com.talbero.argo.CommodityDeclaration;
import com.talbero.argo.Consignee;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.Damage;
import com.talbero.argo.Dimension;
import com.talbero.argo.Document;
import com.talbero.argo.EdiAgent;
import com.talbero.argo.EdiAttachedEquipment;
import com.talbero.argo.EdiBillOfLading;
import com.talbero.argo.EdiBlEquipment;
import com.talbero.argo.EdiBlItem;
import com.talbero.argo.EdiBlItemPieceDetail;
import com.talbero.argo.EdiCargoLot;
import com.talbero.argo.EdiCommodity;
import com.talbero.argo.EdiContainer;
import com.talbero.argo.EdiFlexFields;
import com.talbero.argo.EdiHazard;
import com.talbero.argo.EdiOperator;
import com.talbero.argo.EdiOwner;
import com.talbero.argo.EdiVesselVisit;
import com.talbero.argo.Interchange;
import com.talbero.argo.OrganizationCodes;
import com.talbero.argo.Port;
import com.talbero.argo.PortCodes;
import com.talbero.argo.ReeferRqmnts;
import com.talbero.argo.Shipper;
import com.talbero.argo.ShippingLine;
import com.talbero.argo.Temperature;
import com.talbero.argo.TruckingCompany;
import com.talbero.argo.business.api.ArgoEdiUtils;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.api.ISuperContainerAccessor;
import com.talbero.argo.business.atoms.BizRoleEnum;
import com.talbero.argo.business.atoms.EdiMessageClassEnum;
import com.talbero.argo.business.atoms.EquipWeightUnitsEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.portal.EdiExtractDao;
import com.talbero.argo.business.reference.Agent;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.business.atoms.TemperatureUnitEnum;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.util.Atom;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.BizWarning;
import com.talbero.framework.util.TransactionParms;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.HazardPackingGroupEnum;
import com.talbero.inventory.business.units.GoodsBase;
import com.talbero.inventory.business.units.GoodsDeclaration;
import com.talbero.inventory.business.units.SuperContainerAccessor;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.inventory.business.units.UnitYardVisit;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.Nullable;

/**
 * One instance builds one root document, and every addBlTransaction call adds to it, so an
 * instance is meant for a single extract run. The instance fields change on every call, so one
 * instance must not be shared between concurrent builds.
 */
public final class ManifestXmlObjectCreator {

    /**
     * Leaves all interchange header fields null, so addInterchange writes null number and
     * recipient values and skips every optional id and qualifier.
     */
    public ManifestXmlObjectCreator() {

    }

    /**
     * Copies the interchange header values out of the extract DAO once. Every transaction later
     * added by this instance reuses the same interchange number, batch number, recipient and
     * sender values.
     */
    public ManifestXmlObjectCreator(EdiExtractDao inOutEdiExtractDao) {
        _interchangeNbr = inOutEdiExtractDao.getInterchangeNbr();
        _msgReferenceNbr = inOutEdiExtractDao.getBatchNbr();
        _recipientName = inOutEdiExtractDao.getInterchangeRecipient();
        _recipientId = inOutEdiExtractDao.getInterchangeRecipientId();
        _recipientQualifier = inOutEdiExtractDao.getInterchangeRecipientQualifier();
        _senderId = inOutEdiExtractDao.getInterchangeSenderId();
        _senderQualifier = inOutEdiExtractDao.getInterchangeSenderQualifier();
    }


    /**
     * Returns the root document holding every transaction added so far. It is the same live object
     * that later addBlTransaction calls keep appending to.
     */
    public BlTransactionsDocument getXmlObject() {
        return _blXmlObject;
    }

    /**
     * Wraps only the most recently added transaction in a new single-transaction document. It is
     * null inside if no transaction has been added yet, and earlier transactions are not included.
     */
    public BlTransactionDocument getTransactionDocument() {
        BlTransactionDocument doc = BlTransactionDocument.Factory.newInstance();
        doc.setBlTransaction(_blTransaction);
        return doc;
    }

    /**
     * Appends and fills one transaction for the bill of lading whose key is inBlGkey. The
     * accessors describe the containers listed as that bill's equipment. The order matters: the
     * transaction and time zone fields must be set before any helper runs, because every helper
     * writes into _blTransaction and date conversions read _contextTimeZone.
     */
    public void addBlTransaction(Collection<SuperContainerAccessor> inSuperCtrAccessors, EdiExtractDao inEdiExtractDao, Facility inFacility, Serializable inBlGkey) throws BizViolation {
        // With a null facility nothing is appended and no error is raised, so the root document
        // stays as it was.
        if (inFacility != null) {
            _blTransaction = _blTransactions.addNewBlTransaction();
            // This must run before addInterchange, which builds its calendar from this zone, and
            // before any flex-date or damage-date conversion.
            _contextTimeZone = resolveTimeZone(inFacility);
            addInterchange();
            _blTransaction.setMsgClass(EdiMessageClassEnum.MANIFEST.getKey());
            _blTransaction.setMsgReferenceNbr(_msgReferenceNbr);

            // Loads the bill of lading by primary key through the persistence layer. Everything
            // below reads from this entity and its associations.
            BillOfLading billOfLading = (BillOfLading) HibernateApi.getInstance().load(BillOfLading.class, inBlGkey);

            addBillOfLadingEntry(inEdiExtractDao, billOfLading, inFacility, inSuperCtrAccessors);
            addVesselVisit(inEdiExtractDao, billOfLading, inFacility);
            addShipper(billOfLading);
            addConsignee(billOfLading);
            // A single item holder is created per transaction. Both the equipment elements and the
            // bill-of-lading item elements are appended to it.
            EdiBlItemHolder ediBlItemHolder = addBlItemHolder();
            // Equipment is added before items. Cargo-lot equipment in addBlItems overwrites
            // _containerAccessor, so the top-level equipment must already be finished by then.
            addBlEquipments(billOfLading, inSuperCtrAccessors, ediBlItemHolder);
            addBlItems(billOfLading, ediBlItemHolder);
        }
    }

    /**
     * Fills the interchange header of the current transaction. The date and time both come from
     * the same calendar, which holds the current instant in the facility time zone.
     */
    private void addInterchange() {
        Interchange interchange = getInterchange();
        interchange.setInterchangeNumber(_interchangeNbr);
        interchange.setInterchangeReceipient(_recipientName);
        // For example, an instant of 10:00 UTC built in a UTC+3 zone reads 13:00 in this calendar,
        // and both the date and time fields are set from that local view.
        GregorianCalendar c = new GregorianCalendar(_contextTimeZone);
        c.setTime(new Date());
        interchange.setTime(c);
        interchange.setDate(c);

        // The optional recipient and sender ids and qualifiers are written only when they are
        // non-null and not blank after trimming. A value of "  " is therefore left out entirely
        // rather than written as spaces.
        if (_recipientId != null && !_recipientId.trim().isEmpty()) {
            interchange.setInterchangeReceipientId(_recipientId);
        }
        if (_recipientQualifier != null && !_recipientQualifier.trim().isEmpty()) {
            interchange.setInterchangeReceipientQualifier(_recipientQualifier);
        }
        if (_senderId != null && !_senderId.trim().isEmpty()) {
            interchange.setInterchangeSenderId(_senderId);
        }
        if (_senderQualifier != null && !_senderQualifier.trim().isEmpty()) {
            interchange.setInterchangeSenderQualifier(_senderQualifier);
        }


    }

    /**
     * Returns the transaction's existing interchange, or adds one if none exists. Within
     * addBlTransaction the transaction is always new, so the add branch is the one that runs
     * there.
     */
    private Interchange getInterchange() {
        Interchange interchange = _blTransaction.getInterchange();
        if (interchange == null) {
            return _blTransaction.addNewInterchange();
        } else {
            return interchange;
        }
    }

    /**
     * Add BlItems to xml.
     *
     * @param inBillOfLading
     * @param inEdiBlItemHolder
     * @throws BizViolation
     */
    private void addBlItems(BillOfLading inBillOfLading, EdiBlItemHolder inEdiBlItemHolder) throws BizViolation {

        // Items are exported in the iteration order of the bill's item set. blItemCounter is the
        // position of each new element in the holder's item array, counting up from 0.
        Set<BlItem> blItemSet = inBillOfLading.getBlItems();
        EdiBlItem ediBlItem;
        int blItemCounter = 0;

        for (BlItem blItem : blItemSet) {

            // The element is appended to the holder before it is filled, so an exception thrown
            // while filling an item leaves a partly filled item in the document.
            ediBlItem = inEdiBlItemHolder.addNewEdiBlItem();
            ediBlItem = addBlItem(blItem, inEdiBlItemHolder, blItemCounter, ediBlItem);
            inEdiBlItemHolder.setEdiBlItemArray(blItemCounter, ediBlItem);
            blItemCounter++;
        }
    }

    /**
     * Method to set BillOfLadingEntry.
     *
     * @param inEdiExtractDao
     * @param inBillOfLading
     * @param inUnitFacility
     * @param inSuperContainerAccessors
     */
    public void addBillOfLadingEntry(EdiExtractDao inEdiExtractDao, BillOfLading inBillOfLading, Facility inUnitFacility, Collection<SuperContainerAccessor> inSuperContainerAccessors) throws BizViolation {

        // Appends the bill-of-lading element to the current transaction. It requires
        // _blTransaction to have been set by addBlTransaction first, or a NullPointerException
        // follows.
        EdiBillOfLading ediBillOfLading = _blTransaction.addNewEdiBillOfLading();
        // The bonded trucking company comes first, so it exists before the agent and scalar fields
        // are set on the same element.
        addTruckingCompany(inBillOfLading, ediBillOfLading);

        // The agent element is created only when the bill has an agent, so a bill without one
        // produces no empty agent element.
        if (inBillOfLading.getBlAgent() != null) {
            addBlAgent(inBillOfLading.getBlAgent(), ediBillOfLading.addNewEdiBlAgent());
        }

        ediBillOfLading.setBlNbr(inBillOfLading.getBlNbr());
        // The manifest sequence number is stored as text but exported as an integer. The empty
        // check is needed because the library's isNumeric treats an empty string as numeric, and
        // new BigInteger("") would throw. For example, "0042" becomes 42, while "12A" or "-5" fail
        // isNumeric and are omitted without error.
        String manifestSeqNbr = inBillOfLading.getBlMnftBlSeqNbr();
        if (manifestSeqNbr != null && !manifestSeqNbr.isEmpty() && StringUtils.isNumeric(manifestSeqNbr)) {
            ediBillOfLading.setBlMasterSeq(new BigInteger(manifestSeqNbr));
        }

        if (inBillOfLading.getBlCategory() != null) {
            ediBillOfLading.setBlCategory(inBillOfLading.getBlCategory().getKey());
        }

        if (inBillOfLading.getBlNotes() != null) {
            ediBillOfLading.setBlHandlingInstructions(inBillOfLading.getBlNotes());
        }

        // The quantity is converted through its text form, so only plain digit strings pass. A
        // value whose text is "10.5" or "-3" fails isNumeric and is left out instead of causing a
        // parse error.
        if (inBillOfLading.getBlManifestedQty() != null) {
            String manifestedQty = inBillOfLading.getBlManifestedQty().toString();
            if (manifestedQty != null && !manifestedQty.isEmpty() && StringUtils.isNumeric(manifestedQty)) {
                ediBillOfLading.setManifestedQty(new BigInteger(manifestedQty));
            }
        }

        // Enumerated statuses and categories are exported by their keys, not their labels.
        if (inBillOfLading.getInbondStatus() != null) {
            ediBillOfLading.setBlInbondStatus(inBillOfLading.getInbondStatus().getKey());
        }

        if (inBillOfLading.getExamStatus() != null) {
            ediBillOfLading.setBlExamStatus(inBillOfLading.getExamStatus().getKey());
        }

        if (inBillOfLading.getBlBondedDestination() != null) {
            ediBillOfLading.setBondedDestination(inBillOfLading.getBlBondedDestination());
        }

        // BL Line Operator
        if (inBillOfLading.getBlLineOperator() != null) {
            // The line operator's id, name and BIC are copied as code, name and code agency
            // without null checks, so any of them may be written as null.
            ShippingLine shippingLine = ediBillOfLading.addNewEdiBlLineOperator();
            shippingLine.setShippingLineCode(inBillOfLading.getBlLineOperator().getBzuId());
            shippingLine.setShippingLineName(inBillOfLading.getBlLineOperator().getBzuName());
            shippingLine.setShippingLineCodeAgency(inBillOfLading.getBlLineOperator().getBzuBic());
        }
    }

    /**
     * Method to set VesselDetails.
     *
     * @param inEdiExtractDao
     * @param inBillOfLading
     * @param inUnitFacility
     */
    public void addVesselVisit(EdiExtractDao inEdiExtractDao, BillOfLading inBillOfLading, Facility inUnitFacility) throws BizViolation {

        // Adds exactly one vessel-visit element per transaction. getBlCarrierVisit() is
        // dereferenced without a check, so a bill with no carrier visit makes this throw.
        EdiVesselVisit ediBlVesselVisit = _blTransaction.addNewEdiVesselVisit();
        // The visit id is written even when the facility lookup below finds no vessel visit. In
        // that case it is the only field set on the element.
        ediBlVesselVisit.setVisitId(inBillOfLading.getBlCarrierVisit().getCvId());

        // Resolves the bill's carrier visit id against the given facility. When no vessel visit is
        // found, the operator, voyage numbers and ports are all left out.
        CarrierVisit vv = CarrierVisit.findVesselVisit(inUnitFacility, inBillOfLading.getBlCarrierVisit().getCvId());
        if (vv != null) {
            if (vv.getCarrierOperator() != null) {
                ShippingLine shippingLine = ediBlVesselVisit.addNewShippingLine();
                shippingLine.setShippingLineCode(vv.getCarrierOperator().getBzuId());
                shippingLine.setShippingLineName(vv.getCarrierOperator().getBzuName());
                shippingLine.setShippingLineCodeAgency(vv.getCarrierOperator().getBzuBic());
            }

            // The same inbound voyage number fills both the operator voyage and the plain voyage
            // fields. The outbound branch below does the same with the outbound voyage number.
            if (vv.getCarrierIbVoyNbrOrTrainId() != null) {
                ediBlVesselVisit.setInOperatorVoyageNbr(vv.getCarrierIbVoyNbrOrTrainId());
                ediBlVesselVisit.setInVoyageNbr(vv.getCarrierIbVoyNbrOrTrainId());
            }

            if (vv.getCarrierObVoyNbrOrTrainId() != null) {
                ediBlVesselVisit.setOutOperatorVoyageNbr(vv.getCarrierObVoyNbrOrTrainId());
                ediBlVesselVisit.setOutVoyageNbr(vv.getCarrierObVoyNbrOrTrainId());
            }

            // The load port is taken from the bill's port of loading, not from the vessel visit.
            // getPointUnLoc() is dereferenced without a check once the point exists.
            if (inBillOfLading.getBlPol() != null) {
                Port loadPort = ediBlVesselVisit.addNewLoadPort();
                loadPort.setPortId(inBillOfLading.getBlPol().getPointUnlocId());
                loadPort.setPortName(inBillOfLading.getBlPol().getPointUnLoc().getUnlocPlaceName());
            }

            // Discharge ports 1 and 2 are each appended as a separate next-port-of-call element. A
            // bill with both ports yields two such elements, in the order POD1 then POD2.
            if (inBillOfLading.getBlPod1() != null) {
                Port pod1 = ediBlVesselVisit.addNewNextPortOfCall();
                pod1.setPortId(inBillOfLading.getBlPod1().getPointUnlocId());
                pod1.setPortName(inBillOfLading.getBlPod1().getPointUnLoc().getUnlocPlaceName());
            }

            if (inBillOfLading.getBlPod2() != null) {
                Port pod2 = ediBlVesselVisit.addNewNextPortOfCall();
                pod2.setPortId(inBillOfLading.getBlPod2().getPointUnlocId());
                pod2.setPortName(inBillOfLading.getBlPod2().getPointUnLoc().getUnlocPlaceName());
            }
        }
    }

    /**
     * Method to set shipper.
     *
     * @param inBillOfLading
     */
    public void addShipper(BillOfLading inBillOfLading) {
        // The shipper element is added only when the bill has a shipper. Within it, each of code,
        // agency and name is written only when non-null.
        if (inBillOfLading.getBlShipper() != null) {
            Shipper shipper = _blTransaction.addNewShipper();
            if (inBillOfLading.getBlShipper().getBzuId() != null) {
                shipper.setShipperCode(inBillOfLading.getBlShipper().getBzuId());
            }
            if (inBillOfLading.getBlShipper().getBzuBic() != null) {
                shipper.setShipperCodeAgency(inBillOfLading.getBlShipper().getBzuBic());
            }
            if (inBillOfLading.getBlShipper().getBzuName() != null) {
                shipper.setShipperName(inBillOfLading.getBlShipper().getBzuName());
            }
            _blTransaction.setShipper(shipper);
        }
    }

    /**
     * Method to set consignee
     *
     * @param inBillOfLading
     */
    public void addConsignee(BillOfLading inBillOfLading) {
        // Mirrors addShipper for the consignee. Nothing is added when the bill has no consignee,
        // and only non-null fields are written.
        if (inBillOfLading.getBlConsignee() != null) {
            Consignee consignee = _blTransaction.addNewConsignee();
            if (inBillOfLading.getBlConsignee().getBzuId() != null) {
                consignee.setConsigneeCode(inBillOfLading.getBlConsignee().getBzuId());
            }
            if (inBillOfLading.getBlConsignee().getBzuBic() != null) {
                consignee.setConsigneeCodeAgency(inBillOfLading.getBlConsignee().getBzuBic());
            }
            if (inBillOfLading.getBlConsignee().getBzuName() != null) {
                consignee.setConsigneeName(inBillOfLading.getBlConsignee().getBzuName());
            }
            _blTransaction.setConsignee(consignee);
        }
    }

    /**
     * Method to set Trucking company details.
     *
     * @param inBillOfLading
     * @param inEdiBillOfLading
     */
    public void addTruckingCompany(BillOfLading inBillOfLading, EdiBillOfLading inEdiBillOfLading) {

        // The trucking company element is created only when a bonded trucking company is set on
        // the bill. Its BIC is copied even when null, while the id and name are checked first.
        if (inBillOfLading.getBlBondTruckingCompany() != null) {

            TruckingCompany truckingCompany = inEdiBillOfLading.addNewBlBondTruckingCompany();
            if (inBillOfLading.getBlBondTruckingCompany().getBzuId() != null) {
                truckingCompany.setTruckingCompanyCode(inBillOfLading.getBlBondTruckingCompany().getBzuId());
            }
            if (inBillOfLading.getBlBondTruckingCompany() != null) {
                truckingCompany.setTruckingCompanyCodeAgency(inBillOfLading.getBlBondTruckingCompany().getBzuBic());
            }
            if (inBillOfLading.getBlBondTruckingCompany().getBzuName() != null) {
                truckingCompany.setTruckingCompanyName(inBillOfLading.getBlBondTruckingCompany().getBzuName());
            }
            inEdiBillOfLading.setBlBondTruckingCompany(truckingCompany);
        }

    }

    /**
     * Method to create and set BlEquipment Xml element.
     *
     * @param inSuperCtrAccessors
     * @param inBlItemHolder
     * @throws BizViolation
     */
    public void addBlEquipments(BillOfLading inBillOfLading, Collection<SuperContainerAccessor> inSuperCtrAccessors, EdiBlItemHolder inBlItemHolder) throws BizViolation {

        // Each accessor produces one equipment element in the holder, in collection order. An
        // empty collection adds no equipment. Each accessor also becomes _containerAccessor for
        // the helpers called inside addBlEquipment.
        for (Object inSuperCtrAccessor : inSuperCtrAccessors) {
            _containerAccessor = (SuperContainerAccessor) inSuperCtrAccessor;

            EdiBlEquipment ediBlEquipment = inBlItemHolder.addNewEdiBlEquipment();
            addBlEquipment(_containerAccessor, ediBlEquipment);
        }
    }

    /**
     * Method to set EquipmentBl
     *
     * @param inEdiBlEquipment
     * @throws BizViolation
     */
    public void addBlEquipment(SuperContainerAccessor inSuperContainerAccessor, EdiBlEquipment inEdiBlEquipment) throws BizViolation {
        // The field is set before the null check, so a null accessor clears _containerAccessor.
        // The caller's equipment element then stays empty.
        _containerAccessor = inSuperContainerAccessor;
        // The container element is built first, and the other helpers read the same
        // _containerAccessor set just above. This method is also reused for cargo-lot units, which
        // is why it takes the accessor explicitly.
        if (inSuperContainerAccessor != null) {
            addEdiContainer(inSuperContainerAccessor, inEdiBlEquipment);
            addReeferRequirements(inSuperContainerAccessor, inEdiBlEquipment);
            // A commodity element is added only when the accessor's commodity code is non-blank
            // after trimming.
            if (isNotEmpty(inSuperContainerAccessor.getContainerargoCommodity())) {
                addEdiCommodity(inEdiBlEquipment, inSuperContainerAccessor);
            }
            // Flex fields and hazards read _containerAccessor rather than the parameter, so they
            // depend on the assignment at the top of this method.
            attachEdiFlexFields(inEdiBlEquipment);
            attachHazard(inEdiBlEquipment);
        }
    }

    /**
     * Copies the accessor's commodity code, short name and description, writing each one only when
     * it is non-null.
     */
    private EdiCommodity addEdiCommodity(EdiBlEquipment inEdiBlEquipment, SuperContainerAccessor inContainerAccessor) {
        EdiCommodity outEdiCommodity = inEdiBlEquipment.addNewEdiCommodity();
        if (inContainerAccessor.getContainerargoCommodity() != null) {
            outEdiCommodity.setCommodityCode(inContainerAccessor.getContainerargoCommodity());
        }
        if (inContainerAccessor.getContainerargoCommodityShortName() != null) {
            outEdiCommodity.setCommodityShortName(inContainerAccessor.getContainerargoCommodityShortName());
        }
        if (inContainerAccessor.getContainerargoCommodityDescription() != null) {
            outEdiCommodity.setCommodityDescription(inContainerAccessor.getContainerargoCommodityDescription());
        }

        return outEdiCommodity;
    }


    /**
     * Always appends one flex-field element per equipment, even when every flex value is blank.
     */
    private void attachEdiFlexFields(EdiBlEquipment inEdiBlEquipment) {
        EdiFlexFields ediFlexFields = inEdiBlEquipment.addNewEdiFlexFields();
        // The fifteen unit flex strings are copied only when non-blank after trimming. For
        // example, "  " is skipped and " A " is written with its spaces kept.
        if (isNotEmpty(_containerAccessor.getContainerargoUnitFlexString01())) {
            ediFlexFields.setUnitFlexString01(_containerAccessor.getContainerargoUnitFlexString01());
        }
        if (isNotEmpty(_containerAccessor.getContainerargoUnitFlexString02())) {
            ediFlexFields.setUnitFlexString02(_containerAccessor.getContainerargoUnitFlexString02());
        }
        if (isNotEmpty(_containerAccessor.getContainerargoUnitFlexString03())) {
            ediFlexFields.setUnitFlexString03(_containerAccessor.getContainerargoUnitFlexString03());
        }
        if (isNotEmpty(_containerAccessor.getContainerargoUnitFlexString04())) {
            ediFlexFields.setUnitFlexString04(_containerAccessor.getContainerargoUnitFlexString04());
        }
        if (isNotEmpty(_containerAccessor.getContainerargoUnitFlexString05())) {
            ediFlexFields.setUnitFlexString05(_containerAccessor.getContainerargoUnitFlexString05());
        }
        if (isNotEmpty(_containerAccessor.getContainerargoUnitFlexString06())) {
            ediFlexFields.setUnitFlexString06(_containerAccessor.getContainerargoUnitFlexString06());
        }
        if (isNotEmpty(_containerAccessor.getContainerargoUnitFlexString07())) {
            ediFlexFields.setUnitFlexString07(_containerAccessor.getContainerargoUnitFlexString07());
        }
        if (isNotEmpty(_containerAccessor.getContainerargoUnitFlexString08())) {
            ediFlexFields.setUnitFlexString08(_containerAccessor.getContainerargoUnitFlexString08());
        }
        if (isNotEmpty(_containerAccessor.getContainerargoUnitFlexString09())) {
            ediFlexFields.setUnitFlexString09(_containerAccessor.getContainerargoUnitFlexString09());
        }
        if (isNotEmpty(_containerAccessor.getContainerargoUnitFlexString10())) {
            ediFlexFields.setUnitFlexString10(_containerAccessor.getContainerargoUnitFlexString10());
        }
        if (isNotEmpty(_containerAccessor.getContainerargoUnitFlexString11())) {
            ediFlexFields.setUnitFlexString11(_containerAccessor.getContainerargoUnitFlexString11());
        }
        if (isNotEmpty(_containerAccessor.getContainerargoUnitFlexString12())) {
            ediFlexFields.setUnitFlexString12(_containerAccessor.getContainerargoUnitFlexString12());
        }
        if (isNotEmpty(_containerAccessor.getContainerargoUnitFlexString13())) {
            ediFlexFields.setUnitFlexString13(_containerAccessor.getContainerargoUnitFlexString13());
        }
        if (isNotEmpty(_containerAccessor.getContainerargoUnitFlexString14())) {
            ediFlexFields.setUnitFlexString14(_containerAccessor.getContainerargoUnitFlexString14());
        }
        if (isNotEmpty(_containerAccessor.getContainerargoUnitFlexString15())) {
            ediFlexFields.setUnitFlexString15(_containerAccessor.getContainerargoUnitFlexString15());
        }

        // The ten facility-visit flex strings follow the same non-blank rule as the unit flex
        // strings.
        if (isNotEmpty(_containerAccessor.getContainerargoUfvFlexString01())) {
            ediFlexFields.setUfvFlexString01(_containerAccessor.getContainerargoUfvFlexString01());
        }
        if (isNotEmpty(_containerAccessor.getContainerargoUfvFlexString02())) {
            ediFlexFields.setUfvFlexString02(_containerAccessor.getContainerargoUfvFlexString02());
        }
        if (isNotEmpty(_containerAccessor.getContainerargoUfvFlexString03())) {
            ediFlexFields.setUfvFlexString03(_containerAccessor.getContainerargoUfvFlexString03());
        }
        if (isNotEmpty(_containerAccessor.getContainerargoUfvFlexString04())) {
            ediFlexFields.setUfvFlexString04(_containerAccessor.getContainerargoUfvFlexString04());
        }
        if (isNotEmpty(_containerAccessor.getContainerargoUfvFlexString05())) {
            ediFlexFields.setUfvFlexString05(_containerAccessor.getContainerargoUfvFlexString05());
        }
        if (isNotEmpty(_containerAccessor.getContainerargoUfvFlexString06())) {
            ediFlexFields.setUfvFlexString06(_containerAccessor.getContainerargoUfvFlexString06());
        }
        if (isNotEmpty(_containerAccessor.getContainerargoUfvFlexString07())) {
            ediFlexFields.setUfvFlexString07(_containerAccessor.getContainerargoUfvFlexString07());
        }
        if (isNotEmpty(_containerAccessor.getContainerargoUfvFlexString08())) {
            ediFlexFields.setUfvFlexString08(_containerAccessor.getContainerargoUfvFlexString08());
        }
        if (isNotEmpty(_containerAccessor.getContainerargoUfvFlexString09())) {
            ediFlexFields.setUfvFlexString09(_containerAccessor.getContainerargoUfvFlexString09());
        }
        if (isNotEmpty(_containerAccessor.getContainerargoUfvFlexString10())) {
            ediFlexFields.setUfvFlexString10(_containerAccessor.getContainerargoUfvFlexString10());
        }

        // Flex dates are converted to calendars in the facility time zone, so the exported local
        // time shifts with the facility's zone.
        if (_containerAccessor.getContainerargoUfvFlexDate1() != null) {
            ediFlexFields.setUfvFlexDate01(ArgoEdiUtils.convertToLocalDate(_containerAccessor.getContainerargoUfvFlexDate1(), _contextTimeZone));
        }
        if (_containerAccessor.getContainerargoUfvFlexDate2() != null) {
            ediFlexFields.setUfvFlexDate02(ArgoEdiUtils.convertToLocalDate(_containerAccessor.getContainerargoUfvFlexDate2(), _contextTimeZone));
        }
        if (_containerAccessor.getContainerargoUfvFlexDate3() != null) {
            ediFlexFields.setUfvFlexDate03(ArgoEdiUtils.convertToLocalDate(_containerAccessor.getContainerargoUfvFlexDate3(), _contextTimeZone));
        }
        if (_containerAccessor.getContainerargoUfvFlexDate4() != null) {
            ediFlexFields.setUfvFlexDate04(ArgoEdiUtils.convertToLocalDate(_containerAccessor.getContainerargoUfvFlexDate4(), _contextTimeZone));
        }
        if (_containerAccessor.getContainerargoUfvFlexDate5() != null) {
            ediFlexFields.setUfvFlexDate05(ArgoEdiUtils.convertToLocalDate(_containerAccessor.getContainerargoUfvFlexDate5(), _contextTimeZone));
        }
        if (_containerAccessor.getContainerargoUfvFlexDate6() != null) {
            ediFlexFields.setUfvFlexDate06(ArgoEdiUtils.convertToLocalDate(_containerAccessor.getContainerargoUfvFlexDate6(), _contextTimeZone));
        }
        if (_containerAccessor.getContainerargoUfvFlexDate7() != null) {
            ediFlexFields.setUfvFlexDate07(ArgoEdiUtils.convertToLocalDate(_containerAccessor.getContainerargoUfvFlexDate7(), _contextTimeZone));
        }
        if (_containerAccessor.getContainerargoUfvFlexDate8() != null) {
            ediFlexFields.setUfvFlexDate08(ArgoEdiUtils.convertToLocalDate(_containerAccessor.getContainerargoUfvFlexDate8(), _contextTimeZone));
        }

        ediFlexFields.setUfvFlexDate01(ArgoEdiUtils.convertToLocalDate(_containerAccessor.getContainerargoUfvFlexDate1(), _contextTimeZone));
        ediFlexFields.setUfvFlexDate02(ArgoEdiUtils.convertToLocalDate(_containerAccessor.getContainerargoUfvFlexDate2(), _contextTimeZone));
        ediFlexFields.setUfvFlexDate03(ArgoEdiUtils.convertToLocalDate(_containerAccessor.getContainerargoUfvFlexDate3(), _contextTimeZone));
        ediFlexFields.setUfvFlexDate04(ArgoEdiUtils.convertToLocalDate(_containerAccessor.getContainerargoUfvFlexDate4(), _contextTimeZone));
        ediFlexFields.setUfvFlexDate05(ArgoEdiUtils.convertToLocalDate(_containerAccessor.getContainerargoUfvFlexDate5(), _contextTimeZone));
        ediFlexFields.setUfvFlexDate06(ArgoEdiUtils.convertToLocalDate(_containerAccessor.getContainerargoUfvFlexDate6(), _contextTimeZone));
        ediFlexFields.setUfvFlexDate07(ArgoEdiUtils.convertToLocalDate(_containerAccessor.getContainerargoUfvFlexDate7(), _contextTimeZone));
        ediFlexFields.setUfvFlexDate08(ArgoEdiUtils.convertToLocalDate(_containerAccessor.getContainerargoUfvFlexDate8(), _contextTimeZone));
    }

    /**
     * Method attaching the hazards to particular blEquipment.
     *
     * @param inEdiBlEquipment
     */
    private void attachHazard(EdiBlEquipment inEdiBlEquipment) {
        // Each hazard item value holder produces one hazard element on this equipment. A null or
        // empty array adds none.
        ValueHolder hazItems[] = _containerAccessor.getContainerargoHazItemsVao();

        if (hazItems == null || hazItems.length == 0) {
            return;
        }

        for (int haziCount = 0; haziCount < hazItems.length; haziCount++) {
            ValueHolder hazItem = hazItems[haziCount];

            EdiHazard ediHazard = inEdiBlEquipment.addNewEdiHazard();

            // The IMDG class is exported by its enumeration key, and only when one is present.
            Atom imdgId = (Atom) hazItem.getFieldValue(UnitField.HZRDI_IMDG_CLASS);
            if (imdgId != null) {
                ediHazard.setImdgClass(imdgId.getKey());
            }

            // UN number, proper name, technical name, package type, explosive class and emergency
            // telephone are passed through as they are, including null, without checks.
            ediHazard.setUnNbr((String) hazItem.getFieldValue(UnitField.HZRDI_U_NNUM));

            // Limited quantity and marine pollutants are passed as raw objects, and only when
            // non-null. The element's setters decide how those values are represented.
            Object limitedQty = hazItem.getFieldValue(UnitField.HZRDI_LTD_QTY);
            if (limitedQty != null) {
                ediHazard.setLimitedQty(limitedQty);
            }
            // The packing group value is cast to HazardPackingGroupEnum, so the holder must store
            // that enumeration type for this field, or a ClassCastException follows.
            if (hazItem.getFieldValue(UnitField.HZRDI_PACKING_GROUP) != null) {
                ediHazard.setPackingGroup(((HazardPackingGroupEnum) hazItem.getFieldValue(UnitField.HZRDI_PACKING_GROUP)).getKey());
            }

            if (hazItem.getFieldValue(UnitField.HZRDI_MARINE_POLLUTANTS) != null) {
                ediHazard.setMarinePollutants(hazItem.getFieldValue(UnitField.HZRDI_MARINE_POLLUTANTS));
            }

            ediHazard.setHazardProperName((String) hazItem.getFieldValue(UnitField.HZRDI_PROPER_NAME));
            ediHazard.setHazardTechnicalName((String) hazItem.getFieldValue(UnitField.HZRDI_TECH_NAME));

            // Quantity, weight and flash point are exported as text. String.valueOf and toString
            // only run after the null check, so a missing value never becomes the text "null".
            if (hazItem.getFieldValue(UnitField.HZRDI_QUANTITY) != null) {
                ediHazard.setHazardQuantity(hazItem.getFieldValue(UnitField.HZRDI_QUANTITY).toString());
            }

            ediHazard.setPackingInstruction((String) hazItem.getFieldValue(UnitField.HZRDI_PACKAGE_TYPE));

            if (hazItem.getFieldValue(UnitField.HZRDI_WEIGHT) != null) {
                ediHazard.setHazardWt(String.valueOf(hazItem.getFieldValue(UnitField.HZRDI_WEIGHT)));
            }

            if (hazItem.getFieldValue(UnitField.HZRDI_FLASH_POINT) != null) {
                ediHazard.setFlashPoint(String.valueOf(hazItem.getFieldValue(UnitField.HZRDI_FLASH_POINT)));
            }

            ediHazard.setExplosiveClass((String) hazItem.getFieldValue(UnitField.HZRDI_EXPLOSIVE_CLASS));
            ediHazard.setEmergencyContact((String) hazItem.getFieldValue(UnitField.HZRDI_EMERGENCY_TELEPHONE));

            // The placard table may arrive either as an array or as a List of value holders. Both
            // forms are handled by overloads, and any other type is silently ignored.
            if (hazItem.getFieldValue(InventoryBizMetafield.UNIT_HAZARD_ITEM_PLACARD_TABLE_KEY) != null) {

                Object placards = hazItem.getFieldValue(InventoryBizMetafield.UNIT_HAZARD_ITEM_PLACARD_TABLE_KEY);

                if (placards instanceof ValueHolder[]) {
                    setPlacards(ediHazard, (ValueHolder[]) placards);
                } else if (placards instanceof List) {
                    setPlacards(ediHazard, (List) placards);
                }
            }

            int count = inEdiBlEquipment.getEdiHazardArray().length;
            inEdiBlEquipment.setEdiHazardArray(count - 1, ediHazard);
        }

    }

    /**
     * Maps placards by position to hazard labels 1 to 3. With four placards, the first three fill
     * labels 1, 2 and 3, and the fourth is dropped. A null hazard writes nothing.
     */
    private void setPlacards(EdiHazard inEdiHazard, ValueHolder[] inPlacards) {

        if (inEdiHazard != null) {
            ValueHolder hazardItemPlacardVao;
            String placardText;
            for (int placardCount = 0; placardCount < inPlacards.length; placardCount++) {

                hazardItemPlacardVao = inPlacards[placardCount];
                // The placard text is cast to String and may be null, in which case the matching
                // label is set to null.
                placardText = (String) hazardItemPlacardVao.getFieldValue(UnitField.HZRDIP_PLACARD);

                switch (placardCount) {
                    case 0:
                        inEdiHazard.setHazardLabel1(placardText);
                        break;
                    case 1:
                        inEdiHazard.setHazardLabel2(placardText);
                        break;
                    case 2:
                        inEdiHazard.setHazardLabel3(placardText);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * This is the List form of setPlacards, with the same position rule. The counter is kept by
     * hand because the loop iterates elements, and each element must be a ValueHolder or the cast
     * throws.
     */
    private void setPlacards(EdiHazard inEdiHazard, List inPlacards) {
        if (inEdiHazard != null) {
            ValueHolder hazardItemPlacardVao;
            String placardText;
            int placardCount = 0;
            for (Object inPlacard : inPlacards) {
                hazardItemPlacardVao = (ValueHolder) inPlacard;
                placardText = (String) hazardItemPlacardVao.getFieldValue(UnitField.HZRDIP_PLACARD);

                switch (placardCount) {
                    case 0:
                        inEdiHazard.setHazardLabel1(placardText);
                        break;
                    case 1:
                        inEdiHazard.setHazardLabel2(placardText);
                        break;
                    case 2:
                        inEdiHazard.setHazardLabel3(placardText);
                        break;
                    default:
                        break;
                }
                placardCount++;
            }
        }
    }

    /**
     * Copies the customs documents of one goods declaration into a commodity declaration. A
     * missing declaration, or one with no documents, returns without adding anything.
     */
    private void addCustomsDocument(CommodityDeclaration inCommodityDeclaration, Long inGdsGkey) {

        // get is used, not load, so a key with no row yields null and is handled by the check just
        // below instead of producing a proxy.
        GoodsDeclaration goodsDeclaration = (GoodsDeclaration) HibernateApi.getInstance().get(GoodsDeclaration.class, inGdsGkey);

        if (goodsDeclaration == null) {
            return;
        }

        ValueHolder[] customsDocVahArray = goodsDeclaration.getCustomsDocumentVao();
        if (customsDocVahArray == null || customsDocVahArray.length == 0) {
            return;
        }

        Document document = null;
        Document[] documentArry = new Document[customsDocVahArray.length];

        for (int i = 0; i < customsDocVahArray.length; i++) {

            ValueHolder customDocVah = customsDocVahArray[i];
            // Each document is appended through addNewCustomsDocument, and its id and type are
            // written only when non-null. The documents are also collected in order in
            // documentArry.
            document = inCommodityDeclaration.addNewCustomsDocument();

            String docId = (String) customDocVah.getFieldValue(InventoryField.GDSDOC_ID);
            String docType = (String) customDocVah.getFieldValue(InventoryField.GDSDOC_TYPE);


            if (docId != null) {
                document.setDocumentIdentifier(docId);
            }

            if (docType != null) {
                document.setDocumentType(docType);
            }
            documentArry[i] = document;
        }
        inCommodityDeclaration.setCustomsDocumentArray(documentArry);
    }


    /**
     * Damage items come from the current _containerAccessor, and the damage elements are added
     * directly to the given container.
     */
    private void attachContainerDamage(EdiContainer inContainer) {

        ValueHolder[] damageItemVhArry = _containerAccessor.getContainerargoDamages();
        Damage[] damageArry = getDamageArray(damageItemVhArry, inContainer, null);
        // The array is set back only when it has entries. A container without damages keeps no
        // damage elements.
        if (damageArry != null && damageArry.length > 0) {
            inContainer.setDamageArray(damageArry);
        }

    }

    /**
     * Builds one damage element per value holder. Each element is added to the attached equipment
     * when one is given, otherwise to the container. Returns null, not an empty array, for null or
     * empty input, so callers must null-check.
     */
    @Nullable
    private Damage[] getDamageArray(ValueHolder[] inDamageItemVhArry, EdiContainer inContainer, EdiAttachedEquipment inEdiAtchedEquip) {
        Damage[] damageArray = null;
        if (inDamageItemVhArry != null && inDamageItemVhArry.length > 0) {
            damageArray = new Damage[inDamageItemVhArry.length];
            for (int damageitemsCount = 0; damageitemsCount < inDamageItemVhArry.length; damageitemsCount++) {

                ValueHolder damageItem = inDamageItemVhArry[damageitemsCount];
                Damage damage;

                if (inEdiAtchedEquip != null) {
                    damage = inEdiAtchedEquip.addNewDamage();
                } else {
                    damage = inContainer.addNewDamage();
                }

                String damageItemType = (String) damageItem.getFieldValue(UnitField.DMGITEM_TYPE);
                if (damageItemType != null) {
                    damage.setDamageType(damageItemType);
                }

                String damageTypeDescription = (String) damageItem.getFieldValue(UnitField.DMGITEM_TYPE_DESC);
                if (damageTypeDescription != null) {
                    damage.setDamageTypeDescription(damageTypeDescription);
                }

                String damageArea = (String) damageItem.getFieldValue(UnitField.DMGITEM_COMPONENT);
                if (damageArea != null) {
                    damage.setDamageArea(damageArea);
                }

                String damageAreaDescription = (String) damageItem.getFieldValue(UnitField.DMGITEM_CMP_DESC);
                if (damageAreaDescription != null) {
                    damage.setDamageAreaDescription(damageAreaDescription);
                }

                // Severity is exported as the enumeration's default label, not its key, unlike the
                // other enumerated values in this class.
                Atom damageSeverity = (Atom) damageItem.getFieldValue(UnitField.DMGITEM_SEVERITY);
                if (damageSeverity != null) {
                    String damageSeverityDescription = ArgoUtils.getEnumDefaultLabel(damageSeverity);
                    damage.setDamageSeverity(damageSeverityDescription);
                }

                // The item's description field fills the severity description, which is separate
                // from the severity label above.
                String damageSeverityDescription = (String) damageItem.getFieldValue(UnitField.DMGITEM_DESCRIPTION);
                if (damageSeverityDescription != null) {
                    damage.setDamageSeverityDescription(damageSeverityDescription);
                }

                // Reported and repaired dates are converted into calendars in the facility time
                // zone, and only when present.
                Date damageReportedDate = (Date) damageItem.getFieldValue(UnitField.DMGITEM_REPORTED);
                if (damageReportedDate != null) {
                    damage.setDamageReportedDate(ArgoEdiUtils.convertToLocalDate(damageReportedDate, _contextTimeZone));
                }

                Date damageRepairedDate = (Date) damageItem.getFieldValue(UnitField.DMGITEM_REPAIRED);
                if (damageRepairedDate != null) {
                    damage.setDamageRepairedDate(ArgoEdiUtils.convertToLocalDate(damageRepairedDate, _contextTimeZone));
                }

                damageArray[damageitemsCount] = damage;
            }
        }
        return damageArray;
    }

    /**
     * Method to set EquipmentBl/Container
     * @param inSuperContainerAccessor
     * @param inEdiBlEquipment
     * @throws BizViolation
     */
    private EdiContainer addEdiContainer(ISuperContainerAccessor inSuperContainerAccessor, EdiBlEquipment inEdiBlEquipment) throws BizViolation {

        // Adds one container element per equipment. The identity fields below are written only
        // when they are non-blank according to StringUtils.isNotBlank.
        EdiContainer ediContainer = inEdiBlEquipment.addNewEdiContainer();

        if (StringUtils.isNotBlank(_containerAccessor.getContainerargoEquipmentId())) {
            ediContainer.setContainerNbr(_containerAccessor.getContainerargoEquipmentId());
        }
        if (StringUtils.isNotBlank(_containerAccessor.getContainerargoEquipmentCheckDigit())) {
            ediContainer.setContainerCheckDigit(_containerAccessor.getContainerargoEquipmentCheckDigit());
        }
        if (StringUtils.isNotBlank(_containerAccessor.getContainerargoEquipmentType())) {
            ediContainer.setContainerISOcode(_containerAccessor.getContainerargoEquipmentType());
        }
        if (StringUtils.isNotBlank(_containerAccessor.getContainerargoEquipmentClass())) {
            ediContainer.setEquipmentClass(_containerAccessor.getContainerargoEquipmentClass());
        }
        if (StringUtils.isNotBlank(_containerAccessor.getContainerargoEquipmentRfrType())) {
            ediContainer.setContainerRfrType(_containerAccessor.getContainerargoEquipmentRfrType());
        }
        if (StringUtils.isNotBlank(_containerAccessor.getContainerargoECNNbr())) {
            ediContainer.setContainerECNNumber(_containerAccessor.getContainerargoECNNbr());
        }

        // All the helpers below read _containerAccessor rather than the parameter, so the caller
        // must set that field to the same accessor first, as addBlEquipment does.
        setPosition(ediContainer);

        // setOwnershipDetails and setLineOperator each add their owner and operator child elements
        // unconditionally, so every container carries them even when the values are null.
        setOwnershipDetails(ediContainer);
        setLineOperator(ediContainer);
        setCategory(ediContainer);
        setGrossWeight(ediContainer);
        setFreightKind(ediContainer);
        setSpecialStow(ediContainer);
        setGrade(ediContainer);
        // setRouting throws IllegalArgumentException for a null container. Here the container has
        // just been created, so that check never fires on this path.
        setRouting(ediContainer);
        setSealNbrs(ediContainer);
        setReeferRequirements(ediContainer);

        setOogDimension(ediContainer);
        attachContainerDamage(ediContainer);

        return ediContainer;

    }

    /**
     * Writes the category enumeration key even when it is null.
     */
    private void setCategory(EdiContainer inEdiContainer) {
        if (inEdiContainer != null) {
            inEdiContainer.setContainerCategory(_containerAccessor.getContainerargoCategoryEnumKey());
        }
    }

    /**
     * Tare and gross weights, plus the gate, yard, booked and safe weights, are each written with
     * the unit CONTAINER_WT_UNIT, and only when present.
     */
    private void setGrossWeight(EdiContainer inEdiContainer) {
        if (inEdiContainer != null) {

            Long tareWeight = _containerAccessor.getContainerargoTareWeight();
            Long weight = _containerAccessor.getContainerargoWeight();

            // A container with status MTY and no recorded weight reports its tare as its gross
            // weight. For example, with tare 2200 and weight null, both gross and tare are written
            // as "2200". A full container with null weight gets no gross weight.
            if (FreightKindEnum.MTY.getKey().equals(_containerAccessor.getContainerargoStatusEnumKey()) && weight == null) {
                weight = tareWeight;
            }

            if (tareWeight != null) {
                inEdiContainer.setContainerTareWt(String.valueOf(tareWeight));
                inEdiContainer.setContainerTareWtUnit(CONTAINER_WT_UNIT);
            }

            if (weight != null) {
                inEdiContainer.setContainerGrossWt(String.valueOf(weight));
                inEdiContainer.setContainerGrossWtUnit(CONTAINER_WT_UNIT);
            }

            // The gate, yard, booked and safe weights are passed to the setters as they are, with
            // no string conversion, unlike the tare and gross weights above.
            if (_containerAccessor.getContainerWeightAssignedAtGate() != null) {
                inEdiContainer.setContainerAssignedGateWt(_containerAccessor.getContainerWeightAssignedAtGate());
                inEdiContainer.setContainerAssignedGateWtUnit(CONTAINER_WT_UNIT);
            }

            if (_containerAccessor.getContainerWeightAssignedAtYard() != null) {
                inEdiContainer.setContainerAssignedYardWt(_containerAccessor.getContainerWeightAssignedAtYard());
                inEdiContainer.setContainerAssignedYardWtUnit(CONTAINER_WT_UNIT);
            }

            if (_containerAccessor.getContainerBookedWeight() != null) {
                inEdiContainer.setContainerBookedWt(_containerAccessor.getContainerBookedWeight());
                inEdiContainer.setContainerBookedWtUnit(CONTAINER_WT_UNIT);
            }

            if (_containerAccessor.getContainerSafeWeight() != null) {
                inEdiContainer.setContainerSafeWt(_containerAccessor.getContainerSafeWeight());
                inEdiContainer.setContainerSafeWtUnit(CONTAINER_WT_UNIT);
            }

        }
    }

    /**
     * The status key written here is the same value compared against MTY in setGrossWeight.
     */
    private void setFreightKind(EdiContainer inEdiContainer) {
        if (inEdiContainer != null) {
            inEdiContainer.setContainerStatus(_containerAccessor.getContainerargoStatusEnumKey());
        }
    }

    /**
     * Copies the first special-stow value into handling instructions and the restow type key, both
     * without null checks.
     */
    private void setSpecialStow(EdiContainer inEdiContainer) {
        if (inEdiContainer != null) {
            inEdiContainer.setContainerHandlingInstructions(_containerAccessor.getContainerargoStow1());
            inEdiContainer.setContainerRestowType(_containerAccessor.getContainerRestowTypeEnumKey());
        }
    }

    private void setGrade(EdiContainer inEdiContainer) {
        if (inEdiContainer != null) {
            inEdiContainer.setContainerGrade(_containerAccessor.getContainerargoContainerGrade());
        }
    }


    /**
     * Routing fills the outbound carrier, then the inbound carrier, then the ports. POL, POD1 and
     * POD2 always create their port elements, while OPL and OPD1 to 3 are created only when their
     * UN/LOCODE is present.
     */
    private void setRouting(EdiContainer inEdiContainer) {
        if (inEdiContainer == null) {
            throw new IllegalArgumentException("inEdiContainer object is null");
        }

        // For both outbound and inbound, only the declared mode and id are written. Outbound also
        // writes the intended mode and id.
        setOutboundCarrier(inEdiContainer);
        setInboundCarrier(inEdiContainer);
        setPOL(inEdiContainer);
        setOPL(inEdiContainer);
        setPOD1(inEdiContainer);
        setPOD2(inEdiContainer);
        setOPD1(inEdiContainer);
        setOPD2(inEdiContainer);
        setOPD3(inEdiContainer);
        setGroup(inEdiContainer);
    }

    private void setOutboundCarrier(EdiContainer inEdiContainer) {
        if (inEdiContainer != null) {

            inEdiContainer.setContainerIntendedOutboundMode(_containerAccessor.getContainerIntendedObMode());
            inEdiContainer.setContainerIntendedOutboundId(_containerAccessor.getContainerIntendedObId());

            inEdiContainer.setContainerDeclaredOutboundMode(_containerAccessor.getContainerDeclaredObMode());
            inEdiContainer.setContainerDeclaredOutboundId(_containerAccessor.getContainerDeclaredObId());
        }
    }

    private void setInboundCarrier(EdiContainer inEdiContainer) {
        if (inEdiContainer != null) {
            inEdiContainer.setContainerDeclaredInboundMode(_containerAccessor.getContainerDeclaredInMode());
            inEdiContainer.setContainerDeclaredInboundId(_containerAccessor.getContainerDeclaredInId());
        }
    }


    /**
     * Returns the container's original load port, creating it if missing and making sure it has a
     * PortCodes child. The callers can then call getPortCodes() without a null check. It returns
     * null only for a null container.
     */
    private Port getOriginalLoadPort(EdiContainer inEdiContainer) {
        Port originalLoadPort = null;

        if (inEdiContainer != null) {
            originalLoadPort = inEdiContainer.getOriginalLoadPort();
            if (originalLoadPort == null) {
                originalLoadPort = inEdiContainer.addNewOriginalLoadPort();
            }

            // Creating PortCodes here is what keeps portCodes non-null in the setters that use
            // this port.
            if (originalLoadPort.getPortCodes() == null) {
                originalLoadPort.addNewPortCodes();
            }
        }
        return originalLoadPort;
    }

    /**
     * This is the same get-or-create pattern for the vessel-visit load port, including an ensured
     * PortCodes child. It is protected, so subclasses in the package may rely on it.
     */
    protected Port getLoadPort(EdiVesselVisit inEdiVv) {
        Port loadPort = inEdiVv.getLoadPort();
        if (loadPort == null) {
            loadPort = inEdiVv.addNewLoadPort();
        }

        if (loadPort.getPortCodes() == null) {
            loadPort.addNewPortCodes();
        }
        return loadPort;
    }

    /**
     * Returns the first next-port-of-call element, creating one if none exists. It does not append
     * a second one when one is already present.
     */
    protected Port getNextPortOfCall(EdiVesselVisit inEdiVv) {
        Port nextPortOfCall = inEdiVv.getNextPortOfCall();
        if (nextPortOfCall == null) {
            nextPortOfCall = inEdiVv.addNewNextPortOfCall();
        }

        if (nextPortOfCall.getPortCodes() == null) {
            nextPortOfCall.addNewPortCodes();
        }
        return nextPortOfCall;
    }

    /**
     * This is the container-level load-port getter. Unlike the original-load-port getter, it
     * throws on a null container instead of returning null.
     */
    private Port getLoadPort(EdiContainer inEdiContainer) {
        if (inEdiContainer == null) {
            throw new IllegalArgumentException("inEdiContainer object is null");
        }

        Port loadPort = inEdiContainer.getLoadPort();
        if (loadPort == null) {
            loadPort = inEdiContainer.addNewLoadPort();
        }

        if (loadPort.getPortCodes() == null) {
            loadPort.addNewPortCodes();
        }
        return loadPort;
    }

    /**
     * Discharge-port, optional-port and dimension getters all follow the same rule: reuse the
     * existing child or add one, and for ports make sure PortCodes exists. Calling one twice
     * returns the same element.
     */
    private Port getDischargePort1(EdiContainer inEdiContainer) {
        if (inEdiContainer == null) {
            throw new IllegalArgumentException("inEdiContainer object is null");
        }

        Port dischargePort1 = inEdiContainer.getDischargePort1();
        if (dischargePort1 == null) {
            dischargePort1 = inEdiContainer.addNewDischargePort1();
        }

        if (dischargePort1.getPortCodes() == null) {
            dischargePort1.addNewPortCodes();
        }
        return dischargePort1;
    }

    private Port getDischargePort2(EdiContainer inEdiContainer) {
        if (inEdiContainer == null) {
            throw new IllegalArgumentException("inEdiContainer object is null");
        }

        Port dischargePort2 = inEdiContainer.getDischargePort2();
        if (dischargePort2 == null) {
            dischargePort2 = inEdiContainer.addNewDischargePort2();
        }

        if (dischargePort2.getPortCodes() == null) {
            dischargePort2.addNewPortCodes();
        }
        return dischargePort2;
    }

    /**
     * The optional ports 1 to 3 map onto the container's optional-port elements with the matching
     * number.
     */
    private Port getOptionalDischargePort1(EdiContainer inEdiContainer) {
        if (inEdiContainer == null) {
            throw new IllegalArgumentException("inEdiContainer object is null");
        }

        Port optionalDischargePort1 = inEdiContainer.getOptionalPort1();
        if (optionalDischargePort1 == null) {
            optionalDischargePort1 = inEdiContainer.addNewOptionalPort1();
        }

        if (optionalDischargePort1.getPortCodes() == null) {
            optionalDischargePort1.addNewPortCodes();
        }
        return optionalDischargePort1;
    }

    private Port getOptionalDischargePort2(EdiContainer inEdiContainer) {
        if (inEdiContainer == null) {
            throw new IllegalArgumentException("inEdiContainer object is null");
        }

        Port optionalDischargePort2 = inEdiContainer.getOptionalPort2();
        if (optionalDischargePort2 == null) {
            optionalDischargePort2 = inEdiContainer.addNewOptionalPort2();
        }

        if (optionalDischargePort2.getPortCodes() == null) {
            optionalDischargePort2.addNewPortCodes();
        }
        return optionalDischargePort2;
    }

    private Port getOptionalDischargePort3(EdiContainer inEdiContainer) {
        if (inEdiContainer == null) {
            throw new IllegalArgumentException("inEdiContainer object is null");
        }

        Port optionalDischargePort3 = inEdiContainer.getOptionalPort3();
        if (optionalDischargePort3 == null) {
            optionalDischargePort3 = inEdiContainer.addNewOptionalPort3();
        }

        if (optionalDischargePort3.getPortCodes() == null) {
            optionalDischargePort3.addNewPortCodes();
        }
        return optionalDischargePort3;
    }

    /**
     * Unlike the port getters, this adds no PortCodes-like child, because a dimension has none.
     */
    private Dimension getDimension(EdiContainer inEdiContainer) {
        if (inEdiContainer == null) {
            throw new IllegalArgumentException("inEdiContainer object is null");
        }

        Dimension dimension = inEdiContainer.getDimension();
        if (dimension == null) {
            dimension = inEdiContainer.addNewDimension();
        }

        return dimension;
    }

    /**
     * Copies all four seal numbers without null checks, so missing seals are written as null.
     */
    private void setSealNbrs(EdiContainer inEdiContainer) {
        if (inEdiContainer != null) {
            inEdiContainer.setContainerSealNumber1(_containerAccessor.getContainerargoSealNbr1());
            inEdiContainer.setContainerSealNumber2(_containerAccessor.getContainerargoSealNbr2());
            inEdiContainer.setContainerSealNumber3(_containerAccessor.getContainerargoSealNbr3());
            inEdiContainer.setContainerSealNumber4(_containerAccessor.getContainerargoSealNbr4());
        }
    }

    /**
     * Reefer data on the container consists only of the temperature set point, filled by
     * setTempSetPoint.
     */
    private void setReeferRequirements(EdiContainer inEdiContainer) {
        if (inEdiContainer != null) {
            setTempSetPoint(inEdiContainer);
        }
    }

    /**
     * A temperature element is always created through getTemperature, even when the container has
     * no reefer setting. The values are written only when the preferred temperature text is
     * non-empty.
     */
    private void setTempSetPoint(EdiContainer inEdiContainer) {
        Temperature temp = getTemperature(inEdiContainer);

        if (temp != null && !StringUtils.isEmpty(_containerAccessor.getContainerargoReeferTempAsString())) {
            temp.setPreferredTemperature(_containerAccessor.getContainerargoReeferTempAsString());
            // Every temperature written here is labelled in Celsius. Maximum and minimum are
            // written only alongside a preferred temperature and only when each is non-null.
            temp.setPreferredTemperatureUnit(TemperatureUnitEnum.C.getKey());
            Float maxTemp = _containerAccessor.getContainerargoUpperReeferTemp();
            if (maxTemp != null) {
                temp.setMaxTemperature(maxTemp.toString());
                temp.setMaxTemperatureUnit(TemperatureUnitEnum.C.getKey());
            }

            Float minTemp = _containerAccessor.getContainerargoLowerReeferTemp();
            if (minTemp != null) {
                temp.setMinTemperature(minTemp.toString());
                temp.setMinTemperatureUnit(TemperatureUnitEnum.C.getKey());
            }
        }
    }

    /**
     * Returns the existing temperature element or adds one. It returns null only for a null
     * container.
     */
    private Temperature getTemperature(EdiContainer inEdiContainer) {
        Temperature temp = null;
        if (inEdiContainer != null) {
            temp = inEdiContainer.getTemperature();
            if (temp == null) {
                temp = inEdiContainer.addNewTemperature();
            }
        }

        return temp;
    }

    /**
     * There is no null check here, unlike the sibling setters. A null container throws a
     * NullPointerException.
     */
    private void setPosition(EdiContainer inEdiContainer) {
        inEdiContainer.setContainerCurrentPositionSlot(_containerAccessor.getContainerpositionLocSlot());
        inEdiContainer.setContainerArrivedPositionSlot(_containerAccessor.getContainerargoArrivedSlot());
    }

    /**
     * Throws IllegalArgumentException on a null container. Otherwise it always adds one owner and
     * one previous-operator element and copies the CSC expiry, condition and maintenance status as
     * they are.
     */
    private void setOwnershipDetails(EdiContainer inEdiContainer) throws BizViolation {
        if (inEdiContainer == null) {
            throw new IllegalArgumentException("inEdiContainer object is null");
        }
        EdiOwner ediOwner = inEdiContainer.addNewContainerOwner();
        ediOwner.setOwner(_containerAccessor.getContainerargoOwner());

        EdiOperator ediPrevOperator = inEdiContainer.addNewContainerPreviousOperator();
        ediPrevOperator.setOperator(_containerAccessor.getContainerargoPreviousOperator());

        inEdiContainer.setContainerCSCExpiry(_containerAccessor.getContainerargoEquipmentCSCExpiry());
        inEdiContainer.setContainerCondition(_containerAccessor.getContainerargoCondition());
        inEdiContainer.setContainerMnRStatus(_containerAccessor.getContainerargoMnRStatus());

    }

    /**
     * Resolves the accessor's line-operator id to a business unit with the LINEOP role. The
     * operator element is always added, but it is filled only when that unit is found.
     */
    private void setLineOperator(EdiContainer inEdiContainer) {

        if (inEdiContainer != null) {
            String operator = _containerAccessor.getContainerargoLineOperator();
            ScopedBizUnit lineOperator = ScopedBizUnit.findScopedBizUnit(operator, BizRoleEnum.LINEOP);

            EdiOperator ediOperator = inEdiContainer.addNewContainerOperator();
            // When no line operator is found, a warning carrying the container number, or "" if it
            // has none, goes to the message collector and the operator element stays empty. The
            // build continues instead of failing.
            if (lineOperator == null) {
                String containerNbr = inEdiContainer.getContainerNbr();
                getMessageCollector().appendMessage(BizWarning.create(ArgoPropertyKeys.LINE_OPERATOR_REQUIRED, null,
                        containerNbr == null ? "" : containerNbr));

            } else {

                // The operator code prefers SCAC, then BIC, then the plain id, and the agency is
                // named to match. For example, with no SCAC and a BIC present, the BIC is written
                // with agency "BIC". The plain id fallback writes no agency.
                if (lineOperator.getBzuScac() != null) {
                    ediOperator.setOperator(lineOperator.getBzuScac());
                    ediOperator.setOperatorCodeAgency("SCAC");
                } else if (lineOperator.getBzuBic() != null) {
                    ediOperator.setOperator(lineOperator.getBzuBic());
                    ediOperator.setOperatorCodeAgency("BIC");
                } else {
                    ediOperator.setOperator(lineOperator.getBzuId());
                }

                // The organisation codes always carry all three identifiers, so readers get id,
                // BIC and SCAC regardless of which one was chosen as the operator code above.
                OrganizationCodes orgCodes = ediOperator.addNewOrganizationCodes();
                if (orgCodes != null) {
                    orgCodes.setId(lineOperator.getBzuId());
                    orgCodes.setBicCode(lineOperator.getBzuBic());
                    orgCodes.setScacCode(lineOperator.getBzuScac());
                }
            }
        }

    }

    /**
     * The load-port element is created even when no load-port data exists, so every container
     * carries one, possibly empty. Each code is written only when non-blank after trimming.
     */
    private void setPOL(EdiContainer inEdiContainer) {
        if (inEdiContainer == null) {
            throw new IllegalArgumentException("inEdiContainer object is null");
        }

        Port pol = getLoadPort(inEdiContainer);

        String loadPort = _containerAccessor.getContainerargoLoadPortUnLoc();
        PortCodes portCodes = pol.getPortCodes();

        // The port id and the UN/LOCODE are set together under the same load-port check.
        if (loadPort != null && !loadPort.trim().isEmpty()) {
            pol.setPortId(loadPort);
            portCodes.setUnLocCode(_containerAccessor.getContainerargoLoadPort());
        }

        String id = _containerAccessor.getContainerargoLoadPortId();
        if (id != null && !id.trim().isEmpty()) {
            portCodes.setId(id);
        }

        String scheduleKCode = _containerAccessor.getContainerargoLoadPortScheduleKCode();
        if (scheduleKCode != null && !scheduleKCode.trim().isEmpty()) {
            portCodes.setScheduleKCode(scheduleKCode);
        }

        String scheduleDCode = _containerAccessor.getContainerargoLoadPortScheduleDCode();
        if (scheduleDCode != null && !scheduleDCode.trim().isEmpty()) {
            portCodes.setScheduleDCode(scheduleDCode);
        }

        String splcCode = _containerAccessor.getContainerargoLoadPortSplcCode();
        if (splcCode != null && !splcCode.trim().isEmpty()) {
            portCodes.setSplcCode(splcCode);
        }

        String portName = _containerAccessor.getContainerargoLoadPortName();
        if (portName != null && !portName.trim().isEmpty()) {
            pol.setPortName(portName);
        }
    }

    /**
     * The original load port is skipped entirely when its UN/LOCODE is null or "", so no empty
     * element is created.
     */
    private void setOPL(EdiContainer inEdiContainer) {
        if (inEdiContainer == null) {
            throw new IllegalArgumentException("inEdiContainer object is null");
        }

        // StringUtils.isEmpty does not trim. A value of "  " passes this check and creates the
        // element, but the trimmed check below then leaves its id and code unset.
        if (org.apache.commons.lang.StringUtils.isEmpty(_containerAccessor.getContainerargoOriginalLoadPortUnLoc())) {
            return;
        }

        Port pol = getOriginalLoadPort(inEdiContainer);

        PortCodes portCodes = pol.getPortCodes();

        String originalLoadPort = _containerAccessor.getContainerargoOriginalLoadPortUnLoc();
        if (originalLoadPort != null && !originalLoadPort.trim().isEmpty()) {
            pol.setPortId(originalLoadPort);
            portCodes.setUnLocCode(originalLoadPort);
        }

        String id = _containerAccessor.getContainerargoOriginalLoadPortId();
        if (id != null && !id.trim().isEmpty()) {
            portCodes.setId(id);
        }

        String scheduleKCode = _containerAccessor.getContainerargoOriginalLoadPortScheduleKCode();
        if (scheduleKCode != null && !scheduleKCode.trim().isEmpty()) {
            portCodes.setScheduleKCode(scheduleKCode);
        }

        String scheduleDCode = _containerAccessor.getContainerargoOriginalLoadPortScheduleDCode();
        if (scheduleDCode != null && !scheduleDCode.trim().isEmpty()) {
            portCodes.setScheduleDCode(scheduleDCode);
        }

        String splcCode = _containerAccessor.getContainerargoOriginalLoadPortSplcCode();
        if (splcCode != null && !splcCode.trim().isEmpty()) {
            portCodes.setSplcCode(splcCode);
        }

        String portName = _containerAccessor.getContainerargoOriginalLoadPortName();
        if (portName != null && !portName.trim().isEmpty()) {
            pol.setPortName(portName);
        }
    }

    /**
     * Discharge port 1 is always created, like the load port. The same UN/LOCODE fills both the
     * port id and the UN/LOCODE code.
     */
    private void setPOD1(EdiContainer inEdiContainer) {
        if (inEdiContainer == null) {
            throw new IllegalArgumentException("inEdiContainer object is null");
        }

        Port pod1 = getDischargePort1(inEdiContainer);
        PortCodes portCodes = pod1.getPortCodes();

        String dischargePort1 = _containerAccessor.getContainerargoDischargePort1UnLoc();
        if (dischargePort1 != null && !dischargePort1.trim().isEmpty()) {
            pod1.setPortId(dischargePort1);
            portCodes.setUnLocCode(dischargePort1);
        }

        String id = _containerAccessor.getContainerargoDischargePort1Id();
        if (id != null && !id.trim().isEmpty()) {
            portCodes.setId(id);
        }

        String scheduleKCode = _containerAccessor.getContainerargoDischargePort1ScheduleKCode();
        if (scheduleKCode != null && !scheduleKCode.trim().isEmpty()) {
            portCodes.setScheduleKCode(scheduleKCode);
        }
        String scheduleDCode = _containerAccessor.getContainerargoDischargePort1ScheduleDCode();
        if (scheduleDCode != null && !scheduleDCode.trim().isEmpty()) {
            portCodes.setScheduleDCode(scheduleDCode);
        }
        String splcCode = _containerAccessor.getContainerargoDischargePort1SplcCode();
        if (splcCode != null && !splcCode.trim().isEmpty()) {
            portCodes.setSplcCode(splcCode);
        }
        String portName = _containerAccessor.getContainerargoDischargePort1Name();
        if (portName != null && !portName.trim().isEmpty()) {
            pod1.setPortName(portName);
        }
    }

    /**
     * Discharge port 2 follows the same rules as discharge port 1, reading the accessor's second
     * discharge-port values.
     */
    private void setPOD2(EdiContainer inEdiContainer) {
        if (inEdiContainer == null) {
            throw new IllegalArgumentException("inEdiContainer object is null");
        }

        Port pod2 = getDischargePort2(inEdiContainer);
        PortCodes portCodes = pod2.getPortCodes();

        String dischargePort2 = _containerAccessor.getContainerargoDischargePort2UnLoc();
        if (dischargePort2 != null && !dischargePort2.trim().isEmpty()) {
            pod2.setPortId(dischargePort2);
            portCodes.setUnLocCode(dischargePort2);
        }

        String id = _containerAccessor.getContainerargoDischargePort2Id();
        if (id != null && !id.trim().isEmpty()) {
            portCodes.setId(id);
        }

        String scheduleKCode = _containerAccessor.getContainerargoDischargePort2ScheduleKCode();
        if (scheduleKCode != null && !scheduleKCode.trim().isEmpty()) {
            portCodes.setScheduleKCode(scheduleKCode);
        }
        String scheduleDCode = _containerAccessor.getContainerargoDischargePort2ScheduleDCode();
        if (scheduleDCode != null && !scheduleDCode.trim().isEmpty()) {
            portCodes.setScheduleDCode(scheduleDCode);
        }
        String splcCode = _containerAccessor.getContainerargoDischargePort2SplcCode();
        if (splcCode != null && !splcCode.trim().isEmpty()) {
            portCodes.setSplcCode(splcCode);
        }
        String portName = _containerAccessor.getContainerargoDischargePort2Name();
        if (portName != null && !portName.trim().isEmpty()) {
            pod2.setPortName(portName);
        }
    }

    /**
     * Optional discharge port 1 is created only when its UN/LOCODE is non-empty. The later checks
     * use isNotEmpty, which trims, so whitespace-only values are skipped.
     */
    private void setOPD1(EdiContainer inEdiContainer) {
        if (inEdiContainer == null) {
            throw new IllegalArgumentException("inEdiContainer object is null");
        }

        // A value of "  " passes this untrimmed check and creates the element. isNotEmpty below
        // then rejects it, so the element has no id.
        if (org.apache.commons.lang.StringUtils.isEmpty(_containerAccessor.getContainerargoOpdPort1UnLoc())) {
            return;
        }

        Port opd1 = getOptionalDischargePort1(inEdiContainer);
        PortCodes portCodes = opd1.getPortCodes();

        String optionalDischargePort1 = _containerAccessor.getContainerargoOpdPort1UnLoc();
        if (isNotEmpty(optionalDischargePort1)) {
            opd1.setPortId(optionalDischargePort1);
            portCodes.setUnLocCode(optionalDischargePort1);
        }

        String id = _containerAccessor.getContainerargoOptionalDischargePort1Id();
        if (isNotEmpty(id)) {
            portCodes.setId(id);
        }

        String scheduleKCode = _containerAccessor.getContainerargoOptionalDischargePort1ScheduleKCode();
        if (isNotEmpty(scheduleKCode)) {
            portCodes.setScheduleKCode(scheduleKCode);
        }
        String scheduleDCode = _containerAccessor.getContainerargoOptionalDischargePort1ScheduleDCode();
        if (isNotEmpty(scheduleDCode)) {
            portCodes.setScheduleDCode(scheduleDCode);
        }
        String splcCode = _containerAccessor.getContainerargoOptionalDischargePort1SplcCode();
        if (isNotEmpty(splcCode)) {
            portCodes.setSplcCode(splcCode);
        }
        String portName = _containerAccessor.getContainerargoOptionalDischargePort1Name();
        if (isNotEmpty(portName)) {
            opd1.setPortName(portName);
        }
    }

    /**
     * Optional discharge port 2 uses the same early return and trimmed checks as optional
     * discharge port 1.
     */
    private void setOPD2(EdiContainer inEdiContainer) {
        if (inEdiContainer == null) {
            throw new IllegalArgumentException("inEdiContainer object is null");
        }

        if (org.apache.commons.lang.StringUtils.isEmpty(_containerAccessor.getContainerargoOpdPort2UnLoc())) {
            return;
        }

        Port opd2 = getOptionalDischargePort2(inEdiContainer);
        PortCodes portCodes = opd2.getPortCodes();

        String optionalDischargePort2 = _containerAccessor.getContainerargoOpdPort2UnLoc();
        if (isNotEmpty(optionalDischargePort2)) {
            opd2.setPortId(optionalDischargePort2);
            portCodes.setUnLocCode(optionalDischargePort2);
        }

        String id = _containerAccessor.getContainerargoOptionalDischargePort2Id();
        if (isNotEmpty(id)) {
            portCodes.setId(id);
        }

        String scheduleKCode = _containerAccessor.getContainerargoOptionalDischargePort2ScheduleKCode();
        if (isNotEmpty(scheduleKCode)) {
            portCodes.setScheduleKCode(scheduleKCode);
        }
        String scheduleDCode = _containerAccessor.getContainerargoOptionalDischargePort2ScheduleDCode();
        if (isNotEmpty(scheduleDCode)) {
            portCodes.setScheduleDCode(scheduleDCode);
        }
        String splcCode = _containerAccessor.getContainerargoOptionalDischargePort2SplcCode();
        if (isNotEmpty(splcCode)) {
            portCodes.setSplcCode(splcCode);
        }
        String portName = _containerAccessor.getContainerargoOptionalDischargePort2Name();
        if (isNotEmpty(portName)) {
            opd2.setPortName(portName);
        }
    }

    /**
     * Optional discharge port 3 uses the same early return and trimmed checks as optional
     * discharge ports 1 and 2.
     */
    private void setOPD3(EdiContainer inEdiContainer) {
        if (inEdiContainer == null) {
            throw new IllegalArgumentException("inEdiContainer object is null");
        }

        if (org.apache.commons.lang.StringUtils.isEmpty(_containerAccessor.getContainerargoOpdPort3UnLoc())) {
            return;
        }

        Port opd3 = getOptionalDischargePort3(inEdiContainer);

        PortCodes portCodes = opd3.getPortCodes();
        String optionalDischargePort3 = _containerAccessor.getContainerargoOpdPort3UnLoc();

        if (isNotEmpty(optionalDischargePort3)) {
            opd3.setPortId(optionalDischargePort3);
            portCodes.setUnLocCode(optionalDischargePort3);
        }

        String id = _containerAccessor.getContainerargoOptionalDischargePort3Id();
        if (isNotEmpty(id)) {
            portCodes.setId(id);
        }

        String scheduleKCode = _containerAccessor.getContainerargoOptionalDischargePort3ScheduleKCode();
        if (isNotEmpty(scheduleKCode)) {
            portCodes.setScheduleKCode(scheduleKCode);
        }
        String scheduleDCode = _containerAccessor.getContainerargoOptionalDischargePort3ScheduleDCode();
        if (isNotEmpty(scheduleDCode)) {
            portCodes.setScheduleDCode(scheduleDCode);
        }
        String splcCode = _containerAccessor.getContainerargoOptionalDischargePort3SplcCode();
        if (isNotEmpty(splcCode)) {
            portCodes.setSplcCode(splcCode);
        }
        String portName = _containerAccessor.getContainerargoOptionalDischargePort3Name();
        if (isNotEmpty(portName)) {
            opd3.setPortName(portName);
        }

    }

    /**
     * Writes the group code as it is, including null.
     */
    private void setGroup(EdiContainer inEdiContainer) {
        if (inEdiContainer == null) {
            throw new IllegalArgumentException("inEdiContainer object is null");
        }
        inEdiContainer.setContainerGroupCode(_containerAccessor.getContainerargoGroup());
    }

    /**
     * A dimension element is always added or reused. Each side is written only when its text form
     * is not "0", not "null" and not blank.
     */
    private void setOogDimension(EdiContainer inEdiContainer) {
        if (inEdiContainer == null) {
            throw new IllegalArgumentException("inEdiContainer object is null");
        }

        Dimension dimension = getDimension(inEdiContainer);

        // String.valueOf turns a null value into the text "null", which the check below filters
        // out. For example, null becomes "null" and is skipped, 0 becomes "0" and is skipped, and
        // 25 becomes "25" and is written.
        String back = String.valueOf(_containerAccessor.getContainerargoOverdimensionBack());
        if (!"0".equals(back) && !"null".equals(back) && !back.trim().isEmpty()) {
            dimension.setBack(back);
        }

        String front = String.valueOf(_containerAccessor.getContainerargoOverdimensionFront());
        if (!"0".equals(front) && !"null".equals(front) && !front.trim().isEmpty()) {
            dimension.setFront(front);
        }

        String left = String.valueOf(_containerAccessor.getContainerargoOverdimensionLeft());
        if (!"0".equals(left) && !"null".equals(left) && !left.trim().isEmpty()) {
            dimension.setLeft(left);
        }

        String right = String.valueOf(_containerAccessor.getContainerargoOverdimensionRight());
        if (!"0".equals(right) && !"null".equals(right) && !right.trim().isEmpty()) {
            dimension.setRight(right);
        }

        String top = String.valueOf(_containerAccessor.getContainerargoOverdimensionTop());
        if (!"0".equals(top) && !"null".equals(top) && !top.trim().isEmpty()) {
            dimension.setTop(top);
        }

        inEdiContainer.setDimension(dimension);
    }

    private ReeferRqmnts addReeferRequirements(SuperContainerAccessor inContainerAccessor, EdiBlEquipment inEdiBlEquipment) {
        ReeferRqmnts reeferRqmnts = inEdiBlEquipment.addNewEdiReeferRqmnts();

        return reeferRqmnts;
    }

    /**
     * method to set BlItemHolder in Xml document.
     */
    private EdiBlItemHolder addBlItemHolder() {
        // One holder per transaction collects both equipment and item elements.
        EdiBlItemHolder ediBlItemHolder = _blTransaction.addNewEdiBlItemHolder();
        return ediBlItemHolder;
    }

    /**
     * Method to fill BlItem Xml element
     *
     * @param inBlItem
     * @param inEdiBlItemHolder
     * @param inBlItemCounter
     */
    private EdiBlItem addBlItem
            (BlItem inBlItem, EdiBlItemHolder inEdiBlItemHolder,
             int inBlItemCounter, EdiBlItem inOutEdiBlItem) throws BizViolation {

        // The commodity fields are filled first by setBlItemCommodity and then copied again
        // directly. This direct copy writes code, description and short name even when they are
        // null.
        if (inBlItem.getBlitemCommodity() != null) {

            EdiCommodity ediCommodity = inOutEdiBlItem.addNewEdiCommodity();
            Commodity commodity = inBlItem.getBlitemCommodity();

            setBlItemCommodity(commodity, ediCommodity);

            ediCommodity.setCommodityCode(commodity.getCmdyId());
            ediCommodity.setCommodityDescription(commodity.getCmdyDescription());
            ediCommodity.setCommodityShortName(commodity.getCmdyOneCharCode());

            // The temperature is written only when the maximum, minimum and ideal are all present.
            // The inner null checks are therefore always true once this block is entered.
            if (commodity.getCmdyTempMax() != null && commodity.getCmdyTempMin() != null && commodity.getCmdyTempIdeal() != null) {
                // setBlItemCommodity has already added a temperature under this same condition, so
                // the existing element is reused and no second one is appended.
                Temperature temperature = ediCommodity.getCommodityTemperature() != null ? ediCommodity.getCommodityTemperature() : ediCommodity.addNewCommodityTemperature();

                if (commodity.getCmdyTempMax() != null) {
                    temperature.setMaxTemperature(commodity.getCmdyTempMax().toString());
                }
                if (commodity.getCmdyTempMin() != null) {
                    temperature.setMinTemperature(commodity.getCmdyTempMin().toString());
                }
                if (commodity.getCmdyTempIdeal() != null) {
                    temperature.setPreferredTemperature(commodity.getCmdyTempIdeal().toString());
                }
                ediCommodity.setCommodityTemperature(temperature);
            }

        }
        // Sequence, quantities and weight are exported as text through toString, and only when
        // non-null.
        if (inBlItem.getBlitemSeq() != null) {
            inOutEdiBlItem.setBlItemSeqNbr(inBlItem.getBlitemSeq().toString());
        }

        if (inBlItem.getBlitemNbr() != null) {
            inOutEdiBlItem.setBlItemNbr(inBlItem.getBlitemNbr());
        }

        if (inBlItem.getBlitemCustomerOrderNbr() != null) {
            inOutEdiBlItem.setCustomerOrderNbr(inBlItem.getBlitemCustomerOrderNbr());
        }

        if (inBlItem.getBlitemQuantity() != null) {
            inOutEdiBlItem.setQuantity(inBlItem.getBlitemQuantity().toString());
        }

        if (inBlItem.getBlitemPieceQuantity() != null) {
            inOutEdiBlItem.setPieceQuantity(inBlItem.getBlitemPieceQuantity().toString());
        }

        // The product type and bulk unit are exported by their id and key respectively, not as
        // whole objects.
        if (inBlItem.getBlitemProductType() != null) {
            inOutEdiBlItem.setProductId(inBlItem.getBlitemProductType().getProdtypeId());
        }

        if (inBlItem.getBlitemWeightTotalKg() != null) {
            inOutEdiBlItem.setWeight(inBlItem.getBlitemWeightTotalKg().toString());
        }

        if (inBlItem.getBlitemMarksAndNumbers() != null) {
            inOutEdiBlItem.setMarkNumber(inBlItem.getBlitemMarksAndNumbers());
        }

        if (inBlItem.getBlitemIsBulk() != null) {
            inOutEdiBlItem.setIsBulkCargo(inBlItem.getBlitemIsBulk().toString());
        }

        if (inBlItem.getBlitemBulkUnit() != null) {
            inOutEdiBlItem.setBulkUnit(inBlItem.getBlitemBulkUnit().getKey());
        }

        // A piece-detail element is always added. After it, each cargo lot of the item is added
        // with its own equipment.
        addBlItemPieceDetail(inBlItem, inOutEdiBlItem);

        addBlItemCargoLots(inBlItem, inOutEdiBlItem);

        return inOutEdiBlItem;
    }

    /**
     * Copies the commodity id, description and one-character code as code, description and short
     * name, each only when non-null. It adds a temperature element only when the maximum, minimum
     * and ideal temperatures are all set.
     */
    private EdiCommodity setBlItemCommodity(Commodity inCommodity, EdiCommodity inOutEdiCommodity) {

        if (inCommodity.getCmdyId() != null) {
            inOutEdiCommodity.setCommodityCode(inCommodity.getCmdyId());
        }

        if (inCommodity.getCmdyDescription() != null) {
            inOutEdiCommodity.setCommodityDescription(inCommodity.getCmdyDescription());
        }

        if (inCommodity.getCmdyOneCharCode() != null) {
            inOutEdiCommodity.setCommodityShortName(inCommodity.getCmdyOneCharCode());
        }

        if (inCommodity.getCmdyTempMax() != null && inCommodity.getCmdyTempMin() != null && inCommodity.getCmdyTempIdeal() != null) {
            Temperature temperature = inOutEdiCommodity.addNewCommodityTemperature();

            if (inCommodity.getCmdyTempMax() != null) {
                temperature.setMaxTemperature(inCommodity.getCmdyTempMax().toString());
            }
            if (inCommodity.getCmdyTempMin() != null) {
                temperature.setMinTemperature(inCommodity.getCmdyTempMin().toString());
            }
            if (inCommodity.getCmdyTempIdeal() != null) {
                temperature.setPreferredTemperature(inCommodity.getCmdyTempIdeal().toString());
            }
            inOutEdiCommodity.setCommodityTemperature(temperature);
        }

        return inOutEdiCommodity;
    }

    /**
     * Always appends one piece-detail element per item. The piece weight and package type id are
     * written only when present, so the element can be empty.
     */
    private EdiBlItemPieceDetail addBlItemPieceDetail(BlItem inBlItem, EdiBlItem inEdiBlItem) {
        EdiBlItemPieceDetail ediBlItemPieceDetail = inEdiBlItem.addNewEdiBlItemPieceDetail();

        if (inBlItem.getBlitemPieceWeightKg() != null) {
            ediBlItemPieceDetail.setWeight(inBlItem.getBlitemPieceWeightKg().toString());
        }
        if (inBlItem.getBlitemPiecePackageType() != null) {
            ediBlItemPieceDetail.setPackageType(inBlItem.getBlitemPiecePackageType().getPkgtypeId());
        }

        return ediBlItemPieceDetail;
    }

    /**
     * Adds one cargo-lot element per lot, in list order, with each scalar written only when
     * non-null.
     */
    private void addBlItemCargoLots(BlItem inBlItem, EdiBlItem inEdiBlItem) throws BizViolation {

        // The list is dereferenced without a null check, so getCargoLotsForBlItem must return a
        // list, possibly empty.
        List<CargoLot> cargoLotList = inBlItem.getCargoLotsForBlItem();

        if (!cargoLotList.isEmpty()) {

            for (CargoLot cargoLot : cargoLotList) {
                EdiCargoLot ediCargoLot = inEdiBlItem.addNewEdiCargoLot();

                if (cargoLot.getLotId() != null) {
                    ediCargoLot.setLotId(cargoLot.getLotId());
                }
                if (cargoLot.isDefaultLot() != null) {
                    ediCargoLot.setLotIsDefaultLot(cargoLot.isDefaultLot().toString());
                }
                if (cargoLot.getLotQuantity() != null) {
                    ediCargoLot.setLotQuantity(cargoLot.getLotQuantity().toString());
                }
                if (cargoLot.getLotQuantityManifiested() != null) {
                    ediCargoLot.setLotQuantityManifiested(cargoLot.getLotQuantityManifiested().toString());
                }
                if (cargoLot.getLotWeightTotalKg() != null) {
                    ediCargoLot.setLotWeightTotalKg(cargoLot.getLotWeightTotalKg().toString());
                }
                if (cargoLot.getLotSeqNbr() != null) {
                    ediCargoLot.setLotSeqNbr(cargoLot.getLotSeqNbr().toString());
                }
                if (cargoLot.getLotMnftCargoSeqNo() != null) {
                    ediCargoLot.setLotMnftCargoSeqNo(cargoLot.getLotMnftCargoSeqNo().toString());
                }
                if (cargoLot.getLotExportReleaseNbr() != null) {
                    ediCargoLot.setLotExportReleaseNbr(cargoLot.getLotExportReleaseNbr());
                }
                if (cargoLot.getLotExportReleaseAliasId() != null) {
                    ediCargoLot.setLotExportReleaseAliasId(cargoLot.getLotExportReleaseAliasId());
                }
                if (cargoLot.getLotBrand() != null) {
                    ediCargoLot.setLotBrand(cargoLot.getLotBrand());
                }
                if (cargoLot.getLotModel() != null) {
                    ediCargoLot.setLotModel(cargoLot.getLotModel());
                }
                if (cargoLot.getLotColor() != null) {
                    ediCargoLot.setLotColor(cargoLot.getLotColor());
                }
                // Linked inbound and outbound BL items are exported by their item number, and only
                // when both the item and its number exist.
                if (cargoLot.getLotBlitemInbound() != null && cargoLot.getLotBlitemInbound().getBlitemNbr() != null) {
                    ediCargoLot.setLotBlitemInbound(cargoLot.getLotBlitemInbound().getBlitemNbr());
                }
                if (cargoLot.getLotBlitemOutbound() != null && cargoLot.getLotBlitemOutbound().getBlitemNbr() != null) {
                    ediCargoLot.setLotBlitemOutbound(cargoLot.getLotBlitemOutbound().getBlitemNbr());
                }
                if (cargoLot.getLotPlannedPosition() != null) {
                    ediCargoLot.setLotPlannedPosition(cargoLot.getLotPlannedPosition());
                }
                // The current position is exported by its position name, while the planned
                // position is copied as it is.
                if (cargoLot.getLotPosition() != null) {
                    ediCargoLot.setLotPosition(cargoLot.getLotPosition().getPosName());
                }

                // Lots with goods also get a unit equipment element. This goes through
                // addBlEquipment, which replaces _containerAccessor with the lot's unit.
                GoodsBase goodsBase = cargoLot.getLotGoods();
                if (goodsBase != null) {
                    addCargoLotEquipment(goodsBase, ediCargoLot);
                }
            }
        }
    }

    /**
     * Exports the unit carrying a cargo lot's goods as lot equipment. Only units of freight kind
     * BBK qualify; any other freight kind leaves ufv null and adds nothing.
     */
    private void addCargoLotEquipment(GoodsBase inGoodsBase, EdiCargoLot inEdiCargoLot) throws BizViolation {

        Set ufvSet = new HashSet();
        Unit cargoLotUnit = inGoodsBase.getGdsUnit();
        UnitFacilityVisit ufv = null;
        UnitYardVisit uyv;
        SuperContainerAccessor sca;

        // Goods without a unit, or a unit without a facility-visit set, add no equipment and raise
        // no error.
        if (cargoLotUnit == null || cargoLotUnit.getUnitUfvSet() == null) {
            return;
        }

        if (cargoLotUnit.getUnitFreightKind() == FreightKindEnum.BBK) {

            // The currently active facility visit is preferred. Without one, the first visit in
            // the set's iteration order is used, and an empty set leaves ufv null.
            ufv = cargoLotUnit.getUnitActiveUfvNowActive();

            if (ufv == null) {
                ufvSet = cargoLotUnit.getUnitUfvSet();
                if (ufvSet.iterator().hasNext()) {
                    ufv = ((UnitFacilityVisit) ufvSet.iterator().next());
                }
            }
        }

        if (ufv != null) {
            final List uyvs = ufv.getUfvUyvList();
            // A chosen facility visit with no yard visits is treated as an error, and BizFailure
            // aborts the whole transaction build, unlike the silent skips above.
            if (uyvs == null || uyvs.isEmpty()) {
                throw BizFailure.create(InventoryPropertyKeys.UNIT_UFV_HAS_NO_YARD_VISITS, null, ufv.getUfvUnit().getUnitId(), ufv.getUfvFacility());
            }

            // only the first yard visit is exported
            Iterator it = uyvs.iterator();
            // A new accessor built from this yard visit becomes the source for every container
            // helper when addBlEquipment is called below.
            uyv = (UnitYardVisit) it.next();
            sca = new SuperContainerAccessor(uyv);

            EdiBlEquipment ediCargoLotEquipment = inEdiCargoLot.addNewEdiCargoLotUnit();
            // This call leaves _containerAccessor pointing at this lot's accessor after it
            // returns. That is why top-level equipment is built before items in addBlTransaction.
            addBlEquipment(sca, ediCargoLotEquipment);
        }
    }

    /**
     * Copies the agent's id, alias id, name and BIC into the agent element, each only when
     * non-blank after trimming. A null agent writes nothing.
     */
    private void addBlAgent(Agent inAgent, EdiAgent inEdiAgent) {

        if (inAgent != null) {

            if (isNotEmpty(inAgent.getBzuId())) {
                inEdiAgent.setAgentId(inAgent.getBzuId());
            }
            if (isNotEmpty(inAgent.getAgentAliasId())) {
                inEdiAgent.setAgentCode(inAgent.getAgentAliasId());
            }
            if (isNotEmpty(inAgent.getBzuName())) {
                inEdiAgent.setAgentName(inAgent.getBzuName());
            }
            if (isNotEmpty(inAgent.getBzuBic())) {
                inEdiAgent.setAgentCodeAgency(inAgent.getBzuBic());
            }
        }
    }


    /**
     * Uses the message collector bound to the current transaction parameters. If none is bound, it
     * creates a new collector for the warning. getBoundParms() is dereferenced directly, so
     * parameters must be bound on this thread.
     */
    private MessageCollector getMessageCollector() {
        TransactionParms parms = TransactionParms.getBoundParms();
        MessageCollector msgCollector = parms.getMessageCollector();
        if (msgCollector == null) {
            msgCollector = MessageCollectorFactory.createMessageCollector();
        }
        return msgCollector;
    }


    /**
     * The facility's own time zone wins. Without a facility or zone, the current thread user's
     * time zone is used.
     */
    private TimeZone resolveTimeZone(Facility inFacility) {
        TimeZone tz = null;

        if (inFacility != null && inFacility.getTimeZone() != null) {
            tz = inFacility.getTimeZone();
        }

        return (tz != null) ? tz : ContextHelper.getThreadUserTimezone();
    }

    /**
     * Returns a calendar for the same instant, viewed in the given zone, or null for a null date.
     * For example, 08:00 UTC in a UTC-5 zone reads 03:00 on the calendar.
     */
    public static GregorianCalendar convertToLocalDate(Date inDate, TimeZone inLocalTz) {
        if (inDate == null) {
            return null;
        }

        GregorianCalendar localDt = new GregorianCalendar(inLocalTz);
        localDt.setTime(inDate);
        return localDt;
    }

    /**
     * Returns true only for non-null text with at least one non-whitespace character. For example,
     * null, "" and "   " give false, while " a " gives true.
     */
    protected boolean isNotEmpty(String inStr) {
        return inStr != null && org.apache.commons.lang.StringUtils.isNotEmpty(inStr.trim());
    }

    /**
     * The weight-unit label written next to every container weight, taken from the KG enumeration
     * key and upper-cased.
     */
    private static final String CONTAINER_WT_UNIT = EquipWeightUnitsEnum.KG.getKey().toUpperCase();


    /**
     * Interchange header values captured by the DAO constructor. They stay null when the
     * no-argument constructor is used.
     */
    private String _interchangeNbr;
    private String _msgReferenceNbr;

    private String _recipientName;
    private String _recipientId;
    private String _recipientQualifier;

    private String _senderId;
    private String _senderQualifier;

    /**
     * The accessor currently being exported. Every container, flex, hazard and damage helper reads
     * it, and addBlEquipment reassigns it, including for cargo-lot units.
     */
    private SuperContainerAccessor _containerAccessor;
    /**
     * Set for each transaction from the facility. It is used by the interchange calendar and by
     * every date conversion.
     */
    private TimeZone _contextTimeZone;
    /**
     * The single root document for this instance. It is created once at construction and returned
     * by getXmlObject.
     */
    private BlTransactionsDocument _blXmlObject = BlTransactionsDocument.Factory.newInstance();
    /**
     * The transaction being filled. It is replaced by each addBlTransaction call, and the helpers
     * must not run before it is set.
     */
    private BlTransactionDocument.BlTransaction _blTransaction;

    /**
     * Created from the root during field initialisation. Java runs field initialisers in textual
     * order, so _blXmlObject must stay declared above this field or it would still be null here.
     */
    private BlTransactionsDocument.BlTransactions _blTransactions = _blXmlObject.addNewBlTransactions();
}

/*
 * Resolves a lov key to a list of values, built fresh on each call. fetchLov compares the key with
 * the static keys in turn. Most branches build a domain query and wrap it in a lov with a display
 * style and, usually, the key's own filter. Other branches return fixed subsets of enum atoms,
 * delegate a free-text lov to ArgoLovFactory, or get a cargo lot query from the server. Carrier
 * visit keys share two helpers that differ only in which visit phases they accept. An unmatched
 * key yields null.
 */
package com.talbero.cargo.presentation;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.ExamEnum;
import com.talbero.argo.business.atoms.FunctionalAreaEnum;
import com.talbero.argo.business.atoms.InbondEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.presentation.ArgoLovFactory;
import com.talbero.argo.presentation.ILogicalEntityLov;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.atoms.CargoDamageSeverityEnum;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.metafields.entity.EntityId;
import com.talbero.framework.metafields.entity.EntityIdFactory;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.portal.query.PredicateFactoryBase;
import com.talbero.framework.portal.query.PredicateIntf;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.lovs.Lov;
import com.talbero.framework.presentation.lovs.LovFactory;
import com.talbero.framework.presentation.lovs.Style;
import com.talbero.framework.presentation.lovs.key.LovKey;
import com.talbero.framework.presentation.lovs.key.LovKeyFactory;
import com.talbero.framework.presentation.lovs.list.AtomizedEnumSubsetLov;
import com.talbero.framework.presentation.lovs.list.BasicLov;
import com.talbero.framework.presentation.lovs.list.DomainQueryLov;
import com.talbero.framework.presentation.lovs.list.ObsoleteFilteredDomainQueryLov;
import com.talbero.framework.presentation.lovs.list.QueryLovUtils;
import com.talbero.framework.util.AtomizedEnum;
import com.talbero.framework.util.ValueObject;
import com.talbero.inventory.InventoryField;
import com.talbero.services.ServicesField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ObjectUtils;

/**
 * Supplies the cargo lists of values for the lov keys declared in this class.
 */
public class CargoLovFactory implements LovFactory {
	/**
	 * Keys are compared with ObjectUtils.equals in fetchLov. A key declared here without a
	 * matching branch makes fetchLov return null for it.
	 */
	private static final LovKey BL_KEY = LovKeyFactory.valueOf("cargoLov.billOfLading");
	private static final LovKey BL_ITEM_KEY = LovKeyFactory.valueOf("cargoLov.blItem");
	private static final LovKey CARGO_LOT_KEY = LovKeyFactory.valueOf("cargoLov.cargoLot");
	private static final LovKey GOODS_KEY = LovKeyFactory.valueOf("cargoLov.goods");
	/**
	 * Public, unlike most keys here, so code outside this class can name this key when it requests
	 * the lov.
	 */
	public static final LovKey CARGO_DAMAGE_TYPE_KEY = LovKeyFactory.valueOf("cargoLov.cargoDamageType");
	private static final LovKey PACKAGE_TYPE_KEY = LovKeyFactory.valueOf("cargoLov.packageType");
	private static final LovKey PRODUCT_KEY = LovKeyFactory.valueOf("cargoLov.product");
	private static final LovKey BLS_FOR_SERVICES_KEY = LovKeyFactory.valueOf("cargoLov.blsForServices");
	public static final LovKey SRVO_EVENT_TYPES_KEY = LovKeyFactory.valueOf("cargoLov.srvoEventType");
	public static final LovKey BONDED_DESTINATION =  LovKeyFactory.valueOf("cargoLov.bondedDestination");
	private static final LovKey ACTIVE_VESSEL_VISIT =  LovKeyFactory.valueOf("cargoLov.activeVesselVisit");
	private static final LovKey ACTIVE_TRUCK_VISIT =  LovKeyFactory.valueOf("cargoLov.activeTruckVisit");
	private static final LovKey ACTIVE_TRAIN_VISIT =  LovKeyFactory.valueOf("cargoLov.activeTrainVisit");
	private static final LovKey WORKING_VESSEL_VISIT =  LovKeyFactory.valueOf("cargoLov.workingVesselVisit");
	private static final LovKey WORKING_TRUCK_VISIT =  LovKeyFactory.valueOf("cargoLov.workingTruckVisit");
	private static final LovKey WORKING_TRAIN_VISIT =  LovKeyFactory.valueOf("cargoLov.workingTrainVisit");
	private static final LovKey MOBILE_BL_ITEM =  LovKeyFactory.valueOf("cargoLov.mobileBLItem");
	private static final LovKey BL_INBOND = LovKeyFactory.valueOf("cargoLov.blInbond");
	private static final LovKey BL_EXAM = LovKeyFactory.valueOf("cargoLov.blExam");
	
	/**
	 * Selects a two-atom subset of cargo damage severities, MAJOR and MINOR.
	 */
	private static final LovKey CARGO_DAMAGE_SERVERITY = LovKeyFactory.valueOf("cargoLov.crgDmgSeverity");
	/**
	 * No branch in fetchLov compares against this key, so fetchLov returns null when it is
	 * requested.
	 */
	public static final LovKey EMPTY_LOV = LovKeyFactory.valueOf("cargoLov.emptyLov");
	
	/**
	 * Needs the BL gkey in the key's parameter map. Without it, fetchLov returns null.
	 */
	private static final LovKey BARCODE_LOT_ARRAY = LovKeyFactory.valueOf("cargoLov.barcodeLotArray");

	private static final LovKey COMMODITY_KEY = LovKeyFactory.valueOf("cargoLov.commodity");
	/**
	 * Selects orderable, non-built-in event types that apply to cargo lots or to cargo-area units.
	 */
	public static final LovKey LOT_SERVICE_WITHOUT_BUILT_IN_EVENT_TYPES = LovKeyFactory.valueOf("cargoLov.lotServiceEventTypes");

	/* (non-Javadoc)
	 * @see com.talbero.framework.presentation.lovs.LovFactory#fetchLov(com.talbero.framework.presentation.lovs.key.LovKey, com.talbero.framework.presentation.context.RequestContext)
	 */
	public Lov fetchLov(LovKey inLovKey, RequestContext inRequestContext) {

		// ObjectUtils.equals is null-safe. A null key matches none of the non-null constants,
		// falls through every branch and returns null.
		if (ObjectUtils.equals(BL_KEY, inLovKey)) {
			// Each bill of lading is shown by number, with the line operator's id as the second
			// label. The list is sorted by BL number.
			DomainQuery dq = QueryUtils.createDomainQuery("BillOfLading")
					.addDqField(InventoryCargoField.BL_NBR)
					.addDqField(MetafieldIdFactory.getCompoundMetafieldId(InventoryCargoField.BL_LINE_OPERATOR, ArgoRefField.BZU_ID))
					.addDqOrdering(Ordering.asc(InventoryCargoField.BL_NBR));
			return QueryLovUtils.getLargeObsoletableLov(dq, Style.LABEL1_PAREN_LABEL2, inLovKey.getFilter());
		}

		else if (ObjectUtils.equals(BL_ITEM_KEY, inLovKey)) {
			// The compound fields used here are static finals declared at the end of the class.
			// Static initialisation finishes before any instance method runs, so their position
			// does not matter.
			DomainQuery dq = QueryUtils.createDomainQuery("BlItem")
					.addDqField(BLITEM_BL_NBR)
					.addDqField(BLITEM_COMMODITY_ID)
					.addDqOrdering(Ordering.asc(BLITEM_BL_NBR));
			return new ObsoleteFilteredDomainQueryLov(dq, Style.LABEL1_PAREN_LABEL2, inLovKey.getFilter());
		}

		else if(ObjectUtils.equals(MOBILE_BL_ITEM,inLovKey)){
			// Mobile variant of the BL item list: one label, the item number, sorted by that
			// number.
			DomainQuery dq = QueryUtils.createDomainQuery("BlItem")
                    .addDqField(InventoryCargoField.BLITEM_NBR)
                    .addDqOrdering(Ordering.asc(InventoryCargoField.BLITEM_NBR));
			return new ObsoleteFilteredDomainQueryLov(dq, Style.LABEL_ONLY, inLovKey.getFilter());
		}

		else if (ObjectUtils.equals(CARGO_LOT_KEY, inLovKey)) {
			// No ordering is added, so cargo lots come back in whatever order the query yields.
			// The quantity appears as the second label.
			DomainQuery dq = QueryUtils.createDomainQuery("CargoLot")
					.addDqField(InventoryCargoField.LOT_SEQ_NBR)
					.addDqField(InventoryCargoField.LOT_QUANTITY);
			return new ObsoleteFilteredDomainQueryLov(dq, Style.LABEL1_PAREN_LABEL2,inLovKey.getFilter());
		}
		else if (ObjectUtils.equals(BLS_FOR_SERVICES_KEY, inLovKey)) {
			// Only the BL number is fetched. The key's filter is not passed on.
			DomainQuery dq = QueryUtils.createDomainQuery("BillOfLading")
					.addDqField(InventoryCargoField.BL_NBR)
					.addDqOrdering(Ordering.asc(InventoryCargoField.BL_NBR));
			// The subclass adds getEntityId, so consumers can tell the rows are BillOfLading
			// entities.
			return new BLDomainQueryLov(dq, Style.STYLE_DEFAULT);
		}
		else if (ObjectUtils.equals(BARCODE_LOT_ARRAY, inLovKey)) {
			Serializable blGkey = null;
			Serializable blItemGkey = null;
			ValueObject[][] refEntityVO = {null};
			// Both gkeys are read as Serializable from the caller-supplied parameter map. The map
			// may be null or empty.
			Map<Object, Object> parameterMap = inLovKey.getParameterMap();
			if (parameterMap != null && !parameterMap.isEmpty()) {
				blGkey = (Serializable) parameterMap.get(InventoryCargoField.BL_GKEY);
				blItemGkey = (Serializable) parameterMap.get(InventoryCargoField.BLITEM_GKEY);
				// Only the BL gkey is required. The BL item gkey may still be null and is sent to
				// the server as is.
				if (blGkey != null) {
					// the server builds the cargo lot query for the given bl and bl item
					BizRequest req = new BizRequest(inRequestContext.getUserContext());
					req.setParameter(InventoryCargoField.BL_GKEY.getFieldId(), blGkey);
					req.setParameter(InventoryCargoField.BLITEM_GKEY.getFieldId(), blItemGkey);
					// The server builds the query for the named operation "fetchAllCargoLotsOfBL".
					// This lov does not build it locally.
					BizResponse response = CrudDelegate.executeBizRequest(req, "fetchAllCargoLotsOfBL");
					BasicLov lov = new BasicLov();
					lov.setStyle(Style.LABEL1_PAREN_LABEL2);
					// The response attribute "CargoLot" is cast to DomainQuery. A value of any
					// other type throws ClassCastException here.
					DomainQuery dq = (DomainQuery) response.getAttribute("CargoLot");
					return new ObsoleteFilteredDomainQueryLov(dq, Style.LABEL1_PAREN_LABEL2, inLovKey.getFilter());
				}
			}
		}
		else if (ObjectUtils.equals(GOODS_KEY, inLovKey)) {
			// Goods are labelled by unit id, with the commodity id in parentheses, and sorted by
			// unit id. The query is set to a full left outer join.
			DomainQuery dq = QueryUtils.createDomainQuery("GoodsBase")
					.setFullLeftOuterJoin(true)
					.addDqField(GOODS_UNIT_ID)
					.addDqField(GOODS_COMMODITY_ID)
					.addDqOrdering(Ordering.asc(GOODS_UNIT_ID));
			return new ObsoleteFilteredDomainQueryLov(dq, Style.LABEL1_PAREN_LABEL2, inLovKey.getFilter());
		}		
		else if (ObjectUtils.equals(CARGO_DAMAGE_TYPE_KEY, inLovKey)) {
			// Damage types are listed by id with the description as second label, sorted by id.
			DomainQuery dq = QueryUtils.createDomainQuery("CargoDamageType")
			.addDqField(InventoryCargoField.CRGDMGTYP_ID)
			.addDqField(InventoryCargoField.CRGDMGTYP_DESCRIPTION)
			.addDqOrdering(Ordering.asc(InventoryCargoField.CRGDMGTYP_ID));
			return new ObsoleteFilteredDomainQueryLov(dq, Style.LABEL1_PAREN_LABEL2, inLovKey.getFilter());
		}
		else if (ObjectUtils.equals(PACKAGE_TYPE_KEY, inLovKey)) {
			// Package types are listed the same way as damage types: id, description, sorted by
			// id.
			DomainQuery dq = QueryUtils.createDomainQuery("PackageType")
			.addDqField(InventoryCargoField.PKGTYPE_ID)
			.addDqField(InventoryCargoField.PKGTYPE_DESCRIPTION)
			.addDqOrdering(Ordering.asc(InventoryCargoField.PKGTYPE_ID));
			return new ObsoleteFilteredDomainQueryLov(dq, Style.LABEL1_PAREN_LABEL2, inLovKey.getFilter());
		}
		else if (ObjectUtils.equals(COMMODITY_KEY, inLovKey)) {
			// Only commodities in the ACTIVE life cycle state are listed. No ordering is set.
			DomainQuery dq = QueryUtils.createDomainQuery("Commodity")
					.addDqField(ArgoRefField.CMDY_ID)
					.addDqField(ArgoRefField.CMDY_DESCRIPTION)
					.addDqPredicate(PredicateFactory.eq(ArgoRefField.CMDY_LIFE_CYCLE_STATE, LifeCycleStateEnum.ACTIVE));
			return new ObsoleteFilteredDomainQueryLov(dq, Style.LABEL1_PAREN_LABEL2, inLovKey.getFilter());
		}
		else if (ObjectUtils.equals(LOT_SERVICE_WITHOUT_BUILT_IN_EVENT_TYPES, inLovKey)){
			// The array form lets more logical entities be accepted by adding them here. The
			// in-predicate below reads this list.
			LogicalEntityEnum[] allowedEntities = {LogicalEntityEnum.CARGOLOT};
			// Row rule: ACTIVE and orderable and not built-in, and (applies to CARGOLOT, or
			// applies to UNIT in functional area CARGO). For example, an event type applying to
			// UNIT in another functional area is excluded even when it is active and orderable.
			DomainQuery dq = QueryUtils.createDomainQuery("EventType")
			                           .addDqPredicate(PredicateFactory.eq(ServicesField.EVNTTYPE_LIFE_CYCLE_STATE, LifeCycleStateEnum.ACTIVE))
					                   .addDqPredicate(PredicateFactoryBase.disjunction()
							                  .add(PredicateFactory.in(ServicesField.EVNTTYPE_APPLIES_TO, allowedEntities))
			                                  .add(PredicateFactoryBase.conjunction()
							                          .add(PredicateFactory.eq(ServicesField.EVNTTYPE_APPLIES_TO, LogicalEntityEnum.UNIT))
							                          .add(PredicateFactory.eq(ServicesField.EVNTTYPE_FUNCTIONAL_AREA, FunctionalAreaEnum.CARGO)))
									         )
									         .addDqPredicate(PredicateFactory.eq(ServicesField.EVNTTYPE_IS_ORDERABLE, Boolean.TRUE))
									         .addDqPredicate(PredicateFactory.eq(ServicesField.EVNTTYPE_IS_BUILT_IN_EVENT, Boolean.FALSE))
			                                 .addDqField(ServicesField.EVNTTYPE_ID)
			                                 .addDqOrdering(Ordering.asc(ServicesField.EVNTTYPE_ID));
			return new ObsoleteFilteredDomainQueryLov(dq, Style.LABEL1_PAREN_LABEL2, inLovKey.getFilter());
		}
		else if (ObjectUtils.equals(PRODUCT_KEY, inLovKey)) {
			DomainQuery dq = QueryUtils.createDomainQuery("ProductType")
			.addDqField(InventoryCargoField.PRODTYPE_ID)
			.addDqField(InventoryCargoField.PRODTYPE_DESCRIPTION)
			.addDqOrdering(Ordering.asc(InventoryCargoField.PRODTYPE_ID));
			return new ObsoleteFilteredDomainQueryLov(dq, Style.LABEL1_PAREN_LABEL2, inLovKey.getFilter());
		}
		else if (ObjectUtils.equals(SRVO_EVENT_TYPES_KEY, inLovKey)) {
			// Lists active facility-service event types that are not built in. The extra fields
			// (applies-to, billable, bulk update) are fetched along with id and description.
			PredicateIntf activeP = PredicateFactory.eq(ServicesField.EVNTTYPE_LIFE_CYCLE_STATE, LifeCycleStateEnum.ACTIVE);
			DomainQuery dq = QueryUtils.createDomainQuery("EventType")
					.addDqField(ServicesField.EVNTTYPE_ID)
					.addDqField(ServicesField.EVNTTYPE_DESCRIPTION)
					.addDqField(ServicesField.EVNTTYPE_APPLIES_TO)
					.addDqField(ServicesField.EVNTTYPE_IS_BILLABLE)
                    .addDqField(ServicesField.EVNTTYPE_CAN_BULK_UPDATE)
					.addDqPredicate(activeP)
					.addDqPredicate(PredicateFactory.eq(ServicesField.EVNTTYPE_IS_FACILITY_SERVICE, Boolean.TRUE))
					.addDqPredicate(PredicateFactory.eq(ServicesField.EVNTTYPE_IS_BUILT_IN_EVENT, Boolean.FALSE))
					.addDqOrdering(Ordering.asc(ServicesField.EVNTTYPE_ID));
			// Plain DomainQueryLov with a single label. Unlike most branches, the key's filter is
			// not applied.
			return new DomainQueryLov(dq, Style.LABEL_ONLY);
		}
		else if(ObjectUtils.equals(BONDED_DESTINATION,inLovKey)){
			// Builds the operator of the BL's complex as a compound field. It is passed to the
			// free-text lov together with the bonded destination field.
			MetafieldId blOpr = MetafieldIdFactory.getCompoundMetafieldId(InventoryCargoField.BL_COMPLEX, ArgoField.CPX_OPERATOR);
			return ArgoLovFactory.createFreeTextLov(InventoryCargoField.BL_BONDED_DESTINATION, "BillOfLading", blOpr, inRequestContext);
		}
		else if(ObjectUtils.equals(ACTIVE_VESSEL_VISIT,inLovKey)){
			// The active lists accept carrier visits that have not arrived yet. The working lists
			// below do not, except for trucks.
			return activeCv(LocTypeEnum.VESSEL);
		}
		else if(ObjectUtils.equals(ACTIVE_TRUCK_VISIT,inLovKey)){
			return activeCv(LocTypeEnum.TRUCK);
		}
		else if(ObjectUtils.equals(ACTIVE_TRAIN_VISIT, inLovKey)){
			return activeCv(LocTypeEnum.TRAIN);
		}
		else if(ObjectUtils.equals(WORKING_VESSEL_VISIT,inLovKey)){
			return workingCv(LocTypeEnum.VESSEL);
		}
		else if(ObjectUtils.equals(WORKING_TRUCK_VISIT,inLovKey)){
			return workingCv(LocTypeEnum.TRUCK);
		}
		else if(ObjectUtils.equals(WORKING_TRAIN_VISIT, inLovKey)){
			return workingCv(LocTypeEnum.TRAIN);
		}

		else if(ObjectUtils.equals(BL_INBOND, inLovKey)){
			Lov blInbondLov  = null;
			// Capacity 4 is only an initial size. The list grows if more atoms are added.
			List atoms = new ArrayList(4);
			atoms.add(InbondEnum.GOING_INBOND);
			atoms.add(InbondEnum.INBOND);
			atoms.add(InbondEnum.CANCEL);
			// The raw list is copied into a typed AtomizedEnum array, because
			// AtomizedEnumSubsetLov takes the atoms as an array.
			blInbondLov = new AtomizedEnumSubsetLov(Style.STYLE_DEFAULT, (AtomizedEnum[])atoms.toArray(new AtomizedEnum[atoms.size()]));
			return blInbondLov;
		}
		else if(ObjectUtils.equals(BL_EXAM, inLovKey)){
			Lov blExamLov  = null;
			List atoms = new ArrayList(4);
			atoms.add(ExamEnum.CANCEL);
			atoms.add(ExamEnum.OFFSITE);
			atoms.add(ExamEnum.OFFSITERETURN);
			atoms.add(ExamEnum.ONSITE);
			blExamLov = new AtomizedEnumSubsetLov(Style.STYLE_DEFAULT, (AtomizedEnum[])atoms.toArray(new AtomizedEnum[atoms.size()]));
			return blExamLov;
		}
		else if(ObjectUtils.equals(CARGO_DAMAGE_SERVERITY, inLovKey)){
			Lov blExamLov  = null;
			// Atoms appear in insertion order: MAJOR, then MINOR.
			List atoms = new ArrayList(2);
			atoms.add(CargoDamageSeverityEnum.MAJOR);
			atoms.add(CargoDamageSeverityEnum.MINOR);			
			blExamLov = new AtomizedEnumSubsetLov(Style.STYLE_DEFAULT, (AtomizedEnum[])atoms.toArray(new AtomizedEnum[atoms.size()]));
			return blExamLov;
		}
		// Reached for unknown keys, and also for the barcode key when its parameter map lacks a BL
		// gkey.
		return null;
	}

	/**
	 * Lists visits of the given carrier mode in phases CREATED, INBOUND, ARRIVED or WORKING,
	 * sorted by visit id. For example, a TRAIN visit in INBOUND is listed, while a TRAIN visit in
	 * another phase is not.
	 */
	private Lov activeCv(LocTypeEnum inLocTypeEnum){
		Object[] activeStates = new Object[]{CarrierVisitPhaseEnum.CREATED, CarrierVisitPhaseEnum.INBOUND, CarrierVisitPhaseEnum.ARRIVED, CarrierVisitPhaseEnum.WORKING};
		DomainQuery dq = QueryUtils.createDomainQuery("CarrierVisit")
				.addDqField(ArgoField.CV_ID)
				.addDqField(ArgoField.CV_A_T_A)
				.addDqPredicate(PredicateFactory.in(ArgoField.CV_VISIT_PHASE, activeStates))
				.addDqPredicate(PredicateFactory.eq(ArgoField.CV_CARRIER_MODE, inLocTypeEnum))
				.addDqOrdering(Ordering.asc(ArgoField.CV_ID));
		return new DomainQueryLov(dq, Style.LABEL_ONLY);
	}

	/**
	 * Truck visits are accepted in CREATED, ARRIVED or WORKING. Vessel and train visits are
	 * accepted only in ARRIVED or WORKING. Every result must have a non-null CV_CVD. Sorting is by
	 * id ascending, then visit number descending, so among equal ids the highest visit number
	 * comes first.
	 */
	private Lov workingCv(LocTypeEnum inLocTypeEnum){
		Object[] activeStates = null;
		if (LocTypeEnum.TRUCK.equals(inLocTypeEnum)) {
			activeStates = new Object[]{CarrierVisitPhaseEnum.CREATED, CarrierVisitPhaseEnum.ARRIVED, CarrierVisitPhaseEnum.WORKING};
		} else {
			activeStates = new Object[]{CarrierVisitPhaseEnum.ARRIVED, CarrierVisitPhaseEnum.WORKING};
		}
		DomainQuery dq = QueryUtils.createDomainQuery("CarrierVisit")
                .addDqField(ArgoField.CV_ID)
                .addDqField(ArgoField.CV_A_T_A)
                .addDqPredicate(PredicateFactory.in(ArgoField.CV_VISIT_PHASE, activeStates))
                .addDqPredicate(PredicateFactory.eq(ArgoField.CV_CARRIER_MODE, inLocTypeEnum))
                .addDqPredicate(PredicateFactory.isNotNull(ArgoField.CV_CVD))
                .addDqOrderings(new Ordering[]{Ordering.asc(ArgoField.CV_ID), Ordering.desc(ArgoField.CV_VISIT_NBR)});
		// This adds a predicate to the already built query before it is wrapped. It affects only
		// the truck list.
		if (LocTypeEnum.TRUCK.equals(inLocTypeEnum)) {
			dq.addDqPredicate(PredicateFactory.ne(ArgoField.CV_VISIT_PHASE, CarrierVisitPhaseEnum.CANCELED));
		}
		return new DomainQueryLov(dq, Style.LABEL_ONLY);
	}


	/**
	 * Non-static inner class, so each instance holds a reference to the enclosing factory. It
	 * returns the same entity id for every instance.
	 */
	class BLDomainQueryLov extends DomainQueryLov implements ILogicalEntityLov {

		BLDomainQueryLov(DomainQuery inDomainQuery, Style inLovStyle) {
			super(inDomainQuery, inLovStyle);
		}

		public EntityId getEntityId() {
			return EntityIdFactory.valueOf("BillOfLading");
		}


	}


	/**
	 * These compound fields reach through a reference to a field of the related entity. They are
	 * used by the BL item and goods branches of fetchLov.
	 */
	private static final MetafieldId BLITEM_BL_NBR = MetafieldIdFactory.getCompoundMetafieldId(InventoryCargoField.BLITEM_BL, InventoryCargoField.BL_NBR);
	private static final MetafieldId BLITEM_COMMODITY_ID = MetafieldIdFactory.getCompoundMetafieldId(InventoryCargoField.BLITEM_COMMODITY, ArgoRefField.CMDY_ID);
	private static final MetafieldId GOODS_COMMODITY_ID = MetafieldIdFactory.getCompoundMetafieldId(InventoryField.GDS_COMMODITY, ArgoRefField.CMDY_ID);
	private static final MetafieldId GOODS_UNIT_ID = MetafieldIdFactory.getCompoundMetafieldId(InventoryField.GDS_UNIT, InventoryField.UNIT_ID);

}

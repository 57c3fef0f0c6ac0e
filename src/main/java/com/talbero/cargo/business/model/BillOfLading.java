/*
 * Models a bill of lading as a persistent entity layered on its generated base class, and keeps
 * the units linked to it consistent with it. Static finders and factories look bills up by number,
 * line operator, carrier visit or manifest sequence, and new bills get a derived gid, a create
 * event and a hold or release flag. Field writes through setFieldValue go from the bill through
 * each BlGoodsBl link to its GoodsBl and Unit, and copy routing, party, exam, inbond and bonded
 * values across. Update hooks split each change set into routing and non-routing events. Deletion
 * hooks refuse to delete while split bills, service orders, gate work or units still refer to the
 * bill, and purge event and flag history first.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ArgoField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoRoadManager;
import com.talbero.argo.business.api.Guardian;
import com.talbero.argo.business.api.IArgoServiceOrderManager;
import com.talbero.argo.business.api.IEvent;
import com.talbero.argo.business.api.IEventType;
import com.talbero.argo.business.api.Serviceable;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.BLTypeEnum;
import com.talbero.argo.business.atoms.BizRoleEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EdiReleaseMapModifyQuantityEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.ExamEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.InbondEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.reference.Agent;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.argo.business.reference.Shipper;
import com.talbero.argo.business.security.BizFieldList;
import com.talbero.argo.business.security.ISecurable;
import com.talbero.argo.portal.SubQueryPredicate;
import com.talbero.cargo.CargoBizMetafield;
import com.talbero.cargo.CargoConfig;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoCompoundField;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.business.atoms.PredicateVerbEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.IArchiveable;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.KeyValuePair;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.AggregateFunctionType;
import com.talbero.framework.portal.query.Disjunction;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.DomainQueryImpl;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.portal.query.PredicateFactoryBase;
import com.talbero.framework.portal.query.PredicateIntf;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.AtomizedEnum;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.message.MessageCollectorUtils;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.inventory.business.api.IBillOfLading;
import com.talbero.inventory.business.api.InventoryCargoManager;
import com.talbero.inventory.business.api.UnitFinder;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;
import com.talbero.inventory.business.units.Goods;
import com.talbero.inventory.business.units.Routing;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.services.ServicesField;
import com.talbero.services.business.api.EventManager;
import com.talbero.services.business.event.Event;
import com.talbero.services.business.event.EventFieldChange;
import com.talbero.services.business.rules.EventType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.hibernate.CallbackException;
import org.hibernate.Session;
import org.hibernate.classic.Lifecycle;
import org.jetbrains.annotations.Nullable;

/**
 * BillOfLading is the subclass of the hibernate generated class BillOfLadingHbr. It implementes methods generic to this
 * class that controls the behavior of the BillOfLading class.
 *
 */
@SuppressWarnings({"serial", "unchecked"})
public class BillOfLading extends BillOfLadingHbr
		implements Serviceable, ISecurable, Guardian, IBillOfLading, IArchiveable, Lifecycle {

	// Every bill starts as a Master bill; factories and clones never change this type.
	public BillOfLading() {
		super.setBlType(BLTypeEnum.Master);
	}

	/**
	 * Find existing bill of lading for the given bl number and line operator if it exists.
	 * Create new and return otherwise.
	 *
	 * @param inNbr
	 * @param inScopedBizUnit
	 * @param inCategory
	 * @param inCarrierVisit
	 * @param inDataSource
	 * @return BillOfLading
	 */
	public static BillOfLading findOrCreateBillOfLading(String inNbr, ScopedBizUnit inScopedBizUnit,
	                                                    UnitCategoryEnum inCategory, CarrierVisit inCarrierVisit,
	                                                    DataSourceEnum inDataSource) {

		// The lookup uses the line operator and carrier visit rules of findBillOfLading, so for a
		// bl-unique line an existing bill on another visit is returned instead of a new one being
		// created.
		BillOfLading bl = findBillOfLading(inNbr, inScopedBizUnit, inCarrierVisit);
		if (bl == null) {
			bl = createBillOfLading(inNbr, inScopedBizUnit, inCategory, inCarrierVisit, inDataSource);
		}
		return bl;
	}

	/**
	 * Find existing bill of lading for the given bl number and line operator.
	 * If the line operator is not marked bl unique then the given carrier visit is also used.
	 *
	 * @param inNbr
	 * @param inScopedBizUnit
	 * @param inCv
	 * @return BillOfLading
	 */
	@Nullable
	public static BillOfLading findBillOfLading(String inNbr, ScopedBizUnit inScopedBizUnit, CarrierVisit inCv) {
		BillOfLading bl = null;
		// The number is always matched exactly; the line operator and carrier visit are optional
		// narrowing predicates added below.
		DomainQuery dq = QueryUtils.createDomainQuery("BillOfLading")
				.addDqPredicate(PredicateFactory.eq(InventoryCargoField.BL_NBR, inNbr));

		// With a null business unit there is no line predicate, so bills with that number for any
		// line can match and the unique lookup below can then fail.
		if (inScopedBizUnit != null) {
			dq.addDqPredicate(PredicateFactory.eq(InventoryCargoField.BL_LINE_OPERATOR, inScopedBizUnit.getBzuGkey()));
		}

		// For example, with a line that is not bl-unique, bill 123 on visit A and bill 123 on
		// visit B are told apart by the visit gkey; for a bl-unique line both would match and the
		// lookup fails.
		LineOperator line = LineOperator.resolveLineOprFromScopedBizUnit(inScopedBizUnit);
		// Use the carrier visit only if the line operator is not marked as bl unique
		if (line != null && !line.getLineopBlUnique() && inCv != null) {
			dq.addDqPredicate(PredicateFactory.eq(InventoryCargoField.BL_CARRIER_VISIT, inCv.getCvGkey()));
		}
		// Any failure of the unique lookup, including more than one match, is logged and rethrown
		// as a multiple-bills failure naming the number; no match returns null.
		try {
			bl = (BillOfLading) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
		} catch (Exception e) {
			LOGGER.error("problem finding bill of lading " + inNbr + " : " + e);
			throw BizFailure.create(CargoPropertyKeys.MULTIPLE_BLS_FOUND, null, inNbr);
		}
		return bl;
	}

	/**
	 * Find existing bill of lading on the generic vessel visit for the given bl number and line operator
	 * (or without a line operator).
	 *
	 * @param inNbr
	 * @param inScopedBizUnit
	 * @return BillOfLading
	 */
	@Nullable
	public static BillOfLading findBillOfLadingForGenVessel(String inNbr, ScopedBizUnit inScopedBizUnit) {
		// Only bills on the generic vessel visit of the thread's complex are searched.
		Serializable genCvGkey = CarrierVisit.getGenericVesselVisit(ContextHelper.getThreadComplex()).getCvGkey();
		// Matches bills with no line operator, plus bills of the given line when one is passed;
		// with a null line only line-less bills can match.
		Disjunction linePredicate = PredicateFactoryBase.disjunction();
		linePredicate.add(PredicateFactory.isNull(InventoryCargoField.BL_LINE_OPERATOR));
		if (inScopedBizUnit != null) {
			linePredicate.add(PredicateFactory.eq(InventoryCargoField.BL_LINE_OPERATOR, inScopedBizUnit.getBzuGkey()));
		}

		DomainQuery dq = QueryUtils.createDomainQuery("BillOfLading")
				.addDqPredicate(PredicateFactory.eq(InventoryCargoField.BL_NBR, inNbr))
				.addDqPredicate(linePredicate)
				.addDqPredicate(PredicateFactory.eq(InventoryCargoField.BL_CARRIER_VISIT, genCvGkey));

		List<BillOfLading> blList = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);

		// Prefer a bill of lading which has a line operator.
		for (BillOfLading bl : blList) {
			// A bill carrying a line operator wins over a line-less one, whatever order the query
			// returned them in.
			ScopedBizUnit blLine = bl.getBlLineOperator();
			if (blLine != null) {
				return bl;
			}
		}
		// Falls back to the first line-less bill, or null when nothing matched.
		return !blList.isEmpty() ? (BillOfLading) blList.get(0) : null;
	}

	/**
	 * Find existing bill of lading for the given bl number and carrier visit.
	 *
	 * @param inNbr
	 * @param inCv
	 * @return BillOfLading
	 */
	public static BillOfLading findBillOfLading(String inNbr, CarrierVisit inCv) {
		BillOfLading bl = null;
		// Needs a non-null carrier visit, because its gkey is read while building the query.
		DomainQuery dq = QueryUtils.createDomainQuery("BillOfLading")
				.addDqPredicate(PredicateFactory.eq(InventoryCargoField.BL_NBR, inNbr))
				.addDqPredicate(PredicateFactory.eq(InventoryCargoField.BL_CARRIER_VISIT, inCv.getCvGkey()));
		// Any exception from the unique lookup is swallowed here, so more than one match also
		// yields null instead of an error.
		try {
			bl = (BillOfLading) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
		} catch (Exception e) {
			// do nothing
		}

		return bl;
	}

	/**
	 * This method is used to find all bills of lading available and specified bl number
	 *
	 * @param inNbr
	 * @return
	 */
	public static List<BillOfLading> findAllBillsOfLading(final String inNbr) {
		// Returns every bill with this number across all lines and visits, in a new list the
		// caller may modify.
		List<BillOfLading> billsOfLading = new ArrayList<BillOfLading>();
		DomainQuery dq = QueryUtils.createDomainQuery("BillOfLading")
				.addDqPredicate(PredicateFactory.eq(InventoryCargoField.BL_NBR, inNbr));
		billsOfLading.addAll(HibernateApi.getInstance().findEntitiesByDomainQuery(dq));
		return billsOfLading;
	}

	/**
	 * Query the DB for a BillOfLading with the given manifest bl seq number
	 *
	 * @param inMnftBlSeqNbr
	 * @return
	 */
	@Nullable
	public static BillOfLading findBillOfLadingByMnftBlSeqNbr(final String inMnftBlSeqNbr) throws BizViolation {
		DomainQuery dq = QueryUtils.createDomainQuery("BillOfLading")
				.addDqPredicate(PredicateFactory.eq(InventoryCargoField.BL_MNFT_BL_SEQ_NBR, inMnftBlSeqNbr));

		List blList = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);

		// No match gives null, exactly one gives that bill, and two or more raise a violation
		// naming the sequence number.
		if (blList == null || blList.isEmpty()) {
			return null;
		} else if (blList.size() > 1) {
			throw BizViolation.create(CargoPropertyKeys.CARGO_MULTIPLE_BL_FOUND, null, inMnftBlSeqNbr);
		}

		return (BillOfLading) blList.get(0);
	}


	/**
	 * Create a new bill of lading using with the given parameters.
	 *
	 * @param inNbr
	 * @param inScopedBizUnit
	 * @param inCategory
	 * @param inCarrierVisit
	 * @param inDataSource
	 * @return the new bill of lading
	 */
	public static BillOfLading createBillOfLading(String inNbr, ScopedBizUnit inScopedBizUnit, UnitCategoryEnum inCategory,
	                                              CarrierVisit inCarrierVisit, DataSourceEnum inDataSource) {
		// Delegates with no agent and no shipper.
		return createBillOfLading(inNbr, inScopedBizUnit, inCategory, inCarrierVisit, null, null);
	}

	public static BillOfLading createBillOfLading(String inNbr, ScopedBizUnit inScopedBizUnit,
	                                              UnitCategoryEnum inCategory, CarrierVisit inCarrierVisit, Agent inAgent,
	                                              DataSourceEnum inDataSource) {
		return createBillOfLading(inNbr, inScopedBizUnit, inCategory, inCarrierVisit, inAgent, inDataSource, null);
	}

	public static BillOfLading createBillOfLading(String inNbr, ScopedBizUnit inScopedBizUnit,
	                                              UnitCategoryEnum inCategory, CarrierVisit inCarrierVisit, Agent inAgent,
	                                              DataSourceEnum inDataSource, Shipper inShipper) {
		// The complex always comes from the thread context, not from the carrier visit passed in.
		BillOfLading bl = new BillOfLading();
		bl.setBlNbr(inNbr);
		bl.setBlLineOperator(inScopedBizUnit);
		bl.setBlCategory(inCategory);
		bl.setBlCarrierVisit(inCarrierVisit);
		bl.setBlComplex(ContextHelper.getThreadComplex());
		bl.setBlAgent(inAgent);
		bl.setBlShipper(inShipper);
		// The bill must be saved before the gid is derived, since generateBLGid reads the gkey
		// assigned on save.
		HibernateApi.getInstance().save(bl);
		generateBLGid(bl);
		// The create event carries no field changes or note.
		bl.recordBlEvent(EventEnum.BL_CREATE, null, null);
		// apply the hold or release flag for the new BL
		bl.applyHoldOrReleaseForBl(bl.getBlReleasedQty());
		return bl;
	}

	public static void generateBLGid(BillOfLading inBl) {
		// Left-pads the gkey with zeros and keeps its last eight digits; for gkey 12345 this gives
		// 00012345, and a gkey longer than eight digits loses its leading digits.
		String strGKey = "00000000" + inBl.getGkey().toString();
		strGKey = strGKey.substring(strGKey.length() - 8);
		String firstDigitStr = strGKey.substring(0, 1);
		// Raises the first digit by one so the gid never starts with 0 and keeps eight digits as a
		// Long: 00012345 becomes 10012345.
		int firstDigit = Integer.parseInt(firstDigitStr) + 1;
		// A first digit of 9 wraps to 1, so 98765432 becomes 18765432; two gkeys that differ only
		// in that digit or above the eighth can therefore share a gid.
		if (firstDigit > 9) {
			firstDigit = 1;
		}
		String strGid = firstDigit + strGKey.substring(1);
		// The gid is written and the bill saved a second time.
		inBl.setBlGid(new Long(strGid));
		HibernateApi.getInstance().save(inBl);
	}


	/**
	 * Return BillOfLading's associated table property primary key.
	 *
	 * @return Table property primary key.
	 */
	public Object getBillOfLadingBlitemTableKey() {
		// The blitem, goods and blrel table keys all resolve to the bill's own gkey.
		return this.getBlGkey();
	}

	/**
	 * Return BillOfLading's associated table property primary key.
	 *
	 * @return Table property primary key.
	 */
	public Object getBillOfLadingGoodsTableKey() {
		return this.getBlGkey();
	}

	/**
	 * Return BillOfLading's associated table property primary key.
	 *
	 * @return Table property primary key.
	 */
	public Object getBillOfLadingBlrelTableKey() {
		return this.getBlGkey();
	}

	/**
	 * Validate changes being made that might raise BizViolations
	 * <p/>
	 * It will validate that the line operator is allowed for the updated data
	 */
	@Override
	public BizViolation validateChanges(FieldChanges inChanges) {
		// Violations are chained onto whatever the base validation found, so every problem is
		// reported together.
		BizViolation bvChain = super.validateChanges(inChanges);
		bvChain = checkRequiredField(bvChain, InventoryCargoField.BL_NBR);
		ScopedBizUnit bzu = getBlLineOperator();
		if (bzu != null) {
			CarrierVisit cv = getBlCarrierVisit();
			// Relies on a carrier visit being set whenever a line operator is; a line the visit
			// rejects is chained as a violation rather than thrown.
			try {
				cv.validateLineAllowed(bzu);
			} catch (BizViolation inBv) {
				bvChain = inBv.appendToChain(bvChain);
			}
		}
		// Make sure that the bill of lading is unique with respect to blNbr/line operator combination.
		// Use carrier visit only if the line operator is not bl unique.
		MetafieldIdList ids = new MetafieldIdList();
		// Uniqueness is number plus line operator, widened with the carrier visit only for lines
		// that are not bl-unique, matching the rule used by findBillOfLading.
		ids.add(InventoryCargoField.BL_NBR);
		ids.add(InventoryCargoField.BL_LINE_OPERATOR);
		LineOperator line = LineOperator.resolveLineOprFromScopedBizUnit(bzu);
		if (line != null && !line.getLineopBlUnique()) {
			ids.add(InventoryCargoField.BL_CARRIER_VISIT);
		}
		// The message names the carrier visit only for the non-bl-unique case, since only then
		// does the visit take part in the uniqueness check.
		if (!isUniqueInClass(ids)) {
			if (line != null && !line.getLineopBlUnique()) {
				bvChain = BizViolation.create(CargoPropertyKeys.BL_NBR_ALREADY_EXISTS_FOR_LINE_AND_CV, bvChain,
						getBlNbr(), line.getBzuId(), getBlCarrierVisit().getCvId());
			} else {
				// With no resolvable line operator the message shows n/a as the line.
				String lineId = line != null ? line.getBzuId() : "n/a";
				bvChain = BizViolation.create(CargoPropertyKeys.BL_NBR_ALREADY_EXISTS_FOR_THE_LINE, bvChain, getBlNbr(), lineId);
			}
		}
		// A negative manifested quantity is only a warning in the message collector; it does not
		// stop the change.
		if (isMftQtyNegative()) {
			MessageCollectorUtils.getMessageCollector().appendMessage(MessageLevel.WARNING, CargoPropertyKeys.WARNING_MANIFEST_QTY_IS_NEGATIVE, null, new Object[]{getBlNbr()});
		}
		return bvChain;
	}

	/**
	 * This method checks to see if the exam status or the inbond status of the BillOfLading
	 * has changed, and if so, it sets the corresponding property on each of the units attached to the BL.
	 *
	 * @param inFieldChanges
	 */
	private void syncUnitInboundExamStatus(FieldChanges inFieldChanges) {
		// Reacts only to exam and inbond changes present in the change set; each pushes its status
		// down to the attached units independently.
		boolean examStatusChanged = inFieldChanges.hasFieldChange(InventoryCargoField.BL_EXAM);
		if (examStatusChanged) {
			updateUnitExamStatus();
		}

		boolean inbondStatusChanged = inFieldChanges.hasFieldChange(InventoryCargoField.BL_INBOND);
		if (inbondStatusChanged) {
			updateUnitInbondStatus();
		}
	}

	/**
	 * Update the exam status of all units attached to this BL
	 */
	private void updateUnitExamStatus() {
		// Walks each BlGoodsBl link to its unit and asks the cargo manager for the unit's exam
		// status given this bill, then applies it; links without a unit are skipped.
		Set<BlGoodsBl> blGoodsBlSet = getBlBlGoodsBls();
		if (blGoodsBlSet != null) {
			for (BlGoodsBl blGoodsBl : blGoodsBlSet) {
				GoodsBl goodsBl = blGoodsBl.getBlgdsblGoodsBl();
				Unit unit = goodsBl.getGdsUnit();
				if (unit != null) {
					// The cargo manager bean is looked up again for every unit.
					CargoManager cm = (CargoManager) Roastery.getBean("cargoManager");
					unit.updateExam(cm.getUnitExamStatus(this, unit, false));
				}
			}
		}
	}

	@Override
	public void preProcessUpdate(FieldChanges inChanges, FieldChanges inOutMoreChanges) {
		// Base processing runs first, then quantity-driven flags, then event recording.
		super.preProcessUpdate(inChanges, inOutMoreChanges);
		//Edited Manifested vs Released Qty
		if (inChanges.hasFieldChange(InventoryCargoField.BL_MANIFESTED_QTY)) {
			// A manifested quantity change re-evaluates the hold or release against the current
			// sum of released quantities.
			applyHoldOrReleaseForBl(getBlReleasedQty());
		}
		// Events are recorded after the hold or release so they describe the incoming change set,
		// not the flags.
		applyBlUpdateEvent(inChanges);
	}

	private void applyBlUpdateEvent(FieldChanges inChanges) {
		// No events are recorded for an unsaved bill, or for a change set containing a gid change
		// such as the one generateBLGid makes.
		if (getBlGkey() != null && !hasGidChange(inChanges)) {
			if (hasRoutingChanges(inChanges)) {
				// Works on a copy, so the caller's change set keeps all of its fields.
				FieldChanges routingFcs = new FieldChanges(inChanges);
				removeNonRoutingChanges(routingFcs);
				// For changes to POD1 and notes, REROUTE_BL carries only POD1, each attached unit
				// gets a UNIT_ROLL with POD1, and BL_PROPERTY_UPDATE below carries only notes.
				recordBlEvent(EventEnum.REROUTE_BL, routingFcs, null);
				recordUnitRollEvent(routingFcs);
			}
			// A second copy with routing fields removed; when only routing fields changed nothing
			// remains and no property update event is recorded.
			FieldChanges nonRoutingFcs = new FieldChanges(inChanges);
			removeRoutingChanges(nonRoutingFcs);
			if (nonRoutingFcs.getFieldChangeCount() > 0) {
				recordBlEvent(EventEnum.BL_PROPERTY_UPDATE, nonRoutingFcs, null);
			}
		}
	}

	private void recordUnitRollEvent(FieldChanges inUnitFieldChanges) {
		// Every unit reachable through the bill's goods links gets the same routing change set
		// with a fixed note.
		Set<BlGoodsBl> blGoodsBlSet = getBlBlGoodsBls();
		if (blGoodsBlSet != null) {
			for (BlGoodsBl blGoodsBl : blGoodsBlSet) {
				Unit unit = blGoodsBl.getBlgdsblGoodsBl().getGdsUnit();
				if (unit != null) {
					unit.recordUnitEvent(EventEnum.UNIT_ROLL, inUnitFieldChanges, "Unit changes rolled from BL", null);
				}
			}
		}
	}

	@Override
	public void preProcessDelete(FieldChanges inOutMoreChanges) {
		super.preProcessDelete(inOutMoreChanges);
		// Finds bills that name this bill as their original, that is bills split from it.
		DomainQuery dq = QueryUtils.createDomainQuery("BillOfLading")
				.addDqPredicate(PredicateFactory.eq(InventoryCargoField.BL_ORIGINAL_BL, getGkey()));
		List entities = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
		if (entities != null && !entities.isEmpty()) {
			StringBuilder strBuild = new StringBuilder();
			for (Object blObj : entities) {
				BillOfLading bl = (BillOfLading) blObj;
				if (strBuild.length() > 0) {
					strBuild.append(",");
				}
				// Each split number is prefixed with a newline and joined by commas, so splits A
				// and B appear as newline A, comma, newline B in the failure message.
				strBuild.append("\n").append(bl.getBlNbr());
			}
			// Thrown as a failure, so deletion stops while any split bill still points here.
			throw BizFailure.create(CargoPropertyKeys.CANNOT_DELETE_BL_AS_IT_HAS_SPLIT_BLS, null, this.getBlNbr(), strBuild.toString());
		}
	}

	/**
	 * Call the CargoManager to update all the units related to this bill of lading instance.
	 */
	private void updateUnitInbondStatus() {
		Set<BlGoodsBl> blGoodsBlSet = getBlBlGoodsBls();
		if (blGoodsBlSet != null) {
			for (BlGoodsBl blGoodsBl : blGoodsBlSet) {
				GoodsBl goodsBl = blGoodsBl.getBlgdsblGoodsBl();
				Unit unit = goodsBl.getGdsUnit();
				if (unit != null) {
					CargoManager cm = (CargoManager) Roastery.getBean("cargoManager");
					unit.updateInbond(cm.getUnitInbondStatus(this, unit, false));
				}

			}
		}
	}

	/**
	 * If Unit is not departed or retired, keep it's value in sync with this BL when the BL POD1 changes,
	 * but only if there is no conflict with sibling BLs on the same unit.
	 * If there is a conflicting POD1 value on any sibling BL, set the POD1 on the Unit to null.
	 */
	private void syncUnitPod1() {
		// Units that are retired or departed are left unchanged; others take POD1 from this bill
		// when it agrees with the unit's other bills.
		Set<BlGoodsBl> blGoodsBlSet = getBlBlGoodsBls();
		if (blGoodsBlSet != null) {
			for (BlGoodsBl blGoodsBl : blGoodsBlSet) {
				GoodsBl goodsBl = blGoodsBl.getBlgdsblGoodsBl();
				UnitVisitStateEnum visitState = goodsBl.getGdsUnit().getUnitVisitState();
				if (UnitVisitStateEnum.RETIRED.equals(visitState) || UnitVisitStateEnum.DEPARTED.equals(visitState)) {
					continue;
				}
				// Break-bulk units follow this bill's POD1 without checking the other bills on the
				// goods.
				if (FreightKindEnum.BBK.equals(goodsBl.getGdsUnit().getUnitFreightKind())) {
					updateUnitPod1IfDifferent(goodsBl, getBlPod1());
				} else {
					Set<BillOfLading> blSet = goodsBl.getGdsblBillsOfLading();
					if (blSet != null) {
						boolean consistentBlPods = true;
						for (BillOfLading bl : blSet) {
							// The set of bills on the goods includes this bill; calls
							// getBlPod1().equals, so this bill's POD1 must not be null here.
							if (!getBlPod1().equals(bl.getBlPod1())) {
								consistentBlPods = false;
								break;
							}
						}
						if (consistentBlPods) {
							updateUnitPod1IfDifferent(goodsBl, getBlPod1());
						} else {
							// Conflicting POD1 values on sibling bills clear the unit's POD1.
							updateUnitPod1IfDifferent(goodsBl, null);
						}
					}
				}
			}
		}
	}

	private void updateUnitPod1IfDifferent(GoodsBl inGoodsBl, RoutingPoint inNewPod1) {
		// Writes only when the value differs, so an unchanged POD1 is not reset and a null never
		// overwrites a null.
		if (inGoodsBl.getGdsUnit().getUnitRouting().getRtgPOD1() == null) {
			if (inNewPod1 != null) {
				inGoodsBl.getGdsUnit().getUnitRouting().setRtgPOD1(inNewPod1);
			}
		} else if(!inGoodsBl.getGdsUnit().getUnitRouting().getRtgPOD1().equals(inNewPod1)) {
			inGoodsBl.getGdsUnit().getUnitRouting().setRtgPOD1(inNewPod1);
		}
	}


	/**
	 * If Unit is not departed or retired, keep it's field in sync with this BL when named field changes,
	 * but only if there is no conflict with sibling BLs on the same unit.
	 * If there is a conflicting field value on any sibling BL, do not set value on the Unit.
	 *
	 * @param inBlFieldId MetafieldId of the field that could be synched from BL to unit
	 * @param inFieldValue New value of BL field
	 */
	private void syncUnitField(MetafieldId inBlFieldId, Object inFieldValue) {
		// Copies one bill field to each live unit, but only when the unit's other bills agree with
		// the new value; disagreement leaves the unit untouched.
		Set<BlGoodsBl> blGoodsBlSet = getBlBlGoodsBls();
		if (blGoodsBlSet != null) {
			for (BlGoodsBl blGoodsBl : blGoodsBlSet) {
				GoodsBl goodsBl = blGoodsBl.getBlgdsblGoodsBl();
				if (goodsBl.getGdsblCargoLots() == null) {
					return;
				}
				UnitVisitStateEnum visitState = goodsBl.getGdsUnit().getUnitVisitState();
				if (UnitVisitStateEnum.RETIRED.equals(visitState) || UnitVisitStateEnum.DEPARTED.equals(visitState)) {
					continue;
				}
				// Break-bulk units take the new value directly, without checking sibling bills.
				if (FreightKindEnum.BBK.equals(goodsBl.getGdsUnit().getUnitFreightKind())) {
					updateUnitFieldIfDifferent(inBlFieldId, goodsBl, inFieldValue);
				} else {
					Set<BillOfLading> blSet = goodsBl.getGdsblBillsOfLading();
					if (blSet != null) {
						boolean consistentFieldValue = true;
						for (BillOfLading bl : blSet) {
							// This bill is skipped because its field already holds the new value.
							if (bl.equals(this)) {
								continue;
							}
							// A null new value conflicts with any sibling that has a non-null
							// value for the field.
							if (inFieldValue == null) {
								if (bl.getField(inBlFieldId) != null) {
									consistentFieldValue = false;
								}
							} else {
								if (!inFieldValue.equals(bl.getField(inBlFieldId))) {
									consistentFieldValue = false;
									break;
								}
							}
						}
						// For example, setting POL to X updates the unit only if every other bill
						// on the goods also has POL X.
						if (consistentFieldValue) {
							updateUnitFieldIfDifferent(inBlFieldId, goodsBl, inFieldValue);
						}
					}
				}
			}
		}
	}

	private void updateUnitFieldIfDifferent(MetafieldId inBlFieldId, GoodsBl inGoodsBl, Object inNewValue) {
		// Unknown fields read as null from the unit, and null is never written over null.
		Object unitFieldValue = getUnitFieldValue(inBlFieldId, inGoodsBl);
		if (unitFieldValue == null) {
			if (inNewValue != null) {
				setUnitFieldValue(inBlFieldId, inGoodsBl, inNewValue);
			}
		} else if(!unitFieldValue.equals(inNewValue)) {
			setUnitFieldValue(inBlFieldId, inGoodsBl, inNewValue);
		}
	}

	private void setUnitFieldValue(MetafieldId inBlFieldId, GoodsBl inGoodsBl, Object inNewValue) {
		// Nothing on the unit is changed while the thread's data source is manifest EDI.
		if (DataSourceEnum.EDI_MNFST.equals(ContextHelper.getThreadDataSource())) {
			return;

		}
		if (InventoryCargoField.BL_POD1.equals(inBlFieldId)) {
			inGoodsBl.getGdsUnit().getUnitRouting().setRtgPOD1((RoutingPoint) inNewValue);
		} else if (InventoryCargoField.BL_POD2.equals(inBlFieldId)) {
			inGoodsBl.getGdsUnit().getUnitRouting().setRtgPOD2((RoutingPoint) inNewValue);
		} else if (InventoryCargoField.BL_POL.equals(inBlFieldId)) {
			inGoodsBl.getGdsUnit().getUnitRouting().setRtgPOL((RoutingPoint) inNewValue);
		} else if (InventoryCargoField.BL_ORIGIN.equals(inBlFieldId)) {
			inGoodsBl.setGoodsOrigin((String) inNewValue);
		} else if (InventoryCargoField.BL_DESTINATION.equals(inBlFieldId)) {
			inGoodsBl.setGoodsDestination((String) inNewValue);
		} else if (InventoryCargoField.BL_SHIPPER.equals(inBlFieldId)) {
			inGoodsBl.updateShipper(inNewValue);
		} else if (InventoryCargoField.BL_CONSIGNEE.equals(inBlFieldId)) {
			inGoodsBl.updateConsignee(inNewValue);
		} else if (InventoryCargoField.BL_CARRIER_VISIT.equals(inBlFieldId)) {
			// A null carrier visit is replaced by the generic vessel visit of the thread's
			// complex.
			CarrierVisit cv = (CarrierVisit) inNewValue;
			if (inNewValue == null) {
				cv = CarrierVisit.getGenericVesselVisit(ContextHelper.getThreadComplex());
			}
			UnitFacilityVisit ufv = inGoodsBl.getGdsUnit().getUfvForFacilityLiveOnly(ContextHelper.getThreadFacility());
			// Import bills set the unit's declared inbound visit, and the actual inbound visit
			// only while the unit has no time-in; export bills set the declared outbound visit,
			// and the outbound visit only while there is no time-out.
			if (UnitCategoryEnum.IMPORT.equals(getBlCategory())) {
				inGoodsBl.getGdsUnit().updateDeclaredIbCv(cv);
				if (ufv != null && ufv.getUfvTimeIn() == null) {
					ufv.updateActualIbCv(cv);
				}

			} else if (UnitCategoryEnum.EXPORT.equals(getBlCategory())) {
				inGoodsBl.getGdsUnit().getUnitRouting().setRtgDeclaredCv(cv);
				if (ufv != null && ufv.getUfvTimeOut() == null) {
					ufv.updateObCv(cv);
				}
			} else if (UnitCategoryEnum.TRANSSHIP.equals(getBlCategory())
					&& ufv != null && ufv.getUfvLastKnownPosition() != null) {
				// For transship bills the unit's last known position decides: in the yard the
				// outbound side is updated, elsewhere the inbound side; with no live visit or
				// known position nothing changes.
				if (ufv.getUfvLastKnownPosition().isYardPosition()) {
					inGoodsBl.getGdsUnit().getUnitRouting().setRtgDeclaredCv(cv);
					if (ufv.getUfvTimeOut() == null) {
						ufv.updateObCv(cv);
					}

				} else {
					inGoodsBl.getGdsUnit().updateDeclaredIbCv(cv);
					if (ufv.getUfvTimeIn() == null) {
						ufv.updateActualIbCv(cv);
					}
				}
			}
		}
	}

	/**
	 * Return the value of the given field on the given Unit. If the field is not known,
	 * then this method returns null.
	 *
	 * @param inBlFieldId MetafieldId of the field that could be synched from BL to unit
	 * @param inGoodsBl   Goods/BL join for the Unit from which to retrieve the field value
	 */
	private Object getUnitFieldValue(MetafieldId inBlFieldId, GoodsBl inGoodsBl) {
		// Mirrors setUnitFieldValue, so the comparison in updateUnitFieldIfDifferent reads the
		// same unit attribute that would be written.
		if (InventoryCargoField.BL_POD1.equals(inBlFieldId)) {
			return inGoodsBl.getGdsUnit().getUnitRouting().getRtgPOD1();
		} else if (InventoryCargoField.BL_POD2.equals(inBlFieldId)) {
			return inGoodsBl.getGdsUnit().getUnitRouting().getRtgPOD2();
		} else if (InventoryCargoField.BL_POL.equals(inBlFieldId)) {
			return inGoodsBl.getGdsUnit().getUnitRouting().getRtgPOL();
		} else if (InventoryCargoField.BL_ORIGIN.equals(inBlFieldId)) {
			return inGoodsBl.getGdsOrigin();
		} else if (InventoryCargoField.BL_DESTINATION.equals(inBlFieldId)) {
			return inGoodsBl.getGdsDestination();
		} else if (InventoryCargoField.BL_SHIPPER.equals(inBlFieldId)) {
			return inGoodsBl.getGdsShipperBzu();
		} else if (InventoryCargoField.BL_CONSIGNEE.equals(inBlFieldId)) {
			return inGoodsBl.getGdsConsigneeBzu();
		} else if (InventoryCargoField.BL_CARRIER_VISIT.equals(inBlFieldId)) {
			// Starts from the bill's own visit, which is returned as is for categories other than
			// import, export and transship, or for transship units with no live visit or known
			// position.
			CarrierVisit unitCv = getBlCarrierVisit();
			if (UnitCategoryEnum.IMPORT.equals(getBlCategory())) {
				unitCv = inGoodsBl.getGdsUnit().getUnitDeclaredIbCv();
			} else if (UnitCategoryEnum.EXPORT.equals(getBlCategory())) {
				unitCv = inGoodsBl.getGdsUnit().getUnitRouting().getRtgDeclaredCv();
			} else if (UnitCategoryEnum.TRANSSHIP.equals(getBlCategory())) {
				UnitFacilityVisit ufv = inGoodsBl.getGdsUnit().getUfvForFacilityLiveOnly(ContextHelper.getThreadFacility());
				if (ufv != null && ufv.getUfvLastKnownPosition() != null) {
					if (ufv.getUfvLastKnownPosition().isYardPosition()) {
						unitCv = inGoodsBl.getGdsUnit().getUnitRouting().getRtgDeclaredCv();
					} else {
						unitCv = inGoodsBl.getGdsUnit().getUnitDeclaredIbCv();
					}
				}
			}
			return unitCv;
		} else {
			return null;
		}
	}

	/**
	 * Compares the Manifested Qty and Released Qty
	 * Applies Hold if RelQty<MftQty
	 * Applies Release if RelQty==MftQty
	 * Applies Release if RelQty>MftQty, ReEvaluate is on and the flag is active.
	 *
	 * @param inReleaseQty the release Qty for this BL
	 */
	void applyHoldOrReleaseForBl(double inReleaseQty) {

		// Does nothing when no release-by-quantity flag type is configured; violations from the
		// services manager are appended to the message collector instead of being thrown.
		try {
			String notes = "";
			UserContext userContext = ContextHelper.getThreadUserContext();
			String flagTypeId = CargoConfig.RELEASE_BY_QTY_FLAGTYPE.getSetting(userContext);
			ServicesManager sm = (ServicesManager) Roastery.getBean("servicesManager");
			// A missing manifested quantity is treated as 0 for comparisons, while some messages
			// still show the raw value.
			double manifestedQty = getBlManifestedQty() == null ? 0d : getBlManifestedQty();
			if (StringUtils.isNotBlank(flagTypeId)) {
				// Both quantities 0 means nothing is manifested or released yet, so a hold is
				// applied.
				if (manifestedQty == 0 && inReleaseQty == 0) {
					Object[] parms = new Object[]{getBlNbr(), getBlManifestedQty()};
					notes = MessageCollectorUtils.expandMessage(CargoPropertyKeys.BL_ON_HOLD, userContext.getUserLocale(), parms);
					sm.applyHold(flagTypeId, this, null, getBlNbr(), notes);
					return;
				} else if (inReleaseQty == manifestedQty) {
					Object[] parms = new Object[]{getBlNbr(), manifestedQty, inReleaseQty};
					notes = MessageCollectorUtils.expandMessage(CargoPropertyKeys.BL_RELEASE_BY_QTY, userContext.getUserLocale(), parms);
					sm.applyPermission(flagTypeId, this, null, getBlNbr(), notes);
					return;
				} else if (inReleaseQty > manifestedQty) {
					// With a manifested quantity set and re-evaluation on, released 12 against
					// manifested 10 lifts an active hold with a warning, or only warns when no
					// hold is active; no new hold is applied either way.
					if (getBlManifestedQty() != null && ArgoConfig.MFT_REEVALUATE_TERMINAL_HOLD.isOn(ContextHelper.getThreadUserContext())) {
						String[] activeFlagIds = sm.getActiveFlagIds(this);
						if (containsFlag(activeFlagIds, flagTypeId)) {
							sm.applyPermission(flagTypeId, this, null, getBlNbr(), notes);
							MessageCollectorUtils.getMessageCollector().appendMessage(MessageLevel.WARNING,
									CargoPropertyKeys.WARNING_BL_HOLD_IS_RELEASED_RQ_IS_GREATER_THAN_MQ, null,
									new Object[]{inReleaseQty, manifestedQty});
						} else {
							MessageCollectorUtils.getMessageCollector().appendMessage(MessageLevel.WARNING,
									CargoPropertyKeys.WARNING_BL_HOLD_IS_NOT_APPLIED_RQ_IS_GREATER_THAN_MQ, null,
									new Object[]{inReleaseQty, manifestedQty});
						}
						return;
					}
					// When re-evaluation does not apply, the excess case falls through to the hold
					// at the end with a note naming both quantities.
					Object[] parms = new Object[]{getBlNbr(), inReleaseQty, getBlManifestedQty()};
					notes = MessageCollectorUtils.expandMessage(CargoPropertyKeys.BL_ON_HOLD_RELEASE_QTY_GREATER_THAN_MANIFESTED_QTY, userContext.getUserLocale(), parms);
				} else if (inReleaseQty < manifestedQty) {
					Object[] parms = new Object[]{getBlNbr(), inReleaseQty, manifestedQty};
					notes = MessageCollectorUtils.expandMessage(CargoPropertyKeys.BL_ON_HOLD_RELEASE_QTY_LESSER_THAN_MANIFESTED_QTY, userContext.getUserLocale(), parms);
				} else {
					Object[] parms = new Object[]{getBlNbr(), manifestedQty};
					notes = MessageCollectorUtils.expandMessage(CargoPropertyKeys.BL_ON_HOLD, userContext.getUserLocale(), parms);
				}
				// Shared hold step for the excess, shortfall and fallthrough cases; the zero and
				// equal cases have already returned.
				sm.applyHold(flagTypeId, this, null, getBlNbr(), notes);
			}
		} catch (BizViolation inBizViolation) {
			MessageCollectorUtils.appendExceptionChain(inBizViolation);
		}
	}

	private boolean containsFlag(String[] inFlagIds, String inFlagId) {
		// Linear scan by exact id match; the array and its elements must be non-null.
		for (int i = 0; i < inFlagIds.length; i++) {
			if (inFlagIds[i].equals(inFlagId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * This method checks to see if the bonded trkc or the bonded dest of the BillOfLading
	 * has changed, and if so, it sets the corresponding property on each of the units attached to the BL.
	 *
	 * @param inFieldChanges
	 */
	private void syncUnitBondedTrkcDestination(FieldChanges inFieldChanges) {
		// Each of the two bonded fields is pushed to the units only when it appears in the change
		// set.
		boolean bondedTrkcStatusChanged = inFieldChanges.hasFieldChange(InventoryCargoField.BL_BOND_TRUCKING_COMPANY);
		if (bondedTrkcStatusChanged) {
			updateUnitBondedTrkc();
		}

		boolean bondedDestStatusChanged = inFieldChanges.hasFieldChange(InventoryCargoField.BL_BONDED_DESTINATION);

		if (bondedDestStatusChanged) {
			updateUnitBondedDest();
		}
	}

	/**
	 * Refresh the bl number on all goods attached to this BL.
	 */
	private void updateUnitBlNbr() {
		Set<BlGoodsBl> blGoodsBlSet = getBlBlGoodsBls();
		if (blGoodsBlSet != null && !blGoodsBlSet.isEmpty()) {
			for (BlGoodsBl blGoodsBl : blGoodsBlSet) {
				GoodsBl goodsBl = blGoodsBl.getBlgdsblGoodsBl();
				// Each goods record recomputes its bill number text from its bills.
				goodsBl.refreshBlNbr();
			}
		}
	}

	/**
	 * Update the bonded trucking company of all units attached to this BL
	 */
	private void updateUnitBondedTrkc() {
		Set<BlGoodsBl> blGoodsBlSet = getBlBlGoodsBls();
		if (blGoodsBlSet != null) {
			for (BlGoodsBl blGoodsBl : blGoodsBlSet) {
				GoodsBl goodsBl = blGoodsBl.getBlgdsblGoodsBl();
				Unit unit = goodsBl.getGdsUnit();
				if (unit != null) {
					// Units without a goods link to a unit are skipped; the value is read from the
					// bill on each iteration.
					unit.updateBondedTrkc(getBlBondTruckingCompany());
				}
			}
		}
	}

	/**
	 * Update the bonded destination of all units attached to this BL
	 */
	private void updateUnitBondedDest() {
		Set<BlGoodsBl> blGoodsBlSet = getBlBlGoodsBls();
		if (blGoodsBlSet != null) {
			for (BlGoodsBl blGoodsBl : blGoodsBlSet) {
				GoodsBl goodsBl = blGoodsBl.getBlgdsblGoodsBl();
				Unit unit = goodsBl.getGdsUnit();
				if (unit != null) {
					unit.updateBondedDestination(getBlBondedDestination());
				}

			}
		}
	}

	public void updateBondedTrkc(ScopedBizUnit inBondedTrkc) {
		// The bill is updated before the units, because updateUnitBondedTrkc reads the value from
		// the bill.
		setBlBondTruckingCompany(inBondedTrkc);
		updateUnitBondedTrkc();
	}

	public void updateBondedDestination(String inBondedDest) {
		setBlBondedDestination(inBondedDest);
		updateUnitBondedDest();
	}

	/**
	 * Record the event of interest through the services manager.
	 *
	 * @param inUnitEventType
	 * @param inAlreadyUpdatedFields
	 * @param inEventNote
	 * @return event that was recorded
	 */
	@Nullable
	public IEvent recordBlEvent(IEventType inUnitEventType, FieldChanges inAlreadyUpdatedFields, String inEventNote) {
		// Uses no explicit event time.
		return recordBlEvent(inUnitEventType, inAlreadyUpdatedFields, inEventNote, null);
	}

	/**
	 * Record the event of interest through the services manager, using the provided event time.
	 *
	 * @param inEventType
	 * @param inAlreadyUpdatedFields
	 * @param inEventNote
	 * @param inEventTime
	 * @return event that was recorded
	 */
	@Nullable
	public IEvent recordBlEvent(IEventType inEventType, FieldChanges inAlreadyUpdatedFields, String inEventNote,
	                            Date inEventTime) {
		IEvent event = null;
		// Any failure while recording is logged and ignored, and the method then returns null, so
		// callers must allow a null event.
		try {
			ServicesManager srvcMgr = (ServicesManager) Roastery.getBean("servicesManager");
			event = srvcMgr.recordEvent(inEventType, inEventNote, null, null, this, inAlreadyUpdatedFields, inEventTime);
		} catch (Exception e) {
			LOGGER.error("problem recording event of type " + inEventType.getId() + " on " + this + " : " + e + " (ignored)");
		}
		return event;
	}

	/**
	 * Override set method to narrow in the type of the value.
	 *
	 * @param inFieldId    metafield ID to set
	 * @param inFieldValue the value to be set
	 */
	@Override
	public void setFieldValue(MetafieldId inFieldId, Object inFieldValue) {
		//Metafield Containing Names
		if (CargoBizMetafield.BL_SHIPPER_AS_STRING.equals(inFieldId)) {
			// String input is resolved to a shipper by id or name, creating one when needed; blank
			// or null input clears the shipper.
			Shipper shipper = findOrCreateShipper(inFieldValue);
			if (shipper != null) {
				// The gkey is stored through the base setter, then the resolved shipper is read
				// back for syncing to units.
				super.setFieldValue(InventoryCargoField.BL_SHIPPER, shipper.getBzuGkey());
			} else {
				super.setFieldValue(InventoryCargoField.BL_SHIPPER, shipper);
			}
			syncUnitField(InventoryCargoField.BL_SHIPPER, getBlShipper());
			return;
		} else if (CargoBizMetafield.BL_CONSIGNEE_AS_STRING.equals(inFieldId)) {
			Shipper consignee = findOrCreateConsignee(inFieldValue);
			if (consignee != null) {
				super.setFieldValue(InventoryCargoField.BL_CONSIGNEE, consignee.getBzuGkey());
			} else {
				super.setFieldValue(InventoryCargoField.BL_CONSIGNEE, consignee);
			}
			syncUnitField(InventoryCargoField.BL_CONSIGNEE, getBlConsignee());
			return;
		} else if (InventoryCargoField.BL_EXAM.equals(inFieldId)) {
			setBlExam((ExamEnum) inFieldValue);
			updateUnitExamStatus();
		} else if (InventoryCargoField.BL_INBOND.equals(inFieldId)) {
			setBlInbond((InbondEnum) inFieldValue);
			updateUnitInbondStatus();
		} else if (InventoryCargoField.BL_BOND_TRUCKING_COMPANY.equals(inFieldId)) {
			super.setFieldValue(InventoryCargoField.BL_BOND_TRUCKING_COMPANY, inFieldValue);
			updateUnitBondedTrkc();
		} else if (InventoryCargoField.BL_BONDED_DESTINATION.equals(inFieldId)) {
			setBlBondedDestination((String) inFieldValue);
			updateUnitBondedDest();
		} else if (InventoryCargoField.BL_NBR.equals(inFieldId)) {
			// Bill numbers are stored trimmed, and the goods records refresh their number text at
			// once.
			String blNbr = (inFieldValue == null) ? null : ((String) inFieldValue).trim();
			setBlNbr(blNbr);
			updateUnitBlNbr();
		} else if (InventoryCargoField.BL_POD1.equals(inFieldId)) {
			// A routing point is set directly; any other value, such as a key or null, is handed
			// to the base setter to resolve.
			if (inFieldValue != null && inFieldValue instanceof RoutingPoint) {
				setBlPod1((RoutingPoint) inFieldValue);
			} else {
				super.setFieldValue(InventoryCargoField.BL_POD1, inFieldValue);
			}
			// Reads the field back after the write, so units are synced with the resolved routing
			// point rather than the raw input.
			syncUnitField(InventoryCargoField.BL_POD1, getBlPod1());
		} else if (InventoryCargoField.BL_POD2.equals(inFieldId)) {
			if (inFieldValue != null && inFieldValue instanceof RoutingPoint) {
				setBlPod2((RoutingPoint) inFieldValue);
			} else {
				super.setFieldValue(InventoryCargoField.BL_POD2, inFieldValue);
			}
			syncUnitField(InventoryCargoField.BL_POD2, getBlPod2());
		} else if (InventoryCargoField.BL_POL.equals(inFieldId)) {
			if (inFieldValue != null && inFieldValue instanceof RoutingPoint) {
				setBlPol((RoutingPoint) inFieldValue);
			} else {
				super.setFieldValue(InventoryCargoField.BL_POL, inFieldValue);
			}
			syncUnitField(InventoryCargoField.BL_POL, getBlPol());
		} else if (InventoryCargoField.BL_ORIGIN.equals(inFieldId)) {
			setBlOrigin((String) inFieldValue);
			syncUnitField(InventoryCargoField.BL_ORIGIN, getBlOrigin());
		} else if (InventoryCargoField.BL_DESTINATION.equals(inFieldId)) {
			setBlDestination((String) inFieldValue);
			syncUnitField(InventoryCargoField.BL_DESTINATION, getBlDestination());
		} else if (InventoryCargoField.BL_SHIPPER.equals(inFieldId)) {
			if (inFieldValue != null && inFieldValue instanceof ScopedBizUnit) {
				setBlShipper((ScopedBizUnit) inFieldValue);
			} else {
				super.setFieldValue(InventoryCargoField.BL_SHIPPER, inFieldValue);
			}
			syncUnitField(InventoryCargoField.BL_SHIPPER, getBlShipper());
		} else if (InventoryCargoField.BL_CONSIGNEE.equals(inFieldId)) {
			if (inFieldValue != null && inFieldValue instanceof ScopedBizUnit) {
				setBlConsignee((ScopedBizUnit) inFieldValue);
			} else {
				super.setFieldValue(InventoryCargoField.BL_CONSIGNEE, inFieldValue);
			}
			syncUnitField(InventoryCargoField.BL_CONSIGNEE, getBlConsignee());
		} else if (InventoryCargoField.BL_CARRIER_VISIT.equals(inFieldId)) {
			if (inFieldValue != null && inFieldValue instanceof CarrierVisit) {
				setBlCarrierVisit((CarrierVisit) inFieldValue);
			} else {
				super.setFieldValue(InventoryCargoField.BL_CARRIER_VISIT, inFieldValue);
			}
			syncUnitField(InventoryCargoField.BL_CARRIER_VISIT, getBlCarrierVisit());
		} else if (InventoryCargoField.BL_IS_DIRECT.equals(inFieldId)) {
			// also propagate the direct flag to the BL items
			if (inFieldValue != null) {
				// A null direct flag leaves both the bill and its items unchanged.
				setBlIsDirect((Boolean) inFieldValue);
				updateBlItems(inFieldValue);
			}
		} else {
			// Every field without its own branch is stored without any unit syncing.
			super.setFieldValue(inFieldId, inFieldValue);
		}
	}

	/*
	 * IBillOfLading Interface Methods
	 */
	@Override
	public Long getGkey() {
		// The interface gkey is the bill's gkey.
		return getBlGkey();
	}

	public String getNbr() {
		return getBlNbr();
	}

	@Nullable
	public String getLineOperatorId() {
		ScopedBizUnit bzUnit = getBlLineOperator();
		if (bzUnit != null) {
			return bzUnit.getBzuId();
		}
		return null;
	}

	public String getCarrierVisitId() {
		// Requires a carrier visit; no null check is made here or in getCarrierVisitGkey.
		return getBlCarrierVisit().getCvId();
	}

	public Long getCarrierVisitGkey() {
		return getBlCarrierVisit().getCvGkey();
	}

	@Nullable
	public String getShipperName() {
		return getBlShipperAsString();
	}

	@Nullable
	public String getConsigneeName() {
		return getBlConsigneeAsString();
	}

	@Nullable
	public String getBlShipperAsString() {
		// A configuration switch chooses whether the party is shown by name or by id; null when no
		// party is set.
		if (ArgoConfig.SHIPPER_CONSIGNEE_USING_NAME.isOn(ContextHelper.getThreadUserContext())) {
			return getBlShipper() == null ? null : getBlShipper().getBzuName();
		} else {
			return getBlShipper() == null ? null : getBlShipper().getBzuId();
		}
	}

	@Nullable
	public String getBlConsigneeAsString() {
		if (ArgoConfig.SHIPPER_CONSIGNEE_USING_NAME.isOn(ContextHelper.getThreadUserContext())) {
			return getBlConsignee() == null ? null : getBlConsignee().getBzuName();
		} else {
			return getBlConsignee() == null ? null : getBlConsignee().getBzuId();
		}
	}

	public void updateShipper(Object inShipper) {
		Shipper shipper = findOrCreateShipper(inShipper);
		setBlShipper(shipper);
	}

	private Shipper findOrCreateShipper(Object inShipper) {
		// Non-string input is converted with toString before trimming.
		String id = inShipper == null ? null : inShipper.toString();
		Shipper shipper = null;
		String trimmedId = StringUtils.trim(id); // ID or Name
		// Null, empty or all-space input yields null, which clears the party in updateShipper and
		// updateConsignee.
		if (StringUtils.isNotEmpty(trimmedId)) {
			shipper = Shipper.findOrCreateShipperByIdOrName(trimmedId);
		}
		return shipper;
	}

	public void updateAgent(String inAgentId, String inAliasId) {
		// A null agent id leaves the agent unchanged, but an all-space id clears it, since the
		// agent stays null and is still set.
		if (inAgentId == null) {
			return;
		}

		Agent agent = null;
		String trimmedId = StringUtils.trim(inAgentId.toString()); // ID or Name
		if (StringUtils.isNotEmpty(trimmedId)) {
			agent = Agent.findOrCreateAgent(trimmedId);
			// The alias is applied only when an agent was found or created.
			if (inAliasId != null) {
				agent.setAgentAliasId(inAliasId);
			}
		}
		setBlAgent(agent);
	}

	public void updateConsignee(Object inConsignee) {
		Shipper consignee = findOrCreateConsignee(inConsignee);
		setBlConsignee(consignee);
	}

	private Shipper findOrCreateConsignee(Object inConsignee) {
		String id = inConsignee == null ? null : inConsignee.toString();
		Shipper consignee = null;
		id = StringUtils.trim(id); // ID or Name
		if (StringUtils.isNotEmpty(id)) {
			consignee = Shipper.findOrCreateShipperByIdOrName(id);
		}
		return consignee;
	}

	@Override
	public BizViolation validateDeletion() {
		// All reasons against deletion are chained, so the caller sees every blocker together.
		BizViolation bv = super.validateDeletion();
		IArgoServiceOrderManager soManager = (IArgoServiceOrderManager) Roastery.getBean("serviceOrderManager");
		List serviceOrders = soManager.getServiceOrdersForBL(this.getBlGkey());
		if (serviceOrders != null && !serviceOrders.isEmpty()) {
			bv = BizViolation.create(CargoPropertyKeys.CANNOT_DELETE_BL_AS_IT_IS_ASSOCIATED_WITH_SERVICE_ORDERS, bv, this.getBlNbr(), serviceOrders);
		}

		ArgoRoadManager roadMgr = (ArgoRoadManager) Roastery.getBean("argoRoadManager");
		UnitFinder unitFinder = (UnitFinder) Roastery.getBean("unitFinder");
		CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
		// Gate appointments and truck transactions linked to the bill each block deletion.
		List blItemAppts = roadMgr.findGateAppointmentsForBl(this.getBlGkey());
		if (!blItemAppts.isEmpty()) {
			bv = BizViolation.create(CargoPropertyKeys.CANNOT_DELETE_BL_ASSOCIATED_WITH_GATE_APPTS, bv, this.getBlNbr());
		}
		List blItemTrans = roadMgr.findTruckTransactionsForBl(this.getBlGkey());
		if (!blItemTrans.isEmpty()) {
			bv = BizViolation.create(CargoPropertyKeys.CANNOT_DELETE_BL_ASSOCIATED_WITH_TRANS, bv, this.getBlNbr());
		}
		// The bill is reloaded by gkey before asking whether units are attached.
		BillOfLading bl = (BillOfLading) HibernateApi.getInstance().load(BillOfLading.class, this.getBlGkey());
		InventoryCargoManager inventoryCargoMgr = (InventoryCargoManager) Roastery.getBean("inventoryCargoManager");
		// Units in the advised, inbound or retired transit states count as blocking.
		List ufvTstates = Arrays.asList(new Object[]{UfvTransitStateEnum.S10_ADVISED, UfvTransitStateEnum.S20_INBOUND,
				UfvTransitStateEnum.S99_RETIRED});
		boolean isActiveUnitExist = inventoryCargoMgr.hasBlAttachedToUnits(bl, ufvTstates);
		if (isActiveUnitExist) {
			bv = BizViolation.create(CargoPropertyKeys.CANNOT_DELETE_BL_AS_IT_IS_ASSOCIATED_WITH_UNITS, bv, this.getBlNbr());
		}
		return bv;

	}

	@Nullable
	public String getOriginalBlNbr() {
		BillOfLading original = getBlOriginalBl();
		if (original != null) {
			return original.getBlNbr();
		}
		return null;
	}

	@Nullable
	public String getPod1Id() {
		RoutingPoint rtg = getBlPod1();
		if (rtg != null) {
			return rtg.getPointId();
		}
		return null;
	}

	@Nullable
	public String getPod2Id() {
		RoutingPoint rtg = getBlPod2();
		if (rtg != null) {
			return rtg.getPointId();
		}
		return null;
	}

	@Nullable
	public String getPolId() {
		RoutingPoint rtg = getBlPol();
		if (rtg != null) {
			return rtg.getPointId();
		}
		return null;
	}

	public String getOrigin() {
		return getBlOrigin();
	}

	public String getDestination() {
		return getBlDestination();
	}

	@Nullable
	public String getBondedDestinationId() {
		return getBlBondedDestination();
	}

	public AtomizedEnum getCategory() {
		return getBlCategory();
	}

	public ExamEnum getExamStatus() {
		return getBlExam();
	}

	public InbondEnum getInbondStatus() {
		return getBlInbond();
	}

	/*
	 * End Interface
	 */

	public static MetafieldIdList getUpdateFields(LogicalEntityEnum inEntity) {

		// The same list is returned for every entity argument; exam, inbond, number and category
		// are not part of it.
		MetafieldIdList fields = new MetafieldIdList();
		fields.add(InventoryCargoField.BL_LINE_OPERATOR);
		fields.add(InventoryCargoField.BL_CARRIER_VISIT);
		fields.add(InventoryCargoField.BL_POD1);
		fields.add(InventoryCargoField.BL_POD2);
		fields.add(InventoryCargoField.BL_BONDED_DESTINATION);
		fields.add(InventoryCargoField.BL_POL);
		fields.add(InventoryCargoField.BL_MNFT_BL_SEQ_NBR);
		fields.add(InventoryCargoField.BL_SHIPPER);
		fields.add(InventoryCargoField.BL_CONSIGNEE);
		fields.add(InventoryCargoField.BL_BOND_TRUCKING_COMPANY);
		fields.add(InventoryCargoField.BL_AGENT);
		fields.add(InventoryCargoField.BL_ORIGIN);
		fields.add(InventoryCargoField.BL_DESTINATION);
		fields.add(InventoryCargoField.BL_NOTES);
		fields.add(InventoryCargoField.BL_NOTIFY_PARTY1_NAME);
		fields.add(InventoryCargoField.BL_NOTIFY_PARTY2_NAME);
		fields.add(InventoryCargoField.BL_NOTIFY_PARTY1_ADDRESS1);
		fields.add(InventoryCargoField.BL_NOTIFY_PARTY2_ADDRESS1);
		fields.add(InventoryCargoField.BL_NOTIFY_PARTY1_CONTACT_NO1);
		fields.add(InventoryCargoField.BL_NOTIFY_PARTY2_CONTACT_NO1);

		fields.add(InventoryCargoField.BL_FLEX_STRING01);
		fields.add(InventoryCargoField.BL_FLEX_STRING02);
		fields.add(InventoryCargoField.BL_FLEX_STRING03);
		fields.add(InventoryCargoField.BL_FLEX_STRING04);
		fields.add(InventoryCargoField.BL_FLEX_STRING05);
		fields.add(InventoryCargoField.BL_FLEX_DATE01);
		fields.add(InventoryCargoField.BL_FLEX_DATE02);
		fields.add(InventoryCargoField.BL_FLEX_DATE03);
		fields.add(InventoryCargoField.BL_FLEX_DATE04);
		fields.add(InventoryCargoField.BL_FLEX_DATE05);


		return fields;
	}


	public static MetafieldIdList getPredicateFields(LogicalEntityEnum inEntity) {

		// Extends the update fields with exam, inbond, number, category, type, vessel visit phase
		// and original bill number, and returns the same list for every entity argument.
		MetafieldIdList fields = new MetafieldIdList();
		fields.add(InventoryCargoField.BL_LINE_OPERATOR);
		fields.add(InventoryCargoField.BL_CARRIER_VISIT);
		fields.add(InventoryCargoField.BL_POD1);
		fields.add(InventoryCargoField.BL_POD2);
		fields.add(InventoryCargoField.BL_BONDED_DESTINATION);
		fields.add(InventoryCargoField.BL_POL);
		fields.add(InventoryCargoField.BL_SHIPPER);
		fields.add(InventoryCargoField.BL_CONSIGNEE);
		fields.add(InventoryCargoField.BL_EXAM);
		fields.add(InventoryCargoField.BL_INBOND);
		fields.add(InventoryCargoField.BL_BOND_TRUCKING_COMPANY);
		fields.add(InventoryCargoField.BL_MNFT_BL_SEQ_NBR);
		fields.add(InventoryCargoField.BL_AGENT);
		fields.add(InventoryCargoField.BL_NBR);
		fields.add(CargoCompoundField.BL_VESSEL_VISIT_PHASE);
		fields.add(InventoryCargoField.BL_CATEGORY);
		fields.add(InventoryCargoField.BL_ORIGIN);
		fields.add(InventoryCargoField.BL_DESTINATION);
		fields.add(CargoBizMetafield.BL_ORIGINAL_BL_NBR);
		fields.add(InventoryCargoField.BL_TYPE);
		fields.add(InventoryCargoField.BL_NOTES);
		fields.add(InventoryCargoField.BL_FLEX_STRING01);
		fields.add(InventoryCargoField.BL_FLEX_STRING02);
		fields.add(InventoryCargoField.BL_FLEX_STRING03);
		fields.add(InventoryCargoField.BL_FLEX_STRING04);
		fields.add(InventoryCargoField.BL_FLEX_STRING05);
		fields.add(InventoryCargoField.BL_FLEX_DATE01);
		fields.add(InventoryCargoField.BL_FLEX_DATE02);
		fields.add(InventoryCargoField.BL_FLEX_DATE03);
		fields.add(InventoryCargoField.BL_FLEX_DATE04);
		fields.add(InventoryCargoField.BL_FLEX_DATE05);

		return fields;
	}

	public static MetafieldIdList getPredicateFields() {
		return getPredicateFields(LogicalEntityEnum.BL);
	}

	//Guardian interface implementation
	public List getGuardians() {
		// Resolves each guardian path on this bill and keeps only non-null values that implement
		// Guardian; any other value is logged and left out.
		MetafieldIdList pathsToGuardians = getPathsToGuardians(this.getLogicalEntityType());
		List guardians = new ArrayList();
		for (int i = 0; i < pathsToGuardians.getSize(); i++) {
			MetafieldId id = pathsToGuardians.get(i);
			Object relatedObject = getField(id);
			if (relatedObject != null) {
				if (Guardian.class.isAssignableFrom(relatedObject.getClass())) {
					guardians.add(relatedObject);
				} else {
					LOGGER.error("getGuardians: calculated guardian is of wrong class, class=" + relatedObject.getClass() + ", value=" + relatedObject);
				}
			}
		}
		return guardians;
	}

	public static MetafieldIdList getPathsToGuardians(LogicalEntityEnum inEntity) {
		MetafieldIdList fields = new MetafieldIdList();
		// The single guardian path runs through the bill's carrier visit to its detail.
		fields.add(MetafieldIdFactory.getCompoundMetafieldId(InventoryCargoField.BL_CARRIER_VISIT, ArgoField.CV_CVD));
		return fields;
	}

	@Nullable
	public String getLovKeyNameForPathToGuardian(String inPathToGuardian) {
		if (inPathToGuardian != null) {
			// Only the carrier visit detail path has a value list; any other path, or null, gives
			// null.
			String blVesselVisit = MetafieldIdFactory.getCompoundMetafieldId(InventoryCargoField.BL_CARRIER_VISIT, ArgoField.CV_CVD).getQualifiedId();
			if (inPathToGuardian.equals(blVesselVisit)) {
				return "argoLov." + "activeVesselVisitDetails";
			}
		}
		return null;
	}

	@Nullable
	public String getLovKeyNameForLogicalEntityType(LogicalEntityEnum inLogicalEntityType) {
		if (inLogicalEntityType != null) {
			// Only vessel visit entity types map to a key, through the same carrier visit detail
			// path.
			if (LogicalEntityEnum.VV.equals(inLogicalEntityType)) {
				String blVesselVisit = MetafieldIdFactory.getCompoundMetafieldId(InventoryCargoField.BL_CARRIER_VISIT, ArgoField.CV_CVD).getQualifiedId();
				return getLovKeyNameForPathToGuardian(blVesselVisit);
			}
		}
		return null;
	}

	public Boolean skipEventRecording() {
		// Event recording is never skipped for bills.
		return false;
	}

	public void postEventCreation(IEvent inEventCreated) {
	}

	@Nullable
	public List getSupportedBathToGuardians() {
		return null;
	}

	public boolean isCorrectEntityType(LogicalEntityEnum inExpectedType) {
		return LogicalEntityEnum.BL.equals(inExpectedType);
	}

	@Override
	public LogicalEntityEnum getLogicalEntityType() {
		return LogicalEntityEnum.BL;
	}

	public String getLogEntityId() {
		return getBlNbr();
	}

	public String getLogEntityParentId() {
		// A bill is its own parent for logging, so both ids are the bill number.
		return getLogEntityId();
	}

	public void calculateFlags() {
	}

	@Nullable
	public BizViolation verifyApplyFlagToEntityAllowed() {
		return null;
	}

	public Complex getLogEntityComplex() {
		return getBlComplex();
	}

	@Override
	public void purge() {
		// Event and flag history is purged before the base purge removes the bill.
		ServicesManager sm = (ServicesManager) Roastery.getBean("servicesManager");
		sm.purgeEventAndFlagHistory(this);
		super.purge();
	}

	public String getDocumentNbr() {
		return getBlNbr();
	}

	public Double getBlReleasedQty() {

		// Sums only released-type release rows linked to this bill.
		DomainQuery dq = QueryUtils.createDomainQuery("BlRelease")
				.addDqField(InventoryCargoField.BLREL_QUANTITY)
				.addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLREL_QUANTITY_TYPE, EdiReleaseMapModifyQuantityEnum.ReleasedQuantity))
				.addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLREL_BL, getBlGkey()));
		QueryResult result = HibernateApi.getInstance().findValuesByDomainQuery(dq);
		// With no rows the sum stays 0; null quantities are skipped, so rows of 3.0, null and 2.5
		// give 5.5.
		Double totalQty = 0D;
		if (result.getTotalResultCount() > 0) {
			totalQty = 0D;
			for (int i = 0; i < result.getTotalResultCount(); i++) {
				Double qty = (Double) result.getValue(i, InventoryCargoField.BLREL_QUANTITY);
				if (qty != null) {
					totalQty = totalQty + qty.doubleValue();
				}
			}
		}
		return totalQty;
	}

	public static PredicateIntf formBlReleasedQtyPredicate(MetafieldId inMetafieldId, PredicateVerbEnum inVerb, Object inValue) {

		// Wraps the aggregate of the sub query select in COALESCE so that BLs without releases count as 0
		DomainQuery subQuery = new DomainQueryImpl("BlRelease") {
			// Caches the rewritten select, so the string rewrite runs once per instance.
			private String _hqlSelect;
			public static final String SELECT = "select";
			public static final String END_PAREN = ")";
			public static final String COALESCE_BEGIN = "COALESCE(";
			public static final String COALESCE_END = ",0 )";

			@Override
			public String toHqlSelectString(String inEntityAlias) {
				// Wraps the aggregate in COALESCE so a bill with no release rows compares as 0
				// rather than null.
				if (_hqlSelect == null) {
					String hql = super.toHqlSelectString(inEntityAlias);
					// Start of the aggregate: one position past the keyword and the space after
					// it.
					int insertPoint1 = (hql.indexOf(SELECT) + SELECT.length()) + 1;
					// End of the aggregate: one position past the first closing parenthesis, so it
					// relies on that parenthesis closing the SUM and on one character following
					// it.
					int insertPoint2 = (hql.indexOf(END_PAREN) + END_PAREN.length()) + 1;
					// For a select such as select sum(q) from R, this gives select COALESCE(sum(q)
					// ,0 )from R.
					_hqlSelect = hql.substring(0,
							insertPoint1)
							+ COALESCE_BEGIN
							+ hql.substring(insertPoint1, insertPoint2)
							+ COALESCE_END
							+ hql.substring(insertPoint2);
				}
				return _hqlSelect;
			}
		};

		KeyValuePair[] parms = new KeyValuePair[]{new KeyValuePair(InventoryCargoField.BLREL_QUANTITY_TYPE, EdiReleaseMapModifyQuantityEnum.ReleasedQuantity)};
		// The subquery sums quantities of the released type only, through the key-value filter.
		subQuery.addDqAggregateField(AggregateFunctionType.SUM, InventoryCargoField.BLREL_QUANTITY);
		PredicateIntf predicate = null;
		// Null and not-null tests are answered on the bill gkey, so they do not test the sum.
		if (PredicateVerbEnum.NULL.equals(inVerb)) {
			predicate = PredicateFactory.isNull(InventoryCargoField.BL_GKEY);
		} else if (PredicateVerbEnum.NOT_NULL.equals(inVerb)) {
			predicate = PredicateFactory.isNotNull(InventoryCargoField.BL_GKEY);
		} else {
			// Other verbs compare the summed released quantity of each bill with the value, which
			// must be a Double.
			predicate = new SubQueryPredicate(subQuery, inVerb, (Double) inValue, InventoryCargoField.BL_GKEY, InventoryCargoField.BLREL_BL, parms);
		}
		return predicate;
	}

	public double getBlEnteredQty() {
		DomainQuery dq = QueryUtils.createDomainQuery("BlRelease")
				.addDqField(InventoryCargoField.BLREL_QUANTITY)
				.addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLREL_QUANTITY_TYPE, EdiReleaseMapModifyQuantityEnum.EnteredQuantity))
				.addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLREL_BL, getBlGkey()));
		QueryResult result = HibernateApi.getInstance().findValuesByDomainQuery(dq);
		double totalQty = 0d;
		// Same summing rule as getBlReleasedQty but for entered-type rows; a null query result
		// gives 0.
		if (result != null) {
			for (int i = 0; i < result.getTotalResultCount(); i++) {
				Double qty = (Double) result.getValue(i, InventoryCargoField.BLREL_QUANTITY);
				if (qty != null) {
					totalQty = totalQty + qty.doubleValue();
				}
			}
		}
		return totalQty;
	}

	public void validateBlAndUnitCompatability(Unit inUnit) throws BizViolation {

		BizViolation bvChain = null;
		// Each check runs even when an earlier one failed, so all incompatibilities are thrown in
		// one chain.
		try {
			validateBlAndUnitCategory(inUnit);
		} catch (BizViolation bizViolation) {
			bvChain = bizViolation.appendToChain(bvChain);
		}
		try {
			validateBlAndUnitLine(inUnit);
		} catch (BizViolation bizViolation) {
			bvChain = bizViolation.appendToChain(bvChain);
		}
		try {
			validateBlAndUnitRouting(inUnit);
		} catch (BizViolation bizViolation) {
			bvChain = bizViolation.appendToChain(bvChain);
		}
		if (bvChain != null) {
			throw bvChain;
		}
	}

	public void validateBlAndUnitCategory(final Unit inUnit) throws BizViolation {
		UnitCategoryEnum unitCategory = inUnit.getUnitCategory();
		UnitCategoryEnum blCategory = getBlCategory();
		// Only an import and export clash is rejected; a transship unit on an import bill passes.
		// The unit's category must be non-null.
		if (!unitCategory.equals(blCategory)) {
			if ((UnitCategoryEnum.IMPORT.equals(blCategory) && UnitCategoryEnum.EXPORT.equals(unitCategory)) ||
					(UnitCategoryEnum.EXPORT.equals(blCategory) && UnitCategoryEnum.IMPORT.equals(unitCategory))) {
				throw BizViolation.create(CargoPropertyKeys.INCOMPATIBLE_UNIT_BL_CATEGORY, null, null, null, inUnit.getUnitId(), unitCategory, this.getBlNbr(), blCategory);
			}
		}
	}

	public void validateBlAndUnitLine(final Unit inUnit) throws BizViolation {
		ScopedBizUnit unitLine = inUnit.getUnitLineOperator();
		ScopedBizUnit blLine = getBlLineOperator();
		// Checked only when the line-matching switch is on and both lines are set; a missing line
		// on either side passes.
		if (CargoConfig.MATCH_BL_UNIT_LINE.isOn(ContextHelper.getThreadUserContext()) &&
				(unitLine != null) && (blLine != null) && (!unitLine.equals(blLine))) {
			throw BizViolation.create(CargoPropertyKeys.INCOMPATIBLE_UNIT_BL_LINE, null, null, null,
					inUnit.getUnitId(), unitLine.getBzuId() == null ? "" : unitLine.getBzuId(),
					this.getBlNbr(), blLine.getBzuId() == null ? "" : blLine.getBzuId());
		}
	}

	public void validateBlAndUnitRouting(final Unit inUnit) throws BizViolation {
		BizViolation bvChain = null;
		Routing rtg = inUnit.getUnitRouting();
		// Routing is a required field and this method need not throw an exception if the Unit has a null Routing
		if (rtg == null) {
			return;
		}
		// Visit, POL and POD1 checks are collected into one chain, as in
		// validateBlAndUnitCompatability.
		try {
			validateBlAndUnitRoutingCv(inUnit);
		} catch (BizViolation inBv) {
			bvChain = inBv.appendToChain(bvChain);
		}
		try {
			validateBlAndUnitRoutingPol(inUnit);
		} catch (BizViolation inBv) {
			bvChain = inBv.appendToChain(bvChain);
		}
		try {
			validateBlAndUnitRoutingPod1(inUnit);
		} catch (BizViolation inBv) {
			bvChain = inBv.appendToChain(bvChain);
		}
		if (bvChain != null) {
			throw bvChain;
		}
	}

	public void validateBlAndUnitRoutingCv(final Unit inUnit) throws BizViolation {
		CarrierVisit blCv = getBlCarrierVisit();
		UnitCategoryEnum category = inUnit.getUnitCategory();
		CarrierVisit unitCv = null;
		// Only export and import units are compared; for other categories the unit visit stays
		// null and the check passes.
		if (UnitCategoryEnum.EXPORT.equals(category)) {
			unitCv = inUnit.getUnitRouting().getRtgDeclaredCv();
		} else if (UnitCategoryEnum.IMPORT.equals(category)) {
			unitCv = inUnit.getUnitDeclaredIbCv();
		}
		// A unit visit that differs from the bill's visit fails only when the visit-matching
		// switch is on.
		if (CargoConfig.MATCH_BL_UNIT_CARRIER_VISIT.isOn(ContextHelper.getThreadUserContext()) &&
				(unitCv != null) && (!unitCv.equals(blCv))) {
			throw BizViolation.create(CargoPropertyKeys.INCOMPATIBLE_UNIT_BL_CV, null, null, null,
					inUnit.getUnitId(), unitCv.getCvId(),
					this.getBlNbr(), blCv.getCvId());
		}
	}

	public void validateBlAndUnitRoutingPol(final Unit inUnit) throws BizViolation {
		RoutingPoint unitPol = inUnit.getUnitRouting().getRtgPOL();
		RoutingPoint blPol = getBlPol();
		// A unit without a POL passes; a unit POL against a bill without one fails, with an empty
		// id in the message.
		if (CargoConfig.MATCH_BL_UNIT_POL.isOn(ContextHelper.getThreadUserContext()) &&
				(unitPol != null) && (!unitPol.equals(blPol))) {
			throw BizViolation.create(CargoPropertyKeys.INCOMPATIBLE_UNIT_BL_POL, null, null, null,
					inUnit.getUnitId(), unitPol.getPointId(),
					this.getBlNbr(), blPol == null ? "" : blPol.getPointId());
		}
	}

	public void validateBlAndUnitRoutingPod1(final Unit inUnit) throws BizViolation {
		RoutingPoint unitPod1 = inUnit.getUnitRouting().getRtgPOD1();
		RoutingPoint blPod1 = getBlPod1();
		// Same rule as the POL check, applied to POD1 under its own switch.
		if (CargoConfig.MATCH_BL_UNIT_POD.isOn(ContextHelper.getThreadUserContext()) &&
				(unitPod1 != null) && (!unitPod1.equals(blPod1))) {
			throw BizViolation.create(CargoPropertyKeys.INCOMPATIBLE_UNIT_BL_POD1, null, null, null,
					inUnit.getUnitId(), unitPod1.getPointId(),
					this.getBlNbr(), blPod1 == null ? "" : blPod1.getPointId());
		}
	}

	public void addBlGoodsBl(BlGoodsBl inBlGdsBl) {

		// The link's back-reference is set before it joins the bill's set.
		inBlGdsBl.setBlgdsblBl(this);

		Set<BlGoodsBl> gds = getBlBlGoodsBls();
		// The set is created on first use, so callers need not initialize it.
		if (gds == null) {
			gds = new HashSet<BlGoodsBl>();
			this.setBlBlGoodsBls(gds);
		}

		gds.add(inBlGdsBl);
	}

	public static BillOfLading hydrate(final Serializable inPrimaryKey) {
		// Loads by primary key through the persistence layer.
		return (BillOfLading) HibernateApi.getInstance().load(BillOfLading.class, inPrimaryKey);
	}

	public Class getArchiveClass() {
		return ArchiveBillOfLading.class;
	}

	public boolean doArchive() {
		UserContext userContext = ContextHelper.getThreadUserContext();
		// Archiving before purge is decided per user context by configuration.
		return ArgoConfig.ARCHIVE_BILLS_OF_LADING_PRIOR_TO_PURGE.isOn(userContext);
	}

	public void updateExam(final ExamEnum inExamStatus) {
		this.setBlExam(inExamStatus);
		updateUnitExamStatus();
	}

	public void updateInbond(final InbondEnum inInbondStatus) {
		this.setBlInbond(inInbondStatus);
		updateUnitInbondStatus();
	}

	public BizFieldList getBizFieldList() {
		BizFieldList fieldList = new BizFieldList();
		// Maps party fields to roles for security; the consignee is checked under the shipper
		// role.
		fieldList.add(InventoryCargoField.BL_LINE_OPERATOR, BizRoleEnum.LINEOP);
		fieldList.add(InventoryCargoField.BL_SHIPPER, BizRoleEnum.SHIPPER);
		fieldList.add(InventoryCargoField.BL_CONSIGNEE, BizRoleEnum.SHIPPER);
		fieldList.add(InventoryCargoField.BL_AGENT, BizRoleEnum.AGENT);
		fieldList.add(InventoryCargoField.BL_BOND_TRUCKING_COMPANY, BizRoleEnum.HAULIER);
		return fieldList;
	}

	public void updateUnitFromBl(final Unit inUnit) {
		// Category and line come first; routing, agent and goods fields are then copied from the
		// bill.
		inUnit.updateCategory(getBlCategory());
		inUnit.updateLineOperator(getBlLineOperator());
		// The new routing is installed only when the unit has none; its POL, POD1 and POD2 are
		// copied in either case.
		Routing routing = createRouting();
		updateUnitRouting(inUnit, routing);
		Goods goods = inUnit.getGoods();
		goods.updateConsignee(getBlConsignee());
		goods.setOrigin(getBlOrigin());
		goods.setDestination(getBlDestination());
	}

	private Routing createRouting() {
		Routing routing = new Routing();
		// Export bills declare their own visit; every other category declares the generic truck
		// visit of the thread's complex.
		if (UnitCategoryEnum.EXPORT.equals(getBlCategory())) {
			routing.setRtgDeclaredCv(getBlCarrierVisit());
		} else {
			// Generic truck visit
			routing.setRtgDeclaredCv(CarrierVisit.findOrCreateGenericCv(ContextHelper.getThreadComplex(), LocTypeEnum.TRUCK));
		}
		routing.setRtgPOL(getBlPol());
		routing.setRtgPOD1(getBlPod1());
		routing.setRtgPOD2(getBlPod2());
		return routing;
	}

	private void updateUnitRouting(final Unit inUnit, final Routing inRouting) {
		// An existing routing is kept and updated in place, so the generic truck visit is used
		// only for units that had no routing.
		if (inUnit.getUnitRouting() == null) {
			inUnit.updateRouting(inRouting);
		}
		inUnit.updateAgent1(getBlAgent());
		inUnit.getUnitRouting().setRtgPOL(inRouting.getRtgPOL());
		inUnit.getUnitRouting().setRtgPOD1(inRouting.getRtgPOD1());
		inUnit.getUnitRouting().setRtgPOD2(inRouting.getRtgPOD2());
		UnitFacilityVisit ufv = inUnit.getUnitActiveUfvNowActive();
		// Import bills set the unit's declared inbound visit to the bill's visit.
		if (UnitCategoryEnum.IMPORT.equals(getBlCategory())) {
			inUnit.updateDeclaredIbCv(getBlCarrierVisit());
		} else if (UnitCategoryEnum.EXPORT.equals(getBlCategory())) {
			// Export bills set the declared visit and, while the active facility visit has not
			// gone out, its outbound visit.
			inUnit.getUnitRouting().setRtgDeclaredCv(inRouting.getRtgDeclaredCv());
			if (ufv != null && ufv.getUfvTimeOut() == null) {
				ufv.updateObCv(inRouting.getRtgDeclaredCv());
			}
		}
	}

	public static void deleteBl(final Serializable inBlGkey) {
		// If no BL gkey is passed in, return back to caller
		if (inBlGkey == null) {
			return;
		}
		// Cargo lots of the bill are deleted together with their units before the bill itself; a
		// null gkey deletes nothing.
		DomainQuery dq = QueryUtils.createDomainQuery("CargoLot").addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_BL, inBlGkey));
		List lots = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
		for (Iterator it = lots.iterator(); it.hasNext(); ) {
			CargoLot lot = (CargoLot) it.next();
			lot.processDeleteWithUnit();
		}
		BillOfLading bl = (BillOfLading) HibernateApi.getInstance().load(BillOfLading.class, inBlGkey);
        HibernateApi.getInstance().delete(bl);
	}

	/**
	 * Creates a copy of this bill of lading under a new number. The copy has no original bl set.
	 *
	 * @param inNewNbr
	 * @return
	 */
	public BillOfLading cloneBl(final String inNewNbr) {
		// The copy goes through the normal factory, so it gets its own gid, create event and hold
		// or release evaluation before the fields below are copied.
		BillOfLading newBl = createBillOfLading(inNewNbr, this.getBlLineOperator(), this.getBlCategory(), this.getBlCarrierVisit(), null);
		newBl.setBlAgent(this.getBlAgent());
		newBl.setBlBondedDestination(this.getBlBondedDestination());
		newBl.setBlConsignee(this.getBlConsignee());
		newBl.setBlDestination(this.getBlDestination());
		newBl.setBlExam(this.getBlExam());
		newBl.setBlInbond(this.getBlInbond());
		newBl.setBlNotes(this.getBlNotes());
		newBl.setBlOrigin(this.getBlOrigin());
		newBl.setBlPod1(this.getBlPod1());
		newBl.setBlPod2(this.getBlPod2());
		newBl.setBlPol(this.getBlPol());
		newBl.setBlShipper(this.getBlShipper());
		// Quantities, releases, goods links and the original bill are not copied.
		updateBlFlexFields(newBl);
		return newBl;
	}

	private void updateBlFlexFields(BillOfLading inNewBl) {
		// Copies ten string, five date, five long and ten double flex fields.
		inNewBl.setBlFlexString01(this.getBlFlexString01());
		inNewBl.setBlFlexString02(this.getBlFlexString02());
		inNewBl.setBlFlexString03(this.getBlFlexString03());
		inNewBl.setBlFlexString04(this.getBlFlexString04());
		inNewBl.setBlFlexString05(this.getBlFlexString05());
		inNewBl.setBlFlexString06(this.getBlFlexString06());
		inNewBl.setBlFlexString07(this.getBlFlexString07());
		inNewBl.setBlFlexString08(this.getBlFlexString08());
		inNewBl.setBlFlexString09(this.getBlFlexString09());
		inNewBl.setBlFlexString10(this.getBlFlexString10());
		inNewBl.setBlFlexDate01(this.getBlFlexDate01());
		inNewBl.setBlFlexDate02(this.getBlFlexDate02());
		inNewBl.setBlFlexDate03(this.getBlFlexDate03());
		inNewBl.setBlFlexDate04(this.getBlFlexDate04());
		inNewBl.setBlFlexDate05(this.getBlFlexDate05());
		inNewBl.setBlFlexLong01(this.getBlFlexLong01());
		inNewBl.setBlFlexLong02(this.getBlFlexLong02());
		inNewBl.setBlFlexLong03(this.getBlFlexLong03());
		inNewBl.setBlFlexLong04(this.getBlFlexLong04());
		inNewBl.setBlFlexLong05(this.getBlFlexLong05());
		inNewBl.setBlFlexDouble01(this.getBlFlexDouble01());
		inNewBl.setBlFlexDouble02(this.getBlFlexDouble02());
		inNewBl.setBlFlexDouble03(this.getBlFlexDouble03());
		inNewBl.setBlFlexDouble04(this.getBlFlexDouble04());
		inNewBl.setBlFlexDouble05(this.getBlFlexDouble05());
		inNewBl.setBlFlexDouble06(this.getBlFlexDouble06());
		inNewBl.setBlFlexDouble07(this.getBlFlexDouble07());
		inNewBl.setBlFlexDouble08(this.getBlFlexDouble08());
		inNewBl.setBlFlexDouble09(this.getBlFlexDouble09());
		inNewBl.setBlFlexDouble10(this.getBlFlexDouble10());
	}

	public BillOfLading cloneBlWithOriginalBl(final String inNewNbr) {
		BillOfLading newBl = cloneBl(inNewNbr);
		// Linking to this bill makes preProcessDelete refuse to delete it while the copy exists.
		newBl.setBlOriginalBl(this);
		return newBl;
	}

	private static boolean hasRoutingChanges(FieldChanges inBlChanges) {
		// These eight fields count as routing for event splitting; the same set is listed in
		// removeRoutingChanges and removeNonRoutingChanges and must stay in step.
		return inBlChanges.hasFieldChange(InventoryCargoField.BL_CARRIER_VISIT)
				|| inBlChanges.hasFieldChange(InventoryCargoField.BL_POL)
				|| inBlChanges.hasFieldChange(InventoryCargoField.BL_POD1)
				|| inBlChanges.hasFieldChange(InventoryCargoField.BL_POD2)
				|| inBlChanges.hasFieldChange(InventoryCargoField.BL_ORIGIN)
				|| inBlChanges.hasFieldChange(InventoryCargoField.BL_DESTINATION)
				|| inBlChanges.hasFieldChange(InventoryCargoField.BL_SHIPPER)
				|| inBlChanges.hasFieldChange(InventoryCargoField.BL_CONSIGNEE);
	}

	/***
	 * if bl gid has been changed then no BL update events are recorded
	 * @param inBlChanges
	 * @return
	 */
	private static boolean hasGidChange(FieldChanges inBlChanges) {
		return inBlChanges.hasFieldChange(InventoryCargoField.BL_GID);
	}

	private void removeRoutingChanges(FieldChanges inNonRoutingChanges) {
		// Strips the routing fields in place, leaving only non-routing changes.
		MetafieldIdList routingFields = new MetafieldIdList(new MetafieldId[]{InventoryCargoField.BL_CARRIER_VISIT,
				InventoryCargoField.BL_POL,
				InventoryCargoField.BL_POD1,
				InventoryCargoField.BL_POD2,
				InventoryCargoField.BL_ORIGIN,
				InventoryCargoField.BL_DESTINATION,
				InventoryCargoField.BL_SHIPPER,
				InventoryCargoField.BL_CONSIGNEE});
		for (Object routingField : routingFields) {
			inNonRoutingChanges.removeFieldChange((MetafieldId) routingField);
		}
	}

	private void removeNonRoutingChanges(FieldChanges inRoutingChanges) {
		MetafieldIdList routingFields = new MetafieldIdList(new MetafieldId[]{InventoryCargoField.BL_CARRIER_VISIT,
				InventoryCargoField.BL_POL,
				InventoryCargoField.BL_POD1,
				InventoryCargoField.BL_POD2,
				InventoryCargoField.BL_ORIGIN,
				InventoryCargoField.BL_DESTINATION,
				InventoryCargoField.BL_SHIPPER,
				InventoryCargoField.BL_CONSIGNEE});
		// A copy without routing fields shows which ids are non-routing; those are then removed
		// from the input, so changes to POD1 and notes leave only POD1.
		FieldChanges nonRoutingChanges = new FieldChanges(inRoutingChanges);
		for (Object routingField : routingFields) {
			nonRoutingChanges.removeFieldChange((MetafieldId) routingField);
		}
		MetafieldIdList nonRoutingFields = new MetafieldIdList(nonRoutingChanges.getFieldIds());
		for (Object nonRoutingField : nonRoutingFields) {
			inRoutingChanges.removeFieldChange((MetafieldId) nonRoutingField);
		}
	}

	public boolean isMftQtyNegative() {
		Double mftQty = getBlManifestedQty();
		// True only for a strictly negative quantity; null, zero, negative zero and NaN give
		// false.
		return mftQty != null && (Math.signum(mftQty) == -1.0);
	}

	/**
	 * Adds the manifested quantity as a field change on the BL create event.
	 */
	public void updateBlCreateEvent() {
		EventManager em = (EventManager) Roastery.getBean("eventManager");
		// Attaches the manifested quantity as a field change on the first create event of this
		// bill.
		Event blCreateEvent = em.getFirstEventByType(EventType.resolveIEventType(EventEnum.BL_CREATE), this);
		EventFieldChange blcreate = new EventFieldChange();
		blcreate.setFieldValue(ServicesField.EVNTFC_METAFIELD_ID, InventoryCargoField.BL_MANIFESTED_QTY.getFieldId());
		// The manifested quantity must be set, since its toString value is stored as the new
		// value.
		blcreate.setFieldValue(ServicesField.EVNTFC_NEW_VAL, getBlManifestedQty().toString());
		blcreate.setFieldValue(ServicesField.EVNTFC_EVENT, blCreateEvent);
		HibernateApi.getInstance().save(blcreate);
	}

	// Lifecycle interface methods
	public boolean onSave(Session inSession) throws CallbackException {
		// Returning false lets Hibernate proceed with the save or update unchanged.
		return false;
	}

	public boolean onUpdate(Session inSession) throws CallbackException {
		return false;
	}

	public boolean onDelete(Session inSession) throws CallbackException {
		// Event and flag history is purged when Hibernate deletes the bill; returning false does
		// not veto the delete.
		ServicesManager sm = (ServicesManager) Roastery.getBean("servicesManager");
		sm.purgeEventAndFlagHistory(this);
		return false;
	}

	public void onLoad(Session inSession, Serializable inSerializableId) {
	}

	private void updateBlItems(Object inFieldValue) {
		CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
		Set<BlItem> blItems = getBlItems();

		if (blItems != null && !blItems.isEmpty()) {
			for (BlItem blItem : blItems) {
				try {
					// Each item gets a change set with only the direct flag.
					cargoManager.updateBlItem(blItem, getFieldChanges(inFieldValue));
				} catch (BizViolation inBizViolation) {
					// A violation on one item is logged and the remaining items are still updated.
					LOGGER.warn("Errors during the updation of BlItems" + inBizViolation.getMessage());
				}
			}
		}
	}

	private FieldChanges getFieldChanges(Object inFieldValue) {
		FieldChanges fcs = new FieldChanges();
		fcs.setFieldChange(InventoryCargoField.BL_ITEM_IS_DIRECT, inFieldValue);
		return fcs;
	}

	public Long getBlOriginalBlNbr() {
		// Returns the original bill's gkey and requires an original bill to be set.
		return getBlOriginalBl().getGkey();
	}

	// Shared logger for lookup, event and guardian failures in this class.
	public static final Logger LOGGER = Logger.getLogger(BillOfLading.class.getName());

}

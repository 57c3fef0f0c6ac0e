package com.talbero.cargo.business.model;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoEdiUtils;
import com.talbero.argo.business.api.IArgoServiceOrderManager;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.ChargeableUnitEventTypeEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.ExamEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.FunctionalAreaEnum;
import com.talbero.argo.business.atoms.InbondEnum;
import com.talbero.argo.business.extract.ChargeableUnitEvent;
import com.talbero.argo.business.model.EdiPostingContext;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.util.ArgoGroovyUtils;
import com.talbero.argo.util.CustomGroovyInvoker;
import com.talbero.cargo.CargoConfig;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoCompoundField;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.cargo.extension.CargoExtensionTypes;
import com.talbero.extension.business.Extension;
import com.talbero.framework.ExtensionField;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitBase;
import com.talbero.inventory.business.units.UnitEventExtractManager;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.services.business.api.EventManager;
import com.talbero.services.business.event.Event;
import com.talbero.services.business.rules.EventType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

public class CargoManagerPea implements CargoManager {

	private static final Logger LOGGER = Logger.getLogger(CargoManagerPea.class);

	/**
	 * Splits or reconsigns the passed in identified cargo lot. The bill of lading given by the blNbr parameter
	 * is found or created, then a bl_item with the details of the old one is found or created on it.
	 * The cargo lot is made inbound on this bl_item.
	 */
	private CargoLot splitOrReconsignCargoLotIdentified(CargoLot inCargoLot, String inBlNbr, String inSplitAction, BlItem inItemToBeMoved) throws BizViolation {

		BlItem oldItem = inCargoLot.getLotBlitemInbound();
		BillOfLading oldBl = oldItem.getBlitemBl();
		BlItem newItem = null;

		// Try to get the new BL
		BillOfLading newBl = BillOfLading.findBillOfLading(inBlNbr, oldBl.getBlLineOperator(), oldBl.getBlCarrierVisit());
		// If it doesn't exist, create it, as well as the new bl_item.
		if (newBl == null) {
			if ("SPLIT".equals(inSplitAction)) {
				newBl = oldBl.cloneBlWithOriginalBl(inBlNbr);
			} else {
				newBl = oldBl.cloneBl(inBlNbr);
			}
			newItem = oldItem.cloneBlItem(newBl);
			inCargoLot.setLotBlitemInbound(newItem);
		} else {
			// New BL exists already, so the BL has to be different.
			rejectSplitOrReconsignWithSameBl(oldBl, newBl);
			if ("SPLIT".equals(inSplitAction)) {
				rejectSplitToBlWithNoOriginalBl(inCargoLot, newBl);
				rejectMixedOriginalBls(inCargoLot, newBl.getBlOriginalBl());
			}
			boolean isMove = CargoConfig.ON_RECONSIGN.isSetTo("MOVE_ITEMS_IDENTIFIED_CARGO", ContextHelper.getThreadUserContext());
			if (isMove && "RECONSIGN".equals(inSplitAction)) {
				if (inItemToBeMoved != null) {
					newItem = inItemToBeMoved;
				} else {
					newItem = oldItem.cloneBlItem(newBl);
				}
			} else {
				newItem = BlItem.findBlItem(
						newBl,
						oldItem.getBlitemCommodity(),
						oldItem.getBlitemProductType(),
						oldItem.getBlitemPackageType(),
						oldItem.getBlitemIsBulk());
				if (newItem == null) {
					newItem = oldItem.cloneBlItem(newBl);
				}
			}
			inCargoLot.setLotBlitemInbound(newItem);
		}

		// Adjust quantity from old item to new
		oldItem.adjustQuantityAndWeight(-1.0);
		newItem.adjustQuantityAndWeight(1.0);

		if ("SPLIT".equals(inSplitAction)) {
			recordHistory(inCargoLot, EventEnum.CARGO_SPLIT, 1.0, inBlNbr);
			recordHistory(inCargoLot, EventEnum.CARGO_SPLIT_OFF, 1.0, oldItem.getBlitemBl().getBlNbr());
		} else {
			recordHistory(inCargoLot, EventEnum.CARGO_RECONSIGN, 1.0, inBlNbr);
			recordHistory(inCargoLot, EventEnum.CARGO_RECONSIGN_OFF, 1.0, oldItem.getBlitemBl().getBlNbr());
		}

		if (inCargoLot.isUnitizedIdCargoByQty()) {
			if (inCargoLot.getLotGoods() != null && !inCargoLot.isContainerized()) {
				CargoLotIdentified colocatedLot = CargoLot.findAnyIdCargoLotByPosition(newItem, inCargoLot.getLotPosition());
				if (colocatedLot == null) {
					// No lot of the new item at this position, so make sure the lot has a unit
					ensureUnitForLot(inCargoLot);
				} else {
					// share the goods of the colocated lot
					inCargoLot.setLotGoods(colocatedLot.getLotGoods());
				}
			}
		} else {
			if (inCargoLot.getLotGoods() != null) {
				// find or create the GoodsBl of the unit for the new BL
				GoodsBl goods = GoodsBl.findOrCreateGoodsBl(inCargoLot.getLotGoods().getGdsUnit(), newBl);
				inCargoLot.setLotGoods(goods);
			}
		}

		HibernateApi.getInstance().flush();
		return inCargoLot;
	}


	/**
	 * This copies various fields from the source cargo lot to the target cargo lot.
	 *
	 * @param inFromCargoLot from lot
	 * @param inToCargoLot   to lot
	 */
	private static void copyCargoLotProperties(CargoLot inFromCargoLot, CargoLot inToCargoLot) {
		if (inToCargoLot != null && inFromCargoLot != null) {
			if (inToCargoLot.getLotExportReleaseNbr() == null) {
				inToCargoLot.setLotExportReleaseNbr(inFromCargoLot.getLotExportReleaseNbr());
			}
			if (inToCargoLot.getLotBrand() == null) {
				inToCargoLot.setLotBrand(inFromCargoLot.getLotBrand());
			}
			if (inToCargoLot.getLotColor() == null) {
				inToCargoLot.setLotColor(inFromCargoLot.getLotColor());
			}
			if (inToCargoLot.getLotModel() == null) {
				inToCargoLot.setLotModel(inFromCargoLot.getLotModel());
			}
			if (StringUtils.isBlank((String) inToCargoLot.getCrgLotDeliveryOrder()) && inFromCargoLot.getCrgLotDeliveryOrder() != null) {
				IArgoServiceOrderManager soManger = (IArgoServiceOrderManager) Roastery.getBean("serviceOrderManager");
				soManger.assignServiceOrderToNewCargoLot(inFromCargoLot.getPrimaryKey(), inToCargoLot.getPrimaryKey());
			}
		}
	}

	/**
	 * This copies the given damages to the target cargo lot.
	 *
	 * @param inToCargoLot   to lot
	 */
	private static void copyCargoLotDamages(CargoLot inToCargoLot, Set inDamagesToRecord) {

		if( inDamagesToRecord == null || inDamagesToRecord.isEmpty() ) return;

		ValueHolder[] damagesVao = CargoDamage.getCargoDamageVao( inDamagesToRecord );

		if( damagesVao != null ) {
			for ( int i=0; i < damagesVao.length ; i++ ){
				ValueObject vao = (ValueObject) damagesVao[i];
				if (vao != null) {
					// Remove the GKey so that when added to the new lot will not be added as changes to an
					// existing CargoDamage in the old lot.
					if (vao.isFieldPresent(InventoryCargoField.CRGDMG_GKEY)) {
						vao.setFieldValue(InventoryCargoField.CRGDMG_GKEY, null);
					}
					vao.setEntityPrimaryKey(null);

				}
			}
		}
		try {
			inToCargoLot.setCargoDamageVao( damagesVao );
			HibernateApi.getInstance().flush();
		} catch (BizViolation violation) {
			// If error occurs the to lot will have no damages, so split will still succeed.
		}

	}

	private static List<Long> sortGKeys(Serializable[] inGKeys) {
		List<Long> sortedList = new ArrayList<>();

		for (final Serializable inLotGkey : inGKeys) {
			sortedList.add((Long) inLotGkey);
		}

		Collections.sort(sortedList);

		return sortedList;
	}

	private void copyHoldsAndsPermissions(Unit inFromUnit, Unit inToUnit) throws BizViolation {
		ServicesManager srvcMgr = (ServicesManager) Roastery.getBean("servicesManager");
		boolean stripStuffTransloadEvent = true;
		boolean isStripEvent = false;
		if (FreightKindEnum.BBK.equals(inFromUnit.getUnitFreightKind()) && FreightKindEnum.BBK.equals(inToUnit.getUnitFreightKind())) {
			stripStuffTransloadEvent = false;
		}
		if (!FreightKindEnum.BBK.equals(inFromUnit.getUnitFreightKind()) && FreightKindEnum.BBK.equals(inToUnit.getUnitFreightKind())) {
			isStripEvent = true;
		}
		if (stripStuffTransloadEvent) {
			List<String> holdTypeList = getCustomHoldTypeListForTransferToTargetUnit(inFromUnit, inToUnit);
			if(holdTypeList == null || holdTypeList.isEmpty()) {
				LOGGER.info("No holds are setup as transferable in Groovy implementation of CustomHoldTypeListForTransfer.getHoldTypeList()");
			}
			srvcMgr.copyActiveFlags(inFromUnit, inToUnit, FunctionalAreaEnum.CARGO, true, holdTypeList, isStripEvent);
		} else {
			srvcMgr.copyActiveFlags(inFromUnit, inToUnit, FunctionalAreaEnum.CARGO, false, null, false);
		}
	}

	@Nullable
	private List<String> getCustomHoldTypeListForTransferToTargetUnit(Unit inFromUnit, Unit inToUnit) {
		List<String> holdTypeList = null;
		try {
			String groovyClass = "CustomHoldTypeListForTransferGroovyImpl";
			String groovy = ArgoGroovyUtils.getGroovyScript(groovyClass);

			if (groovy != null) {
				Object returnList = CustomGroovyInvoker.invokeCustomGroovy(groovy,
						new Class[]{Unit.class, Unit.class},
						new Object[]{inFromUnit, inToUnit},
						groovyClass,
						"getHoldTypeList");
				if (returnList instanceof List) {
					holdTypeList = (List<String>) returnList;
				} else {
					LOGGER.warn("Invalid return type for CustomHoldTypeListForTransfer.getHoldTypeList() expecting List<String> ");
				}
			} else {
				LOGGER.warn("Could not find groovy " + groovyClass);
			}
		} catch (BizViolation bv) {
			ContextHelper.getThreadMessageCollector().appendMessage(bv);
		}
		return holdTypeList;
	}

	/**
	 *
	 * Without a unit the status of the given BL is returned. If there are 0 BL, NULL will be returned.
	 * If some BL have no inbond status and others are INBOND or GOING_INBOND, the status will be PARTIAL_INBOND.
	 * If all BL have a status and any of them is GOING_INBOND, the status will be GOING_INBOND; if all are
	 * INBOND, then INBOND will be returned. Otherwise, NULL will be returned.
	 *
	 * @param inBillOfLading
	 * @param inUnitBase
	 * @param inIsDetaching    true while computing inbond status on detaching an unit from bl else false
	 * @return
	 */
	@Override
	public InbondEnum getUnitInbondStatus(BillOfLading inBillOfLading, UnitBase inUnitBase, boolean inIsDetaching) {
		InbondEnum evaluatedStatus = null;
		final InbondEnum blInbondStatus = inBillOfLading != null ? inBillOfLading.getInbondStatus() : null;

		if (inUnitBase == null) {
			return blInbondStatus;
		}

		if (inUnitBase instanceof Unit) {
			Unit unit = (Unit) inUnitBase;

			final List<BillOfLading> blList = new ArrayList<>();
			final Collection<BlGoodsBl> blGoodsList = getBlGoodsBls(unit);

			if (blGoodsList != null && !blGoodsList.isEmpty()) {
				for (final BlGoodsBl blGoods : blGoodsList) {
					BillOfLading bl = blGoods.getBlgdsblBl();
					blList.add(bl);
				}
			}

			if (inIsDetaching && blList.contains(inBillOfLading)) {
				blList.remove(inBillOfLading);
			} else if (!inIsDetaching && inBillOfLading != null && !blList.contains(inBillOfLading)) {
				blList.add(inBillOfLading);
			}

			Boolean hasInbond = false;
			Boolean hasGoingInbond = false;
			Boolean hasNullInbond = false;

			if (!blList.isEmpty()) {
				for (final BillOfLading bl : blList) {
					if (InbondEnum.INBOND.equals(bl.getInbondStatus())) {
						hasInbond = true;
					} else if (InbondEnum.GOING_INBOND.equals(bl.getInbondStatus())) {
						hasGoingInbond = true;
					} else {
						hasNullInbond = true;
					}
				}

				if (hasNullInbond) {
					if (hasInbond || hasGoingInbond) {
						evaluatedStatus = InbondEnum.PARTIAL_INBOND;
					}
				} else if (hasGoingInbond) {
					evaluatedStatus = InbondEnum.GOING_INBOND;
				} else if (hasInbond) {
					evaluatedStatus = InbondEnum.INBOND;
				}
			}
		}

		return evaluatedStatus;
	}


	/**
	 * @param inBillOfLading The associated BL
	 * @param inUnitBase     unit base
	 * @return Returns exam enum
	 */
	@Override
	public ExamEnum getUnitExamStatus(BillOfLading inBillOfLading, UnitBase inUnitBase, boolean inIsDetaching) {
		ExamEnum evaluatedStatus = null;
		final ExamEnum blExamStatus = inBillOfLading != null ? inBillOfLading.getExamStatus() : null;

		if (inUnitBase == null) {
			return blExamStatus;
		}

		if (inUnitBase instanceof Unit) {
			Unit unit = (Unit) inUnitBase;

			final List<BillOfLading> blList = new ArrayList<>();
			final Collection<BlGoodsBl> blGoodsList = getBlGoodsBls(unit);

			if (blGoodsList != null && !blGoodsList.isEmpty()) {
				for (final BlGoodsBl blGoods : blGoodsList) {
					BillOfLading bl = blGoods.getBlgdsblBl();
					blList.add(bl);
				}
			}

			if (inIsDetaching && blList.contains(inBillOfLading)) {
				blList.remove(inBillOfLading);
			} else if (!inIsDetaching && inBillOfLading != null && !blList.contains(inBillOfLading)) {
				blList.add(inBillOfLading);
			}

			Boolean hasOnsite = false;
			Boolean hasOffsite = false;
			Boolean hasOffsiteReturn = false;
			Boolean hasNullExam = false;

			if (blList != null && !blList.isEmpty()) {

				for (BillOfLading bl : blList) {

					if (ExamEnum.ONSITE.equals(bl.getExamStatus())) {
						hasOnsite = true;
					} else if (ExamEnum.OFFSITE.equals(bl.getExamStatus())) {
						hasOffsite = true;
					} else if (ExamEnum.OFFSITERETURN.equals(bl.getExamStatus())) {
						hasOffsiteReturn = true;
					} else {
						hasNullExam = true;
					}
				}

				if (blList.size() == 1) {
					evaluatedStatus = blList.get(0).getExamStatus();
				} else if (hasOnsite) {
					evaluatedStatus = ExamEnum.ONSITE;
				} else if (hasNullExam) {
					if (hasOffsiteReturn || hasOffsite) {
						evaluatedStatus = ExamEnum.PARTIAL;
					}
				} else if (hasOffsiteReturn) {
					evaluatedStatus = ExamEnum.OFFSITERETURN;
				} else if (hasOffsite) {
					evaluatedStatus = ExamEnum.OFFSITE;
				}
			}
		}

		return evaluatedStatus;
	}

	/**
	 * Provides Units association for the BL.
	 *
	 * @param inBLGkey gkey of the BL
	 * @return Count of the Units associated for the BL
	 */
	@Override
	public int findUnitsAssociatedForBLGkey(Serializable inBLGkey) {
		DomainQuery dq = QueryUtils.createDomainQuery("BlGoodsBl").addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLGDSBL_BL, inBLGkey)).addDqPredicate(PredicateFactory.isNotNull(CargoCompoundField.BLGDSBL_UNIT));
		return HibernateApi.getInstance().findCountByDomainQuery(dq);
	}

	/**
	 * Reconsign the passed in CargoLotIdentified. This means, find or create a bill of lading
	 * that was passed in as the blNbr parameter. Then find or create a new bl_item and make that the inbound
	 * on the passed in cargo lot.
	 */
	private CargoLot reconsignCargoLot(CargoLot inCargoLot, String inBlNbr, Double inQty, BlItem inNewBlItem) throws BizViolation {
		return splitOrReconsignCargoLot(inCargoLot, inBlNbr, inQty, "RECONSIGN", inNewBlItem);
	}


	@Nullable
	private Extension getCodeExtension() {
		DomainQuery dq = QueryUtils.createDomainQuery("Extension")
				.addDqPredicate(PredicateFactory.eq(ExtensionField.EXT_TYPE, CargoExtensionTypes.CARGO_MOVE_INTERCEPTOR.getTypeId()))
				.addDqPredicate(PredicateFactory.eq(ExtensionField.EXT_ENABLED, true));
		dq.setScopingEnabled(false);
		List<Extension> extensions = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
		if (extensions != null && !extensions.isEmpty()) {
			return extensions.get(0);
		}
		return null;
	}


	/**
	 * Creates a storage chargeable event for the new unit visit if storage is charged and none exists yet.
	 */
	private static void createChgStorageEvent(UnitFacilityVisit inNewCtrUfv, Unit inNewCtrUnit, Date inOriginalCargoLotInTime) {
		if (inNewCtrUfv == null) {
			return;
		}
		boolean allowCreation = UnitEventExtractManager.validateStorageSetting(inNewCtrUfv.getUfvUnit().getUnitEqRole());
		// If allowCharge is not set for the equipType, then don't create any storage events
		if (!allowCreation) {
			return;
		}
		// Determine the right startDate
		EventManager em = (EventManager) Roastery.getBean("eventManager");
		EventType resolvedEventType = EventType.resolveIEventType(EventEnum.UNIT_CREATE);
		Event event = em.getMostRecentEventByType(resolvedEventType, inNewCtrUnit);
		ChargeableUnitEvent existingChargeableUnitStorageEvent = UnitEventExtractManager.findExistingChargeableUnitStorageEvent(inNewCtrUfv.getUfvFacility(), inNewCtrUfv, ChargeableUnitEventTypeEnum.STORAGE);
		if (event != null && existingChargeableUnitStorageEvent == null) {
			ChargeableUnitEvent cue = UnitEventExtractManager.createStorageEventWhenUnitStripOrStuff(inNewCtrUfv, inNewCtrUnit, event, null, null);
			cue.setBexuEventType(ChargeableUnitEventTypeEnum.STORAGE.getKey());
			if (inOriginalCargoLotInTime == null) {
				cue.setBexuEventStartTime(event.getEvntAppliedDate());
			} else {
				cue.setBexuEventStartTime(inOriginalCargoLotInTime);
			}
			cue.setBexuEventEndTime(null);
		}
	}

	private static void createChgLineStorageEvent(UnitFacilityVisit inNewCtrUfv, Unit inNewCtrUnit) {
		if (inNewCtrUfv == null) {
			return;
		}
		boolean allowCreation = UnitEventExtractManager.validateLineStorageSetting(inNewCtrUfv.getUfvUnit().getUnitEqRole());
		// If allowCharge is not set for the equipType, then don't create any storage events
		if (!allowCreation) {
			return;
		}
		// Determine the right startDate
		EventManager em = (EventManager) Roastery.getBean("eventManager");
		EventType resolvedEventType = EventType.resolveIEventType(EventEnum.UNIT_CREATE);
		Event event = em.getMostRecentEventByType(resolvedEventType, inNewCtrUnit);
		ChargeableUnitEvent existingChargeableUnitLineStorageEvent = UnitEventExtractManager.findExistingChargeableUnitStorageEvent(inNewCtrUfv.getUfvFacility(), inNewCtrUfv, ChargeableUnitEventTypeEnum.LINE_STORAGE);
		if (event != null && existingChargeableUnitLineStorageEvent == null) {
			ContextHelper.getThreadUserContext();
			ChargeableUnitEvent cue = UnitEventExtractManager.createStorageEventWhenUnitStripOrStuff(inNewCtrUfv, inNewCtrUnit, event, null, null);
			cue.setBexuEventType(ChargeableUnitEventTypeEnum.LINE_STORAGE.getKey());
			cue.setBexuEventStartTime(event.getEvntAppliedDate());
			cue.setBexuEventEndTime(null);
		}
	}

	/**
	 * Adds the given quantity to the manifested quantity of the lot's inbound BL, for EDI postings
	 * or when the setting asks for it.
	 */
	private static void updateBlManifestedQty(CargoLot inCargoLot, Double inManifestedQuantity) {
		if (ContextHelper.getThreadDataSource().getKey().startsWith("EDI")
				|| CargoConfig.CARGOLOT_UPDATE_BL_MANIFEST_QTY.isOn(ContextHelper.getThreadUserContext())) {
			BillOfLading billOfLading = inCargoLot.getLotBlitemInbound().getBlitemBl();
			if (billOfLading != null) {
				Double manifestedQty = billOfLading.getBlManifestedQty() == null ? inManifestedQuantity.doubleValue()
						: billOfLading.getBlManifestedQty().doubleValue() + inManifestedQuantity.doubleValue();
				billOfLading.setBlManifestedQty(manifestedQty);
			}
		}
	}

	/**
	 * Resolves the facility from the thread context, falling back to the EDI posting context.
	 */
	private static Facility resolveFacility() throws BizViolation {
		Facility fcy = ContextHelper.getThreadFacility();
		EdiPostingContext ediPostingContext = ContextHelper.getThreadEdiPostingContext();
		if (fcy == null && ContextHelper.getThreadDataSource().equals(DataSourceEnum.EDI_MNFST)) {
			if (ContextHelper.getThreadEdiPostingContext().getFacility() != null) {
				fcy = ContextHelper.getThreadEdiPostingContext().getFacility();
			}
		} else if (ediPostingContext != null && DataSourceEnum.EDI_SNX.equals(ediPostingContext.getDataSourceEnum())) {
			String configValue = (String) ArgoEdiUtils.getConfigValue(ediPostingContext, ArgoConfig.EDI_FACILITY_FOR_POSTING);
			if (ArgoEdiUtils.isNotEmpty(configValue)) {
				fcy = Facility.findFacility(configValue);
			}
		}
		if (fcy == null) {
			throw BizViolation.create(InventoryPropertyKeys.EDI__ACTIVITY_FACILITY_ID_INVALID, null, fcy);
		}
		return fcy;
	}

}

// Stand-in for the host platform: a position: the location (type, gkey, id) and the slot in it.
package com.talbero.argo.business.model;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoRailManager;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.business.units.Unit;
import com.talbero.xpscache.business.atoms.EquipBasicLengthEnum;

import java.io.Serializable;
import java.util.Objects;

public class LocPosition implements Serializable {
	private static final String PHONY_YARD_SLOT = "PHONY";

	private LocTypeEnum posLocType;
	private String posLocId;
	private Long posLocGkey;
	private String posSlot;
	private String posOrientation;
	private String posOperationalPosId;

	public LocPosition() {
	}

	public static LocPosition createLocPosition(LocTypeEnum inLocType, String inLocId, Serializable inLocGkey, String inSlot, String inOrientation) {
		LocPosition pos = new LocPosition();
		pos.posLocType = inLocType;
		pos.posLocId = inLocId;
		pos.posLocGkey = inLocGkey == null ? null : inLocGkey instanceof Long ? (Long) inLocGkey : Long.valueOf(String.valueOf(inLocGkey));
		pos.posSlot = inSlot;
		pos.posOrientation = inOrientation;
		return pos;
	}

	public static LocPosition createLocPosition(ILocation inLocation, String inSlot, String inOrientation) {
		return createLocPosition(inLocation.getLocType(), inLocation.getLocId(), inLocation.getLocGkey(), inSlot, inOrientation);
	}

	public static LocPosition createVesselPosition(ILocation inVesselVisit, String inSlot, String inOrientation) {
		return createLocPosition(LocTypeEnum.VESSEL, inVesselVisit.getLocId(), inVesselVisit.getLocGkey(), inSlot, inOrientation);
	}

	public static LocPosition createTruckPosition(ILocation inTruckVisit, String inSlot, String inOrientation) {
		return createLocPosition(LocTypeEnum.TRUCK, inTruckVisit.getLocId(), inTruckVisit.getLocGkey(), inSlot, inOrientation);
	}

	public static LocPosition createRailcarPosition(ILocation inRailcarVisit, String inSlot, String inOrientation) {
		return createLocPosition(LocTypeEnum.RAILCAR, inRailcarVisit.getLocId(), inRailcarVisit.getLocGkey(), inSlot, inOrientation);
	}

	public static LocPosition createContainerizedPosition(String inUnitId, Serializable inUnitGkey) {
		return createLocPosition(LocTypeEnum.CONTAINER, inUnitId, inUnitGkey, null, null);
	}

	/** A position in the yard; the slot may be given as a position name ("Y-yard-slot"). */
	public static LocPosition createYardPosition(Yard inYard, String inSlot, String inOrientation, EquipBasicLengthEnum inBasicLength,
												 Boolean inValidate) throws BizViolation {
		if (inYard == null) {
			throw BizViolation.create(ArgoPropertyKeys.MISSING_REQD_PARM, null, "yard");
		}
		String slot = inSlot;
		String prefix = "Y-" + inYard.getYrdId() + "-";
		if (slot != null && slot.startsWith(prefix)) {
			slot = slot.substring(prefix.length());
		}
		if (Boolean.TRUE.equals(inValidate)) {
			checkPosition(inYard, slot);
		}
		return createLocPosition(inYard, slot, inOrientation);
	}

	/** Rejects a slot that is missing or not a plain slot name. */
	public static void checkPosition(Yard inYard, String inSlot) throws BizViolation {
		if (inYard == null || inSlot == null || inSlot.trim().isEmpty() || inSlot.contains(" ")) {
			throw BizViolation.create(ArgoPropertyKeys.INVALID_FIELD_VALUE, null, "slot", inSlot);
		}
	}

	public static String getPhonyYardSlotId() {
		return PHONY_YARD_SLOT;
	}

	public ILocation resolveLocation() {
		if (posLocGkey == null || posLocType == null) {
			return null;
		}
		if (LocTypeEnum.YARD.equals(posLocType)) {
			return (ILocation) HibernateApi.getInstance().get(Yard.class, posLocGkey);
		}
		if (LocTypeEnum.RAILCAR.equals(posLocType)) {
			return ((ArgoRailManager) Roastery.getBean("argoRailManager")).getRailcarVisitILocation(posLocGkey);
		}
		if (LocTypeEnum.CONTAINER.equals(posLocType)) {
			Object unit = HibernateApi.getInstance().get(Unit.class, posLocGkey);
			return unit instanceof ILocation ? (ILocation) unit : null;
		}
		return (ILocation) HibernateApi.getInstance().get(CarrierVisit.class, posLocGkey);
	}

	public CarrierVisit resolveInboundCarrierVisit() {
		ILocation loc = resolveLocation();
		return loc == null ? null : loc.getInboundCv();
	}

	public Facility resolveFacility() {
		ILocation loc = resolveLocation();
		if (loc instanceof Yard) {
			return ((Yard) loc).getYrdFacility();
		}
		if (loc instanceof CarrierVisit && ((CarrierVisit) loc).getCvFacility() != null) {
			return ((CarrierVisit) loc).getCvFacility();
		}
		return ContextHelper.getThreadFacility();
	}

	/** The yard block (the leading letters of the slot), or the yard itself when no slot. */
	public String getPosBin() {
		if (posSlot == null || posSlot.isEmpty()) {
			return posLocId;
		}
		int i = 0;
		while (i < posSlot.length() && Character.isLetter(posSlot.charAt(i))) {
			i++;
		}
		return i == 0 ? posSlot : posSlot.substring(0, i);
	}

	public boolean isCodeCharMatch(LocPosition inOther) {
		return inOther != null && posSlot != null && inOther.posSlot != null && !posSlot.isEmpty() && !inOther.posSlot.isEmpty()
				&& posSlot.charAt(0) == inOther.posSlot.charAt(0);
	}

	public boolean isQcTransferZonePosition() {
		return isYardPosition() && "TZ".equals(getPosBin());
	}

	public boolean isQcPlatformPosition() {
		return isYardPosition() && "QCP".equals(getPosBin());
	}

	public boolean isStradExchangeGrid() {
		return isYardPosition() && "SXG".equals(getPosBin());
	}

	public boolean isSameLocation(LocPosition inOther) {
		if (inOther == null || !Objects.equals(posLocType, inOther.posLocType)) {
			return false;
		}
		if (posLocGkey != null && inOther.posLocGkey != null) {
			return posLocGkey.equals(inOther.posLocGkey);
		}
		return Objects.equals(posLocId, inOther.posLocId);
	}

	public boolean isSamePosition(LocPosition inOther) {
		return isSameLocation(inOther) && Objects.equals(posSlot, inOther.posSlot);
	}

	public boolean isYardPosition() {
		return LocTypeEnum.YARD.equals(posLocType);
	}

	public boolean isVesselPosition() {
		return LocTypeEnum.VESSEL.equals(posLocType);
	}

	public boolean isTruckPosition() {
		return LocTypeEnum.TRUCK.equals(posLocType);
	}

	public boolean isRailPosition() {
		return LocTypeEnum.RAILCAR.equals(posLocType) || LocTypeEnum.TRAIN.equals(posLocType);
	}

	public boolean isContainerPosition() {
		return LocTypeEnum.CONTAINER.equals(posLocType);
	}

	/** The position name, e.g. Y-PIERG-A1.1, V-VV01-010054 or T-TV12. */
	public String getPosName() {
		String code = posLocType == null ? "U" : LocTypeEnum.RAILCAR.equals(posLocType) || LocTypeEnum.TRAIN.equals(posLocType) ? "R"
				: LocTypeEnum.COMMUNITY.equals(posLocType) ? "O" : ((String) posLocType.getKey()).substring(0, 1);
		return code + "-" + posLocId + (posSlot == null ? "" : "-" + posSlot);
	}

	public LocTypeEnum getPosLocType() {
		return posLocType;
	}

	public String getPosLocId() {
		return posLocId;
	}

	public Long getPosLocGkey() {
		return posLocGkey;
	}

	public String getPosSlot() {
		return posSlot;
	}

	public String getPosOrientation() {
		return posOrientation;
	}

	public String getPosOperationalPosId() {
		return posOperationalPosId;
	}

	public void setPosOperationalPosId(String inPosOperationalPosId) {
		posOperationalPosId = inPosOperationalPosId;
	}

	public boolean equals(Object inOther) {
		return inOther instanceof LocPosition && isSamePosition((LocPosition) inOther)
				&& Objects.equals(posOrientation, ((LocPosition) inOther).posOrientation);
	}

	public int hashCode() {
		return Objects.hash(posLocType, posLocId, posSlot);
	}

	public String toString() {
		return getPosName();
	}
}

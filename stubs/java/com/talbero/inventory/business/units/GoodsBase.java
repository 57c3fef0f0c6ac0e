// Stand-in for the host platform: the goods of a unit (cargo's GoodsBl extends it and links them to bills of lading).
package com.talbero.inventory.business.units;

import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.persistence.IArchiveable;
import com.talbero.inventory.business.imdg.HazardItem;
import com.talbero.inventory.business.imdg.Hazards;
import com.talbero.inventory.business.imdg.ImdgClass;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GoodsBase extends HibernatingEntity implements Goods, IArchiveable {
	private Long gdsGkey;
	private Unit gdsUnit;
	private String gdsBlNbr;
	private Commodity gdsCommodity;
	private ScopedBizUnit gdsConsigneeBzu;
	private ScopedBizUnit gdsShipperBzu;
	private String gdsConsigneeAsString;
	private String gdsShipperAsString;
	private String gdsOrigin;
	private String gdsDestination;
	private Hazards gdsHazards;
	private ReeferRqmnts gdsReeferRqmnts;

	/** Takes over what other goods of the same unit held (when a unit's goods are replaced). */
	void copyFrom(GoodsBase inOther) {
		gdsBlNbr = inOther.gdsBlNbr;
		gdsCommodity = inOther.gdsCommodity;
		gdsConsigneeBzu = inOther.gdsConsigneeBzu;
		gdsShipperBzu = inOther.gdsShipperBzu;
		gdsConsigneeAsString = inOther.gdsConsigneeAsString;
		gdsShipperAsString = inOther.gdsShipperAsString;
		gdsOrigin = inOther.gdsOrigin;
		gdsDestination = inOther.gdsDestination;
		gdsHazards = inOther.gdsHazards;
		gdsReeferRqmnts = inOther.gdsReeferRqmnts;
	}

	public HazardItem attachHazard(String inImdgClass, String inUnNbr) {
		if (gdsHazards == null) {
			gdsHazards = Hazards.createHazardsEntity();
		}
		return gdsHazards.addHazardItem(ImdgClass.getEnum(inImdgClass), inUnNbr);
	}

	public void attachHazards(Hazards inHazards) {
		gdsHazards = inHazards;
	}

	public Boolean getGdsIsHazardous() {
		return gdsHazards != null && !gdsHazards.getHzrdItems().isEmpty();
	}

	public void updateCommodity(Commodity inCommodity) { gdsCommodity = inCommodity; }
	public void setCommodity(Commodity inCommodity) { gdsCommodity = inCommodity; }
	public void setOrigin(String inOrigin) { gdsOrigin = inOrigin; }
	public void setDestination(String inDestination) { gdsDestination = inDestination; }
	public void setGoodsOrigin(String inOrigin) { gdsOrigin = inOrigin; }
	public void setGoodsDestination(String inDestination) { gdsDestination = inDestination; }

	/** The consignee, given as a business unit or as its name/id. */
	public void updateConsignee(Object inConsignee) {
		if (inConsignee instanceof ScopedBizUnit) {
			gdsConsigneeBzu = (ScopedBizUnit) inConsignee;
			gdsConsigneeAsString = gdsConsigneeBzu.getBzuId();
		} else {
			gdsConsigneeBzu = null;
			gdsConsigneeAsString = inConsignee == null ? null : inConsignee.toString();
		}
	}

	/** The shipper, given as a business unit or as its name/id. */
	public void updateShipper(Object inShipper) {
		if (inShipper instanceof ScopedBizUnit) {
			gdsShipperBzu = (ScopedBizUnit) inShipper;
			gdsShipperAsString = gdsShipperBzu.getBzuId();
		} else {
			gdsShipperBzu = null;
			gdsShipperAsString = inShipper == null ? null : inShipper.toString();
		}
	}

	public String getConsigneeAsString() {
		return gdsConsigneeAsString != null ? gdsConsigneeAsString : gdsConsigneeBzu == null ? null : gdsConsigneeBzu.getBzuId();
	}

	public String getShipperAsString() {
		return gdsShipperAsString != null ? gdsShipperAsString : gdsShipperBzu == null ? null : gdsShipperBzu.getBzuId();
	}

	/** The goods' guardians: the bills of lading the goods are on (read through the gdsblBillsOfLading property of cargo goods). */
	public List getGuardians() {
		List guardians = new ArrayList();
		try {
			Method getter = getClass().getMethod("getGdsblBillsOfLading");
			Object bls = getter.invoke(this);
			if (bls instanceof Collection) {
				guardians.addAll((Collection) bls);
			}
		} catch (NoSuchMethodException e) {
			// plain goods are on no bill of lading
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		return guardians;
	}

	/** Plain goods are not archived; cargo goods say otherwise. */
	public Class getArchiveClass() { return null; }
	public boolean doArchive() { return false; }

	public Serializable getPrimaryKey() { return gdsGkey; }
	public String toString() { return getClass().getSimpleName() + "[" + gdsGkey + " of " + gdsUnit + "]"; }

	public Long getGdsGkey() { return gdsGkey; }
	public void setGdsGkey(Long inGkey) { gdsGkey = inGkey; }
	public Unit getGdsUnit() { return gdsUnit; }
	public void setGdsUnit(Unit inUnit) { gdsUnit = inUnit; }
	public String getGdsBlNbr() { return gdsBlNbr; }
	public void setGdsBlNbr(String inBlNbr) { gdsBlNbr = inBlNbr; }
	public Commodity getGdsCommodity() { return gdsCommodity; }
	public void setGdsCommodity(Commodity inCommodity) { gdsCommodity = inCommodity; }
	public ScopedBizUnit getGdsConsigneeBzu() { return gdsConsigneeBzu; }
	public void setGdsConsigneeBzu(ScopedBizUnit inBzu) { gdsConsigneeBzu = inBzu; }
	public ScopedBizUnit getGdsShipperBzu() { return gdsShipperBzu; }
	public void setGdsShipperBzu(ScopedBizUnit inBzu) { gdsShipperBzu = inBzu; }
	public String getGdsConsigneeAsString() { return gdsConsigneeAsString; }
	public void setGdsConsigneeAsString(String inName) { gdsConsigneeAsString = inName; }
	public String getGdsShipperAsString() { return gdsShipperAsString; }
	public void setGdsShipperAsString(String inName) { gdsShipperAsString = inName; }
	public String getGdsOrigin() { return gdsOrigin; }
	public void setGdsOrigin(String inOrigin) { gdsOrigin = inOrigin; }
	public String getGdsDestination() { return gdsDestination; }
	public void setGdsDestination(String inDestination) { gdsDestination = inDestination; }
	public Hazards getGdsHazards() { return gdsHazards; }
	public void setGdsHazards(Hazards inHazards) { gdsHazards = inHazards; }
	public ReeferRqmnts getGdsReeferRqmnts() { return gdsReeferRqmnts; }
	public void setGdsReeferRqmnts(ReeferRqmnts inRqmnts) { gdsReeferRqmnts = inRqmnts; }
}

// Stand-in for the host platform: one hazardous item of a Hazards set.
package com.talbero.inventory.business.imdg;

import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.inventory.business.atoms.HazardPackingGroupEnum;

import java.io.Serializable;

public class HazardItem extends HibernatingEntity {
	private Long hzrdiGkey;
	private Hazards hzrdiHazards;
	private ImdgClass hzrdiImdgClass;
	private String hzrdiUNnum;
	private String hzrdiProperName;
	private String hzrdiTechName;
	private HazardPackingGroupEnum hzrdiPackingGroup;
	private Long hzrdiQuantity;
	private Double hzrdiWeight;
	private Boolean hzrdiLtdQty;
	private String hzrdiPackageType;
	private String hzrdiEmergencyTelephone;
	private String hzrdiFlashPoint;
	private Boolean hzrdiMarinePollutants;
	private String hzrdiExplosiveClass;

	public Serializable getPrimaryKey() { return hzrdiGkey; }

	public Long getHzrdiGkey() { return hzrdiGkey; }
	public void setHzrdiGkey(Long inGkey) { hzrdiGkey = inGkey; }
	public Hazards getHzrdiHazards() { return hzrdiHazards; }
	public void setHzrdiHazards(Hazards inHazards) { hzrdiHazards = inHazards; }
	public ImdgClass getHzrdiImdgClass() { return hzrdiImdgClass; }
	public void setHzrdiImdgClass(ImdgClass inClass) { hzrdiImdgClass = inClass; }
	public String getHzrdiUNnum() { return hzrdiUNnum; }
	public void setHzrdiUNnum(String inNbr) { hzrdiUNnum = inNbr; }
	public String getHzrdiProperName() { return hzrdiProperName; }
	public void setHzrdiProperName(String inName) { hzrdiProperName = inName; }
	public String getHzrdiTechName() { return hzrdiTechName; }
	public void setHzrdiTechName(String inName) { hzrdiTechName = inName; }
	public HazardPackingGroupEnum getHzrdiPackingGroup() { return hzrdiPackingGroup; }
	public void setHzrdiPackingGroup(HazardPackingGroupEnum inGroup) { hzrdiPackingGroup = inGroup; }
	public Long getHzrdiQuantity() { return hzrdiQuantity; }
	public void setHzrdiQuantity(Long inQuantity) { hzrdiQuantity = inQuantity; }
	public Double getHzrdiWeight() { return hzrdiWeight; }
	public void setHzrdiWeight(Double inWeight) { hzrdiWeight = inWeight; }
	public Boolean getHzrdiLtdQty() { return hzrdiLtdQty; }
	public void setHzrdiLtdQty(Boolean inLtdQty) { hzrdiLtdQty = inLtdQty; }
	public String getHzrdiPackageType() { return hzrdiPackageType; }
	public void setHzrdiPackageType(String inType) { hzrdiPackageType = inType; }
	public String getHzrdiEmergencyTelephone() { return hzrdiEmergencyTelephone; }
	public void setHzrdiEmergencyTelephone(String inPhone) { hzrdiEmergencyTelephone = inPhone; }
	public String getHzrdiFlashPoint() { return hzrdiFlashPoint; }
	public void setHzrdiFlashPoint(String inFlashPoint) { hzrdiFlashPoint = inFlashPoint; }
	public Boolean getHzrdiMarinePollutants() { return hzrdiMarinePollutants; }
	public void setHzrdiMarinePollutants(Boolean inValue) { hzrdiMarinePollutants = inValue; }
	public String getHzrdiExplosiveClass() { return hzrdiExplosiveClass; }
	public void setHzrdiExplosiveClass(String inClass) { hzrdiExplosiveClass = inClass; }
}

// Stand-in for the host platform: the hazardous items of goods (or of a BL item).
package com.talbero.inventory.business.imdg;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.util.AtomizedEnum;
import com.talbero.framework.util.BizViolation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Hazards extends HibernatingEntity {
	private Long hzrdGkey;
	private List<HazardItem> hzrdItems = new ArrayList<HazardItem>();

	public static Hazards createHazardsEntity() {
		Hazards hazards = new Hazards();
		HibernateApi.getInstance().save(hazards);
		return hazards;
	}

	public HazardItem addHazardItem(ImdgClass inClass, String inUnNbr) {
		HazardItem item = new HazardItem();
		item.setHzrdiHazards(this);
		item.setHzrdiImdgClass(inClass);
		item.setHzrdiUNnum(inUnNbr);
		HibernateApi.getInstance().save(item);
		hzrdItems.add(item);
		return item;
	}

	/** An item of the IMDG class given by its number; an unknown class is refused. */
	public HazardItem addHazardItem(String inImdgClass, String inUnNbr) throws BizViolation {
		ImdgClass imdg = (ImdgClass) AtomizedEnum.getEnum(ImdgClass.class, inImdgClass);
		if (imdg == null) {
			throw BizViolation.create(ArgoPropertyKeys.INVALID_FIELD_VALUE, (BizViolation) null, "IMDG class", inImdgClass);
		}
		return addHazardItem(imdg, inUnNbr);
	}

	/** The lowest (most dangerous) IMDG class of the items. */
	public String getWorstHazardClass() {
		String worst = null;
		for (HazardItem item : hzrdItems) {
			String key = item.getHzrdiImdgClass() == null ? null : item.getHzrdiImdgClass().getKey();
			if (key != null && (worst == null || key.compareTo(worst) < 0)) {
				worst = key;
			}
		}
		return worst;
	}

	/** The fire code registered for the item of the worst class. */
	public HazardFireCode getHzrdWorstFireCode() {
		String worst = getWorstHazardClass();
		for (HazardItem item : hzrdItems) {
			if (item.getHzrdiImdgClass() != null && item.getHzrdiImdgClass().getKey().equals(worst)) {
				HazardFireCode code = HazardFireCode.find(item.getHzrdiImdgClass(), item.getHzrdiUNnum());
				if (code != null) {
					return code;
				}
			}
		}
		return null;
	}

	public Serializable getPrimaryKey() { return hzrdGkey; }
	public Long getHzrdGkey() { return hzrdGkey; }
	public void setHzrdGkey(Long inGkey) { hzrdGkey = inGkey; }
	public List<HazardItem> getHzrdItems() { return hzrdItems; }
	public void setHzrdItems(List<HazardItem> inItems) { hzrdItems = inItems; }
}

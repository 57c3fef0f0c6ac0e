// Stand-in for the host platform: the archived copy of a hold or permission (from its impediment value object).
package com.talbero.services.business.rules;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.util.ValueObject;

import java.io.Serializable;

public class ArchiveHoldsPermissions extends HibernatingEntity {
	private Long arhpGkey;
	private String arhpFlagTypeId;
	private String arhpDetails;

	public ArchiveHoldsPermissions() {}

	public ArchiveHoldsPermissions(ValueObject inImpediment) {
		Object typeId = inImpediment.getFieldValue(ArgoBizMetafield.FLAG_TYPE_ID);
		arhpFlagTypeId = typeId == null ? null : typeId.toString();
		arhpDetails = String.valueOf(inImpediment.getFields());
	}

	public Serializable getPrimaryKey() { return arhpGkey; }

	public Long getArhpGkey() { return arhpGkey; }
	public void setArhpGkey(Long inGkey) { arhpGkey = inGkey; }
	public String getArhpFlagTypeId() { return arhpFlagTypeId; }
	public String getArhpDetails() { return arhpDetails; }
}

// Stand-in for the host platform: a special stow instruction, by id.
package com.talbero.argo.business.reference;

import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;

public class SpecialStow extends HibernatingEntity {
	private Long stwGkey;
	private String stwId;

	public static SpecialStow findOrCreateSpecialStow(String inId) {
		SpecialStow found = (SpecialStow) RefQuery.find("SpecialStow", "stwId", inId);
		if (found == null) {
			found = new SpecialStow();
			found.stwId = inId;
			RefQuery.save(found);
		}
		return found;
	}

	public Serializable getPrimaryKey() {
		return stwGkey;
	}

	public Long getStwGkey() {
		return stwGkey;
	}

	public void setStwGkey(Long inGkey) {
		stwGkey = inGkey;
	}

	public String getStwId() {
		return stwId;
	}

	public void setStwId(String inId) {
		stwId = inId;
	}
}

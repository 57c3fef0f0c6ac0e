// Stand-in for the host platform: a group of units (routing group), by id.
package com.talbero.argo.business.reference;

import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;

public class Group extends HibernatingEntity {
	private Long grpGkey;
	private String grpId;

	public static Group findOrCreateGroup(String inId) {
		Group found = (Group) RefQuery.find("Group", "grpId", inId);
		if (found == null) {
			found = new Group();
			found.grpId = inId;
			RefQuery.save(found);
		}
		return found;
	}

	public Serializable getPrimaryKey() {
		return grpGkey;
	}

	public Long getGrpGkey() {
		return grpGkey;
	}

	public void setGrpGkey(Long inGkey) {
		grpGkey = inGkey;
	}

	public String getGrpId() {
		return grpId;
	}

	public void setGrpId(String inId) {
		grpId = inId;
	}
}

// Stand-in for the host platform: a named set of entities, used as the scope of reference data.
package com.talbero.argo.business.reference;

import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;

public class EntitySet extends HibernatingEntity {
	private Long ensetGkey;
	private String ensetName;

	public Serializable getPrimaryKey() {
		return ensetGkey;
	}

	public Long getEnsetGkey() {
		return ensetGkey;
	}

	public void setEnsetGkey(Long inGkey) {
		ensetGkey = inGkey;
	}

	public String getEnsetName() {
		return ensetName;
	}

	public void setEnsetName(String inName) {
		ensetName = inName;
	}
}

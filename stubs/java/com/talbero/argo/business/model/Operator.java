// Stand-in for the host platform: the operator, top of the scope (operator > complex > facility > yard).
package com.talbero.argo.business.model;

import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;

public class Operator extends HibernatingEntity {
	private Long oprGkey;
	private String oprId;
	private String oprName;

	public Serializable getPrimaryKey() {
		return oprGkey;
	}

	public Long getOprGkey() {
		return oprGkey;
	}

	public void setOprGkey(Long inOprGkey) {
		oprGkey = inOprGkey;
	}

	public String getOprId() {
		return oprId;
	}

	public void setOprId(String inOprId) {
		oprId = inOprId;
	}

	public String getOprName() {
		return oprName;
	}

	public void setOprName(String inOprName) {
		oprName = inOprName;
	}
}

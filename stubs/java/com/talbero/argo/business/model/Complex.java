// Stand-in for the host platform: a complex (a port site of an operator holding facilities).
package com.talbero.argo.business.model;

import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;

public class Complex extends HibernatingEntity {
	private Long cpxGkey;
	private String cpxId;
	private String cpxName;
	private Operator cpxOperator;

	public Serializable getPrimaryKey() {
		return cpxGkey;
	}

	public Long getCpxGkey() {
		return cpxGkey;
	}

	public void setCpxGkey(Long inCpxGkey) {
		cpxGkey = inCpxGkey;
	}

	public String getCpxId() {
		return cpxId;
	}

	public void setCpxId(String inCpxId) {
		cpxId = inCpxId;
	}

	public String getCpxName() {
		return cpxName;
	}

	public void setCpxName(String inCpxName) {
		cpxName = inCpxName;
	}

	public Operator getCpxOperator() {
		return cpxOperator;
	}

	public void setCpxOperator(Operator inCpxOperator) {
		cpxOperator = inCpxOperator;
	}
}

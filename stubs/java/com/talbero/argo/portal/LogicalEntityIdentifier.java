// Stand-in for the host platform: names one serviceable entity: its kind and primary key.
package com.talbero.argo.portal;

import com.talbero.argo.business.atoms.LogicalEntityEnum;

import java.io.Serializable;

public class LogicalEntityIdentifier implements Serializable {
	private final Serializable _gkey;
	private final LogicalEntityEnum _logicalEntity;

	public LogicalEntityIdentifier(Serializable inGkey, LogicalEntityEnum inLogicalEntity) {
		_gkey = inGkey;
		_logicalEntity = inLogicalEntity;
	}

	public Serializable getGkey() {
		return _gkey;
	}

	public LogicalEntityEnum getLogicalEntity() {
		return _logicalEntity;
	}
}

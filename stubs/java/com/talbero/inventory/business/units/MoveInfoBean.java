// Stand-in for the host platform: how and when a unit moves (the kind of move and its time).
package com.talbero.inventory.business.units;

import com.talbero.argo.business.atoms.WiMoveKindEnum;

import java.util.Date;

public class MoveInfoBean {
	private WiMoveKindEnum _moveKind;
	private Date _timePut;

	public static MoveInfoBean createDefaultMoveInfoBean(WiMoveKindEnum inMoveKind, Date inTimePut) {
		MoveInfoBean mib = new MoveInfoBean();
		mib._moveKind = inMoveKind;
		mib._timePut = inTimePut == null ? new Date() : inTimePut;
		return mib;
	}

	public WiMoveKindEnum getMoveKind() { return _moveKind; }
	public void setMoveKind(WiMoveKindEnum inMoveKind) { _moveKind = inMoveKind; }
	public Date getTimePut() { return _timePut; }
}

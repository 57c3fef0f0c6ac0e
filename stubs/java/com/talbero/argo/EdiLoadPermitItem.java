// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class EdiLoadPermitItem {
	public EdiLoadPermitItem() {}
	public Object getBlItemSeqNbr() { return null; }
	public Object getDischargePort() { return null; }
	public Object getLpDate() { return null; }
	public String getLpItemMsgFunction() { return null; }
	public Object getLpItemSeqNbr() { return null; }
	public Object getLpNumber() { return null; }
	public Object getReplacementCtrNbr() { return null; }
}

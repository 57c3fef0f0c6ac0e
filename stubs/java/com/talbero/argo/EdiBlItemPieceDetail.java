// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class EdiBlItemPieceDetail {
	public EdiBlItemPieceDetail() {}
	public String getId() { return null; }
	public Object getPackageType() { return null; }
	public Object setPackageType(Object inArg0) { return null; }
	public Object setWeight(Object inArg0) { return null; }
}

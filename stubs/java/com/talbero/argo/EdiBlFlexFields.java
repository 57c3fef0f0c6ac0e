// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class EdiBlFlexFields {
	public EdiBlFlexFields() {}
	public Object getBlFlexDate01() { return null; }
	public Object getBlFlexDate02() { return null; }
	public Object getBlFlexDate03() { return null; }
	public Object getBlFlexDate04() { return null; }
	public Object getBlFlexDate05() { return null; }
	public Object getBlFlexString01() { return null; }
	public Object getBlFlexString02() { return null; }
	public Object getBlFlexString03() { return null; }
	public Object getBlFlexString04() { return null; }
	public Object getBlFlexString05() { return null; }
}

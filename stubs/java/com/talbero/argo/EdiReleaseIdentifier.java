// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class EdiReleaseIdentifier {
	public EdiReleaseIdentifier() {}
	public Object getEdiAdditionalEdiCodesArray() { return null; }
	public Object getEdiAdditionalEdiCodesArray(Object inArg0) { return null; }
	public String getReleaseIdentifierNbr() { return null; }
}

// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class BlNotifyParty {
	public BlNotifyParty() {}
	public Object getBlNotifyPartyAddress1() { return null; }
	public Object getBlNotifyPartyContactNo1() { return null; }
	public Object getBlNotifyPartyName() { return null; }
}

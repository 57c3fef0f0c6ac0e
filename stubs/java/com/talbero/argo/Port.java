// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class Port {
	public Port() {}
	public Object addNewPortCodes() { return null; }
	public com.talbero.argo.PortCodes getPortCodes() { return null; }
	public String getPortId() { return null; }
	public String getPortIdConvention() { return null; }
	public Object setPortId(Object inArg0) { return null; }
	public Object setPortName(Object inArg0) { return null; }
}

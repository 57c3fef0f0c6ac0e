// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class PortCodes {
	public PortCodes() {}
	public Object setId(Object inArg0) { return null; }
	public Object setScheduleDCode(Object inArg0) { return null; }
	public Object setScheduleKCode(Object inArg0) { return null; }
	public Object setSplcCode(Object inArg0) { return null; }
	public Object setUnLocCode(Object inArg0) { return null; }
}

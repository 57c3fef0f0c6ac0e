// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class Interchange {
	public Interchange() {}
	public Object setDate(Object inArg0) { return null; }
	public Object setInterchangeNumber(Object inArg0) { return null; }
	public Object setInterchangeReceipient(Object inArg0) { return null; }
	public Object setInterchangeReceipientId(Object inArg0) { return null; }
	public Object setInterchangeReceipientQualifier(Object inArg0) { return null; }
	public Object setInterchangeSenderId(Object inArg0) { return null; }
	public Object setInterchangeSenderQualifier(Object inArg0) { return null; }
	public Object setTime(Object inArg0) { return null; }
}

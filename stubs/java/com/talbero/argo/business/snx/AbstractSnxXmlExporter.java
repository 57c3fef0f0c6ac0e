// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.snx;

public class AbstractSnxXmlExporter {
	public AbstractSnxXmlExporter() {}
	public AbstractSnxXmlExporter(Object inArg0, Object inArg1) {}
	public Object appendFlagsElement(Object inArg0, Object inArg1) { return null; }
	public Object createElement(Object inArg0) { return null; }
	public Object getProperty(Object inArg0) { return null; }
	public Object setAttribute(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public Object setAttributeFromField(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public Object setOptionalAttribute(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public Object setOptionalAttributeFromField(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public String translateValue(Object inArg0, Object inArg1) { return null; }
}

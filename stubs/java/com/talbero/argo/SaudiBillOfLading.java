// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class SaudiBillOfLading {
	public SaudiBillOfLading() {}
	public Object getBlCategory() { return null; }
	public Object getBlFlexFields() { return null; }
	public String getBlHandlingInstructions() { return null; }
	public String getBlMsgFunction() { return null; }
	public Object getBlNumber() { return null; }
	public String getBlSeqNo() { return null; }
	public Object getConsignee() { return null; }
	public String getCustomShippingAgentNbr() { return null; }
	public Object getDestination() { return null; }
	public Object getManifestedQty() { return null; }
	public Object getOrigin() { return null; }
	public Object getSaudiDischargePort() { return null; }
	public Object getSaudiLoadPort() { return null; }
	public Object getShipper() { return null; }
	public String getShippingAgentNbr() { return null; }
	public Object getShippingLine() { return null; }
}

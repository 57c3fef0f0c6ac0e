// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class SaudiContainer {
	public SaudiContainer() {}
	public Object getContainerHeight() { return null; }
	public Object getContainerIsoGroup() { return null; }
	public Object getContainerLength() { return null; }
	public String getContainerMsgFunction() { return null; }
	public String getContainerNbr() { return null; }
	public Object getContainerRemark() { return null; }
	public String getContainerSeqNo() { return null; }
	public Object getContainerStatus() { return null; }
	public com.talbero.argo.EdiVerifiedGrossMass getContainerVerifiedGrossMass() { return null; }
	public Object getContainerWidth() { return null; }
	public com.talbero.argo.EdiFlexFields getEdiFlexFields() { return null; }
	public String getSealNo1() { return null; }
	public String getSealNo2() { return null; }
	public String getSealNo3() { return null; }
	public com.talbero.argo.Temperature getTemperature() { return null; }
}

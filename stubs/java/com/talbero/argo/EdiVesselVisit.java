// Stand-in for the host platform: the EDI XML element EdiVesselVisit (a bean holder standing for the generated XML bean).
package com.talbero.argo;

import java.util.Calendar;

/**
 * Every setter that takes a bean (shipping line, ports, flex fields) keeps that very object, while
 * an XMLBeans setter stores a copy. So in this stub, changes made to the argument after the call
 * still show in this visit, but with XMLBeans they would not.
 */
public class EdiVesselVisit extends EdiXmlBean {
	private String visitId;
	private String vesselId;
	private String vesselIdConvention;
	private String vesselName;
	private String inVoyageNbr;
	private String outVoyageNbr;
	private String inOperatorVoyageNbr;
	private String outOperatorVoyageNbr;
	private ShippingLine shippingLine;
	private Port loadPort;
	private Port nextPortOfCall;
	private EdiVesselVisit.VesselVisitFlexFields vesselVisitFlexFields;

	public String getVisitId() {
		return visitId;
	}

	public void setVisitId(String inValue) {
		visitId = inValue;
	}

	public String getVesselId() {
		return vesselId;
	}

	public void setVesselId(String inValue) {
		vesselId = inValue;
	}

	public String getVesselIdConvention() {
		return vesselIdConvention;
	}

	public void setVesselIdConvention(String inValue) {
		vesselIdConvention = inValue;
	}

	public String getVesselName() {
		return vesselName;
	}

	public void setVesselName(String inValue) {
		vesselName = inValue;
	}

	public String getInVoyageNbr() {
		return inVoyageNbr;
	}

	public void setInVoyageNbr(String inValue) {
		inVoyageNbr = inValue;
	}

	public String getOutVoyageNbr() {
		return outVoyageNbr;
	}

	public void setOutVoyageNbr(String inValue) {
		outVoyageNbr = inValue;
	}

	public String getInOperatorVoyageNbr() {
		return inOperatorVoyageNbr;
	}

	public void setInOperatorVoyageNbr(String inValue) {
		inOperatorVoyageNbr = inValue;
	}

	public String getOutOperatorVoyageNbr() {
		return outOperatorVoyageNbr;
	}

	public void setOutOperatorVoyageNbr(String inValue) {
		outOperatorVoyageNbr = inValue;
	}

	public ShippingLine getShippingLine() {
		return shippingLine;
	}

	public void setShippingLine(ShippingLine inValue) {
		shippingLine = inValue;
	}

	public ShippingLine addNewShippingLine() {
		shippingLine = new ShippingLine();
		return shippingLine;
	}

	public Port getLoadPort() {
		return loadPort;
	}

	public void setLoadPort(Port inValue) {
		loadPort = inValue;
	}

	public Port addNewLoadPort() {
		loadPort = new Port();
		return loadPort;
	}

	public Port getNextPortOfCall() {
		return nextPortOfCall;
	}

	public void setNextPortOfCall(Port inValue) {
		nextPortOfCall = inValue;
	}

	public Port addNewNextPortOfCall() {
		nextPortOfCall = new Port();
		return nextPortOfCall;
	}

	public EdiVesselVisit.VesselVisitFlexFields getVesselVisitFlexFields() {
		return vesselVisitFlexFields;
	}

	public void setVesselVisitFlexFields(EdiVesselVisit.VesselVisitFlexFields inValue) {
		vesselVisitFlexFields = inValue;
	}

	public EdiVesselVisit.VesselVisitFlexFields addNewVesselVisitFlexFields() {
		vesselVisitFlexFields = new EdiVesselVisit.VesselVisitFlexFields();
		return vesselVisitFlexFields;
	}

	public static class VesselVisitFlexFields extends EdiXmlBean {
		private String vvFlexString01;
		private String vvFlexString02;
		private String vvFlexString03;
		private Calendar vvFlexDate01;
		private Calendar vvFlexDate02;

		public String getVvFlexString01() {
			return vvFlexString01;
		}

		public void setVvFlexString01(String inValue) {
			vvFlexString01 = inValue;
		}

		public String getVvFlexString02() {
			return vvFlexString02;
		}

		public void setVvFlexString02(String inValue) {
			vvFlexString02 = inValue;
		}

		public String getVvFlexString03() {
			return vvFlexString03;
		}

		public void setVvFlexString03(String inValue) {
			vvFlexString03 = inValue;
		}

		public Calendar getVvFlexDate01() {
			return vvFlexDate01;
		}

		public void setVvFlexDate01(Calendar inValue) {
			vvFlexDate01 = inValue;
		}

		public Calendar getVvFlexDate02() {
			return vvFlexDate02;
		}

		public void setVvFlexDate02(Calendar inValue) {
			vvFlexDate02 = inValue;
		}
	}
}

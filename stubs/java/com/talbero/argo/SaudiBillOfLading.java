// Stand-in for the host platform: the EDI XML element SaudiBillOfLading (a bean holder standing for the generated XML bean).
package com.talbero.argo;

/**
 * Each bean setter (shipping line, shipper, consignee, the two ports and flex fields) keeps the
 * object it is given, while XMLBeans setters store a copy. So in this stub, editing that object
 * after the call also edits this bill of lading.
 */
public class SaudiBillOfLading extends EdiXmlBean {
	private String blNumber;
	private String blSeqNo;
	private String blMsgFunction;
	private String blCategory;
	private String blHandlingInstructions;
	private String manifestedQty;
	private String origin;
	private String destination;
	private String customShippingAgentNbr;
	private String shippingAgentNbr;
	private ShippingLine shippingLine;
	private Shipper shipper;
	private Consignee consignee;
	private Port saudiLoadPort;
	private Port saudiDischargePort;
	private EdiBlFlexFields blFlexFields;

	public String getBlNumber() {
		return blNumber;
	}

	public void setBlNumber(String inValue) {
		blNumber = inValue;
	}

	public String getBlSeqNo() {
		return blSeqNo;
	}

	public void setBlSeqNo(String inValue) {
		blSeqNo = inValue;
	}

	public String getBlMsgFunction() {
		return blMsgFunction;
	}

	public void setBlMsgFunction(String inValue) {
		blMsgFunction = inValue;
	}

	public String getBlCategory() {
		return blCategory;
	}

	public void setBlCategory(String inValue) {
		blCategory = inValue;
	}

	public String getBlHandlingInstructions() {
		return blHandlingInstructions;
	}

	public void setBlHandlingInstructions(String inValue) {
		blHandlingInstructions = inValue;
	}

	public String getManifestedQty() {
		return manifestedQty;
	}

	public void setManifestedQty(String inValue) {
		manifestedQty = inValue;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String inValue) {
		origin = inValue;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String inValue) {
		destination = inValue;
	}

	public String getCustomShippingAgentNbr() {
		return customShippingAgentNbr;
	}

	public void setCustomShippingAgentNbr(String inValue) {
		customShippingAgentNbr = inValue;
	}

	public String getShippingAgentNbr() {
		return shippingAgentNbr;
	}

	public void setShippingAgentNbr(String inValue) {
		shippingAgentNbr = inValue;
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

	public Shipper getShipper() {
		return shipper;
	}

	public void setShipper(Shipper inValue) {
		shipper = inValue;
	}

	public Shipper addNewShipper() {
		shipper = new Shipper();
		return shipper;
	}

	public Consignee getConsignee() {
		return consignee;
	}

	public void setConsignee(Consignee inValue) {
		consignee = inValue;
	}

	public Consignee addNewConsignee() {
		consignee = new Consignee();
		return consignee;
	}

	public Port getSaudiLoadPort() {
		return saudiLoadPort;
	}

	public void setSaudiLoadPort(Port inValue) {
		saudiLoadPort = inValue;
	}

	public Port addNewSaudiLoadPort() {
		saudiLoadPort = new Port();
		return saudiLoadPort;
	}

	public Port getSaudiDischargePort() {
		return saudiDischargePort;
	}

	public void setSaudiDischargePort(Port inValue) {
		saudiDischargePort = inValue;
	}

	public Port addNewSaudiDischargePort() {
		saudiDischargePort = new Port();
		return saudiDischargePort;
	}

	public EdiBlFlexFields getBlFlexFields() {
		return blFlexFields;
	}

	public void setBlFlexFields(EdiBlFlexFields inValue) {
		blFlexFields = inValue;
	}

	public EdiBlFlexFields addNewBlFlexFields() {
		blFlexFields = new EdiBlFlexFields();
		return blFlexFields;
	}
}

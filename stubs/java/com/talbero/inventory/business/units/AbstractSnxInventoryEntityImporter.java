// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.inventory.business.units;

public class AbstractSnxInventoryEntityImporter {
	public AbstractSnxInventoryEntityImporter() {}
	public Object badReference(Object inArg0, Object inArg1) { return null; }
	public Object findOrCreateShipperConsignee(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public Object genericViolation(Object inArg0) { return null; }
	public String getOptionalAttributeString(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public Double getOptionalAttributeValue(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public Object getOptionalChildElement(Object inArg0, Object inArg1) { return null; }
	public String getRequiredAttributeStringValue(Object inArg0, Object inArg1) { return null; }
	public com.talbero.argo.business.reference.LineOperator getRequiredAttributeValue(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public Object invalidValue(Object inArg0, Object inArg1) { return null; }
	public Object parseCustomDynamicFlexFields(Object inArg0, Object inArg1) { return null; }
	public Object parseFlagsElement(Object inArg0, Object inArg1) { return null; }
	public Object recordIdentifier(Object inArg0, Object inArg1) { return null; }
	public Object replace(Object inArg0, Object inArg1) { return null; }
	public Object requiredAttributeNotFound(Object inArg0) { return null; }
	public Object setOptionalBooleanProperty(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public Object setOptionalDateProperty(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public Object setOptionalDoubleProperty(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public Object setOptionalProperty(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public Object setOptionalProperty(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4) { return null; }
	public Object setOptionalStringProperty(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public Object setRequiredProperty(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public Object updateModeIsReplace(Object inArg0) { return null; }
	public Object validateFacility(Object inArg0, Object inArg1, Object inArg2) { return null; }
}

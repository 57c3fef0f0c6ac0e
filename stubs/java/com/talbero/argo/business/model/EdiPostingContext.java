// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.model;

public class EdiPostingContext {
	public EdiPostingContext() {}
	public Object addViolation(Object inArg0) { return null; }
	public Object addWarning(Object inArg0) { return null; }
	public Object addWarning(Object inArg0, Object inArg1) { return null; }
	public Object getBizContextGkey() { return null; }
	public Object getConfigValue(Object inArg0) { return null; }
	public com.talbero.framework.configuration.provider.IConfigValueProvider getConfigValues() { return null; }
	public java.util.HashMap getCtrSeqNbrMap() { return null; }
	public com.talbero.argo.business.atoms.DataSourceEnum getDataSourceEnum() { return null; }
	public Object getEdiMessageClass() { return null; }
	public Object getFacility() { return null; }
	public java.util.TimeZone getTimeZone() { return null; }
	public Object getWarnings() { return null; }
	public boolean hasViolation() { return false; }
	public boolean isOkToPostPerGeneralRule(Object inArg0) { return false; }
	public boolean isOkToPostPerGeneralRule(Object inArg0, Object inArg1) { return false; }
	public boolean isVslDerivedOnDischargeFacility() { return false; }
	public Object setFacility(Object inArg0) { return null; }
	public Object setInBoundCvPostingContext(Object inArg0) { return null; }
	public Object setOutBoundCvPostingContext(Object inArg0) { return null; }
	public Object setPostingToNewlyCreatedUfv(Object inArg0) { return null; }
	public Object setPostingToNewlyCreatedUnit(Object inArg0) { return null; }
	public Object setTimeZone(Object inArg0) { return null; }
	public Object setUfvTransitState(Object inArg0) { return null; }
	public Object setUnitCategory(Object inArg0) { return null; }
	public Object setUnitFreightKind(Object inArg0) { return null; }
	public Object setUnitGrossWeightSource(Object inArg0) { return null; }
	public Object setUnitVisitState(Object inArg0) { return null; }
	public Object setVslDerivedOnDischargeFacility(Object inArg0) { return null; }
	public Object throwIfAnyViolations() { return null; }
	public Object updateField(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public Object updateField(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4) { return null; }
	public Object updateField(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4, Object inArg5) { return null; }
}

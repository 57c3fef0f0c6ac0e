// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.persistence;

public class HibernatingEntity {
	public HibernatingEntity() {}
	public Object applyFieldChanges(Object inArg0) { return null; }
	public Object checkRequiredField(Object inArg0, Object inArg1) { return null; }
	public Object getArBlReleases() { return null; }
	public Object getCustomFlexFields() { return null; }
	public Object getEntityName() { return null; }
	public Object getField(Object inArg0) { return null; }
	public Object getValueObject() { return null; }
	public boolean isUniqueInClass(Object inArg0) { return false; }
	public Object preDelete() { return null; }
	public Object preProcessDelete(Object inArg0) { return null; }
	public Object preProcessInsert(Object inArg0) { return null; }
	public Object preProcessInsertOrUpdate(Object inArg0) { return null; }
	public Object preProcessUpdate(Object inArg0, Object inArg1) { return null; }
	public Object purge() { return null; }
	public Object recordEvent(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public Object setCustomFlexFields(Object inArg0) { return null; }
	public Object setFieldValue(Object inArg0, Object inArg1) { return null; }
	public Object setSelfAndFieldChange(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public Object validateChanges(Object inArg0) { return null; }
	public Object validateDeletion() { return null; }
}

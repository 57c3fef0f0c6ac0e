// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.services;

public class ServicesArchiveField {
	public static final com.talbero.framework.metafields.MetafieldId AR_EVNT_APPLIED_TO_CLASS = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("arEvntAppliedToClass");
	public static final com.talbero.framework.metafields.MetafieldId AR_EVNT_APPLIED_TO_NATURAL_KEY = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("arEvntAppliedToNaturalKey");
	public static final com.talbero.framework.metafields.MetafieldId AR_EVNT_APPLIED_TO_PRIMARY_KEY = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("arEvntAppliedToPrimaryKey");
	public static final com.talbero.framework.metafields.MetafieldId AR_EVNT_GKEY = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("arEvntGkey");
	public ServicesArchiveField() {}
}

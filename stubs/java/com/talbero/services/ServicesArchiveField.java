// Stand-in for the host platform: field ids (property names) of the inventory and services entities.
package com.talbero.services;

public class ServicesArchiveField {
	public static final com.talbero.framework.metafields.MetafieldId AR_EVNT_APPLIED_TO_CLASS = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("arEvntAppliedToClass");
	public static final com.talbero.framework.metafields.MetafieldId AR_EVNT_APPLIED_TO_NATURAL_KEY = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("arEvntAppliedToNaturalKey");
	public static final com.talbero.framework.metafields.MetafieldId AR_EVNT_APPLIED_TO_PRIMARY_KEY = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("arEvntAppliedToPrimaryKey");
	public static final com.talbero.framework.metafields.MetafieldId AR_EVNT_GKEY = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("arEvntGkey");
	public ServicesArchiveField() {}
}

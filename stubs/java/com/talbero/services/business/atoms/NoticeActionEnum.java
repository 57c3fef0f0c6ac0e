// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.services.business.atoms;

public class NoticeActionEnum extends com.talbero.framework.util.AtomizedEnum {
	public static final com.talbero.services.business.atoms.NoticeActionEnum EMAIL = new NoticeActionEnum("EMAIL");
	public NoticeActionEnum() { super(null, null, null, null, null, null); }
	public NoticeActionEnum(String inKey) { super(inKey, inKey, inKey, null, null, null); }
}

// Stand-in for the host platform: what a notice request does when its event is recorded.
package com.talbero.services.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class NoticeActionEnum extends AtomizedEnum {
	public static final NoticeActionEnum EMAIL = new NoticeActionEnum("EMAIL");

	protected NoticeActionEnum(String inKey) {
		super(inKey, "atom.NoticeActionEnum." + inKey + ".description", "atom.NoticeActionEnum." + inKey + ".code", "", "", "");
	}

	public static NoticeActionEnum getEnum(String inKey) {
		return (NoticeActionEnum) getEnum(NoticeActionEnum.class, inKey);
	}
}

// Stand-in for the host platform: a request to send a notice when an event type is recorded.
package com.talbero.services.business.event;

import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.services.business.atoms.NoticeActionEnum;
import com.talbero.services.business.rules.EventType;

import java.io.Serializable;

public class NoticeRequest extends HibernatingEntity {
	private Long noticeGkey;
	private EventType noticeEventType;
	private ScopedBizUnit noticeBusinessUnit;
	private String noticeEmailAddress;
	private NoticeActionEnum noticeAction;
	private String noticeDescription;
	private String noticeMsgTemplate;

	public Serializable getPrimaryKey() { return noticeGkey; }

	public Long getNoticeGkey() { return noticeGkey; }
	public void setNoticeGkey(Long inGkey) { noticeGkey = inGkey; }
	public EventType getNoticeEventType() { return noticeEventType; }
	public void setNoticeEventType(EventType inType) { noticeEventType = inType; }
	public ScopedBizUnit getNoticeBusinessUnit() { return noticeBusinessUnit; }
	public void setNoticeBusinessUnit(ScopedBizUnit inUnit) { noticeBusinessUnit = inUnit; }
	public String getNoticeEmailAddress() { return noticeEmailAddress; }
	public void setNoticeEmailAddress(String inAddress) { noticeEmailAddress = inAddress; }
	public NoticeActionEnum getNoticeAction() { return noticeAction; }
	public void setNoticeAction(NoticeActionEnum inAction) { noticeAction = inAction; }
	public String getNoticeDescription() { return noticeDescription; }
	public void setNoticeDescription(String inDescription) { noticeDescription = inDescription; }
	public String getNoticeMsgTemplate() { return noticeMsgTemplate; }
	public void setNoticeMsgTemplate(String inTemplate) { noticeMsgTemplate = inTemplate; }
}

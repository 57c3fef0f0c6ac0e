// Stand-in for the host platform: the "noticeManager" bean; notice requests fire when their event type is recorded.
package com.talbero.services.business.api;

import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.services.business.event.NoticeRequest;
import com.talbero.services.business.rules.EventType;

public class NoticeManager {
	public NoticeRequest createContainerNoticeRequest(EventType inEventType, ScopedBizUnit inBizUnit, String inEmailAddress) {
		NoticeRequest request = new NoticeRequest();
		request.setNoticeEventType(inEventType);
		request.setNoticeBusinessUnit(inBizUnit);
		request.setNoticeEmailAddress(inEmailAddress);
		HibernateApi.getInstance().save(request);
		return request;
	}
}

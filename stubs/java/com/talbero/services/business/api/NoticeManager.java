// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.services.business.api;

public class NoticeManager {
	public NoticeManager() {}
	public com.talbero.services.business.event.NoticeRequest createContainerNoticeRequest(Object inArg0, Object inArg1, Object inArg2) { return null; }
}

// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.services.business.event;

public class NoticeRequest {
	public NoticeRequest() {}
	public Object setFieldValue(Object inArg0, Object inArg1) { return null; }
}

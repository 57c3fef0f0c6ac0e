// Stand-in for the host platform: a recorded event (services Event entity).
package com.talbero.argo.business.api;

public interface IEvent {
	String getEventNote();
}

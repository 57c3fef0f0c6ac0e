// Stand-in for the host platform: an entity events are recorded on.
package com.talbero.argo.business.api;

public interface Serviceable extends LogicalEntity {
	default Boolean skipEventRecording() { return Boolean.FALSE; }
	default void postEventCreation(IEvent inEventCreated) {}
}

// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.services;

public class ServicesPropertyKeys {
	public static final com.talbero.framework.util.internationalization.PropertyKey HOLD_PREVENTS_EVENT_RECORDING = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("HOLD_PREVENTS_EVENT_RECORDING", null);
	public ServicesPropertyKeys() {}
}

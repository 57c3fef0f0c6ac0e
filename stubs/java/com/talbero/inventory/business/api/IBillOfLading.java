// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.inventory.business.api;

public interface IBillOfLading {
	public default java.util.Set getBlItems() { return null; }
	public default Object getGkey() { return null; }
}

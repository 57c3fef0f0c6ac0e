// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.presentation;

public class ItineraryLovKey {
	public ItineraryLovKey() {}
	public ItineraryLovKey(Object inArg0, Object inArg1) {}
}

// Stand-in for the host platform: the ports of a carrier visit's itinerary.
package com.talbero.argo.presentation;

import com.talbero.framework.presentation.lovs.key.BaseLovKey;

import java.io.Serializable;

public class ItineraryLovKey extends BaseLovKey {
	public ItineraryLovKey(Serializable inCvGkey, String inPointsToInclude) {
		super("argoLov.itinerary:" + inCvGkey + ":" + inPointsToInclude, null);
	}
}

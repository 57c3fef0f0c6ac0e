// Stand-in for the host platform: the ports a carrier calls at, in order.
package com.talbero.argo.business.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CarrierItinerary {
	private final List<String> _calls = new ArrayList<>();

	/** Adds the call at inPointId (with its sequence and direction) and the ports called after it. */
	public void addCarrierCall(String inPointId, String inSeq, String inDirection, String[] inNextPointIds) {
		_calls.add(inPointId);
		if (inNextPointIds != null) {
			_calls.addAll(Arrays.asList(inNextPointIds));
		}
	}

	public List<String> getCallPointIds() {
		return _calls;
	}
}

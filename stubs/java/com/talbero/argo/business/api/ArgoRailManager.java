// Stand-in for the host platform: the rail API (railcar visits on train visits); bean "argoRailManager".
package com.talbero.argo.business.api;

import com.talbero.argo.business.model.ILocation;
import com.talbero.framework.util.BizViolation;

import java.io.Serializable;

public interface ArgoRailManager {
	/** The railcar's visit on the inbound and/or outbound train (the trains are found or created); null without a train. */
	ILocation findOrCreateRailcarVisit(String inIbTrainId, String inObTrainId, String inRailcarId);

	/** The railcar's visit on the train (created when the train visit exists), or its active visit when no train is given. */
	ILocation findRailcarVisit(String inTrainId, String inRailcarId) throws BizViolation;

	ILocation getRailcarVisitILocation(Serializable inRailcarVisitGkey);
}

// Stand-in for the host platform: the SNX resolvers of argo reference entities (by id), and the import facility.
package com.talbero.argo.business.snx;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.reference.Agent;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.Shipper;
import com.talbero.argo.util.IPropertyResolverRegistry;

public class ArgoPropertyResolverProvider extends AbstractPropertyResolverProvider {
	/** The facility SNX imports post to: the thread's facility. */
	public static Facility getFacility() {
		return ContextHelper.getThreadFacility();
	}

	public void register(IPropertyResolverRegistry inRegistry) {
		inRegistry.put(LineOperator.class, (inName, inValue) -> found(inName, inValue, LineOperator.findLineOperatorById(inValue)));
		inRegistry.put(Shipper.class, (inName, inValue) -> Shipper.findOrCreateShipperByIdOrName(inValue));
		inRegistry.put(Agent.class, (inName, inValue) -> found(inName, inValue, Agent.findAgentProxyById(inValue)));
		inRegistry.put(Commodity.class, (inName, inValue) -> Commodity.findOrCreateCommodity(inValue));
		inRegistry.put(RoutingPoint.class, (inName, inValue) -> found(inName, inValue, RoutingPoint.findRoutingPoint(inValue)));
		inRegistry.put(EquipType.class, (inName, inValue) -> found(inName, inValue, EquipType.findEquipType(inValue)));
		inRegistry.put(Facility.class, (inName, inValue) -> found(inName, inValue, Facility.findFacility(inValue)));
	}

	private static Object found(String inName, String inValue, Object inFound) throws com.talbero.framework.util.BizViolation {
		if (inFound == null) {
			throw AbstractSnxEntityImporter.badReference(inName, inValue);
		}
		return inFound;
	}
}

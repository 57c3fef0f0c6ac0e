// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.reference;

public class Agent {
	public Agent() {}
	public static com.talbero.argo.business.reference.Agent findAgentProxyById(Object inArg0) { return null; }
	public static com.talbero.argo.business.reference.Agent findOrCreateAgent(Object inArg0) { return null; }
	public Object getAgentAliasId() { return null; }
	public Object getBzuBic() { return null; }
	public Object getBzuId() { return null; }
	public Object getBzuName() { return null; }
	public static com.talbero.argo.business.reference.Agent resolveAgentFromScopedBizUnit(Object inArg0) { return null; }
	public Object setAgentAliasId(Object inArg0) { return null; }
}

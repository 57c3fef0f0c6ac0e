// Stand-in for the host platform: an agent (business unit in role AGENT).
package com.talbero.argo.business.reference;

import com.talbero.argo.business.atoms.BizRoleEnum;

public class Agent extends ScopedBizUnit {
	private String agentAliasId;

	public Agent() {
		setBzuRole(BizRoleEnum.AGENT);
	}

	Agent(String inId, String inName) {
		super(inId, inName, BizRoleEnum.AGENT);
	}

	public static Agent findAgentProxyById(String inId) {
		return (Agent) findScopedBizUnit(inId, BizRoleEnum.AGENT);
	}

	public static Agent findOrCreateAgent(String inId) {
		return (Agent) findOrCreate(inId, BizRoleEnum.AGENT, null);
	}

	public static Agent resolveAgentFromScopedBizUnit(ScopedBizUnit inBzu) {
		if (inBzu == null || inBzu instanceof Agent) {
			return (Agent) inBzu;
		}
		return findAgentProxyById(inBzu.getBzuId());
	}

	public String getAgentAliasId() {
		return agentAliasId;
	}

	public void setAgentAliasId(String inAgentAliasId) {
		agentAliasId = inAgentAliasId;
	}
}

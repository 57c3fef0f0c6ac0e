// Stand-in for the host platform: a business unit in a role (line operator, shipper/consignee, agent, trucking company).
package com.talbero.argo.business.reference;

import com.talbero.argo.ArgoRefField;
import com.talbero.argo.business.atoms.BizRoleEnum;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;

public class ScopedBizUnit extends HibernatingEntity {
	public static final String AGENCY_SCAC = "SCAC";
	public static final String AGENCY_BIC = "BIC";

	private Long bzuGkey;
	private String bzuId;
	private String bzuName;
	private BizRoleEnum bzuRole;
	private String bzuScac;
	private String bzuBic;
	private ContactInfo bzuCtct;
	private Boolean bzuIsBonded = Boolean.FALSE;

	public ScopedBizUnit() {
	}

	protected ScopedBizUnit(String inId, String inName, BizRoleEnum inRole) {
		bzuId = inId;
		bzuName = inName == null ? inId : inName;
		bzuRole = inRole;
	}

	static String entityName(BizRoleEnum inRole) {
		return BizRoleEnum.LINEOP.equals(inRole) ? "LineOperator" : BizRoleEnum.SHIPPER.equals(inRole) ? "Shipper"
				: BizRoleEnum.AGENT.equals(inRole) ? "Agent" : "ScopedBizUnit";
	}

	public static ScopedBizUnit findScopedBizUnit(String inId, BizRoleEnum inRole) {
		return inId == null ? null : (ScopedBizUnit) RefQuery.find(entityName(inRole), ArgoRefField.BZU_ID, inId, ArgoRefField.BZU_ROLE, inRole);
	}

	public static ScopedBizUnit findScopedBizUnitProxy(String inId, BizRoleEnum inRole) {
		return findScopedBizUnit(inId, inRole);
	}

	/** Finds by id, or by SCAC/BIC code when the agency says so. */
	public static ScopedBizUnit resolveScopedBizUnit(String inId, String inAgency, BizRoleEnum inRole) {
		if (inId == null) {
			return null;
		}
		if (AGENCY_SCAC.equals(inAgency)) {
			return (ScopedBizUnit) RefQuery.find(entityName(inRole), ArgoRefField.BZU_SCAC, inId, ArgoRefField.BZU_ROLE, inRole);
		}
		if (AGENCY_BIC.equals(inAgency)) {
			return (ScopedBizUnit) RefQuery.find(entityName(inRole), ArgoRefField.BZU_BIC, inId, ArgoRefField.BZU_ROLE, inRole);
		}
		return findScopedBizUnit(inId, inRole);
	}

	/** The business unit with this id in this role, created when missing. */
	public static ScopedBizUnit findOrCreate(String inId, BizRoleEnum inRole, String inName) {
		ScopedBizUnit bzu = findScopedBizUnit(inId, inRole);
		if (bzu == null) {
			bzu = BizRoleEnum.LINEOP.equals(inRole) ? new LineOperator(inId, inName) : BizRoleEnum.SHIPPER.equals(inRole) ? new Shipper(inId, inName)
					: BizRoleEnum.AGENT.equals(inRole) ? new Agent(inId, inName) : new ScopedBizUnit(inId, inName, inRole);
			RefQuery.save(bzu);
		}
		return bzu;
	}

	public static ScopedBizUnit hydrate(Serializable inGkey) {
		return (ScopedBizUnit) HibernateApi.getInstance().load(ScopedBizUnit.class, inGkey);
	}

	public static ScopedBizUnit loadByPrimaryKey(Serializable inGkey) {
		return hydrate(inGkey);
	}

	public boolean isBondedTruckingCompany() {
		return BizRoleEnum.HAULIER.equals(bzuRole) && Boolean.TRUE.equals(bzuIsBonded);
	}

	public Serializable getPrimaryKey() {
		return bzuGkey;
	}

	public String toString() {
		return bzuRole + ":" + bzuId;
	}

	public Long getBzuGkey() {
		return bzuGkey;
	}

	public void setBzuGkey(Long inBzuGkey) {
		bzuGkey = inBzuGkey;
	}

	public String getBzuId() {
		return bzuId;
	}

	public void setBzuId(String inBzuId) {
		bzuId = inBzuId;
	}

	public String getBzuName() {
		return bzuName;
	}

	public void setBzuName(String inBzuName) {
		bzuName = inBzuName;
	}

	public BizRoleEnum getBzuRole() {
		return bzuRole;
	}

	public void setBzuRole(BizRoleEnum inBzuRole) {
		bzuRole = inBzuRole;
	}

	public String getBzuScac() {
		return bzuScac;
	}

	public void setBzuScac(String inBzuScac) {
		bzuScac = inBzuScac;
	}

	public String getBzuBic() {
		return bzuBic;
	}

	public void setBzuBic(String inBzuBic) {
		bzuBic = inBzuBic;
	}

	public ContactInfo getBzuCtct() {
		return bzuCtct;
	}

	public void setBzuCtct(ContactInfo inBzuCtct) {
		bzuCtct = inBzuCtct;
	}

	public Boolean getBzuIsBonded() {
		return bzuIsBonded;
	}

	public void setBzuIsBonded(Boolean inBzuIsBonded) {
		bzuIsBonded = inBzuIsBonded;
	}
}

// Stand-in for the host platform: a routing point (port), with its UN/LOCODE.
package com.talbero.argo.business.reference;

import com.talbero.argo.ArgoRefField;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;

public class RoutingPoint extends HibernatingEntity {
	public static final String CONVENTION_UNLOC = "UNLOCCODE";

	private Long pointGkey;
	private String pointId;
	private UnLocCode pointUnLoc;

	public static RoutingPoint findRoutingPoint(String inPointId) {
		return inPointId == null ? null : (RoutingPoint) RefQuery.find("RoutingPoint", ArgoRefField.POINT_ID, inPointId);
	}

	public static RoutingPoint findOrCreateRoutingPoint(String inPointId, String inUnlocId) {
		RoutingPoint rp = findRoutingPoint(inPointId);
		if (rp == null) {
			rp = new RoutingPoint();
			rp.pointId = inPointId;
			rp.pointUnLoc = new UnLocCode(inUnlocId, inUnlocId);
			RefQuery.save(rp);
		}
		return rp;
	}

	/** The point with this UN/LOCODE (convention UNLOCCODE) or this id. */
	public static RoutingPoint resolveRoutingPointFromEncoding(String inConvention, String inId) {
		if (CONVENTION_UNLOC.equalsIgnoreCase(inConvention)) {
			return (RoutingPoint) RefQuery.find("RoutingPoint", "pointUnLoc.unlocId", inId);
		}
		return findRoutingPoint(inId);
	}

	public static RoutingPoint hydrate(Serializable inGkey) {
		return (RoutingPoint) HibernateApi.getInstance().load(RoutingPoint.class, inGkey);
	}

	public String getPointUnlocId() {
		return pointUnLoc == null ? null : pointUnLoc.getUnlocId();
	}

	public Serializable getPrimaryKey() {
		return pointGkey;
	}

	public String toString() {
		return pointId;
	}

	public Long getPointGkey() {
		return pointGkey;
	}

	public void setPointGkey(Long inPointGkey) {
		pointGkey = inPointGkey;
	}

	public String getPointId() {
		return pointId;
	}

	public void setPointId(String inPointId) {
		pointId = inPointId;
	}

	public UnLocCode getPointUnLoc() {
		return pointUnLoc;
	}

	public void setPointUnLoc(UnLocCode inPointUnLoc) {
		pointUnLoc = inPointUnLoc;
	}
}

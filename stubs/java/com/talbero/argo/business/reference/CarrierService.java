// Stand-in for the host platform: a carrier service (a line's regular route), with its itinerary.
package com.talbero.argo.business.reference;

import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarrierService extends HibernatingEntity {
	private Long srvcGkey;
	private String srvcId;
	private String srvcName;
	private LocTypeEnum srvcCarrierMode;
	private List<RoutingPoint> srvcItinerary = new ArrayList<>();

	public static CarrierService findCarrierService(String inId) {
		return inId == null ? null : (CarrierService) RefQuery.find("CarrierService", "srvcId", inId);
	}

	public static CarrierService createCarrierService(String inId, String inName, LocTypeEnum inMode, List<RoutingPoint> inItinerary) {
		CarrierService srvc = new CarrierService();
		srvc.srvcId = inId;
		srvc.srvcName = inName;
		srvc.srvcCarrierMode = inMode;
		if (inItinerary != null) {
			srvc.srvcItinerary.addAll(inItinerary);
		}
		return RefQuery.save(srvc);
	}

	public Serializable getPrimaryKey() {
		return srvcGkey;
	}

	public Long getSrvcGkey() {
		return srvcGkey;
	}

	public void setSrvcGkey(Long inSrvcGkey) {
		srvcGkey = inSrvcGkey;
	}

	public String getSrvcId() {
		return srvcId;
	}

	public void setSrvcId(String inSrvcId) {
		srvcId = inSrvcId;
	}

	public String getSrvcName() {
		return srvcName;
	}

	public void setSrvcName(String inSrvcName) {
		srvcName = inSrvcName;
	}

	public LocTypeEnum getSrvcCarrierMode() {
		return srvcCarrierMode;
	}

	public void setSrvcCarrierMode(LocTypeEnum inSrvcCarrierMode) {
		srvcCarrierMode = inSrvcCarrierMode;
	}

	public List<RoutingPoint> getSrvcItinerary() {
		return srvcItinerary;
	}

	public void setSrvcItinerary(List<RoutingPoint> inSrvcItinerary) {
		srvcItinerary = inSrvcItinerary;
	}
}

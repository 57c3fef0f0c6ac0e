// Stand-in for the host platform: railcar visits kept in the store; bean "argoRailManager".
package com.talbero.argo.business.rail;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoRailManager;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.ILocation;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizViolation;

import java.io.Serializable;
import java.util.List;

public class ArgoRailManagerPea implements ArgoRailManager {
	public ILocation findOrCreateRailcarVisit(String inIbTrainId, String inObTrainId, String inRailcarId) {
		CarrierVisit ib = isEmpty(inIbTrainId) ? null : CarrierVisit.findOrCreateTrainVisit(ContextHelper.getThreadFacility(), inIbTrainId);
		CarrierVisit ob = isEmpty(inObTrainId) ? null : CarrierVisit.findOrCreateTrainVisit(ContextHelper.getThreadFacility(), inObTrainId);
		if (ib == null && ob == null) {
			return null;
		}
		RailcarVisit rv = find(inRailcarId, ib != null ? ib : ob);
		if (rv == null) {
			rv = create(inRailcarId, ib);
		}
		if (ob != null) {
			rv.setRcarvObCv(ob);
		}
		return rv;
	}

	public ILocation findRailcarVisit(String inTrainId, String inRailcarId) throws BizViolation {
		if (isEmpty(inTrainId)) {
			RailcarVisit rv = find(inRailcarId, null);
			if (rv == null) {
				throw BizViolation.create(ArgoPropertyKeys.REFERENCED_ENTITY_NOT_FOUND, null, "railcar visit", inRailcarId);
			}
			return rv;
		}
		CarrierVisit train = CarrierVisit.findTrainVisit(ContextHelper.getThreadComplex(), ContextHelper.getThreadFacility(), inTrainId);
		if (train == null) {
			throw BizViolation.create(ArgoPropertyKeys.REFERENCED_ENTITY_NOT_FOUND, null, "train visit", inTrainId);
		}
		RailcarVisit rv = find(inRailcarId, train);
		return rv != null ? rv : create(inRailcarId, train);
	}

	public ILocation getRailcarVisitILocation(Serializable inRailcarVisitGkey) {
		return (ILocation) HibernateApi.getInstance().get(RailcarVisit.class, inRailcarVisitGkey);
	}

	/** The visit of the railcar on the train (inbound or outbound), or its latest visit when no train is given. */
	private static RailcarVisit find(String inRailcarId, CarrierVisit inTrain) {
		DomainQuery dq = QueryUtils.createDomainQuery("RailcarVisit")
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("rcarvRailcarId"), inRailcarId));
		List found = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
		RailcarVisit latest = null;
		for (Object o : found) {
			RailcarVisit rv = (RailcarVisit) o;
			if (inTrain == null || inTrain.equals(rv.getRcarvIbCv()) || inTrain.equals(rv.getRcarvObCv())) {
				latest = rv;
			}
		}
		return latest;
	}

	/** A new visit of the railcar arriving on the train (the generic train visit when its inbound train is not known). */
	private static RailcarVisit create(String inRailcarId, CarrierVisit inIbTrain) {
		RailcarVisit rv = new RailcarVisit();
		rv.setRcarvRailcarId(inRailcarId);
		rv.setRcarvIbCv(inIbTrain != null ? inIbTrain : CarrierVisit.findOrCreateGenericCv(ContextHelper.getThreadComplex(), LocTypeEnum.TRAIN));
		HibernateApi.getInstance().save(rv);
		return rv;
	}

	private static boolean isEmpty(String inValue) {
		return inValue == null || inValue.isEmpty();
	}
}

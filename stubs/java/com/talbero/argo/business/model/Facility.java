// Stand-in for the host platform: a facility (terminal) of a complex, with its yards.
package com.talbero.argo.business.model;

import com.talbero.argo.ArgoField;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;

import java.io.Serializable;
import java.util.List;
import java.util.TimeZone;

public class Facility extends HibernatingEntity {
	private Long fcyGkey;
	private String fcyId;
	private String fcyName;
	private Complex fcyComplex;
	private RoutingPoint fcyRoutingPoint;
	private Boolean fcyIsNonOperational = Boolean.FALSE;
	private String fcyTimeZoneId;

	public static Facility findFacility(String inFcyId) {
		DomainQuery dq = QueryUtils.createDomainQuery("Facility").addDqPredicate(PredicateFactory.eq(ArgoField.FCY_ID, inFcyId));
		return (Facility) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
	}

	/** The first yard of this facility. */
	public Yard getActiveYard() {
		DomainQuery dq = QueryUtils.createDomainQuery("Yard")
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("yrdFacility"), this));
		List yards = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
		return yards.isEmpty() ? null : (Yard) yards.get(0);
	}

	public TimeZone getTimeZone() {
		return fcyTimeZoneId == null ? TimeZone.getDefault() : TimeZone.getTimeZone(fcyTimeZoneId);
	}

	public boolean isFcyNonOperational() {
		return Boolean.TRUE.equals(fcyIsNonOperational);
	}

	public Serializable getPrimaryKey() {
		return fcyGkey;
	}

	public Long getFcyGkey() {
		return fcyGkey;
	}

	public void setFcyGkey(Long inFcyGkey) {
		fcyGkey = inFcyGkey;
	}

	public String getFcyId() {
		return fcyId;
	}

	public void setFcyId(String inFcyId) {
		fcyId = inFcyId;
	}

	public String getFcyName() {
		return fcyName;
	}

	public void setFcyName(String inFcyName) {
		fcyName = inFcyName;
	}

	public Complex getFcyComplex() {
		return fcyComplex;
	}

	public void setFcyComplex(Complex inFcyComplex) {
		fcyComplex = inFcyComplex;
	}

	public RoutingPoint getFcyRoutingPoint() {
		return fcyRoutingPoint;
	}

	public void setFcyRoutingPoint(RoutingPoint inFcyRoutingPoint) {
		fcyRoutingPoint = inFcyRoutingPoint;
	}

	public Boolean getFcyIsNonOperational() {
		return fcyIsNonOperational;
	}

	public void setFcyIsNonOperational(Boolean inFcyIsNonOperational) {
		fcyIsNonOperational = inFcyIsNonOperational;
	}

	public String getFcyTimeZoneId() {
		return fcyTimeZoneId;
	}

	public void setFcyTimeZoneId(String inFcyTimeZoneId) {
		fcyTimeZoneId = inFcyTimeZoneId;
	}
}

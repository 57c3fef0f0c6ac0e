// Stand-in for the host platform: test ids and the reference scope (operator OPR, complex CPX, facility FCY, yard YRD, as the host boots them).
package com.talbero.argo.test;

import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.Operator;
import com.talbero.argo.business.model.Yard;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.PredicateFactory;

import java.util.concurrent.atomic.AtomicLong;

public class ArgoTestUtil {
	private static final AtomicLong SEQ = new AtomicLong(System.currentTimeMillis());

	public static String getUniqueId(String inPrefix) {
		return getUniqueId(inPrefix, 6);
	}

	public static String getUniqueId(String inPrefix, int inDigits) {
		long mod = (long) Math.pow(10, inDigits);
		return inPrefix + String.format("%0" + inDigits + "d", Math.floorMod(SEQ.incrementAndGet(), mod));
	}

	public static Operator getOpr1() {
		return findOrCreate(Operator.class, "oprId", "OPR", null, null);
	}

	public static Complex getCpx11() {
		return findOrCreate(Complex.class, "cpxId", "CPX", "cpxOperator", getOpr1());
	}

	public static Facility getFcy111() {
		return findOrCreate(Facility.class, "fcyId", "FCY", "fcyComplex", getCpx11());
	}

	public static Yard getYrd1111() {
		return findOrCreate(Yard.class, "yrdId", "YRD", "yrdFacility", getFcy111());
	}

	public static <T extends HibernatingEntity> T findOrCreate(Class<T> inClass, String inIdField, String inId, String inParentField, Object inParent) {
		HibernateApi api = HibernateApi.getInstance();
		Object found = api.getUniqueEntityByDomainQuery(QueryUtils.createDomainQuery(inClass.getSimpleName())
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf(inIdField), inId)));
		if (found != null) {
			return inClass.cast(found);
		}
		T entity;
		try {
			entity = inClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		entity.setFieldValue(MetafieldIdFactory.valueOf(inIdField), inId);
		if (inParentField != null) {
			entity.setFieldValue(MetafieldIdFactory.valueOf(inParentField), inParent);
		}
		api.save(entity);
		return entity;
	}
}

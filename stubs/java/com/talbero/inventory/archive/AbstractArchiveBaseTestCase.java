// Stand-in for the host platform: base of archive tests, ageing visits for the purge and purging what a test archived.
package com.talbero.inventory.archive;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ArgoField;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.framework.configuration.LongConfig;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.inventory.business.units.AbstractInventoryTestCase;

import java.io.Serializable;
import java.util.Date;

public abstract class AbstractArchiveBaseTestCase extends AbstractInventoryTestCase {
	public AbstractArchiveBaseTestCase(String inName) {
		super(inName);
	}

	public Date getValidDateForPurging(LongConfig inDaysToRetain) {
		long days = inDaysToRetain.getValue(getTestUserContextAtCpx11()) + 2;
		return new Date(System.currentTimeMillis() - days * 86400000L);
	}

	public CarrierVisit createVesselVisitValidToPurge(String inCvId, String inLineId) {
		CarrierVisit cv = createTestVesselVisit(inCvId, inLineId);
		Date date = getValidDateForPurging(ArgoConfig.PURGE_BILL_OF_LADING_DAYS_TO_RETAIN);
		cv.setFieldValue(ArgoField.CV_A_T_A, date);
		cv.setFieldValue(ArgoField.CV_A_T_D, new Date(date.getTime() + 60000L));
		return cv;
	}

	public void arriveCarrierToFacility(CarrierVisit inCv, Date inTime) {
		inCv.arriveToFacility(inTime != null ? inTime : ArgoUtils.timeNow());
	}

	public void invokePurgeBean(UserContext inUserContext, Class<?> inClass, MetafieldId inArchiveField, Serializable[] inKeys) {
		new PersistenceTemplate(inUserContext).invokeRunnable(() -> {
			for (Serializable key : inKeys) {
				ArgoUtils.carefulDelete(_hibernateApi.get(inClass, key));
			}
			for (Object archived : _hibernateApi.findEntitiesByDomainQuery(QueryUtils.createDomainQuery("Archive" + inClass.getSimpleName())
					.addDqPredicate(PredicateFactory.in(inArchiveField, inKeys)))) {
				_hibernateApi.delete(archived);
			}
		}).throwIfError();
	}
}

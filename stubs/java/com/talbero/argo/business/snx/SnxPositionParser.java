// Stand-in for the host platform: the SNX position parser; bean "snxPositionParser".
package com.talbero.argo.business.snx;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoRailManager;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.ILocation;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Yard;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizViolation;
import org.jdom.Element;

import java.util.List;

public class SnxPositionParser implements ISnxPositionParser {
	public LocPosition parsePositionElement(Element inPosition, Yard inYard, Facility inFacility, CarrierVisit inDefaultCv, String inDefaultSlot)
			throws BizViolation {
		String typeText = inPosition.getAttributeValue("loc-type");
		LocTypeEnum type = typeText == null ? null : LocTypeEnum.getEnum(typeText.toUpperCase());
		String location = inPosition.getAttributeValue("location");
		String slot = inPosition.getAttributeValue("slot") != null ? inPosition.getAttributeValue("slot") : inDefaultSlot;
		String orientation = inPosition.getAttributeValue("orientation");
		if (type == null) {
			throw AbstractSnxEntityImporter.badReference("loc-type", typeText);
		}
		if (LocTypeEnum.YARD.equals(type)) {
			return LocPosition.createYardPosition(inYard != null ? inYard : ContextHelper.getThreadYard(), slot, orientation, null, Boolean.FALSE);
		}
		if (LocTypeEnum.RAILCAR.equals(type)) {
			ILocation rv = ((ArgoRailManager) Roastery.getBean("argoRailManager")).findRailcarVisit(inPosition.getAttributeValue("carrier-id"), location);
			return LocPosition.createRailcarPosition(rv, slot, orientation);
		}
		if (LocTypeEnum.CONTAINER.equals(type)) {
			List units = HibernateApi.getInstance().findEntitiesByDomainQuery(QueryUtils.createDomainQuery("Unit")
					.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("unitId"), location)));
			if (units.isEmpty()) {
				throw AbstractSnxEntityImporter.badReference("location", location);
			}
			return LocPosition.createContainerizedPosition(location, ((HibernatingEntity) units.get(units.size() - 1)).getPrimaryKey());
		}
		CarrierVisit cv = location == null ? inDefaultCv
				: CarrierVisit.findCarrierVisit(inFacility != null ? inFacility : ContextHelper.getThreadFacility(), type, location);
		if (cv == null) {
			throw AbstractSnxEntityImporter.badReference("location", location);
		}
		return LocPosition.createLocPosition(type, cv.getCvId(), cv.getCvGkey(), slot, orientation);
	}
}

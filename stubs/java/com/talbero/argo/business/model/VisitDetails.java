// Stand-in for the host platform: the details of a carrier visit (vessel/train visit details, with their manifest numbers,
// dates and flex fields); guardian of its BLs.
package com.talbero.argo.business.model;

import com.talbero.argo.business.api.Guardian;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class VisitDetails extends HibernatingEntity implements Guardian {
	private Long cvdGkey;
	private CarrierVisit cvdCv;
	private CarrierItinerary cvdItinerary = new CarrierItinerary();
	private String cvdIbManifestNbr;
	private String cvdObManifestNbr;
	private Date cvdIbManifestDate;
	private Date cvdObManifestDate;
	private Map<String, Object> cvdFlexFields = new LinkedHashMap<String, Object>();

	public LogicalEntityEnum getLogicalEntityType() {
		return LogicalEntityEnum.VV;
	}

	public Serializable getPrimaryKey() {
		return cvdGkey;
	}

	public Long getCvdGkey() {
		return cvdGkey;
	}

	public void setCvdGkey(Long inCvdGkey) {
		cvdGkey = inCvdGkey;
	}

	public CarrierVisit getCvdCv() {
		return cvdCv;
	}

	public void setCvdCv(CarrierVisit inCvdCv) {
		cvdCv = inCvdCv;
	}

	public CarrierItinerary getCvdItinerary() {
		return cvdItinerary;
	}

	public void setCvdItinerary(CarrierItinerary inCvdItinerary) {
		cvdItinerary = inCvdItinerary;
	}

	public String getCvdIbManifestNbr() {
		return cvdIbManifestNbr;
	}

	public void setCvdIbManifestNbr(String inValue) {
		cvdIbManifestNbr = inValue;
	}

	public String getCvdObManifestNbr() {
		return cvdObManifestNbr;
	}

	public void setCvdObManifestNbr(String inValue) {
		cvdObManifestNbr = inValue;
	}

	public Date getCvdIbManifestDate() {
		return cvdIbManifestDate;
	}

	public void setCvdIbManifestDate(Date inValue) {
		cvdIbManifestDate = inValue;
	}

	public Date getCvdObManifestDate() {
		return cvdObManifestDate;
	}

	public void setCvdObManifestDate(Date inValue) {
		cvdObManifestDate = inValue;
	}

	/** The visit's flex fields (vvFlexString01, vvFlexDate01 ...). */
	public Map<String, Object> getCvdFlexFields() {
		return cvdFlexFields;
	}

	/** Every flex value an EDI message carries (its getVvFlex... properties) goes into the visit's flex fields. */
	public void postFlexFields(Object inEdiFlexFields) {
		if (inEdiFlexFields == null) {
			return;
		}
		for (Method m : inEdiFlexFields.getClass().getMethods()) {
			if (m.getName().startsWith("getVvFlex") && m.getParameterCount() == 0) {
				try {
					Object value = m.invoke(inEdiFlexFields);
					if (value != null) {
						cvdFlexFields.put("v" + m.getName().substring(4), value instanceof Calendar ? ((Calendar) value).getTime() : value);
					}
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException("cannot read " + m, e);
				}
			}
		}
	}
}

// Stand-in for the host platform: helpers of EDI posting: references from EDI values, units, dates and settings.
package com.talbero.argo.business.api;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.EdiCommodity;
import com.talbero.argo.EdiFacility;
import com.talbero.argo.Port;
import com.talbero.argo.ReleaseTransactionDocument;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.EdiPostingContext;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.framework.business.atoms.MassUnitEnum;
import com.talbero.framework.configuration.Config;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.unit.MeasurementUnit;
import com.talbero.framework.util.unit.UnitUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ArgoEdiUtils {
	private ArgoEdiUtils() {
	}

	public static boolean isNotEmpty(String inValue) {
		return inValue != null && !inValue.trim().isEmpty();
	}

	public static void validateRequiredField(String inValue, PropertyKey inKey) throws BizViolation {
		if (!isNotEmpty(inValue)) {
			throw BizViolation.create(inKey, null);
		}
	}

	/** The setting's value for this posting (for the thread's user when there is no posting context). */
	public static Object getConfigValue(EdiPostingContext inContext, Config inConfig) {
		return (inContext != null ? inContext : new EdiPostingContext()).getConfigValue(inConfig);
	}

	/** The facility named by the EDI facility; null when none is named or found. */
	public static Facility findFacility(EdiPostingContext inContext, EdiFacility inEdiFacility) {
		return inEdiFacility == null || !isNotEmpty(inEdiFacility.getFacilityId()) ? null : Facility.findFacility(inEdiFacility.getFacilityId().trim());
	}

	/** The (operational) facility at the routing point. */
	public static Facility findActiveFacilityByRoutingPoint(RoutingPoint inPoint) {
		if (inPoint == null) {
			return null;
		}
		List found = HibernateApi.getInstance().findEntitiesByDomainQuery(QueryUtils.createDomainQuery("Facility")
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("fcyRoutingPoint"), inPoint)));
		for (Object o : found) {
			if (!((Facility) o).isFcyNonOperational()) {
				return (Facility) o;
			}
		}
		return found.isEmpty() ? null : (Facility) found.get(0);
	}

	/** The routing point of the EDI port: by its id (in its convention), else its UN/LOCODE; created when unknown. */
	public static RoutingPoint extractRoutingPoint(EdiPostingContext inContext, Port inPort, MetafieldId inField) throws BizViolation {
		if (inPort == null) {
			return null;
		}
		String unloc = inPort.getPortCodes() == null ? null : inPort.getPortCodes().getUnLocCode();
		String id = isNotEmpty(inPort.getPortId()) ? inPort.getPortId().trim() : unloc;
		if (!isNotEmpty(id)) {
			return null;
		}
		RoutingPoint rp = RoutingPoint.resolveRoutingPointFromEncoding(inPort.getPortIdConvention(), id);
		if (rp == null && isNotEmpty(unloc)) {
			rp = RoutingPoint.resolveRoutingPointFromEncoding(RoutingPoint.CONVENTION_UNLOC, unloc);
		}
		return rp != null ? rp : RoutingPoint.findOrCreateRoutingPoint(id, isNotEmpty(unloc) ? unloc : id);
	}

	/** The commodity of the EDI commodity code (created when unknown); null without a code. */
	public static Commodity validateCommodity(EdiPostingContext inContext, EdiCommodity inEdiCommodity) {
		if (inEdiCommodity == null || !isNotEmpty(inEdiCommodity.getCommodityCode())) {
			return null;
		}
		return Commodity.findOrCreateCommodity(inEdiCommodity.getCommodityCode().trim());
	}

	/** The number, or null (with a warning on the thread's posting) when it is not one. */
	public static Double safeGetDouble(String inValue, MetafieldId inField) {
		if (!isNotEmpty(inValue)) {
			return null;
		}
		try {
			return Double.valueOf(inValue.trim());
		} catch (NumberFormatException e) {
			EdiPostingContext ctx = ContextHelper.getThreadEdiPostingContext();
			if (ctx != null) {
				ctx.addWarning(ArgoPropertyKeys.INVALID_FIELD_VALUE, inField.getFieldId() + "=" + inValue);
			}
			return null;
		}
	}

	/** The weight in kilograms; the unit may be an EDI code (KG, KGM, LB, LBR, MT, TNE) or a mass unit name; kilograms when none. */
	public static Double convertWtToKg(String inValue, String inUom, MetafieldId inField) throws UnitUtils.UnknownUnitException {
		if (!isNotEmpty(inValue)) {
			return null;
		}
		return isNotEmpty(inUom) ? convertTo(inValue, massUnit(inUom), MassUnitEnum.getEnumList(), MassUnitEnum.KILOGRAMS, inField)
				: safeGetDouble(inValue, inField);
	}

	public static Double convertTo(String inValue, String inUom, List inPotentialUnits, MeasurementUnit inTo, MetafieldId inField)
			throws UnitUtils.UnknownUnitException {
		return UnitUtils.convertTo(inValue.trim(), inUom.trim(), inPotentialUnits, inTo);
	}

	/** The instant of the calendar's wall-clock time in the time zone. */
	public static Date convertLocalToUtcDate(Object inCalendar, TimeZone inTimeZone) {
		if (!(inCalendar instanceof Calendar)) {
			return null;
		}
		Calendar local = (Calendar) inCalendar;
		Calendar inZone = Calendar.getInstance(inTimeZone == null ? TimeZone.getDefault() : inTimeZone);
		inZone.clear();
		inZone.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH), local.get(Calendar.HOUR_OF_DAY),
				local.get(Calendar.MINUTE), local.get(Calendar.SECOND));
		return inZone.getTime();
	}

	/** The date as a calendar in the time zone. */
	public static Calendar convertToLocalDate(Date inDate, TimeZone inTimeZone) {
		if (inDate == null) {
			return null;
		}
		Calendar cal = Calendar.getInstance(inTimeZone == null ? TimeZone.getDefault() : inTimeZone);
		cal.setTime(inDate);
		return cal;
	}

	/** The category a release is for: its release identifier category when given, else import. */
	public static UnitCategoryEnum determineCategory(ReleaseTransactionDocument.ReleaseTransaction inRelease) {
		String category = inRelease == null ? null : inRelease.getReleaseIdentifierCategory();
		UnitCategoryEnum found = isNotEmpty(category) ? UnitCategoryEnum.getEnum(category.trim().toUpperCase()) : null;
		return found != null ? found : UnitCategoryEnum.IMPORT;
	}

	private static String massUnit(String inUom) {
		switch (inUom.trim().toUpperCase()) {
			case "KG":
			case "KGS":
			case "KGM":
				return "KILOGRAMS";
			case "LB":
			case "LBS":
			case "LBR":
				return "POUNDS";
			case "T":
			case "MT":
			case "TNE":
				return "TONNES";
			case "G":
			case "GRM":
				return "GRAMS";
			default:
				return inUom;
		}
	}
}

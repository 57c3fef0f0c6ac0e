// Stand-in for the host platform: the base of SNX importers: reading attributes and setting entity properties from them.
package com.talbero.argo.business.snx;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.business.model.Facility;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.util.AtomizedEnum;
import com.talbero.framework.util.BizViolation;
import org.jdom.Element;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public abstract class AbstractSnxEntityImporter {
	private static final String[] DATE_FORMATS = {"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm", "yyyy-MM-dd"};
	private String _identifier;

	/** Imports one element (creating or updating its entity). */
	public abstract void parseElement(Element inElement) throws BizViolation;

	/** What is being imported, for the messages ("bill-of-lading nbr=BL1"). */
	public String getIdentifier() {
		return _identifier;
	}

	protected void recordIdentifier(Element inElement, String inAttribute) {
		_identifier = inElement.getName() + " " + inAttribute + "=" + inElement.getAttributeValue(inAttribute);
	}

	public static BizViolation badReference(String inAttribute, String inValue) {
		return BizViolation.create(ArgoPropertyKeys.REFERENCED_ENTITY_NOT_FOUND, null, inAttribute, inValue);
	}

	protected static BizViolation requiredAttributeNotFound(String inAttribute) {
		return BizViolation.create(ArgoPropertyKeys.MISSING_REQD_FIELD, null, inAttribute);
	}

	protected static BizViolation invalidValue(String inAttribute, Object inValue) {
		return BizViolation.create(ArgoPropertyKeys.INVALID_FIELD_VALUE, null, inAttribute, inValue);
	}

	protected static BizViolation genericViolation(String inMessage) {
		return BizViolation.create(ArgoPropertyKeys.INFO, null, inMessage);
	}

	protected String getOptionalAttributeString(Element inElement, String inAttribute, String inDefault) {
		String value = inElement.getAttributeValue(inAttribute);
		return value == null || value.trim().isEmpty() ? inDefault : value.trim();
	}

	protected String getRequiredAttributeStringValue(Element inElement, String inAttribute) throws BizViolation {
		String value = getOptionalAttributeString(inElement, inAttribute, null);
		if (value == null) {
			throw requiredAttributeNotFound(inAttribute);
		}
		return value;
	}

	protected <T> T getOptionalAttributeValue(Element inElement, String inAttribute, Class<T> inType, T inDefault) throws BizViolation {
		String value = getOptionalAttributeString(inElement, inAttribute, null);
		return value == null ? inDefault : inType.cast(convert(inAttribute, value, inType));
	}

	protected <T> T getRequiredAttributeValue(Element inElement, String inAttribute, Class<T> inType) throws BizViolation {
		return inType.cast(convert(inAttribute, getRequiredAttributeStringValue(inElement, inAttribute), inType));
	}

	protected Element getOptionalChildElement(Element inElement, String inName) {
		return inElement.getChild(inName, inElement.getNamespace());
	}

	/** Sets the property from the attribute when present, converting to the property's type. */
	protected void setOptionalProperty(Element inElement, String inAttribute, Entity inEntity, MetafieldId inField) throws BizViolation {
		setOptionalProperty(inElement, inAttribute, inEntity, inField, propertyType(inEntity, inField));
	}

	protected void setOptionalProperty(Element inElement, String inAttribute, Entity inEntity, MetafieldId inField, Class inType)
			throws BizViolation {
		String value = getOptionalAttributeString(inElement, inAttribute, null);
		if (value != null) {
			inEntity.setFieldValue(inField, convert(inAttribute, value, inType));
		}
	}

	protected void setRequiredProperty(Element inElement, String inAttribute, Entity inEntity, MetafieldId inField) throws BizViolation {
		getRequiredAttributeStringValue(inElement, inAttribute);
		setOptionalProperty(inElement, inAttribute, inEntity, inField);
	}

	protected void setOptionalStringProperty(Element inElement, String inAttribute, Entity inEntity, MetafieldId inField)
			throws BizViolation {
		setOptionalProperty(inElement, inAttribute, inEntity, inField, String.class);
	}

	protected void setOptionalDoubleProperty(Element inElement, String inAttribute, Entity inEntity, MetafieldId inField)
			throws BizViolation {
		setOptionalProperty(inElement, inAttribute, inEntity, inField, Double.class);
	}

	protected void setOptionalBooleanProperty(Element inElement, String inAttribute, Entity inEntity, MetafieldId inField)
			throws BizViolation {
		setOptionalProperty(inElement, inAttribute, inEntity, inField, Boolean.class);
	}

	protected void setOptionalDateProperty(Element inElement, String inAttribute, Entity inEntity, MetafieldId inField)
			throws BizViolation {
		setOptionalProperty(inElement, inAttribute, inEntity, inField, Date.class);
	}

	/** True when the element asks to replace (update-mode="REPLACE") rather than merge its children. */
	protected boolean updateModeIsReplace(Element inElement) {
		return "REPLACE".equalsIgnoreCase(inElement.getAttributeValue("update-mode"));
	}

	/** Deletes the entities of inExisting that the import did not mention. */
	protected void replace(Collection inExisting, Collection inReferenced) {
		for (Object o : new ArrayList<Object>(inExisting)) {
			if (!inReferenced.contains(o)) {
				inExisting.remove(o);
				HibernateApi.getInstance().delete(o);
			}
		}
	}

	protected void validateFacility(Facility inFacility, String inElementName, boolean inRequired) throws BizViolation {
		if (inFacility == null && inRequired) {
			throw BizViolation.create(ArgoPropertyKeys.MISSING_REQD_PARM, null, "facility", inElementName);
		}
	}

	/** The SNX text as a value of the type: text, numbers, flags, dates, atoms by key, entities through the resolvers. */
	protected static Object convert(String inAttribute, String inValue, Class inType) throws BizViolation {
		try {
			if (inType == null || inType == String.class || inType == Object.class) {
				return inValue;
			}
			if (inType == Double.class || inType == double.class) {
				return Double.valueOf(inValue);
			}
			if (inType == Long.class || inType == long.class) {
				return Long.valueOf(inValue);
			}
			if (inType == Integer.class || inType == int.class) {
				return Integer.valueOf(inValue);
			}
			if (inType == Boolean.class || inType == boolean.class) {
				return "true".equalsIgnoreCase(inValue) || "Y".equalsIgnoreCase(inValue) || "1".equals(inValue);
			}
			if (Date.class.isAssignableFrom(inType)) {
				return parseDate(inValue);
			}
		} catch (NumberFormatException | ParseException e) {
			throw BizViolation.create(ArgoPropertyKeys.INVALID_FIELD_VALUE, e, inAttribute, inValue);
		}
		if (AtomizedEnum.class.isAssignableFrom(inType)) {
			Object atom = AtomizedEnum.getEnum(inType, inValue);
			if (atom == null) {
				atom = AtomizedEnum.getEnum(inType, inValue.toUpperCase());
			}
			if (atom == null) {
				throw badReference(inAttribute, inValue);
			}
			return atom;
		}
		IPropertyResolver resolver = SnxPropertyResolvers.getInstance().get(inType);
		if (resolver == null) {
			throw BizViolation.create(ArgoPropertyKeys.INVALID_FIELD_VALUE, null, inAttribute, inValue);
		}
		return resolver.resolve(inAttribute, inValue);
	}

	private static Date parseDate(String inValue) throws ParseException {
		ParseException last = null;
		for (String format : DATE_FORMATS) {
			try {
				return new SimpleDateFormat(format).parse(inValue);
			} catch (ParseException e) {
				last = e;
			}
		}
		throw last;
	}

	/** The type of the entity property named by the field (from its getter or setter). */
	static Class propertyType(Entity inEntity, MetafieldId inField) {
		String name = String.valueOf(inField.getFieldId());
		String cap = Character.toUpperCase(name.charAt(0)) + name.substring(1);
		for (Class c = inEntity.getClass(); c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals("get" + cap) && m.getParameterCount() == 0) {
					return m.getReturnType();
				}
				if (m.getName().equals("set" + cap) && m.getParameterCount() == 1) {
					return m.getParameterTypes()[0];
				}
			}
		}
		return String.class;
	}
}

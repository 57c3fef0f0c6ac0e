// Stand-in for the host platform: the base of SNX exporters: one element per entity of the scalar query, attributes from fields.
package com.talbero.argo.business.snx;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.business.api.ArgoServicesUtils;
import com.talbero.argo.business.api.LogicalEntity;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.util.AtomizedEnum;
import com.talbero.framework.util.ValueObject;
import org.jdom.Element;
import org.jdom.Namespace;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

public abstract class AbstractSnxXmlExporter {
	private final Map _translations;
	private final Namespace _namespace;
	private HibernatingEntity _current;

	protected AbstractSnxXmlExporter(Map inTranslations, Namespace inNamespace) {
		_translations = inTranslations;
		_namespace = inNamespace == null ? Namespace.NO_NAMESPACE : inNamespace;
	}

	/** The query naming the entities (and fields) to export. */
	protected abstract DomainQuery createScalarQuery();

	/** The element of the current entity. */
	protected abstract Element createOneEntityElement();

	/** The elements of the query's entities with these primary keys (all when null). */
	public List<Element> export(Collection<? extends Serializable> inKeys) {
		List<Element> elements = new ArrayList<>();
		List<String> keys = new ArrayList<>();
		if (inKeys != null) {
			for (Serializable key : inKeys) {
				keys.add(String.valueOf(key));
			}
		}
		for (Object entity : HibernateApi.getInstance().findEntitiesByDomainQuery(createScalarQuery())) {
			_current = (HibernatingEntity) entity;
			if (inKeys == null || keys.contains(String.valueOf(_current.getPrimaryKey()))) {
				elements.add(createOneEntityElement());
			}
		}
		_current = null;
		return elements;
	}

	/** The value of a (possibly dotted) field of the entity being exported. */
	protected Object getProperty(MetafieldId inField) {
		return _current == null ? null : _current.getField(inField);
	}

	protected Element createElement(String inName) {
		return new Element(inName, _namespace);
	}

	protected void setAttribute(Element inElement, String inName, Object inValue) {
		String text = translateValue(inName, inValue);
		if (text != null) {
			inElement.setAttribute(inName, text);
		}
	}

	protected void setOptionalAttribute(Element inElement, String inName, Object inValue) {
		setAttribute(inElement, inName, inValue);
	}

	protected void setAttributeFromField(Element inElement, String inName, MetafieldId inField) {
		setAttribute(inElement, inName, getProperty(inField));
	}

	protected void setOptionalAttributeFromField(Element inElement, String inName, MetafieldId inField) {
		setAttribute(inElement, inName, getProperty(inField));
	}

	/** The text of a value: the translation given for the attribute, an atom's key, an entity's key, a date in ISO form. */
	protected String translateValue(String inName, Object inValue) {
		if (inValue == null) {
			return null;
		}
		if (_translations != null && _translations.get(inName) instanceof Map) {
			Object translated = ((Map) _translations.get(inName)).get(inValue);
			if (translated != null) {
				return String.valueOf(translated);
			}
		}
		if (inValue instanceof AtomizedEnum) {
			return String.valueOf(((AtomizedEnum) inValue).getKey());
		}
		if (inValue instanceof HibernatingEntity) {
			return String.valueOf(((HibernatingEntity) inValue).getPrimaryKey());
		}
		if (inValue instanceof Date) {
			return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format((Date) inValue);
		}
		return String.valueOf(inValue);
	}

	/** Appends the entity's holds and permissions: flags/flag(hold-perm-id, reference-id, note, applied-by, applied-date). */
	protected void appendFlagsElement(Element inParent, LogicalEntity inEntity) {
		if (inEntity == null) {
			return;
		}
		ServicesManager sm = (ServicesManager) Roastery.getBean("servicesManager");
		List<ValueObject> vos = ArgoServicesUtils.createVosForImpediments(sm.getImpedimentsForEntity(inEntity));
		if (vos.isEmpty()) {
			return;
		}
		Element flags = createElement("flags");
		for (ValueObject vo : vos) {
			Element flag = createElement("flag");
			setAttribute(flag, "hold-perm-id", vo.getFieldValue(ArgoBizMetafield.FLAG_TYPE_ID));
			setAttribute(flag, "reference-id", vo.getFieldValue(MetafieldIdFactory.valueOf("flagReferenceId")));
			setAttribute(flag, "note", vo.getFieldValue(MetafieldIdFactory.valueOf("flagNote")));
			setAttribute(flag, "applied-by", vo.getFieldValue(MetafieldIdFactory.valueOf("flagAppliedBy")));
			setAttribute(flag, "applied-date", vo.getFieldValue(MetafieldIdFactory.valueOf("flagAppliedDate")));
			flags.addContent(flag);
		}
		inParent.addContent(flags);
	}
}

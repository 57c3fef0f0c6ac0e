// Stand-in for the host platform: the base of the EDI XML beans. Each bean is an xmlbeans XmlObject holding its
// properties in plain fields; it is read from and written to XML by name: an attribute or text child "x" is property x,
// a child element "y" is the bean made by addNewY(); "true"/"false" bind as a Boolean to a property typed Object.
package com.talbero.argo;

import org.apache.xmlbeans.impl.values.XmlAnyTypeImpl;
import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

public abstract class EdiXmlBean extends XmlAnyTypeImpl {
	private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

	/** Reads the file into the document: its root element becomes the document's child of the same name. */
	protected static <T extends EdiXmlBean> T parseDocument(File inFile, T inDocument) throws IOException {
		try {
			Element root = new SAXBuilder().build(inFile).getRootElement();
			inDocument.bindChild(root);
			return inDocument;
		} catch (JDOMException e) {
			throw new IOException("not an XML document: " + inFile, e);
		}
	}

	/** The bean as an element of this name. */
	public Element toElement(String inName) {
		Element element = new Element(inName);
		List<Method> methods = new ArrayList<>();
		for (Class c = getClass(); c != EdiXmlBean.class; c = c.getSuperclass()) {
			methods.addAll(Arrays.asList(c.getDeclaredMethods()));
		}
		methods.sort(Comparator.comparing(Method::getName));
		for (Method m : methods) {
			if (!m.getName().startsWith("get") || m.getParameterCount() != 0 || m.getName().length() < 4) {
				continue;
			}
			String name = decap(m.getName().substring(3).replaceAll("(Array|List)$", ""));
			Object value = invoke(m, this);
			if (value instanceof EdiXmlBean) {
				element.addContent(((EdiXmlBean) value).toElement(name));
			} else if (value instanceof Object[] || value instanceof List) {
				for (Object o : value instanceof List ? (List) value : Arrays.asList((Object[]) value)) {
					element.addContent(o instanceof EdiXmlBean ? ((EdiXmlBean) o).toElement(name) : new Element(name).setText(String.valueOf(o)));
				}
			} else if (value instanceof Calendar) {
				element.setAttribute(name, new SimpleDateFormat(DATE_FORMAT).format(((Calendar) value).getTime()));
			} else if (value != null) {
				element.setAttribute(name, String.valueOf(value));
			}
		}
		return element;
	}

	/** Sets the properties of this bean from the element's attributes and children. */
	public void bind(Element inElement) {
		for (Object a : inElement.getAttributes()) {
			setProperty(((Attribute) a).getName(), ((Attribute) a).getValue());
		}
		for (Object c : inElement.getChildren()) {
			Element child = (Element) c;
			if (!bindChild(child)) {
				setProperty(child.getName(), child.getTextTrim());
			}
		}
	}

	protected boolean bindChild(Element inChild) {
		Method addNew = find("addNew" + cap(inChild.getName()), 0);
		if (addNew == null) {
			return false;
		}
		((EdiXmlBean) invoke(addNew, this)).bind(inChild);
		return true;
	}

	private void setProperty(String inName, String inText) {
		Method setter = find("set" + cap(inName), 1);
		Method adder = setter == null ? find("add" + cap(inName), 1) : null;
		Method m = setter != null ? setter : adder;
		if (m != null) {
			invoke(m, this, convert(inText, m.getParameterTypes()[0]));
		}
	}

	private static Object convert(String inText, Class inType) {
		if (inType == Object.class && ("true".equals(inText) || "false".equals(inText))) {
			return Boolean.valueOf(inText);
		}
		if (inText == null || inType == String.class || inType == Object.class) {
			return inText;
		}
		if (inType == Calendar.class) {
			try {
				Calendar cal = Calendar.getInstance();
				cal.setTime(new SimpleDateFormat(inText.length() > 10 ? DATE_FORMAT : "yyyy-MM-dd").parse(inText));
				return cal;
			} catch (ParseException e) {
				throw new IllegalArgumentException("not a date: " + inText, e);
			}
		}
		if (inType == BigInteger.class) {
			return new BigInteger(inText);
		}
		if (inType == BigDecimal.class) {
			return new BigDecimal(inText);
		}
		if (inType == Double.class) {
			return Double.valueOf(inText);
		}
		return inText;
	}

	private Method find(String inName, int inParams) {
		for (Method m : getClass().getMethods()) {
			if (m.getName().equals(inName) && m.getParameterCount() == inParams
					&& (inParams == 0 || !m.getParameterTypes()[0].isArray() && m.getParameterTypes()[0] != int.class)) {
				return m;
			}
		}
		return null;
	}

	private static Object invoke(Method inMethod, Object inTarget, Object... inArgs) {
		try {
			return inMethod.invoke(inTarget, inArgs);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot call " + inMethod, e);
		}
	}

	private static String cap(String inName) {
		return Character.toUpperCase(inName.charAt(0)) + inName.substring(1);
	}

	private static String decap(String inName) {
		return inName.length() > 1 && Character.isUpperCase(inName.charAt(1)) ? inName : Character.toLowerCase(inName.charAt(0)) + inName.substring(1);
	}
}

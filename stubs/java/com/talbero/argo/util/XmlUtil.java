// Stand-in for the host platform: XML text of JDOM elements.
package com.talbero.argo.util;

import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class XmlUtil {
	private XmlUtil() {
	}

	public static String toString(Element inElement, boolean inPretty) {
		return new XMLOutputter(inPretty ? Format.getPrettyFormat() : Format.getCompactFormat()).outputString(inElement);
	}
}

// Stand-in for the host platform: the SNX door. Import: each child element goes to the bean "snxImporter.<element name>", in a transaction of its own;
// export: the bean "snxExporter.<entity name>" writes the entities under an snx root element.
package com.talbero.argo.business.snx;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.TransactionParms;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.framework.util.message.MessageLevel;
import org.apache.log4j.Logger;
import org.jdom.Element;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class SnxService {
	public static final String IMPORTER_PREFIX = "snxImporter.";
	public static final String EXPORTER_PREFIX = "snxExporter.";
	private static final Logger LOGGER = Logger.getLogger(SnxService.class);

	private SnxService() {
	}

	/** Imports each child element of the root under the user context, each in a transaction rolled back if it fails; the messages say what failed. */
	public static MessageCollector importSnx(Element inRoot, UserContext inUc) {
		MessageCollector mc = MessageCollectorFactory.createMessageCollector();
		UserContext oldUc = ContextHelper.getThreadUserContext();
		MessageCollector oldMc = TransactionParms.getBoundParms().getMessageCollector();
		DataSourceEnum oldSource = ContextHelper.getThreadDataSource();
		ContextHelper.setThreadUserContext(inUc);
		TransactionParms.getBoundParms().setMessageCollector(mc);
		ContextHelper.setThreadDataSource(DataSourceEnum.SNX);
		try {
			for (Object child : new ArrayList<Object>(inRoot.getChildren())) {
				Element element = (Element) child;
				String beanId = IMPORTER_PREFIX + element.getName();
				if (!Roastery.containsBean(beanId)) {
					mc.appendMessage(MessageLevel.SEVERE, ArgoPropertyKeys.EDI_MSG_FUNCTION_UNSUPPORTED, null, element.getName());
					continue;
				}
				AbstractSnxEntityImporter importer = (AbstractSnxEntityImporter) Roastery.getBean(beanId);
				HibernateApi.getInstance().beginTransaction();
				try {
					importer.parseElement(element);
					HibernateApi.getInstance().commitTransaction();
				} catch (Exception e) {
					HibernateApi.getInstance().rollbackTransaction();
					LOGGER.info("SNX import of " + importer.getIdentifier() + " failed: " + e);
					mc.registerExceptions(e);
				}
			}
		} finally {
			ContextHelper.setThreadUserContext(oldUc);
			TransactionParms.getBoundParms().setMessageCollector(oldMc);
			ContextHelper.setThreadDataSource(oldSource);
		}
		return mc;
	}

	/** The SNX of the entities with these keys (all of the entity when null). */
	public static Element exportSnx(String inEntityName, Serializable[] inKeys, UserContext inUc) {
		UserContext oldUc = ContextHelper.getThreadUserContext();
		ContextHelper.setThreadUserContext(inUc);
		try {
			AbstractSnxXmlExporter exporter = (AbstractSnxXmlExporter) Roastery.getBean(EXPORTER_PREFIX + inEntityName);
			Element root = new Element("snx");
			for (Element element : exporter.export(inKeys == null ? null : Arrays.asList(inKeys))) {
				root.addContent(element);
			}
			return root;
		} finally {
			ContextHelper.setThreadUserContext(oldUc);
		}
	}
}

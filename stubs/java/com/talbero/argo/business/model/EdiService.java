// Stand-in for the host platform: the EDI door: posts a document through a poster, or extracts entities through an
// extractor, under a user context, with the thread's EDI posting context bound while the poster runs; a posting runs in a
// transaction, rolled back when it fails.
package com.talbero.argo.business.model;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.EdiExtractor;
import com.talbero.argo.business.api.EdiPoster;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EdiMessageClassEnum;
import com.talbero.argo.business.portal.EdiExtractDao;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.TransactionParms;
import com.talbero.framework.business.Roastery;
import org.apache.xmlbeans.XmlObject;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

import java.io.File;
import java.io.IOException;

import java.io.Serializable;

public class EdiService {
	private EdiService() {
	}

	/** Posts the document in a transaction (rolled back if it fails); the posting's warnings go to the thread's message collector. */
	public static HibernatingEntity post(EdiPoster inPoster, XmlObject inDocument, UserContext inUc, EdiMessageClassEnum inMessageClass,
										 DataSourceEnum inSource) throws BizViolation {
		UserContext oldUc = ContextHelper.getThreadUserContext();
		DataSourceEnum oldSource = ContextHelper.getThreadDataSource();
		ContextHelper.setThreadUserContext(inUc);
		EdiPostingContext ctx = new EdiPostingContext();
		ctx.setEdiMessageClass(inMessageClass);
		ctx.setDataSourceEnum(inSource);
		ContextHelper.setThreadEdiPostingContext(ctx);
		HibernateApi api = HibernateApi.getInstance();
		api.beginTransaction();
		boolean committed = false;
		try {
			HibernatingEntity posted = inPoster.postToDomainModel(ctx, inDocument);
			ctx.throwIfAnyViolations();
			api.flush();
			api.commitTransaction();
			committed = true;
			for (BizViolation warning : ctx.getWarnings()) {
				TransactionParms.getBoundParms().getMessageCollector().appendMessage(warning);
			}
			return posted;
		} finally {
			if (!committed) {
				api.rollbackTransaction();
			}
			ContextHelper.setThreadEdiPostingContext(null);
			ContextHelper.setThreadUserContext(oldUc);
			ContextHelper.setThreadDataSource(oldSource);
		}
	}

	/**
	 * Posts an EDI document file: its root element (e.g. blTransactions) names the poster bean "ediPoster.<root>", the
	 * document class com.talbero.argo.<Root>Document and the data source.
	 */
	public static HibernatingEntity post(File inFile, UserContext inUc) throws BizViolation, IOException {
		String root;
		try {
			root = new SAXBuilder().build(inFile).getRootElement().getName();
		} catch (JDOMException e) {
			throw new IOException("not an XML document: " + inFile, e);
		}
		XmlObject doc;
		try {
			Class docClass = Class.forName("com.talbero.argo." + Character.toUpperCase(root.charAt(0)) + root.substring(1) + "Document$Factory");
			doc = (XmlObject) docClass.getMethod("parse", File.class).invoke(null, inFile);
		} catch (ReflectiveOperationException e) {
			throw new IOException("no EDI document " + root, e);
		}
		DataSourceEnum source = root.startsWith("release") ? DataSourceEnum.EDI_RELS : root.startsWith("saudiLoad") ? DataSourceEnum.EDI_SAUDILDP
				: root.startsWith("saudiManifest") ? DataSourceEnum.EDI_SAUDIMANIFEST : DataSourceEnum.EDI_MNFST;
		return post((EdiPoster) Roastery.getBean("ediPoster." + root), doc, inUc, EdiMessageClassEnum.MANIFEST, source);
	}

	/** Extracts each entity (all the extractor selects when inKeys is null); the dao holds the last transaction and interchange documents. */
	public static EdiExtractDao extract(EdiExtractor inExtractor, EdiExtractDao inDao, Serializable[] inKeys, UserContext inUc) throws BizViolation {
		UserContext oldUc = ContextHelper.getThreadUserContext();
		ContextHelper.setThreadUserContext(inUc);
		try {
			if (inKeys == null) {
				inExtractor.select(inDao);
			}
			for (Serializable key : inKeys != null ? inKeys : inDao.getPrimaryKeys() == null ? new Serializable[0] : inDao.getPrimaryKeys()) {
				inExtractor.extractTransaction(inDao, key);
			}
			return inDao;
		} finally {
			ContextHelper.setThreadUserContext(oldUc);
		}
	}
}

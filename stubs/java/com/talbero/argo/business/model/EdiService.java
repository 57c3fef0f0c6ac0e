// Stand-in for the host platform: the EDI door: posts a document through a poster, or extracts entities through an
// extractor, under a user context, with the thread's EDI posting context bound while the poster runs.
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
import org.apache.xmlbeans.XmlObject;

import java.io.Serializable;

public class EdiService {
	private EdiService() {
	}

	/** Posts the document; the posting's warnings go to the thread's message collector. */
	public static HibernatingEntity post(EdiPoster inPoster, XmlObject inDocument, UserContext inUc, EdiMessageClassEnum inMessageClass,
										 DataSourceEnum inSource) throws BizViolation {
		UserContext oldUc = ContextHelper.getThreadUserContext();
		DataSourceEnum oldSource = ContextHelper.getThreadDataSource();
		ContextHelper.setThreadUserContext(inUc);
		EdiPostingContext ctx = new EdiPostingContext();
		ctx.setEdiMessageClass(inMessageClass);
		ctx.setDataSourceEnum(inSource);
		ContextHelper.setThreadEdiPostingContext(ctx);
		try {
			HibernatingEntity posted = inPoster.postToDomainModel(ctx, inDocument);
			ctx.throwIfAnyViolations();
			HibernateApi.getInstance().flush();
			for (BizViolation warning : ctx.getWarnings()) {
				TransactionParms.getBoundParms().getMessageCollector().appendMessage(warning);
			}
			return posted;
		} finally {
			ContextHelper.setThreadEdiPostingContext(null);
			ContextHelper.setThreadUserContext(oldUc);
			ContextHelper.setThreadDataSource(oldSource);
		}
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

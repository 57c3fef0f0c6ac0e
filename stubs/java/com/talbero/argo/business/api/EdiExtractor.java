// Stand-in for the host platform: selects the entities of an EDI extraction and writes one transaction each.
package com.talbero.argo.business.api;

import com.talbero.argo.business.portal.EdiExtractDao;
import com.talbero.framework.util.BizViolation;

import java.io.Serializable;

public interface EdiExtractor {
	void select(EdiExtractDao inDao) throws BizViolation;

	void extractTransaction(EdiExtractDao inDao, Serializable inGkey) throws BizViolation;
}

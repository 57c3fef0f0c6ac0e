// Stand-in for the host platform: posts an EDI document to the domain model.
package com.talbero.argo.business.api;

import com.talbero.argo.business.model.EdiPostingContext;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.util.BizViolation;
import org.apache.xmlbeans.XmlObject;

public interface EdiPoster {
	HibernatingEntity postToDomainModel(EdiPostingContext inContext, XmlObject inXmlObject) throws BizViolation;
}

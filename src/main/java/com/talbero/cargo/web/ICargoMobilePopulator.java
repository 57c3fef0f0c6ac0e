/*
 * Contract for filling the shared program-data map, keyed by form id, with database values for the
 * record identified by the given key.
 */
package com.talbero.cargo.web;

import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.web.context.WebRequestContext;

import java.io.Serializable;
import java.util.Map;

public interface ICargoMobilePopulator {
	
	public static final String BEAN_ID = "cargoMobileFormPopulator";
	public void populateProgramDataFromDB(WebRequestContext inContext, Serializable inGkey, Map<String, FieldChanges> inProgramData);

}

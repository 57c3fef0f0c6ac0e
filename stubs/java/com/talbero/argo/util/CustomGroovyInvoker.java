// Stand-in for the host platform: runs a method of a stored groovy class. The stand-in has no groovy runtime, so a stored
// script is refused with a violation (callers report it); without a stored script nothing is invoked.
package com.talbero.argo.util;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.framework.util.BizViolation;

public class CustomGroovyInvoker {
	private CustomGroovyInvoker() {
	}

	public static Object invokeCustomGroovy(String inScript, Class[] inParamTypes, Object[] inArgs, String inClassName, String inMethodName)
			throws BizViolation {
		throw BizViolation.create(ArgoPropertyKeys.EDI_GENERAL_RULE_FAILURE, null, "groovy " + inClassName + "." + inMethodName + " cannot run here");
	}
}

// Stand-in for the host platform: turns an SNX attribute value into the object a property holds.
package com.talbero.argo.business.snx;

import com.talbero.framework.util.BizViolation;

public interface IPropertyResolver {
	Object resolve(String inPropertyName, String inPropertyValue) throws BizViolation;
}

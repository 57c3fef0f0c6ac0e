// Stand-in for the host platform: a business warning: a BizViolation at level WARNING.
package com.talbero.framework.util;

import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.message.MessageLevel;

public class BizWarning extends BizViolation {
	protected BizWarning(PropertyKey inKey, Throwable inCause, Object[] inParms) {
		super(MessageLevel.WARNING, inKey, inCause, null, null, inParms);
	}

	public static BizViolation create(PropertyKey inKey, Throwable inChain, Object... inParms) {
		return chain(new BizWarning(inKey, cause(inChain), inParms), inChain);
	}
}

// Stand-in for the host platform: base of the check that a module's entities do not override generated getters and setters.
package com.talbero.argo;

import junit.framework.TestCase;

public abstract class CheckOverrideOfGetterSetterTestCase extends TestCase {
	public CheckOverrideOfGetterSetterTestCase(String inName) {
		super(inName);
	}

	public abstract String getModuleName();
}

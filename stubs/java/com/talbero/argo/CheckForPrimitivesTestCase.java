// Stand-in for the host platform: base of the check that a module's entities use no primitive types.
package com.talbero.argo;

import junit.framework.TestCase;

public abstract class CheckForPrimitivesTestCase extends TestCase {
	public CheckForPrimitivesTestCase(String inName) {
		super(inName);
	}

	public abstract String getModuleName();
}

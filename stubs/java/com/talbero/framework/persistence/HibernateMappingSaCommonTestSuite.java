// Stand-in for the host platform: base of the check of a module's hibernate mappings.
package com.talbero.framework.persistence;

import junit.framework.TestCase;

public abstract class HibernateMappingSaCommonTestSuite extends TestCase {
	public HibernateMappingSaCommonTestSuite(String inName) {
		super(inName);
	}
}

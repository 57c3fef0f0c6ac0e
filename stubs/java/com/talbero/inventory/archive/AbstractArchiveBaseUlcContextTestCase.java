// Stand-in for the host platform: base of archive screen tests.
package com.talbero.inventory.archive;

import com.talbero.framework.ulc.server.context.UlcContextSaTestBase;

public abstract class AbstractArchiveBaseUlcContextTestCase extends UlcContextSaTestBase {
	public AbstractArchiveBaseUlcContextTestCase(String inName) {
		super(inName);
	}
}

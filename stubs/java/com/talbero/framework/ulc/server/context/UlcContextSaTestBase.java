// Stand-in for the host platform: base of ULC screen tests.
package com.talbero.framework.ulc.server.context;

import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.test.TestUtils;
import com.talbero.framework.util.message.MessageCollector;
import junit.framework.TestCase;

public abstract class UlcContextSaTestBase extends TestCase {
	public UlcContextSaTestBase(String inName) {
		super(inName);
	}

	public UlcRequestContext getUlcRequestContext() {
		return UlcRequestContextFactory.currentUlcRequestContext();
	}

	public void assertTrueResponseSuccess(BizResponse inResponse) {
		TestUtils.assertTrueResponseSuccess(inResponse);
	}

	public void assertTrueResponseSuccess(String inMsg, BizResponse inResponse) {
		TestUtils.assertTrueResponseSuccess(inMsg, inResponse.getMessageCollector());
	}

	public void assertTrueResponseSuccess(String inMsg, MessageCollector inMc) {
		TestUtils.assertTrueResponseSuccess(inMsg, inMc);
	}
}

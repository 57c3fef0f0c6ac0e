// Stand-in for the host platform: assertions on request responses and message collectors.
package com.talbero.framework.test;

import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.UserMessage;
import com.talbero.framework.util.message.MessageCollector;
import junit.framework.Assert;

public class TestUtils {
	public static void assertTrueResponseSuccess(BizResponse inResponse) {
		Assert.assertNotNull("no response", inResponse);
		assertTrueResponseSuccess(null, inResponse.getMessageCollector());
	}

	public static void assertTrueResponseSuccess(MessageCollector inMc) {
		assertTrueResponseSuccess(null, inMc);
	}

	public static void assertTrueResponseSuccess(String inMsg, MessageCollector inMc) {
		Assert.assertFalse((inMsg == null ? "request failed" : inMsg) + ": " + inMc.getMessages(), inMc.hasError());
	}

	public static void assertResponseFailed(MessageCollector inMc, PropertyKey inKey) {
		Assert.assertTrue("request did not fail", inMc.hasError());
		for (Object msg : inMc.getMessages()) {
			if (inKey.equals(((UserMessage) msg).getMessageKey())) {
				return;
			}
		}
		Assert.fail("no message " + inKey + " in " + inMc.getMessages());
	}
}

// Stand-in for the host platform: the framework's mobile GUI field ids.
package com.talbero.framework.web;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

public interface FrameworkGuiMetafield {
	MetafieldId MOBILE_BUTTON_BACK = MetafieldIdFactory.valueOf("mobileButtonBack");
}

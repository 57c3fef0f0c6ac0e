// Stand-in for the host platform: the fields of a code extension (extension.business.Extension).
package com.talbero.framework;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

public class ExtensionField {
	private ExtensionField() {}

	public static final MetafieldId EXT_NAME = MetafieldIdFactory.valueOf("extName");
	public static final MetafieldId EXT_TYPE = MetafieldIdFactory.valueOf("extType");
	public static final MetafieldId EXT_ENABLED = MetafieldIdFactory.valueOf("extEnabled");
}

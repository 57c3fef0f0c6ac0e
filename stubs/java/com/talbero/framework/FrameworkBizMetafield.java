// Stand-in for the host platform: framework pseudo-fields ("size" of a collection in a dotted path).
package com.talbero.framework;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

public class FrameworkBizMetafield {
	private FrameworkBizMetafield() {}

	public static final MetafieldId SIZE = MetafieldIdFactory.valueOf("size");
}

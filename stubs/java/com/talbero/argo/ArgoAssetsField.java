// Stand-in for the host platform: the digital asset fields as metafield ids.
package com.talbero.argo;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

public class ArgoAssetsField {
	private ArgoAssetsField() {
	}

	public static final MetafieldId DA_BYTE_ARRAY = MetafieldIdFactory.valueOf("daByteArray");
}

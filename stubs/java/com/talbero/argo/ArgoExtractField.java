// Stand-in for the host platform: the billing extract fields as metafield ids.
package com.talbero.argo;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

public class ArgoExtractField {
	private ArgoExtractField() {
	}

	public static final MetafieldId BEXU_CARGO_QUANTITY = MetafieldIdFactory.valueOf("bexuCargoQuantity");
	public static final MetafieldId BEXU_EVENT_TYPE = MetafieldIdFactory.valueOf("bexuEventType");
	public static final MetafieldId BEXU_STATUS = MetafieldIdFactory.valueOf("bexuStatus");
	public static final MetafieldId BEXU_UNIT_GKEY = MetafieldIdFactory.valueOf("bexuUnitGkey");
}

// Stand-in for the host platform: the default mobile layout, one column.
package com.talbero.framework.mobile.layout.generic;

import com.talbero.framework.mobile.layout.MobileNullSafeLayoutStrategy;

public class MobileGenericLayoutStrategy extends MobileNullSafeLayoutStrategy {
	public MobileGenericLayoutStrategy() {
		super(1);
	}
}

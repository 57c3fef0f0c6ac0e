// Stand-in for the host platform: a two-column mobile layout.
package com.talbero.framework.mobile.layout.twocolumns;

import com.talbero.framework.mobile.layout.MobileNullSafeLayoutStrategy;

public class MobileTwoColumnLayoutStrategy extends MobileNullSafeLayoutStrategy {
	public MobileTwoColumnLayoutStrategy() {
		super(2);
	}
}

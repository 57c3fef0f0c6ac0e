// Stand-in for ULC: a compile-level widget holding what is set.
package com.ulcjava.base.application;

import java.util.HashMap;
import java.util.Map;

public class ULCBorderLayoutPane extends ULCContainer {
	public static final String NORTH = "North";
	public static final String CENTER = "Center";
	private final Map<String, ULCComponent> _regions = new HashMap<String, ULCComponent>();

	public void add(ULCComponent inComponent, String inRegion) {
		add(inComponent);
		_regions.put(inRegion, inComponent);
	}
	public ULCComponent getComponent(String inRegion) { return _regions.get(inRegion); }
}

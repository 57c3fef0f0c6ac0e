// Stand-in for ULC: a compile-level widget holding what is set.
package com.ulcjava.base.application;

import java.util.ArrayList;
import java.util.List;

public class ULCContainer extends ULCComponent {
	private final List<ULCComponent> _components = new ArrayList<ULCComponent>();

	public void add(ULCComponent inComponent) { _components.add(inComponent); }
	public List<ULCComponent> getComponents() { return _components; }
}

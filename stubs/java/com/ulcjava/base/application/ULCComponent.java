// Stand-in for ULC: a compile-level widget holding what is set.
package com.ulcjava.base.application;

import com.ulcjava.base.application.util.Dimension;

public class ULCComponent {
	private String _name;
	private boolean _enabled = true;
	private boolean _opaque = true;
	private Dimension _preferredSize;

	public String getName() { return _name; }
	public void setName(String inName) { _name = inName; }
	public boolean isEnabled() { return _enabled; }
	public void setEnabled(boolean inEnabled) { _enabled = inEnabled; }
	public boolean isOpaque() { return _opaque; }
	public void setOpaque(boolean inOpaque) { _opaque = inOpaque; }
	public Dimension getPreferredSize() { return _preferredSize; }
	public void setPreferredSize(Dimension inSize) { _preferredSize = inSize; }
}

// Stand-in for the host platform: a value chosen from a mobile list: its gkey (as text) and label.
package com.talbero.framework.mobile.converters;

import java.io.Serializable;

public class MobileLov implements Serializable {
	public MobileLov(String inGkey, String inLabel) {
		_gkey = inGkey;
		_label = inLabel;
	}

	public String getGkey() {
		return _gkey;
	}

	public String getLabel() {
		return _label;
	}

	public String toString() {
		return _label;
	}

	private final String _gkey;
	private final String _label;
}

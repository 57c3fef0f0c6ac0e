// Stand-in for ULC: a compile-level widget holding what is set.
package com.ulcjava.base.application;

import com.ulcjava.base.application.util.Dimension;

public class ULCFiller extends ULCComponent {
	public ULCFiller(int inWidth, int inHeight) { setPreferredSize(new Dimension(inWidth, inHeight)); }
}

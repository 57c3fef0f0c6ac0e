// Stand-in for ULC: a compile-level widget holding what is set.
package com.ulcjava.base.application;

public class ULCRootPane extends ULCContainer {
}

// Stand-in for ULC: a compile-level widget holding what is set.
package com.ulcjava.base.application;

public class ULCBoxPane extends ULCContainer {
	public static final int BOX_LEFT_TOP = 0;
	public static final int BOX_CENTER_TOP = 1;
	public static final int BOX_EXPAND_TOP = 2;
	private final int _columns;
	private final int _rows;

	public ULCBoxPane() { this(1, 0); }
	public ULCBoxPane(int inColumns, int inRows) { _columns = inColumns; _rows = inRows; }
	/**
	 * Ignores the alignment, which real ULC uses to place the component.
	 */
	public void add(int inAlignment, ULCComponent inComponent) { add(inComponent); }
	public void add(int inSpan, int inAlignment, ULCComponent inComponent) { add(inComponent); }
	public int getColumns() { return _columns; }
	public int getRows() { return _rows; }
}

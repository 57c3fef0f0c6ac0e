// Stand-in for ULC: a compile-level widget holding what is set.
package com.ulcjava.base.application;

import com.ulcjava.base.application.event.ActionEvent;
import com.ulcjava.base.application.event.IActionListener;

import java.util.ArrayList;
import java.util.List;

public class ULCMenuItem extends ULCComponent {
	private final String _text;
	private final List<IActionListener> _listeners = new ArrayList<IActionListener>();

	public ULCMenuItem(String inText) { _text = inText; }
	public String getText() { return _text; }
	public void addActionListener(IActionListener inListener) { _listeners.add(inListener); }

	/** What a click does: the enabled item tells its listeners. */
	public void doClick() {
		if (isEnabled()) {
			for (IActionListener listener : new ArrayList<IActionListener>(_listeners)) {
				listener.actionPerformed(new ActionEvent(this, _text));
			}
		}
	}
}

// Stand-in for ULC: the listener of a clicked button, menu item or link.
package com.ulcjava.base.application.event;

public interface IActionListener {
	void actionPerformed(ActionEvent inEvent);
}

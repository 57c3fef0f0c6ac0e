// Stand-in for ULC: a compile-level widget holding what is set.
package com.ulcjava.base.application.event;

import java.util.EventObject;

public class ActionEvent extends EventObject {
	private final String _command;

	public ActionEvent(Object inSource, String inCommand) {
		super(inSource);
		_command = inCommand;
	}
	public String getActionCommand() { return _command; }
}

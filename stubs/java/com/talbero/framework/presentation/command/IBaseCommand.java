// Stand-in for the host platform: a configurable UI command (label, user action, attributes, source keys).
package com.talbero.framework.presentation.command;

public interface IBaseCommand extends IEntityCommand {
	String getLabel();
	String getUserAction();
	Object getSource();
	void setSource(Object inSource);
	void setAttribute(String inName, Object inValue);
	Object execute();
}

// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.presentation.command;

public interface IBaseCommand {
	public default Object execute() { return null; }
	public default Object execute(Object inArg0, Object inArg1) { return null; }
	public default String getLabel() { return null; }
	public default Object getSource() { return null; }
	public default String getUserAction() { return null; }
	public default Object setAttribute(Object inArg0, Object inArg1) { return null; }
	public default Object setSource(Object inArg0) { return null; }
}

// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.presentation.command;

public class DestinationEnum extends com.talbero.framework.util.AtomizedEnum {
	public static final com.talbero.framework.presentation.command.DestinationEnum DIALOG = new DestinationEnum("DIALOG");
	public static final com.talbero.framework.presentation.command.DestinationEnum NONE = new DestinationEnum("NONE");
	public DestinationEnum() { super(null, null, null, null, null, null); }
	public DestinationEnum(String inKey) { super(inKey, inKey, inKey, null, null, null); }
}

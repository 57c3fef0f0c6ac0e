// Stand-in for the host platform: where a command shows its view.
package com.talbero.framework.presentation.command;

public enum DestinationEnum {
	DIALOG, NONE
}

// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.presentation.ui;

public interface ILetterCaseAwareWidget {
	public default Object setCaseSensitivity(Object inArg0) { return null; }
}

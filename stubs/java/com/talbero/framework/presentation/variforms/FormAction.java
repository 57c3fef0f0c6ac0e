// Stand-in for the host platform: the action a form is opened for.
package com.talbero.framework.presentation.variforms;

public enum FormAction {
	CREATE, UPDATE
}

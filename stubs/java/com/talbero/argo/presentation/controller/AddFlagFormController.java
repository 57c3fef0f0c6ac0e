// Stand-in for the host platform: the form adding a flag (hold/permission) to the entities it was opened on.
package com.talbero.argo.presentation.controller;

import com.talbero.framework.presentation.command.AbstractBaseCommand;
import com.talbero.framework.presentation.ui.FormController;

import java.io.Serializable;

public class AddFlagFormController extends FormController {
	public Serializable getBaseEntityGkey() {
		Serializable[] keys = super.getPrimaryKeys();
		return keys.length > 0 ? keys[0] : null;
	}

	/** The first key the opening (parent) command works on. */
	public Serializable getBaseEntityParentsGkey() {
		Object parent = getAttribute("parent");
		Serializable[] keys = parent instanceof AbstractBaseCommand ? ((AbstractBaseCommand) parent).getSourceAsArray() : new Serializable[0];
		return keys.length > 0 ? keys[0] : null;
	}
}

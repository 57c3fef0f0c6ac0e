// Stand-in for the host platform: the framework's lov keys.
package com.talbero.framework.presentation.lovs.factory;

import com.talbero.framework.presentation.lovs.key.LovKey;
import com.talbero.framework.presentation.lovs.key.LovKeyFactory;

public final class FrameworkLovFactory {
	public static final LovKey EMPTY = LovKeyFactory.valueOf("frameworkLov.empty");

	private FrameworkLovFactory() {}
}

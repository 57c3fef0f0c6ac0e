// Stand-in for the host platform: a widget that chooses from a list of values.
package com.talbero.framework.presentation.ui;

import com.talbero.framework.presentation.lovs.Lov;
import com.talbero.framework.presentation.lovs.key.LovKey;

public interface ICarinaLovWidget extends ICarinaWidget {
	LovKey getLovKey();
	void setLovKey(LovKey inLovKey);
	Lov getLov();
}

// Stand-in for the host platform: listens to widget/button actions.
package com.talbero.framework.presentation.ui.event.listener;

import com.talbero.framework.presentation.ui.event.CarinaUIEvent;

public interface ICarinaEventListener {
	void actionPerformed(CarinaUIEvent inEvent);
}

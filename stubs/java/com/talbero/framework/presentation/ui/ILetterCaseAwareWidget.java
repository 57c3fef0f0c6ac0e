// Stand-in for the host platform: a text widget that may change the letter case of its input.
package com.talbero.framework.presentation.ui;

import com.talbero.framework.metafields.LetterCase;

public interface ILetterCaseAwareWidget {
	void setCaseSensitivity(LetterCase inLetterCase);
}

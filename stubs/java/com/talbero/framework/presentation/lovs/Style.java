// Stand-in for the host platform: how a list of values labels its entries.
package com.talbero.framework.presentation.lovs;

public enum Style {
	LABEL1_PAREN_LABEL2, LABEL_ONLY, STYLE_DEFAULT
}

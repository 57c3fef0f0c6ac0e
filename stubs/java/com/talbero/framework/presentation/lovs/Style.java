// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.presentation.lovs;

public class Style {
	public static final com.talbero.framework.presentation.lovs.Style LABEL1_PAREN_LABEL2 = new Style("LABEL1_PAREN_LABEL2");
	public static final com.talbero.framework.presentation.lovs.Style LABEL_ONLY = new Style("LABEL_ONLY");
	public static final com.talbero.framework.presentation.lovs.Style STYLE_DEFAULT = new Style("STYLE_DEFAULT");
	public Style() {}
	public Style(String inKey) {  }
}

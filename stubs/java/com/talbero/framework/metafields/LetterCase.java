// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.metafields;

public class LetterCase {
	public static final com.talbero.framework.metafields.LetterCase MIXED = new LetterCase("MIXED");
	public LetterCase() {}
	public LetterCase(String inKey) {  }
}

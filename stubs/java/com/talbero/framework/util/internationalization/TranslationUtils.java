// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.util.internationalization;

public class TranslationUtils {
	public TranslationUtils() {}
	public static com.talbero.framework.util.internationalization.ITranslationContext getTranslationContext(Object inArg0) { return null; }
}

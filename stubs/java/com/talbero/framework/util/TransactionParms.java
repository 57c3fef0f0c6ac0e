// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.util;

public class TransactionParms {
	public TransactionParms() {}
	public static com.talbero.framework.util.TransactionParms getBoundParms() { return null; }
	public com.talbero.framework.util.message.MessageCollector getMessageCollector() { return null; }
}

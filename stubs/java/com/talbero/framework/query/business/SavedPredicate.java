// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.query.business;

public class SavedPredicate {
	public SavedPredicate() {}
	public SavedPredicate(Object inArg0) {}
	public static com.talbero.framework.util.ValueHolder createPredicateValueHolder(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4, Object inArg5, Object inArg6, Object inArg7, Object inArg8) { return null; }
}

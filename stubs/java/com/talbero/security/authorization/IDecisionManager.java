// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.security.authorization;

public interface IDecisionManager {
	public default boolean isAllowed(Object inArg0, Object inArg1, Object inArg2) { return false; }
}

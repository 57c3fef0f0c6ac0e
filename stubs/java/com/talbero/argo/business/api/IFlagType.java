// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.api;

public interface IFlagType {
	public default Object getFlgtypGkey() { return null; }
	public default String getId() { return null; }
	public default boolean isFlagReferenceIdUnique() { return false; }
}

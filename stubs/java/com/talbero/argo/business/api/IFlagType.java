// Stand-in for the host platform: a hold/permission type (services FlagType entity).
package com.talbero.argo.business.api;

public interface IFlagType {
	Long getFlgtypGkey();
	String getId();
	boolean isFlagReferenceIdUnique();
}

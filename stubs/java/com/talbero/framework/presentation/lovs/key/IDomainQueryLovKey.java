// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.presentation.lovs.key;

public interface IDomainQueryLovKey {
	public default Object setStyle(Object inArg0) { return null; }
}

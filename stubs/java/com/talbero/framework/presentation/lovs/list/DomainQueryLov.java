// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.presentation.lovs.list;

public class DomainQueryLov {
	public DomainQueryLov() {}
	public DomainQueryLov(Object inArg0, Object inArg1) {}
}

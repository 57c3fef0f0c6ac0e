// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.security.business.entity;

public class DefaultInstanceBasedSecurable {
	public DefaultInstanceBasedSecurable() {}
	public DefaultInstanceBasedSecurable(Object inArg0, Object inArg1, Object inArg2) {}
}

// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.extension.handler.business;

public class AbstractExtensionHandler {
	public AbstractExtensionHandler() {}
	public Object findExtensionByName(Object inArg0, Object inArg1, Object inArg2) { return null; }
}

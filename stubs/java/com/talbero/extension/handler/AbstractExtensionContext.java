// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.extension.handler;

public class AbstractExtensionContext {
	public AbstractExtensionContext() {}
	public AbstractExtensionContext(Object inArg0) {}
}

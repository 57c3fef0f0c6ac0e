// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.inventory.archive;

public class AbstractArchiveBaseUlcContextTestCase {
	public AbstractArchiveBaseUlcContextTestCase() {}
	public AbstractArchiveBaseUlcContextTestCase(Object inArg0) {}
	public Object getUlcRequestContext() { return null; }
}

// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.ulcjava.base.application;

public class ULCFiller {
	public ULCFiller() {}
	public ULCFiller(Object inArg0, Object inArg1) {}
}

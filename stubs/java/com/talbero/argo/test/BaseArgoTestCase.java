// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.test;

public class BaseArgoTestCase {
	public BaseArgoTestCase() {}
	public BaseArgoTestCase(Object inArg0) {}
	public Object endHibernate() { return null; }
	public Object exportEntityViaSnx(Object inArg0, Object inArg1) { return null; }
	public Object getTestUserContextAtYrd1111() { return null; }
	public Object importSnxFromFile(Object inArg0, Object inArg1) { return null; }
	public Object sessionForYard1111() { return null; }
	public Object startHibernateAtYard1111() { return null; }
	public static class EntityResolver {
		public EntityResolver() {}
		public EntityResolver(Object inArg0) {}
	}
}

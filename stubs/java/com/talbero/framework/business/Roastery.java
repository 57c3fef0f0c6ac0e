// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.business;

public class Roastery {
	public Roastery() {}
	public static boolean containsBean(Object inArg0) { return false; }
	public static Object getBean(Object inArg0) { return null; }
	public static Object getHibernateApi() { return null; }
	public static Object getMetafieldDictionary() { return null; }
}

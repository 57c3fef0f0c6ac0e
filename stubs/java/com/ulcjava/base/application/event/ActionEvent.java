// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.ulcjava.base.application.event;

public class ActionEvent {
	public ActionEvent() {}
}

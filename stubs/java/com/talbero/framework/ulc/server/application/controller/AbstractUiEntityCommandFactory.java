// Stand-in for the host platform: makes a fresh UI entity command each time one is asked for.
package com.talbero.framework.ulc.server.application.controller;

public abstract class AbstractUiEntityCommandFactory {
	public abstract IUiEntityCommand create();
}

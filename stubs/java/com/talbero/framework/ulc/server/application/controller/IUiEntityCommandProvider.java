// Stand-in for the host platform: a module's UI entity commands; the host has each provider register them.
package com.talbero.framework.ulc.server.application.controller;

public interface IUiEntityCommandProvider {
	void register(IUiEntityCommandRegistry inRegistry);
}

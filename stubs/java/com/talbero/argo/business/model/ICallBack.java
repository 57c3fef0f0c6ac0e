// Stand-in for the host platform: a piece of work run inside a session.
package com.talbero.argo.business.model;

public interface ICallBack {
	void execute();
}

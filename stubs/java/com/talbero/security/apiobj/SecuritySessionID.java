// Stand-in for the host platform: the id of a security session.
package com.talbero.security.apiobj;

import java.io.Serializable;
import java.util.UUID;

public class SecuritySessionID implements Serializable {
	public SecuritySessionID() {}

	public String toString() {
		return _id;
	}

	private final String _id = UUID.randomUUID().toString();
}

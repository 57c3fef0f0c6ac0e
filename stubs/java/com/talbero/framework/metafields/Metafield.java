// Stand-in for the host platform: a field definition.
package com.talbero.framework.metafields;

public class Metafield {
	private final MetafieldId _id;

	public Metafield(MetafieldId inId) {
		_id = inId;
	}

	public MetafieldId getMetafieldId() {
		return _id;
	}
}

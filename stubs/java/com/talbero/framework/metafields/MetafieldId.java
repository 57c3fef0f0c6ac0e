// Stand-in for the host platform: a field id; a property name, or a dotted path for a compound field.
package com.talbero.framework.metafields;

import java.io.Serializable;

public class MetafieldId implements Serializable, Comparable<MetafieldId> {
	public static final MetafieldId PRIMARY_KEY = MetafieldIdFactory.valueOf("primaryKey");
	private final String _id;

	protected MetafieldId(String inId) {
		_id = inId;
	}

	public String getFieldId() {
		return _id;
	}

	public String getQualifiedId() {
		return _id;
	}

	public boolean isCompound() {
		return _id.indexOf('.') >= 0;
	}

	public MetafieldId getMfidRightMostNode() {
		return isCompound() ? MetafieldIdFactory.valueOf(_id.substring(_id.lastIndexOf('.') + 1)) : this;
	}

	public MetafieldId getMfidExcludeRightMostNode() {
		return isCompound() ? MetafieldIdFactory.valueOf(_id.substring(0, _id.lastIndexOf('.'))) : null;
	}

	@Override
	public boolean equals(Object inOther) {
		return inOther instanceof MetafieldId && _id.equals(((MetafieldId) inOther)._id);
	}

	@Override
	public int hashCode() {
		return _id.hashCode();
	}

	@Override
	public int compareTo(MetafieldId inOther) {
		return _id.compareTo(inOther._id);
	}

	@Override
	public String toString() {
		return _id;
	}
}

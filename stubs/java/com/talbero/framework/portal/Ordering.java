// Stand-in for the host platform: the order of a query's results by one field.
package com.talbero.framework.portal;

import com.talbero.framework.metafields.MetafieldId;

import java.io.Serializable;

public class Ordering implements Serializable {
	private final MetafieldId _fieldId;
	private final boolean _ascending;

	public Ordering(Ordering inOrdering) {
		this(inOrdering._fieldId, inOrdering._ascending);
	}

	private Ordering(MetafieldId inFieldId, boolean inAscending) {
		_fieldId = inFieldId;
		_ascending = inAscending;
	}

	public static Ordering asc(MetafieldId inFieldId) {
		return new Ordering(inFieldId, true);
	}

	public static Ordering desc(MetafieldId inFieldId) {
		return new Ordering(inFieldId, false);
	}

	public MetafieldId getMetafieldId() {
		return _fieldId;
	}

	public boolean isAscending() {
		return _ascending;
	}

	@Override
	public String toString() {
		return _fieldId + (_ascending ? " asc" : " desc");
	}
}

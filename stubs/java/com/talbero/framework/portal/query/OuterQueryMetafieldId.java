// Stand-in for the host platform: a field read on the enclosing query's candidate (in a subquery's predicate).
package com.talbero.framework.portal.query;

import com.talbero.framework.metafields.MetafieldId;

public class OuterQueryMetafieldId extends MetafieldId {
	protected OuterQueryMetafieldId(String inId) {
		super(inId);
	}

	public static OuterQueryMetafieldId valueOf(MetafieldId inFieldId) {
		return new OuterQueryMetafieldId(inFieldId.getFieldId());
	}

	@Override
	public boolean equals(Object inOther) {
		return inOther instanceof OuterQueryMetafieldId && super.equals(inOther);
	}

	@Override
	public int hashCode() {
		return super.hashCode() + 1;
	}
}

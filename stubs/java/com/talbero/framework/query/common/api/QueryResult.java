// Stand-in for the host platform: the rows a query answers.
package com.talbero.framework.query.common.api;

import com.talbero.framework.metafields.MetafieldId;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public interface QueryResult extends Serializable {
	int getTotalResultCount();

	int getCurrentResultCount();

	/** The field's value in the row (MetafieldId.PRIMARY_KEY: the row's entity key). */
	Object getValue(int inRow, MetafieldId inFieldId);

	Object getValue(int inRow, int inColumn);

	/** The rows: Object[] of the selected fields, or the value objects the result was made of. */
	Iterator getIterator();

	List getRetrievedResults();
}

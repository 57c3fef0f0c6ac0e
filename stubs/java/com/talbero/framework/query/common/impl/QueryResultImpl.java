// Stand-in for the host platform: query rows, either value objects or arrays of selected fields with their entity keys.
package com.talbero.framework.query.common.impl;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.ValueObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class QueryResultImpl implements QueryResult {
	private final List _rows;
	private final List<MetafieldId> _columns;
	private final List<Serializable> _keys;

	/** A result of the value objects in the list (kept, not copied: rows added later count). */
	public QueryResultImpl(List inValueObjects) {
		this(inValueObjects, new MetafieldId[0], null);
	}

	public QueryResultImpl(List inRows, MetafieldId[] inColumns, List<Serializable> inKeys) {
		_rows = inRows;
		_columns = Arrays.asList(inColumns);
		_keys = inKeys;
	}

	@Override
	public int getTotalResultCount() {
		return _rows.size();
	}

	@Override
	public int getCurrentResultCount() {
		return _rows.size();
	}

	@Override
	public Object getValue(int inRow, MetafieldId inFieldId) {
		Object row = _rows.get(inRow);
		if (row instanceof ValueObject) {
			ValueObject vo = (ValueObject) row;
			return MetafieldId.PRIMARY_KEY.equals(inFieldId) && !vo.isFieldPresent(inFieldId) ? vo.getEntityPrimaryKey() : vo.getFieldValue(inFieldId);
		}
		int column = _columns.indexOf(inFieldId);
		if (column >= 0) {
			return ((Object[]) row)[column];
		}
		return MetafieldId.PRIMARY_KEY.equals(inFieldId) && _keys != null ? _keys.get(inRow) : null;
	}

	@Override
	public Object getValue(int inRow, int inColumn) {
		Object row = _rows.get(inRow);
		if (row instanceof ValueObject) {
			return new ArrayList<>(((ValueObject) row).getFields().values()).get(inColumn);
		}
		return ((Object[]) row)[inColumn];
	}

	@Override
	public Iterator getIterator() {
		return _rows.iterator();
	}

	@Override
	public List getRetrievedResults() {
		return _rows;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < _rows.size(); i++) {
			Object row = _rows.get(i);
			sb.append(row instanceof Object[] ? _columns + "=" + Arrays.toString((Object[]) row) + (_keys == null ? "" : " key=" + _keys.get(i))
					: String.valueOf(row)).append('\n');
		}
		return sb.toString();
	}
}

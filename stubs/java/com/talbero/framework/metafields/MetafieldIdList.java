// Stand-in for the host platform: an ordered list of field ids.
package com.talbero.framework.metafields;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class MetafieldIdList implements Iterable<MetafieldId>, Serializable {
	private final List<MetafieldId> _ids = new ArrayList<>();

	public MetafieldIdList() {
	}

	public MetafieldIdList(MetafieldId[] inIds) {
		if (inIds != null) {
			_ids.addAll(Arrays.asList(inIds));
		}
	}

	public void add(MetafieldId inId) {
		if (!_ids.contains(inId)) {
			_ids.add(inId);
		}
	}

	public void addAll(MetafieldIdList inIds) {
		for (MetafieldId id : inIds) {
			add(id);
		}
	}

	public MetafieldId get(int inIndex) {
		return _ids.get(inIndex);
	}

	public int getSize() {
		return _ids.size();
	}

	public boolean contains(MetafieldId inId) {
		return _ids.contains(inId);
	}

	public void remove(MetafieldId inId) {
		_ids.remove(inId);
	}

	public MetafieldId[] toArray() {
		return _ids.toArray(new MetafieldId[0]);
	}

	@Override
	public Iterator<MetafieldId> iterator() {
		return _ids.iterator();
	}

	@Override
	public String toString() {
		return _ids.toString();
	}
}

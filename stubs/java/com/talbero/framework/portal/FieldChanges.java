// Stand-in for the host platform: the changes of a request or an entity, in order, one per field.
package com.talbero.framework.portal;

import com.talbero.framework.metafields.MetafieldId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FieldChanges implements Serializable {
	private final Map<MetafieldId, FieldChange> _changes = new LinkedHashMap<>();

	public FieldChanges() {
	}

	public FieldChanges(FieldChanges inChanges) {
		if (inChanges != null) {
			_changes.putAll(inChanges._changes);
		}
	}

	/** Adds the change (replacing one of the same field); no change (null) adds nothing. */
	public void setFieldChange(FieldChange inChange) {
		if (inChange != null) {
			_changes.put(inChange.getFieldId(), inChange);
		}
	}

	public void setFieldChange(MetafieldId inFieldId, Object inNewValue) {
		setFieldChange(new FieldChange(inFieldId, inNewValue));
	}

	public void setFieldChange(MetafieldId inFieldId, Object inPriorValue, Object inNewValue) {
		setFieldChange(new FieldChange(inFieldId, inPriorValue, inNewValue));
	}

	public FieldChange getFieldChange(MetafieldId inFieldId) {
		return _changes.get(inFieldId);
	}

	public boolean hasFieldChange(MetafieldId inFieldId) {
		return _changes.containsKey(inFieldId);
	}

	public void removeFieldChange(MetafieldId inFieldId) {
		_changes.remove(inFieldId);
	}

	public int getFieldChangeCount() {
		return _changes.size();
	}

	public MetafieldId[] getFieldIds() {
		return _changes.keySet().toArray(new MetafieldId[0]);
	}

	/** The changes as they stand (a copy: the changes may be altered while it is walked). */
	public List<FieldChange> getFieldChangeList() {
		return new ArrayList<>(_changes.values());
	}

	public Iterator<FieldChange> getIterator() {
		return getFieldChangeList().iterator();
	}

	@Override
	public String toString() {
		return _changes.values().toString();
	}
}

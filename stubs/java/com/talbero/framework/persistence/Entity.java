// Stand-in for the host platform: a persisted object, addressed by its primary key and its fields.
package com.talbero.framework.persistence;

import com.talbero.framework.metafields.MetafieldId;

import java.io.Serializable;

public interface Entity {
	Serializable getPrimaryKey();

	String getEntityName();

	Object getFieldValue(MetafieldId inFieldId);

	void setFieldValue(MetafieldId inFieldId, Object inValue);
}

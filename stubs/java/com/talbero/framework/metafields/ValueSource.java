// Stand-in for the host platform: anything that answers field values.
package com.talbero.framework.metafields;

public interface ValueSource {
	Object getFieldValue(MetafieldId inFieldId);
}

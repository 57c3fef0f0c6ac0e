// Stand-in for the host platform: holds field values by MetafieldId.
package com.talbero.framework.util;

import com.talbero.framework.metafields.MetafieldId;

public interface ValueHolder {
	Object getFieldValue(MetafieldId inFieldId);
}

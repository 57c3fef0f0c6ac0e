// Stand-in for the host platform: plain create/update/delete of entities by entity name and key, each in its own transaction.
package com.talbero.framework.portal;

import java.io.Serializable;

public interface CrudBizDelegate {
	BizResponse requestCreate(UserContext inUserContext, String inEntityName, FieldChanges inChanges);

	BizResponse requestUpdate(UserContext inUserContext, String inEntityName, Serializable inKey, FieldChanges inChanges);

	BizResponse requestDelete(UserContext inUserContext, String inEntityName, Serializable inKey);

	BizResponse requestBulkDelete(UserContext inUserContext, String inEntityName, Serializable[] inKeys);
}

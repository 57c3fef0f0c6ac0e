// Stand-in for the host platform: a reference-data entity, with its natural key and visibility scope.
package com.talbero.framework.persistence;

import com.talbero.argo.business.atoms.ScopeEnum;
import com.talbero.framework.metafields.MetafieldId;

public abstract class ReferenceEntity extends HibernatingEntity {
	/** The field holding the entity's visibility scope; none unless the entity says so. */
	public MetafieldId getScopeFieldId() {
		return null;
	}

	/** The field that identifies the entity for users; none unless the entity says so. */
	public MetafieldId getNaturalKeyField() {
		return null;
	}

	/** The lowest scope the entity may be defined at; unrestricted unless the entity says so. */
	public ScopeEnum getMinimumScope() {
		return null;
	}
}

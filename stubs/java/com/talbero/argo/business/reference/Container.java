// Stand-in for the host platform: a container (equipment of class CONTAINER).
package com.talbero.argo.business.reference;

import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.framework.util.BizViolation;

public class Container extends Equipment {
	public static Container findContainer(String inId) {
		return inId == null ? null : (Container) RefQuery.find("Container", "eqIdFull", inId);
	}

	/** The container with this id, created with this type (the unknown type when none) when missing. */
	public static Container findOrCreateContainer(String inId, String inEqTypeId, DataSourceEnum inDataSource) throws BizViolation {
		Container ctr = findContainer(inId);
		if (ctr == null) {
			ctr = new Container();
			ctr.setEqIdFull(inId);
			EquipType type = inEqTypeId == null ? EquipType.getUnknownEquipType() : EquipType.findOrCreateEquipType(inEqTypeId);
			ctr.setEqEquipType(type);
			ctr.setEqTareWeightKg(type.getEqtypTareWeightKg());
			ctr.setEqSafeWeightKg(0.0);
			RefQuery.save(ctr);
		}
		return ctr;
	}

	public void updateEqSafeWtKg(Double inSafeWeightKg) {
		if (isSafeWeightUpdateAllowed()) {
			setEqSafeWeightKg(inSafeWeightKg);
		}
	}
}

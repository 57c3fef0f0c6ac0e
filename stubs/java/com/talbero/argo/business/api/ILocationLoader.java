// Stand-in for the host platform: loads the location (yard, unit, carrier visit) of a carrier mode by key.
package com.talbero.argo.business.api;

import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.model.ILocation;

import java.io.Serializable;

public interface ILocationLoader {
	ILocation loadCarrierByGkey(LocTypeEnum inCarrierMode, Serializable inGkey);

	ILocation getCarrierByGkey(LocTypeEnum inCarrierMode, Serializable inGkey);
}

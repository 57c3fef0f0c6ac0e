// Stand-in for the host platform: what UnitFacilityVisit.rectify sets on a visit.
package com.talbero.inventory.business.api;

import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;

public class RectifyParms {
	private boolean _eraseHistory;
	private CarrierVisit _ibCv;
	private CarrierVisit _obCv;
	private String _slot;
	private UfvTransitStateEnum _ufvTransitState;
	private UnitVisitStateEnum _unitVisitState;

	public boolean isEraseHistory() { return _eraseHistory; }
	public void setEraseHistory(boolean inErase) { _eraseHistory = inErase; }
	public CarrierVisit getIbCv() { return _ibCv; }
	public void setIbCv(CarrierVisit inCv) { _ibCv = inCv; }
	public CarrierVisit getObCv() { return _obCv; }
	public void setObCv(CarrierVisit inCv) { _obCv = inCv; }
	public String getSlot() { return _slot; }
	public void setSlot(String inSlot) { _slot = inSlot; }
	public UfvTransitStateEnum getUfvTransitState() { return _ufvTransitState; }
	public void setUfvTransitState(UfvTransitStateEnum inState) { _ufvTransitState = inState; }
	public UnitVisitStateEnum getUnitVisitState() { return _unitVisitState; }
	public void setUnitVisitState(UnitVisitStateEnum inState) { _unitVisitState = inState; }
}

// Stand-in for the host platform: reads an SNX position element (loc-type, location, slot, orientation); bean "snxPositionParser".
package com.talbero.argo.business.snx;

import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Yard;
import com.talbero.framework.util.BizViolation;
import org.jdom.Element;

public interface ISnxPositionParser {
	/** The position; a yard position is in inYard, a carrier is looked up in inFacility (the thread's when null). */
	LocPosition parsePositionElement(Element inPosition, Yard inYard, Facility inFacility, CarrierVisit inDefaultCv, String inDefaultSlot) throws BizViolation;
}

// Stand-in for the host platform: a cargo transaction of a truck visit (deliver cargo onto the truck, receive cargo from it),
// or an appointment when not yet on a truck visit.
package com.talbero.argo.business.road;

import com.talbero.argo.business.api.ITruckTransaction;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.TruckVisitDetails;
import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;

public class TruckTransaction extends HibernatingEntity implements ITruckTransaction {
	public static final String DELIVER_CARGO = "DC";
	public static final String RECEIVE_CARGO = "RC";
	public static final String STAGE_OPEN = "OPEN";
	public static final String STAGE_COMPLETE = "COMPLETE";
	public static final String STAGE_CANCELLED = "CANCELLED";

	private Long tranGkey;
	private String tranSubType;
	private TruckVisitDetails tranTvd;
	private CarrierVisit tranCarrierVisit;
	private Long tranBlGkey;
	private Long tranBlItemGkey;
	private String tranCargoLotId;
	private Long tranCargoLotGkey;
	private Double tranCargoQuantity;
	private Double tranQtyMoved = 0.0;
	private Boolean tranIsDirect = Boolean.FALSE;
	private String tranCtrTruckPosition;
	private String tranCrgSrvOrdNbr;
	private String tranStage = STAGE_OPEN;

	public boolean isOpen() {
		return STAGE_OPEN.equals(tranStage);
	}

	public Serializable getPrimaryKey() {
		return tranGkey;
	}

	public Long getTranGkey() {
		return tranGkey;
	}

	public void setTranGkey(Long inValue) {
		tranGkey = inValue;
	}

	public String getTranSubType() {
		return tranSubType;
	}

	public void setTranSubType(String inValue) {
		tranSubType = inValue;
	}

	public TruckVisitDetails getTranTvd() {
		return tranTvd;
	}

	public void setTranTvd(TruckVisitDetails inValue) {
		tranTvd = inValue;
	}

	public CarrierVisit getTranCarrierVisit() {
		return tranCarrierVisit;
	}

	public void setTranCarrierVisit(CarrierVisit inValue) {
		tranCarrierVisit = inValue;
	}

	public Long getTranBlGkey() {
		return tranBlGkey;
	}

	public void setTranBlGkey(Long inValue) {
		tranBlGkey = inValue;
	}

	public Long getTranBlItemGkey() {
		return tranBlItemGkey;
	}

	public void setTranBlItemGkey(Long inValue) {
		tranBlItemGkey = inValue;
	}

	public String getTranCargoLotId() {
		return tranCargoLotId;
	}

	public void setTranCargoLotId(String inValue) {
		tranCargoLotId = inValue;
	}

	public Long getTranCargoLotGkey() {
		return tranCargoLotGkey;
	}

	public void setTranCargoLotGkey(Long inValue) {
		tranCargoLotGkey = inValue;
	}

	public Double getTranCargoQuantity() {
		return tranCargoQuantity;
	}

	public void setTranCargoQuantity(Double inValue) {
		tranCargoQuantity = inValue;
	}

	public Double getTranQtyMoved() {
		return tranQtyMoved;
	}

	public void setTranQtyMoved(Double inValue) {
		tranQtyMoved = inValue;
	}

	public Boolean getTranIsDirect() {
		return tranIsDirect;
	}

	public void setTranIsDirect(Boolean inValue) {
		tranIsDirect = inValue;
	}

	public String getTranCtrTruckPosition() {
		return tranCtrTruckPosition;
	}

	public void setTranCtrTruckPosition(String inValue) {
		tranCtrTruckPosition = inValue;
	}

	public String getTranCrgSrvOrdNbr() {
		return tranCrgSrvOrdNbr;
	}

	public void setTranCrgSrvOrdNbr(String inValue) {
		tranCrgSrvOrdNbr = inValue;
	}

	public String getTranStage() {
		return tranStage;
	}

	public void setTranStage(String inValue) {
		tranStage = inValue;
	}
}

// Stand-in for the host platform: an item of a service/delivery/work order: an event (service) to do on a BL item, cargo lot or unit, with its progress.
package com.talbero.argo.business.order;

import com.talbero.argo.business.atoms.ServiceOrderStatusEnum;
import com.talbero.framework.persistence.HibernatingEntity;
import java.io.Serializable;

public class ServiceOrderItem extends HibernatingEntity {
	private Long itemGkey;
	private ServiceOrder itemServiceOrder;
	private String itemEventTypeId;
	private Long itemBlItemGkey;
	private Long itemCargoLotGkey;
	private String itemCargoLotId;
	private Long itemUnitGkey;
	private String itemUnitId;
	private Double itemQuantity;
	private Double itemQtyDone;
	private ServiceOrderStatusEnum itemStatus;

	public boolean isOpen() {
		return !ServiceOrderStatusEnum.COMPLETED.equals(itemStatus) && !ServiceOrderStatusEnum.CANCELLED.equals(itemStatus);
	}

	public Serializable getPrimaryKey() {
		return itemGkey;
	}

	public Long getItemGkey() {
		return itemGkey;
	}

	public void setItemGkey(Long inValue) {
		itemGkey = inValue;
	}

	public ServiceOrder getItemServiceOrder() {
		return itemServiceOrder;
	}

	public void setItemServiceOrder(ServiceOrder inValue) {
		itemServiceOrder = inValue;
	}

	public String getItemEventTypeId() {
		return itemEventTypeId;
	}

	public void setItemEventTypeId(String inValue) {
		itemEventTypeId = inValue;
	}

	public Long getItemBlItemGkey() {
		return itemBlItemGkey;
	}

	public void setItemBlItemGkey(Long inValue) {
		itemBlItemGkey = inValue;
	}

	public Long getItemCargoLotGkey() {
		return itemCargoLotGkey;
	}

	public void setItemCargoLotGkey(Long inValue) {
		itemCargoLotGkey = inValue;
	}

	public String getItemCargoLotId() {
		return itemCargoLotId;
	}

	public void setItemCargoLotId(String inValue) {
		itemCargoLotId = inValue;
	}

	public Long getItemUnitGkey() {
		return itemUnitGkey;
	}

	public void setItemUnitGkey(Long inValue) {
		itemUnitGkey = inValue;
	}

	public String getItemUnitId() {
		return itemUnitId;
	}

	public void setItemUnitId(String inValue) {
		itemUnitId = inValue;
	}

	public Double getItemQuantity() {
		return itemQuantity;
	}

	public void setItemQuantity(Double inValue) {
		itemQuantity = inValue;
	}

	public Double getItemQtyDone() {
		return itemQtyDone;
	}

	public void setItemQtyDone(Double inValue) {
		itemQtyDone = inValue;
	}

	public ServiceOrderStatusEnum getItemStatus() {
		return itemStatus;
	}

	public void setItemStatus(ServiceOrderStatusEnum inValue) {
		itemStatus = inValue;
	}
}

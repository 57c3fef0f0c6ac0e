package com.talbero.cargo.business.model;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoRailManager;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.api.IEvent;
import com.talbero.argo.business.api.IEventType;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.ServiceQuantityUnitEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.ILocation;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoCompoundField;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.api.RectifyParms;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.api.UnitManager;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

public class CargoManagerPea implements CargoManager {

    private static final Logger LOGGER = Logger.getLogger(CargoManagerPea.class);

    public static final Double ZERO = 0.0;
    public static final Integer ONE = 1;

	public List<CargoLot> _truckLots = new ArrayList<CargoLot>();

    private static CarrierVisit getVesselVisit(String inCvId, Facility inFacility) throws BizViolation {
        CarrierVisit cv = CarrierVisit.findVesselVisit(inFacility, inCvId);
        if (cv == null) {
            throw BizViolation.create(CargoPropertyKeys.VESSEL_VISIT_WITH_ID_NOT_FOUND, null, inCvId);
        }
        return cv;
    }

    private static CarrierVisit getTrainVisit(String inCvId) throws BizViolation {
        CarrierVisit cv = CarrierVisit.findTrainVisit(ContextHelper.getThreadComplex(), ContextHelper.getThreadFacility(), inCvId);
        if (cv == null) {
            throw BizViolation.create(CargoPropertyKeys.TRAIN_VISIT_WITH_ID_NOT_FOUND, null, inCvId);
        }
        return cv;
    }

    private static ILocation getRailcarVisit(String inInboundTrainId, String inOutboundTrainId, String inRailcarId) throws BizViolation {
        ArgoRailManager argoRailManager = (ArgoRailManager) Roastery.getBean("argoRailManager");
        ILocation rv = argoRailManager.findOrCreateRailcarVisit(inInboundTrainId, inOutboundTrainId, inRailcarId);
        if (rv == null) {
            String trainId = null;
            if ((inInboundTrainId != null) && (!inInboundTrainId.isEmpty())) {
                trainId = inInboundTrainId;
            }
            if ((inOutboundTrainId != null) && (!inOutboundTrainId.isEmpty())) {
                if (trainId == null) {
                    trainId = inOutboundTrainId;
                } else {
                    trainId = trainId + " / " + inOutboundTrainId;
                }
            }
            throw BizViolation.create(CargoPropertyKeys.RAILCAR_VISIT_NOT_FOUND, null, inRailcarId, trainId); 
        }
        return rv;
    }

    @Override
    public boolean hasUnitAttachedCargoLots(Unit inUnit) {
        DomainQuery lotDq = QueryUtils.createDomainQuery("CargoLot")
                .addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_GOODS_UNIT_GKEY, inUnit.getPrimaryKey()))
                .addDqPredicate(PredicateFactory.isNotNull(InventoryCargoField.LOT_SEQ_NBR));
        List lots = HibernateApi.getInstance().findEntitiesByDomainQuery(lotDq);

        return (lots != null) && !lots.isEmpty();
    }

    @Override
    public Collection findUnitAttachedCargoLots(Unit inUnit) {
        final DomainQuery dq = QueryUtils.createDomainQuery("CargoLot")
            .addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_GOODS_UNIT_GKEY, inUnit.getPrimaryKey()))
            .addDqPredicate(PredicateFactory.gt(InventoryCargoField.LOT_QUANTITY, 0));
        return HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
    }

    @Nullable
    private static IEvent recordHistory(LocPosition inFromPositon, LocPosition inToPositon, Double inQuantity,
                                        String inQuantityUnitId, Unit inTargetUnit,Unit inSourceUnit) throws BizViolation {
        IEventType evtType = null;
        if (inFromPositon == null) {
            if(LocTypeEnum.YARD.equals(inToPositon.getPosLocType())) {
                evtType = EventEnum.CARGO_MANUFACTURED;
            }
        } else if (LocTypeEnum.VESSEL.equals(inFromPositon.getPosLocType())) {
            if(LocTypeEnum.YARD.equals(inToPositon.getPosLocType())) {
                evtType = EventEnum.CARGO_DISCH;
            }
        } else if ((LocTypeEnum.TRAIN.equals(inFromPositon.getPosLocType())) ||
            (LocTypeEnum.RAILCAR.equals(inFromPositon.getPosLocType()))) {
            if(LocTypeEnum.YARD.equals(inToPositon.getPosLocType())) {
                evtType = EventEnum.CARGO_DERAMP;
            }
        } else if (LocTypeEnum.YARD.equals(inFromPositon.getPosLocType())) {
            if (LocTypeEnum.VESSEL.equals(inToPositon.getPosLocType())) {
                evtType = EventEnum.CARGO_LOAD;
            } else if ((LocTypeEnum.TRAIN.equals(inToPositon.getPosLocType())) ||
                (LocTypeEnum.RAILCAR.equals(inToPositon.getPosLocType()))) {
                evtType = EventEnum.CARGO_RAMP;
            } else if (LocTypeEnum.CONTAINER.equals(inToPositon.getPosLocType())) {
                evtType = EventEnum.CARGO_STUFF;
            } else if (LocTypeEnum.TRUCK.equals(inToPositon.getPosLocType())) {
                evtType = EventEnum.CARGO_DELIVER;
            } else if(LocTypeEnum.YARD.equals(inToPositon.getPosLocType())
                      &&(!inFromPositon.getPosName().equals(inToPositon.getPosName()))) {
					evtType = EventEnum.CARGO_MOVE;
            }
        } else if (LocTypeEnum.TRUCK.equals(inFromPositon.getPosLocType())) {
            if (LocTypeEnum.YARD.equals(inToPositon.getPosLocType())) {
                evtType = EventEnum.CARGO_RECEIVE;
            }
        } else if (LocTypeEnum.CONTAINER.equals(inFromPositon.getPosLocType())) {
            if (LocTypeEnum.YARD.equals(inToPositon.getPosLocType())) {
                evtType = EventEnum.CARGO_STRIP;
            } else if (LocTypeEnum.CONTAINER.equals(inToPositon.getPosLocType())) {
                evtType = EventEnum.CARGO_TRANSLOAD;
            }
        }
        ServiceQuantityUnitEnum srvQtyEnum = ServiceQuantityUnitEnum.ITEMS;
        if (inQuantityUnitId != null) {
            srvQtyEnum = ServiceQuantityUnitEnum.getEnum(inQuantityUnitId);
        }
        IEvent evnt = null;
        if (evtType != null) {
            FieldChanges changes = new FieldChanges();
			String inPositionName = inFromPositon != null ? inFromPositon.getPosName() : null;
			changes.setFieldChange(new FieldChange(InventoryField.POS_NAME, inPositionName, inToPositon.getPosName()));
            ServicesManager srvcMgr = (ServicesManager) Roastery.getBean("servicesManager");
            if (inSourceUnit != null) {
                    BizViolation bv = srvcMgr.verifyEventAllowed(evtType, inSourceUnit);
                    if (bv != null) {
                        throw bv;
                    }
            }
            evnt = srvcMgr.recordEvent(evtType, null, inQuantity, srvQtyEnum, inTargetUnit, changes, null);
            if (evtType == EventEnum.CARGO_MANUFACTURED) {
                createChgStorageEvent(inTargetUnit.getUnitActiveUfvNowActive(), inTargetUnit, (ArgoUtils.timeNow()));
            }
        }
        return evnt;
    }

    private static void recordHistory(CargoLot inLot, EventEnum inEventType, Double inQty, String inNote) throws BizViolation {
        if( inLot.getLotGoods() != null) {
            ServiceQuantityUnitEnum qtyEnum = ServiceQuantityUnitEnum.ITEMS;
            if ( inLot.getLotBlitemInbound().getBlitemIsBulk()) {
                qtyEnum = ServiceQuantityUnitEnum.getEnum(inLot.getLotBlitemInbound().getBlitemBulkUnit().getId());
            }
            ServicesManager srvcMgr = (ServicesManager) Roastery.getBean("servicesManager");
            Unit eventUnit = inLot.getLotGoods().getGdsUnit();
            if( eventUnit != null) {
                    BizViolation bv =  srvcMgr.verifyEventAllowed(inEventType, eventUnit);
                    if (bv != null) {
                        throw bv;
                    }
            }
            srvcMgr.recordEvent(inEventType, inNote, inQty, qtyEnum, eventUnit, null, null);

        }
    }

    /**
	 * Adjust Unit's cargo quantity by moved quantity and 1) set the quantity unit id, 2) calculate and update container weight
	 *
	 * @param inCargoLot               - for moved quantity
	 * @param inQtyMoved               - quantity moved
	 * @param inAdjustUnitCargoQuantity - whether to update Unit's Cargo Quantity - pass in false to preserve Unit's Cargo Quantity
	 */
    private static void updateUnitCargoQuantity(CargoLot inCargoLot, Double inQtyMoved, boolean inAdjustUnitCargoQuantity) {
        if (inQtyMoved.doubleValue() == 0.0) {
            return;
        }
        GoodsBl goods = GoodsBl.resolveGoodsBlFromGoodsBase(inCargoLot.getLotGoods());
        Unit unit = null;
        if (goods != null) {
            unit = goods.getGdsUnit();
        }
        if (unit != null) {
			Double cargoWt = goods.getCargoWtKg();
			Double ctrWt = ZERO;
			if (inCargoLot.isContainerized() && (unit.getUnitPrimaryUe() != null)) {
				ctrWt = unit.getUnitPrimaryUe().getUeEquipment().getEqTareWeightKg();
			}
			try {
				unit.updateGoodsAndCtrWtKg(cargoWt + ctrWt);
			} catch (BizViolation violation) {
			}

			if (inCargoLot instanceof CargoLotIdentified && FreightKindEnum.BBK.equals(unit.getUnitFreightKind())){
				if (inQtyMoved < ZERO) {
					unit.setFieldValue(UnitField.UNIT_CARGO_QUANTITY, ZERO);
				} else {
					unit.setFieldValue(UnitField.UNIT_CARGO_QUANTITY, inQtyMoved); //purposely override existing value.
				}
			} else {
				Double existingQty = unit.getUnitCargoQuantity() == null ? ZERO : unit.getUnitCargoQuantity();
				if (inAdjustUnitCargoQuantity) {
					unit.setFieldValue(UnitField.UNIT_CARGO_QUANTITY, existingQty + inQtyMoved);
				}
			}

			String entityQuantityUnitId = getBlItemQuantityUnitId(inCargoLot);
            ServiceQuantityUnitEnum srvQtyEnum = ServiceQuantityUnitEnum.ITEMS;

            updateUnitCargoQuantityUnitId(unit, getBlItemQuantityUnitId(inCargoLot));
        }
    }

    /**
     * Calls updateUnitCargoQuantity with the unit cargo quantity adjusted.
     * @param inCargoLot
     * @param inQtyMoved
     */
    private static void updateUnitCargoQuantity(CargoLot inCargoLot, Double inQtyMoved) {
        updateUnitCargoQuantity(inCargoLot, inQtyMoved, true);
    }

	private static void updateUnitCargoQuantityUnitId(Unit inUnit, String inQuantityUnitId) {
		ServiceQuantityUnitEnum srvQtyEnum = ServiceQuantityUnitEnum.ITEMS;
		if (inQuantityUnitId != null) {
			srvQtyEnum = ServiceQuantityUnitEnum.getEnum(inQuantityUnitId);
		}
		inUnit.setFieldValue(UnitField.UNIT_CARGO_QUANTITY_UNIT, srvQtyEnum);
	}

	private static String getBlItemQuantityUnitId(CargoLot inCargoLot){
		BlItem blItem = inCargoLot.getLotBlitemInbound();
		String quantityUnitId = null;
		if ( blItem.getBlitemIsBulk()) {
			quantityUnitId = blItem.getBlitemBulkUnit().getId();
		}
		return quantityUnitId ;
	}

	private static Double getUnitCargoQuantityAdjustment(LocPosition inNewPos, Double inQuantity){
		// Cargo moved onto a vessel, railcar, train or truck does not adjust the unit's cargo quantity.
		Double quantity = inQuantity;
		if (LocTypeEnum.VESSEL.equals(inNewPos.getPosLocType())
		||  LocTypeEnum.RAILCAR.equals(inNewPos.getPosLocType())
		||  LocTypeEnum.TRAIN.equals(inNewPos.getPosLocType())
		||  LocTypeEnum.TRUCK.equals(inNewPos.getPosLocType())){
			quantity = ZERO;
		}
		return quantity ;
	}

	private static void updateManifestQuantity(CargoLot inOutCargoLot, Double inManifestedQuantity){
		if(inOutCargoLot instanceof CargoLotIdentified){
			inOutCargoLot.setLotQuantityManifiested(1.0);
		} else {
			Double currentQuantity = inOutCargoLot.getLotQuantityManifiested();
			if (currentQuantity == null){
				currentQuantity = 0.0;
			}
			inOutCargoLot.setLotQuantityManifiested(currentQuantity + inManifestedQuantity);
		}

		updateBlManifestedQty(inOutCargoLot, inManifestedQuantity);
	}


	/**
	 * Moves the given quantity from the lot on the truck back onto the yard lot and returns the
	 * delivered unit to the yard.
	 *
	 * @param inTv - truck visit
	 * @param inYardLot  - lot in the yard
	 * @param inQtyLoaded - quantity to move from the truck onto this lot.
	 * @return - unit for deletion
	 * @throws BizViolation
	 */
	@Override
	public Unit cancelTruckVan(CarrierVisit inTv, CargoLot inYardLot, Double inQtyLoaded) throws BizViolation {
		if (!LocTypeEnum.TRUCK.equals(inTv.getLocType())) {
			throw new IllegalArgumentException("inTv <" + inTv + "> is not a Truck Visit");
		}
		if (inQtyLoaded.doubleValue() == 0.0) {
			throw new IllegalArgumentException("inQtyLoaded cannot be 0");
		}

		LocPosition yardLotPos = getYardLotFromPos(inYardLot);
		if (yardLotPos == null) {
			throw new IllegalArgumentException("inYardLot position is null");
		} else if (!yardLotPos.isYardPosition()) {
			throw new IllegalArgumentException("inYardLot is not in yard");
		}

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Yard Lot: " + inYardLot +
					", pos: " + yardLotPos + ", id: " + inYardLot.getLotId() + ", qty: " + inYardLot.getQuantity() +
					", unit pos: " +  inYardLot.getUnitPosition() +
					", unit: " + (inYardLot.getLotGoods() == null ? null : inYardLot.getLotGoods().getGdsUnit()));
		}

		Unit bbkUnit = null;
		Unit recordUnitForDelete = null;
		if (inYardLot instanceof CargoLotIdentified) {
			inYardLot.setLotPosition(yardLotPos);
			bbkUnit = inYardLot.getLotGoods().getGdsUnit();
			bbkUnit.move(yardLotPos);
		} else {
			BlItem ibItem = inYardLot.getLotBlitemInbound();
			BlItem obItem = inYardLot.getLotBlitemOutbound();

			LocPosition truckPos = LocPosition.createTruckPosition(inTv, null, null);

			_truckLots = _truckLots.isEmpty() ? CargoLot.findCargoLotsOnTruck(truckPos, ibItem) : _truckLots;
			if (_truckLots.isEmpty()) {
				return null;
			}

			CargoLot lotOnTruck = null;
			if (ONE.equals( _truckLots.size())) {
				lotOnTruck = ( _truckLots.iterator().hasNext() ? _truckLots.iterator().next() : null);
			} else if (_truckLots.size() > ONE) {
                for (CargoLot lot : _truckLots) {
                    if (inQtyLoaded.equals(lot.getLotQuantity())) {
                        lotOnTruck = lot;
                    }
                }
                if (lotOnTruck == null) {
                    for (CargoLot lot : _truckLots) {
                        if (inQtyLoaded < lot.getLotQuantity()) {
                            lotOnTruck = lot;
                        }
                    }
                }
			}
			if (lotOnTruck == null) {
				return null;
			}

			Unit unit = lotOnTruck.getLotGoods().getGdsUnit();
			UnitFacilityVisit ufv = (unit != null ? unit.getUfvForFacilityNewest(ContextHelper.getThreadFacility()) : null);

            inYardLot = CargoLot.hydrate(inYardLot.getLotGkey());
            if (inYardLot.getLotSeqNbr() == null) {
                inYardLot.setNextLotSeqNbr();
                ensureUnitForLot(inYardLot);
            }

            Double lotWeightKgForQtyOne = lotOnTruck.getLotWeightKgForQtyOne();


            inYardLot.adjustQuantity(inQtyLoaded.doubleValue());
            copyCargoLotDamages(inYardLot, lotOnTruck.getLotDamages());


            lotOnTruck.adjustQuantity(-inQtyLoaded.doubleValue());

            if (lotOnTruck.getLotQuantity().doubleValue() == 0.0) {
				if (lotWeightKgForQtyOne != null) {
					inYardLot.setLotWeightTotalKg(inYardLot.getLotQuantity() * lotWeightKgForQtyOne);
				}
                lotOnTruck.updateLotSeqNbr(null);
                lotOnTruck.setLotQuantity(ZERO);
                lotOnTruck.setLotWeightTotalKg(null);
                recordUnitForDelete = lotOnTruck.deleteLotsUnitRecordForLater();
				_truckLots.remove(lotOnTruck);
			} else {
                if (lotWeightKgForQtyOne != null ) {
                    lotOnTruck.setLotWeightTotalKg(lotOnTruck.getLotQuantity() * lotWeightKgForQtyOne);
                    inYardLot.setLotWeightTotalKg(inYardLot.getLotQuantity() * lotWeightKgForQtyOne);
                }
			}

			if (ufv != null) {
				((UnitManager) Roastery.getBean("unitManager")).returnDeliveredUnitToYard(ufv);
			}

			{
				if (inYardLot.getLotQuantity() > CargoManagerPea.ZERO) {
					Unit yardUnit = inYardLot.getLotGoods().getGdsUnit();
					if (yardUnit != null) {
						yardUnit.updateUnitCargoQuantity(inYardLot.getQuantity());
					}

					UnitFacilityVisit yardUfv = (yardUnit != null ? yardUnit.getUfvForFacilityNewest(ContextHelper.getThreadFacility()) : null);
					if (yardUfv != null) {
						if (UfvTransitStateEnum.S99_RETIRED.equals(yardUfv.getUfvTransitState())) {
							RectifyParms parms = new RectifyParms();
							parms.setUfvTransitState(UfvTransitStateEnum.S40_YARD);
							yardUfv.rectify(parms);
						}
					}
				}
			}
		}

		HibernateApi.getInstance().flush();

		return recordUnitForDelete;
	}

}

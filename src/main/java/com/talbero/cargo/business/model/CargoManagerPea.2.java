package com.talbero.cargo.business.model;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.cargo.business.atoms.CargoDamageSeverityEnum;
import com.talbero.cargo.business.atoms.CargoExtensionMethodEnum;
import com.talbero.cargo.extension.moves.CargoMoveExtensionContext;
import com.talbero.cargo.extension.moves.CargoMoveInterceptionHandler;
import com.talbero.extension.business.Extension;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.inventory.business.api.RectifyParms;
import com.talbero.inventory.business.api.UnitManager;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * It is the main public interface for moving cargo within the system.  All cargo actions
 * should be processed via this interface.
 *
 */
public class CargoManagerPea implements CargoManager {

    public static final Double ZERO = 0.0;

    public CargoLot preadviseLooseCargo(LocPosition inPosition, BlItem inBlItem, Double inQty) throws BizViolation {
        CargoLot lot = null;

        if (inBlItem.getBlitemIsBulk()) {
            lot = CargoLotBulk.findOrCreateCargoLot(inBlItem, null, inPosition);
        } else {
            lot = CargoLotQuantified.findOrCreateCargoLot(inBlItem, null, inPosition);
        }
        lot.setLotQuantity(inQty);
        return lot;
    }

    public CargoLot preadviseLooseCargo(LocPosition inPosition, BlItem inBlItem, String inId) throws BizViolation {
        CargoLot lot = CargoLotIdentified.findOrCreateCargoLot(inBlItem, null, inId);

        return lot;
    }

    /**
     * <p>Used to update damage information for a cargo lot.  This will always return a CargoLot,
     * which may be the original lot, or a different lot depending on damage quantity and
     * prior damage information.  If the damage is updated in a way that makes it match
     * another lot, then this lot will be consumed into the other lot and will no longer exist
     * in the system. <br/>
     * <ul>
     * <li>Cannot update the damages for more units than exist in the lot.</li>
     * <li>Resulting lot is guaranteed to be unique for a certain set of characteristics.</li>
     * <li>One result of this is that moving a damage from one lot to another may result in the lot
     * being consumed.</li>
     *</ul> </p>
     * @param inCargoLot
     * @param inDamagesVao
     * @param inDamageQuantity
     * @return
     * @throws BizViolation
     */
    public CargoLot updateCargoLotDamages(CargoLot inCargoLot, ValueHolder[] inDamagesVao, Double inDamageQuantity) throws BizViolation {
        if (inCargoLot.getLotQuantity() < inDamageQuantity) {
            throw BizViolation.create(CargoPropertyKeys.QTY_INSUFFICIENT_FOR_DAMAGE_RECORDING, null, inDamageQuantity, inCargoLot.getLotId(), inCargoLot.getLotQuantity());
        }
        CargoDamage.rejectDefaultLotForDamages(inCargoLot);
        //If this is a change to existing damages, an empty set reflects all cargo damage types
        Set<Long> existingDamages = CargoDamage.generateDamageTypeSet(inCargoLot.getLotDamages());
        Set<Long> newDamages = null;
        if (inDamagesVao == null) {
            //The cargoDamageVao only changes when the "default" of healthy is being set.  This is
            //an extremely strange state of affairs.  So the parameter value should be equal to
            //the value that already exists.  The default Damage is created with code and
            //a null gkey.  it is recreated on the client side.
            newDamages = existingDamages;
        } else {
            newDamages = CargoDamage.generateDamageTypeSetFromVao(inDamagesVao);
        }
        CargoDamage.rejectNonUniqueDamageTypes(inDamagesVao);
        //Can't have empty set damages coming in, and have an empty set set existing
        if (existingDamages.isEmpty() && newDamages.isEmpty()) {
            throw BizViolation.create(CargoPropertyKeys.NO_DAMAGES_ENTERED_FOR_LOT_WITH_NO_DAMAGE, null, inCargoLot.getLotId());
        }

        //Can't record a damage for 0 qty, unless the user is just reducing the damage down to 0.  Setting the Damage Types to no damages
        //is really the same as repairing all of them, and is silly because we're passing in 0 qty.
        if (inDamageQuantity.equals(ZERO)) {
            if (existingDamages.isEmpty()) {
                throw BizViolation.create(CargoPropertyKeys.CANNOT_RECORD_DAMAGE_WITH_ZERO_QTY, null, inCargoLot.getLotId());
            } else if (!existingDamages.equals(newDamages)) {
                throw BizViolation.create(CargoPropertyKeys.CANNOT_RECORD_DIFFERENT_DAMAGE_TYPES_WITH_ZERO_QTY, null, inCargoLot.getLotId());
            }
        }

        if (inCargoLot instanceof CargoLotIdentified) {
            if (!inDamageQuantity.equals(Double.valueOf(1))) {
                throw BizViolation.create(CargoPropertyKeys.QTY_NOT_ALLOWED_FOR_DAMAGE_RECORDING_FOR_IDENTIFIED_LOT, null);
            }

            CargoDamage.recordCargoDamageEvent(inCargoLot,
                    CargoPropertyKeys.CARGO_DAMAGE_INSERTED,
                    inDamageQuantity,
                    inDamagesVao);
            inCargoLot.setCargoDamageVao(inDamagesVao);
            return inCargoLot;
        }

        Set<Long> damagesToLookFor = newDamages;
        Double moveQuantity = inDamageQuantity;

        //If the damages are the same, no need to search for a corresponding target lot.
        //The quantity to move should also be 0
        if (existingDamages.equals(newDamages)) {
            //The existing damages are equal to the new damages.  So the move quantity
            //is the current lot quantity that should go to the free lot.
            moveQuantity = inCargoLot.getLotQuantity() - inDamageQuantity;
            if (moveQuantity > 0) {
                damagesToLookFor = new HashSet<Long>();
                damagesToLookFor.add(0l);
            }
        } else if (!existingDamages.isEmpty() && newDamages.isEmpty()) {
            moveQuantity = inCargoLot.getLotQuantity();
            //Need to get the healthy lot to move into, if possible.
            damagesToLookFor = new HashSet<Long>();
            damagesToLookFor.add(0l);
        }
        //Try to find a lot to move to.
        CargoLot targetLot = null;
        //If no damage quantity to move, there's no lot to move
        if (ZERO.equals(moveQuantity)) {
            targetLot = inCargoLot;
        } else {
            //Negative quantities can be prevented till request is handled inside the move.
            targetLot = CargoLot.findDamageTargetLot(inCargoLot.getEntityName(),
                    inCargoLot.getLotBlitemInbound(),
                    inCargoLot.getLotBlitemOutbound(),
                    inCargoLot.getLotPosition(),
                    damagesToLookFor);
            //A lot with zero quantity can exist in this state to accomodate damageVao
            //In this case, we cant use the target lot and create a new one with correct quantity
            if (targetLot != null && ZERO.equals(targetLot.getLotQuantity()) && !targetLot.getLotDamages().isEmpty()) {
                targetLot = null;
            }
        }

        //Damage clear all or false to false
        //If all the damages are removed, and damaged quantity equals lot quantity, stay on same lot
        //with the same quantity and create existing job
        //For other lot types, this is being handled when moveQuantity is above
        if (targetLot == null && inDamageQuantity.equals(inCargoLot.getLotQuantity()) && inDamagesVao != null && !inCargoLot.getLotDamages().isEmpty()) {
            targetLot = inCargoLot;
        } else if (targetLot != null && targetLot.getLotGkey().equals(inCargoLot.getLotGkey()) && ZERO.equals(targetLot.getLotQuantity())) {
            //This lot is not going to have any quantity after updating damage, but we cannot move this lot to self
            targetLot = null;
        }

        return recordDamages(inCargoLot, targetLot, damagesToLookFor, inDamagesVao, moveQuantity);
    }


    private CargoLot recordDamages(CargoLot inCargoLot, CargoLot inTargetLot, Set<Long> inDamagesToLookFor, ValueHolder[] inDamagesVao, Double inMoveQuantity) throws BizViolation {
        CargoLot damageRecordLot = inCargoLot;
        if (inTargetLot != null) {
            //Case1: Update Damage status of same lot
            if (inTargetLot.getLotGkey().equals(inCargoLot.getLotGkey()) && inTargetLot.getLotQuantity().equals(inCargoLot.getLotQuantity())) {
                CargoDamage.recordCargoDamageEvent(inCargoLot,
                        CargoPropertyKeys.CARGO_DAMAGE_UPDATED,
                        inCargoLot.getLotQuantity(),
                        inDamagesVao);
                inCargoLot.setCargoDamageVao(inDamagesVao);
            } else {
                //Create Healthy/Free Lot, move damages to damage lot
                CargoDamage.recordCargoDamageEvent(inCargoLot,
                        CargoPropertyKeys.CARGO_DAMAGE_UPDATED,
                        inCargoLot.getLotQuantity() - inMoveQuantity,
                        inDamagesVao);
                //Damages are saved on the existing lot when moving back onto it.
                Set<Long> newDamages = CargoDamage.generateDamageTypeSetFromVao(inDamagesVao);
                if (inTargetLot.getLotDamages().isEmpty() && inDamagesToLookFor.equals(newDamages)) {
                    inTargetLot.setCargoDamageVao(inDamagesVao);
                }

                //to record damage on existing lot and break its relation with the free lot
                if (!inTargetLot.getLotDamages().isEmpty() && inMoveQuantity > 0) {
                    CargoDamage.recordCargoDamageEvent(inTargetLot,
                            CargoPropertyKeys.CARGO_DAMAGE_UPDATED,
                            inTargetLot.getLotQuantity() + inMoveQuantity,
                            (ValueHolder[]) inTargetLot.getCargoDamageVao());
                }
                damageRecordLot = moveCargoLot(inCargoLot, inCargoLot.getLotPosition(), inMoveQuantity, inDamagesToLookFor, true);
            }
            if (inTargetLot.getLotDamages().isEmpty() || !(inMoveQuantity > 0)) {
                //Above case 1 where the target lot has non empty damages
                //also need to maintain the moved lot vao
                inCargoLot.setCargoDamageVao(inDamagesVao);
            }
        } else {
            //Case2: # Create Damage Lot, move new damages to new lot
            if (!inCargoLot.getLotDamages().isEmpty() && inMoveQuantity > 0) {
                CargoDamage.recordCargoDamageEvent(inCargoLot,
                        CargoPropertyKeys.CARGO_DAMAGE_UPDATED,
                        inCargoLot.getLotQuantity() - inMoveQuantity,
                        (ValueHolder[]) inCargoLot.getCargoDamageVao());
            }

            if (inCargoLot.getLotPosition() != null && inCargoLot.getLotPosition().isContainerPosition()) {
                damageRecordLot = transloadCargoLot(inCargoLot.getLotGoods().getGdsUnit(), inCargoLot, inMoveQuantity, false, inDamagesToLookFor, true);
            } else {
                damageRecordLot = moveCargoLot(inCargoLot, inCargoLot.getLotPosition(), inMoveQuantity, inDamagesToLookFor, true);
            }
            if (inDamagesVao != null && !damageRecordLot.getLotGkey().equals(inCargoLot.getLocGkey())) {
                //Need to clear out gkey due to Damage record , which cant be on a healthy lot
                for (int i = 0; i < inDamagesVao.length; i++) {
                    ValueObject vao = (ValueObject) inDamagesVao[i];
                    if (vao != null && vao.isFieldPresent(InventoryCargoField.CRGDMG_GKEY)) {
                        vao.setFieldValue(InventoryCargoField.CRGDMG_GKEY, null);
                    }
                }
            }
            CargoDamage.recordCargoDamageEvent(damageRecordLot,
                    CargoPropertyKeys.CARGO_DAMAGE_INSERTED,
                    inMoveQuantity,
                    inDamagesVao);
            damageRecordLot.setCargoDamageVao(inDamagesVao);
        }
        HibernateApi.getInstance().flush();
        return damageRecordLot;

    }

    /**
     * <p>Used to update repaired quantity for a cargo lot.  This will always return a CargoLot,
     * which may be the original lot, or a different lot depending on repaired quantity and
     * prior damage information.  If the repaired quantity is moved in a way that reduces quantity
     * in the loot, then a new lot will be created to contain the non-damaged quantity. </p>
     * @param inCargoLot
     * @param inDamagesVao - Damages and Severity to update for the lot
     * @param inRepairedQuantity
     * @return
     */
    public CargoLot repairCargoLotDamages(CargoLot inCargoLot, ValueHolder[] inDamagesVao, Double inRepairedQuantity) throws BizViolation {
        if (inRepairedQuantity > inCargoLot.getLotQuantity()) {
            throw BizViolation.create(CargoPropertyKeys.REPAIRED_QUANTITY_CANNOT_GREATER_THAN_LOT_QUANTITY, null, inRepairedQuantity, inCargoLot.getLotQuantity(), inCargoLot.getLotId());
        }
        CargoDamage.rejectDefaultLotForDamages(inCargoLot);
        ValueHolder[] damagesVh = inDamagesVao;
        if (damagesVh == null || new Integer(0).equals(damagesVh.length)) {
            damagesVh = CargoDamage.getCargoDamageVao(inCargoLot.getLotDamages());
        }
        if (inRepairedQuantity.equals(inCargoLot.getLotQuantity())) {
            //Using original valueholder because it contains the original damage, which is needed to update the full lot in recordCargoDamageEvent().
            for (int i = 0; i < damagesVh.length; i++) {
                ValueObject vao = (ValueObject) damagesVh[i];
                FieldChanges fc = new FieldChanges();
                if (vao != null) {
                    vao.setFieldValue(InventoryCargoField.CRGDMG_SEVERITY, CargoDamageSeverityEnum.REPAIRED);
                    damagesVh[i] = vao;
                }
            }
        }

        if (inCargoLot instanceof CargoLotIdentified) {
            if (!inRepairedQuantity.equals(Double.valueOf(1))) {
                throw BizViolation.create(CargoPropertyKeys.QTY_NOT_ALLOWED_FOR_DAMAGE_RECORDING_FOR_IDENTIFIED_LOT, null);
            }
            CargoDamage.recordCargoDamageEvent(inCargoLot,
                    CargoPropertyKeys.CARGO_DAMAGE_REPAIRED,
                    inRepairedQuantity,
                    damagesVh);

            inCargoLot.setCargoDamageVao(damagesVh);
            return inCargoLot;
        }

        Set damagesToLookFor = new HashSet();
        damagesToLookFor.add(0l);

        //Record the repair against the quantity remaining on the damaged lot
        CargoDamage.recordCargoDamageEvent(inCargoLot,
                CargoPropertyKeys.CARGO_DAMAGE_REPAIRED,
                inCargoLot.getLotQuantity() - inRepairedQuantity,
                damagesVh);
        
        CargoLot nonDamagedLot = moveCargoLot(inCargoLot, inCargoLot.getLotPosition(), inRepairedQuantity, damagesToLookFor, true);
        inCargoLot.setCargoDamageVao(damagesVh);
        return nonDamagedLot;
    }

    /**
     * <p>Used to move a cargo lot to a new position.  This will always return a CargoLot,
     * which may be the original lot, or a different lot depending on moved quantity and
     * moved destination.  If the lot is moved in a way that reduces quantity
     * in the lot, then a new lot will be created that is already in the correct moved position. </p>
     * @param inCargoLot
     * @param inNewPos
     * @param inQtyMoved
     * @return
     */
    public CargoLot shiftCargoLot(final CargoLot inCargoLot, LocPosition inNewPos, Double inQtyMoved) throws BizViolation {
        Extension codeExtension = getCodeExtension();
        if (codeExtension != null) {
            Map<String, Object> methodParams = new HashMap<>();
            methodParams.put("NEW_POSITION", inNewPos);
            methodParams.put("FROM_CARGO_LOT", inCargoLot);
            methodParams.put("MOVE_QTY", inQtyMoved);
            CargoMoveExtensionContext extCtx = CargoMoveExtensionContext.createExtensionContext(ContextHelper.getThreadUserContext(), codeExtension, CargoExtensionMethodEnum.PRE_MOVE, methodParams);
            CargoMoveInterceptionHandler.getCargoMoveInterceptionHandler().invoke(extCtx);
        }

        rejectDefaultLot(inCargoLot);
        rejectLotInsideCtr(inCargoLot);

        CargoLot targetLot = moveCargoLot(inCargoLot, inNewPos, inQtyMoved);

        if (codeExtension != null) {
            Map<String, Object> methodParams = new HashMap<>();
            methodParams.put("FROM_CARGO_LOT", inCargoLot);
            methodParams.put("TO_CARGO_LOT", targetLot);
            CargoMoveExtensionContext extCtx = CargoMoveExtensionContext.createExtensionContext(ContextHelper.getThreadUserContext(), codeExtension, CargoExtensionMethodEnum.POST_MOVE, methodParams);
            CargoMoveInterceptionHandler.getCargoMoveInterceptionHandler().invoke(extCtx);
        }

        return targetLot;
    }

    private CargoLot moveCargoLot(CargoLot inCargoLot, LocPosition inNewPos, Double inQtyMoved) throws BizViolation {
        return moveCargoLot(inCargoLot, inNewPos, inQtyMoved, inCargoLot.getLotDamages(), false);
    }

    private CargoLot moveCargoLot(CargoLot inCargoLot, LocPosition inNewPos, Double inQtyMoved, Set inLotDamages, boolean inIsCalledFromUpdateDamages) throws BizViolation {
        rejectMovedQtyIsNegativeOrZero(inCargoLot, inQtyMoved);
        rejectLotQtyInsufficient(inCargoLot, inQtyMoved);

        CargoLot targetLot = null;
        if (inCargoLot instanceof CargoLotIdentified) {
            targetLot = moveCargoLotIdentified(inCargoLot, inNewPos);
        } else {
            BlItem ibItem = inCargoLot.getLotBlitemInbound();
            BlItem obItem = inCargoLot.getLotBlitemOutbound();

            CargoLot toCargoLot = null;
            if (inIsCalledFromUpdateDamages) {
                toCargoLot = CargoLot.findDamageTargetLot(inCargoLot.getEntityName(),
                        ibItem,
                        obItem,
                        inNewPos,
                        inLotDamages);
                //A lot with zero quantity can exist in this state to accomodate damageVao
                //In this case, we dont use the target lot, instead create a new one with correct quantity
                if (toCargoLot != null && ZERO.equals(toCargoLot.getLotQuantity()) && !toCargoLot.getLotDamages().isEmpty()) {
                    toCargoLot = null;
                }

                if (toCargoLot == null) {
                    targetLot = moveCargoLotTargetLotDoesNotExistPartialQuantity(inCargoLot, inNewPos, inQtyMoved, true);
                    if (ZERO.equals(inCargoLot.getLotQuantity())) {
                        Unit sourceUnit = inCargoLot.getLotGoods().getGdsUnit();
                        sourceUnit.makeRetired();
                    }
                } else {
                    targetLot = moveCargoLotTargetLotExists(inCargoLot, toCargoLot, inQtyMoved);
                    //When the lot is damaged, we break the relation with the free lot and the free lot gets reassigned to the good quantity balance of the damaged lot
                    Unit targetUnit = targetLot.getLotGoods().getGdsUnit();
                    if (targetLot.getLotQuantity() > 0d && targetUnit != null) {
                        UnitFacilityVisit ufv = targetUnit.getUfvForFacilityNewest(ContextHelper.getThreadFacility());
                        if (ufv != null && UfvTransitStateEnum.S99_RETIRED.equals(ufv.getUfvTransitState())) {
                            RectifyParms parms = new RectifyParms();
                            parms.setUfvTransitState(getUfvTState(targetLot.getLocType(), ufv.getUfvTimeOut(), targetUnit.getUnitCategory()));
                            parms.setUnitVisitState(UnitVisitStateEnum.ACTIVE);
                            UnitManager unitManager = (UnitManager)Roastery.getBean("unitManager");
                            unitManager.rectifyUfv(ufv, parms);
                        }
                    }
                }
            } else {
                toCargoLot = CargoLot.findCargoLotWithDamages(inCargoLot.getEntityName(),
                        ibItem,
                        obItem,
                        inNewPos,
                        inLotDamages);
                if (toCargoLot == null) {
                    if (inQtyMoved.equals(inCargoLot.getQuantity())) {
                        targetLot = moveCargoLotTargetLotDoesNotExistFullQuantity(inCargoLot, inNewPos, inQtyMoved, false);

                    } else {
                        targetLot = moveCargoLotTargetLotDoesNotExistPartialQuantity(inCargoLot, inNewPos, inQtyMoved, false);
                    }

                } else {
                    targetLot = moveCargoLotTargetLotExists(inCargoLot, toCargoLot, inQtyMoved);
                }
            }

            copyCargoLotProperties(inCargoLot, targetLot);
        }

        HibernateApi.getInstance().flush();
        return targetLot;
    }

    /**
     * <p>Move an entire cargo lot of quantified or bulk cargo to another position that has no existing
     * identical cargo lots. Used the 'Movable' interface to move.  Standard movable interface handles
     * GoodsBase creation, EventRecord creation.  For a 1-1 move, no need to do anything more.</p>
     *
     * @param inCargoLot
     * @param inNewPos
     * @param inQtyMoved
     * @return
     * @throws BizViolation
     */
    private CargoLot moveCargoLotTargetLotDoesNotExistFullQuantity(CargoLot inCargoLot, LocPosition inNewPos, Double inQtyMoved, boolean inIsCalledFromUpdateDamages) throws BizViolation {
        BlItem ibItem = inCargoLot.getLotBlitemInbound();
        BlItem obItem = inCargoLot.getLotBlitemOutbound();
        Double lotWeightKgForQtyOne = inCargoLot.getLotWeightKgForQtyOne();

        //todo Need to verify that CTR is not on a vessel, if moving from CTRPOS to Vessel.
        Unit existingUnit = null;

        LocPosition fromPosition = inCargoLot.getLotPosition();
        CargoLot toCargoLot = null;
        if (inCargoLot instanceof CargoLotBulk) {
            toCargoLot = CargoLotBulk.createCargoLot(ibItem, obItem);
        } else {
            toCargoLot = CargoLotQuantified.createCargoLot(ibItem, obItem);
        }
        toCargoLot.setLotDonatingCargoLot(inCargoLot.getLotGkey());
        //if this is not called from updateDamages, then clone the lot damages, otherwise this will be called by update damages later
        if (!inIsCalledFromUpdateDamages) {
            copyCargoLotDamages(toCargoLot, inCargoLot.getLotDamages());
        }
        if(inCargoLot.getCustomFlexFields() != null){
        	toCargoLot.setCustomFlexFields(inCargoLot.getCustomFlexFields());
        }

        //In rare cases, we are moving a lot in a container to a ship (onboarding) or to the yard.
        //In those cases, it is a full quantity move, so the lot being moved is simply on a new position.
        //The source lot is no longer needed, because it goes away completely.  The container and its
        //associated goods base is simply moved to the new vessel lot.
        //In all other cases, the to storage positions and to a vessel position do the same thing.
        if (inCargoLot.getLotPosition() != null && inCargoLot.getLotPosition().isContainerPosition()) {
            Unit ctrUnit = inCargoLot.getLotGoods().getGdsUnit();
            //Remove the logical association between the source lot and the container
            toCargoLot.setLotGoods(null);
            toCargoLot.setLotQuantity(inQtyMoved);
            inCargoLot.setLotQuantity(inCargoLot.getLotQuantity() - inQtyMoved);

            //Handles moving all items on the target CTR unit.  This is the "Unit" for the new lot.  Therefore, the
            //associate between the new lot and the unit is created in this method.
            existingUnit = ensureUnitForLotInContainer(toCargoLot, ctrUnit, inCargoLot.getLotId());
            fromPosition = toCargoLot.getLotPosition();
            if (lotWeightKgForQtyOne != null) {
                toCargoLot.setLotWeightTotalKg(lotWeightKgForQtyOne * toCargoLot.getQuantity());
            }
            updateUnitCargoQuantity(inCargoLot, new Double(-inQtyMoved));
            updateUnitCargoQuantity(toCargoLot, inQtyMoved);
            //Before moving the unit, be sure to copy holds and permissions to the new unit.  These are
            //ONLY captured on ValueObjects internally, so you have to do it before you move.
            //This also handles updating the GoodsBase for the new Unit representing the new Lot/Unit
            copyHoldsAndsPermissions(ctrUnit, existingUnit);

        } else {
            //Associate the existing Unit with this new Lot, and update the unit load/qty in the system.
            existingUnit = ensureUnitForLot(inCargoLot);
            toCargoLot.setLotGoods(inCargoLot.getLotGoods());
            toCargoLot.setLotQuantity(inCargoLot.getQuantity());
            if (lotWeightKgForQtyOne != null) {
                toCargoLot.setLotWeightTotalKg(lotWeightKgForQtyOne * toCargoLot.getQuantity());
            }
        }
        toCargoLot.updateLotSeqNbr(inCargoLot.getLotSeqNbr());
        toCargoLot.setLotPosition(inCargoLot.getLotPosition());
        //Clear all references of the association from the original lot to all units
        //As opposed to bulk cargo lot code above, this can be set up before the move, and we still have the references
        inCargoLot.setLotGoods(null);
        inCargoLot.updateLotSeqNbr(null);
        inCargoLot.setLotQuantity(0.0);
        inCargoLot.setLotWeightTotalKg(0.0);

        //Do flush, which will update this lot now that the link to unit has been removed
        HibernateApi.getInstance().flush();

        moveCargoUnit(existingUnit, fromPosition, inNewPos);

        //The event for the move has already been collected.
        toCargoLot.setLotPosition(inNewPos);

        HibernateApi.getInstance().flush();

        //Compute the quantity adjustment for the new position.
        getUnitCargoQuantityAdjustment(inNewPos, toCargoLot.getQuantity());

        updateUnitCargoQuantityUnitId(existingUnit, getBlItemQuantityUnitId(toCargoLot));
        return toCargoLot;
    }

}

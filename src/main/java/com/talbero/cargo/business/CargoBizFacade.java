/*
 * Handles cargo lot wrap and unwrap requests from the portal by loading the lot for the given key
 * as a CargoLot, fetching the "cargoManager" bean from Roastery, and handing the real work to that
 * manager. The two validateAndGet methods ask the manager to check the lot first, and only if that
 * passes do they copy lot and bill-of-lading item fields into a ValueObject; which fields are
 * copied depends on the item's bulk flags. Four methods catch the manager's exceptions and rethrow
 * them through BizFailure.wrap, while the two calc-field methods declare throws Exception and let
 * them pass. Between calls no state is kept beyond the logger, and the manager is looked up again
 * on each call.
 */
package com.talbero.cargo.business;

import com.talbero.cargo.CargoBizMetafield;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.cargo.business.model.BlItem;
import com.talbero.cargo.business.model.CargoLot;
import com.talbero.cargo.portal.ICargoBizFacade;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;

import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * This BizFacade class handles incoming cargo-based requests.
 *
 */

public class CargoBizFacade
        implements ICargoBizFacade {
    /* (non-Javadoc)
     * @see com.talbero.cargo.portal.ICargoBizFacade#validateWrapCalcFields(com.talbero.framework.portal.UserContext, com.talbero.framework.util.message.MessageCollector, java.io.Serializable, com.talbero.framework.portal.FieldChanges)
     */
    @Override
    public void validateWrapCalcFields(UserContext inUserContext, MessageCollector inOutMessageCollector, Serializable inLotGkey, FieldChanges inFieldChanges)
            throws Exception {
        // Loads the lot for the key; its inbound BL item then decides which size figure goes to
        // the manager along with the lot quantity.
        CargoLot cargoLot = CargoLot.hydrate(inLotGkey);
        BlItem lotBlItem = cargoLot.getLotBlitemInbound();
        CargoManager cargoMgr = (CargoManager) Roastery.getBean("cargoManager");
        // The bulk flag is unboxed here, so the inbound item must carry a non-null flag.
        if (lotBlItem.getBlitemIsBulk()) {
            // Bulk lots are checked against the item's bulk unit; the else branch checks packaged
            // lots against the per-package weight in kg instead.
            cargoMgr.validateWrapCalcFields(inFieldChanges, cargoLot.getQuantity(), lotBlItem.getBlitemBulkUnit());
        } else {
            cargoMgr.validateWrapCalcFields(inFieldChanges, cargoLot.getQuantity(), lotBlItem.getBlitemPackageWeightKg());
        }
    }

    /* (non-Javadoc)
     * @see com.talbero.cargo.portal.ICargoBizFacade#validateAndGetLotDetWrap(com.talbero.framework.portal.UserContext, com.talbero.framework.util.message.MessageCollector, java.io.Serializable)
     */
    @Override
    public ValueObject validateAndGetLotDetWrap(UserContext inUserContext, MessageCollector inOutMessageCollector, Serializable inLotGkey) {
        CargoLot cargoLot = CargoLot.hydrate(inLotGkey);
        // The flag is read once and used twice: for the manager check and to choose which fields
        // go into the result.
        Boolean blitemIsBulk = cargoLot.getLotBlitemInbound().getBlitemIsBulk();
        CargoManager cargoMgr = (CargoManager) Roastery.getBean("cargoManager");
        try {
            // Validation runs before any field is read, so a lot that fails the check never yields
            // a ValueObject.
            cargoMgr.validateWrapLot(cargoLot, blitemIsBulk);
        } catch (Exception inException) {
            // This method declares no checked exceptions, so the manager's exception is thrown
            // onward as whatever unchecked throwable BizFailure.wrap returns.
            throw BizFailure.wrap(inException);
        }
        // The cast picks the String constructor among the ValueObject overloads, passing it null.
        ValueObject vao = new ValueObject((String) null);
        vao.setFieldValue(InventoryCargoField.LOT_ID.getFieldId(), cargoLot.getLotId());
        vao.setFieldValue(InventoryCargoField.LOT_QUANTITY.getFieldId(), cargoLot.getLotQuantity());
        // The yard position name field carries only the slot of the lot position, so the lot must
        // have a position.
        vao.setFieldValue(CargoBizMetafield.LOT_TO_YARD_POS_NAME.getFieldId(), cargoLot.getLotPosition().getPosSlot());
        vao.setFieldValue(InventoryCargoField.BLITEM_IS_BULK.getFieldId(), blitemIsBulk);
        if (blitemIsBulk) {
            // This field is keyed by the field constant itself, while most other lines key by
            // getFieldId().
            vao.setFieldValue(InventoryCargoField.BLITEM_BULK_UNIT, cargoLot.getLotBlitemInbound().getBlitemBulkUnit());
        } else {
            // For packaged items the package type must be set, because its id is read without a
            // null check.
            vao.setFieldValue(InventoryCargoField.PKGTYPE_ID, cargoLot.getLotBlitemInbound().getBlitemPackageType().getPkgtypeId());
            vao.setFieldValue(InventoryCargoField.BLITEM_PACKAGE_WEIGHT_KG.getFieldId(), cargoLot.getLotBlitemInbound().getBlitemPackageWeightKg());
        }

        return vao;
    }

    /* (non-Javadoc)
     * @see com.talbero.cargo.portal.ICargoBizFacade#cargoLotWrap(com.talbero.framework.portal.UserContext, com.talbero.framework.util.message.MessageCollector, java.io.Serializable, com.talbero.framework.portal.FieldChanges, java.lang.Boolean)
     */
    @Override
    public void cargoLotWrap(UserContext inUserContext, MessageCollector inOutMessageCollector, Serializable inLotGkey, FieldChanges inFieldChanges, Boolean inIsValidated) {
        // The facade adds nothing here; the collector, changes and validated flag go straight to
        // wrapCargoLot.
        CargoLot cargoLot = CargoLot.hydrate(inLotGkey);
        CargoManager cargoMgr = (CargoManager) Roastery.getBean("cargoManager");
        try {
            cargoMgr.wrapCargoLot(inOutMessageCollector, cargoLot, inFieldChanges, inIsValidated);
        } catch (Exception inException) {
            throw BizFailure.wrap(inException);
        }
    }

    /* (non-Javadoc)
     * @see com.talbero.cargo.portal.ICargoBizFacade#cargoLotUnWrap(com.talbero.framework.portal.UserContext, com.talbero.framework.util.message.MessageCollector, java.io.Serializable, com.talbero.framework.portal.FieldChanges, java.lang.Boolean)
     */
    @Override
    public void cargoLotUnWrap(UserContext inUserContext, MessageCollector inOutMessageCollector, Serializable inLotGkey, FieldChanges inFieldChanges, Boolean inIsValidated) {
        // Mirrors cargoLotWrap but calls unWrapCargoLot with the same arguments.
        CargoLot cargoLot = CargoLot.hydrate(inLotGkey);
        CargoManager cargoMgr = (CargoManager) Roastery.getBean("cargoManager");
        try {
            cargoMgr.unWrapCargoLot(inOutMessageCollector, cargoLot, inFieldChanges, inIsValidated);
        } catch (Exception inException) {
            throw BizFailure.wrap(inException);
        }
    }

    /* (non-Javadoc)
     * @see com.talbero.cargo.portal.ICargoBizFacade#validateAndGetLotDetUnWrap(com.talbero.framework.portal.UserContext, com.talbero.framework.util.message.MessageCollector, java.io.Serializable)
     */
    @Override
    public ValueObject validateAndGetLotDetUnWrap(UserContext inUserContext, MessageCollector inOutMessageCollector, Serializable inLotGkey) {
        CargoLot cargoLot = CargoLot.hydrate(inLotGkey);
        BlItem blItem = cargoLot.getLotBlitemInbound();
        // Validation below uses the item-level bulk flag, but the fields returned are chosen by
        // this piece-level flag.
        Boolean blitemPieceIsBulk = blItem.getBlitemPieceIsBulk();
        CargoManager cargoMgr = (CargoManager) Roastery.getBean("cargoManager");
        try {
            cargoMgr.validateUnWrapLot(cargoLot, blItem.getBlitemIsBulk());
        } catch (Exception inException) {
            throw BizFailure.wrap(inException);
        }
        ValueObject vao = new ValueObject((String) null);
        vao.setFieldValue(InventoryCargoField.LOT_ID.getFieldId(), cargoLot.getLotId());
        vao.setFieldValue(InventoryCargoField.LOT_QUANTITY.getFieldId(), cargoLot.getLotQuantity());
        vao.setFieldValue(CargoBizMetafield.LOT_TO_YARD_POS_NAME.getFieldId(), cargoLot.getLotPosition().getPosSlot());
        // Unwrap details return the package type gkey, while wrap details return the package type
        // id.
        vao.setFieldValue(InventoryCargoField.BLITEM_PACKAGE_TYPE, blItem.getBlitemPackageType().getPkgtypeGkey());

        vao.setFieldValue(InventoryCargoField.BLITEM_PACKAGE_WEIGHT_KG, blItem.getBlitemPackageWeightKg());
        vao.setFieldValue(InventoryCargoField.BLITEM_PIECE_IS_BULK.getFieldId(), blitemPieceIsBulk);
        // Comparing the Boolean with true unboxes it, so the piece bulk flag must not be null.
        if (blitemPieceIsBulk == true) {
            // Bulk pieces report the piece bulk unit and quantity; the else branch reports
            // quantity, piece package type and piece weight.
            vao.setFieldValue(InventoryCargoField.BLITEM_PIECE_BULK_UNIT, blItem.getBlitemPieceBulkUnit());
            vao.setFieldValue(InventoryCargoField.BLITEM_PIECE_QUANTITY, blItem.getBlitemPieceQuantity());
        } else {
            vao.setFieldValue(InventoryCargoField.BLITEM_PIECE_QUANTITY, blItem.getBlitemPieceQuantity());
            // Only the piece package type is null-guarded; when it is absent, the field is set to
            // null rather than failing.
            vao.setFieldValue(InventoryCargoField.BLITEM_PIECE_PACKAGE_TYPE, blItem.getBlitemPiecePackageType() != null ?
                    blItem.getBlitemPiecePackageType().getPkgtypeGkey() : null);
            vao.setFieldValue(InventoryCargoField.BLITEM_PIECE_WEIGHT_KG.getFieldId(), blItem.getBlitemPieceWeightKg());
        }

        return vao;
    }


    /* (non-Javadoc)
     * @see com.talbero.cargo.portal.ICargoBizFacade#validateUnWrapCalcFields(com.talbero.framework.portal.UserContext, com.talbero.framework.util.message.MessageCollector, java.io.Serializable, com.talbero.framework.portal.FieldChanges)
     */
    @Override
    public void validateUnWrapCalcFields(UserContext inUserContext, MessageCollector inOutMessageCollector, Serializable inLotGkey, FieldChanges inFieldChanges)
            throws Exception {
        CargoLot cargoLot = CargoLot.hydrate(inLotGkey);
        BlItem lotBlItem = cargoLot.getLotBlitemInbound();
        CargoManager cargoMgr = (CargoManager) Roastery.getBean("cargoManager");
        // Unlike validateWrapCalcFields there is no bulk branch: the unwrap check always gets the
        // package weight in kg.
        cargoMgr.validateUnWrapCalcFields(inFieldChanges, cargoLot.getQuantity(), lotBlItem.getBlitemPackageWeightKg());
    }

    private static final Logger LOGGER = Logger.getLogger(CargoBizFacade.class);

    @Override
    public Serializable[] getCueForCrgQtyUpdate(UserContext inUserContext, MessageCollector inOutMessageCollector, Serializable inUnitGkey) {
        // Passes every argument through, including the user context, to the manager's method of
        // the same name.
        return getCargoMgr().getCueForCrgQtyUpdate(inUserContext, inOutMessageCollector, inUnitGkey);
    }

    /**
     * Looks the bean up on each call, the same lookup the other methods write inline.
     */
    private CargoManager getCargoMgr() {
        return ((CargoManager) Roastery.getBean("cargoManager"));
    }
}

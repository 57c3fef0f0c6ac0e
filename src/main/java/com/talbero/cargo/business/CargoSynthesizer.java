/*
 * Computes derived values for a few cargo metafields from other fields read off a ValueSource.
 * synthesizeFieldValue dispatches on the requested id. The two package-type-or-bulk-unit ids go to
 * the public helpers. Shipper and consignee strings are read through a compound path whose last
 * hop depends on a per-user setting, and any other id is logged as an error and yields null.
 */
package com.talbero.cargo.business;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.BulkUnitEnum;
import com.talbero.cargo.CargoBizMetafield;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoCompoundField;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.metafields.ValueSource;
import com.talbero.framework.util.synthesizer.AbstractFieldSynthesizer;

import org.apache.log4j.Logger;

public class CargoSynthesizer extends AbstractFieldSynthesizer {

	/**
	 * Synthesize value for content fields.
	 *
	 * @param inMetafieldId
	 * @param inDependentFields
	 * @param inValueSource
	 * @return
	 */
	public Object synthesizeFieldValue(MetafieldId inMetafieldId,
									   MetafieldIdList inDependentFields,
									   ValueSource inValueSource) {

		if (CargoBizMetafield.BLITEM_PACKAGE_TYPE_OR_BULK_UNIT.equals(inMetafieldId)) {
			return getBlitemPackageTypeOrBulkUnit(inValueSource);

		} else if (CargoBizMetafield.BLITEM_PIECE_PACKAGE_TYPE_OR_BULK_UNIT.equals(inMetafieldId)) {
			return getBlitemPiecePackageTypeOrBulkUnit(inValueSource);

		} else if (CargoBizMetafield.BL_SHIPPER_AS_STRING.equals(inMetafieldId)) {
			MetafieldId shipperId;
			// The setting is checked against the current thread's user context, so results can
			// differ per user: when on, the shipper's BZU_NAME is read, otherwise its BZU_ID.
			if (ArgoConfig.SHIPPER_CONSIGNEE_USING_NAME.isOn(ContextHelper.getThreadUserContext())) {
				shipperId = MetafieldIdFactory.getCompoundMetafieldId(InventoryCargoField.BL_SHIPPER, ArgoRefField.BZU_NAME);
			} else {
				shipperId = MetafieldIdFactory.getCompoundMetafieldId(InventoryCargoField.BL_SHIPPER, ArgoRefField.BZU_ID);
			}
			return inValueSource.getFieldValue(shipperId);

		} else if (CargoBizMetafield.BL_CONSIGNEE_AS_STRING.equals(inMetafieldId)) {
			MetafieldId consigneeId;
			// Same name-or-id choice as for the shipper, applied to BL_CONSIGNEE.
			if (ArgoConfig.SHIPPER_CONSIGNEE_USING_NAME.isOn(ContextHelper.getThreadUserContext())) {
				consigneeId = MetafieldIdFactory.getCompoundMetafieldId(InventoryCargoField.BL_CONSIGNEE, ArgoRefField.BZU_NAME);
			} else {
				consigneeId = MetafieldIdFactory.getCompoundMetafieldId(InventoryCargoField.BL_CONSIGNEE, ArgoRefField.BZU_ID);
			}
			return inValueSource.getFieldValue(consigneeId);

		} else {
			// Unhandled ids fall through to the final return, so callers get null rather than an
			// exception.
			LOGGER.error(inMetafieldId + " not handled by CargoSynthesizer");
		}

		return null;
	}

	/**
	 * If the item is bulk return the bulk unit, or if the item is packaged return the package type.
	 *
	 * @param inValues
	 * @return
	 */
	public Object getBlitemPackageTypeOrBulkUnit(ValueSource inValues) {
		// All three fields are read up front, though only one feeds the result.
		Boolean isBulk = (Boolean) inValues.getFieldValue(InventoryCargoField.BLITEM_IS_BULK);
		String packageTypeId = (String) inValues.getFieldValue(CargoCompoundField.BLITEM_PKGTYPE_ID);
		BulkUnitEnum bulkUnitEnum = (BulkUnitEnum) inValues.getFieldValue(InventoryCargoField.BLITEM_BULK_UNIT);

		// Example: a bulk item returns the id of its BulkUnitEnum, while a packaged item returns
		// the package type id read through the compound field.
		if (isBulk) {
			return bulkUnitEnum.getId();
		} else {
			return packageTypeId;
		}
	}

	/**
	 * If the item is bulk, an empty string should be returned, else the bulk unit of the piece or the package type
	 * should be returned.
	 *
	 * @param inValues
	 * @return
	 */
	public Object getBlitemPiecePackageTypeOrBulkUnit(ValueSource inValues) {
		Boolean isBulk = (Boolean) inValues.getFieldValue(InventoryCargoField.BLITEM_IS_BULK);
		Boolean isPieceBulk = (Boolean) inValues.getFieldValue(InventoryCargoField.BLITEM_PIECE_IS_BULK);
		String piecePackageTypeId = (String) inValues.getFieldValue(CargoCompoundField.BLITEM_PIECE_PKGTYPE_ID);
		BulkUnitEnum pieceBulkUnitEnum = (BulkUnitEnum) inValues.getFieldValue(InventoryCargoField.BLITEM_PIECE_BULK_UNIT);

		// The item-level bulk flag wins: a bulk item yields "" whatever the piece fields hold.
		// Only for a non-bulk item does the piece's own bulk flag choose between the piece bulk
		// unit id and the piece package type id.
		if (isBulk) {
			return "";
		} else if (isPieceBulk) {
			return pieceBulkUnitEnum.getId();
		} else {
			return piecePackageTypeId;
		}
	}

	/**
	 * Static logger, used only for the unhandled-id error in synthesizeFieldValue.
	 */
	private static final Logger LOGGER  = Logger.getLogger(CargoSynthesizer.class);
}

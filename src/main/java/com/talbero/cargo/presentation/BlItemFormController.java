/*
 * Drives a bill-of-lading item form by wiring value listeners that keep derived fields in step
 * with user input, and by adjusting loaded values before display. configure installs the
 * listeners. After that, a commodity change fills the temperature limits and description, the bulk
 * flags enable or disable package and piece fields, and package dimensions feed package volume,
 * which together with quantity feeds total volume. afterValuesAssigned recomputes total volume and
 * snapshots the measure fields into a map read through getMeasureFieldAssignedValue.
 * fetchCurrentValues aligns the item's direct flag with the parent bill-of-lading form.
 */
package com.talbero.cargo.presentation;

import com.talbero.argo.ArgoRefField;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoCompoundField;
import com.talbero.cargo.web.CargoGuiMetafield;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.presentation.ui.event.CarinaFormValueEvent;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaFormValueListener;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class BlItemFormController extends FormController {

	@Override
	protected void afterValuesAssigned() {
		// The inherited step runs first, so the widget values read below are the ones it leaves in
		// place.
		super.afterValuesAssigned();
		final ICarinaWidget packageVolumeWidget = this.getFormWidget(CargoCompoundField.BLITEM_PACKAGE_VOLUME_CM3);
		final ICarinaWidget totalVolumeWidget = this.getFormWidget(CargoGuiMetafield.BLITEM_TOTAL_VOLUME_CM3);
		final ICarinaWidget itemQuantityWidget = this.getFormWidget(CargoCompoundField.BLITEM_QUANTITY);

		// Mirrors the package-volume and quantity listeners for the values just assigned. Example:
		// quantity 4.0 and package volume 1500.0 give 6000.0. If either value is null, the total
		// widget is left unchanged.
		if(itemQuantityWidget != null && packageVolumeWidget != null && totalVolumeWidget != null) {
			if(itemQuantityWidget.getValue() != null && packageVolumeWidget.getValue() != null) {
				totalVolumeWidget.setValue((Double)itemQuantityWidget.getValue() * (Double) packageVolumeWidget.getValue());
			}
		}

		// Records each measure field's current value. Fields without a widget are skipped, and
		// entries from an earlier call stay until overwritten.
		for (MetafieldId fieldId : MEASURE_FIELDS) {
			ICarinaWidget widget = getFormWidget(fieldId);
			if (widget != null) {
				_measureFieldMap.put(fieldId, widget.getValue());
			}
		}
	}


	/**
	 * Returns a read-only view of the map that afterValuesAssigned fills. It is empty until that
	 * runs, and it reflects later snapshots.
	 */
	public Map<MetafieldId, Object> getMeasureFieldAssignedValue() {
		return Collections.unmodifiableMap(_measureFieldMap);
	}

	@Override
	protected void configure() {
		super.configure();
		// Any exception below is logged and swallowed, so a failure skips the remaining steps
		// without aborting configuration.
		try {
			createCommodityListener();
			// Description and temperature limits are disabled, so only the commodity listener
			// writes them.
			ICarinaWidget commodityDescriptionWidget = getFormWidget(CargoCompoundField.BLITEM_CMDY_DESCRIPTION);
			if (commodityDescriptionWidget != null) {
				commodityDescriptionWidget.setEnabled(false);
			}
			ICarinaWidget minTempWidget = getFormWidget(CargoCompoundField.BLITEM_RFRRQMTS_TEMP_LIMIT_MIN_C);
			if (minTempWidget != null) {
				minTempWidget.setEnabled(false);
			}

			ICarinaWidget maxTempWidget = getFormWidget(CargoCompoundField.BLITEM_RFRRQMTS_TEMP_LIMIT_MAX_C);
			if (maxTempWidget != null) {
				maxTempWidget.setEnabled(false);
			}


			// Both bulk-unit widgets start disabled. The bulk listeners enable them when the
			// matching flag is set.
			ICarinaWidget bulkUnitWidget = getFormWidget(CargoCompoundField.BLITEM_BULK_UNIT);
			if(bulkUnitWidget != null){
				bulkUnitWidget.setEnabled(false);
			}

			ICarinaWidget pieceBulkUnitWidget = getFormWidget(CargoCompoundField.BLITEM_PIECE_BULK_UNIT);
			if(pieceBulkUnitWidget != null){
				pieceBulkUnitWidget.setEnabled(false);
			}
			
			//Attaching the listeners

			createIsBulkListener();
			createPieceIsBulkListener();
			packageValueListener();
			// Total volume is derived in this controller from package volume and quantity, and it
			// is the one field passed to setFieldsToIgnore.
			setFieldsToIgnore(new MetafieldIdList(new MetafieldId[]{
					CargoGuiMetafield.BLITEM_TOTAL_VOLUME_CM3
			}));
		} catch (Exception e) {
			LOGGER.error("configureView in BlItemFormController: " + e.toString());
		}
	}

	/**
	 * When a non-null commodity is selected, its gkey loads the minimum temperature, maximum
	 * temperature and description from the Commodity entity in one call. Each value is copied to
	 * its widget if that widget exists. Clearing the commodity leaves the previous values in
	 * place.
	 */
	private void createCommodityListener() {
		final ICarinaWidget commodityWidget = this.getFormWidget(InventoryCargoField.BLITEM_COMMODITY);
		final ICarinaWidget minTempWidget = this.getFormWidget(CargoCompoundField.BLITEM_RFRRQMTS_TEMP_LIMIT_MIN_C);
		final ICarinaWidget maxTempWidget = this.getFormWidget(CargoCompoundField.BLITEM_RFRRQMTS_TEMP_LIMIT_MAX_C);
		final ICarinaWidget commoditydescWidget = this.getFormWidget(CargoCompoundField.BLITEM_CMDY_DESCRIPTION);
		if (commodityWidget != null) {
			commodityWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
				protected void safeValueChanged(CarinaFormValueEvent inEvent) {
					if (commodityWidget.getValue() != null) {
						Serializable cmdyGkey = (Serializable) commodityWidget.getValue();
						MetafieldIdList argoFields = new MetafieldIdList();
						argoFields.add(ArgoRefField.CMDY_TEMP_MIN);
						argoFields.add(ArgoRefField.CMDY_TEMP_MAX);
						argoFields.add(ArgoRefField.CMDY_DESCRIPTION);
						ValueHolder values = FrameworkPresentationUtils
								.getEntityFieldValues("Commodity", cmdyGkey, argoFields, true);
						Double mintemp = (Double)values.getFieldValue(ArgoRefField.CMDY_TEMP_MIN);
						Double maxtemp = (Double)values.getFieldValue(ArgoRefField.CMDY_TEMP_MAX);
						String cmdydesc = (String)values.getFieldValue(ArgoRefField.CMDY_DESCRIPTION);
						if (minTempWidget != null) {
							minTempWidget.setValue(mintemp);
						}
						if (maxTempWidget != null) {
							maxTempWidget.setValue(maxtemp);
						}
						if (commoditydescWidget != null) {
							commoditydescWidget.setValue(cmdydesc);
						}
					}
				}
			});
		}
	}

	/**
	 * Installs a listener on the item's is-bulk flag. A bulk item enables and requires the bulk
	 * unit, and disables the package type, dimensions and weight and all piece-level fields. A
	 * non-bulk item reverses that, with the piece fields further split by the piece bulk flag.
	 */
	private void createIsBulkListener(){
		final ICarinaWidget isBulkWidget = getFormWidget(InventoryCargoField.BLITEM_IS_BULK);
		final ICarinaWidget bulkUnitWidget = getFormWidget(CargoCompoundField.BLITEM_BULK_UNIT);
		final ICarinaWidget packageTypeWidget = getFormWidget(CargoCompoundField.BLITEM_PACKAGE_TYPE);
		final ICarinaWidget packageHeightWidget = getFormWidget(CargoCompoundField.BLITEM_PACKAGE_HEIGHT_CM);
		final ICarinaWidget packageWidthWidget = getFormWidget(CargoCompoundField.BLITEM_PACKAGE_WIDTH_CM);
		final ICarinaWidget packageLengthWidget = getFormWidget(CargoCompoundField.BLITEM_PACKAGE_LENGTH_CM);
		final ICarinaWidget packageVolumeWidget = getFormWidget(CargoCompoundField.BLITEM_PACKAGE_VOLUME_CM3);
		final ICarinaWidget totalVolumeWidget = getFormWidget(CargoGuiMetafield.BLITEM_TOTAL_VOLUME_CM3);
		final ICarinaWidget packageWeightWidget = getFormWidget(CargoCompoundField.BLITEM_PACKAGE_WEIGHT_KG);
		final ICarinaWidget pieceIsBulkWidget = getFormWidget(CargoCompoundField.BLITEM_PIECE_IS_BULK);
		final ICarinaWidget pieceBulkUnitWidget = getFormWidget(CargoCompoundField.BLITEM_PIECE_BULK_UNIT);
		final ICarinaWidget pieceQuantityWidget = getFormWidget(CargoCompoundField.BLITEM_PIECE_QUANTITY);
		final ICarinaWidget piecePackageTypeWidget = getFormWidget(CargoCompoundField.BLITEM_PIECE_PACKAGE_TYPE);
		final ICarinaWidget pieceHeightWidget = getFormWidget(CargoCompoundField.BLITEM_PIECE_HEIGHT_CM);
		final ICarinaWidget pieceWidthWidget = getFormWidget(CargoCompoundField.BLITEM_PIECE_WIDTH_CM);
		final ICarinaWidget pieceLengthWidget = getFormWidget(CargoCompoundField.BLITEM_PIECE_LENGTH_CM);
		final ICarinaWidget pieceWeightWidget = getFormWidget(CargoCompoundField.BLITEM_PIECE_WEIGHT_KG);

		if (isBulkWidget != null) {
			isBulkWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
				protected void safeValueChanged(CarinaFormValueEvent inEvent) {
                    boolean isBulk = (boolean)isBulkWidget.getValue();
					// A missing piece-bulk widget, or any value other than true, counts as not
					// piece bulk.
					boolean isPieceBulk = pieceIsBulkWidget != null && Boolean.TRUE.equals(pieceIsBulkWidget.getValue());

					if(bulkUnitWidget != null){
						bulkUnitWidget.setEnabled(isBulk);
						bulkUnitWidget.setRequired(isBulk);
					}

					if(packageTypeWidget != null){
						packageTypeWidget.setEnabled(!isBulk);
					}
					if(packageHeightWidget != null){
						packageHeightWidget.setEnabled(!isBulk);
					}
					if(packageWidthWidget != null){
						packageWidthWidget.setEnabled(!isBulk);
					}
					if(packageLengthWidget != null){
						packageLengthWidget.setEnabled(!isBulk);
					}
					if(packageWeightWidget != null){
						packageWeightWidget.setEnabled(!isBulk);
					}

					if(pieceIsBulkWidget != null){
						pieceIsBulkWidget.setEnabled(!isBulk);
					}
					if(pieceQuantityWidget != null){
						pieceQuantityWidget.setEnabled(!isBulk);
					}
					// Example: isBulk false with isPieceBulk true enables the piece bulk unit but
					// disables piece package type, dimensions and weight. isBulk true disables all
					// of them.
					if(pieceBulkUnitWidget != null){
						pieceBulkUnitWidget.setEnabled(!isBulk && isPieceBulk);
					}
					if(piecePackageTypeWidget != null){
						piecePackageTypeWidget.setEnabled(!isBulk && !isPieceBulk);
					}
					if(pieceHeightWidget != null){
						pieceHeightWidget.setEnabled(!isBulk && !isPieceBulk);
					}
					if(pieceWidthWidget != null){
						pieceWidthWidget.setEnabled(!isBulk && !isPieceBulk);
					}
					if(pieceLengthWidget != null){
						pieceLengthWidget.setEnabled(!isBulk && !isPieceBulk);
					}
					if(pieceWeightWidget != null){
						pieceWeightWidget.setEnabled(!isBulk && !isPieceBulk);
					}
				}
			});
		}
	}

	/**
	 * Installs the piece-level counterpart. The piece bulk unit is enabled only when the piece is
	 * bulk, and piece package type, dimensions and weight only when it is not. Unlike the
	 * item-level listener, this one does not consult the item is-bulk flag.
	 */
	private void createPieceIsBulkListener(){
		final ICarinaWidget pieceIsBulkWidget = getFormWidget(CargoCompoundField.BLITEM_PIECE_IS_BULK);
		final ICarinaWidget pieceBulkUnitWidget = getFormWidget(CargoCompoundField.BLITEM_PIECE_BULK_UNIT);
		final ICarinaWidget piecePackageTypeWidget = getFormWidget(CargoCompoundField.BLITEM_PIECE_PACKAGE_TYPE);
		final ICarinaWidget pieceHeightWidget = getFormWidget(CargoCompoundField.BLITEM_PIECE_HEIGHT_CM);
		final ICarinaWidget pieceWidthWidget = getFormWidget(CargoCompoundField.BLITEM_PIECE_WIDTH_CM);
		final ICarinaWidget pieceLengthWidget = getFormWidget(CargoCompoundField.BLITEM_PIECE_LENGTH_CM);
		final ICarinaWidget pieceWeightWidget = getFormWidget(CargoCompoundField.BLITEM_PIECE_WEIGHT_KG);


		if (pieceIsBulkWidget != null) {
			pieceIsBulkWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
				protected void safeValueChanged(CarinaFormValueEvent inEvent) {
					boolean isPieceBulk = (boolean)pieceIsBulkWidget.getValue();


					if(pieceBulkUnitWidget != null){
						pieceBulkUnitWidget.setEnabled(isPieceBulk);
					}
					if(piecePackageTypeWidget != null){
						piecePackageTypeWidget.setEnabled(!isPieceBulk);
					}

					if(pieceHeightWidget != null){
						pieceHeightWidget.setEnabled(!isPieceBulk);
					}

					if(pieceWidthWidget != null){
						pieceWidthWidget.setEnabled(!isPieceBulk);

					}
					if(pieceLengthWidget != null){
						pieceLengthWidget.setEnabled(!isPieceBulk);
					}
					if(pieceWeightWidget != null){
						pieceWeightWidget.setEnabled(!isPieceBulk);
					}
				}
			});
		}
	}

	/**
	 * Chains the derived volumes. A change to package height, length or width recomputes package
	 * volume, and a change to package volume or item quantity recomputes total volume.
	 */
	private void packageValueListener(){
		// One-element arrays give the anonymous listeners shared, mutable state, because captured
		// locals must be final. Each listener re-reads the dimensions whose widgets exist before
		// multiplying.
		final Double[] packageHeight = { 0.0 };
		final Double[] packageLength = { 0.0 };
		final Double[] packageWidth = { 0.0 };
		final Double[] packageVolume = { 0.0 };

		final ICarinaWidget packageHeightWidget = getFormWidget(CargoCompoundField.BLITEM_PACKAGE_HEIGHT_CM);
		final ICarinaWidget packageWidthWidget = getFormWidget(CargoCompoundField.BLITEM_PACKAGE_WIDTH_CM);
		final ICarinaWidget packageLengthWidget = getFormWidget(CargoCompoundField.BLITEM_PACKAGE_LENGTH_CM);
		final ICarinaWidget packageVolumeWidget = getFormWidget(CargoCompoundField.BLITEM_PACKAGE_VOLUME_CM3);
		final ICarinaWidget totalVolumeWidget = getFormWidget(CargoGuiMetafield.BLITEM_TOTAL_VOLUME_CM3);
		final ICarinaWidget itemQuantityWidget = getFormWidget(CargoCompoundField.BLITEM_QUANTITY);
        if (packageHeightWidget != null) {
            packageHeightWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
                protected void safeValueChanged(CarinaFormValueEvent inEvent) {
                    if (packageLengthWidget != null) {
                        packageLength[0] = (Double) (packageLengthWidget.getValue() == null ? 0.0 : packageLengthWidget.getValue());
					}
                    if(packageWidthWidget != null){
                        packageWidth[0] = (Double) (packageWidthWidget.getValue() == null ? 0.0 : packageWidthWidget.getValue());
					}
					// Empty dimensions count as 0.0. Example: height 10.0, length 20.0 and width
					// 30.0 give 6000.0. An empty width gives 0.0, which is written as null so the
					// volume field shows empty.
					packageHeight[0] = (Double) (packageHeightWidget.getValue() == null ? 0.0 : packageHeightWidget.getValue());
					if(packageVolumeWidget != null) {
						packageVolume[0] = packageHeight[0] * packageLength[0] * packageWidth[0];
						packageVolumeWidget.setValue(packageVolume[0] == 0.0 ? null : packageVolume[0]);
						// Fires the change explicitly, so the package-volume listener below
						// recomputes total volume from the new value.
						packageVolumeWidget.fireEvent("ValueChanged");
					}
                }
            });
        }
        // Same computation as the height listener, triggered by a length change.
        if (packageLengthWidget != null) {
            packageLengthWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
                protected void safeValueChanged(CarinaFormValueEvent inEvent) {
                    if (packageHeightWidget != null) {
                        packageHeight[0] = (Double) (packageHeightWidget.getValue() == null ? 0.0 : packageHeightWidget.getValue());
					}
                    if(packageWidthWidget != null){
                        packageWidth[0] = (Double) (packageWidthWidget.getValue() == null ? 0.0 : packageWidthWidget.getValue());
					}
					packageLength[0] = (Double) (packageLengthWidget.getValue() == null ? 0.0 : packageLengthWidget.getValue());
					if(packageVolumeWidget != null){
						packageVolume[0] = packageHeight[0] * packageLength[0] * packageWidth[0];
						packageVolumeWidget.setValue(packageVolume[0] == 0.0 ? null : packageVolume[0]);
						packageVolumeWidget.fireEvent("ValueChanged");
					}
                }
            });
        }
        // Same computation again, triggered by a width change.
        if (packageWidthWidget != null) {
            packageWidthWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
                protected void safeValueChanged(CarinaFormValueEvent inEvent) {
                    if (packageLengthWidget != null) {
                        packageLength[0] = (Double) (packageLengthWidget.getValue() == null ? 0.0 : packageLengthWidget.getValue());
					}
                    if(packageHeightWidget != null){
                        packageHeight[0] = (Double) (packageHeightWidget.getValue() == null ? 0.0 : packageHeightWidget.getValue());
					}
					packageWidth[0] = (Double) (packageWidthWidget.getValue() == null ? 0.0 : packageWidthWidget.getValue());
					if(packageVolumeWidget != null){
						packageVolume[0] = packageHeight[0] * packageLength[0] * packageWidth[0];
						packageVolumeWidget.setValue(packageVolume[0] == 0.0 ? null : packageVolume[0]);
						packageVolumeWidget.fireEvent("ValueChanged");
					}
                }
            });
        }

		// Total volume is package volume times item quantity, e.g. 6000.0 × 4.0 = 24000.0. If
		// either value is null, the total is cleared.
		if(packageVolumeWidget != null){
			packageVolumeWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
				protected void safeValueChanged(CarinaFormValueEvent inEvent) {
					if(totalVolumeWidget != null && itemQuantityWidget != null ){
						if(packageVolumeWidget.getValue() != null && itemQuantityWidget.getValue() != null) {
							totalVolumeWidget.setValue((Double) packageVolumeWidget.getValue() * (Double) itemQuantityWidget.getValue());
						} else {
							totalVolumeWidget.setValue(null);
						}
					}
				}
			});
		}

		// Repeats the total-volume computation on quantity changes, so either input keeps the
		// total current.
		if(itemQuantityWidget != null){
			itemQuantityWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
				protected void safeValueChanged(CarinaFormValueEvent inEvent) {
					if(totalVolumeWidget != null && packageVolumeWidget != null) {
						if(packageVolumeWidget.getValue() != null && itemQuantityWidget.getValue() != null) {
							totalVolumeWidget.setValue((Double) packageVolumeWidget.getValue() * (Double) itemQuantityWidget.getValue());
						} else {
							totalVolumeWidget.setValue(null);
						}
					}
				}
			});
		}
	}

	/**
	 * After the base load, aligns the item's direct flag with the parent form found under the
	 * sourceFormController attribute. That attribute must hold a BillOfLadingFormController.
	 */
	@Override
	public ValueHolder fetchCurrentValues(Serializable inEntityGkey) throws BizViolation {
		ValueObject valueObject = (ValueObject) super.fetchCurrentValues(inEntityGkey);
		BillOfLadingFormController billOfLadingFormController = (BillOfLadingFormController) this.
				getAttribute("sourceFormController");
		ICarinaWidget blformWidget = (billOfLadingFormController == null) ? null :billOfLadingFormController.getFormWidget(InventoryCargoField.BL_IS_DIRECT);
		ICarinaWidget blItemDirectWidget = this.getFormWidget(InventoryCargoField.BL_ITEM_IS_DIRECT);
		if (blItemDirectWidget != null) {
			// With no parent form, or no direct widget on it, the bill counts as not direct.
			Boolean isBlDirect = (Boolean) (blformWidget == null ? false : blformWidget.getValue());
			Boolean blItemDirectValue = (Boolean) (blItemDirectWidget == null ? null : blItemDirectWidget.getValue());
			// Adjusts only when both flags have values. The item takes the bill's flag, and its
			// widget is locked while the bill is direct.
			if (blItemDirectWidget != null && isBlDirect != null && blItemDirectValue != null) {
				valueObject.setFieldValue(InventoryCargoField.BL_ITEM_IS_DIRECT, isBlDirect);
				blItemDirectWidget.setEnabled(!isBlDirect);
				// When updating, a stored item flag of true is kept on an item of a non-direct
				// bill. Example: bill false with stored true gives true and an enabled widget.
				// Bill true gives true and a disabled widget. No stored value falls back to the
				// bill's flag.
				if (FormAction.UPDATE.equals(getFormAction())) {
					Boolean  isBlItemDirect =	(Boolean)FrameworkPresentationUtils.getEntityFieldValue("BlItem", inEntityGkey,
							InventoryCargoField.BL_ITEM_IS_DIRECT);
					if (isBlItemDirect != null) {
						if(!isBlDirect && isBlItemDirect){
							valueObject.setFieldValue(InventoryCargoField.BL_ITEM_IS_DIRECT, isBlItemDirect);
						}

					} else {
						valueObject.setFieldValue(InventoryCargoField.BL_ITEM_IS_DIRECT, isBlDirect);
					}
				}
			}
		}
		return valueObject;
	}

	/**
	 * Latest measure-field values recorded by afterValuesAssigned, keyed by field id and held per
	 * controller instance.
	 */
	private Map<MetafieldId, Object> _measureFieldMap = new HashMap<MetafieldId, Object>();
	/**
	 * Fields snapshotted into _measureFieldMap: package weight and total weight.
	 */
	public static final MetafieldId[] MEASURE_FIELDS = {
			CargoGuiMetafield.BLITEM_PACKAGE_WEIGHT_KG,
			CargoGuiMetafield.BLITEM_WEIGHT_TOTAL_KG};

	private static final Logger LOGGER = Logger.getLogger(BlItemFormController.class);
}

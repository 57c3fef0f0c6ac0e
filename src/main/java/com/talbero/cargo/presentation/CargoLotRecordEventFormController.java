/*
 * Record-event form that has the generic event controller service "CargoLot" entities and supplies
 * the lot keys it acts on. The keys come from the "source" attribute when its first entry is
 * non-null, otherwise from the source table manager's primary key.
 */
package com.talbero.cargo.presentation;

import com.talbero.framework.presentation.IPresentationHelper;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.view.ISharedUiTableManager;
import com.talbero.framework.util.BizFailure;
import com.talbero.services.presentation.controller.RecordEventFormController;

import java.io.Serializable;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CargoLotRecordEventFormController extends RecordEventFormController {

	public CargoLotRecordEventFormController() {
	}

	public CargoLotRecordEventFormController(@NotNull RequestContext inRequestContext,
											 @NotNull IPresentationHelper inPresentationHelper) {
		super(inRequestContext, inPresentationHelper);
	}

	@Override
	protected String getServiceableEntityId() {
		return "CargoLot";
	}

	@Override
	protected Serializable[] getServiceableEntityGkeys() {
		return getLotGkeys();
	}

	/**
	 * When the first source entry is non-null, the whole list is returned, so [k1, k2] gives both
	 * keys. Otherwise the shared table manager's single key is used, and when neither yields a key
	 * a BizFailure is thrown.
	 */
	Serializable[] getLotGkeys() {
		List<Serializable> lotGkeys = (List<Serializable>) getAttribute("source");
		Serializable lotGkey = (lotGkeys != null && !lotGkeys.isEmpty()) ? lotGkeys.get(0) : null;
		if (lotGkey != null) {
			return lotGkeys.toArray(new Serializable[lotGkeys.size()]);
		}

		ISharedUiTableManager sharedManager = (ISharedUiTableManager) getAttribute("sourceTableSharedUiManager");
		lotGkey = sharedManager == null ? null : sharedManager.getSourcePrimaryKey();

		if (lotGkey == null) {
			throw BizFailure.create("CargoLot is not configured properly.");
		}

		return new Serializable[]{lotGkey};
	}
}

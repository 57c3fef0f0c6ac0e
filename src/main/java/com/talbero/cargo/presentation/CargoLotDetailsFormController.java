/*
 * Detail form for a cargo lot that shows the lot's service order number by asking the server,
 * instead of reading it with the form's other fields. The number is left out of the fetched fields
 * and added to the ignored ones. setWidgetValue fills its widget from the
 * "cargoGetUnitServiceOrder" request, keyed by the lot gkey.
 */
package com.talbero.cargo.presentation;

import com.talbero.cargo.CargoBizMetafield;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.ICarinaWidget;

import java.io.Serializable;

public class CargoLotDetailsFormController extends FormController {
	@Override
	public void configure() {
		super.configure();
		setFieldsToIgnore(new MetafieldIdList(new MetafieldId[]{CargoBizMetafield.SRVO_NBR}));
	}

	@Override
	public MetafieldIdList getMetafieldsToFetch()
	{
			MetafieldIdList metafieldIdList = super.getMetafieldsToFetch();
			// Taken out so the generic fetch does not read this field; setWidgetValue supplies its
			// value.
			metafieldIdList.remove(CargoBizMetafield.SRVO_NBR);
		return metafieldIdList;
	}

	@Override
	public void setWidgetValue(final ICarinaWidget inWidget, final Object inValue) {
		// For this widget the passed inValue is not used; the server's return value is shown, even
		// when it is null.
		if(CargoBizMetafield.SRVO_NBR.equals(inWidget.getMetafieldId())) {
			BizRequest req = new BizRequest(FrameworkPresentationUtils.getUserContext());
			req.setParameter(InventoryCargoField.LOT_GKEY.getFieldId(), getEntityGkey());
			BizResponse res = CrudDelegate.executeBizRequest(req, "cargoGetUnitServiceOrder");
			Serializable serviceOrder = res.getReturnValue();
			inWidget.setValue(serviceOrder);
		} else {
			super.setWidgetValue(inWidget, inValue);
		}
	}
}

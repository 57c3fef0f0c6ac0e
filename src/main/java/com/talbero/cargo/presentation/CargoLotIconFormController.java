/*
 * Form for a cargo lot's icon and inspector links. The lot gkey is the first entry of the parent
 * command's "source" list, and the unit and bill of lading keys are read from that lot. In
 * inspector mode, configure turns the lot unit id and the bill of lading number into clickable
 * links when their field usage asks for it and the related key exists. Clicks open non-modal
 * inspector dialogs. Image fields without a value get the lot's cargo icon from the server.
 */
package com.talbero.cargo.presentation;

import com.talbero.cargo.CargoBizMetafield;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoCompoundField;
import com.talbero.framework.metafields.Metafield;
import com.talbero.framework.portal.AttributeUtils;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.DestinationEnum;
import com.talbero.framework.presentation.command.IBaseCommand;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.presentation.ui.event.CarinaUIEvent;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaEventListener;
import com.talbero.framework.util.ValueHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class CargoLotIconFormController extends FormController {

	@Override
	protected void configure() {
		super.configure();
		// Falls back to false when the attribute is absent, so no links are added outside the
		// inspector.
		final Boolean isInspectorForm = AttributeUtils.getAttributeAsBooleanOrDefault(getAttribute("inspectorForm"), false);
		if (isInspectorForm) {
			final ICarinaWidget lotUnitIdWidget = getFormWidget(CargoCompoundField.LOT_UNIT_ID);
			if (lotUnitIdWidget != null) {
				final Object linkLabelAttribute = lotUnitIdWidget.getFieldUsage().getAttribute("appearAsALinkInInspectorView");
				boolean isLink = AttributeUtils.getAttributeAsBooleanOrDefault(linkLabelAttribute, false);
				// The listener is added only when a unit gkey is found; a lot without a unit keeps
				// a plain label.
				if (isLink && getLotUnitGkey() != null) {
					lotUnitIdWidget.addEventListener(new AbstractCarinaEventListener() {
						@Override
						protected void safeActionPerformed(final CarinaUIEvent inCarinaUIEvent) {
							final RequestContext requestContext = PresentationContextUtils.getRequestContext();
							// The command bean is looked up at click time. Without a request
							// context or that bean, the click does nothing.
							if (requestContext != null && requestContext.getListableBeanFactory().containsBean("cargoUnitInspectorCommand")) {
								final IBaseCommand command = (IBaseCommand) requestContext.getListableBeanFactory().getBean("cargoUnitInspectorCommand");
								command.setAttribute("modalDialog", Boolean.FALSE);
								command.setAttribute("destination", DestinationEnum.DIALOG);
								// The command receives the cargo lot gkey, under the "CargoLot"
								// entity, as both its source and its execute key.
								command.setSource(Arrays.asList(new Serializable[]{getCargoLotGkey()}));
								command.execute("CargoLot", new Serializable[]{getCargoLotGkey()});
							}
						}
					});
				}
			}

			final ICarinaWidget lotBlNbrWidget = getFormWidget(CargoCompoundField.LOT_BL_NBR);
			if (lotBlNbrWidget != null) {
				final Object linkLabelAttribute = lotBlNbrWidget.getFieldUsage().getAttribute("appearAsALinkInInspectorView");
				boolean isLink = AttributeUtils.getAttributeAsBooleanOrDefault(linkLabelAttribute, false);
				// Read once in configure and captured by the listener, so every later click uses
				// this key.
				final Serializable lotBlGkey = getLotBlGkey();
				if (isLink && lotBlGkey != null) {
					lotBlNbrWidget.addEventListener(new AbstractCarinaEventListener() {
						@Override
						protected void safeActionPerformed(final CarinaUIEvent inCarinaUIEvent) {
							// A new command is built on each click, unlike the unit link, which
							// takes a bean from the request context.
							VariformUiCommand command = new VariformUiCommand("BILL_OF_LADING_INSPECTOR");
							command.setAttribute("modalDialog", Boolean.FALSE);
							command.setAttribute("destination", DestinationEnum.DIALOG);
							command.execute("BillOfLading", new Serializable[]{lotBlGkey});
						}
					});
				}
			}
		}
	}

	@Override
	protected byte[] setNonChartImageValueIfNull(Metafield inMetafield, ValueHolder inOriginalValues) {
		// Uses the lot's cargo icon, falling back to the default image when there is none.
		BizRequest req = new BizRequest(FrameworkPresentationUtils.getUserContext());
		// The request is keyed by the parent's source lot, not by inOriginalValues. With no parent
		// source the key is null.
		req.setParameter(InventoryCargoField.LOT_GKEY.getFieldId(), getCargoLotGkey());
		BizResponse res = CrudDelegate.executeBizRequest(req, "cargoGetCargoIcon");
		byte[] iconByteArray = (byte[]) res.getValueObject(null).getFieldValue(CargoBizMetafield.CARGO_ICON);

		return iconByteArray != null ? iconByteArray : super.setNonChartImageValueIfNull(inMetafield, inOriginalValues);
	}

	/**
	 * Returns null without a VariformUiCommand parent or with a null or empty source list;
	 * otherwise it returns the first key.
	 */
	@Nullable
	private Serializable getCargoLotGkey() {
		List<Serializable> gkeys = new ArrayList<>();
		Object parent = getAttribute("parent");
		if (parent != null && parent instanceof VariformUiCommand) {
			VariformUiCommand parentCommand = (VariformUiCommand) parent;
			gkeys = (List<Serializable>) parentCommand.getAttribute("source");
		}
		return (gkeys != null && !gkeys.isEmpty()) ? gkeys.get(0) : null;
	}

	@Nullable
	private Serializable getLotUnitGkey() {
		// Each call looks up the lot key again and makes a separate field lookup. A null lot key
		// returns null without any lookup.
		final Serializable lotGkey = getCargoLotGkey();
		return (lotGkey == null) ? null :
				(Serializable) FrameworkPresentationUtils.getEntityFieldValue("CargoLot", lotGkey, CargoCompoundField.LOT_UNIT_GKEY);
	}

	@Nullable
	private Serializable getLotBlGkey() {
		final Serializable lotGkey = getCargoLotGkey();
		return (lotGkey == null) ? null :
				(Serializable) FrameworkPresentationUtils.getEntityFieldValue("CargoLot", lotGkey, CargoCompoundField.LOT_BL_GKEY);
	}
}

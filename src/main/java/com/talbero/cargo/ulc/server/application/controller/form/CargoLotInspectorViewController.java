/*
 * Builds the inspector screen for one cargo lot, identified by the primary key given to the
 * constructor. defineFields lists the metafields, obtainFreshValues loads their values into
 * _values, and the configure, title and fill methods then read _values, so that load has to come
 * first. fillPanes lays out three panes: a summary pane with an icon and links, a details pane,
 * and a status pane. The summary step also records the unit key that createSubPanels later reads,
 * so the panes must be filled before the sub-panels are created. The actions menu adds an entry
 * only when both the static security grant and an instance-based decision for this lot allow it.
 */
package com.talbero.cargo.ulc.server.application.controller.form;

import com.talbero.argo.presentation.util.ArgoUserActions;
import com.talbero.argo.security.ArgoPrivs;
import com.talbero.argo.ulc.server.application.controller.form.AbstractArgoInspectorViewController;
import com.talbero.argo.ulc.server.application.view.ArgoIcons;
import com.talbero.argo.ulc.server.application.view.component.FlagHistoryInspectorPanel;
import com.talbero.argo.ulc.server.application.view.form.ArgoInspectorView;
import com.talbero.cargo.CargoBizMetafield;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoCompoundField;
import com.talbero.cargo.business.atoms.CargoDamageSeverityEnum;
import com.talbero.cargo.ulc.server.application.controller.CargoUiEntityCommandProvider;
import com.talbero.cargo.ulc.server.application.view.component.CargoLotDamagesInspectorPanel;
import com.talbero.cargo.ulc.server.application.view.component.CargoLotUnitInspectorPanel;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.presentation.security.SecurableActionElement;
import com.talbero.framework.presentation.util.UserAction;
import com.talbero.framework.ulc.server.application.controller.ControllerHelper;
import com.talbero.framework.ulc.server.application.controller.IUiEntityCommand;
import com.talbero.framework.ulc.server.application.controller.IUiEntityCommandRegistry;
import com.talbero.framework.ulc.server.application.controller.listener.AbstractCarinaActionListener;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.ulc.server.context.UlcRequestContext;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.framework.ulc.server.extension.ULCLinkLabel;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.ValueHolder;
import com.talbero.security.authorization.IDecisionManager;
import com.talbero.security.business.entity.DefaultInstanceBasedSecurable;
import com.talbero.services.ulc.server.application.view.component.EventHistoryInspectorPanel;
import com.ulcjava.base.application.ULCBoxPane;
import com.ulcjava.base.application.ULCLabel;
import com.ulcjava.base.application.event.ActionEvent;
import com.ulcjava.base.application.util.ULCIcon;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;

public class CargoLotInspectorViewController extends AbstractArgoInspectorViewController {

	/**
	 * Key of the inspected lot. It is sent with the icon and service-order requests, used to load
	 * values, handed to sub-panels and used as the instance key in every permission check.
	 */
	private Serializable _lotPrimaryKey;
	/**
	 * Set in fillCargoLotPane from LOT_BLITEM_GKEY each time the panes are filled.
	 */
	private Serializable _lotInboundBlItemGKey;
	/**
	 * Unit key read from LOT_UNIT_GKEY in fillCargoLotPane. It stays null until then, and also
	 * when the lot has no unit; it decides whether the unit link and the unit sub-panel appear.
	 */
	private Serializable _unitGKey;
	/**
	 * Fields requested by obtainFreshValues; a field read from _values but missing from this list
	 * has no loaded value.
	 */
	private MetafieldIdList _fields;
	private ValueHolder _values;
    /**
     * Side length in pixels of the square canvas used when the damage overlay is composed onto the
     * cargo icon.
     */
    private static final int CARGOLOT_ICON_SIZE	= 128;


	/**
	 * Stores only the key. _values stays null until obtainFreshValues runs, so nothing that reads
	 * it may be called before that.
	 */
	public CargoLotInspectorViewController(Serializable inLotPrimaryKey) {
		_lotPrimaryKey = inLotPrimaryKey;
        _view = new ArgoInspectorView("CRG050");
    }

	/**
	 * Puts the lot id on the clipboard copy string. This reads _values, so the values must already
	 * be loaded.
	 */
	@Override
    protected void configureInspectorView() {
        super.configureInspectorView();
		String lotId = (String) _values.getFieldValue(InventoryCargoField.LOT_ID);
        setClipboardCopyString(lotId);
}

	/**
	 * Builds the title from a translated pattern, with the lot id as its single argument.
	 */
	protected String getTitle() {
		return ViewHelper.getTranslation(CargoPropertyKeys.CARGO_LOT_INSPECTOR_TITLE, new Object[]{_values.getFieldValue(InventoryCargoField.LOT_ID)});
	}

	/**
	 * Rebuilds the list from empty on each call, so repeated calls do not pile up duplicates. It
	 * includes keys that are not shown as rows (BL gkey, unit gkey, BL item gkey) because the
	 * links and sub-panels need them.
	 */
	protected void defineFields() {
		_fields = new MetafieldIdList();
		// BL items
		addField(CargoCompoundField.LOT_BL_NBR);
		addField(CargoCompoundField.LOT_BL_GID);

		addField(CargoCompoundField.LOT_BL_GKEY);
		addField(CargoCompoundField.LOT_BL_LINE_ID);
		addField(CargoCompoundField.LOT_BL_CV_ID);
		addField(CargoCompoundField.LOT_BL_POL_ID);
		addField(CargoCompoundField.LOT_BL_POD1_ID);
		addField(CargoCompoundField.LOT_BL_POD2_ID);
		addField(CargoCompoundField.LOT_BL_SHIPPER_ID);
		addField(CargoCompoundField.LOT_BL_CONSIGNEE_ID);
		addField(CargoCompoundField.LOT_BL_CATEGORY);
		addField(CargoCompoundField.LOT_BL_ORIGIN);
		addField(CargoCompoundField.LOT_BL_DESTINATION);
		
		// delivery orders
		addField(CargoCompoundField.LOT_DO_NBR);
		addField(CargoCompoundField.LOT_DO_LINE_ID);
		addField(CargoCompoundField.LOT_DO_CV_ID);
		addField(CargoCompoundField.LOT_DO_POD1_ID);
		addField(CargoCompoundField.LOT_DO_SHIPPER_ID);
		addField(CargoCompoundField.LOT_DO_CONSIGNEE_ID);

		// BL item details
		addField(CargoCompoundField.LOT_BLITEM_GKEY);
		addField(CargoCompoundField.LOT_BLITEM_NBR);
		addField(CargoCompoundField.LOT_BLITEM_CUSTOMER_ORDER_NBR);
		addField(CargoCompoundField.LOT_BLITEM_IS_BULK);
		addField(CargoCompoundField.LOT_BLITEM_PKGTYPE_ID);
		addField(CargoCompoundField.LOT_BLITEM_PACKAGE_WEIGHT_KG);
		addField(CargoCompoundField.LOT_BLITEM_COMMODITY_ID);
		addField(CargoCompoundField.LOT_BLITEM_PRODUCT_ID);
		addField(CargoCompoundField.LOT_BLITEM_MARKS_AND_NUMBERS);

		addField(CargoCompoundField.LOT_POSITION_NAME);

    // CargoLot fields
		addField(InventoryCargoField.LOT_ID);

	// units
		addField(CargoCompoundField.LOT_UNIT_ID);
		addField(CargoCompoundField.LOT_UNIT_GKEY);
		addField(CargoCompoundField.LOT_UNIT_FREIGHT_KIND);
		addField(CargoCompoundField.LOT_UNIT_ACTIVEUFV_TRANSIT_STATE);
		addField(CargoCompoundField.LOT_UNIT_ACTIVEUFV_PLANNED_POSITION);

		addField(InventoryCargoField.LOT_IS_DEFAULT_LOT);
		addField(InventoryCargoField.LOT_DMG_SEVERITY);

		// quantity / weight
		addField(InventoryCargoField.LOT_QUANTITY);
		addField(InventoryCargoField.LOT_QUANTITY_MANIFIESTED);
		addField(InventoryCargoField.LOT_QUANTITY_DISCREPENCY);
		addField(InventoryCargoField.LOT_WEIGHT_TOTAL_KG);

		// reference
		addField(CargoBizMetafield.LOT_SLOT_ID);


		addField(InventoryCargoField.LOT_BRAND);
		addField(InventoryCargoField.LOT_MODEL);
		addField(InventoryCargoField.LOT_COLOR);


		addField(InventoryCargoField.LOT_PLANNED_POSITION);
		
		addField(InventoryCargoField.LOT_CREATED);
		addField(InventoryCargoField.LOT_CHANGED);
	}

	private void addField(MetafieldId inField) {
		_fields.add(inField);
	}

	/**
	 * Clears the view, then fills panes 0, 1 and 2 in that order. Pane 0 must be filled before
	 * createSubPanels because it sets _unitGKey.
	 */
	protected void fillPanes() {
    _view.clearPanes();
	fillCargoLotPane();
	fillDetailsPane();
	fillLotPane();
	}

	/**
	 * Fills pane 0: the lot icon, the lot id, an optional unit link, a BL link, then commodity,
	 * product, package type, quantity and total weight.
	 */
	private void fillCargoLotPane()
	{
    	_view.setPaneTitle(0, CargoPropertyKeys.CARGO_LOT_INSPECTOR_PANE);
		ULCIcon cargoIcon;
		UlcRequestContext requestContext	= UlcRequestContextFactory.currentUlcRequestContext();
		BizRequest req						= new BizRequest(requestContext.getUserContext());

		// The backend looks up the icon by the lot gkey; the response's value object holds the
		// image bytes in CARGO_ICON.
		req.setParameter(InventoryCargoField.LOT_GKEY.getFieldId(), _lotPrimaryKey);

		final BizResponse res				= CrudDelegate.executeBizRequest(req, "cargoGetCargoIcon");
		final byte[] iconByteArray			= (byte[]) res.getValueObject(null).getFieldValue(CargoBizMetafield.CARGO_ICON);
			
		// When the backend returns no bytes, the generic 16x16 cubes icon is used instead.
		if (iconByteArray == null) {
			cargoIcon			= ArgoIcons.CUBES_16x16_NORMAL.getIcon();
		} else {
			cargoIcon			= new ULCIcon(iconByteArray);
		}
			
		final CargoDamageSeverityEnum damageSeverity	= (CargoDamageSeverityEnum) _values.getFieldValue(InventoryCargoField.LOT_DMG_SEVERITY);

		// The damage overlay is drawn only when a severity is set and is not NONE; a null severity
		// counts as undamaged.
		if (damageSeverity != null && !CargoDamageSeverityEnum.NONE.equals(damageSeverity)) {
			try {
				Image damagesImage		= getDamagesImage();
				// Decodes the bytes of whichever icon was picked, including the default one. If no
				// ImageIO reader can decode them, read returns null and doCompositing draws only
				// the overlay.
				BufferedImage cargoImage= ImageIO.read(new ByteArrayInputStream(cargoIcon.getIconData()));
			
				cargoIcon				= doCompositing(cargoImage, damagesImage);
			} catch (IOException e) {
				// Default image is returned and no drawing of damages happens
			}
		}
			
		ULCLabel iconLabel				= new ULCLabel(cargoIcon);

    	// The icon goes in pane 0 as a component with argument 2 and box alignment BOX_CENTER_TOP,
    	// followed by a filler row, ahead of the field rows.
    	_view.addComponent(0, 2, ULCBoxPane.BOX_CENTER_TOP, iconLabel);
    	_view.addFillerRow(0);
    	_view.addFieldToPane(0, InventoryCargoField.LOT_ID, _values, true);
		// Both keys are captured here as fields, so createSubPanels sees the unit key only after
		// this method has run.
		_unitGKey			= (Serializable) _values.getFieldValue(CargoCompoundField.LOT_UNIT_GKEY);
		_lotInboundBlItemGKey			= (Serializable) _values.getFieldValue(CargoCompoundField.LOT_BLITEM_GKEY);
		// The unit link appears only when the lot has a unit.
		if (_unitGKey != null) {
			ULCLinkLabel linkLabel			= _view.addLinkedFieldToPane(0, CargoCompoundField.LOT_UNIT_ID, _values, true);
			linkLabel.addActionListener(new AbstractCarinaActionListener() {
				public void safeActionPerformed(ActionEvent inEvent) {
					final IUiEntityCommandRegistry commandRegistry = ControllerHelper.getUiEntityCommandRegistry();
					IUiEntityCommand command = commandRegistry.get(ArgoUserActions.CARGO_INSPECT_UNIT);
					// The unit inspection command receives the "CargoLot" entity name and the lot
					// key, not _unitGKey.
					command.execute("CargoLot", new Serializable[]{_lotPrimaryKey});			}
				});
		} 
		
		// The BL link is always added, whether or not a unit exists.
		ULCLinkLabel linkLabel			= _view.addLinkedFieldToPane(0, CargoCompoundField.LOT_BL_NBR, _values, true);
		// Captured once as a final local, so a click uses the BL key from the most recent fill,
		// not a reloaded value.
		final Serializable blGkey = (Serializable) _values.getFieldValue(CargoCompoundField.LOT_BL_GKEY);
		linkLabel.addActionListener(new AbstractCarinaActionListener() {
			public void safeActionPerformed(ActionEvent inEvent) {
				final IUiEntityCommandRegistry commandRegistry = ControllerHelper.getUiEntityCommandRegistry();
				IUiEntityCommand command = commandRegistry.get(ArgoUserActions.CARGO_INSPECT_BILL_OF_LADING);
				// Passes a null entity name and only the BL gkey to the bill-of-lading inspect
				// command.
				command.execute(null, new Serializable[]{blGkey});			}
			});

		_view.addFieldToPane(0, CargoCompoundField.LOT_BLITEM_COMMODITY_ID, _values, true);
		_view.addFieldToPane(0, CargoCompoundField.LOT_BLITEM_PRODUCT_ID, _values, true);
		_view.addFieldToPane(0, CargoCompoundField.LOT_BLITEM_PKGTYPE_ID, _values, true);

    _view.addFieldToPane(0, InventoryCargoField.LOT_QUANTITY, _values, true);
		_view.addFieldToPane(0, InventoryCargoField.LOT_WEIGHT_TOTAL_KG, _values, true);
	}

		/**
		 * Fills pane 1 with BL, BL item and lot description fields. The service order number is
		 * the only row not taken from _values.
		 */
		private void fillDetailsPane()
		{
			_view.setPaneTitle(1, CargoPropertyKeys.CARGO_LOT_INSPECTOR_DETAILS);
			UlcRequestContext requestContext	= UlcRequestContextFactory.currentUlcRequestContext();
			BizRequest req						= new BizRequest(requestContext.getUserContext());

			req.setParameter(InventoryCargoField.LOT_GKEY.getFieldId(), _lotPrimaryKey);

			// A separate backend request keyed by the lot gkey returns the service order; its
			// return value is the value source for the SRVO_NBR row below.
			final BizResponse res				= CrudDelegate.executeBizRequest(req, "cargoGetUnitServiceOrder");
			final Serializable serviceOrder			= res.getReturnValue();

			_view.addFieldToPane(1, CargoCompoundField.LOT_BL_CATEGORY, _values, true);
			_view.addFieldToPane(1, CargoCompoundField.LOT_BL_SHIPPER_ID, _values, true);
			_view.addFieldToPane(1, CargoCompoundField.LOT_BL_ORIGIN, _values, true);
			_view.addFieldToPane(1, CargoCompoundField.LOT_BL_POL_ID, _values, true);
			_view.addFieldToPane(1, CargoCompoundField.LOT_BL_CONSIGNEE_ID, _values, true);
			_view.addFieldToPane(1, CargoCompoundField.LOT_BL_DESTINATION, _values, true);
			_view.addFieldToPane(1, CargoCompoundField.LOT_BL_POD1_ID, _values, true);

			_view.addFieldToPane(1, CargoCompoundField.LOT_BLITEM_NBR, _values, true);
			_view.addFieldToPane(1, CargoCompoundField.LOT_BLITEM_CUSTOMER_ORDER_NBR, _values, true);
			_view.addFieldToPane(1, CargoCompoundField.LOT_BLITEM_MARKS_AND_NUMBERS, _values, true);
			_view.addFieldToPane(1, CargoBizMetafield.SRVO_NBR, serviceOrder, true);
			_view.addFieldToPane(1, InventoryCargoField.LOT_BRAND, _values, true);
			_view.addFieldToPane(1, InventoryCargoField.LOT_MODEL, _values, true);
			_view.addFieldToPane(1, InventoryCargoField.LOT_COLOR, _values, true);

			_view.addFillerRow(1);
		}

	/**
	 * Fills pane 2 with the status rows through addRight, then ends it with a filler row.
	 */
	private void fillLotPane() {
		_view.setPaneTitle(2, CargoPropertyKeys.CARGO_LOT_INSPECTOR_STATUS);

		addRight(CargoCompoundField.LOT_UNIT_ACTIVEUFV_TRANSIT_STATE);
		addRight(InventoryCargoField.LOT_IS_DEFAULT_LOT);
		addRight(CargoCompoundField.LOT_POSITION_NAME);
		addRight(InventoryCargoField.LOT_PLANNED_POSITION);	
		addRight(InventoryCargoField.LOT_DMG_SEVERITY);
		addRight(InventoryCargoField.LOT_QUANTITY_DISCREPENCY);
		addRight(InventoryCargoField.LOT_CREATED);
		addRight(InventoryCargoField.LOT_CHANGED);


		_view.addFillerRow(2);
	}



	/**
	 * Shorthand that adds one read-only field from _values to pane 2.
	 */
	private void addRight(MetafieldId inField) {

		_view.addFieldToPane(2, inField, _values, true);
	}

	/**
	 * Each sub-panel depends on the BILL_OF_LADING_VIEW privilege, and the unit panel also needs a
	 * unit key. Because _unitGKey is set in fillCargoLotPane, running this first would leave the
	 * unit panel out.
	 */
	@Override
	protected void createSubPanels() {
		final UserContext uc = UlcRequestContextFactory.currentUlcRequestContext().getUserContext();

		if (ArgoPrivs.BILL_OF_LADING_VIEW.isAllowed(uc) && _unitGKey != null )
		{
			addSubPanel(new CargoLotUnitInspectorPanel(_lotPrimaryKey));
		}

		if (ArgoPrivs.BILL_OF_LADING_VIEW.isAllowed(uc)) {
			// Flag history is keyed by the unit key under the "Unit" entity, not by the lot key.
			addSubPanel(new FlagHistoryInspectorPanel(_unitGKey, "Unit"));
		}

		if (ArgoPrivs.BILL_OF_LADING_VIEW.isAllowed(uc)) {
			addSubPanel(new EventHistoryInspectorPanel(_lotPrimaryKey, "CargoLot"));
		}
		
		if (ArgoPrivs.BILL_OF_LADING_VIEW.isAllowed(uc)) {
			addSubPanel(new CargoLotDamagesInspectorPanel(_lotPrimaryKey));
		}
		
		
	}

	/**
	 * Loads the lot's values for exactly the metafields in _fields, so defineFields must have run
	 * first. It replaces _values entirely on each call.
	 */
	protected void obtainFreshValues() {
    _values = ViewHelper.getEntityFieldValues("CargoLot", _lotPrimaryKey, _fields, false);
	}

	
	/**
	 * Builds the actions menu in three groups: six top-level lot actions with no parent, then four
	 * parent menu nodes, then the actions listed by CargoUiEntityCommandProvider under their
	 * parents. Each entry goes through the same two-step permission check.
	 */
	protected void createActionsMenuItems() {
	IDecisionManager decisionMgr = (IDecisionManager) PortalApplicationContext.getBean("roleDecisionManager");
	UserContext userCtxt = UlcRequestContextFactory.currentUlcRequestContext().getUserContext();

	// User context should always be present; but just to be safe.
	if (userCtxt == null) {
	  // A missing user context fails fast as a programming failure, before any menu entry is
	  // added.
	  throw BizFailure.createProgrammingFailure("Will not process a secured query without a user context.");
	}

	List cargoLotActions = CargoUiEntityCommandProvider.getCargoLotActions();
	addActionIfPermitted(decisionMgr, userCtxt, null, ArgoUserActions.CARGO_EDIT_LOT);
	addActionIfPermitted(decisionMgr, userCtxt, null, ArgoUserActions.CARGO_STUFF);
	addActionIfPermitted(decisionMgr, userCtxt, null, ArgoUserActions.CARGO_STRIP);
	addActionIfPermitted(decisionMgr, userCtxt, null, ArgoUserActions.CARGO_MOVE);


	addActionIfPermitted(decisionMgr, userCtxt, null, ArgoUserActions.CARGO_APPLY_SERVICE_TO_CARGO_LOTS);
	addActionIfPermitted(decisionMgr, userCtxt, null, ArgoUserActions.CARGO_LOT_CREATE_SERVICE_ORDER);
	
	
	// Parent nodes are added before the provider's actions that name them as their parent.
	addMenuNodeIfPermitted(decisionMgr, userCtxt, ArgoUserActions.CARGO_PARENT_MENU_UNLOAD);
	addMenuNodeIfPermitted(decisionMgr, userCtxt, ArgoUserActions.CARGO_PARENT_MENU_LOAD);
	addMenuNodeIfPermitted(decisionMgr, userCtxt, ArgoUserActions.CARGO_PARENT_MENU_MANIFEST);
		addMenuNodeIfPermitted(decisionMgr, userCtxt, ArgoUserActions.CARGO_PARENT_MENU_OTHER);

		// each entry holds the action at index 0 and its parent menu at index 1
		for (Object cargoLotAction : cargoLotActions) {
			UserAction[] userAction = (UserAction[]) cargoLotAction;
			addActionIfPermitted(decisionMgr, userCtxt, userAction[1], userAction[0]);
		}
	}
	/**
	 * Adds a menu node that acts as its own parent, passing the same action as both the parent and
	 * the entry.
	 */
	private void addMenuNodeIfPermitted(IDecisionManager inDecisionManager, UserContext inUserContext, UserAction inUserAction) {
	if (isActionPermitted(inDecisionManager, inUserContext, inUserAction)) {
	  addToActionsMenu(inUserAction, inUserAction, "CargoLot", _lotPrimaryKey);
	}
  }

	/**
	 * Single-argument form: adds the action at top level, with a null parent, for this lot.
	 */
	protected void addToActionsMenu(UserAction inUserAction) {
	addToActionsMenu(null, inUserAction, "CargoLot", _lotPrimaryKey);
	}

	/**
	 * Adds inAction under inParentAction, or at top level when the parent is null, only if
	 * isActionPermitted allows it.
	 */
	private void addActionIfPermitted(IDecisionManager inDecisionManager, UserContext inUserContext, UserAction inParentAction, UserAction inAction) {
	if (isActionPermitted(inDecisionManager, inUserContext, inAction)) {
	  addToActionsMenu(inParentAction, inAction, "CargoLot", _lotPrimaryKey);
	}
  }

	/**
	 * Checks the static security grant first and returns false at once if it is denied. Only then
	 * does it ask the decision manager about this action on this specific lot instance.
	 */
	private boolean isActionPermitted(IDecisionManager inDecisionManager, UserContext inUserContext, UserAction inAction) {
	boolean isGranted = ControllerHelper.isGrantedBySecurity(inAction, null);
	if (!isGranted) {
	  return false;
	}

	boolean isAllowed = inDecisionManager.isAllowed(
		inUserContext,
		new DefaultInstanceBasedSecurable("CargoLot",

			new Serializable[]{_lotPrimaryKey},
			SecurableActionElement.valueOf(inAction, null)),
		null);
	return isAllowed;
  }
	// Damages image drawn above the cargo image
	private Image getDamagesImage() {
		Image result = null;
	
		result = getImage("eq_damages.png");
	
		return result;
	}
	
	/**
	 * Loads an image from the classpath under /images/equipment/. Any failure returns null,
	 * including a missing resource: getResource gives null and ImageIO.read throws on a null URL.
	 */
	private Image getImage(String inImageFileName) {
		Image result = null;
	
		try {
			URL imageURL = getClass().getResource("/images/equipment/" + inImageFileName);
	
			result = ImageIO.read(imageURL);
		} catch (Exception e) {
			// Ignore
		}
	
		return result;
	}
	/**
	 * Composes onto a transparent 128x128 ARGB canvas: the cargo image first at its own size, then
	 * the damage image scaled to the whole canvas, so the damage image sits on top. Either image
	 * may be null and is then skipped. The result is encoded as PNG bytes into a new ULCIcon; on
	 * any exception the method returns null.
	 */
	private ULCIcon doCompositing(Image inCargoImage, Image inDamagesImage) {
		ULCIcon result = null;
		ByteArrayOutputStream outputStream = null;
		try {
			BufferedImage image = new BufferedImage(CARGOLOT_ICON_SIZE, CARGOLOT_ICON_SIZE, BufferedImage.TYPE_INT_ARGB);
			Graphics2D graphics = image.createGraphics();
			//Draw cargo image at the top of the composed image,
			//at its original size and centered horizontally
			if (inCargoImage != null) {
			//Original image dimensions
			int cargoImageWidth = inCargoImage.getWidth(null);
			int cargoImageHeight = inCargoImage.getHeight(null);
	
			// Centers the image horizontally. For example, a 16-pixel-wide icon gets x = (128 -
			// 16) / 2 = 56 and is drawn at the top edge, y = 0.
			int cargoImagePosX = (CARGOLOT_ICON_SIZE - cargoImageWidth)/2;
			int cargoImagePosY = 0;
	
			graphics.drawImage(inCargoImage, cargoImagePosX, cargoImagePosY, cargoImageWidth, cargoImageHeight,  null);
			}
	
			if (inDamagesImage != null) {
				// The overlay is stretched to 128x128 regardless of its own size, so it covers the
				// whole canvas.
				graphics.drawImage(inDamagesImage, 0, 0, CARGOLOT_ICON_SIZE, CARGOLOT_ICON_SIZE,  null);
			}
	
			outputStream = new ByteArrayOutputStream();
			ImageIO.write(image, "png", outputStream);
	
			result = new ULCIcon(outputStream.toByteArray());
		} catch (Exception e) {
			// Ignore
		} finally {
			// The stream is null here only if the failure happened before it was created.
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (Exception e) {
					// Ignore
				}
			}
		}
	
		return result;
	}
}

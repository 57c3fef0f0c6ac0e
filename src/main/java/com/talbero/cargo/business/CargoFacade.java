/*
 * Declares the contract of cargo facade operations, each taking a BizRequest with the inputs and a
 * BizResponse for the outcome. The operations are grouped by comment into lot handling, inbound
 * service, outbound service and a long run of mobile operations, several of which are declared as
 * finder and action pairs. All but three of them can signal failure through the checked
 * BizViolation; findObCvOfCargoLot, getWorkOrdersForCargoLotBls and getWorkOrderDetail declare no
 * checked exception. The only field is the bean id constant.
 */
package com.talbero.cargo.business;

import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.util.BizViolation;

/**
 * This Facade class handles incoming cargo-based requests.
 *
 */
public interface CargoFacade {

	/**
	 * As an interface field it is implicitly public static final, so callers can use this name
	 * rather than repeating the literal id.
	 */
	String BEAN_ID = "cargoFacade";

	// LOT
	void copyBillOfLading(BizRequest inArgs, BizResponse outArgs) throws BizViolation;


	/**
	 * Like every method here it exchanges data only through the request and response pair, so its
	 * inputs and outputs are fixed by the implementation, not by the signature.
	 */
	void createServiceOrderThroughBL(BizRequest inArgs, BizResponse outArgs) throws BizViolation;

	/**
	 * The lot operations from stuff through reconsign share one shape, and any of them may reject
	 * a request with BizViolation.
	 */
	void cargoLotStuff(BizRequest inArgs, BizResponse outArgs) throws BizViolation;	
	void cargoLotStrip(BizRequest inArgs, BizResponse outArgs) throws BizViolation;	
	void cargoLotMove(BizRequest inArgs, BizResponse outArgs) throws BizViolation;	
	void cargoLotIdentify(BizRequest inArgs, BizResponse outArgs) throws BizViolation;	
	void cargoLotManufacture(BizRequest inArgs, BizResponse outArgs) throws BizViolation;	
	void cargoLotDischarge(BizRequest inArgs, BizResponse outArgs) throws BizViolation;	
	void cargoLotLoad(BizRequest inArgs, BizResponse outArgs) throws BizViolation;	
	void cargoLotVan(BizRequest inArgs, BizResponse outArgs) throws BizViolation;
	void cargoLotDevan(BizRequest inArgs, BizResponse outArgs) throws BizViolation;
	void cargoLotRamp(BizRequest inArgs, BizResponse outArgs) throws BizViolation;
	void cargoLotDeramp(BizRequest inArgs, BizResponse outArgs) throws BizViolation;
	void cargoLotTransload(BizRequest inArgs, BizResponse outArgs) throws BizViolation;
	void cargoLotSplit(BizRequest inArgs, BizResponse outArgs) throws BizViolation;	
	void cargoLotReconsign(BizRequest inArgs, BizResponse outArgs) throws BizViolation;	
	/**
	 * The split and reconsign operations come in two forms: one taking a cargo lot, one taking a
	 * BL item.
	 */
	void blItemSplit(BizRequest inArgs, BizResponse outArgs) throws BizViolation;	
	void blItemReconsign(BizRequest inArgs, BizResponse outArgs) throws BizViolation;	
	// CARGO INBOUND SERVICE FACADE 
	void cargoLotUpdate(BizRequest inArgs, BizResponse outArgs) throws BizViolation;
	/**
	 * Quantity adjustment is declared separately from the general lot update.
	 */
	void cargoLotAdjustQuantity(BizRequest inArgs, BizResponse outArgs) throws BizViolation;
	void createBillOfLadingItem(BizRequest inArgs, BizResponse outArgs) throws BizViolation;
	void updateBillOfLadingItem(BizRequest inArgs, BizResponse outArgs) throws BizViolation;
	void updateBlRelease(BizRequest inArgs, BizResponse outArgs) throws BizViolation;

	
	/**
	 * Declared apart from cargoLotIdentify with the same signature; the two are distinct
	 * operations an implementation must both provide.
	 */
	void cargoLotIdentifyGenericLot(BizRequest inArgs, BizResponse outArgs) throws BizViolation;
	// CARGO OUTBOUND SERVICE FACADE 
	void cargoLotManifestContainer(BizRequest inArgs, BizResponse outArgs) throws BizViolation;	
	void cargoLotManifestVessel(BizRequest inArgs, BizResponse outArgs) throws BizViolation;	
	void cargoLotManifestRail(BizRequest inArgs, BizResponse outArgs) throws BizViolation;
	void cargoLotCancelManifest(BizRequest inArgs, BizResponse outArgs) throws BizViolation;
	void getCargoIcon(BizRequest inRequest, BizResponse inResponse) throws BizViolation;
	void cargoFindCargoLots(BizRequest inRequest, BizResponse inResponse) throws BizViolation;
	/**
	 * The mobile operations use inRequest and inResponse as parameter names; many are declared as
	 * a find or finder method next to the action it lists lots for, such as vessel load lots
	 * beside mobileLoadCargoLot.
	 */
	void mobileFindRailLoadLots(BizRequest inRequest, BizResponse inResponse) throws BizViolation;
	void mobileRampCargoLot(BizRequest inRequest, BizResponse inResponse) throws BizViolation;
	void mobileFindRailUnloadLots(BizRequest inRequest, BizResponse inResponse) throws BizViolation;
	void mobileFindTruckToUnload(BizRequest inRequest, BizResponse inResponse) throws BizViolation;
	void mobileFindCargoLotsOnTruckToUnload(BizRequest inRequest, BizResponse inResponse) throws BizViolation;
	void mobileDevanCargoLot(BizRequest inRequest, BizResponse inResponse) throws BizViolation;
	void mobileDeRampCargoLot(BizRequest inRequest, BizResponse inResponse) throws BizViolation;
	void mobileSubmitCargoTruckVisit(BizRequest inRequest, BizResponse inResponse) throws BizViolation;
	void mobileFindVesselLoadLots(BizRequest inRequest, BizResponse inResponse) throws BizViolation;
	void mobileLoadCargoLot(BizRequest inRequest, BizResponse inResponse) throws BizViolation;
	/**
	 * A delivery order operation placed among the mobile ones but not prefixed as mobile.
	 */
	void cargoLotCreateDeliveryOrder(BizRequest inRequest, BizResponse inResponse) throws BizViolation;
	void mobileFindCargoLotsToStuff(BizRequest inRequest, BizResponse inResponse) throws BizViolation;
	void mobileStuffCargoLot(BizRequest inRequest, BizResponse inResponse) throws BizViolation;
	void mobileFindVesselUnloadLots(BizRequest inRequest, BizResponse inResponse) throws BizViolation;
	void mobileUnloadCargoLot(BizRequest inRequest, BizResponse inResponse) throws BizViolation;
	void mobileCargoLotsFinderForStrip(BizRequest inRequest, BizResponse inResponse) throws BizViolation;
	void mobileStripCargoLot(BizRequest inRequest, BizResponse inResponse) throws BizViolation;
	void mobileFindTruckToLoad(BizRequest inRequest, BizResponse inResponse) throws BizViolation;
	void mobileFindCargoLotsToLoadOnTruck(BizRequest inRequest, BizResponse inResponse) throws BizViolation;
	void mobileVanCargoLot(BizRequest inRequest, BizResponse inResponse) throws BizViolation;
	void mobileCargoLotsFinderForInspection(BizRequest inRequest, BizResponse inResponse) throws BizViolation;

	void mobileInspectCargoLot(BizRequest inRequest, BizResponse inResponse) throws BizViolation;
	void mobileCargoDamages(BizRequest inRequest, BizResponse inResponse) throws BizViolation;
	/**
	 * Creates a service order from a cargo lot, a second route beside createServiceOrderThroughBL.
	 */
	void createSrvOrdFromCrgLot(BizRequest inRequest, BizResponse inResponse) throws BizViolation;

	void mobileFindIdentifiedCargoLots(BizRequest inRequest, BizResponse inResponse)  throws BizViolation;
	void mobileIdentifyCargoLot(BizRequest inRequest, BizResponse inResponse)  throws BizViolation;
	void getUnitServiceOrder(BizRequest inRequest, BizResponse inResponse) throws BizViolation;
	/**
	 * Update and repair of lot damages are separate operations, both distinct from the mobile
	 * damage recording below.
	 */
	void updateCargoLotDamages(BizRequest inRequest, BizResponse inResponse) throws BizViolation;
	void repairCargoLotDamages(BizRequest inRequest, BizResponse inResponse) throws BizViolation;

	void mobileCargoLotsFinderForRecordDamage(BizRequest inRequest, BizResponse inResponse) throws BizViolation;

    /**
     * Records damages on cargo lots.
     */
    void mobileRecordCargoDamages(BizRequest inRequest, BizResponse inResponse) throws BizViolation;

	void mobileCargoFinderForCargoMove(BizRequest inRequest, BizResponse inResponse) throws BizViolation;
	void mobileCargoMove(BizRequest inRequest, BizResponse inResponse) throws BizViolation;
	/**
	 * Deleting a whole BL and deleting BL items are separate operations.
	 */
	void deleteBL(BizRequest inRequest, BizResponse inResponse) throws BizViolation;
	void deleteBLItems(BizRequest inRequest, BizResponse inResponse) throws BizViolation;
	void determineBLIsDirectPopupRequired(BizRequest inRequest, BizResponse inResponse) throws BizViolation;
	void isTruckTranDirect(BizRequest inRequest, BizResponse inResponse) throws BizViolation;
	
	/**
	 * Without a throws clause, no implementation may throw the checked BizViolation from this
	 * method; failures must be unchecked or put in the response.
	 */
	void findObCvOfCargoLot(BizRequest inRequest, BizResponse inResponse);

	void prePopulateValues(BizRequest inRequest, BizResponse inResponse) throws BizViolation;
	void createUpdateWorkOrderForCargoLotKeys(BizRequest inRequest, BizResponse inResponse) throws BizViolation;
	/**
	 * Like findObCvOfCargoLot, this declares no checked exception, unlike its BL item counterpart
	 * getWorkOrdersForBlItemBls, which does.
	 */
	void getWorkOrdersForCargoLotBls(BizRequest inRequest, BizResponse inResponse);

	/**
	 * Also declares no checked exception, so BizViolation cannot leave an implementation of it.
	 */
	void getWorkOrderDetail(BizRequest inRequest, BizResponse inResponse);
	void getWorkOrdersForBlItemBls(BizRequest inRequest, BizResponse inResponse) throws BizViolation;
    /**
     * The BL item counterpart of createUpdateWorkOrderForCargoLotKeys, with the same request and
     * response shape.
     */
    void  createUpdateWorkOrderForBlItemKeys(BizRequest inRequest, BizResponse inResponse) throws BizViolation;
    /**
     * Barcode printing has a non-mobile form here and a mobile form below, beside a finder for
     * lots to print.
     */
    void printBarcode(BizRequest inRequest, BizResponse inResponse) throws BizViolation;

	void fetchAllCargoLotsOfBL(BizRequest inRequest, BizResponse inResponse) throws BizViolation;
	void mobileCargoPrintBarcode(BizRequest inRequest, BizResponse inResponse) throws BizViolation;
	void mobileFindLotsToPrintBarcode(BizRequest inRequest, BizResponse inResponse) throws BizViolation;

	/**
	 * Returns the work order linked to a lot through the response, and may reject the request with
	 * BizViolation.
	 */
	void getWorkOrderAssociatedWithCargoLot(BizRequest inRequest, BizResponse inResponse) throws BizViolation;
}

/*
 * Runs a cargo move code extension by turning a generic context into a call on one typed
 * interceptor hook. The overrides supply the inherited handler flow with three things: the
 * extension, looked up by the name held in the context; a fresh response; and the invocation
 * itself. safeInvoke takes the message collector bound to the current transaction and delegates to
 * executeExtensionMethod. That method unpacks the parameter map into typed locals and calls the
 * single hook that matches the context's method enum.
 */
package com.talbero.cargo.extension.moves;

import com.talbero.argo.business.model.ILocation;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.cargo.business.atoms.CargoExtensionMethodEnum;
import com.talbero.cargo.business.model.CargoLot;
import com.talbero.cargo.external.cargo.ECargoMoveInterceptor;
import com.talbero.extension.handler.business.AbstractExtensionHandler;
import com.talbero.extension.invocation.dynamiccode.IExtension;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.util.TransactionParms;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.inventory.business.units.Unit;

import java.util.Map;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

import static com.talbero.cargo.extension.moves.CargoMoveExtensionConstants.*;

/**
 *  Cargo Move handler Extension
 */
public class CargoMoveInterceptionHandler extends AbstractExtensionHandler<CargoMoveExtensionContext, ECargoMoveInterceptor, CargoMoveExtensionResponse> implements ICargoMoveInterceptionHandler {

    public static final Logger LOGGER = Logger.getLogger(CargoMoveInterceptionHandler.class);

    public CargoMoveInterceptionHandler() {
    }

    @Override
    protected void safeInvoke(CargoMoveExtensionContext inContext, ECargoMoveInterceptor inInterceptor, CargoMoveExtensionResponse inResponse) {
        // Requires TransactionParms to be bound to the current thread, because getMessageCollector
        // reads the bound parms without a null check.
        MessageCollector mc = getMessageCollector();
        // Counts the messages already held before the hook runs, so that messages the interceptor
        // adds start at this index. For example, 3 messages before and 5 after means the hook
        // added indices 3 and 4.
        int msgIdx = mc.getMessages().size();
        executeExtensionMethod(inContext, inInterceptor, inResponse);

        mc.getMessages().subList(msgIdx, mc.getMessages().size());
    }

    @Override
    @NotNull
    protected CargoMoveExtensionResponse createExtensionResponse() {
        return new CargoMoveExtensionResponse();
    }

    @Override
    protected IExtension getCodeExtension(CargoMoveExtensionContext inContext, CargoMoveExtensionResponse inResponse) {
        // If the context has no extension, or the extension has no name, this returns null and no
        // lookup by name is attempted.
        String extensionName = inContext.getExtension() != null ? inContext.getExtension().getExtensionName() : null;
        if (extensionName != null) {
            return findExtensionByName(inContext, extensionName, inResponse);
        }
        return null;
    }

    /**
     * Returns a handle to this class.
     * @return the handle
     */
    public static ICargoMoveInterceptionHandler getCargoMoveInterceptionHandler() {
        // Fetches the handler registered under BEAN_ID in the portal application context and casts
        // it to the interface. A bean of another type under that name makes the cast throw
        // ClassCastException.
        return (ICargoMoveInterceptionHandler) PortalApplicationContext.getBean(BEAN_ID);
    }

    private MessageCollector getMessageCollector() {
        TransactionParms parms = TransactionParms.getBoundParms();
        return parms.getMessageCollector();
    }

    private void executeExtensionMethod(CargoMoveExtensionContext inContext, ECargoMoveInterceptor inInterceptor, CargoMoveExtensionResponse inResponse) {
        // No hook is called when the context names no method.
        if (inContext.getExtensionMethod() != null) {

            CargoExtensionMethodEnum method = inContext.getExtensionMethod();
            Map<String, Object> methodParam = inContext.getMethodParams();

            // An absent or empty map also skips the call. So even hooks whose arguments could all
            // be null, such as postStrip, are never invoked without at least one entry.
            if (methodParam == null || methodParam.isEmpty()) return;

            //optional parameters details
            LocPosition newPosition = methodParam.get(NEW_POSITION) != null ? (LocPosition) methodParam.get(NEW_POSITION) : null;
            // Each argument is read by its constant key and cast to the type noted beside that
            // constant. A missing key or null value gives null. A value of the wrong type throws
            // ClassCastException here, before any hook runs. Every key is unpacked whatever the
            // chosen hook, so a wrongly typed entry meant for another hook still fails this call.
            CargoLot fromCargoLot = methodParam.get(FROM_CARGO_LOT) != null ? (CargoLot) methodParam.get(FROM_CARGO_LOT) : null;
            CargoLot toCargoLot = methodParam.get(TO_CARGO_LOT) != null ? (CargoLot) methodParam.get(TO_CARGO_LOT) : null;
            Unit unit = methodParam.get(CONTAINER_UNIT) != null ? (Unit) methodParam.get(CONTAINER_UNIT) : null;
            Double qtyStripped = methodParam.get(STRIP_QTY) != null ? (Double) methodParam.get(STRIP_QTY) : null;
            Double qtyStuff = methodParam.get(STUFF_QTY) != null ? (Double) methodParam.get(STUFF_QTY) : null;
            Double qtyMoved = methodParam.get(MOVE_QTY) != null ? (Double) methodParam.get(MOVE_QTY) : null;
            Double qtyManufacture = methodParam.get(MANUFACTURE_QTY) != null ? (Double) methodParam.get(MANUFACTURE_QTY) : null;
            Double qtyUnload = methodParam.get(UNLOAD_QTY) != null ? (Double) methodParam.get(UNLOAD_QTY) : null;
            Double qtyLoad = methodParam.get(LOAD_QTY) != null ? (Double) methodParam.get(LOAD_QTY) : null;
            Double qtyManifested = methodParam.get(MANIFEST_QTY) != null ? (Double) methodParam.get(MANIFEST_QTY) : null;
            String srvOrdNbr = methodParam.get(SERVICE_ORDER_NBR) != null ? (String) methodParam.get(SERVICE_ORDER_NBR) : null;
            String vslVisitId = methodParam.get(VESSEL_VISIT_ID) != null ? (String) methodParam.get(VESSEL_VISIT_ID) : null;
            String slotId = methodParam.get(SLOT_ID) != null ? (String) methodParam.get(SLOT_ID) : null;
            // Boolean flags stay null rather than false when absent, so hooks receiving them must
            // handle null.
            Boolean isTruckComplete = methodParam.get(IS_TRUCK_COMPLETE) != null ? (Boolean) methodParam.get(IS_TRUCK_COMPLETE) : null;
            String trainId = methodParam.get(TRAIN_ID) != null ? (String) methodParam.get(TRAIN_ID) : null;
            String railCarId = methodParam.get(RAIL_CAR_ID) != null ? (String) methodParam.get(RAIL_CAR_ID) : null;
            String posOnRail = methodParam.get(POS_ON_RAIL) != null ? (String) methodParam.get(POS_ON_RAIL) : null;
            String posOnTruck = methodParam.get(POS_ON_TRUCK) != null ? (String) methodParam.get(POS_ON_TRUCK) : null;
            Boolean isContainerEmpty = methodParam.get(IS_CONTAINER_EMPTY) != null ? (Boolean) methodParam.get(IS_CONTAINER_EMPTY) : null;
            ILocation truckVisit =  methodParam.get(TRUCK_VISIT) != null ? (ILocation) methodParam.get(TRUCK_VISIT) : null;
            Boolean isDirectStuff = methodParam.get(IS_DIRECT_STUFF) !=null ? (Boolean) methodParam.get(IS_DIRECT_STUFF) : null;

            // Exactly one hook is called, chosen by enum equality in this chain; an enum value
            // that matches no branch calls nothing. Pre hooks receive the inputs of the pending
            // operation. Every post hook receives only the from and to lots.
            if (CargoExtensionMethodEnum.PRE_STRIP.equals(method)) {
                inInterceptor.preStrip(newPosition, fromCargoLot, qtyStripped, srvOrdNbr, isContainerEmpty);
            } else if (CargoExtensionMethodEnum.POST_STRIP.equals(method)) {
                inInterceptor.postStrip(fromCargoLot, toCargoLot);
            } else if (CargoExtensionMethodEnum.PRE_STUFF.equals(method)) {
                // The five-argument preStuff overload is used only when the flag is exactly TRUE.
                // A false or missing flag selects the four-argument overload, so the flag reaches
                // the interceptor only as true.
                if(Boolean.TRUE.equals(isDirectStuff)){
                    inInterceptor.preStuff(unit, fromCargoLot, qtyStuff, srvOrdNbr, isDirectStuff);
                    }else {
                    inInterceptor.preStuff(unit, fromCargoLot, qtyStuff, srvOrdNbr);}
                } else if (CargoExtensionMethodEnum.POST_STUFF.equals(method)){
                    inInterceptor.postStuff(fromCargoLot, toCargoLot);
            } else if (CargoExtensionMethodEnum.PRE_MOVE.equals(method)){
                // preMove takes the lot before the position, the reverse of the argument order
                // used by preStrip and the unload hooks.
                inInterceptor.preMove(fromCargoLot, newPosition, qtyMoved);
            } else if (CargoExtensionMethodEnum.POST_MOVE.equals(method)){
                inInterceptor.postMove(fromCargoLot, toCargoLot);
            } else if (CargoExtensionMethodEnum.PRE_MANUFACTURE.equals(method)){
                inInterceptor.preManufacture(newPosition, fromCargoLot, qtyManufacture);
            } else if (CargoExtensionMethodEnum.POST_MANUFACTURE.equals(method)){
                inInterceptor.postManufacture(fromCargoLot, toCargoLot);
            } else if (CargoExtensionMethodEnum.PRE_TRANSLOAD.equals(method)){
                // Transload reads its quantity from the MOVE_QTY entry; no other quantity key
                // feeds it.
                inInterceptor.preTransload(unit, fromCargoLot, qtyMoved);
            } else if (CargoExtensionMethodEnum.POST_TRANSLOAD.equals(method)){
                inInterceptor.postTransload(fromCargoLot, toCargoLot);
            } else if (CargoExtensionMethodEnum.PRE_UNLOAD_VESSEL.equals(method)){
                // The three unload hooks all take UNLOAD_QTY; only the truck variant adds the
                // truck-complete flag.
                inInterceptor.preUnloadVessel(newPosition, fromCargoLot, qtyUnload);
            } else if (CargoExtensionMethodEnum.POST_UNLOAD_VESSEL.equals(method)){
                inInterceptor.postUnloadVessel(fromCargoLot, toCargoLot);
            } else if (CargoExtensionMethodEnum.PRE_UNLOAD_TRUCK.equals(method)){
                inInterceptor.preUnloadTruck(newPosition, fromCargoLot, qtyUnload, isTruckComplete);
            } else if (CargoExtensionMethodEnum.POST_UNLOAD_TRUCK.equals(method)){
                inInterceptor.postUnloadTruck(fromCargoLot, toCargoLot);
            } else if (CargoExtensionMethodEnum.PRE_UNLOAD_RAIL.equals(method)){
                inInterceptor.preUnloadRail(newPosition, fromCargoLot, qtyUnload);
            } else if (CargoExtensionMethodEnum.POST_UNLOAD_RAIL.equals(method)) {
                inInterceptor.postUnloadRail(fromCargoLot, toCargoLot);
            } else if (CargoExtensionMethodEnum.PRE_LOAD_VESSEL.equals(method)) {
                // A vessel load is addressed by visit id and slot id, so NEW_POSITION is not
                // passed here.
                inInterceptor.preLoadVessel(vslVisitId, slotId, fromCargoLot, qtyLoad);
            } else if (CargoExtensionMethodEnum.POST_LOAD_VESSEL.equals(method)) {
                inInterceptor.postLoadVessel(fromCargoLot, toCargoLot);
            } else if (CargoExtensionMethodEnum.PRE_LOAD_TRUCK.equals(method)) {
                // A truck load, unlike the vessel and rail loads, uses NEW_POSITION and also
                // passes the truck-complete flag.
                inInterceptor.preLoadTruck(newPosition,fromCargoLot, qtyLoad, isTruckComplete);
            } else if (CargoExtensionMethodEnum.POST_LOAD_TRUCK.equals(method)) {
                inInterceptor.postLoadTruck(fromCargoLot, toCargoLot);
            } else if (CargoExtensionMethodEnum.PRE_LOAD_RAIL.equals(method)) {
                // A rail load is addressed by the train id, rail car id and position-on-rail
                // strings rather than by a LocPosition.
                inInterceptor.preLoadRail(trainId, railCarId, posOnRail, fromCargoLot, qtyLoad);
            } else if (CargoExtensionMethodEnum.POST_LOAD_RAIL.equals(method)) {
                inInterceptor.postLoadRail(fromCargoLot, toCargoLot);
            } else if (CargoExtensionMethodEnum.PRE_MANIFEST_CONTAINER.equals(method)) {
                // All four manifest hooks share MANIFEST_QTY. The container variant identifies its
                // target by the Unit from CONTAINER_UNIT.
                inInterceptor.preManifestContainer(unit, fromCargoLot, qtyManifested);
            } else if (CargoExtensionMethodEnum.POST_MANIFEST_CONTAINER.equals(method)) {
                inInterceptor.postManifestContainer(fromCargoLot, toCargoLot);
            } else if (CargoExtensionMethodEnum.PRE_MANIFEST_VESSEL.equals(method)) {
                inInterceptor.preManifestVessel(vslVisitId, slotId, fromCargoLot, qtyManifested);
            } else if(CargoExtensionMethodEnum.POST_MANIFEST_VESSEL.equals(method)) {
                inInterceptor.postManifestVessel(fromCargoLot, toCargoLot);
            } else if (CargoExtensionMethodEnum.PRE_MANIFEST_RAIL.equals(method)) {
                inInterceptor.preManifestRail(trainId, railCarId, posOnRail, fromCargoLot,  qtyManifested);
            } else if (CargoExtensionMethodEnum.POST_MANIFEST_RAIL.equals(method)) {
                inInterceptor.postManifestRail( fromCargoLot, toCargoLot);
            } else if (CargoExtensionMethodEnum.PRE_MANIFEST_TRUCK.equals(method)) {
                // This is the only branch that uses the TRUCK_VISIT location and the POS_ON_TRUCK
                // string; every other hook ignores those keys.
                inInterceptor.preManifestTruck( truckVisit, posOnTruck, fromCargoLot,  qtyManifested);
            } else if (CargoExtensionMethodEnum.POST_MANIFEST_TRUCK.equals(method)) {
                inInterceptor.postManifestTruck( fromCargoLot, toCargoLot);
            }

        }
    }
}

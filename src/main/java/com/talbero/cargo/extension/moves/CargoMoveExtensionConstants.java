package com.talbero.cargo.extension.moves;

/**
 * Cargo move interceptor constants which can be used in the Extension
 */

public class CargoMoveExtensionConstants {


    /**
     * Keys of the method parameter map. The comment on each key names the type the handler casts
     * its value to, so a value of another type fails with a ClassCastException before any
     * interceptor method runs.
     */
    public static final String NEW_POSITION = "NEW_POSITION"; //LocPosition
    public static final String FROM_CARGO_LOT = "FROM_CARGO_LOT"; //CargoLot
    public static final String TO_CARGO_LOT = "TO_CARGO_LOT"; //CargoLot
    public static final String CONTAINER_UNIT = "CONTAINER_UNIT";  //Unit
    public static final String STRIP_QTY = "STRIP_QTY"; //Double
    public static final String STUFF_QTY = "STUFF_QTY"; //Double
    /**
     * The handler reads this key for both pre-move and pre-transload.
     */
    public static final String MOVE_QTY = "MOVE_QTY"; //Double
    /**
     * The handler reads this key for vessel, truck and rail unloads alike.
     */
    public static final String UNLOAD_QTY = "UNLOAD_QTY"; //Double
    public static final String LOAD_QTY = "LOAD_QTY"; //Double
    public static final String MANUFACTURE_QTY = "MANUFACTURE_QTY"; //Double
    public static final String MANIFEST_QTY = "MANIFEST_QTY"; //Double
    public static final String SERVICE_ORDER_NBR = "SERVICE_ORDER_NBR"; //String
    public static final String VESSEL_VISIT_ID = "VESSEL_VISIT_ID"; //String
    public static final String SLOT_ID = "SLOT_ID"; //String
    public static final String IS_TRUCK_COMPLETE = "IS_TRUCK_COMPLETE"; //Boolean
    public static final String TRAIN_ID = "TRAIN_ID"; //String
    public static final String RAIL_CAR_ID = "RAIL_CAR_ID"; //String
    public static final String POS_ON_RAIL = "POS_ON_RAIL"; //String
    public static final String IS_CONTAINER_EMPTY = "IS_CONTAINER_EMPTY"; //Boolean
    public static final String TRUCK_VISIT = "TRUCK_VISIT"; //ILocation
    public static final String POS_ON_TRUCK = "POS_ON_TRUCK"; //String
    public static final String IS_DIRECT_STUFF = "IS_DIRECT_STUFF"; //Boolean

}

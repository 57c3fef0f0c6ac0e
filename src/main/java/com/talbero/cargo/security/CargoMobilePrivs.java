/*
 * Holds the privilege constants for cargo mobile and damage operations as a constant holder that
 * is never instantiated. Each constant is built by PrivilegeFactory.valueOf from a string
 * identical to its field name. Each constant has a distinct name string, covering job screens,
 * damage updates per job, recording, repair, moving and barcode printing.
 */
package com.talbero.cargo.security;

import com.talbero.security.authorization.IPrivilege;
import com.talbero.security.authorization.PrivilegeFactory;

public class CargoMobilePrivs {
    /**
     * The private constructor prevents instances, so the constants are reached only statically.
     */
    private CargoMobilePrivs() {
    }

    /**
     * These privileges cover the mobile job screens: inventory, stuffing, stripping, loading and
     * unloading by truck, rail and vessel, and inspection.
     */
    public static final IPrivilege CARGO_INVENTORY_MOBILE = PrivilegeFactory.valueOf("CARGO_INVENTORY_MOBILE");
    public static final IPrivilege CARGO_STUFF_MOBILE = PrivilegeFactory.valueOf("CARGO_STUFF_MOBILE");
    public static final IPrivilege CARGO_STRIP_MOBILE = PrivilegeFactory.valueOf("CARGO_STRIP_MOBILE");
    public static final IPrivilege CARGO_LOAD_TRUCK_MOBILE = PrivilegeFactory.valueOf("CARGO_LOAD_TRUCK_MOBILE");
    public static final IPrivilege CARGO_UNLOAD_TRUCK_MOBILE = PrivilegeFactory.valueOf("CARGO_UNLOAD_TRUCK_MOBILE");
    public static final IPrivilege CARGO_LOAD_RAIL_MOBILE = PrivilegeFactory.valueOf("CARGO_LOAD_RAIL_MOBILE");
    public static final IPrivilege CARGO_UNLOAD_RAIL_MOBILE = PrivilegeFactory.valueOf("CARGO_UNLOAD_RAIL_MOBILE");
    public static final IPrivilege CARGO_LOAD_VESSEL_MOBILE = PrivilegeFactory.valueOf("CARGO_LOAD_VESSEL_MOBILE");
    public static final IPrivilege CARGO_UNLOAD_VESSEL_MOBILE = PrivilegeFactory.valueOf("CARGO_UNLOAD_VESSEL_MOBILE");
    public static final IPrivilege CARGO_INSPECT_MOBILE = PrivilegeFactory.valueOf("CARGO_INSPECT_MOBILE");

    //Cargo related update damage submission
    public static final IPrivilege CARGO_UPDATE_DAMAGE_LOAD_TRUCK_MOBILE = PrivilegeFactory.valueOf("CARGO_UPDATE_DAMAGE_LOAD_TRUCK_MOBILE");
    /**
     * Each mobile job has its own damage-update privilege with a separate name string.
     */
    public static final IPrivilege CARGO_UPDATE_DAMAGE_UNLOAD_TRUCK_MOBILE = PrivilegeFactory.valueOf("CARGO_UPDATE_DAMAGE_UNLOAD_TRUCK_MOBILE");
    /**
     * This privilege appears among the damage-update privileges, but its name has no damage part.
     */
    public static final IPrivilege CARGO_IDENTIFY_MOBILE = PrivilegeFactory.valueOf("CARGO_IDENTIFY_MOBILE");
    public static final IPrivilege CARGO_UPDATE_DAMAGE_LOAD_VESSEL_MOBILE = PrivilegeFactory.valueOf("CARGO_UPDATE_DAMAGE_LOAD_VESSEL_MOBILE");
    public static final IPrivilege CARGO_UPDATE_DAMAGE_UNLOAD_VESSEL_MOBILE = PrivilegeFactory.valueOf("CARGO_UPDATE_DAMAGE_UNLOAD_VESSEL_MOBILE");
    public static final IPrivilege CARGO_UPDATE_DAMAGE_LOAD_RAIL_MOBILE = PrivilegeFactory.valueOf("CARGO_UPDATE_DAMAGE_LOAD_RAIL_MOBILE");
    public static final IPrivilege CARGO_UPDATE_DAMAGE_UNLOAD_RAIL_MOBILE = PrivilegeFactory.valueOf("CARGO_UPDATE_DAMAGE_UNLOAD_RAIL_MOBILE");
    public static final IPrivilege CARGO_UPDATE_DAMAGE_STUFF_MOBILE = PrivilegeFactory.valueOf("CARGO_UPDATE_DAMAGE_STUFF_MOBILE");
    public static final IPrivilege CARGO_UPDATE_DAMAGE_STRIP_MOBILE = PrivilegeFactory.valueOf("CARGO_UPDATE_DAMAGE_STRIP_MOBILE");
    public static final IPrivilege CARGO_UPDATE_DAMAGE_INSPECT_MOBILE = PrivilegeFactory.valueOf("CARGO_UPDATE_DAMAGE_INSPECT_MOBILE");
    /**
     * Here the name strings break the CARGO_..._MOBILE pattern, so lookups must use these exact
     * strings.
     */
    public static final IPrivilege CARGO_RECORD_DAMAGE = PrivilegeFactory.valueOf("CARGO_RECORD_DAMAGE");
    public static final IPrivilege MOBILE_CARGO_LOT_REPAIR_DAMAGES = PrivilegeFactory.valueOf("MOBILE_CARGO_LOT_REPAIR_DAMAGES");
    public static final IPrivilege CARGO_MOVE_MOBILE = PrivilegeFactory.valueOf("CARGO_MOVE_MOBILE");
    /**
     * This is the privilege for the mobile cargo lot barcode print action.
     */
    public static final IPrivilege MOBILE_CARGO_LOT_PRINT_BARCODE = PrivilegeFactory.valueOf("MOBILE_CARGO_LOT_PRINT_BARCODE");


}

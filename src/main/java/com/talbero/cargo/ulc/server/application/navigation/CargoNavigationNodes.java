/*
 * Declares the NavigationId constants for the cargo application, one per node, each obtained from
 * NavigationId.getInstance with a string identical to its field name.
 */
package com.talbero.cargo.ulc.server.application.navigation;

import com.talbero.framework.ulc.server.application.navigation.NavigationId;

/**
 * Contains the navigation nodes that make up Cargo.
 */
public abstract class CargoNavigationNodes {

    /**
     * Because the class is abstract and its only constructor is private, it is never instantiated,
     * and the constants are read statically.
     */
    private CargoNavigationNodes() {}

    public static final NavigationId NODE_CARGO_APP = NavigationId.getInstance("NODE_CARGO_APP");
    public static final NavigationId BillOfLading = NavigationId.getInstance("BillOfLading");
    public static final NavigationId CargoLot = NavigationId.getInstance("CargoLot");
    public static final NavigationId PreAdvisedCargoLot = NavigationId.getInstance("PreAdvisedCargoLot");
    public static final NavigationId PackageType = NavigationId.getInstance("PackageType");
    public static final NavigationId ProductType = NavigationId.getInstance("ProductType");
    public static final NavigationId ArchiveBillOfLading = NavigationId.getInstance("ArchiveBillOfLading");
    public static final NavigationId CargoDamageType = NavigationId.getInstance("CargoDamageType");
}

/*
 * Navigation ids for the cargo application, kept as constants, each made by
 * NavigationId.getInstance from a string equal to the field's own name.
 */
package com.talbero.cargo.zk.server.application.navigation;

import com.talbero.framework.ulc.server.application.navigation.NavigationId;

/**
 * Navigation Nodes constant definition
 *
 */
 public abstract class CargoNavigationNodes
{
  /**
   * The private constructor on an abstract class means no instance can be made, so the class
   * serves only to hold these constants.
   */
  private CargoNavigationNodes() {
  }

  public final static NavigationId NODE_CARGO_APP = NavigationId.getInstance("NODE_CARGO_APP");
  public final static NavigationId BillOfLading = NavigationId.getInstance("BillOfLading");
  public final static NavigationId CargoLot = NavigationId.getInstance("CargoLot");
  public final static NavigationId PreAdvisedCargoLot = NavigationId.getInstance("PreAdvisedCargoLot");
  public final static NavigationId PackageType = NavigationId.getInstance("PackageType");
  public final static NavigationId ProductType = NavigationId.getInstance("ProductType");
  public final static NavigationId ArchiveBillOfLading = NavigationId.getInstance("ArchiveBillOfLading");

  public final static NavigationId CargoDamageType = NavigationId.getInstance("CargoDamageType");


}

/*
 * Empty holder class that is abstract with a private constructor, so it is never instantiated.
 */
package com.talbero.cargo.ulc.server.application.view;

public abstract class CargoIcons {
  private CargoIcons() {}
}

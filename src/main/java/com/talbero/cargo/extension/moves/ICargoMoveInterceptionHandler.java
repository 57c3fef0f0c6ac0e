/*
 * Declares the cargo move handler type and the bean name that getCargoMoveInterceptionHandler uses
 * to look it up.
 */
package com.talbero.cargo.extension.moves;

import com.talbero.cargo.external.cargo.ECargoMoveInterceptor;
import com.talbero.extension.handler.ICodeExtensionHandler;

public interface ICargoMoveInterceptionHandler extends ICodeExtensionHandler<CargoMoveExtensionContext, ECargoMoveInterceptor, CargoMoveExtensionResponse> {

    public static final String BEAN_ID = "cargoMoveInterceptionHandler";

}

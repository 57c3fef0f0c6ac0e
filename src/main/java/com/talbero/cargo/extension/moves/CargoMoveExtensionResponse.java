package com.talbero.cargo.extension.moves;

import com.talbero.extension.handler.AbstractExtensionResponse;

/**
 * Response of the cargo move Extension
 */
public class CargoMoveExtensionResponse extends AbstractExtensionResponse {

    /**
     * Holds no state of its own. The handler creates a new one in createExtensionResponse.
     */
    public CargoMoveExtensionResponse() {
    }
}

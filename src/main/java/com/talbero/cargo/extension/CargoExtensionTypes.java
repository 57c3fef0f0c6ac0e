package com.talbero.cargo.extension;

import com.talbero.extension.type.ExtensionTypeIdFactory;
import com.talbero.extension.type.IExtensionTypeId;

/**
 * Mechanism to identify the cargo extension types
 */
public class CargoExtensionTypes {
    // Instantiation not allowed
    private CargoExtensionTypes() {
    }

    /**
     * Code extension for handling the Cargo moves
     */
    public static final IExtensionTypeId CARGO_MOVE_INTERCEPTOR = ExtensionTypeIdFactory.valueOf("CARGO_MOVE_INTERCEPTOR");
}

package com.talbero.cargo.presentation.view;

/**
 * The Cargo base icon IDs
 */
public abstract class CargoIcons {

    /**
     * The private constructor keeps this constant holder from being instantiated or extended from
     * outside.
     */
    private CargoIcons(){}
}

package com.talbero.cargo.web;

/**
 * Maintains Cargo-side context keys
 *
 */
public interface ICargoInventoryConstants {
    /**
     * The key's string value equals the constant's name.
     */
    public static final String MULTIPLE_KEYS = "MULTIPLE_KEYS";
}

/*
 * Abstract layer between CargoLot and CargoLotBulk that adds only Serializable.
 */
package com.talbero.cargo.business.model;

import java.io.Serializable;

public abstract class CargoLotBulkHbr extends CargoLot implements Serializable {

}

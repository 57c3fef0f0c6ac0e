/*
 * Empty abstract layer between CargoLot and CargoLotIdentified, adding no members.
 */
package com.talbero.cargo.business.model;

import java.io.Serializable;

public abstract class CargoLotIdentifiedHbr extends CargoLot implements Serializable {

}

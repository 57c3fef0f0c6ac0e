package com.talbero.cargo.business.model;

import java.io.Serializable;

/*
 * Hibernate association for CargoLotQuantified.
 */
public abstract class CargoLotQuantifiedHbr extends CargoLot implements Serializable {

}

/*
 * Orders CargoLot objects by ascending gkey; non-CargoLot arguments throw ClassCastException, and
 * a null gkey on the first lot throws NullPointerException.
 */
package com.talbero.cargo.business.model;

import java.util.Comparator;

public class CargoLotComparator implements Comparator {

	/** (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(Object inLotObj1, Object inLotObj2) {
		CargoLot lot1 = (CargoLot)inLotObj1;
		CargoLot lot2 = (CargoLot)inLotObj2;
		
		int comp = lot1.getLotGkey().compareTo(lot2.getLotGkey());
		return comp;
	}


}

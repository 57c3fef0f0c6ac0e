/*
 * Orders BlItem objects by ascending gkey, so sorted collections of BL items follow gkey order.
 */
package com.talbero.cargo.business.model;

import java.util.Comparator;

public class BlItemComparator implements Comparator {
    public BlItemComparator() {}

    public int compare(Object inBlItemObj1, Object inBlItemObj2) {
        BlItem blItem1 = (BlItem)inBlItemObj1;
        BlItem blItem2 = (BlItem)inBlItemObj2;

        // Gkeys 5 and 9 give a negative result, placing the first item before the second.
        int comp = blItem1.getBlitemGkey().compareTo(blItem2.getBlitemGkey());
        return comp;
    }

}

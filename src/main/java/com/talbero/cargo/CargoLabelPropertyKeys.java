/*
 * Declares label keys, each made by PropertyKeyFactory.keyWithFormat from a key name and an
 * English default format whose single {0} slot takes one argument when the label is formatted.
 */
package com.talbero.cargo;

import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;

public interface CargoLabelPropertyKeys {
	
	public static final PropertyKey WRAPPED = PropertyKeyFactory.keyWithFormat(
    		"WRAPPED", "Wrapped {0}");

    /**
     * The field name and the key string both use the spelling EACH_PACAGE, and lookups go by this
     * exact text.
     */
    public static final PropertyKey EACH_PACAGE = PropertyKeyFactory.keyWithFormat(
    		"EACH_PACAGE", "Each Package {0}");

    public static final PropertyKey LOT_PACKAGE = PropertyKeyFactory.keyWithFormat(
    		"LOT_PACKAGE", "Available Package {0}");
    
    public static final PropertyKey LOT = PropertyKeyFactory.keyWithFormat(
    		"LOT", "Available {0}");
    
    public static final PropertyKey UNWRAPPED = PropertyKeyFactory.keyWithFormat(
    		"UNWRAPPED", "Unwrapped {0}");

}

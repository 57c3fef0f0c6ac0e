/*
 * Ties the generic EnumUserType to CargoExtensionMethodEnum by passing that enum's class to the
 * superclass constructor.
 */
package com.talbero.cargo.persistence.atoms;

import com.talbero.cargo.business.atoms.CargoExtensionMethodEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/**
 * Hibernate type for CargoExtensionMethodEnum.
 */
public class UserTypeCargoExtensionMethodEnum extends EnumUserType {

    public UserTypeCargoExtensionMethodEnum() {
        super(CargoExtensionMethodEnum.class);
    }
}

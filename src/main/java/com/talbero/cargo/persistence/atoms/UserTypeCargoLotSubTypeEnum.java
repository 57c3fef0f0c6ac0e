/*
 * Ties the generic EnumUserType to CargoLotSubTypeEnum by passing that enum's class to the
 * superclass constructor.
 */
package com.talbero.cargo.persistence.atoms;

import com.talbero.cargo.business.atoms.CargoLotSubTypeEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/**
 * Hibernate type for CargoLotSubTypeEnum.
 */
public class UserTypeCargoLotSubTypeEnum extends EnumUserType {

    public UserTypeCargoLotSubTypeEnum() {
        super(CargoLotSubTypeEnum.class);
    }
}

/*
 * Ties the generic EnumUserType to CargoDamageSeverityEnum by passing that enum's class to the
 * superclass constructor.
 */
package com.talbero.cargo.persistence.atoms;

import com.talbero.cargo.business.atoms.CargoDamageSeverityEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/**
 * Hibernate type for CargoDamageSeverityEnum.
 */
public class UserTypeCargoDamageSeverityEnum extends EnumUserType {

    public UserTypeCargoDamageSeverityEnum() {
        super(CargoDamageSeverityEnum.class);
    }
}

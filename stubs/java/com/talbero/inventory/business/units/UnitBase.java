// Stand-in for the host platform: the base of units.
package com.talbero.inventory.business.units;

import com.talbero.framework.persistence.HibernatingEntity;

public abstract class UnitBase extends HibernatingEntity {
}

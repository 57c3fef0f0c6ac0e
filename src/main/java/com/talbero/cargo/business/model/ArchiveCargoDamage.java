/*
 * Archived cargo damage whose onArchive stamps the archive date with the current time.
 */
package com.talbero.cargo.business.model;

import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.persistence.IArchiveLifeCycle;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

public class ArchiveCargoDamage extends ArchiveCargoDamageHbr implements IArchiveLifeCycle {

    @Override
    public void onArchive(HibernatingEntity inEntity) {
        super.setArCrgdmgArchiveDate(new Date());
    }

    /**
     * Stores the id of the given damage type.
     */
    public void setArCrgdmgDmgs(@NotNull CargoDamageType inCargoDamageType) {
        // Only the type's string id is stored, in arCrgdmgDmgsId; the Long arCrgdmgDmgs field is
        // left untouched, and a null type throws on the id call.
        super.setArCrgdmgDmgsId(inCargoDamageType.getCrgdmgtypId());
    }
}

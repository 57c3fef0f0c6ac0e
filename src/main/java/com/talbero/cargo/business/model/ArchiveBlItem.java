/*
 * Archived bill-of-lading item that stamps its archive date at construction and turns live
 * reference objects into their id strings. Under the purge-job data source, its damages setter
 * converts a set of CargoDamage into archive copies before storing them.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.ArgoDatabasePurgeBean;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.reference.Commodity;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class ArchiveBlItem extends ArchiveBlItemHbr {

    /**
     * Each new instance gets the current system time, so the archive date is set from construction
     * onward unless reset.
     */
    public ArchiveBlItem() {
        //Always set the archive date as per system time.
        setArBlitemArchiveDate(new Date());
    }

    public void setArBlitemCommodity(Commodity inBlitemCommodity) {
        // A null argument is ignored, leaving any previously stored id in place rather than
        // clearing it.
        if (inBlitemCommodity != null) {
            setArBlitemCommodityId(inBlitemCommodity.getCmdyId());
        }
    }

    public void setArBlitemProductType(ProductType inBlitemProductType) {
        if (inBlitemProductType != null) {
            setArBlitemProductTypeId(inBlitemProductType.getProdtypeId());
        }
    }

    public void setArBlitemPackageType(PackageType inBlitemPackageType) {
        if (inBlitemPackageType != null) {
            setArBlitemPackageTypeId(inBlitemPackageType.getPkgtypeId());
        }
    }

    public void setArBlitemPiecePackageType(PackageType inBlitemPiecePackageType) {
        if (inBlitemPiecePackageType != null) {
            setArBlitemPiecePackageTypeId(inBlitemPiecePackageType.getPkgtypeId());
        }
    }

    public void setArBlitemDamages(Set inArBlitemDamages) {
        if (inArBlitemDamages != null) {
            DataSourceEnum src = ContextHelper.getThreadDataSource();

            // Outside the purge job the given set is stored without conversion.
            if (DataSourceEnum.PURGE_JOB.equals(src)) {
                // Only the first element is tested; if it is a CargoDamage every element is cast,
                // so a mixed set throws ClassCastException.
                if (!inArBlitemDamages.isEmpty() && (inArBlitemDamages.iterator().next() instanceof CargoDamage)) {
                    Set<ArchiveCargoDamage> newList = new HashSet<ArchiveCargoDamage>();
                    for (Object inBlitemDamage : inArBlitemDamages) {
                        CargoDamage damage = (CargoDamage) inBlitemDamage;
                        try {
                            ArchiveCargoDamage entity = (ArchiveCargoDamage) ArgoDatabasePurgeBean.cloneArchiveObject(damage);
                            newList.add(entity);
                        } catch (Exception e) {
                            // Any cloning failure aborts the whole conversion as an unchecked
                            // exception, and nothing partial is stored.
                            throw new RuntimeException(e);
                        }
                    }
                    inArBlitemDamages = newList;
                } else if (inArBlitemDamages.isEmpty()) {
                    inArBlitemDamages = new HashSet(0);
                }
            }
            super.setArBlitemArDamages(inArBlitemDamages);
        }
    }
}

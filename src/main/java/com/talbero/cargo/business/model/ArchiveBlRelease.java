/*
 * Archived copy of a bill-of-lading release. setArBlrelArBl points it at the archived bill that
 * shares the live bill's gkey, and clones the live bill when no archived row exists yet. onArchive
 * takes the live BlRelease and stamps the archive date. When that release has a flag type, it also
 * saves one ArchiveHoldsPermissions for each impediment value object of the bill whose flag type
 * id matches or is null.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.business.ArgoDatabasePurgeBean;
import com.talbero.argo.business.api.ArgoServicesUtils;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.persistence.IArchiveLifeCycle;
import com.talbero.framework.util.ValueObject;
import com.talbero.services.business.rules.ArchiveHoldsPermissions;
import com.talbero.services.business.rules.FlagType;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public class ArchiveBlRelease extends ArchiveBlReleaseHbr implements IArchiveLifeCycle {
    /**
     * Links this release to the archived copy of the given bill of lading, cloning it into the archive if it is not there yet.
     */
    public void setArBlrelArBl(BillOfLading inBlitemBl) {
        if (inBlitemBl != null) {
            // A null argument leaves the current link unchanged; otherwise the archived bill is
            // looked up under the live bill's gkey.
            ArchiveBillOfLading archiveBl = (ArchiveBillOfLading) HibernateApi.getInstance().get(ArchiveBillOfLading.class, inBlitemBl.getGkey());
            if (archiveBl == null) {
                archiveBl = (ArchiveBillOfLading) ArgoDatabasePurgeBean.cloneArchiveObject(inBlitemBl);
            }
            super.setArBlrelBl(archiveBl);
        }
    }

    @Override
    public void onArchive(HibernatingEntity inEntity) {
        super.setArBlrelArchiveDate(new Date());

        // The entity passed in must be a BlRelease, or this cast throws; the archive date above is
        // stamped whether or not a flag type follows.
        BlRelease blRel = (BlRelease) inEntity;
        FlagType flagType = blRel.getBlrelFlagType();
        if (flagType != null) {
            BillOfLading bl = blRel.getBlrelBl();
            ServicesManager servicesMgr = (ServicesManager) Roastery.getBean("servicesManager");

            // Archive the holds/permissions of the bill of lading that belong to this release's flag type
            Collection impedimentInfos = servicesMgr.getImpedimentsForEntity(bl);
            List flagTypesVaoList = ArgoServicesUtils.createVosForImpediments(impedimentInfos);

            for (Object element : flagTypesVaoList) {
                ValueObject vo = (ValueObject) element;
                String id = (String) vo.getFieldValue(ArgoBizMetafield.FLAG_TYPE_ID);
                // Skip entries of other flag types
                if (id != null && !id.equals(flagType.getFlgtypId())) {
                    continue;
                }

                ArchiveHoldsPermissions hp = new ArchiveHoldsPermissions(vo);
                HibernateApi.getInstance().save(hp);
            }
        }
    }
}

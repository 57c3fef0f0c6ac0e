/*
 * Holds an archived copy of a bill of lading, storing the ids and keys of related entities in
 * place of object references. Each typed setter flattens a referenced object into its id fields
 * and does nothing when given null. When the thread's data source is the purge job, the release
 * and item setters replace live BlRelease and BlItem records with archive clones owned by this
 * object; otherwise the given set is stored as passed. onArchive then copies the source entity's
 * impediments and event history into separately saved archive records.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.ArgoDatabasePurgeBean;
import com.talbero.argo.business.api.ArgoServicesUtils;
import com.talbero.argo.business.api.LogicalEntity;
import com.talbero.argo.business.api.Serviceable;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.ExamEnum;
import com.talbero.argo.business.atoms.InbondEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.Agent;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.persistence.IArchiveLifeCycle;
import com.talbero.framework.util.ValueObject;
import com.talbero.services.business.event.ArchiveEvent;
import com.talbero.services.business.event.Event;
import com.talbero.services.business.rules.ArchiveHoldsPermissions;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class ArchiveBillOfLading extends ArchiveBillOfLadingHbr implements IArchiveLifeCycle {

    /**
     * Declared transient, so Java serialization leaves this reference out.
     */
    public transient BillOfLading _originalEntity;

    public ArchiveBillOfLading() {
        // Stamps the archive time at construction; onArchive stamps it again when archiving
        // actually runs.
        setArBlArchiveDate(new Date());
    }

    public void setArBlLineOperator(ScopedBizUnit inBlLineOperator) {
        if (inBlLineOperator != null) {
            setArBlLineOperatorId(inBlLineOperator.getBzuId());
        }
    }

    public void setArBlConsignee(ScopedBizUnit inBlConsignee) {
        if (inBlConsignee != null) {
            setArBlConsigneeId(inBlConsignee.getBzuId());
        }
    }

    public void setArBlShipper(ScopedBizUnit inBlShipper) {
        if (inBlShipper != null) {
            setArBlShipperId(inBlShipper.getBzuId());
        }
    }

    public void setArBlCarrierVisit(CarrierVisit inBlCarrierVisit) {
        if (inBlCarrierVisit != null) {
            setArBlCarrierVisitGkey(inBlCarrierVisit.getCvGkey());
            setArBlCarrierVisitId(inBlCarrierVisit.getCvId());
            // A visit with no facility falls back to the facility id bound to the current thread,
            // so the archived facility id comes from context rather than from the visit.
            String fcyId = inBlCarrierVisit.getCvFacility() == null ? ContextHelper.getThreadFacilityId() : inBlCarrierVisit.getCvFacility().getFcyId();
            setArBlCvFcyId(fcyId);
            setArBlCvPhaseId(inBlCarrierVisit.getCvVisitPhase().getKey());
        }
    }

    public void setArBlPol(RoutingPoint inBlPol) {
        if (inBlPol != null)
            setArBlPolId(inBlPol.getPointId());
    }

    public void setArBlPod1(RoutingPoint inBlPod1) {
        if (inBlPod1 != null) {
            setArBlPod1Id(inBlPod1.getPointId());
        }
    }

    public void setArBlPod2(RoutingPoint inBlPod2) {
        if (inBlPod2 != null) {

            setArBlPod2Id(inBlPod2.getPointId());
        }
    }

    public void setArBlBondedDestination(RoutingPoint inBlBondedDestination) {
        if (inBlBondedDestination != null) {
            setArBlBondedDestinationId(inBlBondedDestination.getPointId());
        }

    }

    /**
     * Keeps both the gkey and the number of the original bill, since the archive cannot hold a
     * live reference to it.
     */
    public void setArBlOriginalBl(BillOfLading inBlOriginalBl) {
        if (inBlOriginalBl != null) {
            setArBlOriginalBlGkey(inBlOriginalBl.getGkey());
            setArBlOriginalBlNbr(inBlOriginalBl.getNbr());
        }
    }

    public void setArBlAgent(Agent inAgent) {
        if (inAgent != null) {
            setArBlAgentId(inAgent.getBzuId());
        }
    }

    public void setArBlBondTruckingCompany(ScopedBizUnit inTrkco) {
        if (inTrkco != null) {
            setArBlBondTruckingCompanyId(inTrkco.getBzuId());
        }
    }

    public void setArBlExam(ExamEnum inBlExam) {
        if (inBlExam != null) {
            setArBlExamId(inBlExam.getKey());
        }
    }

    public void setArBlInbond(InbondEnum inBlInbond) {
        if (inBlInbond != null) {
            setArBlInbondId(inBlInbond.getKey());
        }
    }

    public Set getArBlReleases() {
        return getArBlArReleases();
    }

    public void setArBlReleases(Set inBlReleases) {
        if (inBlReleases != null) {
            // Conversion only happens inside the purge job; under any other data source the set is
            // handed to the superclass unchanged.
            DataSourceEnum src = ContextHelper.getThreadDataSource();
            if(DataSourceEnum.PURGE_JOB.equals(src)){
                // Only the first element is checked, so the set is treated as all live releases or
                // all archive releases; a set already holding archive objects skips cloning.
                if (!inBlReleases.isEmpty() && inBlReleases.iterator().next() instanceof BlRelease) {
                    Set<ArchiveBlRelease> newList = new HashSet<ArchiveBlRelease>();
                    // Maps each live release to its clone so the second pass can rewire
                    // release-to-release references onto the clones.
                    Map<BlRelease, ArchiveBlRelease> archBlRlMap = new HashMap<BlRelease, ArchiveBlRelease>();
                    for (Object blRelease : inBlReleases) {
                        BlRelease blrl = (BlRelease) blRelease;
                        try {
                            ArchiveBlRelease arBlrl = (ArchiveBlRelease) ArgoDatabasePurgeBean.cloneArchiveObject(blrl);
                            arBlrl.setArBlrelBl(this);
                            newList.add(arBlrl);
                            archBlRlMap.put(blrl, arBlrl);
                        } catch (Exception e) {
                            LOGGER.error(e);
                            // A single failed clone aborts the whole set, rethrown unchecked after
                            // logging.
                            throw new RuntimeException(e);
                        }
                    }
                    //Now set BlRelease Reference mapping again.
                    for (Object blRelease : inBlReleases) {
                        // A second pass is needed because a referenced release may be cloned after
                        // the release that points to it. Example: A references B; after the first
                        // pass the map holds A→A' and B→B', and this pass sets A'.reference to B'.
                        // If B is not in the given set, the lookup returns null and A' gets a null
                        // reference.
                        BlRelease blrl = (BlRelease) blRelease;
                        if(blrl.getBlrelReference() == null){
                            continue;
                        }
                        ArchiveBlRelease arBlRlRef = archBlRlMap.get(blrl.getBlrelReference());
                        ArchiveBlRelease arBlRl = archBlRlMap.get(blrl);
                        arBlRl.setArBlRelReference(arBlRlRef);
                    }
                    // The clones, not the live releases, become the stored set.
                    inBlReleases = newList;
                }else if(inBlReleases.isEmpty()){
                    //setting empty hash set
                    inBlReleases = new HashSet(0);
                }
            }
            // Reached for every non-null set, converted or not; a null argument leaves the current
            // value untouched.
            super.setArBlArReleases(inBlReleases);
        }
    }

    public void setArBlItems(Set inBlItems) {
        if (inBlItems != null) {
            DataSourceEnum src = ContextHelper.getThreadDataSource();
            if(DataSourceEnum.PURGE_JOB.equals(src)){
                // Same first-element check as for releases: only a set of live items is cloned.
                if (!inBlItems.isEmpty() && inBlItems.iterator().next() instanceof BlItem) {
                    Set<ArchiveBlItem> newList = new HashSet<ArchiveBlItem>();
                    for (Object inBlItem : inBlItems) {
                        BlItem record = (BlItem) inBlItem;
                        try {
                            ArchiveBlItem entity = (ArchiveBlItem) ArgoDatabasePurgeBean.cloneArchiveObject(record);
                            // Points each cloned item back to this archive bill so it is owned by
                            // the archive copy rather than the live bill.
                            entity.setArBlitemArBl(this);
                            newList.add(entity);
                        } catch (Exception e) {
                            LOGGER.error(e);
                            throw new RuntimeException(e);
                        }
                    }
                    inBlItems = newList;
                }else if (inBlItems.isEmpty()){
                    //setting empty hash set
                    inBlItems = new HashSet(0);
                }
            }
            super.setArBlArItems(inBlItems);
        }
    }

    /**
     * inEntity must be both a LogicalEntity and a Serviceable, since it is cast to each; otherwise
     * a ClassCastException stops archiving partway.
     */
    public void onArchive(HibernatingEntity inEntity) {
        setArBlArchiveDate(new Date());
        ServicesManager servicesMgr = (ServicesManager) Roastery.getBean("servicesManager");
        //archive the impediments.
        Collection impedimentInfos = servicesMgr.getImpedimentsForEntity((LogicalEntity) inEntity);
        // Each impediment becomes one value object, and each value object becomes one separately
        // saved ArchiveHoldsPermissions row.
        List flagTypesVaoList = ArgoServicesUtils.createVosForImpediments(impedimentInfos);
        for (Object flagTypesVaoObj : flagTypesVaoList) {
            ValueObject vo = (ValueObject) flagTypesVaoObj;
            ArchiveHoldsPermissions hp = new ArchiveHoldsPermissions(vo);
            HibernateApi.getInstance().save(hp);
        }
        //Archive the Events
        List events = servicesMgr.getEventHistory((Serviceable) inEntity);
        for (Object eventObj : events) {
            Event event = (Event) eventObj;
            ArchiveEvent archiveEvent = new ArchiveEvent();
            archiveEvent.copyFrom(event);
            HibernateApi.getInstance().save(archiveEvent);
        }
    }
    
    /**
     * Used by both collection setters to record a clone failure before rethrowing it.
     */
    private static final Logger LOGGER = Logger.getLogger(ArchiveBillOfLading.class);
}

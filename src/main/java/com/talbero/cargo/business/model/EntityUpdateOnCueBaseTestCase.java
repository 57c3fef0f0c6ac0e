/*
 * Builds a shared fixture for tests that check whether updates to inventory entities are copied
 * onto a storage chargeable unit event. setUp enables the storage cue and stores the
 * entity-extract XML under BILLING_UPDATE_EXTRACT_ON_ENTITY_UPDATE in a Cpx11 session before any
 * data exists, so those extract rules apply to every later change. createTestData then makes a
 * vessel visit and two import bills of lading, stows a container on that visit and discharges it.
 * It loads the unit facility visit, its unit and the STORAGE event found for it into fields that
 * subclasses read through the protected getters. createHazard builds a hazards entity for
 * subclasses to attach to the unit.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.business.atoms.ChargeableUnitEventTypeEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.extract.ChargeableUnitEvent;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.portal.BizResponse;
import com.talbero.inventory.InventoryConfig;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.atoms.HazardPackingGroupEnum;
import com.talbero.inventory.business.imdg.HazardFireCode;
import com.talbero.inventory.business.imdg.HazardItem;
import com.talbero.inventory.business.imdg.Hazards;
import com.talbero.inventory.business.imdg.ImdgClass;
import com.talbero.inventory.business.units.AbstractInventoryTestCase;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.io.Serializable;

public abstract class EntityUpdateOnCueBaseTestCase extends AbstractInventoryTestCase
{
	/**
	 * Fixture entities filled by createTestData in sessions that have since ended; tests hydrate
	 * them again by gkey inside a new session before using them.
	 */
	CarrierVisit _cv;
    UnitFacilityVisit _ufv;
    Unit _unit;
    BillOfLading _billOfLading1;
    BillOfLading _billOfLading2;
    ChargeableUnitEvent _chargeableUnitEvent;

    public EntityUpdateOnCueBaseTestCase(String name) {
        super(name);
    }

    protected void setUp() throws Exception {
        super.setUp();

        // createTestData asserts that a STORAGE event exists for the discharged visit, so the
        // storage cue is set up before any data is created.
        setStorageCueCpx();
        startHibernateAtCpx11();
	    // The extract XML is stored before the unit exists so later updates are matched against
	    // it; a test can replace this setting, as the no-update hazard test does, and setUp
	    // installs it again before the next test.
	    setSetting(InventoryConfig.BILLING_UPDATE_EXTRACT_ON_ENTITY_UPDATE, getEntityExtractXmlFromClassPath());
		endHibernate();
        createTestData();
    }

    protected void tearDown() throws Exception {
        super.tearDown();
        // Runs after the superclass teardown and undoes the setStorageCueCpx call made in setUp.
        nullifyStorageCueCpx();
    }

    public void createTestData() {
        // Unique ids keep repeated runs from colliding with container, visit and bill numbers left
        // by earlier runs.
        final String CTR_ID = ArgoTestUtil.getUniqueId("BHTU");
        final String VV_ID = ArgoTestUtil.getUniqueId("CUVV", 4);
        final String BL_NBR1 = ArgoTestUtil.getUniqueId("ONE", 4);
        final String BL_NBR2 = ArgoTestUtil.getUniqueId("TWO", 4);

        // Both bills are created as IMPORT bills for the same line operator and vessel visit, so
        // either can later be assigned to the discharged unit.
        sessionForYard1111().invoke(
                new CarinaPersistenceCallback() {

                    protected void doInTransaction() {
                        _cv = createTestVesselVisit(VV_ID, "POPEYE");
                        ScopedBizUnit line = getTestLineOp1();
                        _billOfLading1 = (BillOfLading) BillOfLading.findOrCreateBillOfLading(BL_NBR1, line, UnitCategoryEnum.IMPORT, _cv, DataSourceEnum.TESTING);
                        _billOfLading2 = (BillOfLading) BillOfLading.findOrCreateBillOfLading(BL_NBR2, line, UnitCategoryEnum.IMPORT, _cv, DataSourceEnum.TESTING);
                    }
                }
                );

        // Single-element arrays let the anonymous callbacks pass values back out, since captured
        // locals must be final.
        final Serializable[] unitGkey = new Serializable[1];
        final Serializable[] ufvGkey = new Serializable[1];
        final Serializable[] cueGkey = new Serializable[1];

        // The stow response carries the unit facility visit gkey; discharging that container from
        // the visit is the step after which the STORAGE event is looked up.
        BizResponse response = stowPlanContainer(CTR_ID, VV_ID);
        assertTrueResponseSuccess(response);

        ufvGkey[0] = extractUfvGkeyFromResponse(response);
        BizResponse dischResponse = dischargeFromVessel(getDefaultDischargeFcs(VV_ID, CTR_ID));

        assertTrueResponseSuccess(dischResponse);

        sessionForYard1111().invoke(
                new CarinaPersistenceCallback() {

                    protected void doInTransaction() {
                        _ufv = UnitFacilityVisit.hydrate(ufvGkey[0]);
                        _unit = _ufv.getUfvUnit();
                        unitGkey[0] = _unit.getUnitGkey();
                    }
                }
                );

	    startHibernateAtYard1111();
        // The event is looked up by visit gkey, container id and the STORAGE type key; if none is
        // found, setup fails with the container id in the message.
        _chargeableUnitEvent = (ChargeableUnitEvent) findByUfvGkeyAndEventType(ufvGkey[0], CTR_ID, ChargeableUnitEventTypeEnum.STORAGE.getKey());
        assertNotNull("unfortunately CUE with id " + CTR_ID + " not found", _chargeableUnitEvent);
        cueGkey[0] = _chargeableUnitEvent.getBexuGkey();
	    endHibernate();
    }

    protected CarrierVisit getCarrierVisit() {
        return _cv;
    }

    protected UnitFacilityVisit getUnitFacilityVisit() {
        return _ufv;
    }

    protected Unit getUnit() {
        return _unit;
    }

    protected BillOfLading getBillOfLadingOne() {
        return _billOfLading1;
    }

    protected BillOfLading getBillOfLadingTwo() {
        return _billOfLading2;
    }

    protected ChargeableUnitEvent getChargeableUnitEvent() {
        return _chargeableUnitEvent;
    }

    /**
     * Builds a hazards entity with one IMDG_51 item and a worst fire code, saving the item and
     * then the hazards through Hibernate; both callers run it inside an open transaction, and it
     * returns the hazards without attaching them to any unit.
     */
    protected Hazards createHazard()
    {
        Hazards hazards = Hazards.createHazardsEntity();
        String UN_NBR = "5";
        HazardItem hzi = hazards.addHazardItem(ImdgClass.IMDG_51, UN_NBR);


        hzi.setFieldValue(InventoryField.HZRDI_QUANTITY, new Long(3));
        hzi.setFieldValue(InventoryField.HZRDI_PACKAGE_TYPE, "TYPE");

        hzi.setFieldValue(InventoryField.HZRDI_PROPER_NAME, "ANL");
        hzi.setFieldValue(InventoryField.HZRDI_EMERGENCY_TELEPHONE, "555 0100 123");
        hzi.setFieldValue(InventoryField.HZRDI_PACKING_GROUP, HazardPackingGroupEnum.I);
        hzi.setFieldValue(InventoryField.HZRDI_LTD_QTY, Boolean.TRUE);
        hzi.setFieldValue(InventoryField.HZRDI_WEIGHT, 500.0);
        HibernateApi.getInstance().save(hzi);

        HazardFireCode hzrdFireCode =  HazardFireCode.findOrCreate(ImdgClass.IMDG_51, UN_NBR, UN_NBR, UN_NBR, "SKP");
        hazards.setFieldValue(InventoryField.HZRD_WORST_FIRE_CODE, hzrdFireCode);
        _hibernateApi.save(hazards);
        return hazards;
    }
}

/*
 * Archive test that builds a departed import container linked to a bill of lading, backdates it so
 * it falls inside the purge window, and then purges it. The test method creates a vessel visit, an
 * import unit in the yard, a bill of lading with its goods link, and a truck visit, then loads the
 * unit onto the truck and departs its facility visit. The facility visit key is kept in a field
 * shared by all three methods: the test sets it, prepareForPurge backdates that visit and its
 * unit, and tearDown purges by it.
 */
package com.talbero.cargo.business.archive;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.test.IArchiveTestCase;
import com.talbero.argo.test.annotation.PurgeEntity;
import com.talbero.argo.test.annotation.PurgeSettings;
import com.talbero.cargo.business.model.BillOfLading;
import com.talbero.cargo.business.model.BlGoodsBl;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.InventoryArchiveField;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.archive.AbstractArchiveBaseTestCase;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.io.Serializable;
import java.util.Date;

import junit.framework.Test;
import junit.framework.TestSuite;

@PurgeSettings({
				@PurgeEntity("ARGOARCHIVE001"),
				@PurgeEntity("ARGOARCHIVE005")})
public class InvenCargoArchiveSaTestSuite extends AbstractArchiveBaseTestCase implements IArchiveTestCase {

	// Primary key of the facility visit made by the test method; null until that method stores it,
	// and read afterwards by prepareForPurge and tearDown.
	private Long _ufvGkey;

	public InvenCargoArchiveSaTestSuite(String inS) {
		super(inS);
	}

    /**
     * Returns the test suite.  This must be static for JUnit.
     */
	public static Test suite() {
		return new TestSuite(InvenCargoArchiveSaTestSuite.class);
    }

    public void tearDown() throws Exception {
        // Purges UnitFacilityVisit records matched on the archive's original-gkey field with the
        // stored key, before the base class tearDown runs.
        invokePurgeBean(getTestUserContextAtCpx11(), UnitFacilityVisit.class, InventoryArchiveField.AR_UFV_ORIGINAL_GKEY, new Serializable[]{_ufvGkey});
        super.tearDown();
    }


    // Builds a departed import unit tied to a bill of lading; any BizViolation fails the test, and
    // the finally block ends the Hibernate session in every case.
    public void testArchiveUnitWithBlGoods() {

		String CTR_ID = getUniqueId("GANU", 7);
		String TRK_LIC = getUniqueId("TRK", 3);

		String CV_ID = getUniqueId("GAN", 4);
		String BL_ID = getUniqueId("BLGAN", 3);

           try {
               startHibernateAtYard1111();

	            // Ensure we have a valid vessel visit
               CarrierVisit vesselVisit = createVesselVisitValidToPurge(CV_ID, "POPEYE");

               //  Create the UFV and Unit, set category, line operator and declared inbound visit

               UnitFacilityVisit ufv = makeUfv(CTR_ID, UfvTransitStateEnum.S40_YARD, UnitCategoryEnum.IMPORT);
               assertNotNull(ufv);
               // The key is stored as soon as the visit exists, so tearDown can still purge it if
               // a later step throws.
               _ufvGkey = ufv.getUfvGkey();
               Unit unit = ufv.getUfvUnit();
               assertNotNull(unit);
               unit.updateCategory(UnitCategoryEnum.IMPORT);
               unit.updateLineOperator(getTestLineOp1());
               unit.updateDeclaredIbCv(vesselVisit);

               // bl.
               BillOfLading bl = BillOfLading.findOrCreateBillOfLading(BL_ID, getTestLineOp1(),
                       UnitCategoryEnum.IMPORT, vesselVisit, DataSourceEnum.TESTING);
               // Links the unit to the bill as goods, so the unit being archived carries a
               // bill-of-lading relation.
               BlGoodsBl blGoods = BlGoodsBl.findOrCreateBlGoodsBl(unit, bl, DataSourceEnum.TESTING);

               // truck.
               CarrierVisit truckVisit = CarrierVisit.findOrCreateActiveTruckVisit(ContextHelper.getThreadFacility(), TRK_LIC);
               LocPosition onTruck = LocPosition.createTruckPosition(truckVisit, "1", null);
               // The truck visit is arrived at the facility before the unit is moved onto it and
               // the facility visit departs.
               arriveCarrierToFacility(truckVisit, null);

               unit.move(onTruck);
               // Departing from the truck position leaves a departed import unit, the case the
               // departed-imports retention setting covers in prepareForPurge.
               ufv.depart(null);

        }
        catch (BizViolation inBizViolation) {
               failOnException("", inBizViolation);
        }
	    finally {
	            endHibernate();
		}
	}

	// Depends on _ufvGkey from the test method. It backdates the unit's last state change inside
	// one Hibernate session, then backdates the visit's create, in and out times through a CRUD
	// update request, all to one date taken from the departed-imports retention setting.
	public void prepareForPurge() {

		startHibernateAtYard1111();
		// A date old enough to fall outside the retention period for departed imports, so the
		// records qualify for purging.
		Date newDate = getValidDateForPurging(ArgoConfig.PURGE_DEPARTED_IMPORTS_ACTUAL_DAYS_TO_RETAIN);
		UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(_ufvGkey);
		Unit unit = ufv.getUfvUnit();
		unit.setFieldValue(InventoryField.UNIT_TIME_LAST_STATE_CHANGE, newDate);
        _hibernateApi.save(unit);

		// The session is ended before the CRUD request, which runs as its own business request
		// under the test user context.
		endHibernate();
		FieldChanges changes = new FieldChanges();
        changes.setFieldChange(InventoryField.UFV_CREATE_TIME, newDate);
        changes.setFieldChange(InventoryField.UFV_TIME_IN, newDate);
        changes.setFieldChange(InventoryField.UFV_TIME_OUT, newDate);

        CrudOperation crud = new CrudOperation(null, 2, "UnitFacilityVisit",
                changes, new Serializable[]{_ufvGkey});
        BizRequest request = new BizRequest(getTestUserContextAtYrd1111());
        request.addCrudOperation(crud);
        BizResponse response = CrudDelegate.executeBizRequest(request, "invUpdateDetails");
        // Fails the test with this message unless the update response reports success.
        assertTrueResponseSuccess("Departed UFV time changed to purge Date failed", response);
	}

}

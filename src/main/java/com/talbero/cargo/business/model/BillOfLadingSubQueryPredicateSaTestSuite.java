/*
 * Tests that the BL released-quantity predicate selects a matching bill of lading. One callback
 * transaction creates a line operator, a vessel visit, the BL_CREATE event type and a BL hold flag
 * type. An SNX file is then imported, BILL1 and BILL2 are located on the visit, and a domain query
 * using an equality predicate of 1000.00 on released quantity must include BILL1. Both BLs are
 * then deleted in a separate session, and any exception is reported through failOnException.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.api.VesselVisitFinder;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.FlagPurposeEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.cargo.CargoBizMetafield;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.business.atoms.PredicateVerbEnum;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.inventory.business.units.AbstractInventoryTestCase;
import com.talbero.services.business.rules.EventType;
import com.talbero.services.business.rules.FlagType;

import java.util.List;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.apache.log4j.Logger;

public class BillOfLadingSubQueryPredicateSaTestSuite extends AbstractInventoryTestCase {
  public BillOfLadingSubQueryPredicateSaTestSuite(String inS) {
    super(inS);
  }

  public static Test suite() {
    return new TestSuite(BillOfLadingSubQueryPredicateSaTestSuite.class);
  }

  @Override
  protected void setUp() throws Exception {
    super.setUp();
  }


  public void testVerifyBillOfLadingBasedOnReleaseQty() {
    final String holdId = "TESTHOLD";
    final String lineId = "MAT";
    final String vvId = "JAX043";
    // A one-element array lets the anonymous callback hand the created visit back, since a local
    // captured by an inner class must be final.
    final CarrierVisit[] vesselVisit = new CarrierVisit[1];

    sessionForYard1111().invoke(new CarinaPersistenceCallback() {
      protected void doInTransaction() {
        LineOperator line = LineOperator.findOrCreateLineOperator(lineId);

        VesselVisitFinder vvf = (VesselVisitFinder) Roastery.getBean("vesselVisitFinder");
        CarrierService service = getVslService1();
        vesselVisit[0] = vvf.createTestVesselVisit(ContextHelper.getThreadFacility(), vvId, service.getSrvcId(), line.getBzuId(),
          vvId, vvId, vvId, "35413", "35413", "35413", "35413", null);
        // Ensures the BL_CREATE event type and a BL-level hold flag type named TESTHOLD exist
        // before the SNX import runs.
        EventType.resolveIEventType(EventEnum.BL_CREATE);
        FlagType.findOrCreateFlagType(holdId, holdId, FlagPurposeEnum.HOLD, false, LogicalEntityEnum.BL);
      }
    });
    try {
      importSnxFromFile("snxTestBlItems06.xml", getTestUserContextAtYrd1111());
      // Checks and cleanup run only when the callback produced a visit; otherwise the test ends
      // without assertions.
      if (vesselVisit[0] != null) {
        startHibernateAtYard1111();
        BillOfLading bl1 = BillOfLading.findBillOfLading("BILL1", vesselVisit[0]);
        assertNotNull("BillOfLading BILL1 not found", bl1);
        _bl1GKey = bl1.getBlGkey();

        BillOfLading bl2 = BillOfLading.findBillOfLading("BILL2", vesselVisit[0]);
        assertNotNull("BillOfLading BILL2 not found", bl2);
        _bl2GKey = bl2.getBlGkey();
        // Builds a BillOfLading domain query filtered on BL_RELEASED_QTY equal to 1000.00.
        DomainQuery dq = QueryUtils.createDomainQuery("BillOfLading").addDqPredicate(BillOfLading.formBlReleasedQtyPredicate(CargoBizMetafield.BL_RELEASED_QTY, PredicateVerbEnum.EQ, 1000.00));
        List blList = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        // contains only requires BILL1 to be among the results, so other BLs matching the
        // predicate do not fail the test; BILL2 is only looked up here so it can be deleted.
        assertTrue("Matching BillOfLading does not exists", blList.contains(bl1));

        endHibernate();

        // Deletion happens in a fresh session, reloading each BL from the key saved earlier.
        startHibernateAtYard1111();
        if (_bl1GKey != null) {
          bl1 = BillOfLading.hydrate(_bl1GKey);
          ArgoUtils.carefulDelete(bl1);
        }
        if (_bl2GKey != null) {
          bl2 = BillOfLading.hydrate(_bl2GKey);
          ArgoUtils.carefulDelete(bl2);
        }
        endHibernate();
      }
    } catch (Exception inEx) {
      failOnException("testVerifyBillOfLadingBasedOnReleaseQty test case is failed due to..", inEx);
    }
  }

  /**
   * Keys of BILL1 and BILL2, saved while querying and read back during cleanup.
   */
  private Long _bl1GKey;
  private Long _bl2GKey;
  private static final Logger LOGGER = Logger.getLogger(BillOfLadingSubQueryPredicateSaTestSuite.class);
}

/*
 * JUnit suite that checks a bill of lading can still be looked up by number for a unit facility
 * visit after the bill's line operator changes. One transaction builds a vessel visit, an import
 * bill on line operator 1 and a yard unit with matching category, operator and inbound visit. A
 * biz request then assigns the bill to the visit, and a second transaction switches the bill to
 * line operator 2. Last, "invFindBillOfLadingGkey" is queried by visit key and bill number, and
 * the result must equal the bill's original gkey.
 */
package com.talbero.cargo.business;

import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.model.BillOfLading;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.units.AbstractInventoryTestCase;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.io.Serializable;

import junit.framework.Test;
import junit.framework.TestSuite;

public class UnitBillOfLadingSaTestSuite extends AbstractInventoryTestCase {

	public UnitBillOfLadingSaTestSuite(final String inName) {
		super(inName);
	}

	public static Test suite() {
		return new TestSuite(UnitBillOfLadingSaTestSuite.class);
	}

	public void testUpdateAssociatedBillOfLadingLineOp() {
		final String blNbr = ArgoTestUtil.getUniqueId("AAA", 3);
		final String blCv = ArgoTestUtil.getUniqueId("TRVV", 4);
		final String ctrId = ArgoTestUtil.getUniqueId("TREU", 7);

		// One-element arrays let the anonymous callbacks store keys that the outer method reads
		// after each transaction ends; captured locals must be final, so they cannot be reassigned
		// directly.
		final Serializable[] blOneGkey = new Serializable[1];
		final Serializable[] unitGkey = new Serializable[1];
		final Serializable[] ufvGkey = new Serializable[1];

		sessionForYard1111().invoke (new CarinaPersistenceCallback() {
				protected void doInTransaction() {
					try {
						//create vv <- popeye
						CarrierVisit vv = createTestVesselVisit(blCv, "POPEYE");

						//create bl  <- vv, with line operator 1
						BillOfLading bl = BillOfLading.findOrCreateBillOfLading(blNbr, getTestLineOp1(), UnitCategoryEnum.IMPORT, vv, DataSourceEnum.TESTING);
						blOneGkey[0] = bl.getBlGkey();

						//create ufv
						UnitFacilityVisit ufv = makeUfv(ctrId, UfvTransitStateEnum.S40_YARD);
						ufvGkey[0] = ufv.getUfvGkey();


						Unit unit = ufv.getUfvUnit();
						unitGkey[0] = unit.getUnitGkey();
						// Category, line operator 1 and inbound visit vv are set to match the bill
						// created above before the two are linked.
						unit.updateCategory(UnitCategoryEnum.IMPORT);
						unit.updateLineOperator(getTestLineOp1());
						unit.updateDeclaredIbCv(vv);
					} catch (BizViolation bizViolation) {
						// A violation during setup becomes a test failure rather than escaping the
						// callback.
						failOnException("", bizViolation);
					}
				}
			});

		// assign unit bill of lading to ufv
		BizResponse response = assignUnitBillOfLading(ufvGkey[0], blOneGkey[0]);
		// The link must exist before the line operator changes, so the lookup below exercises a
		// bill that is already assigned.
		assertTrueResponseSuccess(response);

		// Change the line operator of the bill of lading to line operator 2
		sessionForYard1111().invoke (new CarinaPersistenceCallback() {
				protected void doInTransaction() {
					BillOfLading bl = BillOfLading.hydrate(blOneGkey[0]);
					// From here the bill's line operator differs from the unit's, which stays on
					// line operator 1.
					bl.setFieldValue(InventoryCargoField.BL_LINE_OPERATOR, getTestLineOp2());
				}
			});

		BizRequest req = new BizRequest(getTestUserContextAtYrd1111());
		req.setParameter(InventoryBizMetafield.UNIT_FACILITY_VISIT_KEY.getFieldId(), ufvGkey[0]);
		req.setParameter(InventoryBizMetafield.BILL_OF_LADING_NBR.getFieldId(), blNbr);
		BizResponse res = CrudDelegate.executeBizRequest(req, "invFindBillOfLadingGkey");

		Serializable blGkey = res.getReturnValue();
		// Equality with blOneGkey shows the lookup still resolves to the same bill after the
		// change.
		assertEquals(blGkey, blOneGkey[0]);
	}
}

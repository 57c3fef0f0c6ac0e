/*
 * Checks that updates to a discharged unit's goods are written onto its STORAGE chargeable unit
 * event, according to the entity-extract setting from the base fixture. Each test changes the unit
 * in one transaction, either through a CarinaPersistenceCallback or through request helpers such
 * as updateRouting and assignUnitBillOfLading. It then opens a new Yard1111 session, hydrates the
 * event and unit again by gkey, and compares event fields with goods fields. The fields covered
 * are the bill number across assign, unassign and reassign, the required reefer temperature, the
 * commodity, consignee and shipper ids, and the hazardous flag with the fire code and class. The
 * last test swaps in a no-update extract XML and expects the hazard fields on the event to stay
 * unset.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.ArgoRefField;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.extract.ChargeableUnitEvent;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.Shipper;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.inventory.InventoryConfig;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.imdg.HazardFireCode;
import com.talbero.inventory.business.imdg.Hazards;
import com.talbero.inventory.business.units.GoodsBase;
import com.talbero.inventory.business.units.ReeferRqmnts;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.io.Serializable;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.apache.log4j.Logger;

public class GoodsBaseEntityUpdateOnCueSaTestSuite extends EntityUpdateOnCueBaseTestCase
{

	public GoodsBaseEntityUpdateOnCueSaTestSuite(String name)
	{
		super(name);
	}

	/**
	 * Builds a JUnit 3 suite from every public test method of this class.
	 */
	public static Test suite() {
	    return (new TestSuite(GoodsBaseEntityUpdateOnCueSaTestSuite.class));
	}


	  /**
	   * Takes the event's bill number through three states: bill one's number after assignment,
	   * null after unassigning, then bill two's number after reassignment.
	   */
	  public void testGodsBlNbrUpdateInCue()
	    {
	        final Serializable[] blOneGkey = new Serializable[1];
	        final Serializable[] blTwoGkey = new Serializable[1];

	        startHibernateAtYard1111();
	        BillOfLading bl = getBillOfLadingOne();
	        // Hydrating by gkey binds the bill to this new session, because the fixture copy came
	        // from a session that has ended.
	        bl = BillOfLading.hydrate(bl.getBlGkey());
	        blOneGkey[0] = bl.getBlGkey();

	        UnitFacilityVisit ufv = getUnitFacilityVisit();
	        ufv = UnitFacilityVisit.hydrate(ufv.getUfvGkey());
	        Serializable ufvGkey = ufv.getUfvGkey();

	        Unit unit = ufv.getUfvUnit() ;
	        Serializable unitGkey = unit.getUnitGkey();


	        // The unit's line operator, declared inbound visit and routing are set to those of
	        // bill one before its assignment is requested.
	        unit.updateLineOperator(getTestLineOp1());
	        unit.updateDeclaredIbCv(bl.getBlCarrierVisit());

	        RoutingPoint pod1 = bl.getBlPod1();
	        RoutingPoint pol = bl.getBlPol();

	        FieldChanges changes = new FieldChanges();
	        changes.setFieldChange(UnitField.UFV_POD, pod1);
	        changes.setFieldChange(UnitField.UFV_POL, pol);
	        // The session is ended before the request helpers below, which take gkeys rather than
	        // entities.
	        endHibernate();

	        // Routing is updated for the single visit gkey and then bill one is assigned; each
	        // response must succeed before the event is checked.
	        BizResponse response = updateRouting(new Serializable[]{ufvGkey}, changes);
	        assertTrueResponseSuccess(response);

	        response = assignUnitBillOfLading(ufvGkey, blOneGkey[0]);
	        assertTrueResponseSuccess(response);
	        startHibernateAtYard1111();

	        unit = Unit.hydrate(unitGkey);
	        ChargeableUnitEvent cue = getChargeableUnitEvent();

	        cue = ChargeableUnitEvent.hydrate(cue.getBexuGkey());

	        bl = BillOfLading.hydrate(blOneGkey[0]);
	        cue = ChargeableUnitEvent.hydrate(cue.getBexuGkey());
	        assertEquals(bl.getBlNbr(), cue.getBexuBlNbr());
	        endHibernate();


	        startHibernateAtYard1111();
	        unit = Unit.hydrate(unitGkey);
	        bl = BillOfLading.hydrate(blOneGkey[0]);

	        // Unassigning goes straight through the goods bill link rather than a request helper,
	        // and the event is read again in a fresh session afterwards.
	        GoodsBl goodsBl = GoodsBl.resolveGoodsBlFromGoodsBase(unit.getUnitGoods());
	        assertNotNull(goodsBl);

	        goodsBl.unassignBl(bl);
	        endHibernate();

	        startHibernateAtYard1111();
	        unit = Unit.hydrate(unitGkey);
	        cue  = ChargeableUnitEvent.hydrate(cue.getBexuGkey());

	        // After unassigning, the event's bill number must be null rather than still holding
	        // bill one's.
	        assertNull("CUE still holds bl Nbr " + cue.getBexuBlNbr(), cue.getBexuBlNbr());

	        bl = getBillOfLadingTwo();
	        bl = BillOfLading.hydrate(bl.getBlGkey());
	        blTwoGkey[0] = bl.getBlGkey();
	        endHibernate();

	        response = assignUnitBillOfLading(ufvGkey, blTwoGkey[0]);
	        assertTrueResponseSuccess(response);
	        startHibernateAtYard1111();

	        unit = Unit.hydrate(unitGkey);
	        cue  = ChargeableUnitEvent.hydrate(cue.getBexuGkey());
	        bl = BillOfLading.hydrate(blTwoGkey[0]);
	        assertEquals(bl.getBlNbr(), cue.getBexuBlNbr());

	        endHibernate();
	    }


	  /**
	   * Marks the equipment type as temperature controlled and gives the goods reefer requirements
	   * of 20.0 C; the event must then carry the same required temperature.
	   */
	  public void testGoodsRefrecUpdataInCue()
	    {

	        final Serializable[] unitGkey = new Serializable[1];
	        final Serializable[] eqTypGkey = new Serializable[1];

	        // The change is committed in its own transaction, and its MessageCollector must report
	        // success before the event is read in a separate session.
	        MessageCollector mc = sessionForYard1111().invoke(
	                new CarinaPersistenceCallback() {

	                    protected void doInTransaction() {

	                        Unit unit = getUnit();

	                        unit = Unit.hydrate(unit.getUnitGkey());
	                        unitGkey[0] = unit.getUnitGkey();

	                        EquipType equipType = (EquipType) unit.getUnitPrimaryUe().getUeEquipment().getEqEquipType();
	                        equipType.setFieldValue(ArgoRefField.EQTYP_IS_TEMPERATURE_CONTROLLED, Boolean.TRUE);
	                        eqTypGkey[0] = equipType.getEqtypGkey() ;

	                        ReeferRqmnts rfrRqmnts = new ReeferRqmnts();

	                        rfrRqmnts.setRfreqTempRequiredC(20.0);
	                        unit.getUnitGoods().setGdsReeferRqmnts(rfrRqmnts);

	                    }
	                }
	                );
	        assertTrueResponseSuccess(mc);




	        // The finally block saves the equipment type and ends the session even if the
	        // comparison fails, so the session opened here is never left open.
	        try{


		        startHibernateAtYard1111();
		        ChargeableUnitEvent cue = getChargeableUnitEvent();

		        cue  = ChargeableUnitEvent.hydrate(cue.getBexuGkey());
		        Unit unit = Unit.hydrate(unitGkey[0]);

		        // Both sides are read after reload, so with the values above the event must report
		        // 20.0.
		        assertEquals(unit.getUnitGoods().getGdsReeferRqmnts().getRfreqTempRequiredC(), cue.getBexuTempRequiredC());

	        } finally {

	        	EquipType equipType = EquipType.hydrate(eqTypGkey[0]);
                equipType.setFieldValue(ArgoRefField.EQTYP_IS_TEMPERATURE_CONTROLLED, Boolean.TRUE);
                _hibernateApi.save(equipType);
                endHibernate();

	        }


	    }


  /**
   * Sets commodity, consignee and shipper on the goods and expects the same ids on the event.
   */
  public void testGoodsComodityAndConsigneeUpdataInCue()
    {
	  	final String CMDY_ID = ArgoTestUtil.getUniqueId("CMDY", 4);
	    final String CNSG_ID = ArgoTestUtil.getUniqueId("CNGS", 4);
	    final String SHPR_ID = ArgoTestUtil.getUniqueId("SHPR", 4);


	  	final Serializable[] unitGkey = new Serializable[1];

	  	// The commodity and both shippers are created in their own committed transaction first, so
	  	// the next transaction can find them by id.
	  	MessageCollector mc = sessionForYard1111().invoke(
                new CarinaPersistenceCallback() {

                    protected void doInTransaction() {
                    	Commodity.findOrCreateCommodity(CMDY_ID);
                    	Shipper.findOrCreateShipper(CNSG_ID,CNSG_ID);
                    	Shipper.findOrCreateShipper(SHPR_ID,SHPR_ID);
                    }
                }
                );
  	assertTrueResponseSuccess(mc);

        mc = sessionForYard1111().invoke(
                new CarinaPersistenceCallback() {

                    protected void doInTransaction() {

                        Unit unit = getUnit();

                        unit = Unit.hydrate(unit.getUnitGkey());
                        unitGkey[0] = unit.getUnitGkey();

                        // Freight kind is switched to FCL in the same transaction as the
                        // commodity, consignee and shipper updates.
                        unit.updateFreightKind(FreightKindEnum.FCL);

                        unit.getUnitGoods().updateCommodity(Commodity.findCommodity(CMDY_ID));
                        unit.getUnitGoods().updateConsignee(Shipper.findShipper(CNSG_ID));
                        unit.getUnitGoods().updateShipper(Shipper.findShipper(SHPR_ID));

                    }
                }
                );
        assertTrueResponseSuccess(mc);



        startHibernateAtYard1111();
        ChargeableUnitEvent cue = getChargeableUnitEvent();

        cue  = ChargeableUnitEvent.hydrate(cue.getBexuGkey());
        Unit unit = Unit.hydrate(unitGkey[0]);

        // Each event id must match the id read back from the reloaded goods.
        assertEquals(unit.getUnitGoods().getGdsCommodity().getCmdyId(), cue.getBexuCommodityId());
        assertEquals(unit.getUnitGoods().getGdsConsigneeBzu().getBzuId(), cue.getBexuConsigneeId());
        assertEquals(unit.getUnitGoods().getGdsShipperBzu().getBzuId(), cue.getBexuShipperId());

        endHibernate();

    }

    /**
     * Attaches hazards built by createHazard and expects the event to copy the hazardous flag and
     * the worst fire code's code and class.
     */
    public void testGoodsIsHazardousUpdataInCue()
    {
      final Serializable[] unitGkey = new Serializable[1];


      MessageCollector mc = sessionForYard1111().invoke(
                  new CarinaPersistenceCallback() {

                      protected void doInTransaction() {

                          Unit unit = getUnit();

                          unit = Unit.hydrate(unit.getUnitGkey());
                          unitGkey[0] = unit.getUnitGkey();



                          // createHazard saves through Hibernate, so it is called inside this
                          // transaction, before the hazards are attached and the unit is saved.
                          Hazards hzrd = createHazard();
                            assertNotNull(hzrd);
                            unit.attachHazards(hzrd);

                            _hibernateApi.save(unit);



                      }
                  }
                  );
      assertTrueResponseSuccess(mc);



      startHibernateAtYard1111();
      ChargeableUnitEvent cue = getChargeableUnitEvent();
      cue  = ChargeableUnitEvent.hydrate(cue.getBexuGkey());
      Unit unit = Unit.hydrate(unitGkey[0]);
      GoodsBase gds = unit.getUnitGoods();


      // The goods must be hazardous first, so the next comparison cannot pass with both flags
      // false.
      assertTrue("Unit is not Hazardous", gds.getGdsIsHazardous());
      assertEquals(gds.getGdsIsHazardous() , cue.getBexuIsHazardous());

      HazardFireCode gdsHzrdFireCode = gds.getGdsHazards().getHzrdWorstFireCode();
      assertNotNull("Hazard Firecode is null..", gdsHzrdFireCode);

      assertEquals(gdsHzrdFireCode.getFirecodeFireCode(), cue.getBexuFireCode());
      assertEquals(gdsHzrdFireCode.getFirecodeFireCodeClass(), cue.getBexuFireCodeClass());

      endHibernate();

  }


    /**
     * The opposite of the previous test: with the no-update extract XML in place, attaching
     * hazards makes the goods hazardous but must leave the event's flag false and its fire code
     * and class null.
     */
    public void testGoodsHazardUpdataSholuldNotUpdate()
    {

        final Serializable[] unitGkey = new Serializable[1];

        startHibernateAtCpx11();
	    // The setting is cleared and flushed in one Cpx11 session and then set to the no-update
	    // XML in a second session, replacing the XML installed by setUp.
	    setSetting(InventoryConfig.BILLING_UPDATE_EXTRACT_ON_ENTITY_UPDATE, null);
        _hibernateApi.flush();
		endHibernate();

        startHibernateAtCpx11();
	    setSetting(InventoryConfig.BILLING_UPDATE_EXTRACT_ON_ENTITY_UPDATE, getEntityExtractNoUpdateXmlFromClassPath());
        _hibernateApi.flush();
		endHibernate();

      MessageCollector mc = sessionForYard1111().invoke(
                  new CarinaPersistenceCallback() {

                      protected void doInTransaction() {

                          Unit unit = getUnit();

                          unit = Unit.hydrate(unit.getUnitGkey());
                          unitGkey[0] = unit.getUnitGkey();



                          Hazards hzrd = createHazard();
                            assertNotNull(hzrd);
                            unit.attachHazards(hzrd);

                            _hibernateApi.save(unit);



                      }
                  }
                  );
      assertTrueResponseSuccess(mc);



      startHibernateAtYard1111();
      ChargeableUnitEvent cue = getChargeableUnitEvent();
      cue  = ChargeableUnitEvent.hydrate(cue.getBexuGkey());
      Unit unit = Unit.hydrate(unitGkey[0]);
      GoodsBase gds = unit.getUnitGoods();


      assertTrue("Unit is not Hazardous", gds.getGdsIsHazardous());
      // The goods check above shows the hazards took effect, so a false flag here comes from the
      // setting and not from a failed attach.
      assertFalse("Cue is Hazardous", cue.getBexuIsHazardous());

      HazardFireCode gdsHzrdFireCode = gds.getGdsHazards().getHzrdWorstFireCode();
      assertNotNull("Hazard Firecode is null..", gdsHzrdFireCode);

      assertNull("Firecode is updated to cue when setting is set to false" , cue.getBexuFireCode());
      assertNull("FirecodeClass is updated to cue when setting is set to false" ,cue.getBexuFireCodeClass());

      endHibernate();

  }

	 private static final Logger LOGGER = Logger.getLogger(GoodsBaseEntityUpdateOnCueSaTestSuite.class);

}

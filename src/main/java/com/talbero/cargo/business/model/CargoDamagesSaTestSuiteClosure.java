/*
 * A persistence callback that, inside a transaction, checks the unit notice raised for a damaged
 * cargo lot's unit. It waits for a UNIT_NOTICE event on the unit reached through the lot's goods
 * and asserts that it appeared. It then parses the latest notice's note for severity, damage
 * description and date.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.test.BaseArgoTestCase;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.inventory.business.units.Unit;
import com.talbero.services.business.event.Event;
import com.talbero.services.util.EventTestUtils;

import junit.framework.TestCase;

class CargoDamagesSaTestSuiteClosure extends CarinaPersistenceCallback {

  final CargoLot inCargoLotIdentified;
  final CargoDamagesSaTestSuite suite;

  CargoDamagesSaTestSuiteClosure(CargoDamagesSaTestSuite testSuite, CargoLot cargoLot) {
    suite = testSuite;
    inCargoLotIdentified = cargoLot;
  }

  @Override
  protected void doInTransaction() {
    Unit inUnitIdentified = inCargoLotIdentified.getLotGoods().getGdsUnit();

    suite.getServiceManager().hasEventTypeBeenRecorded(EventEnum.CARGO_DAMAGE, inUnitIdentified);

    // Wait until the unit notice event has been recorded
    inUnitIdentified = (Unit) new BaseArgoTestCase.EntityResolver(suite) {
      @Override
      public Entity executeStrategy() {
        // Reads the unit again on each attempt and returns it only once a UNIT_NOTICE is recorded
        // for it; null means not yet.
        Unit inUnitIdentified = inCargoLotIdentified.getLotGoods().getGdsUnit();
        if (inUnitIdentified != null && EventTestUtils.sm().hasEventTypeBeenRecorded(EventEnum.UNIT_NOTICE, inUnitIdentified)) {
          return inUnitIdentified;
        } else {
          return null;
        }
      }
    }.resolveEntity(120);

    TestCase.assertNotNull("Notice doesn't executed", inUnitIdentified);

    // Get actual event
    Event noticeEvent = EventTestUtils.em().getMostRecentEventByType(suite.evnttyp(EventEnum.UNIT_NOTICE), inUnitIdentified);
    TestCase.assertFalse(noticeEvent.getEvntNote().endsWith("null."));

    // Checking event note:
    String note = noticeEvent.getEventNote();
    // Expects each value right after its label: for "Severity:MINOR" the text after the label must
    // start with these 5 characters. A missing label or a shorter tail throws rather than failing
    // the assertion.
    String severity = note.split("Severity:")[1].substring(0, 5);
    TestCase.assertEquals("MINOR", severity);

    String damageDesc = note.split("Damage:")[1].substring(0, 16);
    TestCase.assertEquals("Test Description", damageDesc);

    String date = note.split("Date")[1];
    TestCase.assertNotNull(date);
  }
}

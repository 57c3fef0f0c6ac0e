package upgrade.action;

import com.talbero.argo.test.BaseArgoTestCase;
import com.talbero.cargo.business.model.CargoDamageType;
import com.talbero.cargo.upgrade.actions.CargoUpgradeAction370001;
import com.talbero.framework.persistence.DatabaseHelper;
import com.talbero.framework.persistence.DatabaseType;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.security.util.UniqueGkeyFactory;

public class CargoUpgradeAction370001SaTestSuite extends BaseArgoTestCase
{
  public CargoUpgradeAction370001SaTestSuite(final String inTestName)
  {
    super(inTestName);
  }

  /**
   * Runs the upgrade three times: before the damage type exists, after it exists, and after a row
   * with a null dmgs_id is added. Each run must report no errors, and the last must fill dmgs_id.
   */
  public void testUpgradeAction()
  {

    CargoUpgradeAction370001 action = new CargoUpgradeAction370001();
    DatabaseHelper dbHelper = action.getDbHelper();

    // run the upgrade action before the test damage type exists
    MessageCollector mc = action.upgradeTask();
    assertNotNull(mc);
    assertFalse("upgrade action failed " + mc.getMessages(), mc.hasError());

    // add test cargo damage type
    PersistenceTemplate pt = new PersistenceTemplate(getTestUserContextAtYrd1111());
    // The transaction's result is the new type's gkey, read later through pt.getResult().
    pt.throwIfError()
        .invoke(new CarinaPersistenceCallback() {
          @Override
          protected void doInTransaction()
          {
            CargoDamageType type = CargoDamageType.findOrCreateDamageType("test", "cargo upgrade action test");
            setResult(type.getCrgdmgtypGkey());
          }
        });


    // run the upgrade action again once the test damage type exists
    mc = action.upgradeTask();
    assertNotNull(mc);
    assertFalse("upgrade action failed " + mc.getMessages(), mc.hasError());

    // insert a new row to crg_ar_damage with dmg_gkey that exists but with NULL damage id and verify that upgrade action updates damage id
    Long typeGkey = (Long) pt.getResult();
    assertNotNull(typeGkey);
    Long gkey = (Long) UniqueGkeyFactory.generate();
    // dmgs_id is left out so the row starts with a null id for the upgrade to fill.
    String insertStatement = "insert into crg_ar_damages(gkey, dmgs_gkey, severity) values(" + gkey + "," + typeGkey + ",'major')";
    // SQL Server rejects explicit values in an identity column unless IDENTITY_INSERT is on. It is
    // switched off again so later inserts get generated keys.
    if (dbHelper.isDatabaseType(DatabaseType.SQLSERVER)) {
      dbHelper.updateForObject("set IDENTITY_INSERT crg_ar_damages ON");
      dbHelper.updateForObject(insertStatement);
      dbHelper.updateForObject("set IDENTITY_INSERT crg_ar_damages off");
    } else {
      dbHelper.updateForObject(insertStatement);
    }

    String gkeyQuery = "select dmgs_gkey from crg_ar_damages where gkey = " + gkey;
    String idQuery = "select dmgs_id from crg_ar_damages where gkey = " + gkey;

    Long dmg_gkey = (Long) dbHelper.queryForObject(gkeyQuery, Long.class);
    String dmgId = (String)dbHelper.queryForObject(idQuery, String.class);
    assertNotNull(dmg_gkey);
    // Precondition for the check below: the id is null before the upgrade runs.
    assertNull(dmgId);

    mc = action.upgradeTask();
    assertNotNull(mc);
    assertFalse("upgrade action failed " + mc.getMessages(), mc.hasError());

    dmg_gkey = (Long) dbHelper.queryForObject(gkeyQuery, Long.class);
    dmgId = (String)dbHelper.queryForObject(idQuery, String.class);
    assertNotNull(dmg_gkey);
    // After the upgrade the id has been filled in from the damage type gkey.
    assertNotNull(dmgId);

    // clean up the test by deleting the damage record that was inserted
    dbHelper.execute("delete from crg_ar_damages where gkey = " + gkey);

  }
}

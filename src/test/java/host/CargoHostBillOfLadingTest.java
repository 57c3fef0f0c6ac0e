/*
 * Runs bill-of-lading request lines through the shared HOST after a one-time boot with cargo
 * reference data, and checks each BizResponse, the entity loaded back and the text collected in
 * OUT. One test creates a BL and then updates it by its created key. The others expect a missing
 * number, an unknown entity, a missing key and an unknown setting each to come back as a SEVERE
 * message rather than an exception.
 */
package host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talbero.cargo.business.model.BillOfLading;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizResponse;
import org.junit.BeforeClass;
import org.junit.Test;

/** Through the start: bills of lading created, updated and refused by request lines. */
public class CargoHostBillOfLadingTest extends CargoHostJobSupport {

	@BeforeClass
	public static void boot() throws Exception {
		bootWithCargoReference();
	}

	@Test
	public void createUpdateAndReadBack() {
		// Clearing OUT first keeps the contains check at the end of this test to this test's own
		// output.
		OUT.reset();
		BizResponse created = HOST.run("cargoCreateBillOfLading BillOfLading blNbr=BL100 blLineOperator=" + ref("LineOperator", "MSK")
				+ " blCategory=IMPORT blCarrierVisit=" + ref("CarrierVisit", "VV001"));
		assertFalse(created.hasError());
		// The created key addresses this BL in the update line as BillOfLading:key.
		Long key = (Long) created.getCreatedPrimaryKey();
		BizResponse updated = HOST.run("cargoUpdateBillOfLading BillOfLading:" + key + " blNotes=fragile");
		assertFalse(updated.hasError());
		BillOfLading bl = (BillOfLading) HibernateApi.getInstance().load(BillOfLading.class, key);
		assertTrue("BL100".equals(bl.getBlNbr()) && "fragile".equals(bl.getBlNotes()));
		assertTrue(OUT.toString().contains("BillOfLading key=" + key));
	}

	@Test
	public void missingNumberIsAnErrorMessage() {
		OUT.reset();
		BizResponse response = HOST.run("cargoCreateBillOfLading BillOfLading blLineOperator=" + ref("LineOperator", "MSK")
				+ " blCategory=IMPORT blCarrierVisit=" + ref("CarrierVisit", "VV001"));
		assertTrue(response.hasError());
		assertTrue(OUT.toString(), OUT.toString().contains("SEVERE Required field blNbr is missing"));
	}

	@Test
	public void hostMistakesAnswerWithAnErrorMessage() {
		assertTrue(OUT.toString(), line("crud Foo fooId=1").contains("SEVERE bad request line: unknown entity Foo"));
		assertTrue(OUT.toString(), line("crudDelete BillOfLading").contains("SEVERE Required parameter Entity:key,key is missing"));
		assertTrue(OUT.toString(), door("!set NO_SUCH_SETTING 1").contains("SEVERE unknown setting NO_SUCH_SETTING"));
	}
}

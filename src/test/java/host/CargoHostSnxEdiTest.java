package host;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.cargo.business.model.BillOfLading;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 7 through the start's doors: SNX import and export of a bill of lading, EDI manifest posting. */
public class CargoHostSnxEdiTest {

	static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
	static final CargoHost HOST = new CargoHost(new PrintStream(OUT, true));

	@BeforeClass
	public static void boot() throws Exception {
		HOST.boot();
	}

	static BillOfLading bl(String inNbr) {
		return BillOfLading.findBillOfLading(inNbr, LineOperator.findOrCreateLineOperator("MSK"),
				CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), "VV001"));
	}

	@Test
	public void snxImportThenExport() {
		OUT.reset();
		HOST.door("!snx-import src/test/resources/snx-bl.xml");
		BillOfLading bl = bl("SNX1");
		assertNotNull(OUT.toString(), bl);
		String xml = (String) HOST.door("!snx-export BillOfLading " + bl.getBlGkey());
		assertTrue(xml, xml.contains("nbr=\"SNX1\"") && xml.contains("notes=\"by snx\"") && xml.contains("line=\"MSK\""));
	}

	@Test
	public void ediManifestCreatesBl() {
		OUT.reset();
		HOST.door("!edi-post src/test/resources/edi-manifest.xml");
		assertNotNull(OUT.toString(), bl("EDI1"));
		assertTrue(OUT.toString().contains("posted BillOfLading"));
	}
}

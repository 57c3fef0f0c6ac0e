package host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.cargo.business.model.BillOfLading;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizResponse;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

/** Job 8 through the start: a bill of lading of a canceled visit is purged by the purge door; one of an active visit stays. */
public class CargoHostPurgeTest {

	@Test
	public void purgeBillOfLadingOfCanceledVisit() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		CargoHost host = new CargoHost(new PrintStream(out, true));
		host.boot();
		CarrierVisit canceled = CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), "VVCXL");
		canceled.setCvVisitPhase(CarrierVisitPhaseEnum.CANCELED);
		CarrierVisit active = CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), "VVACT");
		Long gone = create(host, "PRG1", canceled);
		Long kept = create(host, "PRG2", active);
		host.door("!purge");
		assertNull(out.toString(), HibernateApi.getInstance().get(BillOfLading.class, gone));
		assertNotNull(HibernateApi.getInstance().get(BillOfLading.class, kept));
	}

	private static Long create(CargoHost inHost, String inNbr, CarrierVisit inCv) {
		BizResponse created = inHost.run("cargoCreateBillOfLading BillOfLading blNbr=" + inNbr + " blLineOperator="
				+ com.talbero.argo.business.reference.LineOperator.findOrCreateLineOperator("MSK").getPrimaryKey()
				+ " blCategory=IMPORT blCarrierVisit=" + inCv.getPrimaryKey());
		assertFalse(created.hasError());
		return (Long) created.getCreatedPrimaryKey();
	}
}

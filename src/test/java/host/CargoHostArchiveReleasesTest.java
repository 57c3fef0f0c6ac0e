package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.cargo.business.model.ArchiveBlRelease;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 8 through the start's purge door: a BL purged with archiving on leaves an archive of its releases, and takes the releases with it. */
public class CargoHostArchiveReleasesTest extends CargoHostJobSupport {

	@BeforeClass
	public static void boot() throws Exception {
		bootWithCargoReference();
		canceledVisit();
	}

	/** Reference data the start cannot make yet: the canceled vessel visit VARC. */
	static void canceledVisit() {
		CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), "VARC").setCvVisitPhase(CarrierVisitPhaseEnum.CANCELED);
	}

	@Test
	public void archivedBlKeepsItsReleases() {
		HOST.door("!snx-import src/test/resources/snx-bl-archive.xml");
		ArgoConfig.ARCHIVE_BILLS_OF_LADING_PRIOR_TO_PURGE.setSetting(Boolean.TRUE);
		try {
			HOST.door("!purge");
		} finally {
			ArgoConfig.ARCHIVE_BILLS_OF_LADING_PRIOR_TO_PURGE.setSetting(null);
		}
		ArchiveBlRelease release = (ArchiveBlRelease) find("ArchiveBlRelease", "arBlrelReferenceNbr", "R9");
		assertEquals("ARC9 2.0", release.getArBlrelBl().getArBlNbr() + " " + release.getArBlrelQuantity());
		assertNull("the release goes with its BL", find("BlRelease", "blrelReferenceNbr", "R9"));
	}
}

package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.cargo.business.model.ArchiveBillOfLading;
import com.talbero.cargo.business.model.ArchiveBlItem;
import com.talbero.cargo.business.model.BillOfLading;
import com.talbero.cargo.business.model.BlItem;
import com.talbero.cargo.business.model.CargoLot;
import com.talbero.framework.persistence.HibernateApi;
import java.util.Date;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 8 through the start's purge door: the retention rules say which bills of lading go; with archiving on, their copies stay. */
public class CargoHostPurgeTest extends CargoHostJobSupport {

	@BeforeClass
	public static void boot() throws Exception {
		bootWithCargoReference();
	}

	/** A BL on a visit of its own, canceled (departed null) or departed that many days ago (not when negative); its key. */
	private static Long blOn(String inNbr, Integer inDepartedDaysAgo) {
		CarrierVisit cv = CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), "V" + inNbr);
		if (inDepartedDaysAgo == null) {
			cv.setCvVisitPhase(CarrierVisitPhaseEnum.CANCELED);
		} else if (inDepartedDaysAgo >= 0) {
			cv.setCvATD(new Date(System.currentTimeMillis() - inDepartedDaysAgo * 86400000L));
		}
		return (Long) HOST.run("cargoCreateBillOfLading BillOfLading blNbr=" + inNbr + " blLineOperator=" + ref("LineOperator", "MSK")
				+ " blCategory=IMPORT blCarrierVisit=" + cv.getPrimaryKey()).getCreatedPrimaryKey();
	}

	private static BillOfLading load(Long inKey) {
		return (BillOfLading) HibernateApi.getInstance().get(BillOfLading.class, inKey);
	}

	@Test
	public void retentionRules() {
		Long canceled = blOn("PRG1", null), old = blOn("PRG2", 40), recent = blOn("PRG3", 10), active = blOn("PRG4", -1);
		Long withLot = blOn("PRG5", 40);
		item(withLot, "PRG5-1", "blitemQuantity=5");
		HOST.door("!purge");
		assertNull(load(canceled));
		assertNull("departed before the 30 days to retain", load(old));
		assertNotNull("departed within the days to retain", load(recent));
		assertNotNull("visit not departed", load(active));
		assertNotNull("its item still has cargo", load(withLot));
		assertNull("archiving is off by default", find("ArchiveBillOfLading", "arBlNbr", "PRG2"));
	}

	@Test
	public void archiveBeforePurge() {
		Long bl = blOn("ARC1", null);
		Long item = item(bl, "ARC1-1", "blitemQuantity=5");
		CargoLot.findDefaultCargoLot(item).processDeleteWithUnit();
		ArgoConfig.ARCHIVE_BILLS_OF_LADING_PRIOR_TO_PURGE.setSetting(Boolean.TRUE);
		try {
			HOST.door("!purge");
		} finally {
			ArgoConfig.ARCHIVE_BILLS_OF_LADING_PRIOR_TO_PURGE.setSetting(null);
		}
		assertNull(load(bl));
		assertNull(HibernateApi.getInstance().get(BlItem.class, item));
		ArchiveBillOfLading arBl = (ArchiveBillOfLading) find("ArchiveBillOfLading", "arBlOriginalGkey", bl);
		assertEquals("ARC1 CANCELED MSK", arBl.getArBlNbr() + " " + arBl.getArBlCvPhaseId() + " " + arBl.getArBlLineOperatorId());
		ArchiveBlItem arItem = (ArchiveBlItem) find("ArchiveBlItem", "arBlitemOriginalGkey", item);
		assertEquals("ARC1-1 5.0 FOOD", arItem.getArBlitemNbr() + " " + arItem.getArBlitemQuantity() + " " + arItem.getArBlitemCommodityId());
		assertEquals(arBl, arItem.getArBlitemArBl());
	}
}

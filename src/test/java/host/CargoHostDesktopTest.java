package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.cargo.business.model.BillOfLading;
import com.talbero.cargo.business.model.BlItem;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.presentation.command.AbstractBaseCommand;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import java.io.Serializable;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 10: the desktop screens' controllers and commands reach the module's requests as the host joins them. */
public class CargoHostDesktopTest extends CargoHostJobSupport {

	@BeforeClass
	public static void boot() throws Exception {
		bootWithCargoReference();
	}

	static FormController open(String inVariform, Serializable inKey, Object... inFieldValues) {
		Form form = Form.find(inVariform);
		FormController controller = form.createController();
		controller.setVariform(form, null);
		controller.setAttribute("source", inKey);
		controller.initForm();
		for (int i = 0; i < inFieldValues.length; i += 2) {
			controller.getFormWidget(MetafieldIdFactory.valueOf((String) inFieldValues[i])).setValue(inFieldValues[i + 1]);
		}
		controller.getButton(FrameworkUserActions.EXECUTE).click();
		return controller;
	}

	static AbstractBaseCommand command(String inBeanId, Serializable inKey) {
		AbstractBaseCommand command = (AbstractBaseCommand) Roastery.getBean(inBeanId);
		command.setSource(new Serializable[]{inKey});
		command.execute();
		return command;
	}

	@Test
	public void blFormCreatesAndUpdatesThenDeleteCommandsRemoveItemsAndBl() {
		CarrierVisit vv = CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), "VV001");
		Serializable line = LineOperator.findOrCreateLineOperator("MSK").getPrimaryKey();
		assertTrue(open("CRG001", null, "blNbr", "DBL1", "blLineOperator", line, "blCategory", UnitCategoryEnum.IMPORT,
				"blCarrierVisit", vv.getPrimaryKey()).getFormUiProcessor().isWindowHidden());
		BillOfLading bl = BillOfLading.findBillOfLading("DBL1", vv);
		open("CRG001", bl.getBlGkey(), "blNotes", "by form");
		assertEquals("by form", bl.getBlNotes());
		HOST.run("cargoCreateBillOfLadingItem blGkey=" + bl.getBlGkey() + " BlItem blitemNbr=1 blitemQuantity=10 blitemCommodity="
				+ Commodity.findOrCreateCommodity("STEEL").getPrimaryKey());
		command("cargoBLItemsDeleteCommand", ((BlItem) bl.getBlItems().iterator().next()).getBlitemGkey());
		assertTrue(bl.getBlItems().isEmpty());
		command("cargoBillOfLadingDeleteCommand", bl.getBlGkey());
		assertNull(BillOfLading.findBillOfLading("DBL1", vv));
	}

	@Test
	public void blFormWithoutNumberStaysOpenAndCreatesNothing() {
		int before = HibernateApi.getInstance().findEntitiesByDomainQuery(QueryUtils.createDomainQuery("BillOfLading")).size();
		FormController form = open("CRG001", null, "blLineOperator", LineOperator.findOrCreateLineOperator("MSK").getPrimaryKey(),
				"blCategory", UnitCategoryEnum.IMPORT);
		assertFalse(form.getFormUiProcessor().isWindowHidden());
		assertEquals(before, HibernateApi.getInstance().findEntitiesByDomainQuery(QueryUtils.createDomainQuery("BillOfLading")).size());
	}
}

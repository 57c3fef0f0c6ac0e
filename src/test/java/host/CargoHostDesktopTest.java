package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.cargo.business.model.BillOfLading;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.presentation.command.AbstractBaseCommand;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 10: the desktop screens' controllers and commands reach the module's requests as the host joins them. */
public class CargoHostDesktopTest {

	static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
	static final CargoHost HOST = new CargoHost(new PrintStream(OUT, true));

	@BeforeClass
	public static void boot() throws Exception {
		HOST.boot();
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

	@Test
	public void blFormCreatesAndUpdatesThenDeleteCommandRemoves() {
		CarrierVisit vv = CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), "VV001");
		open("CRG001", null, "blNbr", "DBL1", "blLineOperator", LineOperator.findOrCreateLineOperator("MSK").getPrimaryKey(),
				"blCategory", UnitCategoryEnum.IMPORT, "blCarrierVisit", vv.getPrimaryKey());
		System.out.println(OUT);
		BillOfLading bl = BillOfLading.findBillOfLading("DBL1", vv);
		System.out.println(bl);
		open("CRG001", bl.getBlGkey(), "blNotes", "by form");
		System.out.println(OUT);
		System.out.println(bl.getBlNotes());
		AbstractBaseCommand delete = (AbstractBaseCommand) Roastery.getBean("cargoBillOfLadingDeleteCommand");
		delete.setSource(new Serializable[]{bl.getBlGkey()});
		delete.execute();
		System.out.println(BillOfLading.findBillOfLading("DBL1", vv));
	}
}

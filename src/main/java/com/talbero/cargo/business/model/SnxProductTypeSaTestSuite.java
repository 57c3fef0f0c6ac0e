/*
 * Checks the SNX import of a product type end to end. A transaction first removes any stored ID1
 * entity, then the test file is imported and the stored entity is reloaded and compared with the
 * expected universal code and description. The entity is also exported back to XML and logged for
 * inspection. Framework logging is set to WARN during each test and to ERROR afterwards.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.test.BaseArgoTestCase;
import com.talbero.argo.util.XmlUtil;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.util.LogUtils;

import java.io.Serializable;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * This test is for Xml Import for Product Type Entity
 */
public class SnxProductTypeSaTestSuite extends BaseArgoTestCase {

	public SnxProductTypeSaTestSuite(final String inS) {
		super(inS);
	}

	public SnxProductTypeSaTestSuite() {
		super("ProductTypeSaTestSuite");
	}

	public static Test suite() {
		return new TestSuite(SnxProductTypeSaTestSuite.class);
	}

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		LogUtils.setFrameworkLogLevel(Level.WARN);
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
		LogUtils.setFrameworkLogLevel(Level.ERROR);
	}

	public void testSnxProductTypeImport() {

		final String PRODUCT_TYPE_ID = "ID1";

		//Clean up
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			// Removing the entity first makes the importer create it rather than update a leftover
			// from a previous run.
			protected void doInTransaction() {
				ProductType type = ProductType.findProductType(PRODUCT_TYPE_ID);
				ArgoUtils.carefulDelete(type);
			}
		});

		importSnxFromFile("snxTestProductType01.xml", getTestUserContextAtYrd1111());
		// The import happens before this session is opened; the session at yard 1111 is needed for
		// the lookup and getters that follow.
		startHibernateAtYard1111();
		ProductType prdtyp = ProductType.findProductType("ID1");
		exportProductType(prdtyp);
		assertEquals("wrong value for Universal Code", "UCODE1", prdtyp.getProdtypeUniversalProductCode());
		assertEquals("wrong value for Description", "DESC1", prdtyp.getProdtypeDescription());
		endHibernate();
	}

	private void exportProductType(final ProductType inPrdTyp) {
		Element e = exportEntityViaSnx("ProductType", new Serializable[]{inPrdTyp.getProdtypeGkey()});
		LOGGER.info(XmlUtil.toString(e, true));
	}

	private static final Logger LOGGER = Logger.getLogger(SnxProductTypeSaTestSuite.class);
}

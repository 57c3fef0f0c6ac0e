/*
 * Exercises the SNX import of a package type end to end. A transaction first deletes any stored
 * PT2 entity, then the test file is imported and the stored entity is reloaded and checked against
 * the expected UCC code and description. The reloaded entity is also exported back to XML and
 * logged. Framework logging is set to WARN during each test and to ERROR afterwards.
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
 * This test is for Xml Import for Package Type Entity
 */
public class SnxPackageTypeSaTestSuite extends BaseArgoTestCase {

	public SnxPackageTypeSaTestSuite(final String inS) {
		super(inS);
	}

	public SnxPackageTypeSaTestSuite() {
		super("PackageTypeSaTestSuite");
	}

	public static Test suite() {
		return new TestSuite(SnxPackageTypeSaTestSuite.class);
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

	public void testSnxPackageTypeImport() {

		final String PACKAGE_TYPE_ID = "PT2";

		//Clean up
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			// Deleting first makes the import take the importer's creation path instead of
			// updating an entity left over from an earlier run.
			protected void doInTransaction() {
				PackageType type = PackageType.findPackageType(PACKAGE_TYPE_ID);
				ArgoUtils.carefulDelete(type);
			}
		});

		importSnxFromFile("snxTestPackageType01.xml", getTestUserContextAtYrd1111());
		// The import runs outside this session, so a session at yard 1111 is opened afterwards for
		// the lookup and the getters to read the imported data.
		startHibernateAtYard1111();
		PackageType paktyp = PackageType.findPackageType("PT2");
		// The export is only logged and is not asserted on.
		exportPackageType(paktyp);
		assertEquals("wrong value for UCC Code", "128CODE2", paktyp.getPkgtypeUccCode());
		assertEquals("wrong value for Description", "SAMPL2E", paktyp.getPkgtypeDescription());
		endHibernate();
	}

	private void exportPackageType(final PackageType inPakTyp) {
		Element e = exportEntityViaSnx("PackageType", new Serializable[]{inPakTyp.getPkgtypeGkey()});
		LOGGER.info(XmlUtil.toString(e, true));
	}

	private static final Logger LOGGER = Logger.getLogger(SnxPackageTypeSaTestSuite.class);
}

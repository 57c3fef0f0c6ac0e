package com.talbero.cargo.persistence;

import com.talbero.framework.persistence.HibernateMappingSaCommonTestSuite;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Narrows the shared mapping checks to cargo. Classes with ".cargo." in the name and tables
 * prefixed "crg_" are checked; everything else is skipped.
 */
public class CargoHibernateConfigSaTestSuite extends HibernateMappingSaCommonTestSuite {

	public CargoHibernateConfigSaTestSuite(String inName) {
		super(inName);
	}

	public static Test suite()
	{
		return new TestSuite(CargoHibernateConfigSaTestSuite.class);
	}

	/**
	 * Skip all classes which are not cargo classes.
	 *
	 * @param inClassName
	 * @return true iff inClassName has to be skipped for this test
	 */
	protected boolean isClassHasToBeSkipped(String inClassName) {
		// This is a substring match, so a ".cargo." segment anywhere in the qualified name counts,
		// not only at the package root.
		boolean classSkipped;
		// skip classes which are not cargo classes
		classSkipped = !inClassName.contains(".cargo.");
		return classSkipped;
	}


	/**
	 * Skip all tables which are not cargo tables.
	 *
	 * @param inTableName
	 * @return true iff inTableName has to be skipped for this test
	 */
	protected boolean isTableHasToBeSkipped(String inTableName)
	{
		// The prefix test is case-sensitive, so a table named "CRG_LOT" would be skipped.
		boolean tableSkipped;
		// skip tables which are not cargo tables
		tableSkipped = !inTableName.startsWith("crg_");
		return tableSkipped;
	}
}

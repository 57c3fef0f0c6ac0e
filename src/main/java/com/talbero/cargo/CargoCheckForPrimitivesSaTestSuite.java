/*
 * Wraps the inherited CheckForPrimitivesTestCase checks in a JUnit 3 suite built from this class,
 * with ".cargo." as the module they check.
 */
package com.talbero.cargo;

import com.talbero.argo.CheckForPrimitivesTestCase;

import junit.framework.Test;
import junit.framework.TestSuite;

public class CargoCheckForPrimitivesSaTestSuite extends CheckForPrimitivesTestCase {

    public CargoCheckForPrimitivesSaTestSuite(String inS) {
        super(inS);
    }

    public static Test suite() {
        return new TestSuite(CargoCheckForPrimitivesSaTestSuite.class);
    }

    @Override
    public String getModuleName() {
        return ".cargo.";
    }

}

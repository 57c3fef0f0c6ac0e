/*
 * Runs the inherited CheckOverrideOfGetterSetterTestCase tests as a JUnit 3 suite built from this
 * class, with getModuleName returning ".cargo." as the module under test.
 */
package com.talbero.cargo;

import com.talbero.argo.CheckOverrideOfGetterSetterTestCase;

import junit.framework.Test;
import junit.framework.TestSuite;

public class CargoEntityGetterSetterSaTestSuite extends CheckOverrideOfGetterSetterTestCase {

    public CargoEntityGetterSetterSaTestSuite(String inS) {
        super(inS);
    }

    public static Test suite() {
        return new TestSuite(CargoEntityGetterSetterSaTestSuite.class);
    }

    @Override
    public String getModuleName() {
        return ".cargo.";
    }

}

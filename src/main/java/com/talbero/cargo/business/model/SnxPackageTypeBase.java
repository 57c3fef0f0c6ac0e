/*
 * Element and attribute names that the package-type exporter writes into XML.
 */
package com.talbero.cargo.business.model;

public interface
        SnxPackageTypeBase {

    String E_PACKAGE_TYPE = "package-type";

    String A_ID = "id";
    String A_CODE = "ucc-code";
    String A_DESCRIPTION = "description";

}

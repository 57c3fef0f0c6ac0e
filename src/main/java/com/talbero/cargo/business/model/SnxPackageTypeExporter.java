package com.talbero.cargo.business.model;

import com.talbero.argo.business.snx.AbstractSnxXmlExporter;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;

import java.util.Map;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Writes one package-type element for each row the scalar query returns, using the names from
 * SnxPackageTypeBase.
 */
public class
        SnxPackageTypeExporter extends AbstractSnxXmlExporter
        implements
                SnxPackageTypeBase {

    /**
     * Construct the default PackageTypeExporter.
     */
    protected SnxPackageTypeExporter() {
        super( null, null );
    }

    /**
     * Construct the specialized PackageTypeExporter
     * @param inTranslations Translations from field values to text values
     * @param inNamespace XML Namespace
     */
    protected SnxPackageTypeExporter( Map inTranslations, Namespace inNamespace ) {
        super( inTranslations, inNamespace );
    }

    /**
     * Basic ArgoExtract (DomainQuery-based) Query defines which fields are exported.
     *
     * @return Definition of the fields to export.
     */
    protected DomainQuery createScalarQuery() {
        // These three fields are the ones createOneEntityElement reads. Keep the two lists in step
        // when adding a field.
        DomainQuery dq = QueryUtils.createDomainQuery( PackageType.class.getSimpleName() )
                .addDqField(InventoryCargoField.PKGTYPE_ID)
                .addDqField(InventoryCargoField.PKGTYPE_UCC_CODE)
                .addDqField(InventoryCargoField.PKGTYPE_DESCRIPTION);
        return dq;
    }

    /**
     * Creates and populates an XML Element for one entity.
     *
     * @return XML Element for one Package Type
     */
    protected Element createOneEntityElement() {
        Element pkgtypElement = createElement(E_PACKAGE_TYPE);
        // The id always goes through the required setter. Code and description go through the
        // optional one, so they may be left off the element.
        setAttributeFromField( pkgtypElement, A_ID, InventoryCargoField.PKGTYPE_ID);
        setOptionalAttributeFromField( pkgtypElement, A_CODE, InventoryCargoField.PKGTYPE_UCC_CODE);
        setOptionalAttributeFromField( pkgtypElement, A_DESCRIPTION, InventoryCargoField.PKGTYPE_DESCRIPTION);
        return pkgtypElement;
    }
}

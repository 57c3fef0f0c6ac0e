/*
 * Registers six lookups that turn a property's string value into a cargo reference entity (package
 * type, product type) or an enum (bulk unit, inbond, exam, bill-of-lading type), keyed by the
 * target class. Each lookup finds the object by the given value. When nothing matches, it throws
 * the importer's bad-reference violation, naming the property and the value, instead of returning
 * null.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.business.atoms.BLTypeEnum;
import com.talbero.argo.business.atoms.BulkUnitEnum;
import com.talbero.argo.business.atoms.ExamEnum;
import com.talbero.argo.business.atoms.InbondEnum;
import com.talbero.argo.business.snx.AbstractPropertyResolverProvider;
import com.talbero.argo.business.snx.AbstractSnxEntityImporter;
import com.talbero.argo.business.snx.IPropertyResolver;
import com.talbero.argo.util.IPropertyResolverRegistry;
import com.talbero.framework.util.BizViolation;

/**
 * Resolvers for cargo reference types and enums referenced by property values.
 */
public class CargoPropertyResolverProvider extends AbstractPropertyResolverProvider {

  /**
   * Each registry entry maps a target class to an anonymous resolver. A caller that needs a value
   * of that class passes the property name and its raw string.
   */
  public void register(IPropertyResolverRegistry inRegistry) {
      inRegistry.put(PackageType.class, new IPropertyResolver() {
      public Object resolve(String inPropertyName, String inPropertyValue) throws BizViolation {
        // A null result becomes a BizViolation here, so a caller never gets null back for an
        // unknown code. The property name is carried only for the error text.
        PackageType packageType = PackageType.findPackageType(inPropertyValue);
        if (packageType == null) {
          throw AbstractSnxEntityImporter.badReference(inPropertyName, inPropertyValue);
        }
        return packageType;
      }
    });

    inRegistry.put(ProductType.class, new IPropertyResolver() {
      public Object resolve(String inPropertyName, String inPropertyValue) throws BizViolation {
        ProductType productType = ProductType.findProductType(inPropertyValue);
        if (productType == null) {
          throw AbstractSnxEntityImporter.badReference(inPropertyName, inPropertyValue);
        }
        return productType;
      }
    });

    // The enum resolvers use the enum's getEnum lookup and apply the same null-to-violation rule
    // as the entity resolvers above.
    inRegistry.put(BulkUnitEnum.class, new IPropertyResolver() {
      public Object resolve(String inPropertyName, String inPropertyValue) throws BizViolation {
        BulkUnitEnum bulkUnit = BulkUnitEnum.getEnum(inPropertyValue);
        if (bulkUnit == null) {
          throw AbstractSnxEntityImporter.badReference(inPropertyName, inPropertyValue);
        }
        return bulkUnit;
      }
    });

    inRegistry.put(InbondEnum.class, new IPropertyResolver() {
      public Object resolve(String inPropertyName, String inPropertyValue) throws BizViolation {
        InbondEnum inbond = InbondEnum.getEnum(inPropertyValue);
        if (inbond == null) {
          throw AbstractSnxEntityImporter.badReference(inPropertyName, inPropertyValue);
        }
        return inbond;
      }
    });

    inRegistry.put(ExamEnum.class, new IPropertyResolver() {
      public Object resolve(String inPropertyName, String inPropertyValue) throws BizViolation {
        ExamEnum exam = ExamEnum.getEnum(inPropertyValue);
        if (exam == null) {
          throw AbstractSnxEntityImporter.badReference(inPropertyName, inPropertyValue);
        }
        return exam;
      }
    });
	 
	  inRegistry.put(BLTypeEnum.class, new IPropertyResolver() {
		  public Object resolve(String inPropertyName, String inPropertyValue) throws BizViolation {
			  // Only this resolver upper-cases the value before lookup, so a mixed-case value
			  // matches the same key as its upper-case form. The violation still reports the value
			  // as received.
			  BLTypeEnum blTypeEnum = BLTypeEnum.getEnum(inPropertyValue.toUpperCase());
			  if (blTypeEnum == null) {
				  throw AbstractSnxEntityImporter.badReference(inPropertyName, inPropertyValue);
			  }
			  return blTypeEnum;
		  }
	  });
  }

}

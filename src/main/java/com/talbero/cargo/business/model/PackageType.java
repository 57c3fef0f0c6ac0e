/*
 * Package type reference entity that is looked up by its id through a domain query and created
 * with an id and description when absent. It is scoped by its scope field, with COMPLEX as the
 * minimum scope.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.business.atoms.ScopeEnum;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;

public class PackageType extends PackageTypeHbr {

	public static PackageType hydrate(Long inGkey) {
		return (PackageType) HibernateApi.getInstance().load(PackageType.class,
				inGkey);
	}

	/**
	 * The description is used only when no type with this id is found; an existing type keeps its
	 * own description.
	 */
	public static PackageType findOrCreatePackageType(String inId,
			String inDescription) {
		PackageType pkgType = findPackageType(inId);
		if (pkgType == null) {
			pkgType = internalCreatePackageType(inId, inDescription);
		}
		return pkgType;
	}

	public static PackageType findPackageType(String inId) {
		PackageType pkgType = null;
		DomainQuery dq = QueryUtils
				.createDomainQuery("PackageType")
				.addDqPredicate(
						PredicateFactory.eq(InventoryCargoField.PKGTYPE_ID,
								inId));
		// Any exception from the unique lookup is caught and ignored, so the method returns null
		// and findOrCreatePackageType then creates a new type.
		try {
			pkgType = (PackageType) HibernateApi.getInstance()
					.getUniqueEntityByDomainQuery(dq);
		} catch (Exception e) {
		}
		return pkgType;
	}

	private static PackageType internalCreatePackageType(String inId,
			String inDescription) {
		// Only the id and description are set before the save.
		PackageType pkgType = new PackageType();
		pkgType.setPkgtypeId(inId);
		pkgType.setPkgtypeDescription(inDescription);
		HibernateApi.getInstance().save(pkgType);
		return pkgType;
	}

	@Override
	public MetafieldId getScopeFieldId() {
		return InventoryCargoField.PKGTYPE_SCOPE;
	}

	@Override
	public MetafieldId getNaturalKeyField() {
		return InventoryCargoField.PKGTYPE_ID;
	}

	@Override
	public ScopeEnum getMinimumScope() {
		return ScopeEnum.COMPLEX;
	}

}

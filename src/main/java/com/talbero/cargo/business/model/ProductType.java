/*
 * Finds product types by id and creates them when they are missing. The find step runs a domain
 * query on the id metafield. Only when that query gives null does the create step build a new
 * entity with id, description and product code and save it through Hibernate. The class also
 * reports the scope and natural-key metafields, and complex as its minimum scope.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.business.atoms.ScopeEnum;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;

/**
 * The persistent class for the ProductType database table.
 * 
 */

public class ProductType extends ProductTypeHbr
{
	/**
	 * Find or create
	 */
	public static ProductType findOrCreateProductType(String inId, String inDescription, String inProductCode) {
		ProductType prodType = findProductType(inId);
		// A null here covers both "no row" and "lookup threw", so a failed lookup also leads to a
		// new entity being created.
		if (prodType == null) {
			prodType = internalCreateProductType(inId, inDescription, inProductCode);
		}
		return prodType;
	}

	/**
	 * Finds the prodtype for the given <param>inId</param>. Returns null if not found.
	 */
	public static ProductType findProductType(String inId) {
		ProductType prodType = null;

		DomainQuery dq = QueryUtils.createDomainQuery("ProductType").
				addDqPredicate(PredicateFactory.eq(InventoryCargoField.PRODTYPE_ID, inId));

		// Every exception from the unique lookup is swallowed and the method returns null, the
		// same result as not found.
		try {
			prodType = (ProductType) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
		} catch (Exception e) {}

		return prodType;
	}

	private static ProductType internalCreateProductType(String inId, String inDescription, String inProductCode) {
		ProductType prodType = new ProductType();
		prodType.setProdtypeId(inId);
		prodType.setProdtypeDescription(inDescription);
		// Weight, dimensions, commodity, icon and scope are left null on creation.
		prodType.setProdtypeUniversalProductCode(inProductCode);

		HibernateApi.getInstance().save(prodType);

		return prodType;
	}

	public MetafieldId getScopeFieldId() {
		return InventoryCargoField.PRODTYPE_SCOPE;
	}

	public MetafieldId getNaturalKeyField() {
		return InventoryCargoField.PRODTYPE_ID;
	}

	public ScopeEnum getMinimumScope() {
		return ScopeEnum.COMPLEX;
	}
}

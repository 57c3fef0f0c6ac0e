// Stand-in for the host platform: a stored file (icon, groovy script ...) by type and id.
package com.talbero.argo.business.reports;

import com.talbero.argo.business.atoms.DigitalAssetTypeEnum;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;

import java.io.Serializable;
import java.util.List;

public class DigitalAsset extends HibernatingEntity {
	private Long daGkey;
	private String daId;
	private String daDescription;
	private DigitalAssetTypeEnum daFormat;
	private byte[] daByteArray;

	/** A new asset (not yet saved). */
	public static DigitalAsset createDigitalAsset(DigitalAssetTypeEnum inType, String inId, String inDescription, byte[] inBytes) {
		DigitalAsset da = new DigitalAsset();
		da.daFormat = inType;
		da.daId = inId;
		da.daDescription = inDescription;
		da.daByteArray = inBytes;
		return da;
	}

	public static DigitalAsset findGroovyClass(String inId) {
		DomainQuery dq = QueryUtils.createDomainQuery("DigitalAsset")
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("daId"), inId))
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("daFormat"), DigitalAssetTypeEnum.GROOVY));
		List found = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
		return found.isEmpty() ? null : (DigitalAsset) found.get(0);
	}

	public Serializable getPrimaryKey() {
		return daGkey;
	}

	public Long getDaGkey() {
		return daGkey;
	}

	public void setDaGkey(Long inDaGkey) {
		daGkey = inDaGkey;
	}

	public String getDaId() {
		return daId;
	}

	public void setDaId(String inDaId) {
		daId = inDaId;
	}

	public String getDaDescription() {
		return daDescription;
	}

	public void setDaDescription(String inDaDescription) {
		daDescription = inDaDescription;
	}

	public DigitalAssetTypeEnum getDaFormat() {
		return daFormat;
	}

	public void setDaFormat(DigitalAssetTypeEnum inDaFormat) {
		daFormat = inDaFormat;
	}

	public byte[] getDaByteArray() {
		return daByteArray;
	}

	public void setDaByteArray(byte[] inDaByteArray) {
		daByteArray = inDaByteArray;
	}
}

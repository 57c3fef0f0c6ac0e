// Stand-in for the host platform: the fire code of an IMDG class and UN number.
package com.talbero.inventory.business.imdg;

import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.services.business.StoreQuery;

import java.io.Serializable;

public class HazardFireCode extends HibernatingEntity {
	private Long firecodeGkey;
	private ImdgClass firecodeImdgClass;
	private String firecodeUnNbr;
	private String firecodeFireCode;
	private String firecodeDescription;
	private String firecodeFireCodeClass;

	public static HazardFireCode find(ImdgClass inClass, String inUnNbr) {
		return StoreQuery.findFirst("HazardFireCode", MetafieldIdFactory.valueOf("firecodeImdgClass"), inClass,
				MetafieldIdFactory.valueOf("firecodeUnNbr"), inUnNbr);
	}

	public static HazardFireCode findOrCreate(ImdgClass inClass, String inUnNbr, String inFireCode, String inDescription, String inFireCodeClass) {
		HazardFireCode code = find(inClass, inUnNbr);
		if (code == null) {
			code = new HazardFireCode();
			code.firecodeImdgClass = inClass;
			code.firecodeUnNbr = inUnNbr;
			code.firecodeFireCode = inFireCode;
			code.firecodeDescription = inDescription;
			code.firecodeFireCodeClass = inFireCodeClass;
			HibernateApi.getInstance().save(code);
		}
		return code;
	}

	public Serializable getPrimaryKey() { return firecodeGkey; }
	public Long getFirecodeGkey() { return firecodeGkey; }
	public void setFirecodeGkey(Long inGkey) { firecodeGkey = inGkey; }
	public ImdgClass getFirecodeImdgClass() { return firecodeImdgClass; }
	public String getFirecodeUnNbr() { return firecodeUnNbr; }
	public String getFirecodeFireCode() { return firecodeFireCode; }
	public String getFirecodeDescription() { return firecodeDescription; }
	public String getFirecodeFireCodeClass() { return firecodeFireCodeClass; }
}

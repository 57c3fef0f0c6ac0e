// Stand-in for the host platform: the customs declaration of goods (keyed like the goods) with its documents.
package com.talbero.inventory.business.units;

import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.inventory.InventoryField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsDeclaration extends HibernatingEntity {
	private Long gdsdeclGkey;
	private List<String[]> gdsdeclDocuments = new ArrayList<String[]>();

	/** Adds a customs document (id, type). */
	public void addCustomsDocument(String inId, String inType) {
		gdsdeclDocuments.add(new String[]{inId, inType});
	}

	public ValueHolder[] getCustomsDocumentVao() {
		ValueHolder[] docs = new ValueHolder[gdsdeclDocuments.size()];
		for (int i = 0; i < docs.length; i++) {
			ValueObject vo = new ValueObject("GoodsDocument");
			vo.setFieldValue(InventoryField.GDSDOC_ID, gdsdeclDocuments.get(i)[0]);
			vo.setFieldValue(InventoryField.GDSDOC_TYPE, gdsdeclDocuments.get(i)[1]);
			docs[i] = vo;
		}
		return docs;
	}

	public Serializable getPrimaryKey() { return gdsdeclGkey; }
	public Long getGdsdeclGkey() { return gdsdeclGkey; }
	public void setGdsdeclGkey(Long inGkey) { gdsdeclGkey = inGkey; }
}

// Stand-in for the host platform: an import delivery order of a line, for units arriving on a carrier visit.
package com.talbero.inventory.business.units;

import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.services.business.StoreQuery;

import java.io.Serializable;

public class ImportDeliveryOrder extends HibernatingEntity {
	private Long idoGkey;
	private String idoId;
	private ScopedBizUnit idoLine;
	private CarrierVisit idoIbCv;

	public static ImportDeliveryOrder findOrCreate(ScopedBizUnit inLine, String inId) {
		ImportDeliveryOrder ido = StoreQuery.findFirst("ImportDeliveryOrder", MetafieldIdFactory.valueOf("idoId"), inId,
				MetafieldIdFactory.valueOf("idoLine"), inLine);
		if (ido == null) {
			ido = new ImportDeliveryOrder();
			ido.idoId = inId;
			ido.idoLine = inLine;
			HibernateApi.getInstance().save(ido);
		}
		return ido;
	}

	public Serializable getPrimaryKey() { return idoGkey; }
	public Long getIdoGkey() { return idoGkey; }
	public void setIdoGkey(Long inGkey) { idoGkey = inGkey; }
	public String getIdoId() { return idoId; }
	public void setIdoId(String inId) { idoId = inId; }
	public ScopedBizUnit getIdoLine() { return idoLine; }
	public void setIdoLine(ScopedBizUnit inLine) { idoLine = inLine; }
	public CarrierVisit getIdoIbCv() { return idoIbCv; }
	public void setIdoIbCv(CarrierVisit inCv) { idoIbCv = inCv; }
}

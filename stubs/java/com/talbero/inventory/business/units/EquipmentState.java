// Stand-in for the host platform: the state of a piece of equipment at an operator (its operator and owner).
package com.talbero.inventory.business.units;

import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.reference.Equipment;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.services.business.StoreQuery;

import java.io.Serializable;

public class EquipmentState extends HibernatingEntity {
	private Long eqsGkey;
	private Equipment eqsEquipment;
	private Object eqsOperator;
	private ScopedBizUnit eqsEqOperator;
	private ScopedBizUnit eqsOwner;
	private DataSourceEnum eqsDataSource;

	public static EquipmentState findOrCreateEquipmentState(Equipment inEquipment, Object inOperator) {
		EquipmentState eqs = StoreQuery.findFirst("EquipmentState", MetafieldIdFactory.valueOf("eqsEquipment"), inEquipment);
		if (eqs == null) {
			eqs = new EquipmentState();
			eqs.eqsEquipment = inEquipment;
			eqs.eqsOperator = inOperator;
			HibernateApi.getInstance().save(eqs);
		}
		return eqs;
	}

	/** The equipment's operator becomes the given line. */
	public static void upgradeEqOperator(Equipment inEquipment, ScopedBizUnit inLine, DataSourceEnum inSource) {
		EquipmentState eqs = findOrCreateEquipmentState(inEquipment, com.talbero.argo.ContextHelper.getThreadOperator());
		eqs.eqsEqOperator = inLine;
		eqs.eqsDataSource = inSource;
	}

	public Serializable getPrimaryKey() { return eqsGkey; }
	public Long getEqsGkey() { return eqsGkey; }
	public void setEqsGkey(Long inGkey) { eqsGkey = inGkey; }
	public Equipment getEqsEquipment() { return eqsEquipment; }
	public Object getEqsOperator() { return eqsOperator; }
	public ScopedBizUnit getEqsEqOperator() { return eqsEqOperator; }
	public ScopedBizUnit getEqsOwner() { return eqsOwner; }
	public void setEqsOwner(ScopedBizUnit inOwner) { eqsOwner = inOwner; }
	public DataSourceEnum getEqsDataSource() { return eqsDataSource; }
}

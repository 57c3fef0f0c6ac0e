/*
 * Archived cargo lot. The inbound and outbound bill-of-lading items are copied in as gkey and
 * number pairs, not object links. During a purge job, setArLotDamages replaces live CargoDamage
 * entries with archive clones that point back at this lot. onArchive stamps the archive date and a
 * subtype key chosen by the live entity's name.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.ArgoDatabasePurgeBean;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.cargo.business.atoms.CargoLotSubTypeEnum;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.persistence.IArchiveLifeCycle;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

public class ArchiveCargoLot extends ArchiveCargoLotHbr implements IArchiveLifeCycle {
	private static final Logger LOGGER = Logger.getLogger(ArchiveCargoLot.class);

	public void setArLotBlitemInbound(BlItem inLotBlitemInbound) {
		// A null item leaves the stored gkey and number unchanged.
		if (inLotBlitemInbound != null) {
			super.setArLotArBlitemInboundGkey(inLotBlitemInbound.getBlitemGkey());			
			super.setArLotArBlitemInboundNbr(inLotBlitemInbound.getBlitemNbr());
		}
	}
		
	public void setArLotBlitemOutbound(BlItem inLotBlitemOutbound) {
		if (inLotBlitemOutbound != null) {
			super.setArLotArBlitemOutboundGkey(inLotBlitemOutbound.getBlitemGkey());
			super.setArLotArBlitemOutboundNbr(inLotBlitemOutbound.getBlitemNbr());
		}
	}
	
	/**
	 * When called from the purge job, live cargo damages are replaced by archive clones linked to this lot.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void setArLotDamages(Set inLotDamages) {
		if (inLotDamages != null) {
			DataSourceEnum src = ContextHelper.getThreadDataSource();
				
			// Outside a purge job the set is stored as given.
			if (DataSourceEnum.PURGE_JOB.equals(src)) {
				// Only the first element's type is checked; if it is a CargoDamage, every element
				// is cast as one.
				if (!inLotDamages.isEmpty() && inLotDamages.iterator().next() instanceof CargoDamage) {
					Set newList = new HashSet();
					for (Iterator iterator = inLotDamages.iterator(); iterator.hasNext();) {
						CargoDamage damage = (CargoDamage) iterator.next();
						
						try {							
							ArchiveCargoDamage entity = (ArchiveCargoDamage) ArgoDatabasePurgeBean.cloneArchiveObject(damage);							
							entity.setArCrgdmgCrgLot(this);
							newList.add(entity);							
						} catch (Exception e) {
							LOGGER.error(e);
							// One failed clone aborts the whole set, logged and then rethrown
							// wrapped in a RuntimeException.
							throw new RuntimeException(e);
						}						
					}					
					inLotDamages = newList;
				}else if (inLotDamages.isEmpty()) {
					inLotDamages = new HashSet(0);
				}				
			}	
			// A null set is ignored and the previous damages stay.
			super.setArLotDamages(inLotDamages);
		}
	}
	
	public void onArchive(HibernatingEntity inEntity) {
		super.setArLotArchiveDate(new Date());
		
		// Entity names other than the three below leave the subclass as an empty string; for
		// example, CargoLotBulk stores the BULK key.
		String lotSubClass = "";
		if ("CargoLotQuantified".equals(inEntity.getEntityName())){
			lotSubClass = CargoLotSubTypeEnum.QT.getKey();
		}else if ("CargoLotIdentified".equals(inEntity.getEntityName())){
			lotSubClass = CargoLotSubTypeEnum.ID.getKey();
		}else if ("CargoLotBulk".equals(inEntity.getEntityName())){
			lotSubClass = CargoLotSubTypeEnum.BULK.getKey();
		}		
		super.setArLotSubclass(lotSubClass);		
	}

}

/*
 * Archived bill-of-lading goods record. When the thread runs as a purge job, assigned CargoLot
 * sets are turned into ArchiveCargoLot clones that point back to this goods record; in every other
 * case the set is stored as given. onArchive stamps the archive date and the subclass type before
 * delegating to the parent.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.ArgoDatabasePurgeBean;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.framework.persistence.HibernatingEntity;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

public class ArchiveGoodsBl extends ArchiveGoodsBlHbr {

	// During a purge job, live cargo lots are replaced by their archive copies.
	public void setArGdsblCargoLots(Set inGdsblCargoLots) {
		if (inGdsblCargoLots != null) {
			DataSourceEnum src = ContextHelper.getThreadDataSource();

			if (DataSourceEnum.PURGE_JOB.equals(src)) {
				// Only the first element is tested. Once it is a CargoLot, every element is cast
				// to CargoLot.
				if (!inGdsblCargoLots.isEmpty() && inGdsblCargoLots.iterator().next() instanceof CargoLot) {
					Set<ArchiveCargoLot> newList = new HashSet<ArchiveCargoLot>();
					for (Object inGdsBlCargoLot : inGdsblCargoLots) {
						CargoLot cargoLot = (CargoLot) inGdsBlCargoLot;

						try {
							ArchiveCargoLot entity = (ArchiveCargoLot) ArgoDatabasePurgeBean.cloneArchiveObject(cargoLot);
							entity.setArLotGoods(this);
							newList.add(entity);
						} catch (Exception e) {
							// A failed clone is logged and rethrown unchecked, so no set is stored
							// for this call.
							LOGGER.error(e);
							throw new RuntimeException(e);
						}
					}
					inGdsblCargoLots = newList;
				} else if (inGdsblCargoLots.isEmpty()) {
					inGdsblCargoLots = new HashSet<ArchiveCargoLot>(0);
				}
			}
			// Outside a purge job the set is stored unchanged. A null argument skips this block
			// entirely and keeps the previous set.
			super.setArGdsblArCargoLots(inGdsblCargoLots);
		}
	}

    @Override
    public void onArchive(HibernatingEntity inEntity) {
    	// The date and subclass are set before super.onArchive runs, so the parent already sees
    	// them.
    	super.setArGdsblArchiveDate(new Date());
    	super.setArGdsblSubclassType(inEntity.getEntityName());
    	super.onArchive(inEntity);
    }

    private static final Logger LOGGER = Logger.getLogger(ArchiveGoodsBl.class);
}

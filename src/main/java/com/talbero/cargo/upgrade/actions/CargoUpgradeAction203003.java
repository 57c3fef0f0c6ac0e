/*
 * Upgrade step that numbers the existing bill items within each bill of lading, storing 1, 2, 3
 * and so on in blitemSeq. upgradeTask raises the log level, calls updateExistingBlItemsSequences
 * and then restores the level. That method runs a persistence callback as the system user. The
 * callback fetches all BlItem keys sorted by owning bill, then loads, renumbers and saves each
 * item. Failures are only logged, and the returned collector carries no messages.
 */
package com.talbero.cargo.upgrade.actions;

import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.model.BlItem;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorImpl;

import java.io.Serializable;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Setting the blItemSeq into all the existing BillItems.
 */
public class CargoUpgradeAction203003 extends AbstractUpgradeAction {

    @Override
    public Integer getBuildNumber() {
        return BUILD_NUMBER;
    }

    private static final Integer BUILD_NUMBER = 203003;
    private static final Logger LOGGER = Logger.getLogger(CargoUpgradeAction203003.class);

    @Override
    public MessageCollector upgradeTask() {
        LOGGER.warn("UpgradeAction " + BUILD_NUMBER + " action is started");
        final Level previousLevel = LOGGER.getLevel();
        LOGGER.setLevel(Level.INFO);
        final MessageCollectorImpl impl = new MessageCollectorImpl();
        try {
            updateExistingBlItemsSequences();
        } catch (Exception e) {
            LOGGER.error("Problem in updating sequence of BL Items : " + e);
        } finally {
            LOGGER.setLevel(previousLevel);
        }
        LOGGER.warn("UpgradeAction " + BUILD_NUMBER + " action is done");
        return impl;
    }

    /**
     * Relies on the query ordering: the items of one bill must be adjacent, because the counter
     * restarts whenever the bill gkey differs from the previous item's.
     */
    private static void updateExistingBlItemsSequences() {
        PersistenceTemplate pt = new PersistenceTemplate(UserContextUtils.getSystemUserContext());
        pt.invoke(new CarinaPersistenceCallback() {
            @SuppressWarnings("unchecked")
            protected void doInTransaction() {

                // Sorting is by bill only, so the order of items inside one bill is whatever the
                // query yields.
                final DomainQuery dq = QueryUtils.createDomainQuery("BlItem")
                        .addDqOrdering(Ordering.asc(InventoryCargoField.BLITEM_BL));
                Serializable[] billItemGKeys = HibernateApi.getInstance().findPrimaryKeysByDomainQuery(dq);

                // Go through the Bill Items, numbering them from 1 each time the bill of lading changes

                Long previousBLGKey = 0L;
                // previousBLGKey starts at 0L, so the first item, whose bill gkey is nonzero,
                // takes the reset branch and gets 1. For example, items on bills 7, 7 and 9 get 1,
                // 2 and 1.
                long currentBlItemSeq = 1L;

                for (Serializable blItemGKey : billItemGKeys) {
                    // Each item is loaded one at a time by its key, inside the same callback.
                    BlItem blItem = (BlItem) HibernateApi.getInstance().load(BlItem.class, blItemGKey);
                    if (!previousBLGKey.equals(blItem.getBlitemBl().getBlGkey())) {
                        previousBLGKey = blItem.getBlitemBl().getBlGkey();
                        currentBlItemSeq = 1;
                    } else {
                        currentBlItemSeq++;
                    }
                    blItem.setBlitemSeq(currentBlItemSeq);
                    HibernateApi.getInstance().saveOrUpdate(blItem);
                }
            }
        });
    }
}

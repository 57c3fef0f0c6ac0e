/*
 * Fills in a missing GID on every stored bill of lading as an upgrade step for build 230004.
 * upgradeTask raises the logger to INFO, runs updateExistingBLGids, and puts the previous level
 * back in a finally block. updateExistingBLGids loads all BillOfLading primary keys, then each
 * entity, inside one persistence callback run under the system user context. It calls
 * BillOfLading.generateBLGid only where getBlGid is null, so bills that already have a GID are
 * left as they are.
 */
package com.talbero.cargo.upgrade.actions;

import com.talbero.cargo.business.model.BillOfLading;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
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
 * This Upgrade Action upgrade the BL for GID generation.
 */
public class CargoUpgradeAction230004 extends AbstractUpgradeAction {

    @Override
    public Integer getBuildNumber() {
        return BUILD_NUMBER;
    }

    @Override
    public MessageCollector upgradeTask() {
        LOGGER.warn("UpgradeAction " + BUILD_NUMBER + " action is started");
        Level previousLevel = LOGGER.getLevel();
        LOGGER.setLevel(Level.INFO);
        MessageCollectorImpl mc = new MessageCollectorImpl();
        try {
            // Any exception from the GID pass is only logged below. The returned collector gets no
            // message, so the caller sees an empty collector whether or not the pass succeeded.
            updateExistingBLGids();
        } catch (Exception e) {
            LOGGER.error("Problem in generating GID for BLs : " + e);
        } finally {
            LOGGER.setLevel(previousLevel);
        }
        LOGGER.warn("UpgradeAction " + BUILD_NUMBER + " action is done");
        return mc;
    }


    private static void updateExistingBLGids() {
        // The key lookup, every load and every GID generation share this single callback, so they
        // all run in one transaction under the system user.
        PersistenceTemplate pt = new PersistenceTemplate(UserContextUtils.getSystemUserContext());
        pt.invoke(new CarinaPersistenceCallback() {
                      @Override
                      protected void doInTransaction() {
                          DomainQuery dq = QueryUtils.createDomainQuery("BillOfLading");
                          Serializable[] blGKeys = HibernateApi.getInstance().findPrimaryKeysByDomainQuery(dq);
                          if (blGKeys != null) {
                              for (int i = 0; i < blGKeys.length; i++) {
                                  BillOfLading bl = (BillOfLading) HibernateApi.getInstance().get(BillOfLading.class, blGKeys[i]);
                                  if (bl.getBlGid() == null) {
                                      BillOfLading.generateBLGid(bl);
                                  }
                              }
                          }
                      }
                  }


        );
    }

    private static final Integer BUILD_NUMBER = 230004;
    private final static Logger LOGGER = Logger.getLogger(CargoUpgradeAction230004.class);


}

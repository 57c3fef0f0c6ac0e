/*
 * Passes the old plain-text shipper and consignee names of bills of lading to the entity's update
 * methods, one operator at a time, for build 3023. upgradeTask lowers org.hibernate logging to
 * WARN, times fixShippersAndConsignees with a CodeTimer, then restores the earlier hibernate
 * level. fixShippersAndConsignees gathers the operator keys. For each operator it finds the bills
 * that still carry an obsolete shipper or consignee name and hands each key to one shared
 * ShipperConsigneeCallback, run under that operator's scoped system context. All key lookups go
 * through getPrimaryKeysFromDq under the global system context.
 */
package com.talbero.cargo.upgrade.actions;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.ScopeEnum;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.model.BillOfLading;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.LogUtils;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.framework.util.time.CodeTimer;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Upgrade action to change the ownership of BL (crg_bills_of_lading) to scoped bizunit by changing shipper and consignee fields to the new _scoped fields.
 */
public class CargoUpgradeAction3023 extends AbstractUpgradeAction {

    /**
     * Override this method to return the build version number which needs upgrade.
     *
     * @return
     */
    public Integer getBuildNumber() {
        return _buildNumber;
    }
    /**
     * Execute the code
     *
     * @return
     */
    public MessageCollector upgradeTask() {
        LOGGER.warn("upgradeTask: convert from string to scopedBizUnit shipper/consignee in cargo");
        Level prevLevel = LogUtils.pushLogLevel("org.hibernate", Level.WARN);

        MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();
        CodeTimer ct = new CodeTimer(LOGGER, Level.WARN);

        fixShippersAndConsignees();
        ct.report("fixed Shippers And Consignees");
        //seting hibernate log level to prev value.
        LogUtils.setLogLevel("org.hibernate", prevLevel);
        // Nothing ever adds to this collector, so callers always get an empty one back.
        return messageCollector;

    }

    private void fixShippersAndConsignees() {
        ShipperConsigneeCallback callBack = new ShipperConsigneeCallback();
        DomainQuery dq = QueryUtils.createDomainQuery("Operator");
        Serializable[] operatorKeys = getPrimaryKeysFromDq(dq, UserContextUtils.getSystemUserContext());
        for (int o = 0; o < operatorKeys.length; o++) {
            Serializable operatorKey = operatorKeys[o];
            // Bills are updated under this operator-scoped context, while the key queries in this
            // loop use the global system context instead.
            UserContext userContext = ContextHelper.getSystemUserContextForScope(ScopeEnum.OPERATOR, operatorKey);
            MetafieldId blOpr = MetafieldIdFactory.getCompoundMetafieldId(InventoryCargoField.BL_COMPLEX, ArgoField.CPX_OPERATOR);
            // Selects bills whose complex belongs to this operator and whose obsolete shipper name
            // or obsolete consignee name is not null.
            dq = QueryUtils.createDomainQuery("BillOfLading").addDqPredicate(PredicateFactory.eq(blOpr, operatorKey))
                    .addDqPredicate(PredicateFactory.disjunction().add(PredicateFactory.isNotNull(InventoryCargoField.BL_OBSOLETE_SHIPPER_NAME))
                            .add(PredicateFactory.isNotNull(InventoryCargoField.BL_OBSOLETE_CONSIGNEE_NAME)));
            Serializable[] primaryKeys = getPrimaryKeysFromDq(dq, UserContextUtils.getSystemUserContext());

            PersistenceTemplate pt = new PersistenceTemplate(userContext);
            for (int i = 0; i < primaryKeys.length; i++) {
                // The one callback instance is reused, so its gkey must be set before each invoke.
                // Keys are therefore processed strictly one after another, each in its own invoke
                // call.
                callBack.setGkey(primaryKeys[i]);
                pt.invoke(callBack);
            }
            LOGGER.warn("Fixed " + primaryKeys.length + " shipper/consignee references for operator with gkey " + operatorKey);
        }
    }

    /**
     * Per-bill unit of work whose only state is the gkey the caller sets before each invoke.
     */
    private static class ShipperConsigneeCallback extends CarinaPersistenceCallback {

        private Serializable _gkey;

        public void setGkey(Serializable inGkey) {
            this._gkey = inGkey;
        }

        @Override
        protected void doInTransaction() {
            BillOfLading bl = (BillOfLading) HibernateApi.getInstance().load(BillOfLading.class, _gkey);

            String shipper = bl.getBlObsoleteShipperName();
            if (StringUtils.isNotEmpty(shipper)) {
                LOGGER.warn("Rectifying Shipper " + shipper + " for " +bl.getBlNbr());
                // Names are upper-cased before being passed on, so shipper acme ltd reaches
                // updateShipper as ACME LTD; an empty or null name is skipped.
                bl.updateShipper(shipper.toUpperCase());
            }

            String consignee = bl.getBlObsoleteConsigneeName();
            if (StringUtils.isNotEmpty(consignee)) {
                LOGGER.warn("Rectifying Consignee " + consignee + " for " +bl.getBlNbr());
                bl.updateConsignee(consignee.toUpperCase());
            }
        }
    }

    private Serializable[] getPrimaryKeysFromDq(final DomainQuery inDq, UserContext inUc) {

        PersistenceTemplate pt = new PersistenceTemplate(inUc);
        // A one-slot array lets the anonymous callback pass its result out, since a local variable
        // it captures must be final.
        final Object[] gkeyHolder = new Object[1];
        pt.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                gkeyHolder[0] = HibernateApi.getInstance().findPrimaryKeysByDomainQuery(inDq);
            }
        });

        // Returns the keys as the query found them, read in a separate invoke from any later
        // updates.
        return (Serializable[]) gkeyHolder[0];
    }

    private Integer _buildNumber = new Integer(3023);
    private final static Logger LOGGER = Logger.getLogger(CargoUpgradeAction3023.class);
}

/*
 * Provides a base for cargo ULC tests that build bills of lading, releases and vessel visits old
 * enough to be purged, and that drive the archive inspector screens. Inventory setup, Hibernate
 * sessions, user contexts and settings are forwarded to one embedded AbstractInventoryTestCase,
 * created when the test instance is built. createBillOfLadingToArchive runs a chain of separate
 * PersistenceTemplate callbacks at the yard context. Keys made in one callback are written into
 * one-element arrays and reloaded by gkey in the next. The two nested subclasses reopen protected
 * members of the archive inspector panel and view controller for the tests.
 */
package com.talbero.cargo.ulc;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ArgoField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.ArgoDatabasePurgeBean;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.api.IBizUnitManager;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.BizRoleEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.cargo.business.model.BillOfLading;
import com.talbero.cargo.business.model.BlGoodsBl;
import com.talbero.cargo.business.model.BlRelease;
import com.talbero.cargo.ulc.server.application.controller.form.ArchiveBlInspectorViewController;
import com.talbero.framework.FrameworkPropertyKeys;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.configuration.Config;
import com.talbero.framework.configuration.LongConfig;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.BizPortalBizDelegate;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudBizDelegate;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.table.DefaultTableDefinition;
import com.talbero.framework.presentation.table.ITableDefinition;
import com.talbero.framework.presentation.table.TableQueryFactory;
import com.talbero.framework.presentation.variforms.api.TableVariform;
import com.talbero.framework.ulc.server.application.controller.table.ITableViewController;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.ulc.server.context.UlcContextSaTestBase;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.units.AbstractInventoryTestCase;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.inventory.ulc.server.application.view.component.ArchiveEventHistoryInspectorPanel;
import com.talbero.services.ServicesArchiveField;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;

import junit.framework.Assert;

import org.jetbrains.annotations.Nullable;

/**
 * Abstract, so concrete test classes supply the test methods; the name is handed straight to
 * UlcContextSaTestBase.
 */
public abstract class CargoUlcContextTestCase extends UlcContextSaTestBase {
    public CargoUlcContextTestCase(String inName) {
        super(inName);
    }

    /**
     * Concrete subclass that lets the abstract AbstractInventoryTestCase be instantiated for
     * delegation; its constructor has package access, so only code in this package can create one.
     */
    public static class InventoryTestCase extends AbstractInventoryTestCase {
        InventoryTestCase(String inS) {
            super(inS);
        }
    }

    /**
     * Used by createBillOfLadingToArchive to delete the BlGoodsBl link as a CRUD request rather
     * than inside a persistence callback.
     */
    protected final CrudBizDelegate _crudDelegate = new BizPortalBizDelegate();


    /**
     * Looks the bean up by name on each call; the cast throws ClassCastException if the bean has
     * another type.
     */
    protected ServicesManager getServiceManager() {
        return (ServicesManager) Roastery.getBean("servicesManager");
    }

    protected CargoManager getCargoManager() {
        return (CargoManager) Roastery.getBean("cargoManager");
    }


    /**
     * Arrival is set to the purge date and departure to exactly one minute later (60 * 1000 ms),
     * e.g. arrival 10:00:00 gives departure 10:01:00, so both times lie before the retention
     * cutoff.
     */
    protected CarrierVisit createVesselVisitValidToPurge(String inCvId, String inLineId, Date inDateToPurge) {
        CarrierVisit cv = createTestVesselVisit(inCvId, inLineId);
        cv.setFieldValue(ArgoField.CV_A_T_A, inDateToPurge);
        cv.setFieldValue(ArgoField.CV_A_T_D, new Date(inDateToPurge.getTime() + 60 * 1000L));
        return cv;
    }

    /**
     * This and the following helpers forward to _inventoryTestCase, so the session and user
     * context they act on are the ones that instance manages.
     */
    protected CarrierVisit createTestVesselVisit(String inCvId, String inLineId) {
        return _inventoryTestCase.createTestVesselVisit(inCvId, inLineId);
    }

    protected UnitFacilityVisit makeUfv(String inCtrId, UfvTransitStateEnum inUfvTransitStateEnum) throws BizViolation {
        return _inventoryTestCase.makeUfv(inCtrId, inUfvTransitStateEnum);
    }

    protected Unit reloadUnitById(String inUnitId) {
        return _inventoryTestCase.reloadUnitById(inUnitId);

    }

    protected void purgeUnitsByEqId(String inUnitId) {
        _inventoryTestCase.purgeUnitsByEqId(inUnitId);
    }

    /**
     * A new template on each call, bound to the yard user context; each invoke in this class runs
     * one callback, so entities are reloaded by gkey rather than carried across.
     */
    protected PersistenceTemplate sessionForYard1111() {
        return new PersistenceTemplate(getTestUserContextAtYrd1111());
    }

    public UserContext getTestUserContextAtYrd1111() {
        return _inventoryTestCase.getTestUserContextAtYrd1111();
    }

    /**
     * The locale comes from the Cpx11 context, not the yard context used for the fixtures.
     */
    protected Locale getUserLocale() {
        return getTestUserContextAtCpx11().getUserLocale();
    }

    protected UserContext getTestUserContextAtCpx11() {
        return _inventoryTestCase.getTestUserContextAtCpx11();
    }

    protected void startHibernateAtCpx11() {
        _inventoryTestCase.startHibernateAtCpx11();
    }

    protected void startHibernateAtYard1111() {
        _inventoryTestCase.startHibernateAtYard1111();
    }

    protected void endHibernate() {
        _inventoryTestCase.endHibernate();
    }

    protected void setSetting(Config inConfig, Object inValue) {
        _inventoryTestCase.setSetting(inConfig, inValue);
    }

    protected Object getSetting(Config inConfig) {
        return _inventoryTestCase.getSetting(inConfig);
    }


    /**
     * Anonymous callbacks can capture only effectively final locals, so results such as blGkey are
     * passed out through the single slot of a final array.
     */
    public Serializable createBillOfLadingToArchive(final String inBlId, final String inCvId, final String inCtrId, final String inLineId) {
        final Serializable[] blGkey = new Serializable[1];
        // Computed once so the vessel visit times and the bill's created date share the same purge
        // date.
        final Date dateToPurge = getValidDateForPurging(ArgoConfig.PURGE_BILL_OF_LADDING_DAYS_TO_RETAIN);

        // Purge any existing units with this equipment id
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                // Clears units left by an earlier run so makeUfv below can create a fresh unit
                // with this equipment id.
                purgeUnitsByEqId(inCtrId);
            }
        });

        // Deleting the Bl if it exists
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                // The vessel visit is looked up at the thread's facility, then the bill by id,
                // line operator and visit.
                CarrierVisit vv = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), inCvId);
                BillOfLading bl = BillOfLading.findBillOfLading(inBlId, getTestLineOp1(inLineId), vv);
                ArgoUtils.carefulDelete(bl);
            }
        });


        // Holds the vessel visit gkey so later callbacks can reload the visit in their own
        // session.
        final Serializable[] vvGkey = new Serializable[1];
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                CarrierVisit vv = createVesselVisitValidToPurge(inCvId, inLineId, dateToPurge);
                vvGkey[0] = vv.getCvGkey();
            }
        });


        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                try {
                    // The unit is placed in the yard state, then made an import for the test line
                    // operator and tied to the new visit as its declared inbound carrier.
                    UnitFacilityVisit ufv = makeUfv(inCtrId, UfvTransitStateEnum.S40_YARD);
                    Unit unit = ufv.getUfvUnit();

                    unit.updateCategory(UnitCategoryEnum.IMPORT);
                    unit.updateLineOperator(getTestLineOp1(inLineId));
                    // The cast assumes getCvGkey returned a Long; the visit is reloaded because
                    // the object from the earlier callback belongs to another session.
                    CarrierVisit vv = CarrierVisit.loadByGkey((Long) vvGkey[0]);
                    unit.updateDeclaredIbCv(vv);
                } catch (BizViolation inBizViolation) {
                       // failOnException always ends in fail, so a BizViolation here aborts the
                       // fixture with a stack trace in the message.
                       failOnException("", inBizViolation);
                }
            }
        });

        // Make a Bil Of Lading associated with a vessel visit
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                CarrierVisit cv = (CarrierVisit) _hibernateApi.load(CarrierVisit.class, vvGkey[0]);
                // Created as an IMPORT bill with the TESTING data source, matching the unit's
                // category set above.
                BillOfLading bl = BillOfLading.findOrCreateBillOfLading(inBlId, getTestLineOp1(inLineId), UnitCategoryEnum.IMPORT, cv, DataSourceEnum.TESTING);
                Assert.assertNotNull(bl);
                blGkey[0] = bl.getBlGkey();
            }
        });

        // Create blGoodsBl
        final Serializable[] blGdlBlGkey = new Serializable[1];
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                BillOfLading bl = (BillOfLading) _hibernateApi.load(BillOfLading.class, blGkey[0]);
                Unit unit = reloadUnitById(inCtrId);
                // Linking the unit to the bill is what the next callback checks for reserve
                // events; the link gkey is kept so it can be deleted afterwards.
                BlGoodsBl blGoodsBl = BlGoodsBl.findOrCreateBlGoodsBl(unit, bl, DataSourceEnum.TESTING);


                bl.addBlGoodsBl(blGoodsBl);

                blGdlBlGkey[0] = blGoodsBl.getBlgdsblGkey();

            }
        });


        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                BillOfLading bl = (BillOfLading) _hibernateApi.load(BillOfLading.class, blGkey[0]);
                Unit unit = reloadUnitById(inCtrId);
                // Both the bill and the unit must carry a reserve event once linked, otherwise the
                // fixture fails here.
                Assert.assertTrue(getServiceManager().hasEventTypeBeenRecorded(EventEnum.EQ_RESERVE_BL, bl));
                Assert.assertTrue(getServiceManager().hasEventTypeBeenRecorded(EventEnum.UNIT_RESERVE, unit));
            }
        });

        // The link is removed through the CRUD delegate at the yard context, and the next callback
        // expects UNIT_CANCEL_RESERVE on the unit as a result.
        assertTrueResponseSuccess(_crudDelegate.requestDelete(getTestUserContextAtYrd1111(), "BlGoodsBl", blGdlBlGkey[0]));

        // verify Event UNIT_CANCEL_RESERVE has been recorded
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                Unit unit = reloadUnitById(inCtrId);
                Assert.assertTrue(getServiceManager().hasEventTypeBeenRecorded(EventEnum.UNIT_CANCEL_RESERVE, unit));
            }
        });


        // The created date is backdated to the purge date as the last step, after the reserve and
        // cancel events have been checked.
        startHibernateAtYard1111();
        BillOfLading bl = (BillOfLading) _hibernateApi.load(BillOfLading.class, blGkey[0]);
        assertNotNull(bl);
        bl.setFieldValue(InventoryCargoField.BL_CREATED, dateToPurge);
        endHibernate();


        // The returned gkey identifies the bill for later archive or purge checks.
        return blGkey[0];
    }

    /**
     * The release is created in one callback, then its post date is set through the
     * cargoUpdateBlRelease business request rather than directly on the entity.
     */
    public Serializable createBlRelease(final Serializable inBlGkey, final Double inBlrelQuantity, final String inBlrelReferenceNbr, final Date inBlrelPostDate) {
        final Serializable[] blrelGkeys = new Serializable[1];
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                BillOfLading bl = (BillOfLading) _hibernateApi.load(BillOfLading.class, inBlGkey);
                BlRelease blrel = BlRelease.create(bl, inBlrelQuantity, true, inBlrelReferenceNbr);
                blrelGkeys[0] = blrel.getBlrelGkey();
            }
        });


        startHibernateAtYard1111();
        // Loaded only so its gkey can be read; the request is built while this session is open.
        BlRelease blrel = (BlRelease) _hibernateApi.load(BlRelease.class, blrelGkeys[0]);

        BizRequest req = new BizRequest(FrameworkPresentationUtils.getUserContext());
        endHibernate();
        // The change set carries only the post date, so no other release field is changed by the
        // request.
        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(InventoryCargoField.BLREL_POST_DATE, inBlrelPostDate);


        // The release gkey is the single target key of this CRUD operation.
        CrudOperation crud = new CrudOperation(null, 2, "BlRelease", changes, new Object[]{blrel.getBlrelGkey()});

        // The gkey is also passed as a request parameter under the BLREL_GKEY field id, alongside
        // the CRUD operation.
        req.setParameter(InventoryCargoField.BLREL_GKEY.getFieldId(), blrel.getBlrelGkey());
        req.addCrudOperation(crud);

        BizResponse response = CrudDelegate.executeBizRequest(req, "cargoUpdateBlRelease");
        // The test fails unless the response reports success.
        assertTrueResponseSuccess(response);


        return blrelGkeys[0];
    }


    public IBizUnitManager getBizUnitManager() {
        Object bean = Roastery.getBean("bizUnitManager");
        return (IBizUnitManager) bean;
    }


    @Nullable
    protected ScopedBizUnit findOrCreateTestScopedBizUnit(String inId, BizRoleEnum inRole) {
        // Flushing first makes pending changes in the current session visible to the lookup query
        // below.
        HibernateApi.getInstance().flush();
        // An existing unit is reused; only when none is found is the manager asked to find or
        // create one.
        ScopedBizUnit scopedBizUnit = ScopedBizUnit.findScopedBizUnit(inId, inRole);
        if (scopedBizUnit == null) {
            scopedBizUnit = getBizUnitManager().findOrCreateScopedBizUnit(inId, inRole);
        }
        return scopedBizUnit;
    }

    @Nullable
    protected ScopedBizUnit getTestLineOp1(String inLineId) {
        return findOrCreateTestScopedBizUnit(inLineId, BizRoleEnum.LINEOP);
    }

    /**
     * Runs the purge with the Cpx11 context and no job context; any exception becomes a test
     * failure with the exception text.
     */
    protected void invokePurgeBean() {
        try {
            UserContext uc = getTestUserContextAtCpx11();
            ArgoDatabasePurgeBean purgeBean = (ArgoDatabasePurgeBean) Roastery.getBean("argoDatabasePurgeBean");
            purgeBean.purgeDatabaseWithoutJobContext(uc, null, null);
        } catch (Exception e) {
            fail("Purging failed" + e.toString());
        }
    }

    /**
     * Goes back the retention value plus two days; e.g. a value of 30 gives a date 32 * 86400 *
     * 1000 ms before now. The 1000L literal makes the product long, so large day counts do not
     * overflow int.
     */
    protected Date getValidDateForPurging(LongConfig inExpireParm) {
        UserContext uc = getTestUserContextAtCpx11();
        // Two days beyond the configured retention period
        return new Date(new Date().getTime() - 1000L * 86400 * (inExpireParm.getValue(uc) + 2));
    }

    /**
     * Wraps the exception in a BizFailure only to get its stack trace as text; fail throws, so
     * this method never returns normally.
     */
    protected void failOnException(String inComment, Exception inCaughtException) {
        BizFailure bf = BizFailure.create(FrameworkPropertyKeys.FAILURE__NAVIS, inCaughtException);
        String errorLog = "\n";
        errorLog += "\nFailure:     " + inComment;
        errorLog += "\nTest:        " + this;
        errorLog += "\nException:   " + inCaughtException;
        errorLog += "\n\nStacktrace:\n" + bf.getStackTraceString();
        fail(errorLog);
    }

    // This class exposes the protected type of _table & _tableDefinition for testing purpose.
    public static class TestArchiveEventHistoryInspectorPanel extends ArchiveEventHistoryInspectorPanel {
        /**
         * Found from the variform id and used, with _tableDefinition, to build the query in
         * getDomainQuery.
         */
        private final
        TableVariform _table;
        @SuppressWarnings("FieldCanBeLocal")
        private ITableDefinition _tableDefinition;
        private String _arNaturalKey;
        private Serializable _arOriginalGkey;
        private String _arVariformId;
        private String _arEvntAppliedToClass;

        /**
         * The constructor arguments go to the superclass and are also kept here, because
         * getDomainQuery filters on them.
         */
        public TestArchiveEventHistoryInspectorPanel(String inArNaturalKey, Serializable inArOriginalGkey, String inTableVariformId, String inArAppliedToClass) {
            super(inArNaturalKey, inArOriginalGkey, inTableVariformId, inArAppliedToClass);
            _arVariformId = inTableVariformId;
            _arOriginalGkey = inArOriginalGkey;
            _arNaturalKey = inArNaturalKey;
            _arEvntAppliedToClass = inArAppliedToClass;
            _table = ViewHelper.findTable(_arVariformId);
            _tableDefinition = new DefaultTableDefinition(_table);
        }

        @Override
        public ITableViewController createTableViewController() {
            // Calls the superclass unchanged.
            return super.createTableViewController();
        }

        //This method is exposed for query validation
        public DomainQuery getDomainQuery() {
            // The query always filters on the applied-to class; natural key and primary key
            // filters are added only when non-null, e.g. a null natural key with gkey 42 gives two
            // predicates.
            TableQueryFactory tableQueryFactory = new TableQueryFactory();
            DomainQuery dq = tableQueryFactory.createDomainQuery(getTable(), getTableDefinition());
            dq.addDqPredicate(PredicateFactory.eq(ServicesArchiveField.AR_EVNT_APPLIED_TO_CLASS, _arEvntAppliedToClass));
            if (_arNaturalKey != null) {
                dq.addDqPredicate(PredicateFactory.eq(ServicesArchiveField.AR_EVNT_APPLIED_TO_NATURAL_KEY, _arNaturalKey));
            }
            if (_arOriginalGkey != null) {
                dq.addDqPredicate(PredicateFactory.eq(ServicesArchiveField.AR_EVNT_APPLIED_TO_PRIMARY_KEY, _arOriginalGkey));
            }
            // Results are ordered by event gkey, highest first.
            dq.addDqOrdering(Ordering.desc(ServicesArchiveField.AR_EVNT_GKEY));
            return dq;
        }

        /**
         * Final, so the query built by getDomainQuery always uses the table found in the
         * constructor.
         */
        public final TableVariform getTable() {
            return _table;
        }

        public final ITableDefinition getTableDefinition() {
            return _tableDefinition;
        }


    }

    // This extends the protected methods ArchiveBlInspectorViewController to for testing purpose.
    public static class TestArchiveBlInspectorViewController extends ArchiveBlInspectorViewController {
        /**
         * Each override only calls super; declaring them in this package lets test classes here
         * call the protected methods directly.
         */
        public TestArchiveBlInspectorViewController(Serializable inArBlPrimaryKey) {
            super(inArBlPrimaryKey);
        }

        @Override
        protected void defineFields() {
            super.defineFields();
        }

        @Override
        protected void obtainFreshValues() {
            super.obtainFreshValues();
        }


        @Override
        protected void fillPanes() {
            super.fillPanes();
        }

        @Override
        protected void createSubPanels() {
            super.createSubPanels();
        }
    }

    // **** INTERNAL FIELD ****

    private HibernateApi _hibernateApi = HibernateApi.getInstance();
    /**
     * Created per test instance by a field initializer, so every delegating helper above can use
     * it once construction is done.
     */
    private AbstractInventoryTestCase _inventoryTestCase = new InventoryTestCase("Archive Testing Inspector");


}

/*
 * Checks that with archiving-before-purge switched on, purging a bill of lading leaves an archived
 * copy with its events and release. The test turns the setting on, creates a bill of lading with
 * one release, and records the live event history. It then runs the purge bean and finds the
 * archive record by original gkey and number. It checks that the archived event count matches the
 * live count, that exactly one archived release keeps the post date's day, and that the archive
 * inspector builds the expected title. Each database step runs in its own session or transaction
 * callback, and the setting is switched off again in a finally block.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.cargo.InventoryCargoArchiveField;
import com.talbero.cargo.ulc.CargoUlcContextTestCase;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.command.DestinationEnum;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.ulc.server.application.controller.table.ITableViewController;
import com.talbero.framework.util.LogUtils;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.services.business.event.ArchiveEvent;
import com.talbero.services.business.event.Event;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Set;

import junit.framework.Assert;

import org.apache.commons.lang.time.DateUtils;
import org.apache.log4j.Logger;

public class ArchiveBillOfLadingSaTestSuite extends CargoUlcContextTestCase {
    public ArchiveBillOfLadingSaTestSuite(String inName) {
        super(inName);
    }

    public void testArchiveBOLPurgeEvents() {
        final String BL_ID = ArgoTestUtil.getUniqueId("ABLP", 5);
        final String CV_ID = ArgoTestUtil.getUniqueId("LOLV", 4);
        final String CTR_ID = ArgoTestUtil.getUniqueId("ALBU", 7);
        final String LINE_OP_1_ID = "POPEYE";
        LogUtils.forceLogAtInfo(LOGGER, "Details..BL_ID: " + BL_ID + " CV_ID: " + CV_ID + " CTR_ID: " + CTR_ID);
        // Everything after the setting change runs inside this try, so the finally block switches
        // the setting back off even when an assertion fails midway.
        try {
            startHibernateAtCpx11();
            // The setting has to be on before the purge runs; otherwise the purge is not expected
            // to produce the archive record looked up below.
            setSetting(ArgoConfig.ARCHIVE_BILLS_OF_LADING_PRIOR_TO_PURGE, Boolean.TRUE);
            endHibernate();

            final Serializable blGkey = createBillOfLadingToArchive(BL_ID, CV_ID, CTR_ID, LINE_OP_1_ID);
            assertNotNull(blGkey);
            // Argument order is day offset, hour, minute, milliseconds, seconds, so this gives
            // 11:30:00.059 three days before now, in the yard 1111 user's time zone.
            final Date postdate = getDate(-3, 11, 30, 59, 0).getTime();
            final Serializable blrelGkey = createBlRelease(blGkey, 234.0, "234D", postdate);
            assertNotNull(blrelGkey);

            ServicesManager srvcMgr = (ServicesManager) Roastery.getBean("servicesManager");
            startHibernateAtYard1111();
            //Check for events to list
            BillOfLading bol = (BillOfLading) HibernateApi.getInstance().load(BillOfLading.class, blGkey);
            assertNotNull(bol);
            // This live history is captured before the purge, and its size becomes the expected
            // archived event count in the second callback.
            List<Event> eventListForLiveEntity = srvcMgr.getEventHistory(bol);
            assertNotNull(eventListForLiveEntity);
            assertTrue(!eventListForLiveEntity.isEmpty());
            endHibernate();

            // The purge runs between the live-entity checks and the archive lookups, so everything
            // below reads only archive tables.
            invokePurgeBean();

            // A one-element array lets the anonymous callback hand the archive gkey back out,
            // because captured locals must be effectively final.
            final Serializable[] arBlGkey = new Serializable[1];

            MessageCollector mc = sessionForYard1111().invoke(new CarinaPersistenceCallback() {

                protected void doInTransaction() {
                    // Filtering on both the original gkey and the unique number narrows the query
                    // to the single archive row that getUniqueEntityByDomainQuery expects.
                    DomainQuery dq = QueryUtils.createDomainQuery("ArchiveBillOfLading").addDqPredicate(PredicateFactory.eq(InventoryCargoArchiveField.AR_BL_ORIGINAL_GKEY, blGkey)).addDqPredicate(PredicateFactory.eq(InventoryCargoArchiveField.AR_BL_NBR, BL_ID));
                    ArchiveBillOfLading archiveBillOfLading = (ArchiveBillOfLading) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
                    Assert.assertNotNull(archiveBillOfLading);
                    arBlGkey[0] = archiveBillOfLading.getArBlGkey();
                }
            });
            // The callback's outcome is checked through the returned message collector instead of
            // directly in this method.
            assertTrueResponseSuccess("Archive Entity not Found..", mc);
            TestArchiveBlInspectorViewController arBlCtrlr = new TestArchiveBlInspectorViewController(arBlGkey[0]);
            String arBlNbr = (String) arBlCtrlr.getFieldValue(InventoryCargoArchiveField.AR_BL_NBR);
            Serializable arBlOriginalGkey = (Serializable) arBlCtrlr.getFieldValue(InventoryCargoArchiveField.AR_BL_ORIGINAL_GKEY);
            // The panel is built from values read back through the archive inspector controller,
            // so this also exercises that controller's field access.
            TestArchiveEventHistoryInspectorPanel arEvntHistoryPanel = new TestArchiveEventHistoryInspectorPanel(arBlNbr, arBlOriginalGkey, "INVA010", LogicalEntityEnum.BL.getName());
            assertNotNull(arEvntHistoryPanel);
            assertNotNull(arEvntHistoryPanel.getInspectorName());
            ITableViewController controller = arEvntHistoryPanel.createTableViewController();
            assertNotNull(controller);

            final DomainQuery dq = arEvntHistoryPanel.getDomainQuery();
            assertNotNull(dq);

            mc = sessionForYard1111().invoke(new CarinaPersistenceCallback() {

                protected void doInTransaction() {
                    List<ArchiveEvent> eventListForArchiveEntity = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
                    Assert.assertNotNull(eventListForArchiveEntity);
                    Assert.assertTrue(!eventListForArchiveEntity.isEmpty());
                    // Equal counts show that as many events were archived as existed on the live
                    // bill of lading before the purge.
                    Assert.assertEquals(eventListForLiveEntity.size(), eventListForArchiveEntity.size());
                }
            });
            assertTrueResponseSuccess("Event History for Archive Entity not Found..", mc);

            mc = sessionForYard1111().invoke(new CarinaPersistenceCallback() {
                @Override
                protected void doInTransaction() {
                    ArchiveBillOfLading archiveBillOfLading = (ArchiveBillOfLading) HibernateApi.getInstance().load(ArchiveBillOfLading.class, arBlGkey[0]);
                    Set arBlReleases = archiveBillOfLading.getArBlReleases();
                    Assert.assertNotNull(arBlReleases);
                    Assert.assertTrue(!arBlReleases.isEmpty());
                    Assert.assertEquals("more than one Blrelease entities are archived ", 1, arBlReleases.size());
                    ArchiveBlRelease arBlrlease = (ArchiveBlRelease) arBlReleases.iterator().next();
                    // Both dates are truncated to the day, so only the calendar day of the
                    // archived post date is compared, not its time of day.
                    Date arBlrelPostDate = DateUtils.truncate(arBlrlease.getArBlrelPostDate(), Calendar.DATE);
                    Assert.assertEquals("wrong value for archive postdate", DateUtils.truncate(postdate, Calendar.DATE), arBlrelPostDate);
                }
            });
            assertTrueResponseSuccess("BlRelease for Archive Entity not Found..", mc);
            String expectedTitle = "Archived Bill Of Loading Inspector for " + BL_ID;
            VariformUiCommand inspectorCommand = new VariformUiCommand("CRGA002");
            // With no destination, the command is run here only to check the title it produces.
            inspectorCommand.setDestination(DestinationEnum.NONE);
            inspectorCommand.execute("ArchiveBillOfLading", new Serializable[]{arBlGkey[0]});
            assertEquals(expectedTitle, inspectorCommand.getTitle());
        } finally {
            // The setting is restored in its own session, so later tests start with archiving
            // turned off.
            startHibernateAtCpx11();
            setSetting(ArgoConfig.ARCHIVE_BILLS_OF_LADING_PRIOR_TO_PURGE, Boolean.FALSE);
            endHibernate();
        }
    }

    private static final Logger LOGGER = Logger.getLogger(ArchiveBillOfLadingSaTestSuite.class);

    /**
     * The calendar starts at the current instant in the yard 1111 user's time zone and overwrites
     * the time fields. The day shift is applied last through add, so negative offsets cross month
     * and year boundaries correctly. The method opens and closes its own session around reading
     * the user context.
     */
    protected Calendar getDate(int inRequestedDay, int inHour, int inMinute, int inMillSec, int inSec) {
        startHibernateAtYard1111();
        Calendar calendar = new GregorianCalendar(getTestUserContextAtYrd1111().getTimeZone());
        calendar.set(Calendar.HOUR_OF_DAY, inHour);
        calendar.set(Calendar.MINUTE, inMinute);
        calendar.set(Calendar.MILLISECOND, inMillSec);
        calendar.set(Calendar.SECOND, inSec);
        calendar.add(Calendar.DAY_OF_MONTH, inRequestedDay);
        endHibernate();
        return calendar;
    }

}

/*
 * Supplies the purge queries for live and archived bills of lading, keyed by name. getPurgeQueries
 * reads the archive purge date setting once to decide whether archives age by creation date or by
 * archive date. Each builder gets a cutoff from its own days-to-retain setting through the
 * inherited getCutoffDate. It then wraps a DomainQuery, a description key and the list of settings
 * that affect it into a PurgeQuery. The live query chains correlated subqueries so that only bills
 * with no remaining lots or linked bills can match.
 */
package com.talbero.cargo.business;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ArgoField;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoArchiveField;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.framework.FrameworkBizMetafield;
import com.talbero.framework.business.model.AbstractPurgeManager;
import com.talbero.framework.business.model.PurgeQuery;
import com.talbero.framework.configuration.CodedConfig;
import com.talbero.framework.configuration.Config;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.OuterQueryMetafieldId;
import com.talbero.framework.portal.query.PredicateFactory;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * This class provides the purge queries for bills of lading and archived bills of lading.
 */
public class CargoPurgeManager extends AbstractPurgeManager {

  /**
   * The two constants are the keys of the map getPurgeQueries returns.
   */
  public static final String CARGO_PURGE_BILL_OF_LADING       = "CargoPurgeBillOfLading";
  public static final String CARGO_PURGE_ARCHIVE_BILL_OF_LADING = "CargoPurgeArchiveBillOfLading";
  /**
   * Compared with the carrier visit id; for this visit a bill ages by its own created date rather
   * than by the visit's departure.
   */
  private static final String GEN_VESSEL = "GEN_VESSEL";


  public Map<String, PurgeQuery> getPurgeQueries(UserContext inUc, long inNowInMilliSeconds) {
    boolean createdDate = false;
    CodedConfig ac = ArgoConfig.ARCHIVE_PURGE_BASED_ON_DATE;
    // Any other value, including none, leaves archived bills aged by their archive date.
    if (ac.isSetTo("PURGE_CREATED_DATE", inUc)) {
      createdDate = true;
    }

    // The LinkedHashMap keeps the live bill query ahead of the archive query when callers iterate.
    Map<String, PurgeQuery> purgeQueries = new LinkedHashMap<>();

    purgeQueries.put(CARGO_PURGE_BILL_OF_LADING, createCargoPurgeQueryBillOfLading(inUc, inNowInMilliSeconds));
    purgeQueries.put(CARGO_PURGE_ARCHIVE_BILL_OF_LADING, createCargoPurgeQueryArchiveBillOfLading(inUc, inNowInMilliSeconds, createdDate));

    return purgeQueries;
  }

  private PurgeQuery createCargoPurgeQueryArchiveBillOfLading(UserContext inUc, long inNowInMilliSeconds, boolean inCreatedDate) {
    // Archives use their own retention setting, independent of the live bill setting used below.
    Date cutoff = getCutoffDate(inUc, inNowInMilliSeconds, ArgoConfig.PURGE_ARCHIVED_BILLS_OF_LADING_DAYS_TO_RETAIN);

    // Create the query
    DomainQuery dq = QueryUtils.createDomainQuery("ArchiveBillOfLading");

    // Uses le, so an archive stamped exactly at the cutoff is purged, whereas the live query uses
    // lt and keeps such a bill.
    if (inCreatedDate) {
      dq.addDqPredicate(PredicateFactory.le(InventoryCargoArchiveField.AR_BL_CREATED, cutoff));
    }
    else {
      dq.addDqPredicate(PredicateFactory.le(InventoryCargoArchiveField.AR_BL_ARCHIVE_DATE, cutoff));
    }

    // These are the configuration settings that are associated with this query
    List<Config> settings = //
        Stream.<Config>of( ArgoConfig.PURGE_ARCHIVED_BILLS_OF_LADING_DAYS_TO_RETAIN).collect(Collectors.toList());

    // Construct the purge query and return it.
    return new PurgeQuery(dq, CargoPropertyKeys.PURGE_DESCRIPTION_ARCHIVE_BILL_OF_LADING, settings);
  }

  private PurgeQuery createCargoPurgeQueryBillOfLading(UserContext inUc, long inNowInMilliSeconds) {
    // Create the query
    // A bill of lading is purged if all of the following are true:
    // - It has no goods BLs and no related BLs.
    // - None of its BL items has inbound or outbound cargo lots.
    // - Its carrier visit departed before the cutoff or has been canceled,
    //   OR its carrier visit is GEN_VESSEL and it was created before the cutoff.

    DomainQuery subSubQuery1 = QueryUtils.createDomainQuery("CargoLot")
                                         .addDqPredicate(PredicateFactory.eqProperty(InventoryCargoField.LOT_BLITEM_INBOUND,
                                                                                     OuterQueryMetafieldId.valueOf(InventoryCargoField.BLITEM_GKEY)));
    // Each lot subquery is correlated to the outer BL item gkey, one through the lot's inbound
    // item and one through its outbound item.
    DomainQuery subSubQuery2 = QueryUtils.createDomainQuery("CargoLot")
                                         .addDqPredicate(PredicateFactory.eqProperty(InventoryCargoField.LOT_BLITEM_OUTBOUND,
                                                                                     OuterQueryMetafieldId.valueOf(InventoryCargoField.BLITEM_GKEY)));
    // Selects items of the outer bill having at least one lot on either side; the bill query
    // negates its existence, so a single lot on any item keeps the bill.
    DomainQuery subQuery = QueryUtils.createDomainQuery("BlItem")
                                     .addDqPredicate(PredicateFactory.eqProperty(InventoryCargoField.BLITEM_BL, OuterQueryMetafieldId.valueOf(InventoryCargoField.BL_GKEY)))
                                     .addDqPredicate(PredicateFactory.disjunction()
                                                                     .add(PredicateFactory.subQueryCountGt(subSubQuery1, 0))
                                                                     .add(PredicateFactory.subQueryCountGt(subSubQuery2, 0)));
    // The cutoff is computed before the query because two branches of the disjunction compare
    // against it.
    Date cutoff = getCutoffDate(inUc, inNowInMilliSeconds, ArgoConfig.PURGE_BILL_OF_LADING_DAYS_TO_RETAIN);
    // For example, a bill with no goods or related bills and no lots on its items is purged if its
    // visit was canceled, however recent, or if its GEN_VESSEL visit is its own and it was created
    // before the cutoff.
    DomainQuery dq = QueryUtils.createDomainQuery("BillOfLading")
                               .addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.getCompoundMetafieldId(
                                                                       InventoryCargoField.BL_BL_GOODS_BLS,FrameworkBizMetafield.SIZE),
                                                                   new Long(0)))
                               .addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.getCompoundMetafieldId(
                                                                       InventoryCargoField.BL_RELATED_BLS,FrameworkBizMetafield.SIZE),
                                                                   new Long(0)))
                               .addDqPredicate(PredicateFactory.not(PredicateFactory.subQueryExists(subQuery)))
                               .addDqPredicate(PredicateFactory.disjunction()
                                                               .add(PredicateFactory.lt(MetafieldIdFactory.getCompoundMetafieldId(InventoryCargoField. BL_CARRIER_VISIT,ArgoField.CV_A_T_D), cutoff))
                                                               .add(PredicateFactory.eq(MetafieldIdFactory.getCompoundMetafieldId(InventoryCargoField. BL_CARRIER_VISIT,ArgoField.CV_VISIT_PHASE), CarrierVisitPhaseEnum.CANCELED))
                                                               .add(PredicateFactory.conjunction()
                                                                                    .add(PredicateFactory.eq(MetafieldIdFactory.getCompoundMetafieldId(InventoryCargoField. BL_CARRIER_VISIT,ArgoField.CV_ID), GEN_VESSEL))
                                                                                    .add(PredicateFactory.lt(InventoryCargoField.BL_CREATED, cutoff))));

    // These are the configuration settings that are associated with this query
    List<Config> settings = Stream.<Config>of(ArgoConfig.PURGE_BILL_OF_LADING_DAYS_TO_RETAIN).collect(Collectors.toList());

    // Construct the purge query and return it.
    return new PurgeQuery(dq, CargoPropertyKeys.PURGE_DESCRIPTION_BILL_OF_LADING, settings);
  }
}

// Stand-in for the host platform: service, delivery and work orders of cargo kept in the store; bean "serviceOrderManager".
package com.talbero.argo.business.order;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.business.api.IArgoServiceOrderManager;
import com.talbero.argo.business.api.IEvent;
import com.talbero.argo.business.api.IEventType;
import com.talbero.argo.business.api.Serviceable;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.ServiceOrderStatusEnum;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.EntityProperties;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.query.common.impl.QueryResultImpl;
import com.talbero.framework.util.AtomizedEnum;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.inventory.business.units.Unit;
import com.talbero.services.business.event.Event;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class ServiceOrderManagerPea implements IArgoServiceOrderManager {
	public ValueObject createServiceOrderThroughBillOfLading(Serializable inBlGkey, String inSrvoNbr, ScopedBizUnit inBillingParty, ScopedBizUnit inLine,
															 Date inCompletionDate, String inNotes, Serializable[] inEventTypes) throws BizViolation {
		if (inSrvoNbr == null || findOrder(inSrvoNbr, null) != null) {
			throw BizViolation.create(ArgoPropertyKeys.CREATE_SERVICE_ORDER, null, inSrvoNbr);
		}
		ServiceOrder so = createOrder(ServiceOrder.SERVICE_ORDER, inSrvoNbr, inBillingParty, inLine, inCompletionDate, inNotes);
		so.setSrvoBlGkey(toLong(inBlGkey));
		for (Serializable type : inEventTypes) {
			createItem(so, eventTypeId(type), null, null, null, null);
		}
		return toVo(so);
	}

	public void createSrvOrdFromCrgLots(String inSrvoNbr, String inUnitId, ScopedBizUnit inBillingParty, String inEventTypeId, Date inCompletionDate,
										String inNotes, Serializable[] inLotGkeys) throws BizViolation {
		ServiceOrder so = findOrder(inSrvoNbr, ServiceOrder.SERVICE_ORDER);
		if (so == null) {
			so = createOrder(ServiceOrder.SERVICE_ORDER, inSrvoNbr, inBillingParty, null, inCompletionDate, inNotes);
		} else if (!so.isOpen()) {
			throw BizViolation.create(ArgoPropertyKeys.CREATE_SERVICE_ORDER, null, inSrvoNbr);
		}
		for (Serializable lotGkey : inLotGkeys == null ? new Serializable[0] : inLotGkeys) {
			HibernatingEntity lot = entity("CargoLot", lotGkey);
			ServiceOrderItem item = createItem(so, inEventTypeId, (Serializable) read(lot, "lotBlitemInbound.blitemGkey"), lotGkey, (String) read(lot, "lotId"),
					(Double) read(lot, "lotQuantity"));
			item.setItemUnitId(inUnitId);
			item.setItemUnitGkey(liveUnitGkey(inUnitId));
		}
	}

	public Serializable findServiceOrderByNbr(String inSrvoNbr) {
		ServiceOrder so = findOrder(inSrvoNbr, null);
		return so == null ? null : so.getSrvoGkey();
	}

	public Serializable getSrvoGkey(String inSrvoNbr) {
		return findServiceOrderByNbr(inSrvoNbr);
	}

	public String getServiceOrderStatus(String inSrvoNbr) {
		ServiceOrder so = findOrder(inSrvoNbr, null);
		return so == null || so.getSrvoStatus() == null ? null : so.getSrvoStatus().getKey();
	}

	public String findServiceOrderForCargoLot(String inLotId, String inSrvoNbr) {
		for (ServiceOrderItem item : items()) {
			ServiceOrder so = item.getItemServiceOrder();
			if (inLotId != null && inLotId.equals(item.getItemCargoLotId()) && ServiceOrder.SERVICE_ORDER.equals(so.getSrvoSubType())
					&& (inSrvoNbr == null ? so.isOpen() : inSrvoNbr.equalsIgnoreCase(so.getSrvoNbr()))) {
				return so.getSrvoNbr();
			}
		}
		return null;
	}

	public Serializable[] findCargoLotsByServicesOrder(Serializable inSrvoGkey, String inEventTypeId, String inUnitId) {
		Set<Serializable> lots = new LinkedHashSet<>();
		for (ServiceOrderItem item : items()) {
			if (same(item.getItemServiceOrder().getSrvoGkey(), inSrvoGkey) && item.getItemCargoLotGkey() != null && item.isOpen()
					&& (inEventTypeId == null || inEventTypeId.equals(item.getItemEventTypeId()))
					&& (inUnitId == null || item.getItemUnitId() == null || inUnitId.equals(item.getItemUnitId()))) {
				lots.add(item.getItemCargoLotGkey());
			}
		}
		return lots.toArray(new Serializable[0]);
	}

	public void verifyLotPlannedForServiceOrder(Serviceable inLot, String inSrvoNbr, String inUnitId, EventEnum inEvent) throws BizViolation {
		ServiceOrder so = findOrder(inSrvoNbr, ServiceOrder.SERVICE_ORDER);
		if (so == null || !so.isOpen()) {
			throw BizViolation.create(ArgoPropertyKeys.REFERENCED_ENTITY_NOT_FOUND, null, "service order", inSrvoNbr);
		}
		for (ServiceOrderItem item : itemsOf(so)) {
			if (same(item.getItemCargoLotGkey(), inLot.getPrimaryKey()) && (inEvent == null || inEvent.getId().equals(item.getItemEventTypeId()))
					&& (inUnitId == null || item.getItemUnitId() == null || inUnitId.equals(item.getItemUnitId()))) {
				return;
			}
		}
		throw BizViolation.create(ArgoPropertyKeys.INVALID_FIELD_VALUE, null, inLot.getLogEntityId(), inSrvoNbr);
	}

	public void updateServiceOrderStatus(IEvent inEvent, Serializable inSrvoGkey, Serviceable inLot, Double inLotQty, Double inQtyDone,
										 Boolean inHasMoreLots, Long inSelectedLotCount, Boolean inIsLastLotInUnit) {
		ServiceOrder so = (ServiceOrder) HibernateApi.getInstance().get(ServiceOrder.class, inSrvoGkey);
		if (so == null) {
			return;
		}
		String eventTypeId = inEvent instanceof Event ? ((Event) inEvent).getEventTypeId() : null;
		for (ServiceOrderItem item : itemsOf(so)) {
			boolean ofUnit = inLot instanceof Unit && (eventTypeId == null || eventTypeId.equals(item.getItemEventTypeId()))
					&& (same(item.getItemUnitGkey(), inLot.getPrimaryKey()) || item.getItemCargoLotGkey() != null
					&& same((Serializable) read(entity("CargoLot", item.getItemCargoLotGkey()), "lotGoods.gdsUnit.unitGkey"), inLot.getPrimaryKey()));
			if (item.isOpen() && (ofUnit || same(item.getItemCargoLotGkey(), inLot.getPrimaryKey()))) {
				double done = (item.getItemQtyDone() == null ? 0.0 : item.getItemQtyDone()) + (inQtyDone == null ? 0.0 : inQtyDone);
				item.setItemQtyDone(done);
				double wanted = item.getItemQuantity() != null ? item.getItemQuantity() : inLotQty == null ? 0.0 : inLotQty;
				item.setItemStatus(done >= wanted ? ServiceOrderStatusEnum.COMPLETED : ServiceOrderStatusEnum.INPROGRESS);
			}
		}
		updateOrderStatus(so);
	}

	public void recordStripInServiceOrders(Serializable inUnitGkey) {
		for (ServiceOrderItem item : items()) {
			if (item.isOpen() && same(item.getItemUnitGkey(), inUnitGkey) && EventEnum.UNIT_STRIP.getId().equals(item.getItemEventTypeId())) {
				item.setItemStatus(ServiceOrderStatusEnum.COMPLETED);
				updateOrderStatus(item.getItemServiceOrder());
			}
		}
	}

	public String[] findServiceOrdersWithUnitStripEvent(Serializable inUnitGkey) {
		Set<String> nbrs = new LinkedHashSet<>();
		for (ServiceOrderItem item : items()) {
			if (item.isOpen() && same(item.getItemUnitGkey(), inUnitGkey) && EventEnum.UNIT_STRIP.getId().equals(item.getItemEventTypeId())) {
				nbrs.add(item.getItemServiceOrder().getSrvoNbr());
			}
		}
		return nbrs.toArray(new String[0]);
	}

	public List getServiceOrdersForBL(Serializable inBlGkey) {
		Set<String> nbrs = new LinkedHashSet<>();
		for (ServiceOrder so : orders()) {
			if (so.isOpen() && same(so.getSrvoBlGkey(), inBlGkey)) {
				nbrs.add(so.getSrvoNbr());
			}
		}
		for (ServiceOrderItem item : items()) {
			if (item.getItemServiceOrder().isOpen() && item.getItemBlItemGkey() != null
					&& same((Serializable) read(entity("BlItem", item.getItemBlItemGkey()), "blitemBl.blGkey"), inBlGkey)) {
				nbrs.add(item.getItemServiceOrder().getSrvoNbr());
			}
		}
		return new ArrayList<>(nbrs);
	}

	public List getServiceOrderItemsForBlItem(Serializable inBlItemGkey) {
		List<Long> keys = new ArrayList<>();
		for (ServiceOrderItem item : items()) {
			if (item.getItemServiceOrder().isOpen() && same(item.getItemBlItemGkey(), inBlItemGkey)) {
				keys.add(item.getItemGkey());
			}
		}
		return keys;
	}

	public void createDeliveryOrder(Serializable[] inLotGkeys, FieldChanges inChanges) throws BizViolation {
		Object bp = value(inChanges, "srvoBillingParty");
		ScopedBizUnit billingParty = bp instanceof ScopedBizUnit ? (ScopedBizUnit) bp : bp == null ? null : ScopedBizUnit.hydrate((Serializable) bp);
		String nbr = (String) value(inChanges, "srvoNbr");
		ServiceOrder order = createOrder(ServiceOrder.DELIVERY_ORDER, nbr, billingParty, null, (Date) value(inChanges, "srvoCompletionDate"),
				(String) value(inChanges, "srvoNotes"));
		if (nbr == null) {
			order.setSrvoNbr("DO" + order.getSrvoGkey());
		}
		Object ordered = value(inChanges, "crgDoQuantityOrdered");
		for (Serializable lotGkey : inLotGkeys) {
			HibernatingEntity lot = (HibernatingEntity) HibernateApi.getInstance().load(HibernateApi.getInstance().getEntityClass("CargoLot"), lotGkey);
			Double qty = ordered instanceof Number ? ((Number) ordered).doubleValue() : (Double) read(lot, "lotQuantity");
			createItem(order, EventEnum.CARGO_DELIVER.getId(), (Serializable) read(lot, "lotBlitemInbound.blitemGkey"), lotGkey, (String) read(lot, "lotId"), qty);
		}
	}

	public String getCargoDeliveryOrders(Serializable inLotGkey) {
		Set<String> nbrs = new LinkedHashSet<>();
		for (ServiceOrderItem item : items()) {
			ServiceOrder so = item.getItemServiceOrder();
			if (ServiceOrder.DELIVERY_ORDER.equals(so.getSrvoSubType()) && so.isOpen() && same(item.getItemCargoLotGkey(), inLotGkey)) {
				nbrs.add(so.getSrvoNbr());
			}
		}
		return nbrs.isEmpty() ? null : String.join(",", nbrs);
	}

	public void assignServiceOrderToNewCargoLot(Serializable inFromLotGkey, Serializable inToLotGkey) {
		HibernatingEntity toLot = entity("CargoLot", inToLotGkey);
		for (ServiceOrderItem item : items()) {
			ServiceOrder so = item.getItemServiceOrder();
			if (ServiceOrder.DELIVERY_ORDER.equals(so.getSrvoSubType()) && so.isOpen() && same(item.getItemCargoLotGkey(), inFromLotGkey)) {
				createItem(so, item.getItemEventTypeId(), item.getItemBlItemGkey(), inToLotGkey, (String) read(toLot, "lotId"), (Double) read(toLot, "lotQuantity"));
			}
		}
	}

	public Serializable findActiveCargoServiceOrderByNbr(String inDoNbr) {
		ServiceOrder so = findOrder(inDoNbr, ServiceOrder.DELIVERY_ORDER);
		return so != null && so.isOpen() ? so.getSrvoGkey() : null;
	}

	public void validateCrgSrvOrdAndBl(String inDoNbr, String inBlNbr, String inBlItemNbr) throws BizViolation {
		ServiceOrder so = findOrder(inDoNbr, ServiceOrder.DELIVERY_ORDER);
		if (so == null || !so.isOpen()) {
			throw BizViolation.create(ArgoPropertyKeys.REFERENCED_ENTITY_NOT_FOUND, null, "delivery order", inDoNbr);
		}
		for (ServiceOrderItem item : itemsOf(so)) {
			HibernatingEntity blItem = item.getItemBlItemGkey() == null ? null : entity("BlItem", item.getItemBlItemGkey());
			if (blItem != null && (inBlNbr == null || inBlNbr.equals(read(blItem, "blitemBl.blNbr")))
					&& (inBlItemNbr == null || inBlItemNbr.equals(read(blItem, "blitemNbr")))) {
				return;
			}
		}
		throw BizViolation.create(ArgoPropertyKeys.INVALID_BL_NUMBER, null, inBlNbr, inDoNbr);
	}

	public Serializable[] findBLItemsForActiveCrgSrvOrdItems(String inDoNbr) {
		Set<Serializable> keys = new LinkedHashSet<>();
		ServiceOrder so = findOrder(inDoNbr, ServiceOrder.DELIVERY_ORDER);
		if (so != null && so.isOpen()) {
			for (ServiceOrderItem item : itemsOf(so)) {
				if (item.isOpen() && item.getItemBlItemGkey() != null) {
					keys.add(item.getItemBlItemGkey());
				}
			}
		}
		return keys.toArray(new Serializable[0]);
	}

	public Serializable createUpdateWorkOrder(ScopedBizUnit inBillingParty, Serializable inWorkOrderGkey, ScopedBizUnit inLine, Date inCompletionDate,
											  String inNotes) {
		ServiceOrder wo = inWorkOrderGkey == null ? null : (ServiceOrder) HibernateApi.getInstance().get(ServiceOrder.class, toLong(inWorkOrderGkey));
		if (wo == null) {
			wo = createOrder(ServiceOrder.WORK_ORDER, null, inBillingParty, inLine, inCompletionDate, inNotes);
			wo.setSrvoNbr("WO" + wo.getSrvoGkey());
		} else {
			wo.setSrvoBillingParty(inBillingParty != null ? inBillingParty : wo.getSrvoBillingParty());
			wo.setSrvoLine(inLine != null ? inLine : wo.getSrvoLine());
			wo.setSrvoCompletionDate(inCompletionDate != null ? inCompletionDate : wo.getSrvoCompletionDate());
			wo.setSrvoNotes(inNotes != null ? inNotes : wo.getSrvoNotes());
		}
		return wo.getSrvoGkey();
	}

	public void createUpdateWorkOrderItem(Serializable inWorkOrderGkey, Serializable inBlItemGkey, Serializable[] inEventTypes, Serializable inLotGkey) {
		ServiceOrder wo = (ServiceOrder) HibernateApi.getInstance().load(ServiceOrder.class, inWorkOrderGkey);
		for (Serializable type : inEventTypes) {
			String typeId = eventTypeId(type);
			boolean exists = false;
			for (ServiceOrderItem item : itemsOf(wo)) {
				exists |= typeId.equals(item.getItemEventTypeId()) && same(item.getItemBlItemGkey(), inBlItemGkey) && Objects.equals(toLong(inLotGkey), item.getItemCargoLotGkey());
			}
			if (!exists) {
				HibernatingEntity lot = inLotGkey == null ? null : entity("CargoLot", inLotGkey);
				createItem(wo, typeId, inBlItemGkey, inLotGkey, lot == null ? null : (String) read(lot, "lotId"), null);
			}
		}
	}

	/** The work order of the number (a list entry of the BL item's work order form: number-billing party). */
	public Serializable getWorkOrderGkey(String inWorkOrderNbr) {
		ServiceOrder wo = findOrder(inWorkOrderNbr.split("-")[0], ServiceOrder.WORK_ORDER);
		return wo == null ? null : wo.getSrvoGkey();
	}

	public ValueObject getCargoWorkOrderDetail(Serializable inWorkOrderGkeyOrNbr) {
		ServiceOrder wo = inWorkOrderGkeyOrNbr instanceof String ? findOrder((String) inWorkOrderGkeyOrNbr, ServiceOrder.WORK_ORDER)
				: (ServiceOrder) HibernateApi.getInstance().get(ServiceOrder.class, inWorkOrderGkeyOrNbr);
		return wo == null ? null : toVo(wo);
	}

	public DomainQuery getWorkOrdersForCargoLotBls(List<Serializable> inLotGkeys) {
		Set<Serializable> itemKeys = new LinkedHashSet<>();
		for (Serializable lotGkey : inLotGkeys) {
			itemKeys.add((Serializable) read(entity("CargoLot", lotGkey), "lotBlitemInbound.blitemGkey"));
		}
		return workOrderQuery(workOrdersOfItemBls(itemKeys, false));
	}

	public QueryResult getWorkOrdersForBlItemBls(List<Serializable> inBlItemGkeys) {
		return voResult(workOrdersOfItemBls(new LinkedHashSet<>(inBlItemGkeys), false));
	}

	public QueryResult getWorkOrdersForBlItemWithoutBillingParty(List<Serializable> inBlItemGkeys) {
		return voResult(workOrdersOfItemBls(new LinkedHashSet<>(inBlItemGkeys), true));
	}

	public DomainQuery getWorkOrderAssociatedWithCargoLot(Serializable inLotGkey, Serializable inEventType) {
		DomainQuery dq = QueryUtils.createDomainQuery("ServiceOrderItem")
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("itemCargoLotGkey"), toLong(inLotGkey)))
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("itemServiceOrder.srvoSubType"), ServiceOrder.WORK_ORDER));
		if (inEventType != null) {
			dq.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("itemEventTypeId"), eventTypeId(inEventType)));
		}
		return dq;
	}

	/** The open work orders with an item on a BL item of the same BLs as these items (only those without billing party when asked). */
	private List<ServiceOrder> workOrdersOfItemBls(Set<Serializable> inBlItemGkeys, boolean inWithoutBillingParty) {
		Set<String> blKeys = new LinkedHashSet<>();
		for (Serializable key : inBlItemGkeys) {
			blKeys.add(String.valueOf(read(entity("BlItem", key), "blitemBl.blGkey")));
		}
		List<ServiceOrder> found = new ArrayList<>();
		for (ServiceOrderItem item : items()) {
			ServiceOrder wo = item.getItemServiceOrder();
			if (ServiceOrder.WORK_ORDER.equals(wo.getSrvoSubType()) && wo.isOpen() && !found.contains(wo) && item.getItemBlItemGkey() != null
					&& blKeys.contains(String.valueOf(read(entity("BlItem", item.getItemBlItemGkey()), "blitemBl.blGkey")))
					&& (!inWithoutBillingParty || wo.getSrvoBillingParty() == null)) {
				found.add(wo);
			}
		}
		return found;
	}

	private static DomainQuery workOrderQuery(List<ServiceOrder> inOrders) {
		List<Long> keys = new ArrayList<>();
		for (ServiceOrder so : inOrders) {
			keys.add(so.getSrvoGkey());
		}
		return QueryUtils.createDomainQuery("ServiceOrder").addDqPredicate(PredicateFactory.in(MetafieldIdFactory.valueOf("srvoGkey"), keys));
	}

	private static QueryResult voResult(List<ServiceOrder> inOrders) {
		List<ValueObject> vos = new ArrayList<>();
		for (ServiceOrder so : inOrders) {
			vos.add(toVo(so));
		}
		return new QueryResultImpl(vos);
	}

	private static ValueObject toVo(ServiceOrder inOrder) {
		ValueObject vo = new ValueObject("ServiceOrder");
		vo.setEntityPrimaryKey(inOrder.getSrvoGkey());
		vo.setFieldValue(MetafieldIdFactory.valueOf("srvoGkey"), inOrder.getSrvoGkey());
		vo.setFieldValue(MetafieldIdFactory.valueOf("srvoNbr"), inOrder.getSrvoNbr());
		vo.setFieldValue(MetafieldIdFactory.valueOf("wrkOrdNbr"), inOrder.getSrvoNbr());
		vo.setFieldValue(MetafieldIdFactory.valueOf("srvoSubType"), inOrder.getSrvoSubType());
		vo.setFieldValue(MetafieldIdFactory.valueOf("srvoStatus"), inOrder.getSrvoStatus());
		vo.setFieldValue(MetafieldIdFactory.valueOf("srvoBillingParty"), inOrder.getSrvoBillingParty() == null ? null : inOrder.getSrvoBillingParty().getBzuGkey());
		vo.setFieldValue(MetafieldIdFactory.valueOf("srvoLine"), inOrder.getSrvoLine() == null ? null : inOrder.getSrvoLine().getBzuGkey());
		vo.setFieldValue(MetafieldIdFactory.valueOf("srvoCompletionDate"), inOrder.getSrvoCompletionDate());
		vo.setFieldValue(MetafieldIdFactory.valueOf("srvoNotes"), inOrder.getSrvoNotes());
		return vo;
	}

	private static ServiceOrder createOrder(String inSubType, String inNbr, ScopedBizUnit inBillingParty, ScopedBizUnit inLine, Date inCompletionDate,
											String inNotes) {
		ServiceOrder so = new ServiceOrder();
		so.setSrvoSubType(inSubType);
		so.setSrvoNbr(inNbr);
		so.setSrvoStatus(ServiceOrderStatusEnum.NEW);
		so.setSrvoBillingParty(inBillingParty);
		so.setSrvoLine(inLine);
		so.setSrvoCompletionDate(inCompletionDate);
		so.setSrvoNotes(inNotes);
		HibernateApi.getInstance().save(so);
		return so;
	}

	private static ServiceOrderItem createItem(ServiceOrder inOrder, String inEventTypeId, Serializable inBlItemGkey, Serializable inLotGkey, String inLotId,
											   Double inQty) {
		ServiceOrderItem item = new ServiceOrderItem();
		item.setItemServiceOrder(inOrder);
		item.setItemEventTypeId(inEventTypeId);
		item.setItemBlItemGkey(toLong(inBlItemGkey));
		item.setItemCargoLotGkey(toLong(inLotGkey));
		item.setItemCargoLotId(inLotId);
		item.setItemQuantity(inQty);
		item.setItemQtyDone(0.0);
		item.setItemStatus(ServiceOrderStatusEnum.NEW);
		HibernateApi.getInstance().save(item);
		return item;
	}

	private static void updateOrderStatus(ServiceOrder inOrder) {
		boolean allDone = true;
		for (ServiceOrderItem item : itemsOf(inOrder)) {
			allDone &= !item.isOpen();
		}
		inOrder.setSrvoStatus(allDone ? ServiceOrderStatusEnum.COMPLETED : ServiceOrderStatusEnum.INPROGRESS);
	}

	private static ServiceOrder findOrder(String inNbr, String inSubType) {
		for (ServiceOrder so : orders()) {
			if (inNbr != null && inNbr.equalsIgnoreCase(so.getSrvoNbr()) && (inSubType == null || inSubType.equals(so.getSrvoSubType()))) {
				return so;
			}
		}
		return null;
	}

	/** An event type given as its id, an atom or an event type entity key. */
	/** The key of the live (active or advised) unit with the id; null if there is none. */
	private static Long liveUnitGkey(String inUnitId) {
		if (inUnitId == null) {
			return null;
		}
		DomainQuery dq = QueryUtils.createDomainQuery("Unit").addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("unitId"), inUnitId));
		for (Object unit : HibernateApi.getInstance().findEntitiesByDomainQuery(dq)) {
			Object state = read((HibernatingEntity) unit, "unitVisitState");
			String key = state instanceof AtomizedEnum ? ((AtomizedEnum) state).getKey() : null;
			if ("ACTIVE".equals(key) || "ADVISED".equals(key)) {
				return (Long) ((HibernatingEntity) unit).getPrimaryKey();
			}
		}
		return null;
	}

	private static String eventTypeId(Serializable inType) {
		if (inType instanceof EventEnum) {
			return ((EventEnum) inType).getId();
		}
		HibernatingEntity type = inType instanceof String ? null : HibernateApi.getInstance().findByName("EventType", inType);
		return type instanceof IEventType ? ((IEventType) type).getId() : String.valueOf(inType);
	}

	private static Object value(FieldChanges inChanges, String inField) {
		FieldChange fc = inChanges == null ? null : inChanges.getFieldChange(MetafieldIdFactory.valueOf(inField));
		return fc == null ? null : fc.getNewValue();
	}

	@SuppressWarnings("unchecked")
	private static List<ServiceOrder> orders() {
		return (List<ServiceOrder>) (List) HibernateApi.getInstance().getStoredEntities("ServiceOrder");
	}

	@SuppressWarnings("unchecked")
	private static List<ServiceOrderItem> items() {
		return (List<ServiceOrderItem>) (List) HibernateApi.getInstance().getStoredEntities("ServiceOrderItem");
	}

	private static List<ServiceOrderItem> itemsOf(ServiceOrder inOrder) {
		List<ServiceOrderItem> found = new ArrayList<>();
		for (ServiceOrderItem item : items()) {
			if (inOrder.equals(item.getItemServiceOrder())) {
				found.add(item);
			}
		}
		return found;
	}

	private static HibernatingEntity entity(String inEntityName, Serializable inGkey) {
		return inGkey == null ? null : HibernateApi.getInstance().findByName(inEntityName, inGkey);
	}

	private static Object read(HibernatingEntity inEntity, String inPath) {
		return inEntity == null ? null : EntityProperties.read(inEntity, inPath);
	}

	private static boolean same(Serializable inA, Serializable inB) {
		return inA != null && inB != null && String.valueOf(inA).equals(String.valueOf(inB));
	}

	private static Long toLong(Serializable inKey) {
		return inKey == null ? null : inKey instanceof Long ? (Long) inKey : Long.valueOf(String.valueOf(inKey));
	}
}

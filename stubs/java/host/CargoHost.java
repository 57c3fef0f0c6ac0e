// Stand-in for the host platform: the start. Boots the in-memory platform with the cargo module's
// beans and request map, makes the host's reference set, then runs requests read from standard input.
package host;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.BlTransactionsDocument;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.EdiExtractor;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.VisitDetails;
import com.talbero.argo.business.portal.EdiExtractDao;
import com.talbero.argo.business.road.ArgoRoadManagerPea;
import com.talbero.argo.business.road.TruckTransaction;
import com.talbero.argo.business.ArgoDatabasePurgeBean;
import com.talbero.argo.business.model.EdiService;
import com.talbero.argo.business.snx.SnxService;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.Operator;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.Shipper;
import com.talbero.argo.security.ArgoPrivs;
import com.talbero.cargo.CargoConfig;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.cargo.business.model.BlItem;
import com.talbero.cargo.ulc.server.application.controller.CargoUiEntityCommandProvider;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.business.atoms.PredicateVerbEnum;
import com.talbero.framework.configuration.Config;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.EntityProperties;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudBizDelegate;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.CrudResult;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.query.business.SavedPredicate;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.ulc.server.application.controller.ControllerHelper;
import com.talbero.framework.util.AtomizedEnum;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.TransactionParms;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.framework.util.internationalization.UserMessage;
import com.talbero.inventory.InventoryConfig;
import com.talbero.inventory.business.api.UnitManager;
import com.talbero.security.apiobj.SecuritySessionID;
import com.talbero.security.authentication.context.DefaultSecureContext;
import com.talbero.security.authorization.PrivilegeFactory;

import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.springframework.security.context.SecurityContextHolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * A request line: {@code requestName [param=value ...] [Entity[:key,key...] [field=value ...]] ...}; a value of no
 * known property type is a Long, a Double, a Boolean, a list (a,b or a, for one) of those, a list of value objects
 * (Entity(field=value;field=value),Entity(...)) or, quoted in '', a text. The request names crud and crudDelete are the
 * host's generic maintenance: create (no keys), update or delete those entities.
 */
public class CargoHost {

	private final PrintStream _out;
	private int _labelsShown;

	public CargoHost(PrintStream inOut) {
		_out = inOut;
	}

	public static void main(String[] inArgs) throws Exception {
		CargoHost host = new CargoHost(System.out);
		host.boot();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			if (line.trim().startsWith("!")) {
				host.door(line.trim());
			} else if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
				host.run(line.trim());
			}
		}
	}

	/** Loads the beans and the module's UI commands, makes the reference set that the host holds, and prints it with its keys. */
	public void boot() throws BizViolation {
		Roastery.getBean("cargoFacade");
		new CargoUiEntityCommandProvider().register(ControllerHelper.getUiEntityCommandRegistry());
		HibernateApi store = HibernateApi.getInstance();
		Operator opr = new Operator();
		opr.setOprId("OPR");
		store.save(opr);
		Complex cpx = new Complex();
		cpx.setCpxId("CPX");
		cpx.setCpxOperator(opr);
		store.save(cpx);
		Facility fcy = new Facility();
		fcy.setFcyId("FCY");
		fcy.setFcyComplex(cpx);
		store.save(fcy);
		Yard yrd = new Yard();
		yrd.setYrdId("YRD");
		yrd.setYrdFacility(fcy);
		store.save(yrd);
		PrivilegeFactory.grant("admin", ArgoPrivs.BILL_OF_LADING_VIEW, ArgoPrivs.BILL_OF_LADING_ADD, ArgoPrivs.BILL_OF_LADING_EDIT,
				ArgoPrivs.BILL_OF_LADING_DELETE, ArgoPrivs.CARGO_ADD_LOT, ArgoPrivs.CARGO_ADJUST_QUANTITY);
		ContextHelper.setThreadUserContext(new UserContext("admin", opr.getPrimaryKey(), cpx.getPrimaryKey(), fcy.getPrimaryKey(),
				yrd.getPrimaryKey()));
		// the session's secure context, which work the module hands to other threads takes its user from
		DefaultSecureContext secureContext = DefaultSecureContext.create(new SecuritySessionID());
		secureContext.setUserContext(ContextHelper.getThreadUserContext());
		SecurityContextHolder.setContext(secureContext);
		List<HibernatingEntity> set = new ArrayList<HibernatingEntity>();
		set.add(opr);
		set.add(cpx);
		set.add(fcy);
		set.add(yrd);
		set.add(LineOperator.findOrCreateLineOperator("MSK"));
		set.add(Shipper.findOrCreateShipper("SHP", "Shipper"));
		set.add(CarrierVisit.findOrCreateVesselVisit(fcy, "VV001"));
		set.add(CarrierVisit.findOrCreateActiveTruckVisit(fcy, "TRK001"));
		set.add(CarrierVisit.findOrCreateTrainVisit(fcy, "TRN001"));
		UnitManager unitManager = (UnitManager) Roastery.getBean("unitManager");
		for (int i = 1; i <= 3; i++) {
			Container ctr = Container.findOrCreateContainer("TALU000000" + i, "4500", null);
			set.add(unitManager.createYardBornUnit(fcy, ctr, "A0" + i, null).getUfvUnit());
		}
		store.flush();
		for (HibernatingEntity entity : set) {
			_out.println("reference " + describe(entity));
		}
	}

	/** Runs one request line and prints the response and the entities it created or deleted. */
	public BizResponse run(String inLine) {
		_out.println("> " + inLine);
		List<HibernatingEntity> before = HibernateApi.getInstance().getStoredEntities();
		String[] tokens = inLine.split("\\s+");
		BizRequest request = new BizRequest(ContextHelper.getThreadUserContext());
		List<CrudOperation> crudOperations = new ArrayList<CrudOperation>();
		Class entityClass = null;
		FieldChanges changes = null;
		try {
			for (int i = 1; i < tokens.length; i++) {
				int eq = tokens[i].indexOf('=');
				if (eq < 0) {
					String[] entityAndKeys = tokens[i].split(":", 2);
					entityClass = entityClass(entityAndKeys[0]);
					changes = new FieldChanges();
					Serializable[] keys = entityAndKeys.length < 2 ? null : toKeys(entityAndKeys[1]);
					CrudOperation crud = new CrudOperation(null, keys == null ? CrudOperation.CREATE : CrudOperation.UPDATE,
							entityAndKeys[0], changes, keys);
					crudOperations.add(crud);
					request.addCrudOperation(crud);
				} else if (changes == null) {
					request.setParameter(tokens[i].substring(0, eq), toValue(null, tokens[i].substring(eq + 1)));
				} else {
					String field = tokens[i].substring(0, eq);
					changes.setFieldChange(MetafieldIdFactory.valueOf(field), toValue(propertyType(entityClass, field),
							tokens[i].substring(eq + 1)));
				}
			}
		} catch (Exception e) {
			_out.println("SEVERE bad request line: " + e.getMessage());
			return null;
		}
		BizResponse response = "crud".equals(tokens[0]) || "crudDelete".equals(tokens[0]) ? crud(tokens[0], crudOperations) : CrudDelegate.executeBizRequest(request, tokens[0]);
		print(response, crudOperations, before);
		return response;
	}

	/** The host's generic maintenance: crud creates (no keys) or updates the entities, crudDelete deletes them. */
	private static BizResponse crud(String inVerb, List<CrudOperation> inCrudOperations) {
		CrudBizDelegate delegate = CrudDelegate.getBizDelegate();
		UserContext uc = ContextHelper.getThreadUserContext();
		BizResponse response = new BizResponse();
		if (inCrudOperations.isEmpty() || "crudDelete".equals(inVerb) && inCrudOperations.get(0).getPrimaryKeys() == null) {
			response.appendMessage(MessageLevel.SEVERE, ArgoPropertyKeys.MISSING_REQD_PARM, null, "Entity" + ("crud".equals(inVerb) ? "" : ":key,key"));
		}
		for (CrudOperation crud : inCrudOperations) {
			Serializable[] keys = crud.getPrimaryKeys();
			List<BizResponse> answers = new ArrayList<BizResponse>();
			if ("crudDelete".equals(inVerb)) {
				answers.add(keys == null ? new BizResponse() : delegate.requestBulkDelete(uc, crud.getEntityName(), keys));
			} else if (keys == null) {
				BizResponse created = delegate.requestCreate(uc, crud.getEntityName(), crud.getFieldChanges());
				answers.add(created);
				for (CrudResult result : created.getCrudResults()) {
					response.addCrudResult(result);
				}
			} else {
				for (Serializable key : keys) {
					answers.add(delegate.requestUpdate(uc, crud.getEntityName(), key, crud.getFieldChanges()));
				}
			}
			for (BizResponse answer : answers) {
				for (UserMessage message : answer.getMessages()) {
					response.appendMessage(message);
				}
			}
		}
		return response;
	}

	/**
	 * The host's other doors: !snx-import FILE, !snx-export Entity [KEY,KEY...], !edi-post FILE, !edi-extract [field=value ...],
	 * !upgrade BUILDNUMBER, !purge, !set SETTING_ID [VALUE], !gate deliver|receive|preadvise|manifest ..., !gate-cancel KEY.
	 * After each, what it created or deleted and the warnings it left are printed.
	 */
	public Object door(String inLine) {
		_out.println("> " + inLine);
		String[] t = inLine.split("\\s+");
		UserContext uc = ContextHelper.getThreadUserContext();
		List<HibernatingEntity> before = HibernateApi.getInstance().getStoredEntities();
		MessageCollector warnings = MessageCollectorFactory.createMessageCollector();
		MessageCollector oldMc = TransactionParms.getBoundParms().getMessageCollector();
		TransactionParms.getBoundParms().setMessageCollector(warnings);
		try {
			switch (t[0]) {
				case "!snx-import":
					return printMessages(SnxService.importSnx(new SAXBuilder().build(new File(t[1])).getRootElement(), uc));
				case "!snx-export":
					String xml = new XMLOutputter(Format.getPrettyFormat()).outputString(SnxService.exportSnx(t[1], t.length > 2 ? toKeys(t[2]) : null, uc));
					_out.println(xml);
					return xml;
				case "!edi-post":
					HibernatingEntity posted = EdiService.post(new File(t[1]), uc);
					_out.println("posted " + (posted == null ? null : describe(posted)));
					return posted;
				case "!edi-extract":
					return extract(t, uc);
				case "!upgrade":
					AbstractUpgradeAction action = AbstractUpgradeAction.findByBuildNumber(Integer.parseInt(t[1]));
					return action == null ? printMessages(null) : printMessages(action.upgradeTask());
				case "!nav": case "!inspect": case "!action": case "!table": case "!form": return new CargoHostDesktop(_out).door(t);
				case "!purge":
					int purged = ((ArgoDatabasePurgeBean) Roastery.getBean("argoDatabasePurgeBean")).purgeDatabaseWithoutJobContext(uc, null, "purge");
					_out.println("purged " + purged);
					return purged;
				case "!mobile": return CargoHostMobile.door(_out, t);
				case "!set":
					return set(t);
				case "!gate":
				case "!gate-cancel":
					return gate(t, uc);
				default:
					_out.println("SEVERE unknown door " + t[0]);
			}
		} catch (Exception e) {
			_out.println("SEVERE " + (e.getMessage() == null ? e.toString() : e.getMessage()));
		} finally {
			TransactionParms.getBoundParms().setMessageCollector(oldMc);
			for (UserMessage message : warnings.getMessages()) {
				_out.println(message.getSeverity() + " " + format(message));
			}
			printChanges(before);
		}
		return null;
	}

	/** !set SETTING_ID [VALUE]: a setting of the module's Config classes, for the rest of the session (no value: its default). */
	private Config set(String[] inT) throws ClassNotFoundException {
		for (Class<?> c : new Class<?>[] {ArgoConfig.class, CargoConfig.class, InventoryConfig.class}) {
			Class.forName(c.getName(), true, c.getClassLoader()); // their settings register as the classes load
		}
		Config config = inT.length < 2 ? null : Config.findConfig(inT[1]);
		if (config == null) {
			_out.println("SEVERE unknown setting " + (inT.length < 2 ? "" : inT[1]));
			return null;
		}
		config.setSetting(inT.length > 2 ? inT[2] : null);
		_out.println("setting " + config);
		return config;
	}

	/**
	 * The gate: !gate deliver|receive TRUCK_VISIT BL_KEY ITEM_KEY QUANTITY makes a cargo truck transaction, !gate-cancel KEY cancels it,
	 * !gate preadvise TRUCK_VISIT ITEM_KEY QUANTITY|LOT_ID preadvises loose cargo on the truck, !gate manifest TRUCK_VISIT LOT_KEY,LOT_KEY
	 * manifests lots onto it. TRUCK_VISIT: the key of the truck's carrier visit or of its visit details.
	 */
	private Object gate(String[] inT, UserContext inUc) {
		ArgoRoadManagerPea gate = (ArgoRoadManagerPea) Roastery.getBean("argoRoadManager");
		CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
		HibernateApi store = HibernateApi.getInstance();
		Object[] made = new Object[1];
		MessageCollector mc = MessageCollectorFactory.createMessageCollector();
		PersistenceTemplate.execute(inUc, mc, () -> {
			if ("!gate-cancel".equals(inT[0])) {
				TruckTransaction tran = (TruckTransaction) store.get(TruckTransaction.class, Long.valueOf(inT[1]));
				if (tran == null) {
					throw BizViolation.create(ArgoPropertyKeys.REFERENCED_ENTITY_NOT_FOUND, null, "TruckTransaction", inT[1]);
				}
				gate.cancelCargoTransaction(tran.getTranGkey());
				made[0] = tran;
				return;
			}
			CarrierVisit tv = truckVisit(inT[2]);
			switch (inT[1]) {
				case "deliver":
				case "receive":
					made[0] = store.get(TruckTransaction.class, gate.createCargoTransaction(tv.getCvCvd().getPrimaryKey(), "deliver".equals(inT[1])
							? TruckTransaction.DELIVER_CARGO : TruckTransaction.RECEIVE_CARGO, Long.valueOf(inT[3]), Long.valueOf(inT[4]), Double.valueOf(inT[5])));
					break;
				case "preadvise":
					BlItem item = (BlItem) store.get(BlItem.class, Long.valueOf(inT[3]));
					if (item == null) {
						throw BizViolation.create(ArgoPropertyKeys.REFERENCED_ENTITY_NOT_FOUND, null, "BlItem", inT[3]);
					}
					LocPosition pos = LocPosition.createTruckPosition(tv, null, null);
					made[0] = inT[4].matches("\\d+(\\.\\d+)?") ? cargoManager.preadviseLooseCargo(pos, item, Double.valueOf(inT[4]))
							: cargoManager.preadviseLooseCargo(pos, item, inT[4]);
					break;
				case "manifest":
					cargoManager.manifestCargoLotsOnTruck(tv, null, toKeys(inT[3]));
					List<HibernatingEntity> onTruck = new ArrayList<HibernatingEntity>();
					for (HibernatingEntity lot : store.getStoredEntities("CargoLot")) {
						if (tv.getCvGkey().equals(EntityProperties.read(lot, "lotPosition.posLocGkey"))) {
							onTruck.add(lot);
						}
					}
					made[0] = onTruck;
					break;
				default:
					throw BizViolation.create(ArgoPropertyKeys.MISSING_REQD_PARM, null, "deliver|receive|preadvise|manifest");
			}
		});
		printMessages(mc);
		if (mc.hasError() || made[0] == null) {
			return null;
		}
		if (made[0] instanceof Collection) {
			for (Object lot : (Collection) made[0]) {
				_out.println("on the truck " + describe((HibernatingEntity) lot));
			}
		} else {
			_out.println("gate " + ("!gate-cancel".equals(inT[0]) ? describe((HibernatingEntity) made[0]) : show(made[0])));
		}
		return made[0];
	}

	private static CarrierVisit truckVisit(String inKey) throws BizViolation {
		HibernateApi store = HibernateApi.getInstance();
		CarrierVisit tv = (CarrierVisit) store.get(CarrierVisit.class, Long.valueOf(inKey));
		VisitDetails vd = tv == null ? (VisitDetails) store.get(VisitDetails.class, Long.valueOf(inKey)) : null;
		tv = vd == null ? tv : vd.getCvdCv();
		if (tv == null || tv.getCvCvd() == null) {
			throw BizViolation.create(ArgoPropertyKeys.REFERENCED_ENTITY_NOT_FOUND, null, "truck visit", inKey);
		}
		return tv;
	}

	/** !edi-extract [dao property=value ...] [field=value]: the manifest extractor's XML of the bills of lading whose field has the value. */
	private String extract(String[] inT, UserContext inUc) throws Exception {
		EdiExtractDao dao = new EdiExtractDao();
		for (int i = 1; i < inT.length; i++) {
			String field = inT[i].substring(0, Math.max(0, inT[i].indexOf('=')));
			String value = inT[i].substring(inT[i].indexOf('=') + 1);
			String setter = field.isEmpty() ? "" : "set" + Character.toUpperCase(field.charAt(0)) + field.substring(1);
			try {
				EdiExtractDao.class.getMethod(setter, String.class).invoke(dao, value);
			} catch (NoSuchMethodException e) {
				if (field.isEmpty() || dao.getSavedPredicate() != null) {
					throw new IllegalArgumentException("one filter field=value: " + inT[i]);
				}
				dao.setSavedPredicate(new SavedPredicate(SavedPredicate.createPredicateValueHolder(MetafieldIdFactory.valueOf(field), PredicateVerbEnum.EQ,
						toValue(null, value), value, 0, false, null, null, null)));
			}
		}
		EdiService.extract((EdiExtractor) Roastery.getBean("cargoManifestExtractor"), dao, null, inUc);
		_out.println("extracted " + show(dao.getPrimaryKeys()));
		String xml = dao.getInterchangeXmlDoc() == null ? ""
				: new XMLOutputter(Format.getPrettyFormat()).outputString(((BlTransactionsDocument) dao.getInterchangeXmlDoc()).toElement("blTransactions"));
		_out.println(xml);
		return xml;
	}

	private MessageCollector printMessages(MessageCollector inMc) {
		if (inMc == null) {
			_out.println("SEVERE not run");
		}
		for (Object o : inMc == null ? new ArrayList() : inMc.getMessages()) {
			_out.println(((UserMessage) o).getSeverity() + " " + format((UserMessage) o));
		}
		return inMc;
	}

	private void print(BizResponse inResponse, List<CrudOperation> inCrudOperations, List<HibernatingEntity> inBefore) {
		for (UserMessage message : inResponse.getMessages()) {
			_out.println(message.getSeverity() + " " + format(message));
		}
		if (inResponse.getReturnValue() != null) {
			_out.println("return " + show(inResponse.getReturnValue()));
		}
		for (ValueObject result : inResponse.getResults()) {
			_out.println("result " + show(result));
		}
		for (CrudResult result : inResponse.getCrudResults()) {
			if (result.getNewInstanceKey() != null && !inResponse.hasError()) {
				_out.println("created key " + result.getNewInstanceKey());
			}
		}
		printRows(inResponse.getQueryResult());
		for (Map.Entry<String, Object> attribute : inResponse.getAttributes().entrySet()) { // a query handed on: its rows, as a screen shows them
			Object value = attribute.getValue();
			_out.println("attribute " + attribute.getKey() + (value instanceof DomainQuery || value instanceof QueryResult ? "" : " " + show(value)));
			printRows(value instanceof QueryResult ? (QueryResult) value : null);
			for (Object entity : value instanceof DomainQuery ? HibernateApi.getInstance().findEntitiesByDomainQuery((DomainQuery) value) : Collections.emptyList()) {
				_out.println("row " + describe((HibernatingEntity) entity));
			}
		}
		Set<HibernatingEntity> created = printChanges(inBefore);
		for (CrudOperation crud : inCrudOperations) {
			for (Serializable key : crud.getPrimaryKeys() == null ? new Serializable[0] : crud.getPrimaryKeys()) {
				Object entity = HibernateApi.getInstance().get(entityClass(crud.getEntityName()), key);
				if (entity != null && !created.contains(entity)) {
					_out.println(describe((HibernatingEntity) entity));
				}
			}
		}
	}

	/** Query rows with their entity keys. */
	private void printRows(QueryResult inRows) {
		for (int i = 0; inRows != null && i < inRows.getCurrentResultCount(); i++) {
			Object row = inRows.getRetrievedResults().get(i);
			_out.println("row key=" + inRows.getValue(i, MetafieldId.PRIMARY_KEY) + " " + show(row instanceof ValueObject ? ((ValueObject) row).getFields() : row));
		}
	}

	/** Prints each entity stored since (created), each of those no longer stored (deleted) and the labels printed since; the created ones. */
	private Set<HibernatingEntity> printChanges(List<HibernatingEntity> inBefore) {
		List<String> labels = ((ArgoRoadManagerPea) Roastery.getBean("argoRoadManager")).getPrintedLabels();
		for (; _labelsShown < labels.size(); _labelsShown++) {
			_out.println("printed " + labels.get(_labelsShown));
		}
		Set<HibernatingEntity> before = Collections.newSetFromMap(new IdentityHashMap<HibernatingEntity, Boolean>());
		before.addAll(inBefore);
		Set<HibernatingEntity> now = Collections.newSetFromMap(new IdentityHashMap<HibernatingEntity, Boolean>());
		Set<HibernatingEntity> created = Collections.newSetFromMap(new IdentityHashMap<HibernatingEntity, Boolean>());
		for (HibernatingEntity entity : HibernateApi.getInstance().getStoredEntities()) {
			now.add(entity);
			if (!before.contains(entity)) {
				created.add(entity);
				_out.println("created " + describe(entity));
			}
		}
		for (HibernatingEntity entity : inBefore) {
			if (!now.contains(entity)) {
				_out.println("deleted " + describe(entity));
			}
		}
		return created;
	}

	/** A value as a user reads it: entities by name and key, enums by key, value objects with their key and fields. */
	static String show(Object inValue) {
		if (inValue instanceof HibernatingEntity) {
			return ((HibernatingEntity) inValue).getEntityName() + ":" + ((HibernatingEntity) inValue).getPrimaryKey();
		}
		if (inValue instanceof AtomizedEnum) {
			return ((AtomizedEnum) inValue).getKey();
		}
		if (inValue instanceof byte[]) {
			return ((byte[]) inValue).length + " bytes";
		}
		if (inValue instanceof ValueObject) {
			ValueObject vo = (ValueObject) inValue;
			return (vo.getEntityName() == null ? "" : vo.getEntityName() + " ") + (vo.getEntityPrimaryKey() == null ? "" : "key=" + vo.getEntityPrimaryKey() + " ")
					+ show(vo.getFields());
		}
		if (inValue instanceof Object[]) {
			return show(Arrays.asList((Object[]) inValue));
		}
		if (inValue instanceof Collection) {
			List<String> values = new ArrayList<String>();
			for (Object o : (Collection<?>) inValue) {
				values.add(show(o));
			}
			return values.toString();
		}
		if (inValue instanceof Map) {
			Map<String, String> values = new TreeMap<String, String>();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) inValue).entrySet()) {
				if (e.getValue() == null) {
					continue;
				}
				values.put(String.valueOf(e.getKey() instanceof MetafieldId ? ((MetafieldId) e.getKey()).getFieldId() : e.getKey()), show(e.getValue()));
			}
			return values.toString();
		}
		return String.valueOf(inValue);
	}

	static String format(UserMessage inMessage) {
		String text = inMessage.getMessageKey() == null ? "" : inMessage.getMessageKey().getFormat();
		if (text == null) {
			text = inMessage.getMessageKey().getKey();
		}
		Object[] parms = inMessage.getParms();
		for (int i = 0; parms != null && i < parms.length; i++) {
			text = text.replace("{" + i + "}", String.valueOf(parms[i]));
		}
		return text.replaceAll(":? ?\\{\\d+\\}", ""); // a placeholder the message gave no value for is left out
	}

	/** The entity's name, key and simple properties. */
	static String describe(HibernatingEntity inEntity) {
		Map<String, Object> fields = new TreeMap<String, Object>();
		for (Field f : EntityProperties.propertyFields(inEntity.getClass())) {
			Object value = EntityProperties.read(inEntity, EntityProperties.name(f));
			if (value instanceof HibernatingEntity) {
				value = ((HibernatingEntity) value).getPrimaryKey();
			} else if (value instanceof AtomizedEnum) {
				value = ((AtomizedEnum) value).getKey();
			} else if (value instanceof Collection || value instanceof Map || value != null && !overridesToString(value)) {
				continue;
			}
			if (value != null) {
				fields.put(EntityProperties.name(f), value);
			}
		}
		return inEntity.getClass().getSimpleName() + " key=" + inEntity.getPrimaryKey() + " " + fields;
	}

	private static boolean overridesToString(Object inValue) {
		try {
			return inValue.getClass().getMethod("toString").getDeclaringClass() != Object.class;
		} catch (NoSuchMethodException e) {
			return false;
		}
	}

	static Class entityClass(String inName) {
		Class entityClass = HibernateApi.getInstance().getEntityClass(inName);
		if (entityClass == null) {
			throw new IllegalArgumentException("unknown entity " + inName);
		}
		return entityClass;
	}

	static Class propertyType(Class inEntityClass, String inField) {
		String cap = Character.toUpperCase(inField.charAt(0)) + inField.substring(1);
		for (Method m : inEntityClass.getMethods()) {
			if ((m.getName().equals("get" + cap) || m.getName().equals("is" + cap)) && m.getParameterTypes().length == 0) {
				return m.getReturnType();
			}
		}
		return null;
	}

	private static Serializable[] toKeys(String inKeys) {
		String[] parts = inKeys.split(",");
		Serializable[] keys = new Serializable[parts.length];
		for (int i = 0; i < parts.length; i++) {
			keys[i] = Long.valueOf(parts[i]);
		}
		return keys;
	}

	/** A list of value objects: Entity(field=value;field=value),Entity(...); each value in the type of that entity's property; its key field names an existing entity. */
	private static ValueHolder[] valueObjects(String inText) throws Exception {
		List<ValueHolder> list = new ArrayList<ValueHolder>();
		for (String part : inText.split("\\),")) {
			String name = part.substring(0, part.indexOf('('));
			String body = part.substring(part.indexOf('(') + 1).replaceAll("\\)?,?$", "");
			Class entityClass = entityClass(name);
			ValueObject vo = new ValueObject(name);
			for (String pair : body.isEmpty() ? new String[0] : body.split(";")) {
				int eq = pair.indexOf('=');
				String field = pair.substring(0, eq);
				Object value = toValue(propertyType(entityClass, field), pair.substring(eq + 1));
				vo.setFieldValue(MetafieldIdFactory.valueOf(field), value);
				Object existing = value == null ? null : HibernateApi.getInstance().get(entityClass, value);
				if (existing != null && value.equals(EntityProperties.read(existing, field))) { // the key of an existing entity: the value object is of it
					vo.setEntityPrimaryKey((Serializable) value);
				}
			}
			list.add(vo);
		}
		return list.toArray(new ValueHolder[0]);
	}

	/** Turns a text value into the type the property holds: keys as Long, enums by key, numbers, booleans, dates. */
	static Object toValue(Class inType, String inText) throws Exception {
		if (inText.isEmpty() || "null".equals(inText)) {
			return null;
		}
		if (inType == null || inType == Object.class) {
			if (inText.matches("\\w+\\(.*\\)(,\\w+\\(.*\\))*,?")) {
				return valueObjects(inText);
			}
			if (inText.contains(",") && !inText.startsWith("'")) {
				String[] parts = inText.split(",");
				Serializable[] values = new Serializable[parts.length];
				for (int i = 0; i < parts.length; i++) {
					values[i] = (Serializable) toValue(null, parts[i]);
				}
				return values;
			}
			if (inText.matches("-?\\d+")) {
				return Long.valueOf(inText);
			}
			if (inText.matches("-?\\d+\\.\\d+")) {
				return Double.valueOf(inText);
			}
			if (inText.equals("true") || inText.equals("false")) {
				return Boolean.valueOf(inText);
			}
			return inText.length() > 1 && inText.startsWith("'") && inText.endsWith("'") ? inText.substring(1, inText.length() - 1) : inText;
		}
		if (HibernatingEntity.class.isAssignableFrom(inType) || inType == Long.class || inType == long.class
				|| inType == Serializable.class) {
			return Long.valueOf(inText);
		}
		if (AtomizedEnum.class.isAssignableFrom(inType)) {
			Object value = AtomizedEnum.getEnum(inType, inText);
			if (value == null) {
				throw new IllegalArgumentException("no " + inType.getSimpleName() + " " + inText);
			}
			return value;
		}
		if (inType == Double.class || inType == double.class) {
			return Double.valueOf(inText);
		}
		if (inType == Integer.class || inType == int.class) {
			return Integer.valueOf(inText);
		}
		if (inType == Boolean.class || inType == boolean.class) {
			return Boolean.valueOf(inText);
		}
		if (inType == byte[].class) {
			return inText.getBytes("UTF-8");
		}
		if (java.util.Date.class.isAssignableFrom(inType)) {
			return new SimpleDateFormat("yyyy-MM-dd").parse(inText);
		}
		return inText;
	}
}

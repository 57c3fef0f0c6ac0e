// Stand-in for the host platform: the start. Boots the in-memory platform with the cargo module's
// beans and request map, makes the host's reference set, then runs requests read from standard input.
package host;

import com.talbero.argo.ContextHelper;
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
import com.talbero.cargo.ulc.server.application.controller.CargoUiEntityCommandProvider;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.EntityProperties;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.CrudResult;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.ulc.server.application.controller.ControllerHelper;
import com.talbero.framework.util.AtomizedEnum;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.internationalization.UserMessage;
import com.talbero.inventory.business.api.UnitManager;
import com.talbero.security.authorization.PrivilegeFactory;

import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A request line: {@code requestName [param=value ...] [Entity[:key,key...] [field=value ...]] ...}; a value of no
 * known property type is a Long, a Double, a Boolean, a list (a,b) of those or, quoted in '', a text.
 */
public class CargoHost {

	private final PrintStream _out;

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

	/** Runs one request line and prints the response. */
	public BizResponse run(String inLine) {
		_out.println("> " + inLine);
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
		BizResponse response = CrudDelegate.executeBizRequest(request, tokens[0]);
		print(response, crudOperations);
		return response;
	}

	/** The host's other doors: !snx-import FILE, !snx-export Entity KEY[,KEY...], !edi-post FILE, !upgrade BUILDNUMBER, !purge. */
	public Object door(String inLine) {
		_out.println("> " + inLine);
		String[] t = inLine.split("\\s+");
		UserContext uc = ContextHelper.getThreadUserContext();
		try {
			switch (t[0]) {
				case "!snx-import":
					return printMessages(SnxService.importSnx(new SAXBuilder().build(new File(t[1])).getRootElement(), uc));
				case "!snx-export":
					String xml = new XMLOutputter(Format.getPrettyFormat()).outputString(SnxService.exportSnx(t[1], toKeys(t[2]), uc));
					_out.println(xml);
					return xml;
				case "!edi-post":
					HibernatingEntity posted = EdiService.post(new File(t[1]), uc);
					_out.println("posted " + (posted == null ? null : describe(posted)));
					return posted;
				case "!upgrade":
					AbstractUpgradeAction action = AbstractUpgradeAction.findByBuildNumber(Integer.parseInt(t[1]));
					return action == null ? printMessages(null) : printMessages(action.upgradeTask());
				case "!nav": case "!inspect": case "!action": case "!form": return new CargoHostDesktop(_out).door(t);
				case "!purge":
					int purged = ((ArgoDatabasePurgeBean) Roastery.getBean("argoDatabasePurgeBean")).purgeDatabaseWithoutJobContext(uc, null, "purge");
					_out.println("purged " + purged);
					return purged;
				case "!mobile": return CargoHostMobile.door(_out, t);
				default:
					_out.println("SEVERE unknown door " + t[0]);
			}
		} catch (Exception e) {
			_out.println("SEVERE " + e);
		}
		return null;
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

	private void print(BizResponse inResponse, List<CrudOperation> inCrudOperations) {
		for (Object o : inResponse.getMessages()) {
			UserMessage message = (UserMessage) o;
			_out.println(message.getSeverity() + " " + format(message));
		}
		if (inResponse.getReturnValue() != null) {
			_out.println("return " + inResponse.getReturnValue());
		}
		List<Serializable> keys = new ArrayList<Serializable>();
		for (CrudResult result : inResponse.getCrudResults()) {
			if (result.getNewInstanceKey() != null && !inResponse.hasError()) {
				keys.add(result.getNewInstanceKey());
				_out.println("created key " + result.getNewInstanceKey());
			}
		}
		if (inResponse.getQueryResult() != null) {
			for (Object row : inResponse.getQueryResult().getRetrievedResults()) {
				_out.println("row " + (row instanceof Object[] ? java.util.Arrays.toString((Object[]) row) : row));
			}
		}
		for (int i = 0; i < inCrudOperations.size(); i++) {
			CrudOperation crud = inCrudOperations.get(i);
			Serializable key = crud.getPrimaryKeys() != null ? crud.getPrimaryKeys()[0] : i < keys.size() ? keys.get(i) : null;
			Object entity = key == null ? null : HibernateApi.getInstance().get(entityClass(crud.getEntityName()), key);
			if (entity != null) {
				_out.println(describe((HibernatingEntity) entity));
			}
		}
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
		return text;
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
			} else if (value instanceof Collection || value instanceof Map) {
				continue;
			}
			if (value != null) {
				fields.put(EntityProperties.name(f), value);
			}
		}
		return inEntity.getClass().getSimpleName() + " key=" + inEntity.getPrimaryKey() + " " + fields;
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

	/** Turns a text value into the type the property holds: keys as Long, enums by key, numbers, booleans, dates. */
	static Object toValue(Class inType, String inText) throws Exception {
		if (inText.isEmpty() || "null".equals(inText)) {
			return null;
		}
		if (inType == null) {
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
		if (java.util.Date.class.isAssignableFrom(inType)) {
			return new SimpleDateFormat("yyyy-MM-dd").parse(inText);
		}
		return inText;
	}
}

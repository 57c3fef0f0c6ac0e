// Stand-in for the host platform: the host's mobile server, as the start's door
// {@code !mobile PROGRAM PAGE|BUTTON field=value ...}.
package host;

import com.talbero.argo.web.mobile.ArgoMobileRequestAction;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.mobile.converters.MobileLov;
import com.talbero.framework.persistence.EntityProperties;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.presentation.variforms.api.TableVariform;
import com.talbero.framework.query.presentation.QueryUtils;
import com.talbero.framework.util.AtomizedEnum;
import com.talbero.framework.util.TransactionParms;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.internationalization.UserMessage;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.framework.web.AbstractMobileProgram;
import com.talbero.framework.web.context.WebRequestContext;

import java.io.PrintStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A mobile session: PROGRAM is the program bean (mobileCargoInventory, mobileCargoVessel). A PAGE (a registered variform)
 * becomes the current page, gets the typed fields and is sent; a BUTTON is pressed on the current page after the typed
 * fields went onto it (COMMIT runs the program's commit). Each program keeps its data between lines. A value is text;
 * true/false a Boolean, [KEY] a list choice, a number typed into a field that is no mc field a key (Long); a key that
 * a found row holds picks that row. On a table page, rowN.field=value sets the column of row N. A page shown gets its
 * entity fields (those that are no mc field) from the entity its key names.
 */
class CargoHostMobile {

	private static final String COMMIT = "COMMIT";
	private static final WebRequestContext CONTEXT = new WebRequestContext();
	private static final Map<String, Map<String, FieldChanges>> DATA = new HashMap<String, Map<String, FieldChanges>>();
	private static final Map<String, String> PAGE = new HashMap<String, String>();
	private static final Map<String, List<?>> ROWS = new HashMap<String, List<?>>();

	private CargoHostMobile() {
	}

	/** Runs one line's page or button and prints the page that comes back and its messages; the program's answer. */
	static MessageCollector door(PrintStream inOut, String[] inTokens) {
		String program = inTokens[1];
		AbstractMobileProgram mobileProgram = (AbstractMobileProgram) Roastery.getBean(program);
		Map<String, FieldChanges> data = DATA.computeIfAbsent(program, k -> new HashMap<String, FieldChanges>());
		boolean isPage = Form.find(inTokens[2]) != null;
		String page = isPage ? inTokens[2] : PAGE.get(program);
		if (page != null) {
			type(data, page, inTokens, ROWS.get(program));
		}
		Map<String, List<FieldChange>> before = new HashMap<String, List<FieldChange>>();
		for (Map.Entry<String, FieldChanges> variform : data.entrySet()) {
			before.put(variform.getKey(), variform.getValue().getFieldChangeList());
		}
		MessageCollector pageMessages = MessageCollectorFactory.createMessageCollector();
		TransactionParms parms = TransactionParms.getBoundParms();
		MessageCollector previous = parms.getMessageCollector();
		parms.setMessageCollector(pageMessages);
		MessageCollector answer;
		try {
			List<String> variforms = page == null ? new ArrayList<String>() : Collections.singletonList(page);
			if (COMMIT.equals(inTokens[2])) {
				answer = mobileProgram.commitAction(CONTEXT, page, COMMIT, data);
			} else {
				answer = mobileProgram.executeAction(CONTEXT, page, variforms, data, isPage ? null : inTokens[2]);
			}
		} finally {
			parms.setMessageCollector(previous);
		}
		if (answer == null || !answer.hasError()) {
			page = shown(data, before, page);
			PAGE.put(program, page);
			if (page != null) {
				fill(data.get(page), Form.find(page));
			}
		}
		if (answer instanceof BizResponse && ((BizResponse) answer).getQueryResult() != null
				&& !((BizResponse) answer).getQueryResult().getRetrievedResults().isEmpty()) {
			ROWS.put(program, ((BizResponse) answer).getQueryResult().getRetrievedResults());
		}
		print(inOut, data, page, answer, pageMessages);
		return answer != null && answer.hasError() ? answer : pageMessages.hasError() ? pageMessages : answer;
	}

	/** Puts the typed fields onto the page, and every field of its form the page does not hold yet (as a page sends them). */
	private static void type(Map<String, FieldChanges> inData, String inPage, String[] inTokens, List<?> inRows) {
		FieldChanges fields = inData.computeIfAbsent(inPage, k -> new FieldChanges());
		Form form = Form.find(inPage);
		if (form != null && TableVariform.find(inPage) == null) {
			for (MetafieldId field : form.getMetafieldIdList(FormAction.CREATE)) {
				if (!fields.hasFieldChange(field)) {
					fields.setFieldChange(field, null);
				}
			}
		}
		for (int i = 3; i < inTokens.length; i++) {
			int eq = inTokens[i].indexOf('=');
			if (eq > 0) {
				String name = inTokens[i].substring(0, eq);
				Object value = value(name, inTokens[i].substring(eq + 1));
				if (name.matches("row\\d+\\..+")) {
					tick(fields, inPage, Integer.parseInt(name.substring(3, name.indexOf('.'))), name.substring(name.indexOf('.') + 1), value);
					continue;
				}
				for (Object row : inRows == null || name.startsWith("mc") ? new ArrayList<Object>() : inRows) {
					if (row instanceof ValueObject && value != null && value.equals(((ValueObject) row).getFieldValue(MetafieldIdFactory.valueOf(name)))) {
						ArgoMobileRequestAction.fillPage(fields, (ValueObject) row);
					}
				}
				fields.setFieldChange(MetafieldIdFactory.valueOf(name), value);
			}
		}
	}

	/** Sets a column of a table page's row (rows counted from 1, as the door prints them). */
	private static void tick(FieldChanges inTable, String inPage, int inRow, String inColumn, Object inValue) {
		FieldChange rows = inTable.getFieldChange(MetafieldIdFactory.valueOf(inPage));
		int column = Arrays.asList(Form.find(inPage).getMetafieldIdList(FormAction.CREATE).toArray()).indexOf(MetafieldIdFactory.valueOf(inColumn));
		if (rows != null && rows.getNewValue() instanceof List && column >= 0 && inRow >= 1 && inRow <= ((List) rows.getNewValue()).size()) {
			((List<List<Object>>) rows.getNewValue()).get(inRow - 1).set(column, inValue);
		}
	}

	/** Puts onto a page the values of its entity fields (no mc field) that the entity named by the page's key holds. */
	private static void fill(FieldChanges inPage, Form inForm) {
		Class<?> entityClass = inPage == null ? null : HibernateApi.getInstance().getEntityClass(inForm.getEntityName());
		Field key = entityClass == null ? null : HibernateApi.defaultKeyField(entityClass);
		FieldChange gkey = key == null ? null : inPage.getFieldChange(MetafieldIdFactory.valueOf(EntityProperties.name(key)));
		if (gkey == null || !(gkey.getNewValue() instanceof Serializable)) {
			return;
		}
		MetafieldIdList entityFields = new MetafieldIdList();
		for (MetafieldId field : inForm.getMetafieldIdList(FormAction.CREATE)) {
			if (!field.getFieldId().startsWith("mc")) {
				entityFields.add(field);
			}
		}
		ValueObject values = QueryUtils.retrieveValueObjectForEntity(CONTEXT, inForm.getEntityName(), (Serializable) gkey.getNewValue(), entityFields);
		for (MetafieldId field : entityFields) {
			inPage.setFieldChange(field, values.getFieldValue(field));
		}
	}

	private static Object value(String inField, String inText) {
		if (inText.isEmpty()) {
			return null;
		}
		if (inText.equals("true") || inText.equals("false")) {
			return Boolean.valueOf(inText);
		}
		if (inText.startsWith("[") && inText.endsWith("]")) {
			return new MobileLov(inText.substring(1, inText.length() - 1), inText.substring(1, inText.length() - 1));
		}
		return !inField.startsWith("mc") && inText.matches("\\d+") ? (Object) Long.valueOf(inText) : inText;
	}

	/** The page to show: one the action added (a page the program filled), else the current one; none once the data was cleared. */
	private static String shown(Map<String, FieldChanges> inData, Map<String, List<FieldChange>> inBefore, String inPage) {
		if (inData.isEmpty()) {
			return null;
		}
		for (Map.Entry<String, FieldChanges> variform : inData.entrySet()) {
			if (!variform.getKey().equals(inPage) && Form.find(variform.getKey()) != null && touched(inBefore.get(variform.getKey()), variform.getValue())) {
				return variform.getKey();
			}
		}
		return inPage;
	}

	/** Whether the action set a field of the page (a page it added, or a field it set anew). */
	private static boolean touched(List<FieldChange> inBefore, FieldChanges inAfter) {
		List<FieldChange> after = inAfter.getFieldChangeList();
		if (inBefore == null || inBefore.size() != after.size()) {
			return true;
		}
		for (int i = 0; i < after.size(); i++) {
			if (after.get(i) != inBefore.get(i)) {
				return true;
			}
		}
		return false;
	}

	private static void print(PrintStream inOut, Map<String, FieldChanges> inData, String inPage, MessageCollector inAnswer,
			MessageCollector inPageMessages) {
		if (inPage == null) {
			inOut.println("page none (program data cleared)");
		} else {
			Map<String, Object> fields = new LinkedHashMap<String, Object>();
			List<Object> rows = new ArrayList<Object>();
			FieldChanges changes = inData.get(inPage);
			MetafieldIdList formFields = Form.find(inPage).getMetafieldIdList(FormAction.CREATE);
			for (FieldChange change : changes == null ? new ArrayList<FieldChange>() : changes.getFieldChangeList()) {
				Object value = change.getNewValue();
				if (value instanceof List) {
					rows.addAll((List) value);
				} else if (!change.getFieldId().getFieldId().startsWith("mc") || formFields.contains(change.getFieldId())) {
					fields.put(change.getFieldId().getFieldId(), shown(value));
				}
			}
			inOut.println("page " + inPage + " " + fields);
			for (int i = 0; i < rows.size(); i++) {
				inOut.println("row " + (i + 1) + " " + rows.get(i));
			}
		}
		if (inAnswer instanceof BizResponse && ((BizResponse) inAnswer).getQueryResult() != null && TableVariform.find(inPage) == null) {
			MetafieldIdList columns = inPage == null ? new MetafieldIdList() : Form.find(inPage).getMetafieldIdList(FormAction.CREATE);
			for (Object row : ((BizResponse) inAnswer).getQueryResult().getRetrievedResults()) {
				inOut.println("row " + row(row, columns));
			}
		}
		List<UserMessage> messages = new ArrayList<UserMessage>(inPageMessages.getMessages());
		if (inAnswer != null && inAnswer != inPageMessages) {
			messages.addAll(inAnswer.getMessages());
		}
		for (UserMessage message : messages) {
			inOut.println(message.getSeverity() + " " + CargoHost.format(message));
		}
	}

	/** A found row: its keys and the page's fields it holds. */
	private static Object row(Object inRow, MetafieldIdList inColumns) {
		if (!(inRow instanceof ValueObject)) {
			return inRow;
		}
		Map<String, Object> fields = new LinkedHashMap<String, Object>();
		for (Map.Entry<MetafieldId, Object> field : ((ValueObject) inRow).getFields().entrySet()) {
			if (!field.getKey().getFieldId().startsWith("mc") || inColumns.contains(field.getKey())) {
				fields.put(field.getKey().getFieldId(), shown(field.getValue()));
			}
		}
		return fields;
	}

	private static Object shown(Object inValue) {
		if (inValue instanceof MobileLov) {
			return "[" + ((MobileLov) inValue).getGkey() + "]";
		}
		if (inValue instanceof Object[]) {
			List<Object> values = new ArrayList<Object>();
			for (Object value : (Object[]) inValue) {
				values.add(shown(value));
			}
			return values;
		}
		if (inValue instanceof ValueObject) {
			return row(inValue, new MetafieldIdList());
		}
		return inValue instanceof AtomizedEnum ? ((AtomizedEnum) inValue).getKey() : inValue;
	}
}

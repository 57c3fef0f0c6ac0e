// Stand-in for the host platform: the host's mobile server, as the start's door
// {@code !mobile PROGRAM PAGE|BUTTON field=value ...}.
package host;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.mobile.converters.MobileLov;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.util.AtomizedEnum;
import com.talbero.framework.util.TransactionParms;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.internationalization.UserMessage;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.framework.web.AbstractMobileProgram;
import com.talbero.framework.web.context.WebRequestContext;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A mobile session: PROGRAM is the program bean (mobileCargoInventory, mobileCargoVessel). A PAGE (a registered variform)
 * becomes the current page, gets the typed fields and is sent; a BUTTON is pressed on the current page after the typed
 * fields went onto it (COMMIT runs the program's commit). Each program keeps its data between lines. A value is text;
 * true/false a Boolean, [KEY] a list choice, a number typed into a field that is no mc field a key (Long).
 */
class CargoHostMobile {

	private static final String COMMIT = "COMMIT";
	private static final WebRequestContext CONTEXT = new WebRequestContext();
	private static final Map<String, Map<String, FieldChanges>> DATA = new HashMap<String, Map<String, FieldChanges>>();
	private static final Map<String, String> PAGE = new HashMap<String, String>();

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
			type(data, page, inTokens);
		}
		Set<String> before = new HashSet<String>(data.keySet());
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
		}
		print(inOut, data, page, answer, pageMessages);
		return answer != null && answer.hasError() ? answer : pageMessages.hasError() ? pageMessages : answer;
	}

	/** Puts the typed fields onto the page, and every field of its form the page does not hold yet (as a page sends them). */
	private static void type(Map<String, FieldChanges> inData, String inPage, String[] inTokens) {
		FieldChanges fields = inData.computeIfAbsent(inPage, k -> new FieldChanges());
		Form form = Form.find(inPage);
		if (form != null) {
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
				fields.setFieldChange(MetafieldIdFactory.valueOf(name), value(name, inTokens[i].substring(eq + 1)));
			}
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
	private static String shown(Map<String, FieldChanges> inData, Set<String> inBefore, String inPage) {
		if (inData.isEmpty()) {
			return null;
		}
		for (String variform : inData.keySet()) {
			if (!inBefore.contains(variform) && Form.find(variform) != null) {
				return variform;
			}
		}
		return inPage;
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
			for (Object row : rows) {
				inOut.println("row " + row);
			}
		}
		if (inAnswer instanceof BizResponse && ((BizResponse) inAnswer).getQueryResult() != null) {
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
		return inValue instanceof AtomizedEnum ? ((AtomizedEnum) inValue).getKey() : inValue;
	}
}

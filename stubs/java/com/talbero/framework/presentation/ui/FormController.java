// Stand-in for the host platform: a form's controller. Headless: setVariform + attributes ("source" = the keys)
// then initForm() builds one CarinaWidget per variform field, configures, fetches the entity's values from the
// store and assigns them. The EXECUTE button (or executeSubmitCommand) submits through the SubmitFormCommand,
// which sends getFieldChanges(true): the widgets whose value differs from the value fetched.
package com.talbero.framework.presentation.ui;

import com.talbero.framework.FrameworkPropertyKeys;
import com.talbero.framework.metafields.Metafield;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.persistence.EntityProperties;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.presentation.ui.command.ISubmitFormCommand;
import com.talbero.framework.presentation.ui.command.SubmitFormCommand;
import com.talbero.framework.presentation.ui.event.CarinaUIEvent;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaEventListener;
import com.talbero.framework.presentation.ui.event.listener.ICarinaEventListener;
import com.talbero.framework.presentation.ui.message.MessageDialog;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.presentation.util.UserAction;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.MetafieldUserMessage;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.UserMessage;
import org.apache.log4j.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FormController {
	public void setVariform(Form inVariform, FormAction inFormAction) {
		_variform = inVariform;
		_formAction = inFormAction;
	}

	public Form getVariform() { return _variform; }

	public String getEntityName() {
		Object entityName = getAttribute("entityname");
		return _variform != null ? _variform.getEntityName() : entityName == null ? null : entityName.toString();
	}

	public FormAction getFormAction() {
		return _formAction != null ? _formAction : getPrimaryKeys().length > 0 ? FormAction.UPDATE : FormAction.CREATE;
	}

	/** The keys the form was opened on (attribute "source"). */
	public Serializable[] getPrimaryKeys() {
		Object source = getAttribute("source");
		if (source instanceof Serializable[]) {
			return (Serializable[]) source;
		}
		if (source instanceof Collection) {
			return ((Collection<?>) source).toArray(new Serializable[0]);
		}
		return source == null ? new Serializable[0] : new Serializable[]{(Serializable) source};
	}

	public Serializable getEntityGkey() {
		Serializable[] keys = getPrimaryKeys();
		return getFormAction() == FormAction.UPDATE && keys.length > 0 ? keys[0] : null;
	}

	public boolean isBulkUpdate() { return getFormAction() == FormAction.UPDATE && getPrimaryKeys().length > 1; }
	public boolean isReadOnly() { return Boolean.TRUE.equals(getAttribute("readOnly")); }
	public Serializable processPrimaryKeyForSubmitRequest() { return getEntityGkey(); }

	public boolean initForm() {
		_widgets.clear();
		_buttons.clear();
		if (_variform != null) {
			for (FieldUsage field : _variform.getFieldUsages()) {
				FieldUsage used = configureField(field);
				if (includeField(used)) {
					_widgets.put(used.getMetafieldId(), new CarinaWidget(used));
				}
			}
		}
		configure();
		configureButtonPane();
		Serializable gkey = getEntityGkey();
		if (gkey != null) {
			try {
				_originalValues = fetchCurrentValues(gkey);
			} catch (BizViolation violation) {
				MessageDialog.showMessageDialog(violation, null, FrameworkPropertyKeys.VALIDATION__ERROR);
				return false;
			}
			setValues(_originalValues);
		}
		afterValuesAssigned();
		return true;
	}

	protected FieldUsage configureField(FieldUsage inField) { return inField; }
	protected boolean includeField(FieldUsage inFieldUsage) { return true; }
	protected void configure() {}
	protected void afterValuesAssigned() {}

	protected void configureButtonPane() {
		CarinaButton save = new CarinaButton(FrameworkUserActions.EXECUTE);
		_buttons.put(FrameworkUserActions.EXECUTE, save);
		addSaveButtonListener(save);
	}

	protected void addSaveButtonListener(CarinaButton inSaveButton) {
		if (!isReadOnly()) {
			inSaveButton.addListener(new AbstractCarinaEventListener() {
				protected void safeActionPerformed(CarinaUIEvent inCarinaUIEvent) {
					executeSubmitCommand();
				}
			});
		}
	}

	protected void executeSubmitCommand() {
		Map<String, Object> attributes = new HashMap<>(getAttributes());
		attributes.put("userAction", FrameworkUserActions.EXECUTE);
		getCreateUpdateDataCommand().execute(attributes);
	}

	public CarinaButton getButton(UserAction inAction) { return _buttons.get(inAction); }
	public ISubmitFormCommand getCreateUpdateDataCommand() { return createSubmitFormCommand(); }

	/** The variform's own submit command (attribute "submitFormCommand") when it has one, else the default one. */
	protected SubmitFormCommand createSubmitFormCommand() {
		Object configured = getAttribute("submitFormCommand");
		if (configured instanceof SubmitFormCommand) {
			((SubmitFormCommand) configured).setFormController(this, createSubmitFormListener());
			return (SubmitFormCommand) configured;
		}
		return new SubmitFormCommand(this, createSubmitFormListener());
	}

	/** After a successful submit the form window closes. */
	protected ICarinaEventListener createSubmitFormListener() {
		return new AbstractCarinaEventListener() {
			protected void safeActionPerformed(CarinaUIEvent inCarinaUIEvent) {
				getFormUiProcessor().hideWindow(FormController.this);
			}
		};
	}

	public ValueHolder fetchCurrentValues(Serializable inEntityGkey) throws BizViolation {
		return FrameworkPresentationUtils.getEntityFieldValues(getEntityName(), inEntityGkey, getMetafieldsToFetch(), true);
	}

	/** The form's fields that the entity holds (a form field it has no property for, e.g. an entered quantity, is not fetched). */
	public MetafieldIdList getMetafieldsToFetch() {
		MetafieldIdList fields = new MetafieldIdList();
		Object entity = getEntityGkey() == null ? null : HibernateApi.getInstance().findByName(getEntityName(), getEntityGkey());
		for (MetafieldId field : _widgets.keySet()) {
			if (!isIgnored(field) && (entity == null || EntityProperties.hasProperty(entity, field.getFieldId().split("\\.")[0]))) {
				fields.add(field);
			}
		}
		return fields;
	}

	public void setValues(ValueHolder inValues) {
		for (ICarinaWidget widget : _widgets.values()) {
			setWidgetValue(widget, inValues.getFieldValue(widget.getMetafieldId()));
		}
	}

	public void setWidgetValue(ICarinaWidget inWidget, Object inValue) {
		inWidget.setValue(inValue);
	}

	/** The image shown for an image field without value: none in the stand-in. */
	protected byte[] setNonChartImageValueIfNull(Metafield inMetafield, ValueHolder inOriginalValues) {
		return new byte[0];
	}

	public FieldChanges getFieldChanges(boolean inValidate) throws BizViolation {
		FieldChanges changes = new FieldChanges();
		for (ICarinaWidget widget : _widgets.values()) {
			MetafieldId field = widget.getMetafieldId();
			if (isIgnored(field)) {
				continue;
			}
			Object value = widget.getValue();
			if (inValidate && value == null && widget.isRequired() && widget.isVisible()) {
				throw BizViolation.create(FrameworkPropertyKeys.VALIDATION__REQUIRED_FIELD, null, field.getFieldId());
			}
			Object prior = _originalValues == null ? null : _originalValues.getFieldValue(field);
			if (!Objects.equals(prior, value)) {
				changes.setFieldChange(field, prior, value);
			}
		}
		return changes;
	}

	public void setFieldsToIgnore(MetafieldIdList inFields) { _fieldsToIgnore = inFields; }
	public ICarinaWidget getFormWidget(MetafieldId inField) { return _widgets.get(inField); }
	public List<ICarinaWidget> getFormWidgetsList() { return new ArrayList<>(_widgets.values()); }
	public FormUiProcessor getFormUiProcessor() { return _formUiProcessor; }
	public Object getParentWindow() { return getAttribute("parentWindow"); }
	public Object getAttribute(String inName) { return _attributes.get(inName); }
	public Map<String, Object> getAttributes() { return _attributes; }
	public void setAttribute(String inName, Object inValue) { _attributes.put(inName, inValue); }

	protected void setSuccessMsg(PropertyKey inKey) {
		MessageDialog.show(null, FrameworkPresentationUtils.getTranslation(inKey));
	}

	protected void setErrorMsg(String inMessage) {
		MessageDialog.show(null, inMessage);
	}

	protected void focusOnField(MetafieldId inField) {
		ICarinaWidget widget = inField == null ? null : getFormWidget(inField);
		if (widget != null) {
			widget.requestFocus();
		}
	}

	protected MetafieldId extractFailedField(BizResponse inResponse) {
		for (Object message : inResponse.getMessages()) {
			if (message instanceof MetafieldUserMessage) {
				return ((MetafieldUserMessage) message).getMetafieldId();
			}
		}
		return null;
	}

	protected String extractErrorMessage(BizResponse inResponse) {
		List<UserMessage> messages = new ArrayList<>();
		for (Object message : inResponse.getMessages()) {
			messages.add((UserMessage) message);
		}
		return extractErrorMessage(messages);
	}

	protected String extractErrorMessage(List<UserMessage> inMessages) {
		if (inMessages == null || inMessages.isEmpty()) {
			return null;
		}
		UserMessage first = inMessages.get(0);
		return FrameworkPresentationUtils.getTranslation(first.getMessageKey(), first.getParms());
	}

	private boolean isIgnored(MetafieldId inField) {
		if (_fieldsToIgnore != null) {
			for (MetafieldId ignored : _fieldsToIgnore) {
				if (ignored.equals(inField)) {
					return true;
				}
			}
		}
		return false;
	}

	private final Map<String, Object> _attributes = new LinkedHashMap<>();
	private final Map<MetafieldId, ICarinaWidget> _widgets = new LinkedHashMap<>();
	private final Map<UserAction, CarinaButton> _buttons = new HashMap<>();
	private final FormUiProcessor _formUiProcessor = new FormUiProcessor();
	private Form _variform;
	private FormAction _formAction;
	private ValueHolder _originalValues;
	private MetafieldIdList _fieldsToIgnore;
	private static final Logger LOGGER = Logger.getLogger(FormController.class);
}

// Stand-in for the host platform: a form variform: its id, entity, controller class and fields. The stand-in
// has no variform XML; the forms the start or a test uses are registered here by id.
package com.talbero.framework.presentation.variforms;

import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.metafields.entity.EntityId;
import com.talbero.framework.metafields.entity.EntityIdFactory;
import com.talbero.framework.presentation.lovs.key.LovKeyFactory;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.presentation.util.DisplayMode;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.variforms.api.TableVariform;
import com.talbero.framework.util.BizFailure;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class Form {
	public Form(String inVariformId, String inEntityName, Class<? extends FormController> inControllerClass, FieldUsage... inFields) {
		_variformId = inVariformId;
		_entityName = inEntityName;
		_controllerClass = inControllerClass;
		_fields = Collections.unmodifiableList(Arrays.asList(inFields));
	}

	public static void register(Form inForm) {
		FORMS.put(inForm.getVariformId(), inForm);
	}

	public static Form find(String inVariformId) {
		if (!FORMS.containsKey(LOADED)) {
			load();
		}
		return inVariformId == null ? null : FORMS.get(inVariformId);
	}

	/**
	 * The classpath files cargo-variforms.properties (the module's) and host-variforms.properties (the host's own):
	 * {@code id = entityName, controllerClass or - (or table), fieldId, fieldId* (required), fieldId:lovKey (its list), Type fieldId (a value
	 * typed in is read as java.lang.Type or java.util.Date) ..., request=submitApiName, request.parameter=path (a parameter of that
	 * request: the path's value on the entity the form is opened on); a table's uiManager=class (its shared ui table manager)}.
	 */
	private static synchronized void load() {
		for (String file : new String[]{"/cargo-variforms.properties", "/host-variforms.properties"}) {
			Properties props = new Properties();
			try (InputStream in = Form.class.getResourceAsStream(file)) {
				if (in != null) {
					props.load(in);
				}
				for (String id : props.stringPropertyNames()) {
					String[] parts = props.getProperty(id).split("\\s*,\\s*");
					List<FieldUsage> fields = new ArrayList<>();
					String request = null;
					Class uiManager = null;
					Map<String, String> parameters = new LinkedHashMap<>();
					for (int i = 2; i < parts.length; i++) {
						if (parts[i].startsWith("request.")) {
							String[] parameter = parts[i].substring("request.".length()).split("=", 2);
							parameters.put(parameter[0], parameter[1]);
						} else if (parts[i].startsWith("request=")) {
							request = parts[i].substring("request=".length());
						} else if (parts[i].startsWith("uiManager=")) {
							uiManager = Class.forName(parts[i].substring("uiManager=".length()));
						} else {
							String[] typeAndField = parts[i].split("\\s+", 2);
							String[] fieldAndLov = typeAndField[typeAndField.length - 1].split(":", 2);
							boolean required = fieldAndLov[0].endsWith("*");
							String field = required ? fieldAndLov[0].substring(0, fieldAndLov[0].length() - 1) : fieldAndLov[0];
							FieldUsage usage = new FieldUsage(MetafieldIdFactory.valueOf(field), required, DisplayMode.EDITABLE);
							if (fieldAndLov.length > 1) {
								usage.setAttribute("lovKey", LovKeyFactory.valueOf(fieldAndLov[1]));
							}
							if (typeAndField.length > 1) {
								usage.setAttribute("type", Class.forName(("Date".equals(typeAndField[0]) ? "java.util." : "java.lang.") + typeAndField[0]));
							}
							fields.add(usage);
						}
					}
					boolean table = "table".equals(parts[1]);
					Class controller = "-".equals(parts[1]) || table ? null : Class.forName(parts[1]);
					FieldUsage[] usages = fields.toArray(new FieldUsage[0]);
					Form form = table ? new TableVariform(id, parts[0], uiManager, usages) : new Form(id, parts[0], controller, usages);
					form._submitApiName = request;
					form._submitApiParameters = parameters;
					FORMS.putIfAbsent(id, form);
				}
			} catch (Exception e) {
				throw BizFailure.wrap(e);
			}
		}
		FORMS.put(LOADED, new Form(LOADED, null, null));
	}

	/** The request the form's submit sends (null: plain create or update). */
	public String getSubmitApiName() { return _submitApiName; }

	/** The form's controller class (a form controller or an inspector), null when it names none. */
	public Class getControllerClass() { return _controllerClass; }

	public String getVariformId() { return _variformId; }
	public String getEntityName() { return _entityName; }
	public EntityId getEntityId() { return EntityIdFactory.valueOf(_entityName); }
	public List<FieldUsage> getFieldUsages() { return _fields; }

	public MetafieldIdList getMetafieldIdList(FormAction inAction) {
		MetafieldIdList list = new MetafieldIdList();
		for (FieldUsage field : _fields) {
			list.add(field.getMetafieldId());
		}
		return list;
	}

	/** A new controller of the form's controller class (FormController when it names none), set to submit the form's request. */
	public FormController createController() {
		try {
			FormController controller = _controllerClass == null ? new FormController() : _controllerClass.getDeclaredConstructor().newInstance();
			if (_submitApiName != null) {
				controller.setAttribute("submitApiName", _submitApiName);
				controller.setAttribute("submitApiParameters", _submitApiParameters);
			}
			return controller;
		} catch (ReflectiveOperationException e) {
			throw BizFailure.wrap(e);
		}
	}

	public String toString() {
		return _variformId + "(" + _entityName + ")";
	}

	private static final Map<String, Form> FORMS = new ConcurrentHashMap<>();
	private static final String LOADED = " loaded";
	private final String _variformId;
	private final String _entityName;
	private final Class<? extends FormController> _controllerClass;
	private final List<FieldUsage> _fields;
	private String _submitApiName;
	private Map<String, String> _submitApiParameters;
}

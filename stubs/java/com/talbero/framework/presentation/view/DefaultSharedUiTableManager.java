// Stand-in for the host platform: a table's manager: createQuery() over the table's entity (bean property
// entityName), run through the store by createModel(); selection and action state for the table's actions.
package com.talbero.framework.presentation.view;

import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.util.UserAction;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.attributes.IAttributeHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultSharedUiTableManager implements ISharedUiTableManager, IAttributeHolder {
	public String getEntityName() { return _entityName; }
	public void setEntityName(String inEntityName) { _entityName = inEntityName; }
	public Object getAttribute(String inName) { return _attributes.get(inName); }
	public void setAttribute(String inName, Object inValue) { _attributes.put(inName, inValue); }

	public DataQuery createQuery() {
		return QueryUtils.createDomainQuery(getEntityName());
	}

	/** Rows computed by the manager itself instead of createQuery(); null when the query gives them. */
	public <T extends ValueHolder> List<T> createCustomModel(Map inArgs) throws BizViolation {
		return null;
	}

	/** The table's rows: the custom model, else one ValueObject per entity createQuery() finds in the store. */
	public List<ValueHolder> createModel(Map inArgs) throws BizViolation {
		List<ValueHolder> rows = createCustomModel(inArgs);
		if (rows == null) {
			rows = new ArrayList<>();
			for (Object entity : HibernateApi.getInstance().findEntitiesByDomainQuery((DomainQuery) createQuery())) {
				rows.add((ValueObject) ((HibernatingEntity) entity).getValueObject());
			}
		}
		return rows;
	}

	/** The key of the entity the table belongs to (attribute "source" of the opening command, or the master's key). */
	public Serializable getSourcePrimaryKey() {
		Object source = getAttribute("source");
		if (source instanceof Collection && !((Collection<?>) source).isEmpty()) {
			return (Serializable) ((Collection<?>) source).iterator().next();
		}
		return source instanceof Serializable && !(source instanceof Collection) ? (Serializable) source : (Serializable) getAttribute("masterRefFieldValue");
	}

	public void onSelectionChanged(List<Serializable> inSerializableList) {
		_selection = inSerializableList == null ? new ArrayList<>() : new ArrayList<>(inSerializableList);
	}

	/** The selected rows (values of the selected entities). */
	public List<ValueHolder> getCurrentSelection() {
		List<ValueHolder> selected = new ArrayList<>();
		if (!_selection.isEmpty()) {
			try {
				for (ValueHolder row : createModel(null)) {
					if (row instanceof ValueObject && _selection.contains(((ValueObject) row).getEntityPrimaryKey())) {
						selected.add(row);
					}
				}
			} catch (BizViolation violation) {
				throw new IllegalStateException(violation);
			}
		}
		return selected;
	}

	public void enableActionElements(UserAction inAction, boolean inEnable) {
		_enabledActions.put(inAction, inEnable);
	}

	public boolean isGrantedBySecurity(UserAction inAction) {
		return !Boolean.FALSE.equals(_enabledActions.get(inAction)) && FrameworkPresentationUtils.isGrantedBySecurity(inAction, getEntityName());
	}

	private final Map<String, Object> _attributes = new HashMap<>();
	private final Map<UserAction, Boolean> _enabledActions = new HashMap<>();
	private List<Serializable> _selection = new ArrayList<>();
	private String _entityName;
}

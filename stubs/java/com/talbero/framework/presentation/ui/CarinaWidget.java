// Stand-in for the host platform: the one widget of the headless forms; holds a value and its state.
// The field's list of values is its usage's attribute "lovKey". setValue does not notify; fireEvent("ValueChanged")
// (what a user edit does) notifies the value listeners.
package com.talbero.framework.presentation.ui;

import com.talbero.framework.metafields.LetterCase;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.presentation.lovs.Lov;
import com.talbero.framework.presentation.lovs.key.BaseLovKey;
import com.talbero.framework.presentation.lovs.key.LovKey;
import com.talbero.framework.presentation.lovs.list.BasicLov;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.presentation.ui.event.CarinaFormValueEvent;
import com.talbero.framework.presentation.ui.event.CarinaUIEvent;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaFormValueListener;
import com.talbero.framework.presentation.ui.event.listener.ICarinaEventListener;
import com.talbero.framework.presentation.util.DisplayMode;

import java.util.ArrayList;
import java.util.List;

public class CarinaWidget implements ICarinaLovWidget, ILetterCaseAwareWidget {
	public CarinaWidget(FieldUsage inFieldUsage) {
		_fieldUsage = inFieldUsage;
		_required = inFieldUsage.isRequired();
		_enabled = inFieldUsage.getDisplayMode() != DisplayMode.VIEW_ONLY;
		Object lovKey = inFieldUsage.getAttribute("lovKey");
		_lovKey = lovKey instanceof LovKey ? (LovKey) lovKey : null;
		setValue(null);
	}

	public FieldUsage getFieldUsage() { return _fieldUsage; }
	public MetafieldId getMetafieldId() { return _fieldUsage.getMetafieldId(); }
	public Object getValue() { return _value; }

	public void setValue(Object inValue) {
		_value = inValue instanceof String && _letterCase == LetterCase.UPPER ? ((String) inValue).toUpperCase() : inValue;
		if (_value == null && Boolean.class.equals(_fieldUsage.getAttribute("type"))) {
			_value = Boolean.FALSE; // a check box (a field typed Boolean) is never empty: unticked it holds false
		}
	}

	public String getUiValue() { return _value == null ? null : String.valueOf(_value); }
	public boolean isVisible() { return _visible; }
	public void setVisible(boolean inVisible) { _visible = inVisible; }
	public boolean isEnabled() { return _enabled; }
	public void setEnabled(boolean inEnabled) { _enabled = inEnabled; }
	public boolean isRequired() { return _required; }
	public void setRequired(boolean inRequired) { _required = inRequired; }
	public void setWidgetLabelText(String inText) { _label = inText; }
	public void requestFocus() { _focused = true; }
	public void setCaseSensitivity(LetterCase inLetterCase) { _letterCase = inLetterCase; }
	public LovKey getLovKey() { return _lovKey; }
	public void setLovKey(LovKey inLovKey) { _lovKey = inLovKey; }

	public Lov getLov() {
		return _lovKey instanceof BaseLovKey ? ((BaseLovKey) _lovKey).createLov() : new BasicLov();
	}

	public void addEventListener(ICarinaEventListener inListener) { _actionListeners.add(inListener); }
	public void addFormValueListener(AbstractCarinaFormValueListener inListener) { _valueListeners.add(inListener); }

	public void fireEvent(String inEventName) {
		if ("ValueChanged".equals(inEventName)) {
			for (AbstractCarinaFormValueListener listener : new ArrayList<>(_valueListeners)) {
				listener.valueChanged(new CarinaFormValueEvent(this, _value));
			}
		} else {
			for (ICarinaEventListener listener : new ArrayList<>(_actionListeners)) {
				listener.actionPerformed(new CarinaUIEvent(this));
			}
		}
	}

	public String toString() {
		return (_label != null ? _label : String.valueOf(getMetafieldId())) + "=" + _value + (_focused ? " (focus)" : "");
	}

	private final FieldUsage _fieldUsage;
	private final List<AbstractCarinaFormValueListener> _valueListeners = new ArrayList<>();
	private final List<ICarinaEventListener> _actionListeners = new ArrayList<>();
	private Object _value;
	private boolean _visible = true;
	private boolean _enabled;
	private boolean _required;
	private boolean _focused;
	private String _label;
	private LetterCase _letterCase;
	private LovKey _lovKey;
}

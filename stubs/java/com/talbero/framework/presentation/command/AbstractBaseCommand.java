// Stand-in for the host platform: the base of UI commands; execute(...) hands the attributes, the entity name and
// the source keys to execute(Map).
package com.talbero.framework.presentation.command;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractBaseCommand implements IBaseCommand {
	public abstract Object execute(Map<String, Object> inArguments);

	public Object execute() {
		return execute(arguments());
	}

	public void execute(String inEntityName, Serializable[] inPrimaryKeys) {
		if (inPrimaryKeys != null) {
			setSource(Arrays.asList(inPrimaryKeys));
		}
		Map<String, Object> arguments = arguments();
		if (inEntityName != null) {
			arguments.put("entityname", inEntityName);
		}
		execute(arguments);
	}

	/** An attribute; "source" is the keys the command runs on. */
	public Object getAttribute(String inName) { return "source".equals(inName) ? _source : _attributes.get(inName); }
	public void setAttribute(String inName, Object inValue) { _attributes.put(inName, inValue); }
	public void setParent(Object inParent) { setAttribute("parent", inParent); }
	public Object getSource() { return _source; }
	public void setSource(Object inSource) { _source = inSource; }
	public String getLabel() { return _label; }
	public void setLabel(String inLabel) { _label = inLabel; }
	public String getUserAction() { return _userAction; }
	public void setUserAction(String inUserAction) { _userAction = inUserAction; }

	public Serializable[] getSourceAsArray() {
		if (_source instanceof Serializable[]) {
			return (Serializable[]) _source;
		}
		if (_source instanceof Collection) {
			return ((Collection<?>) _source).toArray(new Serializable[0]);
		}
		return _source == null ? new Serializable[0] : new Serializable[]{(Serializable) _source};
	}

	private Map<String, Object> arguments() {
		Map<String, Object> arguments = new HashMap<>(_attributes);
		arguments.put("source", _source);
		return arguments;
	}

	private final Map<String, Object> _attributes = new HashMap<>();
	private Object _source;
	private String _label;
	private String _userAction;
}

// Stand-in for the host platform: the answer to a request: its messages (it is the request's message collector), results
// (value objects, a return value, a query result, crud results with created keys) and attributes.
package com.talbero.framework.portal;

import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.UserMessage;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.framework.util.message.MessageLevel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BizResponse implements MessageCollector, Serializable {
	private final MessageCollector _messages = MessageCollectorFactory.createMessageCollector();
	private final List<ValueObject> _results = new ArrayList<>();
	private final List<CrudResult> _crudResults = new ArrayList<>();
	private final Map<String, Object> _attributes = new LinkedHashMap<>();
	private Serializable _returnValue;
	private QueryResult _queryResult;

	public BizResponse() {
	}

	public BizResponse(BizRequest inRequest) {
	}

	public MessageCollector getMessageCollector() {
		return this;
	}

	@Override
	public void appendMessage(UserMessage inMessage) {
		_messages.appendMessage(inMessage);
	}

	@Override
	public void appendMessage(MessageLevel inLevel, PropertyKey inKey, String inDefaultMessage, Object... inParms) {
		_messages.appendMessage(inLevel, inKey, inDefaultMessage, inParms);
	}

	@Override
	public boolean containsMessage(PropertyKey inKey) {
		return _messages.containsMessage(inKey);
	}

	@Override
	public boolean containsMessageLevel(MessageLevel inLevel) {
		return _messages.containsMessageLevel(inLevel);
	}

	@Override
	public List<UserMessage> getMessages() {
		return _messages.getMessages();
	}

	public List<UserMessage> getMessages(MessageLevel inLevel) {
		List<UserMessage> list = new ArrayList<>();
		for (UserMessage um : _messages.getMessages()) {
			if (inLevel.equals(um.getSeverity())) {
				list.add(um);
			}
		}
		return list;
	}

	public int getMessageCount(MessageLevel inLevel) {
		return getMessages(inLevel).size();
	}

	@Override
	public boolean hasError() {
		return _messages.hasError();
	}

	public boolean hasRequestFailed() {
		return hasError();
	}

	@Override
	public void registerExceptions(Throwable inThrowable) {
		_messages.registerExceptions(inThrowable);
	}

	@Override
	public void throwIfError() {
		_messages.throwIfError();
	}

	/** Adds a value object to the results (getValueObject finds it by its entity name). */
	public void setResult(ValueObject inResult) {
		_results.add(inResult);
	}

	/** The result of the entity name (any result for null); null if there is none. */
	public ValueObject getValueObject(String inEntityName) {
		for (ValueObject vo : _results) {
			if (inEntityName == null || inEntityName.equals(vo.getEntityName())) {
				return vo;
			}
		}
		return null;
	}

	public List<ValueObject> getResults() {
		return _results;
	}

	public Serializable getReturnValue() {
		return _returnValue;
	}

	public void setReturnValue(Serializable inReturnValue) {
		_returnValue = inReturnValue;
	}

	public QueryResult getQueryResult() {
		return _queryResult;
	}

	public void setQueryResult(QueryResult inQueryResult) {
		_queryResult = inQueryResult;
	}

	public void addCrudResult(CrudResult inCrudResult) {
		_crudResults.add(inCrudResult);
	}

	/** The key of the first instance a crud operation made; null if none. */
	public Serializable getCreatedPrimaryKey() {
		for (CrudResult cr : _crudResults) {
			if (cr.getNewInstanceKey() != null) {
				return cr.getNewInstanceKey();
			}
		}
		return null;
	}

	public List<CrudResult> getCrudResults() {
		return _crudResults;
	}

	public Object getAttribute(String inName) {
		return _attributes.get(inName);
	}

	public void setAttribute(String inName, Object inValue) {
		_attributes.put(inName, inValue);
	}

	public Map<String, Object> getAttributes() {
		return _attributes;
	}

	@Override
	public String toString() {
		return _messages.toString();
	}
}

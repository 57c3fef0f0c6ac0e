// Stand-in for the host platform: a checked business error (or warning): key, parameters, field, and a chain of further violations.
package com.talbero.framework.util;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.UserMessage;
import com.talbero.framework.util.message.MessageCollectorUtils;
import com.talbero.framework.util.message.MessageLevel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BizViolation extends Exception implements MetafieldUserMessage {
	protected BizViolation(MessageLevel inSeverity, PropertyKey inKey, Throwable inCause, MetafieldId inFieldId, Object inFieldValue,
						   Object[] inParms) {
		super(null, inCause);
		_severity = inSeverity == null ? MessageLevel.SEVERE : inSeverity;
		_key = inKey;
		_fieldId = inFieldId;
		_fieldValue = inFieldValue;
		_parms = inParms == null ? new Object[0] : inParms;
	}

	public static BizViolation create(UserMessage inMessage) {
		MetafieldId field = inMessage instanceof MetafieldUserMessage ? ((MetafieldUserMessage) inMessage).getMetafieldId() : null;
		return new BizViolation(inMessage.getSeverity(), inMessage.getMessageKey(), inMessage instanceof Throwable ? (Throwable) inMessage : null,
				field, null, inMessage.getParms());
	}

	public static BizViolation create(PropertyKey inKey, Throwable inChain, Object... inParms) {
		return chain(new BizViolation(MessageLevel.SEVERE, inKey, cause(inChain), null, null, inParms), inChain);
	}

	public static BizViolation create(PropertyKey inKey, Throwable inChain, MetafieldId inFieldId, Object inFieldValue, Object inParm1,
									  Object inParm2, Object inParm3, Object inParm4) {
		return chain(new BizViolation(MessageLevel.SEVERE, inKey, cause(inChain), inFieldId, inFieldValue,
				new Object[]{inParm1, inParm2, inParm3, inParm4}), inChain);
	}

	public static BizViolation createFieldViolation(PropertyKey inKey, Throwable inChain, MetafieldId inFieldId, Object... inParms) {
		Object[] parms = inParms == null || inParms.length == 0 ? new Object[]{inFieldId} : inParms;
		return chain(new BizViolation(MessageLevel.SEVERE, inKey, cause(inChain), inFieldId, null, parms), inChain);
	}

	/** A violation given where a chain or cause is expected is chained after the new one; any other throwable is its cause. */
	static BizViolation chain(BizViolation inHead, Throwable inChain) {
		return inChain instanceof BizViolation ? inHead.appendToChain((BizViolation) inChain) : inHead;
	}

	static Throwable cause(Throwable inChain) {
		return inChain instanceof BizViolation ? null : inChain;
	}

	/** Appends the given chain after the last violation of this chain; answers the head (this). */
	public BizViolation appendToChain(BizViolation inOther) {
		if (inOther != null && inOther != this) {
			BizViolation last = this;
			while (last._next != null) {
				last = last._next;
			}
			last._next = inOther;
		}
		return this;
	}

	public Iterator<BizViolation> iterator() {
		List<BizViolation> all = new ArrayList<>();
		for (BizViolation bv = this; bv != null && !all.contains(bv); bv = bv._next) {
			all.add(bv);
		}
		return all.iterator();
	}

	public PropertyKey getMessageKey() {
		return _key;
	}

	public Object[] getParms() {
		return _parms;
	}

	public MessageLevel getSeverity() {
		return _severity;
	}

	public MetafieldId getMetafieldId() {
		return _fieldId;
	}

	public Object getFieldValue() {
		return _fieldValue;
	}

	public String getMessage() {
		StringBuilder sb = new StringBuilder(MessageCollectorUtils.expandMessage(_key, null, _parms));
		if (_next != null) {
			sb.append("; ").append(_next.getMessage());
		}
		return sb.toString();
	}

	private final MessageLevel _severity;
	private final PropertyKey _key;
	private final MetafieldId _fieldId;
	private final Object _fieldValue;
	private final Object[] _parms;
	private BizViolation _next;
}

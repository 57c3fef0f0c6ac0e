// Stand-in for the host platform: a stored filter (field, verb, value), turned into a query predicate when executed.
package com.talbero.framework.query.business;

import com.talbero.framework.business.atoms.PredicateParmEnum;
import com.talbero.framework.business.atoms.PredicateVerbEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.portal.query.PredicateIntf;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;

import java.io.Serializable;

public class SavedPredicate implements Serializable {
	private static final MetafieldId FIELD = MetafieldIdFactory.valueOf("prdctMetafield");
	private static final MetafieldId VERB = MetafieldIdFactory.valueOf("prdctVerb");
	private static final MetafieldId VALUE = MetafieldIdFactory.valueOf("prdctValue");
	private static final MetafieldId UI_VALUE = MetafieldIdFactory.valueOf("prdctUiValue");
	private static final MetafieldId ORDER = MetafieldIdFactory.valueOf("prdctOrder");
	private static final MetafieldId NEGATED = MetafieldIdFactory.valueOf("prdctNegated");
	private static final MetafieldId PARAMETER = MetafieldIdFactory.valueOf("prdctParameterType");
	private final ValueHolder _values;

	public SavedPredicate(ValueHolder inValues) {
		_values = inValues;
	}

	public static ValueHolder createPredicateValueHolder(MetafieldId inField, PredicateVerbEnum inVerb, Object inValue, String inUiValue,
			int inOrder, boolean inNegated, PredicateParmEnum inParameterType, Object inParentPredicate, Object inChildPredicates) {
		ValueObject vo = new ValueObject("SavedPredicate");
		vo.setFieldValue(FIELD, inField);
		vo.setFieldValue(VERB, inVerb);
		vo.setFieldValue(VALUE, inValue);
		vo.setFieldValue(UI_VALUE, inUiValue);
		vo.setFieldValue(ORDER, inOrder);
		vo.setFieldValue(NEGATED, inNegated);
		vo.setFieldValue(PARAMETER, inParameterType);
		return vo;
	}

	/** The predicate the filter stands for: its field compared by its verb with its value, negated if it says so. */
	public PredicateIntf getExecutablePredicate() {
		MetafieldId field = (MetafieldId) _values.getFieldValue(FIELD);
		PredicateVerbEnum verb = (PredicateVerbEnum) _values.getFieldValue(VERB);
		Object value = _values.getFieldValue(VALUE);
		PredicateIntf predicate;
		switch (verb.getKey()) {
			case "EQ": predicate = PredicateFactory.eq(field, value); break;
			case "NE": predicate = PredicateFactory.ne(field, value); break;
			case "NULL": predicate = PredicateFactory.isNull(field); break;
			case "NOT_NULL": predicate = PredicateFactory.isNotNull(field); break;
			case "TRUE": predicate = PredicateFactory.eq(field, Boolean.TRUE); break;
			case "FALSE": predicate = PredicateFactory.eq(field, Boolean.FALSE); break;
			case "LT": predicate = PredicateFactory.lt(field, value); break;
			case "LE": predicate = PredicateFactory.le(field, value); break;
			case "GT": predicate = PredicateFactory.gt(field, value); break;
			case "GE": predicate = PredicateFactory.ge(field, value); break;
			case "LIKE": predicate = PredicateFactory.like(field, String.valueOf(value)); break;
			case "IN": predicate = PredicateFactory.in(field, value); break;
			default: throw new IllegalArgumentException("unknown predicate verb " + verb.getKey());
		}
		return Boolean.TRUE.equals(_values.getFieldValue(NEGATED)) ? PredicateFactory.not(predicate) : predicate;
	}
}

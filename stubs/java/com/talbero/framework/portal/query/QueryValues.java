// Stand-in for the host platform: how domain queries read, compare and order field values.
package com.talbero.framework.portal.query;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.EntityProperties;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.util.Atom;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

final class QueryValues {
	private QueryValues() {
	}

	/** The field's value on the candidate (on the enclosing query's candidate for an outer-query field). */
	static Object read(Object inCandidate, Object inOuter, MetafieldId inField) {
		Object target = inField instanceof OuterQueryMetafieldId ? inOuter : inCandidate;
		return target == null ? null : EntityProperties.read(target, inField.getFieldId());
	}

	/** An entity stands for its primary key, an atom for its key. */
	static Object plain(Object inValue) {
		if (inValue instanceof HibernatingEntity) {
			Object key = ((HibernatingEntity) inValue).getPrimaryKey();
			return key instanceof Number ? (Object) ((Number) key).longValue() : key;
		}
		return inValue;
	}

	static boolean same(Object inA, Object inB) {
		if (inA == inB) {
			return true;
		}
		Object a = plain(inA);
		Object b = plain(inB);
		if (a == null || b == null) {
			return false;
		}
		if (a instanceof Number && b instanceof Number) {
			return compare(a, b) == 0;
		}
		if (a instanceof Atom && b instanceof String || a instanceof String && b instanceof Atom) {
			return text(a).equals(text(b));
		}
		return Objects.equals(a, b);
	}

	/** Orders values: numbers by value, atoms by key, entities by key, comparables naturally, the rest by text. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	static int compare(Object inA, Object inB) {
		Object a = plain(inA);
		Object b = plain(inB);
		if (a instanceof Number && b instanceof Number) {
			boolean whole = a instanceof Long || a instanceof Integer || a instanceof Short || a instanceof Byte;
			whole &= b instanceof Long || b instanceof Integer || b instanceof Short || b instanceof Byte;
			return whole ? Long.compare(((Number) a).longValue(), ((Number) b).longValue())
					: Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		}
		if (a instanceof Comparable && b != null && a.getClass() == b.getClass() && !(a instanceof Atom)) {
			return ((Comparable) a).compareTo(b);
		}
		return text(a).compareTo(text(b));
	}

	static String text(Object inValue) {
		return inValue instanceof Atom ? ((Atom) inValue).getKey() : String.valueOf(inValue);
	}

	/** The members of an array or collection given as the values of an in-predicate; a single value as itself. */
	static List<Object> members(Object inValues) {
		if (inValues == null) {
			return Collections.emptyList();
		}
		if (inValues instanceof Collection) {
			return new ArrayList<>((Collection<?>) inValues);
		}
		if (inValues.getClass().isArray()) {
			List<Object> list = new ArrayList<>();
			for (int i = 0; i < Array.getLength(inValues); i++) {
				list.add(Array.get(inValues, i));
			}
			return list;
		}
		return Collections.singletonList(inValues);
	}

	/** SQL like: % any text, _ any one character. */
	static boolean like(Object inValue, String inPattern) {
		if (inValue == null || inPattern == null) {
			return false;
		}
		StringBuilder regex = new StringBuilder();
		for (char c : inPattern.toCharArray()) {
			regex.append(c == '%' ? ".*" : c == '_' ? "." : java.util.regex.Pattern.quote(String.valueOf(c)));
		}
		return text(inValue).matches(regex.toString());
	}
}

// Stand-in for the host platform: the registry of scoping rules (which path leads an entity to its complex/operator).
package com.talbero.argo.business.model;

import com.talbero.framework.metafields.MetafieldId;

import java.util.HashMap;
import java.util.Map;

public class N4EntityScoper {
	private final Map<Class, MetafieldId[]> _criteria = new HashMap<>();
	private final Map<Class, HorizonRule> _horizonRules = new HashMap<>();

	public void registerCriteria(Class inEntityClass, MetafieldId inFacilityField, MetafieldId inComplexField, MetafieldId inOperatorField) {
		_criteria.put(inEntityClass, new MetafieldId[]{inFacilityField, inComplexField, inOperatorField});
	}

	public void registerHorizonRule(Class inEntityClass, MetafieldId inField, MetafieldId inOtherField, HorizonRule.HorizonType inType) {
		_horizonRules.put(inEntityClass, new HorizonRule(inField, inType, false));
	}

	public void registerHorizonRuleIgnoringNull(Class inEntityClass, MetafieldId inField, MetafieldId inOtherField, HorizonRule.HorizonType inType,
												Object inDefault) {
		_horizonRules.put(inEntityClass, new HorizonRule(inField, inType, true));
	}

	/** The facility, complex and operator paths of an entity class, or null when not scoped. */
	public MetafieldId[] getCriteria(Class inEntityClass) {
		return _criteria.get(inEntityClass);
	}

	public HorizonRule getHorizonRule(Class inEntityClass) {
		return _horizonRules.get(inEntityClass);
	}

	public static class HorizonRule {
		public enum HorizonType { TIMESTAMP }

		private final MetafieldId _field;
		private final HorizonType _type;
		private final boolean _ignoringNull;

		HorizonRule(MetafieldId inField, HorizonType inType, boolean inIgnoringNull) {
			_field = inField;
			_type = inType;
			_ignoringNull = inIgnoringNull;
		}

		public MetafieldId getField() {
			return _field;
		}

		public HorizonType getType() {
			return _type;
		}

		public boolean isIgnoringNull() {
			return _ignoringNull;
		}
	}
}

// Stand-in for the host platform: the archived events of an archived entity (by class, natural key and the
// original entity's key), on the given table variform.
package com.talbero.inventory.ulc.server.application.view.component;

import com.talbero.argo.ulc.server.application.view.component.AbstractChildTableViewInspectorPanel;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.table.TableQueryFactory;
import com.talbero.framework.ulc.server.application.controller.form.widget.DefaultVariformChildTableViewController;
import com.talbero.services.ServicesArchiveField;

import java.io.Serializable;

public class ArchiveEventHistoryInspectorPanel extends AbstractChildTableViewInspectorPanel {
	private final String _appliedToClass;

	public ArchiveEventHistoryInspectorPanel(String inArNaturalKey, Serializable inArOriginalGkey, String inTableVariformId, String inArAppliedToClass) {
		super(inArOriginalGkey, null, createArchiveTableViewController(inTableVariformId, ServicesArchiveField.AR_EVNT_APPLIED_TO_CLASS,
				inArAppliedToClass, ServicesArchiveField.AR_EVNT_APPLIED_TO_NATURAL_KEY, inArNaturalKey, ServicesArchiveField.AR_EVNT_APPLIED_TO_PRIMARY_KEY));
		_appliedToClass = inArAppliedToClass;
	}

	public String getInspectorName() { return "Archived event history of " + _appliedToClass; }

	/** The archive table's rows of the class, and of the natural key and original key when given. */
	static DefaultVariformChildTableViewController createArchiveTableViewController(String inTableVariformId, final MetafieldId inClassField,
			final String inAppliedToClass, final MetafieldId inNaturalKeyField, final String inNaturalKey, MetafieldId inKeyField) {
		return new DefaultVariformChildTableViewController(inTableVariformId, null, inKeyField) {
			protected DataQuery createQuery() {
				DomainQuery query = new TableQueryFactory().createDomainQuery(getTable(), getTableDefinition());
				query.addDqPredicate(PredicateFactory.eq(inClassField, inAppliedToClass));
				if (inNaturalKey != null) {
					query.addDqPredicate(PredicateFactory.eq(inNaturalKeyField, inNaturalKey));
				}
				if (getMasterPrimaryKey() != null) {
					query.addDqPredicate(PredicateFactory.eq(getMasterRefFieldId(), getMasterPrimaryKey()));
				}
				return query;
			}
		};
	}
}

// Stand-in for the host platform: an inspector sub-panel showing a child table of the inspected entity.
package com.talbero.argo.ulc.server.application.view.component;

import com.talbero.argo.business.api.LogicalEntity;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.ulc.server.application.controller.form.widget.DefaultVariformChildTableViewController;
import com.talbero.framework.ulc.server.application.controller.table.ITableViewController;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldForm;
import com.talbero.framework.ulc.server.application.view.form.IParentMetafieldFormAware;

import java.io.Serializable;

public abstract class AbstractChildTableViewInspectorPanel {
	private final Serializable _parentPrimaryKey;
	private final DefaultVariformChildTableViewController _controller;

	protected AbstractChildTableViewInspectorPanel(Serializable inParentPrimaryKey, IMetafieldForm inParentForm,
												   DefaultVariformChildTableViewController inController) {
		_parentPrimaryKey = inParentPrimaryKey;
		_controller = inController;
		if (inController != null) {
			inController.setMasterPrimaryKey(inParentPrimaryKey);
			if (inParentForm != null && inController instanceof IParentMetafieldFormAware) {
				((IParentMetafieldFormAware) inController).setParentForm(inParentForm);
			}
		}
	}

	public abstract String getInspectorName();

	public Serializable getParentPrimaryKey() { return _parentPrimaryKey; }

	/** The panel's table (public: the host's inspector shows it). */
	public ITableViewController createTableViewController() { return _controller; }

	/** The child table controller defined as a bean (the host's bean files; one instance per lookup). */
	protected static DefaultVariformChildTableViewController lookupChildTableViewController(String inBeanId) {
		return (DefaultVariformChildTableViewController) PortalApplicationContext.getBean(inBeanId);
	}

	/** A table of the history entity's rows (events, flags) applied to the entity (its logical entity type) and the panel's key. */
	protected static DefaultVariformChildTableViewController createHistoryTableViewController(final String inHistoryEntity,
			final MetafieldId inAppliedToClassField, final String inAppliedToClass, MetafieldId inAppliedToKeyField) {
		return new DefaultVariformChildTableViewController(null, null, inAppliedToKeyField) {
			protected DataQuery createQuery() {
				Object entity = getMasterPrimaryKey() == null ? null : HibernateApi.getInstance().findByName(inAppliedToClass, getMasterPrimaryKey());
				return QueryUtils.createDomainQuery(inHistoryEntity)
						.addDqPredicate(PredicateFactory.eq(inAppliedToClassField, entity instanceof LogicalEntity
								? ((LogicalEntity) entity).getLogicalEntityType() : inAppliedToClass))
						.addDqPredicate(PredicateFactory.eq(getMasterRefFieldId(), getMasterPrimaryKey()));
			}
		};
	}
}

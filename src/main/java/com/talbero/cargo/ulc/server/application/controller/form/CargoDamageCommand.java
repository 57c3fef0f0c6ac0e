/*
 * Opens update form CRG060 with its fields built as CargoDamageFormWidget instances and laid out
 * as a single unlabeled cargo damage field. The framework's update-form flow is reused and only
 * the view factory is replaced. That factory adds a widget factory when the view is created and
 * supplies its own layout strategy.
 */
package com.talbero.cargo.ulc.server.application.controller.form;

import com.talbero.cargo.CargoBizMetafield;
import com.talbero.cargo.ulc.server.application.view.component.CargoDamageFormWidget;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.ulc.server.application.controller.form.ShowUpdateFormCommand;
import com.talbero.framework.ulc.server.application.view.form.DefaultMetafieldFormViewFactory;
import com.talbero.framework.ulc.server.application.view.form.ILayoutStrategy;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormView;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormViewFactory;
import com.talbero.framework.ulc.server.application.view.form.NullSafeLayoutStrategy;
import com.talbero.framework.ulc.server.application.view.form.widget.IFormWidget;
import com.talbero.framework.ulc.server.application.view.form.widget.factory.AbstractFormWidgetFactory;
import com.talbero.framework.ulc.server.application.view.panel.SingleFieldLayoutPanel;
import com.ulcjava.base.application.ULCComponent;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class CargoDamageCommand extends ShowUpdateFormCommand{
    public CargoDamageCommand() {
        super("CRG060");
    }

    @Override
    protected IMetafieldFormViewFactory createFormViewFactory(Form inForm, FormAction inFormAction) {
        return new DefaultMetafieldFormViewFactory(inForm, inFormAction) {
            @Override
            protected IMetafieldFormView createView() {
                // The default view is built first so that the widget factory can be added to its
                // form before the view is returned.
                IMetafieldFormView view = super.createView();
                view.getForm().addFormWidgetFactory(new AbstractFormWidgetFactory() {
                    @Nullable
                    public IFormWidget createFormWidget(FieldUsage inFieldUsage) {
                        // The field usage is not checked, so whatever field the form asks about
                        // gets a cargo damage widget, and null is never returned despite the
                        // annotation.
                        return new CargoDamageFormWidget(inFieldUsage, false);
                    }
                });
                return view;
            }

            @Override
            protected ILayoutStrategy createLayout()
            {
                // The layout is supplied through safeLayout, which receives the form widgets as an
                // ordered map.
                return new NullSafeLayoutStrategy()
                {
                    @Override
                    @SuppressWarnings("unchecked")
                    protected ULCComponent safeLayout(Map inOrderedFormWidgets) {
                        SingleFieldLayoutPanel panel = new SingleFieldLayoutPanel(inOrderedFormWidgets);
                        // Only CARGO_DAMAGE_VAO is placed on the panel, and it is shown without a
                        // label.
                        panel.setFieldWithoutLabel(CargoBizMetafield.CARGO_DAMAGE_VAO);
                        return panel.getComponent();
                    }
                };

            }
        };
    }
}

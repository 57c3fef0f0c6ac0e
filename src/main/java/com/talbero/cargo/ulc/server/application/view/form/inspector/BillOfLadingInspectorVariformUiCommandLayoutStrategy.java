/*
 * Subclass of DefaultArgoInspectorVariformUiCommandLayoutStrategy that declares no members, so all
 * of its layout behaviour comes unchanged from that parent class.
 */
package com.talbero.cargo.ulc.server.application.view.form.inspector;

import com.talbero.argo.ulc.server.application.view.form.inspector.DefaultArgoInspectorVariformUiCommandLayoutStrategy;

public class BillOfLadingInspectorVariformUiCommandLayoutStrategy extends DefaultArgoInspectorVariformUiCommandLayoutStrategy {

}

// Stand-in for the host platform: ULC's name for the presentation's table query factory.
package com.talbero.framework.ulc.server.application.controller.table;

public class TableQueryFactory extends com.talbero.framework.presentation.table.TableQueryFactory {
}

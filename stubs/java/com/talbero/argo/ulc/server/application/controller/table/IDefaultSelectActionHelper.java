// Stand-in for the host platform: marks a table offering the "select action" key.
package com.talbero.argo.ulc.server.application.controller.table;

public interface IDefaultSelectActionHelper {
}

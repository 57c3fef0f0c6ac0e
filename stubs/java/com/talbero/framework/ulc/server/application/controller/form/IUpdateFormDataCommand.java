// Stand-in for the host platform: what the OK button of an update form runs.
package com.talbero.framework.ulc.server.application.controller.form;

public interface IUpdateFormDataCommand extends IFormDataCommand {
}

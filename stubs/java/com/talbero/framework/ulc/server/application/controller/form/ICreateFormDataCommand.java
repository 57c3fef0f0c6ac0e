// Stand-in for the host platform: what the OK button of a create form runs.
package com.talbero.framework.ulc.server.application.controller.form;

public interface ICreateFormDataCommand extends IFormDataCommand {
}

// Stand-in for the host platform: a form showing unit ids with their check digits.
package com.talbero.inventory.presentation.controller;

import com.talbero.framework.presentation.ui.FormController;

public class DefaultShowUnitDigitsFormController extends FormController {
}

// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.inventory.presentation.controller;

public class DefaultShowUnitDigitsFormController {
	public DefaultShowUnitDigitsFormController() {}
}

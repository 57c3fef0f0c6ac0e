/*
 * Holds only an empty main method and a private constructor.
 */
package com.talbero.cargo;

public class CargoDummy {

	private CargoDummy() {
	}

	public static void main(String[] args) {

	}
}

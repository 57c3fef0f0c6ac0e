// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.presentation;

public class BlBondedTruckingCompanyLovKey {
	public BlBondedTruckingCompanyLovKey() {}
	public BlBondedTruckingCompanyLovKey(Object inArg0, Object inArg1) {}
}

// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.inventory.business.api;

public class SearchResults {
	public SearchResults() {}
	public Object getFoundCount() { return null; }
}

// Stand-in for the host platform: what a unit search found.
package com.talbero.inventory.business.api;

import java.util.List;

public class SearchResults {
	private final List _found;

	public SearchResults(List inFound) {
		_found = inFound;
	}

	public int getFoundCount() { return _found.size(); }
	public List getFound() { return _found; }
}

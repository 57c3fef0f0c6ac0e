// Stand-in for the host platform: an archive test prepares its entities for the purge.
package com.talbero.argo.test;

public interface IArchiveTestCase {
	void prepareForPurge();
}

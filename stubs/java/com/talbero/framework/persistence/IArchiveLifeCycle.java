// Stand-in for the host platform: an archive entity told when it is made from the original.
package com.talbero.framework.persistence;

public interface IArchiveLifeCycle {
	void onArchive(HibernatingEntity inEntity);
}

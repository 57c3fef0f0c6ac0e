// Stand-in for the host platform: an entity copied into an archive entity before it is purged.
package com.talbero.framework.persistence;

public interface IArchiveable {
	Class getArchiveClass();

	boolean doArchive();
}

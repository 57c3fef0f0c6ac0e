// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.spatial.upgrade;

public class SpatialUpgradeActionBase {
	public SpatialUpgradeActionBase() {}
	public Object createGeometryMetadataIfNeeded(Object inArg0, Object inArg1) { return null; }
}

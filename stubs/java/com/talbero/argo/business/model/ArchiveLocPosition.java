// Stand-in for the host platform: the position of an archived lot.
package com.talbero.argo.business.model;

public class ArchiveLocPosition extends LocPosition {
}

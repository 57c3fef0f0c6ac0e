// Stand-in for the host platform: the base of SNX element definitions that carry positions.
package com.talbero.argo.business.model;

public interface SnxPositionBase {
}

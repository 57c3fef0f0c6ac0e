// Stand-in for the host platform: reads a container's unit, visit and equipment data for EDI extraction (marker).
package com.talbero.argo.business.api;

public interface ISuperContainerAccessor {
}

// Stand-in for the host platform: the cargo module's manager as the platform knows it (bean "cargoManager").
package com.talbero.argo.business.api;

public interface IArgoCargoManager {
}

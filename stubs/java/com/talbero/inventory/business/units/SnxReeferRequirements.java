// Stand-in for the host platform: the SNX reefer requirement attribute names (a marker the cargo importer implements).
package com.talbero.inventory.business.units;

public interface SnxReeferRequirements {
}

// Stand-in for the host platform: what every unit's goods offer (GoodsBase implements it).
package com.talbero.inventory.business.units;

public interface Goods {
	void setOrigin(String inOrigin);

	void setDestination(String inDestination);

	void updateConsignee(Object inConsignee);
}

// Stand-in for the host platform: the link of a bill of lading to a unit's goods (cargo's BlGoodsBl implements it).
package com.talbero.inventory.business.api;

public interface IBlGoodsBl {
}

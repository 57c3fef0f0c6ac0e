/*
 * Registers entity-scoping rules with the shared "entityScoper" bean once the bean factory has
 * been initialized. For each live and archived cargo entity it builds compound metafield paths
 * leading from the entity to its complex and to that complex's operator. It then hands both paths
 * to the scoper. It also registers creation-timestamp horizon rules for bills of lading and cargo
 * lots, all in one postInitialize call that keeps nothing on the instance.
 */
package com.talbero.cargo.business;

import com.talbero.argo.ArgoField;
import com.talbero.argo.business.model.N4EntityScoper;
import com.talbero.cargo.InventoryCargoArchiveField;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.model.ArchiveBillOfLading;
import com.talbero.cargo.business.model.ArchiveBlItem;
import com.talbero.cargo.business.model.ArchiveBlRelease;
import com.talbero.cargo.business.model.ArchiveCargoDamage;
import com.talbero.cargo.business.model.ArchiveCargoLot;
import com.talbero.cargo.business.model.ArchiveGoodsBl;
import com.talbero.cargo.business.model.BillOfLading;
import com.talbero.cargo.business.model.BlGoodsBl;
import com.talbero.cargo.business.model.BlItem;
import com.talbero.cargo.business.model.BlRelease;
import com.talbero.cargo.business.model.CargoDamage;
import com.talbero.cargo.business.model.CargoLot;
import com.talbero.cargo.business.model.CargoLotBulk;
import com.talbero.cargo.business.model.CargoLotIdentified;
import com.talbero.cargo.business.model.CargoLotQuantified;
import com.talbero.cargo.business.model.GoodsBl;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.util.context.factory.AbstractBeanFactoryPostInitializer;
import com.talbero.inventory.InventoryArchiveField;
import com.talbero.inventory.InventoryField;

import org.springframework.beans.factory.ListableBeanFactory;

public class CargoScopingRules extends AbstractBeanFactoryPostInitializer {

	public void postInitialize(ListableBeanFactory inFactory) {
    

		// The scoper is looked up by bean name and cast, so the factory must already hold a bean
		// called "entityScoper" of type N4EntityScoper; otherwise getBean or the cast fails and no
		// rule is registered.
		N4EntityScoper scoper = (N4EntityScoper) inFactory.getBean("entityScoper");
		
		// Compound ids chain field hops left to right: blOpr reads BL_COMPLEX and then
		// CPX_OPERATOR, so a bill of lading reaches its operator through its complex.
		MetafieldId blOpr = MetafieldIdFactory.getCompoundMetafieldId(InventoryCargoField.BL_COMPLEX, ArgoField.CPX_OPERATOR);
		MetafieldId blitemCpx = MetafieldIdFactory.getCompoundMetafieldId(InventoryCargoField.BLITEM_BL, InventoryCargoField.BL_COMPLEX);
		// A compound id can itself be the second part: BLITEM_BL followed by blOpr gives item ->
		// bill -> complex -> operator.
		MetafieldId blitemOpr = MetafieldIdFactory.getCompoundMetafieldId(InventoryCargoField.BLITEM_BL, blOpr);
		MetafieldId blrelCpx = MetafieldIdFactory.getCompoundMetafieldId(InventoryCargoField.BLREL_BL, InventoryCargoField.BL_COMPLEX);
		MetafieldId blrelOpr = MetafieldIdFactory.getCompoundMetafieldId(InventoryCargoField.BLREL_BL, blOpr);

		// Lots reach their bill through the inbound bill item, so lotOpr is LOT_BLITEM_INBOUND ->
		// BLITEM_BL -> BL_COMPLEX -> CPX_OPERATOR, built one hop at a time.
		MetafieldId lotBl = MetafieldIdFactory.getCompoundMetafieldId(InventoryCargoField.LOT_BLITEM_INBOUND, InventoryCargoField.BLITEM_BL);
		MetafieldId lotCpx = MetafieldIdFactory.getCompoundMetafieldId(lotBl, InventoryCargoField.BL_COMPLEX);
		MetafieldId lotOpr = MetafieldIdFactory.getCompoundMetafieldId(lotCpx, ArgoField.CPX_OPERATOR);

		// Goods reach their complex through the unit (GDS_UNIT then UNIT_COMPLEX) rather than
		// through a bill.
		MetafieldId goodsCpx = MetafieldIdFactory.getCompoundMetafieldId(InventoryField.GDS_UNIT, InventoryField.UNIT_COMPLEX);
		MetafieldId goodsOpr = MetafieldIdFactory.getCompoundMetafieldId(goodsCpx, ArgoField.CPX_OPERATOR);
		
		MetafieldId blGdsblCpx = MetafieldIdFactory.getCompoundMetafieldId(InventoryCargoField.BLGDSBL_BL, InventoryCargoField.BL_COMPLEX);
		MetafieldId blGdsblOpr = MetafieldIdFactory.getCompoundMetafieldId(blGdsblCpx, ArgoField.CPX_OPERATOR);
		
		// Each call pairs an entity class with its complex path and its operator path, with null
		// as the first argument throughout; a bill of lading uses its own BL_COMPLEX field
		// directly.
		scoper.registerCriteria(BillOfLading.class, null, InventoryCargoField.BL_COMPLEX, blOpr);
		scoper.registerCriteria(BlRelease.class, null, blrelCpx, blrelOpr);
		scoper.registerCriteria(BlItem.class, null, blitemCpx, blitemOpr);
		scoper.registerCriteria(CargoLot.class, null, lotCpx, lotOpr);
		// The three lot subclasses reuse exactly the paths registered for CargoLot.
		scoper.registerCriteria(CargoLotIdentified.class, null, lotCpx, lotOpr);
		scoper.registerCriteria(CargoLotQuantified.class, null, lotCpx, lotOpr);
		scoper.registerCriteria(CargoLotBulk.class, null, lotCpx, lotOpr);
		// Damage records get null for both paths, as do archived lots and damages below.
		scoper.registerCriteria(CargoDamage.class, null, null, null);
		scoper.registerCriteria(GoodsBl.class, null, goodsCpx, goodsOpr);
		scoper.registerCriteria(BlGoodsBl.class, null, blGdsblCpx, blGdsblOpr);

		// Archive NTE
		MetafieldId arBlitemCpx = MetafieldIdFactory.getCompoundMetafieldId(InventoryCargoArchiveField.AR_BLITEM_AR_BL, InventoryCargoArchiveField.AR_BL_COMPLEX);
		// Archive paths mirror the live ones with archive field constants, e.g. an archived item
		// reaches its operator via AR_BLITEM_AR_BL -> AR_BL_COMPLEX -> CPX_OPERATOR.
		MetafieldId arBlOpr = MetafieldIdFactory.getCompoundMetafieldId(InventoryCargoArchiveField.AR_BL_COMPLEX, ArgoField.CPX_OPERATOR);
		MetafieldId arBlitemOpr = MetafieldIdFactory.getCompoundMetafieldId(InventoryCargoArchiveField.AR_BLITEM_AR_BL, arBlOpr);

		MetafieldId arGoodsCpx = MetafieldIdFactory.getCompoundMetafieldId(InventoryArchiveField.AR_GDS_UNIT, InventoryArchiveField.AR_UNIT_COMPLEX);
		MetafieldId arGoodsOpr = MetafieldIdFactory.getCompoundMetafieldId(arGoodsCpx, ArgoField.CPX_OPERATOR);

		MetafieldId arBlrelCpx = MetafieldIdFactory.getCompoundMetafieldId(InventoryCargoArchiveField.AR_BLREL_BL, InventoryCargoArchiveField.AR_BL_COMPLEX);
		MetafieldId arBlrelOpr = MetafieldIdFactory.getCompoundMetafieldId(arBlrelCpx, ArgoField.CPX_OPERATOR);

		scoper.registerCriteria(ArchiveBillOfLading.class, null, InventoryCargoArchiveField.AR_BL_COMPLEX, arBlOpr);
		scoper.registerCriteria(ArchiveBlItem.class, null, arBlitemCpx, arBlitemOpr);
		scoper.registerCriteria(ArchiveCargoLot.class, null, null, null);
		scoper.registerCriteria(ArchiveCargoDamage.class, null, null, null);
		scoper.registerCriteria(ArchiveGoodsBl.class, null, arGoodsCpx, arGoodsOpr);
		scoper.registerCriteria(ArchiveBlRelease.class, null, arBlrelCpx, arBlrelOpr);

		// NTE Time limits
		scoper.registerHorizonRuleIgnoringNull(BillOfLading.class, InventoryCargoField.BL_CREATED, null, N4EntityScoper.HorizonRule.HorizonType.TIMESTAMP, null);
		// Both horizon rules are TIMESTAMP rules keyed on the entity's creation field; bills of
		// lading use the IgnoringNull variant just above, cargo lots the plain one.
		scoper.registerHorizonRule(CargoLot.class, InventoryCargoField.LOT_CREATED, null, N4EntityScoper.HorizonRule.HorizonType.TIMESTAMP);
	}
}

/*
 * Turns the cargo damage entries a mobile form submitted into an array of value holders. Five slot
 * triples of type, severity and description, listed in DAMAGE_FIELDS, are read from the variform's
 * new values. getOneDamage builds one damage value object for each filled slot and skips slots it
 * cannot use. When the program data also holds the copy variform (the variform id with
 * DAMAGES_COPY appended), its five slots are added as well; otherwise the lot's stored damages
 * past the fifth are fetched by lot gkey and appended.
 */
package com.talbero.cargo.web;

import com.talbero.cargo.CargoBizMetafield;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.atoms.CargoDamageSeverityEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.mobile.configuration.N4MobileUtil;
import com.talbero.framework.mobile.converters.MobileLov;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.query.presentation.QueryUtils;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.web.context.WebRequestContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Getting all damages from form
 */
public class MobileCargoInventoryHelper

{

  /**
   * Results come in this order: slots 1 to 5 of the main variform, then either the copy variform's
   * slots or the stored extras, never both. An empty array comes back when nothing qualifies.
   */
  public ValueHolder[] getAllDamages(WebRequestContext inContext, Map<String, FieldChanges> inProgramData, String inVariform)
  {
    List list = new ArrayList();
    ValueHolder valueHolder;

    for (Object[] item : DAMAGE_FIELDS)
    {
      valueHolder = getOneDamage(inContext, inProgramData, inVariform, (MetafieldId) item[0], (MetafieldId) item[1], (MetafieldId) item[2]);
      if (valueHolder != null)
        list.add(valueHolder);
    }
    //check whether we have copy damage request
    if (inProgramData.containsKey(inVariform + DAMAGES_COPY))
    {
      for (Object[] item : DAMAGE_FIELDS)
      {
        // For a variform id of "DMG", the copy key checked above and read here is "DMG-1".
        valueHolder = getOneDamage(inContext, inProgramData, inVariform + DAMAGES_COPY, (MetafieldId) item[0], (MetafieldId) item[1], (MetafieldId) item[2]);
        if (valueHolder != null)
          list.add(valueHolder);
      }
    } else
    {
      // The lot gkey comes from the main variform, and only the damage list field is requested for
      // that lot.
      Long cargoLotGkey = (Long) N4MobileUtil.getNewValueFromVarifom(inProgramData, inVariform, CargoGuiMetafield.LOT_GKEY);
      MetafieldIdList metafieldIds = new MetafieldIdList();
      metafieldIds.add(CargoBizMetafield.CARGO_DAMAGE_VAO);
      ValueObject lotValues = QueryUtils.retrieveValueObjectForEntity(inContext, "CargoLot", cargoLotGkey, metafieldIds);
      ValueObject[] damages = (ValueObject[]) (ValueObject[]) lotValues.getFieldValue(CargoBizMetafield.CARGO_DAMAGE_VAO);
      //add the damages from the database beyond the first 5
      for (int i = 5; i < damages.length; i++)
      {
        // Each extra is rebuilt with the same three keys getOneDamage sets, taking the type gkey
        // through the compound damage-type path. With seven stored damages, indices 5 and 6 are
        // appended.
        ValueObject valueObject = new ValueObject("");
        valueObject.setFieldValue(InventoryCargoField.CRGDMGTYP_GKEY, damages[i].getFieldValue(MetafieldIdFactory.getCompoundMetafieldId(InventoryCargoField.CRGDMG_DMGS, InventoryCargoField.CRGDMGTYP_GKEY)));
        valueObject.setFieldValue(InventoryCargoField.CRGDMG_SEVERITY, damages[i].getFieldValue(InventoryCargoField.CRGDMG_SEVERITY));
        valueObject.setFieldValue(InventoryCargoField.CRGDMG_DESCRIPTION, damages[i].getFieldValue(InventoryCargoField.CRGDMG_DESCRIPTION));
        list.add(valueObject);
      }
    }

    ValueHolder[] damages = new ValueHolder[list.size()];
    list.toArray(damages);
    return damages;
  }

  /**
   * Returns null when the slot has no type or severity, or when the type's LOV id does not resolve
   * to a gkey. Severity is set only when the enum lookup finds a match, and the optional
   * description is stored as a string.
   */
  private ValueHolder getOneDamage(WebRequestContext inContext, Map<String, FieldChanges> inProgramData, String inVariform,
                                   MetafieldId inDamageType,
                                   MetafieldId inDamageSeverity,
                                   MetafieldId inDamageDesc)
  {
    Object type = N4MobileUtil.getNewValueFromVarifom(inProgramData, inVariform, inDamageType);
    Object severity = N4MobileUtil.getNewValueFromVarifom(inProgramData, inVariform, inDamageSeverity);
    Object desc = N4MobileUtil.getNewValueFromVarifom(inProgramData, inVariform, inDamageDesc);
    if (type == null || severity == null)
    {
      return null;
    } else
    {
      ValueObject dmgVao = new ValueObject("");
      Long typeGkey = N4MobileUtil.convertLovIdToLovGkey(inContext, type, InventoryCargoField.CRGDMGTYP_ID);
      // The severity value must be a MobileLov, since its gkey is what selects the enum constant.
      CargoDamageSeverityEnum cargoDamageSeverityEnum = CargoDamageSeverityEnum.getEnum(((MobileLov) severity).getGkey());
      if (typeGkey == null)
      {
        return null;
      } else
      {
        dmgVao.setFieldValue(InventoryCargoField.CRGDMGTYP_GKEY, typeGkey);
        if (cargoDamageSeverityEnum != null)
          dmgVao.setFieldValue(InventoryCargoField.CRGDMG_SEVERITY, CargoDamageSeverityEnum.getEnum(((MobileLov) severity).getGkey()));
        if (desc != null)
          dmgVao.setFieldValue(InventoryCargoField.CRGDMG_DESCRIPTION, desc.toString());
        return dmgVao;
      }
    }
  }


  /**
   * Each row lists one slot's type, severity and description ids in the order getOneDamage takes
   * them, and row order gives slot order in the result.
   */
  private static final Object[][] DAMAGE_FIELDS =
      {
          {CargoMobileGuiMetafield.MC_DAMAGE_TYPE1, CargoMobileGuiMetafield.MC_DAMAGE_SEVERITY1, CargoMobileGuiMetafield.MC_DAMAGE_DESCRIPTION1},
          {CargoMobileGuiMetafield.MC_DAMAGE_TYPE2, CargoMobileGuiMetafield.MC_DAMAGE_SEVERITY2, CargoMobileGuiMetafield.MC_DAMAGE_DESCRIPTION2},
          {CargoMobileGuiMetafield.MC_DAMAGE_TYPE3, CargoMobileGuiMetafield.MC_DAMAGE_SEVERITY3, CargoMobileGuiMetafield.MC_DAMAGE_DESCRIPTION3},
          {CargoMobileGuiMetafield.MC_DAMAGE_TYPE4, CargoMobileGuiMetafield.MC_DAMAGE_SEVERITY4, CargoMobileGuiMetafield.MC_DAMAGE_DESCRIPTION4},
          {CargoMobileGuiMetafield.MC_DAMAGE_TYPE5, CargoMobileGuiMetafield.MC_DAMAGE_SEVERITY5, CargoMobileGuiMetafield.MC_DAMAGE_DESCRIPTION5},
      };

  /**
   * Suffix appended to the variform id to name the copy variform.
   */
  private static final String DAMAGES_COPY = "-1";
  public static final String BEAN_ID = "mobileCargoInventoryHelper";

}

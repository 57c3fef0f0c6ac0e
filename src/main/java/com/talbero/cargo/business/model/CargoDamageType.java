package com.talbero.cargo.business.model;

import com.talbero.argo.business.reference.EntitySet;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.IObsoleteable;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;

/**
 * An entity for damage types that can occur to cargo lots.
 */

public class CargoDamageType extends CargoDamageTypeHbr implements IObsoleteable {


  /**
   * Fully specified constructor. The public findOrCreateDamageType method looks up an existing
   * type before creating one.
   *
   * @param inCrgdmgtypRefSet visibility scope
   * @param inCrgdmgtypId     damage type id
   */
  public CargoDamageType(EntitySet inCrgdmgtypRefSet, String inCrgdmgtypId) {
    // The given id becomes the natural key that findDamageType looks up.
    super();
    setCrgdmgtypScope(inCrgdmgtypRefSet);

    setCrgdmgtypId(inCrgdmgtypId);
    // New types always start ACTIVE; both constructors set this.
    setCrgdmgtypLifeCycleState(LifeCycleStateEnum.ACTIVE);
  }


  public CargoDamageType() {
    super();
    setCrgdmgtypLifeCycleState(LifeCycleStateEnum.ACTIVE);
  }

  /**
   * Returns the stored type when the id already exists, in which case inDescription is ignored;
   * otherwise it creates and saves one.
   */
  public static CargoDamageType findOrCreateDamageType(String inDmgtypId, String inDescription) {
    CargoDamageType dmgtyp = findDamageType(inDmgtypId);
    if (dmgtyp == null) {
      dmgtyp = createDamageType(inDmgtypId, inDescription);
    }
    return dmgtyp;
  }

  /**
   * Only creates and saves a new entity, without looking for an existing one.
   */
  private static CargoDamageType createDamageType(String inDmgtypId, String inDescription) {
    // The no-arg constructor leaves the scope unset and the state ACTIVE.
    CargoDamageType dmgtyp = new CargoDamageType();
    dmgtyp.setCrgdmgtypId(inDmgtypId);
    dmgtyp.setCrgdmgtypDescription(inDescription);
    HibernateApi.getInstance().save(dmgtyp);
    return dmgtyp;
  }

  /**
   * Only finds an existing entity by id; returns null if none exists.
   */
  public static CargoDamageType findDamageType(String inDmgtypId) {
    // Matches on id alone; scope plays no part in the lookup.
    DomainQuery dq = QueryUtils.createDomainQuery("CargoDamageType")
                               .addDqPredicate(PredicateFactory.eq(InventoryCargoField.CRGDMGTYP_ID, inDmgtypId));
    return (CargoDamageType) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
  }

  /**
   * Lifecycle accessors for IObsoleteable that read and write the same stored field.
   */
  public void setLifeCycleState(LifeCycleStateEnum inLifeCycleState) {
    setCrgdmgtypLifeCycleState(inLifeCycleState);
  }

  public LifeCycleStateEnum getLifeCycleState() {
    return getCrgdmgtypLifeCycleState();
  }


  /**
   * Returns the Metafield key for the visibility scope.
   *
   * @return scope Metafield key
   */
  public MetafieldId getScopeFieldId() {
    return InventoryCargoField.CRGDMGTYP_SCOPE;
  }

  /**
   * The id, not the gkey, is the natural key, so ids are expected to be unique.
   */
  public MetafieldId getNaturalKeyField() {
    return InventoryCargoField.CRGDMGTYP_ID;
  }

  public String toString() {
    return "CargoDamageType Id:" + getCrgdmgtypId();
  }
}

/*
 * Holds the persisted fields of a cargo damage type: a reference entity with an id, description,
 * audit fields, life-cycle state and visibility scope, keyed by the generated crgdmgtypGkey.
 * CargoDamageType builds on it. Its constructors set the scope and id and mark the type ACTIVE,
 * and its lookup queries by crgdmgtypId. Equality and hashing follow the key in the same way as
 * for cargo damage records.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.business.reference.EntitySet;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.persistence.ReferenceEntity;

import java.io.Serializable;
import java.util.Date;

/**
 * An entity for damage types that can occur to cargo lots.
 */

public abstract class CargoDamageTypeHbr extends ReferenceEntity implements Serializable {

  public Serializable getPrimaryKey() {
    return getCrgdmgtypGkey();
  }

  /**
   * Keyless instances equal only themselves. With a key, any CargoDamageTypeHbr subclass instance
   * carrying an equal Long key matches, for example two loaded copies of key 12.
   */
  public boolean equals(Object other) {

    if (this == other) {
      return true;
    }

    Object id = getCrgdmgtypGkey();

    if (id == null) {
      return false;
    }

    if (!(other instanceof CargoDamageTypeHbr)) {
      return false;
    }

    CargoDamageTypeHbr that = (CargoDamageTypeHbr) other;

    return id.equals(that.getCrgdmgtypGkey());
  }

  /**
   * Uses the identity hash until the key exists, keeping it consistent with equals; the hash
   * changes once the key is set.
   */
  public int hashCode() {
    Object id = getCrgdmgtypGkey();
    return (id == null) ? System.identityHashCode(this) : id.hashCode();
  }

  private Long              crgdmgtypGkey;
  private String            crgdmgtypId;
  private String            crgdmgtypDescription;
  private Date              crgdmgtypCreated;
  private String            crgdmgtypCreator;
  private Date              crgdmgtypChanged;
  private String            crgdmgtypChanger;
  /**
   * Set to ACTIVE by CargoDamageType's constructors. Its setter is public, unlike the others, and
   * CargoDamageType.setLifeCycleState forwards to it.
   */
  private LifeCycleStateEnum crgdmgtypLifeCycleState;
  private EntitySet         crgdmgtypScope;

  public Long getCrgdmgtypGkey() {
    return crgdmgtypGkey;
  }

  protected void setCrgdmgtypGkey(Long crgdmgtypGkey) {
    this.crgdmgtypGkey = crgdmgtypGkey;
  }

  public String getCrgdmgtypId() {
    return crgdmgtypId;
  }

  protected void setCrgdmgtypId(String crgdmgtypId) {
    this.crgdmgtypId = crgdmgtypId;
  }

  public String getCrgdmgtypDescription() {
    return crgdmgtypDescription;
  }

  protected void setCrgdmgtypDescription(String crgdmgtypDescription) {
    this.crgdmgtypDescription = crgdmgtypDescription;
  }

  public Date getCrgdmgtypCreated() {
    return crgdmgtypCreated;
  }

  protected void setCrgdmgtypCreated(Date crgdmgtypCreated) {
    this.crgdmgtypCreated = crgdmgtypCreated;
  }

  public String getCrgdmgtypCreator() {
    return crgdmgtypCreator;
  }

  protected void setCrgdmgtypCreator(String crgdmgtypCreator) {
    this.crgdmgtypCreator = crgdmgtypCreator;
  }

  public Date getCrgdmgtypChanged() {
    return crgdmgtypChanged;
  }

  protected void setCrgdmgtypChanged(Date crgdmgtypChanged) {
    this.crgdmgtypChanged = crgdmgtypChanged;
  }

  public String getCrgdmgtypChanger() {
    return crgdmgtypChanger;
  }

  protected void setCrgdmgtypChanger(String crgdmgtypChanger) {
    this.crgdmgtypChanger = crgdmgtypChanger;
  }

  public LifeCycleStateEnum getCrgdmgtypLifeCycleState() {
    return crgdmgtypLifeCycleState;
  }

  public void setCrgdmgtypLifeCycleState(LifeCycleStateEnum crgdmgtypLifeCycleState) {
    this.crgdmgtypLifeCycleState = crgdmgtypLifeCycleState;
  }

  public EntitySet getCrgdmgtypScope() {
    return crgdmgtypScope;
  }

  protected void setCrgdmgtypScope(EntitySet crgdmgtypScope) {
    this.crgdmgtypScope = crgdmgtypScope;
  }
}

package com.talbero.cargo.business.model;

import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;
import java.util.Date;

/**
 * For internal use. This class extends HibernatingEntity and holds the link between
 * BillOfLading and GoodsBl.
 */

public abstract class BlGoodsBlHbr extends HibernatingEntity implements Serializable {

	// Primary key
	private Long     blgdsblGkey;

	// Instrumentation
	private Date     blgdsblCreated;
	private String   blgdsblCreator;
	private Date     blgdsblChanged;
	private String   blgdsblChanger;

	// Nucleus N-N relationships
	private BillOfLading blgdsblBl;
	private GoodsBl      blgdsblGoodsBl;

	/**
	 * The generated gkey is the primary key; it is null until the entity is saved.
	 */
	public Serializable getPrimaryKey() {
		return getBlgdsblGkey();
	}

	/**
	 * Equals for Java runtime.
	 *
	 * @param other
	 * @return
	 */
	public boolean equals(Object other) {
		if (this == other) {
			return true; // easy case : shortcut it
		}
		// note, we may choose to compare getPrimaryKey() always.
		Object id = getBlgdsblGkey();
		// Until a gkey is assigned, an instance equals only itself.
		if (id == null) {
			// We cannot generally compare on non-gkey encoded identifiers,
			// as we may have matching domain Ids in some transient instances
			// which thereafter will still fail an equals check.
			return false;
		}
		if (!(other instanceof BlGoodsBlHbr)) {
			return false;
		}
		BlGoodsBlHbr that = (BlGoodsBlHbr) other;
		return (id.equals(that.getBlgdsblGkey()));
	}

	public int hashCode() {
		Object id = getBlgdsblGkey();
		// The hash is the identity hash while unsaved and the gkey's hash afterwards, so it
		// changes when the entity is first saved.
		return id == null ? System.identityHashCode(this) : id.hashCode();
	}

	public Long getBlgdsblGkey() {
		return blgdsblGkey;
	}

	protected void setBlgdsblGkey(Long inValue) {
		blgdsblGkey = inValue;
	}

	public Date getBlgdsblCreated() {
		return blgdsblCreated;
	}

	protected void setBlgdsblCreated(Date inValue) {
		blgdsblCreated = inValue;
	}

	public String getBlgdsblCreator() {
		return blgdsblCreator;
	}

	protected void setBlgdsblCreator(String inValue) {
		blgdsblCreator = inValue;
	}

	public Date getBlgdsblChanged() {
		return blgdsblChanged;
	}

	protected void setBlgdsblChanged(Date inValue) {
		blgdsblChanged = inValue;
	}

	public String getBlgdsblChanger() {
		return blgdsblChanger;
	}

	protected void setBlgdsblChanger(String inValue) {
		blgdsblChanger = inValue;
	}

	public BillOfLading getBlgdsblBl() {
		return blgdsblBl;
	}

	protected void setBlgdsblBl(BillOfLading inValue) {
		blgdsblBl = inValue;
	}

	public GoodsBl getBlgdsblGoodsBl() {
		return blgdsblGoodsBl;
	}

	protected void setBlgdsblGoodsBl(GoodsBl inValue) {
		blgdsblGoodsBl = inValue;
	}

}

package com.talbero.cargo.portal;

import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;

import java.io.Serializable;

/**
 * Wrap and unwrap each have three calls: validate-and-get details, validate calc fields, and the
 * action itself. All three are keyed by the cargo lot gkey.
 */
public interface ICargoBizFacade {

	/**
	 * Name under which the facade bean is looked up. Renaming it breaks every lookup by this id.
	 */
	String BEAN_ID = "cargoBizFacade";

	/**
	 * Validate cargo lot for wrap
	 *
	 * @param inUserContext
	 * @param inMessageCollector
	 * @param inCargoLotGkey
	 * @return
	 */
	ValueObject validateAndGetLotDetWrap(UserContext inUserContext, MessageCollector inMessageCollector,
	                                       Serializable inCargoLotGkey);

	/**
	 * Wraps the lot using the given field changes. isWrap is boxed, so callers could pass null.
	 */
	void cargoLotWrap(UserContext inUserContext, MessageCollector inMessageCollector,
	                Serializable inCargoLotGkey, FieldChanges inFieldChanges, Boolean isWrap);

	/**
	 * Validate cargo lot for wrap
	 *
	 * @param inUserContext
	 * @param inMessageCollector
	 * @param inCargoLotGkey
	 * @param inFieldChanges
	 * @throws Exception
	 */
	void validateWrapCalcFields(UserContext inUserContext, MessageCollector inMessageCollector, Serializable inCargoLotGkey,
	                            FieldChanges inFieldChanges) throws Exception;

	/**
	 * Validate cargo lot for unwrap
	 *
	 * @param inUserContext
	 * @param inMessageCollector
	 * @param inCargoLotGkey
	 * @return
	 */
	ValueObject validateAndGetLotDetUnWrap(UserContext inUserContext, MessageCollector inMessageCollector,
	                                         Serializable inCargoLotGkey);

	/**
	 * Unwrap counterpart of cargoLotWrap, taking the same argument list.
	 */
	void cargoLotUnWrap(UserContext inUserContext, MessageCollector inMessageCollector,
	                Serializable inCargoLotGkey, FieldChanges inFieldChanges, Boolean isUnwrap);
	/**
	 * Validate cargo lot for unwrap
	 *
	 * @param inUserContext
	 * @param inMessageCollector
	 * @param inCargoLotGkey
	 * @param inFieldChanges
	 * @throws Exception
	 */
	void validateUnWrapCalcFields(UserContext inUserContext, MessageCollector inMessageCollector, Serializable inCargoLotGkey,
	                            FieldChanges inFieldChanges) throws Exception;

	/**
	 * Returns an array of keys for the given lot, tied to updating cargo quantity.
	 */
	Serializable[] getCueForCrgQtyUpdate(UserContext inUserContext, MessageCollector inMessageCollector,
	                             Serializable inCargoLotGkey);
}

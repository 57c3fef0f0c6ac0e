/*
 * Defines a fixed set of thirty named values, a PRE_ and a POST_ value for each of fifteen cargo
 * operations: strip, stuff, move, manufacture, transload, manifest to container, truck, vessel or
 * rail, and load or unload for vessel, rail or truck. Each value is built once as a static
 * constant and handed to AtomizedEnum with its key and resource keys. The static lookup and
 * listing methods do no work of their own: each passes this class object to an AtomizedEnum
 * helper, so their results come from the base class. A persistence-side type is named only as a
 * string, through getMappingClassName.
 */
package com.talbero.cargo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The cargo move methods that a move interception extension is called for, before and after each move.
 */
public class CargoExtensionMethodEnum extends AtomizedEnum {

	/**
	 * Protected, so values can be created only in this package or by a subclass; each constant
	 * below passes, in order, its key, the resource keys for description and code text, then
	 * background colour, foreground colour and icon path.
	 */
	protected CargoExtensionMethodEnum (String inKey,
									 String inDescriptionResKey,
									 String inCodeResKey,
									 String inBackgroundColor,
									 String inForegroundColor,
									 String inIconIdPath) {
		// All six arguments go straight to AtomizedEnum; this class declares no instance fields,
		// so the state of every value lives in the base class.
		super(inKey,inDescriptionResKey,inCodeResKey,inBackgroundColor,inForegroundColor,inIconIdPath);
	}

	/**
	 * Finds a value by key through the base helper for this class and casts it back; since each
	 * key below equals its field name, the name to pass for POST_STUFF is "POST_STUFF". What an
	 * unknown or null name yields is up to AtomizedEnum.
	 */
	public static CargoExtensionMethodEnum getEnum(String inName) {
		return (CargoExtensionMethodEnum) getEnum(CargoExtensionMethodEnum.class, inName);
	}

	/**
	 * Raw Map from the base helper for this class; the signature fixes neither key nor value type,
	 * so reading from it needs casts.
	 */
	public static Map getEnumMap() {
		return getEnumMap(CargoExtensionMethodEnum.class);
    }

	public static List getEnumList() {
		return getEnumList(CargoExtensionMethodEnum.class);
	}

	/**
	 * Same call as getEnumList above; only the declared return type is widened to Collection, so
	 * both give the same values.
	 */
	public static Collection getList() {
		return getEnumList(CargoExtensionMethodEnum.class);
	}

	/**
	 * Iterates the values of this class through the base helper; their order and whether removal
	 * is allowed come from AtomizedEnum.
	 */
	public static Iterator iterator() {
		return iterator(CargoExtensionMethodEnum.class);
	}

	/**
	 * The fully qualified name is a plain string, so renaming or moving that persistence class is
	 * not caught by the compiler and has to be mirrored here by hand.
	 */
	public String getMappingClassName() {
		return "com.talbero.cargo.persistence.atoms.UserTypeCargoExtensionMethodEnum";
        }

	/**
	 * Static fields are set in textual order during class initialisation, which Java completes
	 * before any static method above runs from outside, so all thirty values exist when a lookup
	 * is made even though they are declared after the methods. Every value follows one pattern:
	 * key equal to the field name, resource keys atom.CargoExtensionMethodEnum.<key>.description
	 * and .code, and empty strings for both colours and the icon path.
	 */
	public static final CargoExtensionMethodEnum PRE_STRIP = new CargoExtensionMethodEnum("PRE_STRIP", "atom.CargoExtensionMethodEnum.PRE_STRIP.description", "atom.CargoExtensionMethodEnum.PRE_STRIP.code", "", "", "");
	public static final CargoExtensionMethodEnum POST_STRIP = new CargoExtensionMethodEnum("POST_STRIP", "atom.CargoExtensionMethodEnum.POST_STRIP.description", "atom.CargoExtensionMethodEnum.POST_STRIP.code", "", "", "");
	public static final CargoExtensionMethodEnum PRE_STUFF = new CargoExtensionMethodEnum("PRE_STUFF", "atom.CargoExtensionMethodEnum.PRE_STUFF.description", "atom.CargoExtensionMethodEnum.PRE_STUFF.code", "", "", "");
	public static final CargoExtensionMethodEnum POST_STUFF = new CargoExtensionMethodEnum("POST_STUFF", "atom.CargoExtensionMethodEnum.POST_STUFF.description", "atom.CargoExtensionMethodEnum.POST_STUFF.code", "", "", "");
	public static final CargoExtensionMethodEnum PRE_MOVE = new CargoExtensionMethodEnum("PRE_MOVE", "atom.CargoExtensionMethodEnum.PRE_MOVE.description", "atom.CargoExtensionMethodEnum.PRE_MOVE.code", "", "", "");
	public static final CargoExtensionMethodEnum POST_MOVE = new CargoExtensionMethodEnum("POST_MOVE", "atom.CargoExtensionMethodEnum.POST_MOVE.description", "atom.CargoExtensionMethodEnum.POST_MOVE.code", "", "", "");
	public static final CargoExtensionMethodEnum PRE_MANUFACTURE = new CargoExtensionMethodEnum("PRE_MANUFACTURE", "atom.CargoExtensionMethodEnum.PRE_MANUFACTURE.description", "atom.CargoExtensionMethodEnum.PRE_MANUFACTURE.code", "", "", "");
	public static final CargoExtensionMethodEnum POST_MANUFACTURE = new CargoExtensionMethodEnum("POST_MANUFACTURE", "atom.CargoExtensionMethodEnum.POST_MANUFACTURE.description", "atom.CargoExtensionMethodEnum.POST_MANUFACTURE.code", "", "", "");
	public static final CargoExtensionMethodEnum PRE_TRANSLOAD = new CargoExtensionMethodEnum("PRE_TRANSLOAD", "atom.CargoExtensionMethodEnum.PRE_TRANSLOAD.description", "atom.CargoExtensionMethodEnum.PRE_TRANSLOAD.code", "", "", "");
	public static final CargoExtensionMethodEnum POST_TRANSLOAD = new CargoExtensionMethodEnum("POST_TRANSLOAD", "atom.CargoExtensionMethodEnum.POST_TRANSLOAD.description", "atom.CargoExtensionMethodEnum.POST_TRANSLOAD.code", "", "", "");
	/**
	 * From here each name adds a target: manifest comes in container, truck, vessel and rail
	 * forms, load and unload in vessel, rail and truck forms, and each PRE_ value sits directly
	 * above its POST_ partner.
	 */
	public static final CargoExtensionMethodEnum PRE_MANIFEST_CONTAINER = new CargoExtensionMethodEnum("PRE_MANIFEST_CONTAINER", "atom.CargoExtensionMethodEnum.PRE_MANIFEST_CONTAINER.description", "atom.CargoExtensionMethodEnum.PRE_MANIFEST_CONTAINER.code", "", "", "");
	public static final CargoExtensionMethodEnum POST_MANIFEST_CONTAINER = new CargoExtensionMethodEnum("POST_MANIFEST_CONTAINER", "atom.CargoExtensionMethodEnum.POST_MANIFEST_CONTAINER.description", "atom.CargoExtensionMethodEnum.POST_MANIFEST_CONTAINER.code", "", "", "");
	public static final CargoExtensionMethodEnum PRE_MANIFEST_TRUCK = new CargoExtensionMethodEnum("PRE_MANIFEST_TRUCK", "atom.CargoExtensionMethodEnum.PRE_MANIFEST_TRUCK.description", "atom.CargoExtensionMethodEnum.PRE_MANIFEST_TRUCK.code", "", "", "");
	public static final CargoExtensionMethodEnum POST_MANIFEST_TRUCK = new CargoExtensionMethodEnum("POST_MANIFEST_TRUCK", "atom.CargoExtensionMethodEnum.POST_MANIFEST_TRUCK.description", "atom.CargoExtensionMethodEnum.POST_MANIFEST_TRUCK.code", "", "", "");
	public static final CargoExtensionMethodEnum PRE_MANIFEST_VESSEL = new CargoExtensionMethodEnum("PRE_MANIFEST_VESSEL", "atom.CargoExtensionMethodEnum.PRE_MANIFEST_VESSEL.description", "atom.CargoExtensionMethodEnum.PRE_MANIFEST_VESSEL.code", "", "", "");
	public static final CargoExtensionMethodEnum POST_MANIFEST_VESSEL = new CargoExtensionMethodEnum("POST_MANIFEST_VESSEL", "atom.CargoExtensionMethodEnum.POST_MANIFEST_VESSEL.description", "atom.CargoExtensionMethodEnum.POST_MANIFEST_VESSEL.code", "", "", "");
	public static final CargoExtensionMethodEnum PRE_MANIFEST_RAIL = new CargoExtensionMethodEnum("PRE_MANIFEST_RAIL", "atom.CargoExtensionMethodEnum.PRE_MANIFEST_RAIL.description", "atom.CargoExtensionMethodEnum.PRE_MANIFEST_RAIL.code", "", "", "");
	public static final CargoExtensionMethodEnum POST_MANIFEST_RAIL = new CargoExtensionMethodEnum("POST_MANIFEST_RAIL", "atom.CargoExtensionMethodEnum.POST_MANIFEST_RAIL.description", "atom.CargoExtensionMethodEnum.POST_MANIFEST_RAIL.code", "", "", "");
	public static final CargoExtensionMethodEnum PRE_LOAD_VESSEL = new CargoExtensionMethodEnum("PRE_LOAD_VESSEL", "atom.CargoExtensionMethodEnum.PRE_LOAD_VESSEL.description", "atom.CargoExtensionMethodEnum.PRE_LOAD_VESSEL.code", "", "", "");
	public static final CargoExtensionMethodEnum POST_LOAD_VESSEL = new CargoExtensionMethodEnum("POST_LOAD_VESSEL", "atom.CargoExtensionMethodEnum.POST_LOAD_VESSEL.description", "atom.CargoExtensionMethodEnum.POST_LOAD_VESSEL.code", "", "", "");
	public static final CargoExtensionMethodEnum PRE_LOAD_RAIL = new CargoExtensionMethodEnum("PRE_LOAD_RAIL", "atom.CargoExtensionMethodEnum.PRE_LOAD_RAIL.description", "atom.CargoExtensionMethodEnum.PRE_LOAD_RAIL.code", "", "", "");
	public static final CargoExtensionMethodEnum POST_LOAD_RAIL = new CargoExtensionMethodEnum("POST_LOAD_RAIL", "atom.CargoExtensionMethodEnum.POST_LOAD_RAIL.description", "atom.CargoExtensionMethodEnum.POST_LOAD_RAIL.code", "", "", "");
	public static final CargoExtensionMethodEnum PRE_LOAD_TRUCK = new CargoExtensionMethodEnum("PRE_LOAD_TRUCK", "atom.CargoExtensionMethodEnum.PRE_LOAD_TRUCK.description", "atom.CargoExtensionMethodEnum.PRE_LOAD_TRUCK.code", "", "", "");
	public static final CargoExtensionMethodEnum POST_LOAD_TRUCK = new CargoExtensionMethodEnum("POST_LOAD_TRUCK", "atom.CargoExtensionMethodEnum.POST_LOAD_TRUCK.description", "atom.CargoExtensionMethodEnum.POST_LOAD_TRUCK.code", "", "", "");
	/**
	 * Unload values mirror the load values above target for target, vessel then rail then truck,
	 * so a missing PRE_ or POST_ partner shows up as a break in the pairing.
	 */
	public static final CargoExtensionMethodEnum PRE_UNLOAD_VESSEL = new CargoExtensionMethodEnum("PRE_UNLOAD_VESSEL", "atom.CargoExtensionMethodEnum.PRE_UNLOAD_VESSEL.description", "atom.CargoExtensionMethodEnum.PRE_UNLOAD_VESSEL.code", "", "", "");
	public static final CargoExtensionMethodEnum POST_UNLOAD_VESSEL = new CargoExtensionMethodEnum("POST_UNLOAD_VESSEL", "atom.CargoExtensionMethodEnum.POST_UNLOAD_VESSEL.description", "atom.CargoExtensionMethodEnum.POST_UNLOAD_VESSEL.code", "", "", "");
	public static final CargoExtensionMethodEnum PRE_UNLOAD_RAIL = new CargoExtensionMethodEnum("PRE_UNLOAD_RAIL", "atom.CargoExtensionMethodEnum.PRE_UNLOAD_RAIL.description", "atom.CargoExtensionMethodEnum.PRE_UNLOAD_RAIL.code", "", "", "");
	public static final CargoExtensionMethodEnum POST_UNLOAD_RAIL = new CargoExtensionMethodEnum("POST_UNLOAD_RAIL", "atom.CargoExtensionMethodEnum.POST_UNLOAD_RAIL.description", "atom.CargoExtensionMethodEnum.POST_UNLOAD_RAIL.code", "", "", "");
	public static final CargoExtensionMethodEnum PRE_UNLOAD_TRUCK = new CargoExtensionMethodEnum("PRE_UNLOAD_TRUCK", "atom.CargoExtensionMethodEnum.PRE_UNLOAD_TRUCK.description", "atom.CargoExtensionMethodEnum.PRE_UNLOAD_TRUCK.code", "", "", "");
	public static final CargoExtensionMethodEnum POST_UNLOAD_TRUCK = new CargoExtensionMethodEnum("POST_UNLOAD_TRUCK", "atom.CargoExtensionMethodEnum.POST_UNLOAD_TRUCK.description", "atom.CargoExtensionMethodEnum.POST_UNLOAD_TRUCK.code", "", "", "");
}

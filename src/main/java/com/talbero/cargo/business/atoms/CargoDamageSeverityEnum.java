/*
 * Fixed set of cargo damage severity values, each holding a key, description and code resource
 * keys, and an optional background colour for display. The static lookups pass this class to the
 * AtomizedEnum helpers, and getMappingClassName names the persistence user type that maps the
 * values.
 */
package com.talbero.cargo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CargoDamageSeverityEnum extends AtomizedEnum {

	protected CargoDamageSeverityEnum (String inKey,
									 String inDescriptionResKey,
									 String inCodeResKey,
									 String inBackgroundColor,
									 String inForegroundColor,
									 String inIconIdPath) {
		super(inKey,inDescriptionResKey,inCodeResKey,inBackgroundColor,inForegroundColor,inIconIdPath);
	}

	public static CargoDamageSeverityEnum getEnum(String inName) {
		return (CargoDamageSeverityEnum) getEnum(CargoDamageSeverityEnum.class, inName);
	}

	public static Map getEnumMap() {
		return getEnumMap(CargoDamageSeverityEnum.class);
    }

	public static List getEnumList() {
		return getEnumList(CargoDamageSeverityEnum.class);
	}

	/**
	 * Returns the same list as getEnumList, typed as a Collection.
	 */
	public static Collection getList() {
		return getEnumList(CargoDamageSeverityEnum.class);
	}

	public static Iterator iterator() {
		return iterator(CargoDamageSeverityEnum.class);
	}

	/**
	 * Class name of the persistence user type for this enum, given as a string rather than a class
	 * reference.
	 */
	public String getMappingClassName() {
		return "com.talbero.cargo.persistence.atoms.UserTypeCargoDamageSeverityEnum";
        }

	/**
	 * NONE sets no colours; MINOR, MAJOR and REPAIRED set yellow, red and pale turquoise
	 * backgrounds, and all four leave the foreground colour and icon path empty.
	 */
	public static final CargoDamageSeverityEnum NONE = new CargoDamageSeverityEnum("NONE", "atom.CargoDamageSeverityEnum.NONE.description", "atom.CargoDamageSeverityEnum.NONE.code", "", "", "");
	public static final CargoDamageSeverityEnum MINOR = new CargoDamageSeverityEnum("MINOR", "atom.CargoDamageSeverityEnum.MINOR.description", "atom.CargoDamageSeverityEnum.MINOR.code", "yellow", "", "");
	public static final CargoDamageSeverityEnum MAJOR = new CargoDamageSeverityEnum("MAJOR", "atom.CargoDamageSeverityEnum.MAJOR.description", "atom.CargoDamageSeverityEnum.MAJOR.code", "red", "", "");
	public static final CargoDamageSeverityEnum REPAIRED = new CargoDamageSeverityEnum("REPAIRED", "atom.CargoDamageSeverityEnum.REPAIRED.description", "atom.CargoDamageSeverityEnum.REPAIRED.code", "paleturquoise", "", "");
}

/*
 * Fixed set of cargo lot subtypes for quantified, identified and bulk lots. The lookup methods
 * pass this class to the AtomizedEnum helpers, and getMappingClassName names the persistence user
 * type that maps the values.
 */
package com.talbero.cargo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CargoLotSubTypeEnum extends AtomizedEnum {

	protected CargoLotSubTypeEnum (String inKey,
								 String inDescriptionResKey,
								 String inCodeResKey,
								 String inBackgroundColor,
								 String inForegroundColor,
								 String inIconIdPath) {
		super(inKey,inDescriptionResKey,inCodeResKey,inBackgroundColor,inForegroundColor,inIconIdPath);
	}

	public static CargoLotSubTypeEnum getEnum(String inName) {
		return (CargoLotSubTypeEnum) getEnum(CargoLotSubTypeEnum.class, inName);
	}

	public static Map getEnumMap() {
		return getEnumMap(CargoLotSubTypeEnum.class);
    }

	public static List getEnumList() {
		return getEnumList(CargoLotSubTypeEnum.class);
	}

	/**
	 * Returns the same list as getEnumList, typed as a Collection.
	 */
	public static Collection getList() {
		return getEnumList(CargoLotSubTypeEnum.class);
	}

	public static Iterator iterator() {
		return iterator(CargoLotSubTypeEnum.class);
	}

    public String getMappingClassName() {
		return "com.talbero.cargo.persistence.atoms.UserTypeCargoLotSubTypeEnum";
        }

	/**
	 * The stored keys are QUANTIFIED and IDENTIFIED, while the constants and resource keys use QT
	 * and ID; none of the three constants sets colours or an icon.
	 */
	public static final CargoLotSubTypeEnum QT =		new CargoLotSubTypeEnum("QUANTIFIED", 	"atom.CargoLotSubTypeEnum.QT.description", "atom.CargoLotSubTypeEnum.QT.code", "", "", "");
	public static final CargoLotSubTypeEnum ID =			new CargoLotSubTypeEnum("IDENTIFIED", 		"atom.CargoLotSubTypeEnum.ID.description", "atom.CargoLotSubTypeEnum.ID.code", "", "", "");
	public static final CargoLotSubTypeEnum BULK =			new CargoLotSubTypeEnum("BULK", 			"atom.CargoLotSubTypeEnum.BULK.description", "atom.CargoLotSubTypeEnum.BULK.code", "", "", "");

	

}

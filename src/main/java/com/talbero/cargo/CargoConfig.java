package com.talbero.cargo;

import com.talbero.framework.configuration.BooleanConfig;
import com.talbero.framework.configuration.CodedConfig;
import com.talbero.framework.configuration.StringConfig;

/**
 * Each entry's fourth argument numbers it within its feature. CargoValidation runs from 001 to
 * 006, while CargoRelease, RECONSIGN and BARCODE each start again at 001, so a new entry takes the
 * next number in its own feature. The MATCH_BL_UNIT entries default to true, so those BL checks
 * apply until switched off. CARGOLOT_UPDATE_BL_MANIFEST_QTY and
 * CANCEL_MANIFEST_FOR_CARGOLOT_IN_YARD_EC_OUT_LOADED default to false. The private constructor
 * keeps the class static-only.
 */
public class CargoConfig {
	/**
	 * This is the only code listed for ON_RECONSIGN. ON_RECONSIGN builds its allowed-codes array
	 * from this constant, so the two stay in step.
	 */
	public static final String ON_RECONSIGN_MOVE_ITEMS_IDENTIFIED_CARGO = "MOVE_ITEMS_IDENTIFIED_CARGO";
	/**
	 * One of the two codes allowed for GENERATE_BARCODE_CARGO; it selects the BL number as the
	 * barcode.
	 */
	public static final String GENERATE_BARCODE_CARGO_BL_NBR = "BL_NBR";
	/**
	 * This is the other allowed code and also the default value of GENERATE_BARCODE_CARGO. The
	 * cargo lot primary key is therefore printed unless the setting selects BL_NBR. Changing this
	 * string changes both the default and the allowed list together.
	 */
	public static final String GENERATE_BARCODE_CARGO_CARGOLOT_ID = "CARGOLOT_ID";

/*
 * Configuration Set Name:
 * Category: 	CGO
 * Feature:		CargoRelease
 * Set Id: 	RELEASE_BY_QTY_FLAGTYPE
 * 
 * Configuration Set Name:
 * Category: 	CGO
 * Feature:		CargoValidation
 * Set Id: 	MATCH_BL_UNIT_LINE
 * 
 * Configuration Set Name:
 * Category: 	CGO
 * Feature:		CargoValidation
 * Set Id: 	MATCH_BL_UNIT_POD
 * 
 * Configuration Set Name:
 * Category: 	CGO
 * Feature:		CargoValidation
 * Set Id: 	MATCH_BL_UNIT_POL
 * 
 * Configuration Set Name:
 * Category: 	CGO
 * Feature:		CargoValidation
 * Set Id: 	MATCH_BL_UNIT_CARRIER_VISIT
 * */
	
	private CargoConfig() {
	}
	
	/**
   	 * String Typed Configuration for Field - Flag type that should be used to 
   	 * if Release By qty is checked - Id: RELEASE_BY_QTY_FLAGTYPE
   	 * Category: Cargo -- Feature: CargoRelease
   	 */	
  	public static final StringConfig RELEASE_BY_QTY_FLAGTYPE = new StringConfig("CGO" , "CargoRelease" , "RELEASE_BY_QTY_FLAGTYPE" , "001" , "", 9999 , false , 5 , 1 , null ,"1.5.1" , null , null , null);
  	/**
   	 * Boolean Typed Configuration for Field - When true unit will not be linked to a bl item if the bl/line are different. - Id: MATCH_BL_UNIT_LINE
   	 * Category: Cargo -- Feature: CargoValidation
   	 */	
  	public static final BooleanConfig MATCH_BL_UNIT_LINE = new BooleanConfig("CGO" , "CargoValidation" , "MATCH_BL_UNIT_LINE" , "001" , true  , 5 , 1 , null ,"1.5.1" , null , null , null);
  	/**
   	 * Boolean Typed Configuration for Field - when true unit will not be linked to a bl item if the bl/pod are different. - Id: MATCH_BL_UNIT_POD
   	 * Category: Cargo -- Feature: CargoValidation
   	 */	
  	public static final BooleanConfig MATCH_BL_UNIT_POD = new BooleanConfig("CGO" , "CargoValidation" , "MATCH_BL_UNIT_POD" , "002" , true  , 5 , 1 , null ,"1.5.1" , null , null , null);
  	/**
   	 * Boolean Typed Configuration for Field - When true unit will not be linked to a bl item if the bl/pol are different. - Id: MATCH_BL_UNIT_POL
   	 * Category: Cargo -- Feature: CargoValidation
   	 */	
  	public static final BooleanConfig MATCH_BL_UNIT_POL = new BooleanConfig("CGO" , "CargoValidation" , "MATCH_BL_UNIT_POL" , "003" , true  , 5 , 1 , null ,"1.5.1" , null , null , null);
  	/**
   	 * Boolean Typed Configuration for Field - When true unit will not be linked to a bl item if the bl/carrier visit are different. - Id: MATCH_BL_UNIT_CARRIER_VISIT
   	 * Category: Cargo -- Feature: CargoValidation
   	 */	
  	public static final BooleanConfig MATCH_BL_UNIT_CARRIER_VISIT = new BooleanConfig("CGO" , "CargoValidation" , "MATCH_BL_UNIT_CARRIER_VISIT" , "004" , true  , 5 , 1 , null ,"1.5.1" , null , null , null);
  	/**
   	 * Boolean Typed Configuration for Field - When true, update the BL Manifest quantity of linked bl item, when cargo lot is associated to manifest line. - Id: CARGOLOT_UPDATE_BL_MANIFEST_QTY
   	 * Category: CGO -- Feature: CargoValidation
   	 */	
  	public static final BooleanConfig CARGOLOT_UPDATE_BL_MANIFEST_QTY = new BooleanConfig("CGO" , "CargoValidation" , "CARGOLOT_UPDATE_BL_MANIFEST_QTY" , "005" , false  , 5 , 1 , null ,"3.8" , null , null , null);
  	/**
   	 * Boolean Typed Configuration for Field - When true, cancel the manifest of cargo lot, when associated cargo in empty container which is either in yard or being outloaded. - Id: CANCEL_MANIFEST_FOR_CARGOLOT_IN_YARD_EC_OUT_LOADED
   	 * Category: CGO -- Feature: CargoValidation
   	 */	
  	public static final BooleanConfig CANCEL_MANIFEST_FOR_CARGOLOT_IN_YARD_EC_OUT_LOADED = new BooleanConfig("CGO" , "CargoValidation" , "CANCEL_MANIFEST_FOR_CARGOLOT_IN_YARD_EC_OUT_LOADED" , "006" , false  , 5 , 1 , null ,"3.8" , null , null , null);
  	/**
   	 * Coded Configuration for Field - Move Items in LinkedBlItemsPanel to destination equipment, when action for reconsign is triggered or not. - Id: ON_RECONSIGN
   	 * Category: CGO -- Feature: RECONSIGN
   	 */ 	
  	public static final CodedConfig ON_RECONSIGN = new CodedConfig("CGO" , "RECONSIGN" , "ON_RECONSIGN" , "001" , true , "" , new String[] { ON_RECONSIGN_MOVE_ITEMS_IDENTIFIED_CARGO}, 5 , 1 , null ,"2.6" , null , null , null);

  	/**
   	 * Coded Configuration for Field - Print the BL NBR or CARGOLOT_ID ( primary key of cargo lot) as barcode on Bill of lading - Id: GENERATE_BARCODE_CARGO
   	 * Category: CGO -- Feature: BARCODE
   	 */ 	
  	public static final CodedConfig GENERATE_BARCODE_CARGO = new CodedConfig("CGO" , "BARCODE" , "GENERATE_BARCODE_CARGO" , "001" , false , GENERATE_BARCODE_CARGO_CARGOLOT_ID , new String[] { GENERATE_BARCODE_CARGO_BL_NBR , GENERATE_BARCODE_CARGO_CARGOLOT_ID}, 5 , 1 , null ,"3.9" , null , null , null);
}

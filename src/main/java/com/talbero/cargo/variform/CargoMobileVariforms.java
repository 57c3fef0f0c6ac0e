/*
 * Holds public String constants whose values spell out their own field names exactly, so code can
 * name these keys through compiler-checked fields instead of repeating literals. Each is a static
 * final String set from a literal, so the compiler copies the value into every class that uses it.
 * A changed value therefore reaches those classes only after they are recompiled. The class has no
 * methods or state.
 */
package com.talbero.cargo.variform;

public class CargoMobileVariforms {

	/**
	 * The numbered MCRG keys are split over two blocks. This one holds 001 to 010, 012 to 014, 016
	 * to 018, 020, 022 to 026 and 029 to 031. Together the two blocks cover MCRG001 to MCRG032
	 * with no number missing.
	 */
	public static final String MCRG001 										= "MCRG001";
	public static final String MCRG002 										= "MCRG002";
	public static final String MCRG003 										= "MCRG003";
	public static final String MCRG004 										= "MCRG004";
	public static final String MCRG005 										= "MCRG005";
	/**
	 * Values are compared as case-sensitive strings, so spelling must match exactly: a literal
	 * MCRGUnloadFromTruck with a lower-case l is not equal to the UnLoad form used here.
	 */
	public static final String MCRGSearchForTruckUnLoad						= "MCRGSearchForTruckUnLoad";
	public static final String MCRGUnLoadFromTruck							= "MCRGUnLoadFromTruck";
	public static final String MCRGValidateUnLoad							= "MCRGValidateUnLoad";
	public static final String MCRGMatchingCargo							= "MCRGMatchingCargo";
	/**
	 * These four mirror the four unload keys above: search, action, validate and matching, with
	 * Load in place of UnLoad. The matching key is the exception, adding ToLoad to
	 * MCRGMatchingCargo instead.
	 */
	public static final String MCRGSearchForTruckLoad						= "MCRGSearchForTruckLoad";
	public static final String MCRGLoadOnTruck								= "MCRGLoadOnTruck";
	public static final String MCRGMatchingCargoToLoad						= "MCRGMatchingCargoToLoad";
	public static final String MCRGValidateLoad								= "MCRGValidateLoad";
	public static final String MCRG006 										= "MCRG006";
	public static final String MCRG007 										= "MCRG007";
	public static final String MCRG008 										= "MCRG008";
	public static final String MCRG009 										= "MCRG009";
	public static final String MCRG010 										= "MCRG010";
	public static final String MCRG012 										= "MCRG012";
	public static final String MCRG013 										= "MCRG013";
	public static final String MCRG014 										= "MCRG014";
	public static final String MCRG016										= "MCRG016";
	public static final String MCRG017										= "MCRG017";
	public static final String MCRG018										= "MCRG018";
	public static final String MCRG020										= "MCRG020";
	public static final String MCRG022                                      = "MCRG022";
	public static final String MCRG023                                      = "MCRG023";
	public static final String MCRG024                                      = "MCRG024";
	public static final String MCRG025                                      = "MCRG025";
	public static final String MCRG026                                      = "MCRG026";
	public static final String MCRG029                                      = "MCRG029";
	public static final String MCRG030                                      = "MCRG030";
	public static final String MCRG031                                      = "MCRG031";
	/**
	 * Each damages key ends in a handling step, such as LoadOnTruck, UnLoadFromTruck or
	 * LoadToVessel, while MCRGDamages, declared among them, carries no step.
	 */
	public static final String MCRGDamagesLoadOnTruck					    = "MCRGDamagesLoadOnTruck";
	public static final String MCRGDamagesUnLoadFromTruck					= "MCRGDamagesUnLoadFromTruck";
	public static final String MCSearchIdentifiedCargo						= "MCSearchIdentifiedCargo";
	public static final String MCValidateIdentifiedCargo					= "MCValidateIdentifiedCargo";
	public static final String MCMatchingIdentifiedLots						= "MCMatchingIdentifiedLots";
	public static final String MCRGDamagesLoadToVessel					    = "MCRGDamagesLoadToVessel";
	public static final String MCRGDamagesUnLoadFromVessel					= "MCRGDamagesUnLoadFromVessel";
	public static final String MCRGDamages									= "MCRGDamages";
	public static final String MCRGDamagesLoadToRail					    = "MCRGDamagesLoadToRail";
	public static final String MCRGDamagesUnLoadFromRail					= "MCRGDamagesUnLoadFromRail";
	public static final String MCRGDamagesStuffToContainer					= "MCRGDamagesStuffToContainer";
	public static final String MCRGDamagesStripFromContainer			    = "MCRGDamagesStripFromContainer";
	public static final String MCRGDamagesInspectCargo						= "MCRGDamagesInspectCargo";
	/**
	 * Record damage and repair damage each have a start key, a Validate key and a MatchingLots
	 * key, all built the same way.
	 */
	public static final String MCRecordDamageCargo						    = "MCRecordDamageCargo";
	public static final String MCRecordDamageCargoValidate					= "MCRecordDamageCargoValidate";
	public static final String MCMatchingRecordDamageLots					= "MCMatchingRecordDamageLots";
	public static final String MCRepairDamageCargo						    = "MCRepairDamageCargo";
	public static final String MCRepairDamageCargoValidate					= "MCRepairDamageCargoValidate";
	public static final String MCMatchingRepairDamageLots					= "MCMatchingRepairDamageLots";
	public static final String MCMatchingMoveCargoLots					    = "MCMatchingMoveCargoLots";
	public static final String MCSearchMoveCargo           			        = "MCSearchMoveCargo";	
	public static final String MCMoveCargo                                  = "MCMoveCargo";
	public static final String MCPrintBarcode                               = "MCPrintBarcode";
	public static final String MCRGMatchingCargoToPrint                     = "MCRGMatchingCargoToPrint";
	public static final String MCRGSingleCargoToPrint                       = "MCRGSingleCargoToPrint";
	/**
	 * MCRGMatchingCargoTable and MCRGMatchingCargoTableToLoad add Table to the matching keys
	 * declared earlier, and the two Visits keys follow the same plain and ToLoad split.
	 */
	public static final String MCRGMatchingVisits                         	= "MCRGMatchingVisits";
	public static final String MCRGMatchingCargoTable                       = "MCRGMatchingCargoTable";
	public static final String MCRGMatchingVisitsToLoad                     = "MCRGMatchingVisitsToLoad";
	public static final String MCRGMatchingCargoTableToLoad                 = "MCRGMatchingCargoTableToLoad";
	
	/**
	 * Each of these seven numbers fills a gap in the first MCRG block, so a new MCRG number has to
	 * be checked against both blocks to avoid giving one value a second name.
	 */
	public static final String MCRG011                                      =  "MCRG011";
	public static final String MCRG015                                      =  "MCRG015"; 
	public static final String MCRG019                                      =  "MCRG019"; 
	public static final String MCRG021                                      =  "MCRG021"; 
	public static final String MCRG027                                      =  "MCRG027"; 
	public static final String MCRG028                                      =  "MCRG028"; 
	public static final String MCRG032                                      =  "MCRG032"; 
	
	/**
	 * Each Table key here repeats a matching key declared above with Table appended; for example,
	 * MCMatchingIdentifiedLots becomes MCMatchingIdentifiedLotsTable. Renaming one key of a pair
	 * leaves the other unchanged.
	 */
	public static final String MCMatchingIdentifiedLotsTable                   = "MCMatchingIdentifiedLotsTable";
	public static final String MCMatchingRecordDamageLotsTable				   = "MCMatchingRecordDamageLotsTable";
	public static final String MCMatchingRepairDamageLotsTable				   = "MCMatchingRepairDamageLotsTable";
	public static final String MCMatchingMoveCargoLotsTable					   = "MCMatchingMoveCargoLotsTable";
	public static final String MCRGMatchingCargoToPrintTable			       =  "MCRGMatchingCargoToPrintTable"; 
	
	
}

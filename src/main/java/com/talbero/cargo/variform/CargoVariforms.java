/*
 * Collects public String constants, each set to a literal identical to its field name. They cover
 * numbered CRG keys and longer FORM_, TABLE_ and inspector keys. All the values are distinct, so
 * no two fields name the same key, and the class holds no state or methods.
 */
package com.talbero.cargo.variform;

public class CargoVariforms {
    /**
     * The CRG numbers appear in two blocks. Together they run without gaps from CRG001 to CRG042
     * and from CRG050 to CRG064, and no key from CRG043 to CRG049 is declared.
     */
    public static final String CRG002                                       = "CRG002";
    public static final String CRG003                                       = "CRG003";
    public static final String CRG005                                       = "CRG005";
    public static final String CRG007                                       = "CRG007";
    public static final String CRG009                                       = "CRG009";
    public static final String CRG010                                       = "CRG010";
    public static final String CRG011                                       = "CRG011";
    public static final String CRG012                                       = "CRG012";
    public static final String CRG014                                       = "CRG014";
    public static final String CRG016                                       = "CRG016";
    public static final String CRG017                                       = "CRG017";
    public static final String CRG019                                       = "CRG019";
    public static final String CRG020                                       = "CRG020";
    /**
     * The U and E suffixes are part of the value, so CRG022U and CRG022E are keys separate from
     * plain CRG022.
     */
    public static final String CRG022U                                      = "CRG022U";
    public static final String CRG022                                       = "CRG022";
    public static final String CRG022E                                      = "CRG022E";
    public static final String CRG023                                       = "CRG023";
    public static final String CRG024                                       = "CRG024";
    public static final String CRG025                                       = "CRG025";
    public static final String CRG026                                       = "CRG026";
    public static final String CRG027                                       = "CRG027";
    public static final String CRG028                                       = "CRG028";
    public static final String CRG029                                       = "CRG029";
    public static final String CRG030                                       = "CRG030";
    public static final String CRG031                                       = "CRG031";
    public static final String CRG032                                       = "CRG032";
    public static final String CRG033                                       = "CRG033";
    public static final String CRG034                                       = "CRG034";
    public static final String CRG035                                       = "CRG035";
    public static final String CRG036                                       = "CRG036";
    public static final String CRG037                                       = "CRG037";
    public static final String CRG038                                       = "CRG038";
    public static final String CRG039                                       = "CRG039";
    public static final String CRG040                                       = "CRG040";
    public static final String CRG041					 = "CRG041";
    public static final String	CRG050											= "CRG050";

    public static final String	CRG052											= "CRG052";
    public static final String	CRG054											= "CRG054";
	
	public static final String	CRG056											= "CRG056";
	public static final String	CRG057											= "CRG057";
    
	public static final String	CRG059											= "CRG059";
	
	public static final String  CRG060											= "CRG060";

	public static final String  CRG061											= "CRG061";
	public static final String  CRG062											= "CRG062";
	/**
	 * CRG062ITEM, and CRG064ITEM further down, extend a numbered key with ITEM instead of taking a
	 * new number.
	 */
	public static final String  CRG062ITEM										= "CRG062ITEM";

	public static final String CRG063 											= "CRG063";
	/**
	 * Damage forms come in record and repair pairs, and the _VHC pair repeats that split for
	 * damages and repairs.
	 */
	public static final String FORM_RECORD_CARGO_LOT_DAMAGES					= "FORM_RECORD_CARGO_LOT_DAMAGES";
	public static final String FORM_REPAIR_CARGO_LOT_DAMAGES					= "FORM_REPAIR_CARGO_LOT_DAMAGES";
	public static final String FORM_CARGO_LOT_DAMAGES_VHC					  	= "FORM_CARGO_LOT_DAMAGES_VHC";
	public static final String FORM_CARGO_LOT_REPAIRS_VHC					  	= "FORM_CARGO_LOT_REPAIRS_VHC";
	public static final String CRG064                    						= "CRG064";	
	public static final String CRG064ITEM								        = "CRG064ITEM";
	/**
	 * The FORM_BL_ keys and the FORM_CARGOLOT_ keys below share entity, icon, details, flex-field
	 * details, event history and add-flag entries. Only ROUTING on the bill side and STATUS on the
	 * lot side have no counterpart.
	 */
	public static final String FORM_BL_ENTITY									= "FORM_BL_ENTITY";
	public static final String	FORM_BL_ICON									= "FORM_BL_ICON";
	public static final String	FORM_BL_DETAILS									= "FORM_BL_DETAILS";
    public static final String	FORM_BL_ROUTING									= "FORM_BL_ROUTING";
	public static final String FORM_BL_FLEX_FIELD_DETAILS  						= "FORM_BL_FLEX_FIELD_DETAILS";
    public static final String FORM_BILL_OF_LADING_EVENT_HISTORY                = "FORM_BILL_OF_LADING_EVENT_HISTORY";
    /**
     * This add-flag key has no FORM_ prefix, unlike FORM_ADD_FLAG_FOR_CARGOLOT, so a search by
     * that prefix misses it.
     */
    public static final String ADD_FLAG_FOR_BILL_OF_LADING                      = "ADD_FLAG_FOR_BILL_OF_LADING";
    
	public static final String FORM_CARGOLOT_ENTITY								= "FORM_CARGOLOT_ENTITY";
	public static final String	FORM_CARGOLOT_ICON								= "FORM_CARGOLOT_ICON";
	public static final String	FORM_CARGOLOT_DETAILS							= "FORM_CARGOLOT_DETAILS";
    public static final String	FORM_CARGOLOT_STATUS							= "FORM_CARGOLOT_STATUS";
    public static final String	FORM_ADD_FLAG_FOR_CARGOLOT						= "FORM_ADD_FLAG_FOR_CARGOLOT";
    public static final String	FORM_CARGOLOT_EVENT_HISTORY						= "FORM_CARGOLOT_EVENT_HISTORY";
	public static final String FORM_LOT_FLEX_FIELD_DETAILS  					= "FORM_LOT_FLEX_FIELD_DETAILS";

  /**
   * These three keys end in FLEX_FIELDS, unlike the FLEX_FIELD_DETAILS keys above.
   */
  public static final String FORM_CORRECT_CARGO_LOT_FLEX_FIELDS             = "FORM_CORRECT_CARGO_LOT_FLEX_FIELDS";
  public static final String FORM_CORRECT_BILL_OF_LADING_FLEX_FIELDS        = "FORM_CORRECT_BILL_OF_LADING_FLEX_FIELDS";
  public static final String FORM_CORRECT_BL_ITEM_FLEX_FIELDS               = "FORM_CORRECT_BL_ITEM_FLEX_FIELDS";


    public static final String FORM_CARGOLOT_RECORD_SERVICE_EVENT               = "FORM_CARGOLOT_RECORD_SERVICE_EVENT";

    public static final String FORM_CREATE_WORK_ORDER_FROM_BLITEM    = "FORM_CREATE_WORK_ORDER_FROM_BLITEM";

    public static final String FORM_PRINT_BARCODE                    = "FORM_PRINT_BARCODE";
    public static final String FORM_BL_PRINT_BARCODE                 = "FORM_BL_PRINT_BARCODE";
    
    
    /**
     * This block holds the CRG numbers missing from the first one: 001, 004, 006, 008, 013, 015,
     * 018, 021 and 042, and later 051, 053, 055 and 058. A new number should therefore be checked
     * against both blocks.
     */
    public static final String CRG001                                       = "CRG001";
    public static final String CRG004                                       = "CRG004";
    /**
     * CRG004E pairs with CRG004 the way CRG022E pairs with CRG022.
     */
    public static final String CRG004E                                      = "CRG004E";
    public static final String CRG006                                       = "CRG006";
    public static final String CRG008                                       = "CRG008";
    public static final String CRG013                                       = "CRG013";
    public static final String CRG015                                       = "CRG015";
    public static final String CRG018                                       = "CRG018";



    /**
     * CRG021 has four siblings with single-letter suffixes, U, V, T and R, and each is its own
     * key.
     */
    public static final String	CRG021											= "CRG021";
	public static final String	CRG021U											= "CRG021U";
	public static final String	CRG021V											= "CRG021V";
	public static final String	CRG021T											= "CRG021T";
	public static final String	CRG021R											= "CRG021R";
	public static final String	CRG042											= "CRG042";
	public static final String	CRG051											= "CRG051";
	public static final String	CRG053											= "CRG053";
	public static final String	CRG055											= "CRG055";
    public static final String	CRG058											= "CRG058";

	/**
	 * TABLE_ keys sit beside FORM_ keys for the same subjects, such as TABLE_CARGO_LOT_DAMAGES_VHC
	 * and FORM_CARGO_LOT_DAMAGES_VHC. TABLE_CARGOLOT_EVENTS_HISTORY uses EVENTS in the plural,
	 * while FORM_CARGOLOT_EVENT_HISTORY does not.
	 */
	public static final String TABLE_CARGO_LOT_DAMAGES_VHC					    = "TABLE_CARGO_LOT_DAMAGES_VHC";
    public static final String TABLE_HOUSE_BLS									= "TABLE_HOUSE_BLS";
    public static final String TABLE_BILL_OF_LADING_EVENTS_HISTORY              = "TABLE_BILL_OF_LADING_EVENTS_HISTORY";
    public static final String TABLE_BILL_OF_LADING_HOLDS_PERMS                 = "TABLE_BILL_OF_LADING_HOLDS_PERMS";
    public static final String TABLE_CARGOLOT_FLAG_HISTORY                      = "TABLE_CARGOLOT_FLAG_HISTORY";
    public static final String TABLE_CARGOLOT_EVENTS_HISTORY                    = "TABLE_CARGOLOT_EVENTS_HISTORY";

    /**
     * The two inspector keys carry neither a FORM_ nor a TABLE_ prefix.
     */
    public static final String  BILL_OF_LADING_INSPECTOR                        = "BILL_OF_LADING_INSPECTOR";
    public static final String  CARGOLOT_INSPECTOR                              = "CARGOLOT_INSPECTOR";


}

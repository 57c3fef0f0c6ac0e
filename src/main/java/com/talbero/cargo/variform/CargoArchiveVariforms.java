/*
 * Declares String constants whose values equal their field names: four FORM_ keys, six numbered
 * CRGA keys and AR_BL_HOLDS_PERMS, eleven in all, with no two sharing a value.
 */
package com.talbero.cargo.variform;

public class CargoArchiveVariforms {

	public static final String FORM_AR_BILL_ENTITY					 			= "FORM_AR_BILL_ENTITY";

	public static final String FORM_PANE_BILL_LOAD							= "FORM_PANE_BILL_LOAD";
	public static final String FORM_PANE_BILL_DETAIL						= "FORM_PANE_BILL_DETAIL";

    public static final String	FORM_PANE_BILL_ROUTING						= "FORM_PANE_BILL_ROUTING";
    
	/**
	 * CRGA001 through CRGA006 are all present but declared out of order: 004, 006, 001, 003, 005,
	 * 002.
	 */
	public static final String CRGA004	     								= "CRGA004";
    public static final String CRGA006                                      = "CRGA006";
	public static final String CRGA001 										= "CRGA001";
	
	public static final String AR_BL_HOLDS_PERMS		                    = "AR_BL_HOLDS_PERMS";
	
    public static final String CRGA003                                      = "CRGA003";
    public static final String	CRGA005											= "CRGA005";
    
    public static final String CRGA002										= "CRGA002";
}

// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class ArgoField {
	public static final com.talbero.framework.metafields.MetafieldId CPX_OPERATOR = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("cpxOperator");
	public static final com.talbero.framework.metafields.MetafieldId CV_A_T_A = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("cvATA");
	public static final com.talbero.framework.metafields.MetafieldId CV_A_T_D = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("cvATD");
	public static final com.talbero.framework.metafields.MetafieldId CV_CARRIER_MODE = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("cvCarrierMode");
	public static final com.talbero.framework.metafields.MetafieldId CV_CVD = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("cvCvd");
	public static final com.talbero.framework.metafields.MetafieldId CV_FACILITY = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("cvFacility");
	public static final com.talbero.framework.metafields.MetafieldId CV_ID = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("cvId");
	public static final com.talbero.framework.metafields.MetafieldId CV_VISIT_NBR = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("cvVisitNbr");
	public static final com.talbero.framework.metafields.MetafieldId CV_VISIT_PHASE = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("cvVisitPhase");
	public static final com.talbero.framework.metafields.MetafieldId FCY_ID = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("fcyId");
	public static final com.talbero.framework.metafields.MetafieldId FCY_IS_NON_OPERATIONAL = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("fcyIsNonOperational");
	public static final com.talbero.framework.metafields.MetafieldId FCY_ROUTING_POINT = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("fcyRoutingPoint");
	public ArgoField() {}
}

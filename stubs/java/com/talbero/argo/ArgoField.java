// Stand-in for the host platform: the argo entity fields (carrier visit, facility, complex) as metafield ids.
package com.talbero.argo;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

public class ArgoField {
	private ArgoField() {
	}

	public static final MetafieldId CPX_OPERATOR = MetafieldIdFactory.valueOf("cpxOperator");
	public static final MetafieldId CV_A_T_A = MetafieldIdFactory.valueOf("cvATA");
	public static final MetafieldId CV_A_T_D = MetafieldIdFactory.valueOf("cvATD");
	public static final MetafieldId CV_CARRIER_MODE = MetafieldIdFactory.valueOf("cvCarrierMode");
	public static final MetafieldId CV_CVD = MetafieldIdFactory.valueOf("cvCvd");
	public static final MetafieldId CV_FACILITY = MetafieldIdFactory.valueOf("cvFacility");
	public static final MetafieldId CV_ID = MetafieldIdFactory.valueOf("cvId");
	public static final MetafieldId CV_VISIT_NBR = MetafieldIdFactory.valueOf("cvVisitNbr");
	public static final MetafieldId CV_VISIT_PHASE = MetafieldIdFactory.valueOf("cvVisitPhase");
	public static final MetafieldId FCY_ID = MetafieldIdFactory.valueOf("fcyId");
	public static final MetafieldId FCY_IS_NON_OPERATIONAL = MetafieldIdFactory.valueOf("fcyIsNonOperational");
	public static final MetafieldId FCY_ROUTING_POINT = MetafieldIdFactory.valueOf("fcyRoutingPoint");
}

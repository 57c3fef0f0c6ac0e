// Stand-in for the host platform: a mobile program's layout of its forms and pages.
package com.talbero.framework.web;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.mobile.components.fieldgrid.UIFieldGrid;
import com.talbero.framework.mobile.layout.MobilePanel;

import java.util.List;
import java.util.Map;

public interface IMobileLayoutBean {
	MobilePanel getFormLayoutStrategy(Map<MetafieldId, MobileFieldValueObject> inMetafieldMap, UIFieldGrid inUIFieldGrid);
	List getPageLayoutStrategy(String inPageId, List inVariformNames);
}

// Stand-in for the host platform: the EDI XML element Damage (a bean holder standing for the generated XML bean).
package com.talbero.argo;

import java.util.Calendar;

public class Damage extends EdiXmlBean {
	private String damageType;
	private String damageTypeDescription;
	private String damageArea;
	private String damageAreaDescription;
	private String damageSeverity;
	private String damageSeverityDescription;
	private Calendar damageReportedDate;
	private Calendar damageRepairedDate;

	public String getDamageType() {
		return damageType;
	}

	public void setDamageType(String inValue) {
		damageType = inValue;
	}

	public String getDamageTypeDescription() {
		return damageTypeDescription;
	}

	public void setDamageTypeDescription(String inValue) {
		damageTypeDescription = inValue;
	}

	public String getDamageArea() {
		return damageArea;
	}

	public void setDamageArea(String inValue) {
		damageArea = inValue;
	}

	public String getDamageAreaDescription() {
		return damageAreaDescription;
	}

	public void setDamageAreaDescription(String inValue) {
		damageAreaDescription = inValue;
	}

	public String getDamageSeverity() {
		return damageSeverity;
	}

	public void setDamageSeverity(String inValue) {
		damageSeverity = inValue;
	}

	public String getDamageSeverityDescription() {
		return damageSeverityDescription;
	}

	public void setDamageSeverityDescription(String inValue) {
		damageSeverityDescription = inValue;
	}

	public Calendar getDamageReportedDate() {
		return damageReportedDate;
	}

	public void setDamageReportedDate(Calendar inValue) {
		damageReportedDate = inValue;
	}

	public Calendar getDamageRepairedDate() {
		return damageRepairedDate;
	}

	public void setDamageRepairedDate(Calendar inValue) {
		damageRepairedDate = inValue;
	}
}

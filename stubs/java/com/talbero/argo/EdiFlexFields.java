// Stand-in for the host platform: the EDI XML element EdiFlexFields (a bean holder standing for the generated XML bean).
package com.talbero.argo;

import java.util.Calendar;

public class EdiFlexFields extends EdiXmlBean {
	private String ufvFlexString01;
	private String ufvFlexString02;
	private String ufvFlexString03;
	private String ufvFlexString04;
	private String ufvFlexString05;
	private String ufvFlexString06;
	private String ufvFlexString07;
	private String ufvFlexString08;
	private String ufvFlexString09;
	private String ufvFlexString10;
	private Calendar ufvFlexDate01;
	private Calendar ufvFlexDate02;
	private Calendar ufvFlexDate03;
	private Calendar ufvFlexDate04;
	private Calendar ufvFlexDate05;
	private Calendar ufvFlexDate06;
	private Calendar ufvFlexDate07;
	private Calendar ufvFlexDate08;
	private String unitFlexString01;
	private String unitFlexString02;
	private String unitFlexString03;
	private String unitFlexString04;
	private String unitFlexString05;
	private String unitFlexString06;
	private String unitFlexString07;
	private String unitFlexString08;
	private String unitFlexString09;
	private String unitFlexString10;
	private String unitFlexString11;
	private String unitFlexString12;
	private String unitFlexString13;
	private String unitFlexString14;
	private String unitFlexString15;

	public String getUfvFlexString01() {
		return ufvFlexString01;
	}

	public void setUfvFlexString01(String inValue) {
		ufvFlexString01 = inValue;
	}

	public String getUfvFlexString02() {
		return ufvFlexString02;
	}

	public void setUfvFlexString02(String inValue) {
		ufvFlexString02 = inValue;
	}

	public String getUfvFlexString03() {
		return ufvFlexString03;
	}

	public void setUfvFlexString03(String inValue) {
		ufvFlexString03 = inValue;
	}

	public String getUfvFlexString04() {
		return ufvFlexString04;
	}

	public void setUfvFlexString04(String inValue) {
		ufvFlexString04 = inValue;
	}

	public String getUfvFlexString05() {
		return ufvFlexString05;
	}

	public void setUfvFlexString05(String inValue) {
		ufvFlexString05 = inValue;
	}

	public String getUfvFlexString06() {
		return ufvFlexString06;
	}

	public void setUfvFlexString06(String inValue) {
		ufvFlexString06 = inValue;
	}

	public String getUfvFlexString07() {
		return ufvFlexString07;
	}

	public void setUfvFlexString07(String inValue) {
		ufvFlexString07 = inValue;
	}

	public String getUfvFlexString08() {
		return ufvFlexString08;
	}

	public void setUfvFlexString08(String inValue) {
		ufvFlexString08 = inValue;
	}

	public String getUfvFlexString09() {
		return ufvFlexString09;
	}

	public void setUfvFlexString09(String inValue) {
		ufvFlexString09 = inValue;
	}

	public String getUfvFlexString10() {
		return ufvFlexString10;
	}

	public void setUfvFlexString10(String inValue) {
		ufvFlexString10 = inValue;
	}

	/**
	 * Returns the stored Calendar itself, so mutating it changes this field; a generated XML bean
	 * builds a fresh Calendar on each get.
	 */
	public Calendar getUfvFlexDate01() {
		return ufvFlexDate01;
	}

	/**
	 * Keeps the caller's Calendar, so later changes to it alter this field; a generated XML bean
	 * converts the date into the document when it is set.
	 */
	public void setUfvFlexDate01(Calendar inValue) {
		ufvFlexDate01 = inValue;
	}

	public Calendar getUfvFlexDate02() {
		return ufvFlexDate02;
	}

	public void setUfvFlexDate02(Calendar inValue) {
		ufvFlexDate02 = inValue;
	}

	public Calendar getUfvFlexDate03() {
		return ufvFlexDate03;
	}

	public void setUfvFlexDate03(Calendar inValue) {
		ufvFlexDate03 = inValue;
	}

	public Calendar getUfvFlexDate04() {
		return ufvFlexDate04;
	}

	public void setUfvFlexDate04(Calendar inValue) {
		ufvFlexDate04 = inValue;
	}

	public Calendar getUfvFlexDate05() {
		return ufvFlexDate05;
	}

	public void setUfvFlexDate05(Calendar inValue) {
		ufvFlexDate05 = inValue;
	}

	public Calendar getUfvFlexDate06() {
		return ufvFlexDate06;
	}

	public void setUfvFlexDate06(Calendar inValue) {
		ufvFlexDate06 = inValue;
	}

	public Calendar getUfvFlexDate07() {
		return ufvFlexDate07;
	}

	public void setUfvFlexDate07(Calendar inValue) {
		ufvFlexDate07 = inValue;
	}

	public Calendar getUfvFlexDate08() {
		return ufvFlexDate08;
	}

	public void setUfvFlexDate08(Calendar inValue) {
		ufvFlexDate08 = inValue;
	}

	public String getUnitFlexString01() {
		return unitFlexString01;
	}

	public void setUnitFlexString01(String inValue) {
		unitFlexString01 = inValue;
	}

	public String getUnitFlexString02() {
		return unitFlexString02;
	}

	public void setUnitFlexString02(String inValue) {
		unitFlexString02 = inValue;
	}

	public String getUnitFlexString03() {
		return unitFlexString03;
	}

	public void setUnitFlexString03(String inValue) {
		unitFlexString03 = inValue;
	}

	public String getUnitFlexString04() {
		return unitFlexString04;
	}

	public void setUnitFlexString04(String inValue) {
		unitFlexString04 = inValue;
	}

	public String getUnitFlexString05() {
		return unitFlexString05;
	}

	public void setUnitFlexString05(String inValue) {
		unitFlexString05 = inValue;
	}

	public String getUnitFlexString06() {
		return unitFlexString06;
	}

	public void setUnitFlexString06(String inValue) {
		unitFlexString06 = inValue;
	}

	public String getUnitFlexString07() {
		return unitFlexString07;
	}

	public void setUnitFlexString07(String inValue) {
		unitFlexString07 = inValue;
	}

	public String getUnitFlexString08() {
		return unitFlexString08;
	}

	public void setUnitFlexString08(String inValue) {
		unitFlexString08 = inValue;
	}

	public String getUnitFlexString09() {
		return unitFlexString09;
	}

	public void setUnitFlexString09(String inValue) {
		unitFlexString09 = inValue;
	}

	public String getUnitFlexString10() {
		return unitFlexString10;
	}

	public void setUnitFlexString10(String inValue) {
		unitFlexString10 = inValue;
	}

	public String getUnitFlexString11() {
		return unitFlexString11;
	}

	public void setUnitFlexString11(String inValue) {
		unitFlexString11 = inValue;
	}

	public String getUnitFlexString12() {
		return unitFlexString12;
	}

	public void setUnitFlexString12(String inValue) {
		unitFlexString12 = inValue;
	}

	public String getUnitFlexString13() {
		return unitFlexString13;
	}

	public void setUnitFlexString13(String inValue) {
		unitFlexString13 = inValue;
	}

	public String getUnitFlexString14() {
		return unitFlexString14;
	}

	public void setUnitFlexString14(String inValue) {
		unitFlexString14 = inValue;
	}

	public String getUnitFlexString15() {
		return unitFlexString15;
	}

	public void setUnitFlexString15(String inValue) {
		unitFlexString15 = inValue;
	}
}

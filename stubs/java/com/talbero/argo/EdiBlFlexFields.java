// Stand-in for the host platform: the EDI XML element EdiBlFlexFields (a bean holder standing for the generated XML bean).
package com.talbero.argo;

import java.util.Calendar;

/**
 * Keeps each flex value in a plain field; each date setter keeps the given Calendar itself, so
 * changing it afterwards changes the value held here, unlike XMLBeans, which stores the date as
 * XML text.
 */
public class EdiBlFlexFields extends EdiXmlBean {
	private String blFlexString01;
	private String blFlexString02;
	private String blFlexString03;
	private String blFlexString04;
	private String blFlexString05;
	private Calendar blFlexDate01;
	private Calendar blFlexDate02;
	private Calendar blFlexDate03;
	private Calendar blFlexDate04;
	private Calendar blFlexDate05;

	public String getBlFlexString01() {
		return blFlexString01;
	}

	public void setBlFlexString01(String inValue) {
		blFlexString01 = inValue;
	}

	public String getBlFlexString02() {
		return blFlexString02;
	}

	public void setBlFlexString02(String inValue) {
		blFlexString02 = inValue;
	}

	public String getBlFlexString03() {
		return blFlexString03;
	}

	public void setBlFlexString03(String inValue) {
		blFlexString03 = inValue;
	}

	public String getBlFlexString04() {
		return blFlexString04;
	}

	public void setBlFlexString04(String inValue) {
		blFlexString04 = inValue;
	}

	public String getBlFlexString05() {
		return blFlexString05;
	}

	public void setBlFlexString05(String inValue) {
		blFlexString05 = inValue;
	}

	public Calendar getBlFlexDate01() {
		return blFlexDate01;
	}

	public void setBlFlexDate01(Calendar inValue) {
		blFlexDate01 = inValue;
	}

	public Calendar getBlFlexDate02() {
		return blFlexDate02;
	}

	public void setBlFlexDate02(Calendar inValue) {
		blFlexDate02 = inValue;
	}

	public Calendar getBlFlexDate03() {
		return blFlexDate03;
	}

	public void setBlFlexDate03(Calendar inValue) {
		blFlexDate03 = inValue;
	}

	public Calendar getBlFlexDate04() {
		return blFlexDate04;
	}

	public void setBlFlexDate04(Calendar inValue) {
		blFlexDate04 = inValue;
	}

	public Calendar getBlFlexDate05() {
		return blFlexDate05;
	}

	public void setBlFlexDate05(Calendar inValue) {
		blFlexDate05 = inValue;
	}
}

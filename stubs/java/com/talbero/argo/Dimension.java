// Stand-in for the host platform: the EDI XML element Dimension (a bean holder standing for the generated XML bean).
package com.talbero.argo;

public class Dimension extends EdiXmlBean {
	private String front;
	private String back;
	private String left;
	private String right;
	private String top;

	public String getFront() {
		return front;
	}

	public void setFront(String inValue) {
		front = inValue;
	}

	public String getBack() {
		return back;
	}

	public void setBack(String inValue) {
		back = inValue;
	}

	public String getLeft() {
		return left;
	}

	public void setLeft(String inValue) {
		left = inValue;
	}

	public String getRight() {
		return right;
	}

	public void setRight(String inValue) {
		right = inValue;
	}

	public String getTop() {
		return top;
	}

	public void setTop(String inValue) {
		top = inValue;
	}
}

// Stand-in for the host platform: the EDI XML element Interchange (a bean holder standing for the generated XML bean).
package com.talbero.argo;

import java.util.Calendar;

public class Interchange extends EdiXmlBean {
	private String interchangeNumber;
	private String interchangeSenderId;
	private String interchangeSenderQualifier;
	private String interchangeReceipient;
	private String interchangeReceipientId;
	private String interchangeReceipientQualifier;
	private Calendar date;
	private Calendar time;

	public String getInterchangeNumber() {
		return interchangeNumber;
	}

	public void setInterchangeNumber(String inValue) {
		interchangeNumber = inValue;
	}

	public String getInterchangeSenderId() {
		return interchangeSenderId;
	}

	public void setInterchangeSenderId(String inValue) {
		interchangeSenderId = inValue;
	}

	public String getInterchangeSenderQualifier() {
		return interchangeSenderQualifier;
	}

	public void setInterchangeSenderQualifier(String inValue) {
		interchangeSenderQualifier = inValue;
	}

	public String getInterchangeReceipient() {
		return interchangeReceipient;
	}

	public void setInterchangeReceipient(String inValue) {
		interchangeReceipient = inValue;
	}

	public String getInterchangeReceipientId() {
		return interchangeReceipientId;
	}

	public void setInterchangeReceipientId(String inValue) {
		interchangeReceipientId = inValue;
	}

	public String getInterchangeReceipientQualifier() {
		return interchangeReceipientQualifier;
	}

	public void setInterchangeReceipientQualifier(String inValue) {
		interchangeReceipientQualifier = inValue;
	}

	public Calendar getDate() {
		return date;
	}

	public void setDate(Calendar inValue) {
		date = inValue;
	}

	public Calendar getTime() {
		return time;
	}

	public void setTime(Calendar inValue) {
		time = inValue;
	}
}

// Stand-in for the host platform: what an EDI extraction works on: the interchange header, the selection and the documents made.
package com.talbero.argo.business.portal;

import com.talbero.framework.query.business.SavedPredicate;
import org.apache.xmlbeans.XmlObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EdiExtractDao {
	private String batchNbr;
	private String interchangeNbr;
	private String interchangeRecipient;
	private String interchangeRecipientId;
	private String interchangeRecipientQualifier;
	private String interchangeSenderId;
	private String interchangeSenderQualifier;
	private SavedPredicate savedPredicate;
	private Object xmlBuilder;
	private Serializable[] primaryKeys;
	private XmlObject transactionXmlDoc;
	private XmlObject interchangeXmlDoc;
	private final List<String> keywords = new ArrayList<>();

	/** Remembers a word (e.g. a BL number) the extracted message can be found by. */
	public void addKeyword(String inKeyword) {
		keywords.add(inKeyword);
	}

	public List<String> getKeywords() {
		return keywords;
	}

	public String getBatchNbr() {
		return batchNbr;
	}

	public void setBatchNbr(String inValue) {
		batchNbr = inValue;
	}

	public String getInterchangeNbr() {
		return interchangeNbr;
	}

	public void setInterchangeNbr(String inValue) {
		interchangeNbr = inValue;
	}

	public String getInterchangeRecipient() {
		return interchangeRecipient;
	}

	public void setInterchangeRecipient(String inValue) {
		interchangeRecipient = inValue;
	}

	public String getInterchangeRecipientId() {
		return interchangeRecipientId;
	}

	public void setInterchangeRecipientId(String inValue) {
		interchangeRecipientId = inValue;
	}

	public String getInterchangeRecipientQualifier() {
		return interchangeRecipientQualifier;
	}

	public void setInterchangeRecipientQualifier(String inValue) {
		interchangeRecipientQualifier = inValue;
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

	public SavedPredicate getSavedPredicate() {
		return savedPredicate;
	}

	public void setSavedPredicate(SavedPredicate inValue) {
		savedPredicate = inValue;
	}

	public Object getXmlBuilder() {
		return xmlBuilder;
	}

	public void setXmlBuilder(Object inValue) {
		xmlBuilder = inValue;
	}

	public Serializable[] getPrimaryKeys() {
		return primaryKeys;
	}

	public void setPrimaryKeys(Serializable[] inValue) {
		primaryKeys = inValue;
	}

	public XmlObject getTransactionXmlDoc() {
		return transactionXmlDoc;
	}

	public void setTransactionXmlDoc(XmlObject inValue) {
		transactionXmlDoc = inValue;
	}

	public XmlObject getInterchangeXmlDoc() {
		return interchangeXmlDoc;
	}

	public void setInterchangeXmlDoc(XmlObject inValue) {
		interchangeXmlDoc = inValue;
	}
}

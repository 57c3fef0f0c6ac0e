// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.portal;

public class EdiExtractDao {
	public EdiExtractDao() {}
	public Object addKeyword(Object inArg0) { return null; }
	public Object getBatchNbr() { return null; }
	public Object getInterchangeNbr() { return null; }
	public Object getInterchangeRecipient() { return null; }
	public Object getInterchangeRecipientId() { return null; }
	public Object getInterchangeRecipientQualifier() { return null; }
	public Object getInterchangeSenderId() { return null; }
	public Object getInterchangeSenderQualifier() { return null; }
	public Object getSavedPredicate() { return null; }
	public Object getXmlBuilder() { return null; }
	public Object setInterchangeXmlDoc(Object inArg0) { return null; }
	public Object setPrimaryKeys(Object inArg0) { return null; }
	public Object setTransactionXmlDoc(Object inArg0) { return null; }
	public Object setXmlBuilder(Object inArg0) { return null; }
}

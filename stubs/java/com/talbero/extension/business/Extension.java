// Stand-in for the host platform: a code extension: its name, type, whether it is enabled, and the Java class of the
// callback it runs (stands in for the extension's code).
package com.talbero.extension.business;

import com.talbero.extension.invocation.dynamiccode.IExtension;
import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;

public class Extension extends HibernatingEntity implements IExtension {
	public Serializable getPrimaryKey() {
		return extGkey;
	}

	public String getExtensionName() {
		return extName;
	}

	public String getExtensionClassName() {
		return extContents;
	}

	public Long getExtGkey() { return extGkey; }
	public void setExtGkey(Long inExtGkey) { extGkey = inExtGkey; }
	public String getExtName() { return extName; }
	public void setExtName(String inExtName) { extName = inExtName; }
	public String getExtType() { return extType; }
	public void setExtType(String inExtType) { extType = inExtType; }
	public Boolean getExtEnabled() { return extEnabled; }
	public void setExtEnabled(Boolean inExtEnabled) { extEnabled = inExtEnabled; }
	public String getExtContents() { return extContents; }
	public void setExtContents(String inExtContents) { extContents = inExtContents; }

	private Long extGkey;
	private String extName;
	private String extType;
	private Boolean extEnabled;
	private String extContents;
}

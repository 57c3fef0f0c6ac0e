// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.atoms;

public class DigitalAssetTypeEnum extends com.talbero.framework.util.AtomizedEnum {
	public static final com.talbero.argo.business.atoms.DigitalAssetTypeEnum GROOVY = new DigitalAssetTypeEnum("GROOVY");
	public DigitalAssetTypeEnum() { super(null, null, null, null, null, null); }
	public DigitalAssetTypeEnum(String inKey) { super(inKey, inKey, inKey, null, null, null); }
}

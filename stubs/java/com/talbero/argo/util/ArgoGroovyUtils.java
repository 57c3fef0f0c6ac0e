// Stand-in for the host platform: the groovy scripts stored as digital assets.
package com.talbero.argo.util;

import com.talbero.argo.business.reports.DigitalAsset;

import java.nio.charset.StandardCharsets;

public class ArgoGroovyUtils {
	private ArgoGroovyUtils() {
	}

	/** The source of the stored groovy class; null when none is stored. */
	public static String getGroovyScript(String inClassName) {
		DigitalAsset asset = DigitalAsset.findGroovyClass(inClassName);
		return asset == null || asset.getDaByteArray() == null ? null : new String(asset.getDaByteArray(), StandardCharsets.UTF_8);
	}
}

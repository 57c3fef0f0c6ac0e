// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.ulc.server.application.view;

public class ArgoIcons {
	public ArgoIcons() {}
	public static class CUBES_16x16_NORMAL {
		public CUBES_16x16_NORMAL() {}
		public Object getIcon() { return null; }
	}
}

// Stand-in for the host platform: the default presentation services.
package com.talbero.framework.presentation;

public class PresentationHelper implements IPresentationHelper {
}

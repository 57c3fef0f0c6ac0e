// Stand-in for the host platform: presentation services handed to controllers.
package com.talbero.framework.presentation;

public interface IPresentationHelper {
}

/*
 * Carries one cargo move interception request to the handler. It holds the user context, which
 * goes to the superclass, the extension to run, which interceptor hook to call, and a map of named
 * arguments keyed by the CargoMoveExtensionConstants names. The handler reads the hook and the map
 * to choose and fill one interceptor call.
 */
package com.talbero.cargo.extension.moves;

import com.talbero.cargo.business.atoms.CargoExtensionMethodEnum;
import com.talbero.extension.handler.AbstractExtensionContext;
import com.talbero.extension.invocation.dynamiccode.IExtension;
import com.talbero.framework.portal.UserContext;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Context class to provide context variables to cargo move Extension
 */
public class CargoMoveExtensionContext extends AbstractExtensionContext {


    private String                      _beanId;
    private IExtension                  _extension;
    private CargoExtensionMethodEnum    _extensionMethod;
    private Map<String, Object>         _methodParams;

    /**
     * Static factory that forwards to the package-private constructor, so code outside this
     * package must create contexts through it. The map reference is kept as passed, so the handler
     * sees any later changes the caller makes to it.
     */
    public static CargoMoveExtensionContext createExtensionContext(@NotNull UserContext            inUserContext,
                                                                   IExtension              inExtension,
                                                                   CargoExtensionMethodEnum inExtensionMethod,
                                                                   Map<String,Object> inMethodParams) {

        return new CargoMoveExtensionContext(inUserContext, inExtension, inExtensionMethod, inMethodParams);
    }

    CargoMoveExtensionContext(@NotNull UserContext            inUserContext,
                                   IExtension inExtension,
                                   CargoExtensionMethodEnum inExtensionMethod,
                                   Map<String,Object> inMethodParams) {
        super(inUserContext);
        _extension = inExtension;
        _extensionMethod = inExtensionMethod;
        _methodParams = inMethodParams;
    }

    public IExtension getExtension() {
        return _extension;
    }

    public CargoExtensionMethodEnum getExtensionMethod() {
        return _extensionMethod;
    }
    public Map<String, Object> getMethodParams() {
        return _methodParams;
    }

    /**
     * Needs a non-null extension, because the name is read from it without a check.
     */
    public String getBriefDescription() {
        return "Extension: " + _extension.getExtensionName();
    }
}

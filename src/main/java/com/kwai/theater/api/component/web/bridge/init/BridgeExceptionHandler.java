/*
 * Handles exceptions thrown while serving a bridge call by printing the stack trace through the
 * app Logger and returning true, unless PatchProxy supplies its own result first; bridgeContext
 * and callJsMethod are not consulted.
 */
package com.kwai.theater.api.component.web.bridge.init;

import com.kwai.bridge.context.InnerBridgeContext;
import com.kwai.bridge.exception.ExceptionHandler;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.core.util.Logger;

import org.jetbrains.annotations.NotNull;

public class BridgeExceptionHandler implements ExceptionHandler {

    @Override
    public boolean handle(@NotNull InnerBridgeContext bridgeContext, int callJsMethod, @NotNull Exception exception) {
        Object result = PatchProxy.applyObjectIntObject(BridgeExceptionHandler.class, "1", this, bridgeContext, callJsMethod, exception);
        if (result != PatchProxyResult.class) {
            // Any result other than the PatchProxyResult sentinel is taken as the Boolean answer.
            return (Boolean) result;
        }
        Logger.printStackTraceOnly(exception);

        return true;
    }
}

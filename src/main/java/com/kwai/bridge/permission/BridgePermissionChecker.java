/*
 * Returns a non-null permission result for an API in a namespace; the bridge context may be null.
 */
package com.kwai.bridge.permission;

import com.kwai.bridge.context.BridgeContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BridgePermissionChecker {

    @NotNull
    BridgePermission check(@Nullable BridgeContext bridge, @NotNull String nameSpace,
            @NotNull String APIName);
}

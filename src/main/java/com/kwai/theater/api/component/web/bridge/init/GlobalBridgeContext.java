/*
 * Supplies a bridge context not tied to any screen. The Android context is the application from
 * XFKwaiWebApi.getApp(), the biz id is the constant "Kwai", and permissions come from a
 * PermissionManagerList built once in the constructor.
 */
package com.kwai.theater.api.component.web.bridge.init;

import android.content.Context;

import com.kwai.bridge.context.AbsBridgeContext;
import com.kwai.bridge.permission.PermissionManager;
import com.kwai.bridge.permission.PermissionManagerList;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.component.web.api.XFKwaiWebApi;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GlobalBridgeContext extends AbsBridgeContext {
    private PermissionManager mPermissionManager;

    public GlobalBridgeContext() {
        if (PatchProxy.applyVoid(this, GlobalBridgeContext.class, "1")) {
            return;
        }

        // The list is empty, so the combined manager has no member managers to consult.
        List<PermissionManager> list = new ArrayList<>();

        mPermissionManager = new PermissionManagerList(list);
    }

    @Override
    public Context getContext() {
        Object result = PatchProxy.apply(this, GlobalBridgeContext.class, "2");
        if (result != PatchProxyResult.class) {
            return (Context) result;
        }

        return XFKwaiWebApi.getApp();
    }

    @Nullable
    @Override
    public PermissionManager getPermissionManager() {
        // This is null only if PatchProxy handled the constructor before the field was assigned.
        return mPermissionManager;
    }

    @NotNull
    @Override
    public String getBizId() {
        return "Kwai";
    }
}

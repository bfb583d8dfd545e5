/*
 * No-op develop-switch component that ComponentsManager.get hands out when none is registered.
 * Stores are ignored and value lookups return null, so DevelopHelper callers get their defaults.
 */
package com.kwai.theater.framework.core.components;

import android.content.Context;

import com.kwai.robust.PatchProxy;

import java.io.Serializable;

public class DefaultDevelopComponentImpl implements DevelopMangerComponents {
    @Override
    public void putValue(String key, Serializable value) {
    }

    @Override
    public DevelopValue getValue(String key) {
        return null;
    }

    @Override
    public void remove(String key) {
    }

    @Override
    public void initWrapper(Context context) {
        if (PatchProxy.applyVoidOneRefs(context, this, DefaultDevelopComponentImpl.class, "1")) {
            return;
        }
        // Does not call setInit, which does nothing here anyway.
        init(context);
    }

    @Override
    public Class getComponentsType() {
        // Returns no type key; ComponentsManager caches this instance under the class passed to
        // get.
        return null;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public boolean hasInit() {
        // Always reports started, so the lazy path in ComponentsManager.get never calls init on
        // this instance.
        return true;
    }

    @Override
    public void setInit(boolean init) {
    }

    @Override
    public boolean isAvailableInSubProcess() {
        return false;
    }

    @Override
    public int priority() {
        // 比 HIGHEST 更小，排在所有组件之前初始化
        return Priority.HIGHEST - 1;
    }

    @Override
    public void handleZxingResult(String zxingError) {
    }

    @Override
    public String getDebugStyleTemplate(String key) {
        return null;
    }

    @Override
    public void saveDebugStyleTemplate(String key, String templates) {
    }
}

/*
 * A DevelopMangerComponents with no behavior: getValue and getString return null, so DevelopConfig
 * falls back to its defaults. isInited is fixed at true, so getComponent never calls its empty
 * init.
 */
package com.kwai.theater.framework.core.components;

import android.content.Context;

import androidx.annotation.Nullable;

public class NoOpDevelopManager implements DevelopMangerComponents {
    @Override
    public void initOnce(Context context) {
        init(context);
    }

    @Override
    public boolean isInited() {
        return true;
    }

    @Override
    public void setInited(boolean z) {
    }

    @Override
    public boolean isAllowedBeforeConsent() {
        return false;
    }

    @Override
    public String getString(String str) {
        return null;
    }

    @Nullable
    public Class getApiClass() {
        return null;
    }

    @Override
    public DevelopMangerComponents.DevelopValue getValue(String str) {
        return null;
    }

    @Override
    public void handleZxingResult(String str) {
    }

    public void init(Context context) {
    }

    public int priority() {
        // Sorts ahead of any component left at BaseComponent's default of 0, because
        // initComponents orders components by ascending priority.
        return -201;
    }
}

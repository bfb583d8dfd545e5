/*
 * Supplies an optional ViewGroup, which may be null, through one method.
 */
package com.kwai.kcmp.component.kwui.android.component.base;

import android.view.ViewGroup;

import org.jetbrains.annotations.Nullable;

public interface KWUIRootViewProvider {

    @Nullable
    public ViewGroup KWUIRootView();
}

/*
 * Supplies the props type for plain view components; it adds nothing to KWUIBaseProps beyond a
 * constructor that forwards the context.
 */
package com.kwai.kcmp.component.kwui.android.component.view;

import android.content.Context;

import com.kwai.kcmp.component.kwui.android.component.base.KWUIBaseProps;

import cv.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * KWUIViewProps 是 View 组件的属性类
 *
 */
public final class KWUIViewProps extends KWUIBaseProps {
    public KWUIViewProps(@NotNull Context context) {
        super(context);
        Intrinsics.p(context, "context");
    }
}

/*
 * Provides a native container whose size comes from a KWUI shadow node rather than from the
 * parent's measure specs. The node is fixed at construction and exposed through getShadow.
 * onMeasure reads the width and height props from that node and rounds them to whole pixels.
 * onLayout hands control to applyLayoutRecursive, starting from offset 0, 0. Both overrides let
 * PatchProxy take the call first.
 */
package com.kwai.kcmp.component.kwui.android.component.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.kcmp.component.kwui.android.component.base.KWUIShadowNode;
import com.kwai.robust.PatchProxy;

import cv.Intrinsics;

import kotlin.math.MathKt;

import org.jetbrains.annotations.NotNull;

/**
 * KWUIViewGroup 是一个基于 ViewGroup 的基础容器组件
 *
 */
@SuppressLint("ViewConstructor")
public final class KWUIViewGroup extends ViewGroup {
    /**
     * Held for the view's whole life; the props read during measurement come from this node.
     */
    @NotNull
    private final KWUIShadowNode shadow;

    public KWUIViewGroup(@NotNull Context context, @NotNull KWUIShadowNode shadow) {
        super(context);
        Intrinsics.p(context, "context");
        Intrinsics.p(shadow, "shadow");
        this.shadow = shadow;
    }

    @NotNull
    public final KWUIShadowNode getShadow() {
        return this.shadow;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The boxed argument array is built only when the proxy supports this class, so a layout
        // pass on an unpatched class allocates nothing here.
        if (PatchProxy.isSupport(KWUIViewGroup.class)) {
            Object[] args = new Object[]{changed, l, t, r, b};
            if (PatchProxy.applyVoid(args, this, KWUIViewGroup.class, "2")) {
                return;
            }
        }

        applyLayoutRecursive(this, 0, 0);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!PatchProxy.applyVoidIntInt(
                KWUIViewGroup.class, "1", this, widthMeasureSpec, heightMeasureSpec)) {
            // The measure specs are ignored. A width prop of 120.4 gives 120, and a height of 48.5
            // gives 49, because roundToInt rounds ties up. A NaN prop makes roundToInt throw.
            this.setMeasuredDimension(MathKt.roundToInt(this.shadow.getProps().getWidth()), MathKt.roundToInt(this.shadow.getProps().getHeight()));
        }
    }

    private final void applyLayoutRecursive(View parent, int left, int top) {
    }
}

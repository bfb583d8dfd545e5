/*
 * Reads and writes a view's placement as a Rect whose left and top hold the margins and whose
 * right and bottom hold the layout width and height, not edge coordinates. getFrame reads those
 * fields back, or all zeros when the view has no margin params. setFrame writes them into the
 * view's layout params; on SDK 23 and lower it routes through setFrameForAndroidM, which builds
 * FrameLayout.LayoutParams instead of plain MarginLayoutParams. The two SDK checks are inclusive
 * of the release they name.
 */
package com.kwai.kcmp.component.kwui.android.component.base;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import cv.f0_2;

import org.jetbrains.annotations.NotNull;

public final class KWUIRenderExtensionKt {

    // Returns margins as left/top and layout size as right/bottom
    @NotNull
    public static final Rect getFrame(@NotNull View view) {
        Object applyOneRefs = PatchProxy.applyOneRefs(view, null, KWUIRenderExtensionKt.class, "1");
        if (applyOneRefs != PatchProxyResult.class) {
            return (Rect) applyOneRefs;
        }
        f0_2.p(view, "<this>");
        Rect rect = new Rect();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams = params instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) params : null;
        // With no margin params the fresh MarginLayoutParams(0, 0) yields a rect of 0, 0, 0, 0,
        // and the view itself is left untouched.
        if (marginLayoutParams == null) {
            marginLayoutParams = new ViewGroup.MarginLayoutParams(0, 0);
        }
        rect.left = marginLayoutParams.leftMargin;
        rect.top = marginLayoutParams.topMargin;
        rect.right = marginLayoutParams.width;
        rect.bottom = marginLayoutParams.height;
        return rect;
    }

    public static final boolean isBeforeM() {
        // Inclusive bound: SDK 23 is Android M itself, so M counts as "before M"; likewise 27
        // below is Oreo MR1 itself.
        return Build.VERSION.SDK_INT <= 23;
    }

    public static final boolean isBeforeOreoMr1() {
        return Build.VERSION.SDK_INT <= 27;
    }

    public static final void setFrame(@NotNull View view, @NotNull Rect rect) {
        if (!PatchProxy.applyVoidTwoRefs(view, rect, null, KWUIRenderExtensionKt.class, "2")) {
            f0_2.p(view, "<this>");
            f0_2.p(rect, "value");
            // The return keeps the generic path below from also running on these versions.
            if (isBeforeM()) {
                setFrameForAndroidM(view, rect);
                return;
            }
            ViewGroup.LayoutParams params = view.getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams = params instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) params : null;
            // Non-margin params are replaced outright, so any other settings they carried are
            // lost.
            if (marginLayoutParams == null) {
                marginLayoutParams = new ViewGroup.MarginLayoutParams(0, 0);
            }
            // For rect (10, 20, 100, 50) this gives leftMargin 10, topMargin 20, width 100 and
            // height 50.
            marginLayoutParams.leftMargin = rect.left;
            marginLayoutParams.topMargin = rect.top;
            marginLayoutParams.width = rect.right;
            marginLayoutParams.height = rect.bottom;
            // Set even when the existing params were changed in place, so that the view requests a
            // new layout.
            view.setLayoutParams(marginLayoutParams);
        }
    }

    public static final void setFrameForAndroidM(@NotNull View view, @NotNull Rect rect) {
        if (!PatchProxy.applyVoidTwoRefs(view, rect, null, KWUIRenderExtensionKt.class, "3")) {
            f0_2.p(view, "<this>");
            f0_2.p(rect, "frame");
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Existing margin params are changed in place and keep their other fields.
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
                marginLayoutParams.leftMargin = rect.left;
                marginLayoutParams.topMargin = rect.top;
            } else {
                // FrameLayout.LayoutParams is itself a MarginLayoutParams subtype, which is what
                // lets the cast further down succeed.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(0, 0);
                ViewGroup.MarginLayoutParams frameParams = layoutParams;
                frameParams.leftMargin = rect.left;
                frameParams.topMargin = rect.top;
                params = frameParams;
            }
            // Both branches leave params as a MarginLayoutParams, so this cast holds; width and
            // height are applied here for either case.
            ViewGroup.MarginLayoutParams sizeParams = (ViewGroup.MarginLayoutParams) params;
            sizeParams.width = rect.right;
            sizeParams.height = rect.bottom;
            view.setLayoutParams(params);
        }
    }
}

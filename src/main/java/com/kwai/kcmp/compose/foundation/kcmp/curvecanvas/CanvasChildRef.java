/*
 * Holds a canvas view with a width and height and forwards draw requests to it. setCanvasView
 * stores all three, and onDraw later picks a sized synchronous draw or a plain draw from the
 * stored values.
 */
package com.kwai.kcmp.compose.foundation.kcmp.curvecanvas;

import androidx.compose.runtime.internal.StabilityInferred;

import com.kwai.kcmp.core.views.kcmp.canvas.KCMPCanvasView;
import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class CanvasChildRef {
    public static final int $stable = 8;
    private float width;
    private float height;

    @Nullable private KCMPCanvasView canvasView;

    /**
     * Replaces any earlier view and size; the view must be non-null.
     */
    public final void setCanvasView(@NotNull KCMPCanvasView view, float width, float height) {
        if (PatchProxy.isSupport(CanvasChildRef.class)
                && PatchProxy.applyVoidThreeRefs(view, width, height, this, CanvasChildRef.class,
                        "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(view, "view");
        this.width = width;
        this.height = height;
        this.canvasView = view;
    }

    public final void onDraw() {
        if (PatchProxy.applyVoid(this, CanvasChildRef.class, "2")) {
            return;
        }
        // Both sizes must be above zero for the sized synchronous request. A zero, negative or
        // never-set size (the fields start at 0) falls back to requestDraw. Before setCanvasView
        // the view is null and nothing happens.
        if (width > 0 && height > 0) {
            KCMPCanvasView view = canvasView;
            if (view != null) {
                view.requestDrawSync(width, height);
            }
        } else {
            KCMPCanvasView view = canvasView;
            if (view != null) {
                view.requestDraw();
            }
        }
    }
}

/*
 * Paints an ImageView's background from one fixed Brush, scaled by an alpha value that this
 * painter stores. The intrinsic size comes straight from the brush. Equality, hash code and text
 * depend only on the brush, so two painters that differ only in alpha compare equal. Each
 * overridden method except applyAlpha first calls PatchProxy, and any result other than the
 * PatchProxyResult.class sentinel is returned in place of the normal body. applyTo reads the
 * stored alpha, so an applyAlpha call reaches the view only at the next applyTo.
 */
package com.kwai.kcmp.compose.ui.graphics.painter;

import androidx.compose.runtime.internal.StabilityInferred;

import com.kwai.kcmp.compose.ui.KuiklyPainterKt;
import com.kwai.kcmp.compose.ui.graphics.Brush;
import com.kwai.kcmp.core.views.ImageView;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class BrushPainter extends Painter {
    public static final int $stable = 8;

    @NotNull
    private final Brush brush;
    /**
     * Set to 1.0 by the constructor and overwritten by every applyAlpha call; no range check is
     * done, so values outside 0..1 are kept as given.
     */
    private float alpha;

    public BrushPainter(@NotNull Brush brush) {
        Intrinsics.checkNotNullParameter(brush, "brush");
        this.brush = brush;
        this.alpha = 1.0f;
    }

    @Override
    public long getIntrinsicSize_6VN5vmo() {
        Object result = PatchProxy.apply(this, BrushPainter.class, "1");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        return brush.getIntrinsicSize_6VN5vmo();
    }

    @Override
    public boolean applyAlpha(float f) {
        // Returning true tells the caller that alpha is handled here, unlike the base Painter,
        // which returns false.
        this.alpha = f;
        return true;
    }

    @Override
    public void applyTo(@NotNull ImageView view) {
        if (PatchProxy.applyVoidOneRefs(view, this, BrushPainter.class, "2")) {
            return;
        }
        Intrinsics.checkNotNullParameter(view, "view");
        // The brush and the most recently stored alpha are handed together to the background
        // helper, so this painter makes no view changes itself.
        KuiklyPainterKt.applyBrushToBackground(view, brush, this.alpha);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        Object result = PatchProxy.applyOneRefs(obj, this, BrushPainter.class, "3");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BrushPainter)) {
            return false;
        }
        // Alpha is left out of the comparison on purpose, which keeps equals consistent with
        // hashCode, since both use only the brush.
        if (!Intrinsics.areEqual(this.brush, ((BrushPainter) obj).brush)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Object result = PatchProxy.apply(this, BrushPainter.class, "4");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return brush.hashCode();
    }

    @NotNull
    public final Brush getBrush() {
        return brush;
    }

    @Override
    @NotNull
    public String toString() {
        Object result = PatchProxy.apply(this, BrushPainter.class, "5");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // Alpha is not included, so painters with different alpha values print the same text.
        return "BrushPainter(brush=" + this.brush + ")";
    }
}

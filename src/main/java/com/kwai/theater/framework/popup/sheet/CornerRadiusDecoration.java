/*
 * Clips a RecyclerView's drawing to a rectangle with separate top and bottom corner radii. The
 * constructor stores the radii and registers a global-layout callback that sizes mRectF to the
 * list's measured size and rebuilds mPath. onDraw then clips the canvas to both. mRectF and mPath
 * are the state shared between that callback and onDraw, and both are empty until the callback has
 * run.
 */
package com.kwai.theater.framework.popup.sheet;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.kwai.theater.framework.popup.common.WidgetUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@API(level = APIAccessLevel.PUBLIC)
public final class CornerRadiusDecoration extends RecyclerView.ItemDecoration {

    private final float mBottomCornerRadius;
    @NotNull
    private final RecyclerView recyclerView;
    private final float mTopCornerRadius;

    @NotNull
    private RectF mRectF = new RectF();

    @NotNull
    private Path mPath = new Path();

    public CornerRadiusDecoration(@NotNull RecyclerView recyclerView, float topCornerRadius, float bottomCornerRadius) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        this.recyclerView = recyclerView;
        this.mTopCornerRadius = topCornerRadius;
        this.mBottomCornerRadius = bottomCornerRadius;
        // Rebuild the clip path once the list has been measured
        WidgetUtils.runOnViewGlobalLayout(recyclerView, () -> {
            if (PatchProxy.applyVoidOneRefsWithListener(this, null, CornerRadiusDecoration.class, "2")) {
                return;
            }
            // Measured size is used because it is known only after layout; the rectangle starts at
            // 0,0 in the list's own coordinates.
            this.mRectF.set(0.0f, 0.0f, this.recyclerView.getMeasuredWidth(), this.recyclerView.getMeasuredHeight());
            // Clearing first keeps a repeated callback from adding a second rounded rectangle to
            // the path.
            this.mPath.reset();
            // The eight values are x,y radius pairs for top-left, top-right, bottom-right and
            // bottom-left, so the first four take the top radius and the last four the bottom;
            // e.g. top 16 and bottom 0 rounds only the upper corners.
            this.mPath.addRoundRect(this.mRectF, new float[]{
                    this.mTopCornerRadius, this.mTopCornerRadius, this.mTopCornerRadius, this.mTopCornerRadius,
                    this.mBottomCornerRadius, this.mBottomCornerRadius, this.mBottomCornerRadius, this.mBottomCornerRadius
            }, Path.Direction.CCW);
            PatchProxy.onMethodExit(CornerRadiusDecoration.class, "2");
        });
    }

    public CornerRadiusDecoration(RecyclerView recyclerView, float topCornerRadius, float bottomCornerRadius, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Mask bit 2 replaces the top radius with 0 and bit 4 the bottom radius; e.g. mask 6 gives
        // 0 for both, and mask 0 keeps both values.
        this(recyclerView, (mask & 2) != 0 ? 0.0f : topCornerRadius, (mask & 4) != 0 ? 0.0f : bottomCornerRadius);
    }

    @NotNull
    public final RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    @Override
    public void onDraw(@NotNull Canvas c, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
        if (PatchProxy.applyVoidThreeRefs(c, parent, state, this, CornerRadiusDecoration.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(c, "c");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        super.onDraw(c, parent, state);
        // The clips are applied without save and restore, so they stay on this canvas for drawing
        // that follows in the same pass; the path clip narrows the rectangle to its rounded shape.
        c.clipRect(this.mRectF);
        c.clipPath(this.mPath);
    }
}

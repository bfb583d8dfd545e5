package com.kwai.theater.framework.popup.common.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

import gw.f0_2;

import lw.d_2;

import org.jetbrains.annotations.NotNull;

@API(level = APIAccessLevel.PUBLIC)
public final class VerticalItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;
    private final Rect mBounds;

    public VerticalItemDecoration(@NotNull Drawable drawable) {
        f0_2.p(drawable, "drawable");
        this.mDivider = drawable;
        this.mBounds = new Rect();
    }

    @Override
    public void onDraw(@NotNull Canvas canvas, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
        if (PatchProxy.applyVoidThreeRefs(canvas, parent, state, this, VerticalItemDecoration.class, "1")) {
            return;
        }
        f0_2.p(canvas, "canvas");
        f0_2.p(parent, "parent");
        f0_2.p(state, "state");
        // Nothing is drawn until a layout manager is attached.
        if (parent.getLayoutManager() != null) {
            this.drawVertical(canvas, parent);
        }

    }

    private final void drawVertical(Canvas canvas, RecyclerView parent) {
        if (PatchProxy.applyVoidTwoRefs(canvas, parent, this, VerticalItemDecoration.class, "2")) {
            return;
        }
        // The save and restore pair keeps the clipRect from leaking into later drawing on this
        // canvas.
        canvas.save();
        int left;
        int right;
        // With clipToPadding the divider spans only the padded area and is clipped to it, so it
        // never paints over the padding.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        int childCount = parent.getChildCount();
        int itemCount = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;

        // 最后一个 Item 下方不绘制分割线
        for(int i = 0; i < childCount; ++i) {
            View child = parent.getChildAt(i);
            f0_2.o(child, "parent.getChildAt(index)");
            if (parent.getChildLayoutPosition(child) == itemCount - 1) {
                continue;
            }
            parent.getDecoratedBoundsWithMargins(child, this.mBounds);       //得到Item 的bound
            // Adds the child's Y translation, so the divider follows items that are animating.
            int bottom = this.mBounds.bottom + d_2.L0(child.getTranslationY());
            // The divider fills the bottom strip of the item's decorated bounds, which
            // getItemOffsets reserves below.
            int top = bottom - this.mDivider.getIntrinsicHeight();
            this.mDivider.setBounds(left, top, right, bottom);
            this.mDivider.draw(canvas);
        }

        canvas.restore();
    }

    @Override
    public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
        if (PatchProxy.applyVoidFourRefs(outRect, view, parent, state, this, VerticalItemDecoration.class, "3")) {
            return;
        }
        f0_2.p(outRect, "outRect");
        f0_2.p(view, "view");
        f0_2.p(parent, "parent");
        f0_2.p(state, "state");
        //设置最后一个Item 底部无分割线
        RecyclerView.Adapter adapter = parent.getAdapter();
        // With no adapter, outRect is left as passed in.
        if (adapter == null) {
            return;
        } else {
            int position = parent.getChildLayoutPosition(view);
            // Uses the layout position, while the adapter position is used horizontally. The last
            // item gets no bottom gap, matching the skipped divider in drawVertical.
            if (position == adapter.getItemCount() - 1) {
                outRect.set(0, 0, 0, 0);
            } else {
                outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
            }
        }
    }
}

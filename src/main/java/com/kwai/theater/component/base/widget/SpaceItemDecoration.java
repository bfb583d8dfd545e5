/*
 * Adds spacing between RecyclerView items along one axis. It puts headSpacing before the first
 * item, spacing before each other item, and tailSpacing after the last item.
 */
package com.kwai.theater.component.base.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    public final int spacing;

    public final int headSpacing;

    public final int tailSpacing;

    public final int orientation;

    /**
     * Uses the same edge spacing at the head and the tail.
     */
    public SpaceItemDecoration(int orientation, int edgeSpacing, int spacing) {
        this(orientation, edgeSpacing, edgeSpacing, spacing);
    }

    public SpaceItemDecoration(
            int orientation, int headSpacing, int tailSpacing, int spacing) {
        this.orientation = orientation;
        this.headSpacing = headSpacing;
        this.tailSpacing = tailSpacing;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter().getItemCount();

        // Any orientation other than HORIZONTAL is treated as vertical.
        if (orientation == RecyclerView.HORIZONTAL) {
            // With 3 items, head 16, spacing 8 and tail 12, positions 0, 1 and 2 get left 16, 8, 8
            // and right 0, 0, 12; a single item gets both head and tail.
            outRect.left = position == 0 ? headSpacing : spacing;
            outRect.right = position == itemCount - 1 ? tailSpacing : 0;
        } else {
            outRect.top = position == 0 ? headSpacing : spacing;
            outRect.bottom = position == itemCount - 1 ? tailSpacing : 0;
        }
    }
}

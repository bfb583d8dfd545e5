/*
 * Adds spacing around the items of a linear RecyclerView list. The first item gets the start
 * offset on its leading side, each later item gets the inner offset there, and the last item also
 * gets the end offset on its trailing side. The orientation decides whether left/right or
 * top/bottom are set.
 */
package com.kwai.theater.component.base.widget;

import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int orientation;
    public final int startOffset;
    public final int endOffset;
    public final int innerOffset;

    /**
     * Uses the same offset for both ends of the list.
     */
    public ItemSpacingDecoration(int orientation, int edgeOffset, int middleOffset) {
        this(orientation, edgeOffset, edgeOffset, middleOffset);
    }

    public ItemSpacingDecoration(int orientation, int startOffset, int endOffset, int middleOffset) {
        this.orientation = orientation;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.innerOffset = middleOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Requires an adapter to be attached to the parent, since its item count is read without a
        // null check.
        int itemCount = parent.getAdapter().getItemCount();
        int itemPosition = parent.getChildAdapterPosition(view);
        // Example, horizontal with 3 items, start 16, end 16, inner 8: item 0 gets left 16, item 1
        // gets left 8, and item 2 gets left 8 and right 16.
        if (orientation == LinearLayout.HORIZONTAL) {
            outRect.left = itemPosition == 0 ? startOffset : innerOffset;
            outRect.right = itemPosition == itemCount - 1 ? endOffset : 0;
        } else {
            outRect.top = itemPosition == 0 ? startOffset : innerOffset;
            outRect.bottom = itemPosition == itemCount - 1 ? endOffset : 0;
        }
    }
}

/*
 * Finds a child of a RecyclerView that is visible along the axis its layout manager scrolls and
 * maps it to an adapter position. The layout manager is captured once in the constructor, so one
 * attached to the view later is not seen.
 */
package com.kwai.theater.component.base.core.offline.page.recycle;

import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Preconditions;

public class RecyclerViewPositionHelper {
    public final RecyclerView recyclerView;
    public final RecyclerView.LayoutManager layoutManager;

    public static RecyclerViewPositionHelper create(RecyclerView recyclerView) {
        Preconditions.checkNotNull(recyclerView);
        return new RecyclerViewPositionHelper(recyclerView);
    }

    public RecyclerViewPositionHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.layoutManager = recyclerView.getLayoutManager();
    }

    public int findFirstVisibleItemPosition() {
        // Requires complete visibility with no partial fallback, so a first child cut off at the
        // edge is skipped; no children, or none fully inside the padded area, gives -1.
        View child = findOneVisibleChild(0, layoutManager.getChildCount(), true, false);
        return child == null ? -1 : recyclerView.getChildAdapterPosition(child);
    }

    public final View findOneVisibleChild(int fromIndex, int toIndex, boolean completelyVisible, boolean acceptPartiallyVisible) {
        OrientationHelper helper;
        if (layoutManager.canScrollVertically()) {
            helper = OrientationHelper.createVerticalHelper(layoutManager);
        } else {
            helper = OrientationHelper.createHorizontalHelper(layoutManager);
        }

        int start = helper.getStartAfterPadding();
        int end = helper.getEndAfterPadding();
        // Steps backward when toIndex is below fromIndex; toIndex itself is never visited.
        int next = toIndex > fromIndex ? 1 : -1;

        View partiallyVisible = null;
        for (int i = fromIndex; i != toIndex; i += next) {
            View child = this.layoutManager.getChildAt(i);
            int childStart = helper.getDecoratedStart(child);
            int childEnd = helper.getDecoratedEnd(child);
            // With padded bounds 0..100, a child at -20..30 overlaps and passes here, but fails
            // the complete check below.
            if (childStart < end && childEnd > start) {
                if (!completelyVisible) {
                    return child;
                }

                if (childStart >= start && childEnd <= end) {
                    return child;
                }

                // Keeps only the first partial match, which is returned if no complete one
                // follows.
                if (acceptPartiallyVisible && partiallyVisible == null) {
                    partiallyVisible = child;
                }
            }
        }

        return partiallyVisible;
    }
}

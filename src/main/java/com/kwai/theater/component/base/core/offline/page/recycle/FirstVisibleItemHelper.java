/*
 * Finds which adapter item is the first one fully shown inside a RecyclerView's padded viewport.
 * findOneVisibleChild scans the layout manager's attached children in a chosen direction,
 * comparing each child's decorated edges with the padded start and end along the scroll axis, and
 * findFirstVisiblePosition maps the child it finds back to an adapter position.
 */
package com.kwai.theater.component.base.core.offline.page.recycle;

import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.utility.CheckUtils;

public class FirstVisibleItemHelper {

    public final RecyclerView recyclerView;
    public final RecyclerView.LayoutManager layoutManager;

    public FirstVisibleItemHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.layoutManager = recyclerView.getLayoutManager();
    }

    /**
     * Scans forward over all attached children asking for full visibility with no partial
     * fallback, so it returns -1 when no child fits completely, for example when one tall item
     * overflows both edges.
     */
    public int findFirstVisiblePosition() {
        View child = findOneVisibleChild(0, layoutManager.getChildCount(), true, false);
        return child == null ? -1 : recyclerView.getChildAdapterPosition(child);
    }

    // Returns the first child in the range inside the visible area; when completelyVisible is set,
    // a partially visible child is returned only if acceptPartiallyVisible allows it.
    public final View findOneVisibleChild(int fromIndex, int toIndex, boolean completelyVisible, boolean acceptPartiallyVisible) {
        OrientationHelper helper;

        if (layoutManager.canScrollVertically()) {
            helper = OrientationHelper.createVerticalHelper(layoutManager);
        } else {
            helper = OrientationHelper.createHorizontalHelper(layoutManager);
        }

        // With padded bounds 0 to 1000, a child spanning -200 to 300 overlaps but is only partly
        // inside and is skipped, and the next child at 300 to 800 is returned. toIndex is
        // exclusive, and a toIndex below fromIndex walks backwards.
        int start = helper.getStartAfterPadding();
        int end = helper.getEndAfterPadding();
        int next = toIndex > fromIndex ? 1 : -1;
        View partiallyVisible = null;
        for (int i = fromIndex; i != toIndex; i += next) {
            View child = layoutManager.getChildAt(i);
            int childStart = helper.getDecoratedStart(child);
            int childEnd = helper.getDecoratedEnd(child);
            if (childStart < end && childEnd > start) {
                if (!completelyVisible) {
                    return child;
                }
                if (childStart >= start && childEnd <= end) {
                    return child;
                } else if (acceptPartiallyVisible && partiallyVisible == null) {
                    partiallyVisible = child;
                }
            }
        }
        return partiallyVisible;
    }

    public static FirstVisibleItemHelper create(RecyclerView recyclerView) {
        CheckUtils.checkNotNull(recyclerView);
        return new FirstVisibleItemHelper(recyclerView);
    }
}

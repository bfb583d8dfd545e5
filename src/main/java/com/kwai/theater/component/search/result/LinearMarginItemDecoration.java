/*
 * Adds spacing around the content items of a two-column staggered grid, leaving headers and
 * footers of a RecyclerHeaderFooterAdapter without offsets. Items in even spans get the outer
 * padding on the left and half the column gap on the right, and odd spans the reverse, so two
 * neighbours together are separated by the full gap. The framework calls the four-argument
 * getItemOffsets, which forwards to an overload that lets callers pass a different outer padding.
 */
package com.kwai.theater.component.search.result;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.kwai.theater.component.base.widget.recycler.RecyclerHeaderFooterAdapter;
import com.kwai.theater.utility.ViewUtils;

public class LinearMarginItemDecoration extends RecyclerView.ItemDecoration {
    private int mHorizonSpace;
    private int mLeftRightPadding;
    private int mSpanCount;
    private int mVerticalSpace;

    public LinearMarginItemDecoration(int spanCount, int horizonSpace, int verticalSpace, int leftRightPadding) {
        this.mSpanCount = spanCount;
        this.mHorizonSpace = horizonSpace;
        this.mVerticalSpace = verticalSpace;
        this.mLeftRightPadding = leftRightPadding;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        getItemOffsets(rect, view, recyclerView, state, this.mLeftRightPadding);
    }

    /**
     * The leftRightPadding argument is used for the outer edges.
     */
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state, int leftRightPadding) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int headerCount = adapter instanceof RecyclerHeaderFooterAdapter ? ((RecyclerHeaderFooterAdapter) adapter).getHeaderCount() : 0;
        int footerCount = adapter instanceof RecyclerHeaderFooterAdapter ? ((RecyclerHeaderFooterAdapter) adapter).getFooterCount() : 0;
        // Expects an adapter to be set. Content positions run from headerCount to itemCount -
        // footerCount - 1; for example, 1 header, 1 footer and 12 items give content positions 1
        // to 10.
        int itemCount = adapter.getItemCount();
        int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
        // A view with no adapter position gets -1, which falls below headerCount, so it gets no
        // offsets; views with non-staggered layout params are skipped too.
        if (childAdapterPosition >= headerCount && childAdapterPosition < itemCount - footerCount && (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams)) {
            int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) layoutParams).getSpanIndex();
            // With a gap of 10 and padding of 16, even spans get left 16 and right 5, and odd
            // spans left 5 and right 16; an odd gap loses one pixel to integer division.
            if (spanIndex % 2 == 0) {
                rect.left = leftRightPadding;
                rect.right = this.mHorizonSpace / 2;
            } else {
                rect.left = this.mHorizonSpace / 2;
                rect.right = leftRightPadding;
            }
            // The top is 0 when spanIndex / 2 is below mSpanCount and 15dp otherwise; with
            // mSpanCount 2 and span index 1, 1 / 2 = 0 is below 2, so the top is 0.
            if (spanIndex / 2 < this.mSpanCount) {
                rect.top = 0;
            } else {
                rect.top = ViewUtils.dip2px(view.getContext(), 15.0f);
            }
            // Each item adds half the vertical space below itself.
            rect.bottom = this.mVerticalSpace / 2;
        }
    }
}

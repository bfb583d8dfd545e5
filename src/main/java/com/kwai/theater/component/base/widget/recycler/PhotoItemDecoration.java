package com.kwai.theater.component.base.widget.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Spaces the cells of a grid of {@code spanCount} columns: {@code spacing} between two columns,
 * {@code edgeSpacing} at the left and right edges, {@code bottomSpacing} under each cell (0 in the
 * three-argument form). Every column gets the same width; a full-span cell (a header) gets none.
 */
public class PhotoItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpanCount;
    private final int mSpacing;
    private final int mEdgeSpacing;
    private final int mBottomSpacing;

    public PhotoItemDecoration(int spanCount, int spacing, int edgeSpacing) {
        this(spanCount, spacing, edgeSpacing, 0);
    }

    public PhotoItemDecoration(int spanCount, int spacing, int edgeSpacing, int bottomSpacing) {
        mSpanCount = Math.max(1, spanCount);
        mSpacing = spacing;
        mEdgeSpacing = edgeSpacing;
        mBottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
        int column;
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams gridParams = (StaggeredGridLayoutManager.LayoutParams) params;
            if (gridParams.isFullSpan()) {
                outRect.set(0, 0, 0, 0);
                return;
            }
            column = gridParams.getSpanIndex();
        } else if (params instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams gridParams = (GridLayoutManager.LayoutParams) params;
            if (gridParams.getSpanSize() >= mSpanCount) {
                outRect.set(0, 0, 0, 0);
                return;
            }
            column = gridParams.getSpanIndex();
        } else {
            column = parent.getChildAdapterPosition(view) % mSpanCount;
        }
        if (column < 0) {
            column = 0;
        }
        // Each cell takes an equal share of the row's spacing; the first column starts at the edge.
        float share = (2f * mEdgeSpacing + (mSpanCount - 1) * mSpacing) / mSpanCount;
        int left = Math.round(mEdgeSpacing + column * (mSpacing - share));
        outRect.set(left, 0, Math.round(share) - left, mBottomSpacing);
    }
}

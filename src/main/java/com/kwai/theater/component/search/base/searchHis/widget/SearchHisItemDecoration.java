/*
 * Spaces the history bubbles apart by adding an 8 dp gap to the right of and below every item.
 */
package com.kwai.theater.component.search.base.searchHis.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.utility.ViewUtils2;

public class SearchHisItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // dp2px converts the gap using each view's display density, so the spacing stays visually
        // constant on screens of different densities.
        outRect.right = ViewUtils2.dp2px(view.getContext(), 8.0F);
        outRect.bottom = ViewUtils2.dp2px(view.getContext(), 8.0F);
    }
}

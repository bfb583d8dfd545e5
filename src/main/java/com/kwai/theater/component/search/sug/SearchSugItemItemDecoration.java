/*
 * Draws a horizontal divider drawable under each RecyclerView child except the last one on screen,
 * inset 19dp from both sides inside the parent's padding. One constructor takes the drawable from
 * a resource id; the other leaves it null, and then onDraw draws nothing.
 */
package com.kwai.theater.component.search.sug;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.utility.ViewUtils;

public class SearchSugItemItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Null means no divider is drawn.
     */
    private Drawable divider;

    public SearchSugItemItemDecoration(Context context, int dividerId) {
        if (PatchProxy.applyVoidObjectInt(SearchSugItemItemDecoration.class, "1", this, context, dividerId)) {
            return;
        }
        divider = ContextCompat.getDrawable(context, dividerId);
    }

    public SearchSugItemItemDecoration(Context context) {
        if (PatchProxy.applyVoidOneRefs(context, this, SearchSugItemItemDecoration.class, "2")) {
            return;
        }
        divider = null;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (PatchProxy.applyVoidThreeRefs(canvas, parent, state, this, SearchSugItemItemDecoration.class, "3")) {
            return;
        }
        if (divider != null) {
            // Example: width 1080px, no padding and density 3 give 19dp = 57px, so the divider
            // spans x from 57 to 1023.
            int left = ViewUtils.dip2px(parent.getContext(), 19f) + parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight() - ViewUtils.dip2px(
                    parent.getContext(),
                    19f);
            // 最后一个子项下方不画分割线
            for (int i = 0; i < parent.getChildCount() - 1; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The divider starts just below the child's bottom margin and is as tall as the
                // drawable's intrinsic height.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        }
    }
}

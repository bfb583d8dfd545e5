/*
 * Item decoration that paints a horizontal divider under each suggestion row except the last,
 * inset from both sides, and draws nothing while the drawable is null.
 */
package com.kwai.theater.component.search.sug;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.utility.ViewUtils2;

public class SearchSugDividerDecoration extends RecyclerView.ItemDecoration {
    public final Drawable divider = null;

    public SearchSugDividerDecoration(Context context) {}

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null) return;

        // Both edges are inset 19 dp beyond the padding; for example, with zero padding, a width
        // of 1080 and a 57 px inset, the bounds run from 57 to 1023.
        int left = ViewUtils2.dp2px(parent.getContext(), 19) + parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight() - ViewUtils2.dp2px(parent.getContext(), 19);
        // The loop stops one short of the child count, so no divider follows the last attached
        // row.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bottom margin is added so the divider starts below the row's full extent, and
            // the drawable's intrinsic height sets its thickness.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}

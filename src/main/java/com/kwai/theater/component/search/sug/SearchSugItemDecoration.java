/*
 * Draws a divider drawable below every visible child except the last, spanning the list's padded
 * width inset by 19dp on both sides. Nothing is drawn while the divider is null.
 */
package com.kwai.theater.component.search.sug;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.utility.ScreenUtils;

public class SearchSugItemDecoration extends RecyclerView.ItemDecoration {

    public final Drawable divider;

    public SearchSugItemDecoration(Context context) {
        divider = null;
    }

    @Override
    public void onDraw(
            @NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        // Inset of 19dp converted to pixels. For example, with a 38px inset, 1080px width and no
        // padding, the divider spans x = 38 to 1042.
        int pad = ScreenUtils.dp2px(parent.getContext(), 19.0f);
        int left = pad + parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight() - pad;

        final int childCount = parent.getChildCount();
        // Stopping at childCount - 1 leaves no divider after the last visible child, and zero or
        // one child draws nothing.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts just past the child's bottom margin and is as tall as the
            // drawable's intrinsic height.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}

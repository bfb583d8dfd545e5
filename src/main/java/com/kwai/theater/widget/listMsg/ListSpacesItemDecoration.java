/*
 * Gives each RecyclerView item the same pixel offset on its left, right and bottom sides, plus a
 * top offset for the first item only.
 */
package com.kwai.theater.widget.listMsg;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.robust.PatchProxy;

public class ListSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public ListSpacesItemDecoration(int space) {
        if(PatchProxy.applyVoidInt(ListSpacesItemDecoration.class, "1", this, space)) return;this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, @NonNull View view,
                               RecyclerView parent, @NonNull RecyclerView.State state) {
        if(PatchProxy.applyVoidFourRefs(outRect, view, parent, state, this, ListSpacesItemDecoration.class, "2")) return;outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;

        // Position 0 alone gets a top offset; each later item's top gap is the previous item's
        // bottom offset, so gaps between items stay one space wide.
        if (parent.getChildPosition(view) == 0)
            outRect.top = space;
    }

}

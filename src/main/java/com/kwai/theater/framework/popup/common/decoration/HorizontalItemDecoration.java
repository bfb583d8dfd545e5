/*
 * Sets RecyclerView item offsets so that every item except the last gets a fixed gap on its right
 * and no other side gets any space.
 */
package com.kwai.theater.framework.popup.common.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.kwai.theater.utility.ViewUtils;

import gw.f0_2;

import org.jetbrains.annotations.NotNull;

@API(level = APIAccessLevel.PUBLIC)
public final class HorizontalItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NotNull Rect rect, @NotNull View view, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
        if (PatchProxy.applyVoidFourRefs(rect, view, parent, state, this, HorizontalItemDecoration.class, "1")) {
            return;
        }
        f0_2.p(rect, "outRect");
        f0_2.p(view, "view");
        f0_2.p(parent, "parent");
        f0_2.p(state, "state");
        //动态设置右侧距离
        int itemPosition = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        Integer num = adapter != null ? adapter.getItemCount() : null;
        // The gap is 19.2 dp in pixels, and the last position (itemCount - 1) gets 0, so the list
        // has no trailing gap; with 5 items, positions 0–3 get the gap and position 4 gets none,
        // and a parent with no adapter gets 0 throughout.
        int right = num != null && itemPosition != num - 1 ? ViewUtils.dip2px(view.getContext(), 19.2F) : 0;
        rect.set(0, 0, right, 0);
    }
}

/*
 * Adds 12 dp of space above each list item except the one at adapter position 0, so items are
 * spaced apart with no gap above the first.
 */
package com.kwai.theater.component.recslide.hotboard;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.utility.ViewUtils;

public class HotBoardItemDecoration extends RecyclerView.ItemDecoration {

  @Override
  public void getItemOffsets(
      @NonNull Rect outRect,
      @NonNull View view,
      @NonNull RecyclerView parent,
      @NonNull RecyclerView.State state) {
    // getChildAdapterPosition returns -1 for a view with no adapter position, which is not 0, so
    // that view also gets the gap.
    if (parent.getChildAdapterPosition(view) != 0) {
      outRect.top = ViewUtils.dip2px(view.getContext(), 12.0f);
    }
  }
}

/*
 * Layout manager for the reading list that scales finger scrolls by speedRatio, can turn vertical
 * scrolling off, and uses a constant-speed scroller while auto-read runs. smoothScrollToPosition
 * checks AutoReadHelper on each call. When auto-reading, AutoReadScroller moves to the target at a
 * per-pixel speed derived from the auto-read duration and the RecyclerView height. Otherwise the
 * stock LinearLayoutManager smooth scroll is used.
 */
package com.kuaishou.novel.read.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.utils.LogUtils;
import com.kuaishou.novel.read.business.autoread.AutoReadHelper;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VerticalLayoutManager extends LinearLayoutManager {

  @Nullable
  private Context context;
  private float speedRatio;
  private boolean isScrollVerticallyEnabled;

  /**
   * Holds the RecyclerView so the speed can be computed from its current height each time the
   * scroller asks.
   */
  public static final class AutoReadScroller extends LinearSmoothScroller {
    public final RecyclerView recyclerView;

    public AutoReadScroller(RecyclerView recyclerView, Context context) {
      super(context);
      this.recyclerView = recyclerView;
    }

    @Override // androidx.recyclerview.widget.LinearSmoothScroller
    public void onTargetFound(@NotNull View targetView, @NotNull RecyclerView.State state, @NotNull RecyclerView.SmoothScroller.Action action) {
      if (PatchProxy.applyVoidThreeRefs(targetView, state, action, this, AutoReadScroller.class, "2")) {
        return;
      }
      int calculateDxToMakeVisible = calculateDxToMakeVisible(targetView, getHorizontalSnapPreference());
      int calculateDyToMakeVisible = calculateDyToMakeVisible(targetView, getVerticalSnapPreference());
      // The straight-line distance sets the duration. Example: dx 0 and dy 600 give 600 px, and at
      // 2.5 ms per pixel that is about 1500 ms.
      int calculateTimeForDeceleration = calculateTimeForDeceleration((int) Math.sqrt((calculateDxToMakeVisible * calculateDxToMakeVisible) + (calculateDyToMakeVisible * calculateDyToMakeVisible)));
      // A zero time, such as when the target is already in place, leaves the action untouched.
      if (calculateTimeForDeceleration > 0) {
        // The negated deltas and the linear interpolator keep the speed constant over the whole
        // move, with no slow-down near the target.
        action.update(-calculateDxToMakeVisible, -calculateDyToMakeVisible, calculateTimeForDeceleration, this.mLinearInterpolator);
      }
    }

    @Override // androidx.recyclerview.widget.LinearSmoothScroller
    public int calculateTimeForDeceleration(int dx) {
      Object applyInt = PatchProxy.applyInt(AutoReadScroller.class, "3", this, dx);
      return applyInt != PatchProxyResult.class ? ((Number) applyInt).intValue() : calculateTimeForScrolling(dx);
    }

    @Override // androidx.recyclerview.widget.LinearSmoothScroller
    public float calculateSpeedPerPixel(@NotNull DisplayMetrics displayMetrics) {
      Object applyOneRefs = PatchProxy.applyOneRefs(displayMetrics, this, AutoReadScroller.class, "1");
      if (applyOneRefs != PatchProxyResult.class) {
        return ((Number) applyOneRefs).floatValue();
      }
      // Milliseconds per pixel, with the duration divided as a float. Example: a duration of 10000
      // ms and a height of 2000 px give 10000 / 2000 / 2 = 2.5 ms per pixel.
      float duration = (float) AutoReadHelper.INSTANCE.getDuration(false) / this.recyclerView.getHeight() / 2;
      LogUtils logUtils = LogUtils.INSTANCE;
      logUtils.d("SpeedPerPixel", "Height:" + this.recyclerView.getHeight() + " DPI:" + displayMetrics.densityDpi + " 移动1PX需要" + duration + " 毫秒");
      return duration;
    }
  }

  public VerticalLayoutManager(@Nullable Context context, int orientation, boolean reverseLayout) {
    super(context, orientation, reverseLayout);
    if (PatchProxy.applyVoidObjectIntBoolean(VerticalLayoutManager.class, "1", this, context, orientation, reverseLayout)) {
      return;
    }
    this.context = context;
    this.speedRatio = 0.7f;
    this.isScrollVerticallyEnabled = true;
  }

  @Override // androidx.recyclerview.widget.LinearLayoutManager, androidx.recyclerview.widget.RecyclerView.LayoutManager
  public void smoothScrollToPosition(@Nullable RecyclerView recyclerView, @Nullable RecyclerView.State state, int position) {
    if (PatchProxy.applyVoidObjectObjectInt(VerticalLayoutManager.class, "2", this, recyclerView, state, position)) {
      return;
    }
    if (!AutoReadHelper.INSTANCE.isAutoReading()) {
      super.smoothScrollToPosition(recyclerView, state, position);
      return;
    }
    AutoReadScroller autoReadScroller = new AutoReadScroller(recyclerView, this.context);
    autoReadScroller.setTargetPosition(position);
    startSmoothScroll(autoReadScroller);
  }

  @Override // androidx.recyclerview.widget.LinearLayoutManager
  public boolean canScrollVertically() {
    return this.isScrollVerticallyEnabled;
  }

  public final void setScrollVerticallyEnabled(boolean isScrollVerticallyEnabled) {
    this.isScrollVerticallyEnabled = isScrollVerticallyEnabled;
  }

  public final boolean isScrollVerticallyEnabled() {
    return this.isScrollVerticallyEnabled;
  }

  public final void setSpeedRatio(float speedRatio) {
    this.speedRatio = speedRatio;
  }

  public final float getSpeedRatio() {
    return this.speedRatio;
  }

  @Override // androidx.recyclerview.widget.LinearLayoutManager, androidx.recyclerview.widget.RecyclerView.LayoutManager
  public int scrollVerticallyBy(int dy, @Nullable RecyclerView.Recycler recycler, @Nullable RecyclerView.State state) {
    Object applyIntObjectObject = PatchProxy.applyIntObjectObject(VerticalLayoutManager.class, "3", this, dy, recycler, state);
    if (applyIntObjectObject != PatchProxyResult.class) {
      return ((Number) applyIntObjectObject).intValue();
    }
    // Moves only speedRatio of the requested distance. Example: dy 100 at 0.7 asks the base class
    // for 70 px.
    int scrollVerticallyBy = super.scrollVerticallyBy((int) (this.speedRatio * dy), recycler, state);
    // If the full scaled amount was consumed, reports the whole dy so the caller sees nothing left
    // over. A shorter result, such as 30 px at the list end, is returned as is.
    return scrollVerticallyBy == ((int) (this.speedRatio * ((float) dy))) ? dy : scrollVerticallyBy;
  }

  @Nullable
  public final Context getContext() {
    return this.context;
  }
}

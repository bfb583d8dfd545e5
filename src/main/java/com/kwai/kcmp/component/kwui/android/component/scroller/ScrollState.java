/*
 * Wraps one int scroll state for serialization under the key scrollState. Its doc lists 0, 1 and
 * 2, the same values as the SCROLL_STATE constants in ScrollConstants, but the constructor accepts
 * any int.
 */
package com.kwai.kcmp.component.kwui.android.component.scroller;

import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;

/**
 * 表示滚动状态
 * 对应前端JS为：
 * onScrollStateChanged: Event({
 *   scrollState: number  // 0: idle, 1: dragging, 2: settling
 * })
 */

public final class ScrollState {

  @SerializedName("scrollState")
  private int scrollState;

  public ScrollState(int scrollState) {
    // A true result from applyVoidInt skips the assignment, so the state stays 0.
    if (PatchProxy.applyVoidInt(ScrollState.class, "1", this, scrollState)) {
      return;
    }
    this.scrollState = scrollState;
  }

  public final int getScrollState() {
    return this.scrollState;
  }
}

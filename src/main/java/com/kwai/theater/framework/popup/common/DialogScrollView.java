/*
 * Extends ScrollView with one listener that, after each scroll change, is told whether the content
 * has reached the bottom.
 */
package com.kwai.theater.framework.popup.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

/**
 * 用于Dialog显示超过屏幕部分的场景
 */
@API(level = APIAccessLevel.PUBLIC)
public class DialogScrollView extends ScrollView {

  /**
   * Optional; while null, scroll changes notify no one.
   */
  private OnScrollChangedListener mOnScrollChangedListener;

  public DialogScrollView(Context context) {
    super(context);
  }

  public DialogScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DialogScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void onScrollChanged(int l, int t, int oldl, int oldt) {
    // If PatchProxy handles the call, neither super nor the listener runs.
    if (PatchProxy.isSupport(DialogScrollView.class) && PatchProxy
        .applyVoidFourRefs(l, t, oldl, oldt, this, DialogScrollView.class, "1")) {
      return;
    }
    super.onScrollChanged(l, t, oldl, oldt);
    // Bottom is measured against the first child only, so there must be at least one child.
    if (mOnScrollChangedListener != null && getChildCount() > 0) {
      // Example: a child bottom of 1200, a view height of 800 and scrollY 400 give 0, which counts
      // as bottom; scrollY 300 gives 100, which does not.
      boolean isBottom = getChildAt(0).getBottom() - (getHeight() + getScrollY()) <= 0;
      mOnScrollChangedListener.onScroll(isBottom);
    }
  }

  public void setOnScrollChangedListener(OnScrollChangedListener listener) {
    // Replaces any earlier listener; passing null stops notifications.
    this.mOnScrollChangedListener = listener;
  }


  /**
   * ScrollView 滚动监听事件
   */
  @API(level = APIAccessLevel.PUBLIC)
  public interface OnScrollChangedListener {
    /**
     * 滚动事件回调
     *
     * @param isBottom 是否已经滚动到底部
     */
    void onScroll(boolean isBottom);
  }
}

package com.kwai.yoda.slide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Slide back: wraps an activity's content so that a drag from the left edge moves the page to the
 * right; let go past a third of the width (or flung to the right) the page slides out and the
 * activity finishes, otherwise it slides back.
 */
public class SwipeBackLayout extends FrameLayout {

  private static final float FINISH_FRACTION = 1 / 3f;

  private final ViewDragHelper mDragHelper;
  private Activity mActivity;
  private View mContentView;
  private boolean mSwipeBackEnable = true;
  private boolean mFinishing;

  public SwipeBackLayout(Context context) {
    super(context);
    mDragHelper = ViewDragHelper.create(this, new DragCallback());
    mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
  }

  /** Moves the activity's content into this layout, which takes its place in the window. */
  public void attachToActivity(Activity activity) {
    mActivity = activity;
    ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
    View content = decor.getChildAt(0);
    if (content == null) {
      return;
    }
    decor.removeView(content);
    if (content.getBackground() == null) {
      content.setBackgroundColor(Color.WHITE);
    }
    addView(content);
    mContentView = content;
    decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
  }

  public void setSwipeBackEnable(boolean enable) {
    mSwipeBackEnable = enable;
  }

  public boolean isSwipeBackEnable() {
    return mSwipeBackEnable;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (!mSwipeBackEnable || mContentView == null) {
      return super.onInterceptTouchEvent(ev);
    }
    try {
      return mDragHelper.shouldInterceptTouchEvent(ev);
    } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
      return false;
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!mSwipeBackEnable || mContentView == null) {
      return super.onTouchEvent(event);
    }
    mDragHelper.processTouchEvent(event);
    return true;
  }

  @Override
  public void computeScroll() {
    if (mDragHelper.continueSettling(true)) {
      ViewCompat.postInvalidateOnAnimation(this);
    } else if (mFinishing && mActivity != null && !mActivity.isFinishing()) {
      mActivity.finish();
      mActivity.overridePendingTransition(0, 0);
    }
  }

  private class DragCallback extends ViewDragHelper.Callback {

    @Override
    public boolean tryCaptureView(@NonNull View child, int pointerId) {
      return child == mContentView && mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
    }

    @Override
    public int getViewHorizontalDragRange(@NonNull View child) {
      return getWidth();
    }

    @Override
    public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
      return Math.max(0, Math.min(left, getWidth()));
    }

    @Override
    public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
      return 0;
    }

    @Override
    public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
      int width = getWidth();
      mFinishing = xvel > 0 || releasedChild.getLeft() > width * FINISH_FRACTION;
      mDragHelper.settleCapturedViewAt(mFinishing ? width : 0, 0);
      invalidate();
    }
  }
}

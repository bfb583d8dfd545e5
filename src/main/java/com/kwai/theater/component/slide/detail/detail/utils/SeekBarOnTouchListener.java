/*
 * Filters touches on a view and forwards horizontal drags to a MilanoProgressView, optionally
 * rejecting gestures whose down point falls outside a vertical band. A gesture is judged once, on
 * ACTION_DOWN, and mIsValidTouch then governs every later event of that gesture. The moved and
 * can-move flags decide whether the release counts as a drag, which is consumed, or as a tap,
 * which becomes performClick. Range changes only take effect at the next ACTION_DOWN, and all
 * flags are reset when a gesture ends.
 */
package com.kwai.theater.component.slide.detail.detail.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.widget.progress.MilanoProgressView;

/**
 * SeekBar触摸事件监听器，根据传入的高度范围过滤触摸事件
 */
@SuppressLint("ClickableViewAccessibility")
public class SeekBarOnTouchListener implements View.OnTouchListener {
  private Context mContext;
  private MilanoProgressView mMilanoProgressView;
  private boolean mIsMoved;
  /**
   * Becomes true once the finger has travelled at least twice the touch slop horizontally; only
   * then is the release treated as a drag rather than a click.
   */
  private boolean mCanMove;
  /**
   * X at ACTION_DOWN; it is not updated on move, so the slop check measures total travel from the
   * down point.
   */
  private float mLastX;
  
  // 高度范围限制相关字段
  private float mStartY = -1f;  // 允许触摸的起始Y坐标
  private float mEndY = -1f;    // 允许触摸的结束Y坐标
  private boolean mHeightRangeEnabled = false; // 是否启用高度范围限制
  /**
   * Latched on ACTION_DOWN, so moving into or out of the band mid-gesture changes nothing.
   */
  private boolean mIsValidTouch = false; // 当前触摸是否有效

  public SeekBarOnTouchListener(Context context, MilanoProgressView milanoProgressBar) {
    if (PatchProxy.applyVoidTwoRefs(context, milanoProgressBar, this, SeekBarOnTouchListener.class, "1")) {
      return;
    }
    mContext = context;
    mMilanoProgressView = milanoProgressBar;
  }
  
  /**
   * 设置允许触摸的Y坐标范围
   * @param startY 起始Y坐标
   * @param endY 结束Y坐标
   */
  public void setHeightRange(float startY, float endY) {
    if (PatchProxy.applyVoidFloatFloat(SeekBarOnTouchListener.class, "2", this, startY, endY)) {
      return;
    }
    // Bounds must be non-negative and ordered; for example (40, 120) enables the band, while (120,
    // 40) or (-1, 50) turns filtering off entirely instead of keeping an earlier band.
    if (startY >= 0 && endY >= 0 && startY <= endY) {
      this.mStartY = startY;
      this.mEndY = endY;
      this.mHeightRangeEnabled = true;
      Logger.d("SeekBarOnTouchListener", "Height range set: " + startY + " to " + endY);
    } else {
      // 无效范围，禁用高度限制
      this.mHeightRangeEnabled = false;
      Logger.w("SeekBarOnTouchListener", "Invalid height range: " + startY + " to " + endY);
    }
  }
  
  /**
   * 清除高度范围限制
   */
  public void disableHeightRange() {
    this.mHeightRangeEnabled = false;
  }
  
  /**
   * 检查Y坐标是否在有效范围内
   */
  private boolean isInValidHeightRange(float y) {
    if (!mHeightRangeEnabled) {
      return true; // 未启用高度限制，允许所有触摸
    }
    // Bounds are inclusive, and y is in the listened view's own coordinates as given by
    // MotionEvent.getY.
    return y >= mStartY && y <= mEndY;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    Object result = PatchProxy.applyTwoRefs(v, event, this, SeekBarOnTouchListener.class, "3");
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }
    final int action = event.getActionMasked();
    final float y = event.getY();



    switch (action) {
      case MotionEvent.ACTION_DOWN:
        // 检查触摸点是否在有效范围内
        mIsValidTouch = isInValidHeightRange(y);
        Logger.d("SeekBarOnTouchListener", "Touch at Y: " + y + ", range: " + mStartY + "-" + mEndY + ", enabled: " + mHeightRangeEnabled + ", valid: " + mIsValidTouch);
        
        mCanMove = false;
        mIsMoved = false;
        mLastX = event.getX();
        // Returning true on DOWN keeps this listener receiving the MOVE and UP events of the
        // gesture, even for a rejected touch.
        return true;
        
      case MotionEvent.ACTION_MOVE:
        // 只有在有效触摸区域内才处理移动事件
        if (mIsValidTouch) {
          int currentX = (int) event.getX();
          // With a scaled slop of 8 px, the drag threshold is 16 px of horizontal travel from
          // mLastX.
          int touchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
          if (!mCanMove && Math.abs(currentX - mLastX) >= touchSlop * 2) {
            mCanMove = true;
          }
          mIsMoved = true;
          if (mMilanoProgressView != null) {
            mMilanoProgressView.handleOutSideTouchEvent(event, false);
          }
        }
        return true;
      case MotionEvent.ACTION_UP:
        // 只有在有效触摸区域内才处理UP事件
        if (mIsValidTouch && mMilanoProgressView != null) {
          // A moved gesture always has its UP forwarded so the progress view can finish; whether
          // it also counts as a click depends on mCanMove.
          if (mIsMoved) {
            mMilanoProgressView.handleOutSideTouchEvent(event, false);
            if (mCanMove) {
              mCanMove = false;
              mIsMoved = false;
              mIsValidTouch = false;
              // Past the threshold: the UP is consumed and no click fires, so the flags are
              // cleared here because this path skips the shared reset below.
              return true;
            }
          }
          v.performClick();
        } else {
          // Out-of-band touches, or a missing progress view, still produce a click.
          v.performClick();
        }
        mCanMove = false;
        mIsMoved = false;
        mIsValidTouch = false;
        break;

      case MotionEvent.ACTION_CANCEL:
        // 只有在有效触摸区域内且已拖动时才处理CANCEL事件
        if (mIsValidTouch && mMilanoProgressView != null && mIsMoved && mCanMove) {
          mMilanoProgressView.handleOutSideTouchEvent(event, false);
        }
        mCanMove = false;
        mIsMoved = false;
        mIsValidTouch = false;
        return true;

      default:
        // Any other masked action, such as a second pointer going down, abandons the gesture;
        // later moves are ignored until the next ACTION_DOWN.
        mCanMove = false;
        mIsMoved = false;
        mIsValidTouch = false;
        break;
    }
    return false;
  }

}

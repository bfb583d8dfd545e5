/*
 * A FrameLayout wrapping each RecyclerView item that detects taps itself and forces an exact
 * height on its content. dispatchTouchEvent tracks down, move and up to decide whether a click
 * happened, notifies the adapter, and always passes the event on. onMeasure chooses the height
 * from the bottom-loading state, the parent's spec or the first child, in that order. The setters
 * supply the root view, the flag, the item height and the adapter that these two paths read.
 */
package com.kwai.kds.synclist

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.facebook.react.uimanager.PixelUtil
import kotlin.math.round

/**
 * ListItemWrapper是wrap RDT的容器View, 用于RecyclerView的ItemView.
 * 目前用作处理滚动的子View被识别为点击事件.
 */
@SuppressLint("ViewConstructor")
class ListItemWrapperView(context: Context) : FrameLayout(context) {

  /**
   * The height is in dp and is converted to pixels only in onMeasure.
   */
  private var mItemHeight: Float = 40F
  private var mReactRootView: ListItemRootView? = null

  var mBottomLoadingFlag = false

  var mKdsListViewAdapter: KdsListViewAdapter? = null

  /// for debug
  var position: Int = -1

  var orientation: Int = RecyclerView.VERTICAL

  //click info
  private var hasClickEvent = false
  private var actionDownTime: Long = 0L
  private var clickX = 0f
  private var clickY = 0f

  private fun resetClickInfo(hasClickEvent: Boolean, actionDownTime: Long, clickX: Float, clickY: Float) {
    this.hasClickEvent = hasClickEvent
    this.actionDownTime = actionDownTime
    this.clickX = clickX
    this.clickY = clickY
  }

  override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
    when (ev?.action) {
      MotionEvent.ACTION_DOWN -> {
        resetClickInfo(true, System.currentTimeMillis(), ev.x, ev.y)
      }
      MotionEvent.ACTION_MOVE -> {
        // Any change in position, with no touch slop, cancels the click.
        if (clickX != ev.x || clickY != ev.y) {
          resetClickInfo(false, 0, 0f, 0f)
        }
      }
      MotionEvent.ACTION_UP -> {
        // A click needs the press to be shorter than the long-press timeout: with a 500 ms
        // timeout, a down at 1000 and an up at 1200 notify the adapter.
        if (hasClickEvent && System.currentTimeMillis() - actionDownTime < ViewConfiguration.getLongPressTimeout()) {
          mKdsListViewAdapter?.notifyCellOnClick()
        }
        resetClickInfo(false, 0, 0f, 0f)
      }
      MotionEvent.ACTION_CANCEL -> {
        resetClickInfo(false, 0, 0f, 0f)
      }
    }
    // The tracking never consumes the event, so children still receive it.
    return super.dispatchTouchEvent(ev)
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    var estimateHeight = 0
    if (mBottomLoadingFlag) {
      // When the root has no measured height yet, 40 dp at density 2.75 gives 110 px.
      estimateHeight = if ((mReactRootView?.measuredHeight ?: 0) <= 0)
        round(PixelUtil.toPixelFromDIP(mItemHeight)).toInt()
      else mReactRootView?.measuredHeight ?: 0
    }
    if (estimateHeight == 0) {
      estimateHeight = MeasureSpec.getSize(heightMeasureSpec)
    }

    if (estimateHeight == 0) {
      // The children are not yet measured in this pass, so this reads the first child's height
      // from the previous measure, or 0 if there is no child.
      estimateHeight = getChildAt(0)?.measuredHeight ?: 0
    }
    if (mReactRootView != null) {
      kdsLogDebug("Milo ListItemWrapperView::onMeasure position:$position Height: $estimateHeight")
    }
    // Passing EXACTLY makes the chosen height final for FrameLayout and its children.
    super.onMeasure(
        widthMeasureSpec, MeasureSpec.makeMeasureSpec(estimateHeight, MeasureSpec.EXACTLY)
    )
  }

  fun setReactRootView(rootView: ListItemRootView?) {
    this.mReactRootView = rootView
  }

  fun setBottomLoadingFlag(bottomLoading: Boolean) {
    mBottomLoadingFlag = bottomLoading
  }

  fun setItemHeight(itemHeight: Int) {
    mItemHeight = itemHeight.toFloat()
  }

  fun setKdsListViewAdapter(kdsListViewAdapter: KdsListViewAdapter) {
    mKdsListViewAdapter = kdsListViewAdapter
  }
}

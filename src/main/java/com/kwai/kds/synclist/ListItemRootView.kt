/*
 * A React root view used as a list item that keeps its own height matched to the vertical extent
 * of its children. While the adapter reports scrolling, it hands touches to the enclosing list
 * instead of its React children. Each added child gets a layout listener. When
 * mNeedListenChildLayout is set, that listener measures the children's span and re-measures and
 * re-lays out this view. Setting the root tag links the tag to currentBundleId, so currentBundleId
 * should be assigned before setRootViewTag runs.
 */
package com.kwai.kds.synclist

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import com.kwai.kds.componenthelp.KRNComponentHelp
import com.facebook.react.uimanager.events.NativeGestureUtil
import com.kuaishou.krn.widget.react.KrnReactRootView
import kotlin.math.abs

/**
 * ListItemRootView 是列表项中的React根容器.
 * 主要负责纠正ListItem中的ReactView的高度.
 */
@SuppressLint("ViewConstructor")
class ListItemRootView(context: Context) : KrnReactRootView(context) {


  var kdsListViewId: Int = 0
  var kdsAdapter: KdsListViewAdapter? = null
  var position: Int = -1
  var currentBundleId: String = ""

  /**
   * Returning true takes the rest of the gesture away from the React children, and React is told
   * first that a native gesture has started.
   */
  override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
    //针对RDT处理touch, 如果正在滚动直接让父级RecyckerView处理
    if (kdsAdapter?.isScrolling() == true) {
      NativeGestureUtil.notifyNativeGestureStarted(this, ev)
      return true
    }
    return super.onInterceptTouchEvent(ev)
  }

  /**
   * Read on every child layout change rather than when the listener is added, so it can be
   * switched on or off after children exist.
   */
  var mNeedListenChildLayout = false

  var mHasBeenStarted = false

  override fun onViewAdded(view: View?) {
    super.onViewAdded(view)
    // One listener is added for each child and none is removed, and every listener scans all
    // children, not only the one that changed.
    view?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
      override fun onLayoutChange(
          v: View,
          left: Int,
          top: Int,
          right: Int,
          bottom: Int,
          oldLeft: Int,
          oldTop: Int,
          oldRight: Int,
          oldBottom: Int
      ) {

        if (mNeedListenChildLayout) {
          // 根据子View的上下边界计算实际内容高度
          var minTop = 0
          // Both bounds start at 0, so minTop can only go negative, and children spanning top -10
          // to bottom 120 give maxHeight 130.
          var maxBottom = 0
          for (index in 0 until childCount) {
            val child = getChildAt(index)
            val childTop = child.top
            val childBottom = child.bottom
            if (childTop < minTop) {
              minTop = childTop
            }
            if (childBottom > maxBottom) {
              maxBottom = childBottom
            }
          }
          val maxHeight = maxBottom - minTop
          kdsLogDebug("Milo layoutChange ListItemRootView :: position($position) minTop($minTop) maxHeight($maxHeight)")
          // A difference of one pixel or less is ignored, so a height of 100 with maxHeight 101
          // leaves the view unchanged.
          if (maxHeight > 0 && abs(maxHeight - height) > 1) {
            setMeasuredDimension(this@ListItemRootView.right - this@ListItemRootView.left, maxHeight)
            // The view's top moves to minTop while left and right are kept.
            layout(this@ListItemRootView.left, minTop, this@ListItemRootView.right, minTop + maxHeight)
            kdsLogDebug("Milo ListItemRootView :: will layout ${v?.javaClass?.simpleName}")
          }
          kdsLogDebug(
              "Milo ListItemRootView :: \np: $position [$left $top $right ${this@ListItemRootView.bottom}] size($width $height) \nc: ${v?.javaClass?.simpleName} [${v?.left} ${v?.top} ${v?.right} ${v?.bottom}] " +
                  "\nsize(${v?.width} ${v?.height}) rootView (${measuredWidth}, ${measuredHeight})"
          )
        } else {
          kdsLogDebug("Milo ListItemRootView :: position($position) no-need-listener")
        }

      }
    })
  }

  /**
   * The tag is registered against the current catalyst instance only when a React context already
   * exists, and otherwise the call is skipped silently.
   */
  override fun setRootViewTag(reactTag: Int) {
    super.setRootViewTag(reactTag)
    reactInstanceManager?.currentReactContext?.catalystInstance?.let { instance ->
      KRNComponentHelp.getInstance()
          .addBundleMapForCatalyst(instance, reactTag, currentBundleId)
    }
  }
}

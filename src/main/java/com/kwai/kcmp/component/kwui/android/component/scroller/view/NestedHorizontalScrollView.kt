/*
 * A horizontally scrolling FrameLayout that acts both as a nested-scrolling child, passing its
 * drags and flings up to an ancestor, and as a nested-scrolling parent, taking the horizontal
 * scroll that a descendant leaves unconsumed. A gesture starts in onInterceptTouchEvent through
 * handleDragStart and handleDragMove, then moves to onTouchEvent. There each delta is offered to
 * the parent first, the rest scrolls this view within the cached range, and any leftover goes back
 * up. On ACTION_UP the velocity becomes a fling, which doFling routes by
 * nestedScrollOptions.forward and computeScroll animates frame by frame. Measure, layout and size
 * changes mark the cached scroll range dirty.
 */
package com.kwai.kcmp.component.kwui.android.component.scroller.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.OverScroller

import androidx.core.view.NestedScrollingChild3
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.NestedScrollingParent3
import androidx.core.view.NestedScrollingParentHelper
import androidx.core.view.ViewCompat

import com.kwai.kcmp.component.kwui.android.component.scroller.NestedScrollMode
import com.kwai.kcmp.component.kwui.android.component.scroller.NestedScrollOptions
import com.kwai.kcmp.component.kwui.android.component.scroller.PagingCallback

import kotlin.jvm.JvmOverloads
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * 可嵌套的水平滚动容器，支持嵌套手势逻辑。
 *
 * - 支持 [nestedScrollOptions] 控制滚动优先级
 */
open class NestedHorizontalScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), NestedScrollingParent3, NestedScrollingChild3 {

  /**
   * Called only from onStopNestedScroll, when a touch-type nested scroll from a
   * KWUIHorizontalScrollView target in SELF_FIRST mode ends; null skips paging.
   */
  var pagingCallback: PagingCallback? = null

  /** 是否允许滚动，false 时将阻止拖动事件拦截 */
  var scrollEnabled: Boolean = true
    set(value) {
      // Only a real change requests layout; the flag is read in onInterceptTouchEvent and on
      // ACTION_DOWN in onTouchEvent.
      if (field != value) {
        field = value
        requestLayout()
      }
    }

  /** 是否开启 FillViewport（开启后子视图宽度按布局参数精确测量） */
  var isFillViewport: Boolean = false
    set(value) {
      // A change needs a new layout because onMeasure re-measures the child only while this flag
      // is true.
      if (field != value) {
        field = value
        requestLayout()
      }
    }

  // region Nested Scrolling
  private val parentHelper = NestedScrollingParentHelper(this)
  /**
   * childHelper carries this view's role as a nested child, and parentHelper records the axes
   * accepted from nested descendants. Both must exist before init runs, because the
   * isNestedScrollingEnabled setter there delegates to childHelper.
   */
  private val childHelper = NestedScrollingChildHelper(this)

  /**
   * forward selects the fling routing in doFling and whether shouldBlockParentIntercept asks the
   * parent to stop intercepting.
   */
  var nestedScrollOptions: NestedScrollOptions = NestedScrollOptions()
  // endregion

  private val scroller = OverScroller(context)
  /**
   * Null between gestures. It is created lazily and recycled when a drag ends, on
   * requestDisallowInterceptTouchEvent(true) and on detach.
   */
  private var velocityTracker: VelocityTracker? = null

  private val touchSlop: Int
  private val minimumVelocity: Int
  private val maximumVelocity: Int
  private val overscrollDistance: Int
  private val overflingDistance: Int

  private var isBeingDragged = false
  private var lastMotionX = 0f
  private var lastMotionY = 0f
  /**
   * Id of the pointer whose movement drives the scroll; INVALID_POINTER_ID when no drag is
   * tracked.
   */
  private var activePointerId = MotionEvent.INVALID_POINTER_ID
  /**
   * Total distance this view has moved in the window during the current gesture because ancestors
   * scrolled. It is added to every tracked event so the velocity is measured in a steady frame,
   * and reset on ACTION_DOWN.
   */
  private var nestedXOffset = 0
  private var nestedYOffset = 0
  /**
   * Wall-clock time of the last accepted fling, used by doFling to drop flings closer than 300 ms.
   */
  private var lastFlingTime = 0L

  /**
   * -1 means the range was never computed; together with isScrollRangeDirty it forces
   * getScrollRange to recompute.
   */
  private var cachedScrollRange = -1
  private var isScrollRangeDirty = true

  init {
    // Reads the standard fillViewport attribute; assigning it through the setter also requests a
    // layout during construction.
    val typedArray = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.fillViewport))
    isFillViewport = typedArray.getBoolean(0, false)
    typedArray.recycle()

    val config = ViewConfiguration.get(context)
    touchSlop = config.scaledTouchSlop
    // Thresholds are scaled from the system values. For example, a system minimum of 50 px/s gives
    // 30, so slower releases still fling; the maximum is raised by half.
    minimumVelocity = (config.scaledMinimumFlingVelocity * 0.6f).toInt()
    maximumVelocity = (config.scaledMaximumFlingVelocity * 1.5f).toInt()
    // Both are 0, so overScrollByCompat always clamps movement to exactly [0, range].
    overscrollDistance = 0
    overflingDistance = 0

    isNestedScrollingEnabled = true
    isFocusable = true
    descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
    // Drawing stays enabled so the horizontal scroll bar can be drawn.
    setWillNotDraw(false)
    // 启用滚动条
    isHorizontalScrollBarEnabled = true
  }

  /**
   * 判断此方向是否可滚动。
   */
  override fun canScrollHorizontally(direction: Int): Boolean {
    if (childCount == 0) return false
    val scrollX = scrollX
    // Example: with range 840, scrollX 0 reports false for direction -1 and true for +1; at
    // scrollX 840 the answers flip.
    val range = getScrollRange()
    return when {
      direction < 0 -> scrollX > 0
      direction > 0 -> scrollX < range
      else -> false
    }
  }

  /**
   * 获取滚动范围，使用缓存优化性能。
   */
  private fun getScrollRange(): Int {
    // Recomputes only after a measure, layout, or size change marked the cache dirty; otherwise
    // returns the stored width difference.
    if (isScrollRangeDirty || cachedScrollRange == -1) {
      cachedScrollRange = calculateScrollRange()
      isScrollRangeDirty = false
    }
    return cachedScrollRange
  }

  /**
   * 计算滚动范围
   */
  private fun calculateScrollRange(): Int {
    if (childCount == 0) return 0
    // Child width minus inner width, floored at 0. Example: child 1200, view 400 with 20 px
    // padding each side gives 1200 - 360 = 840; a child narrower than the viewport gives 0.
    return max(0, getChildAt(0).width - (width - paddingLeft - paddingRight))
  }

  /**
   * 测量子视图，包括 margin。
   */
  public override fun measureChildWithMargins(
      child: View,
      parentWidthMeasureSpec: Int,
      widthUsed: Int,
      parentHeightMeasureSpec: Int,
      heightUsed: Int
  ) {
    // The cast assumes margin-aware layout params, which FrameLayout's own params are.
    val lp = child.layoutParams as MarginLayoutParams
    // Height follows the parent spec minus padding, margins and heightUsed, so the child fits
    // vertically.
    val childHeightMeasureSpec = getChildMeasureSpec(
        parentHeightMeasureSpec,
        paddingTop + paddingBottom + lp.topMargin + lp.bottomMargin + heightUsed,
        lp.height
    )
    // Width is UNSPECIFIED, so its size is only a hint and the child chooses its own width; that
    // lets content grow wider than the viewport.
    val childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
        lp.leftMargin + lp.rightMargin + lp.width,
        MeasureSpec.UNSPECIFIED
    )
    child.measure(childWidthMeasureSpec, childHeightMeasureSpec)
  }

  public override fun onLayout(
      changed: Boolean,
      left: Int,
      top: Int,
      right: Int,
      bottom: Int
  ) {
    // The range is marked dirty only when bounds changed. Afterwards scrollX is pulled back into
    // [0, range] through scrollTo, which applies it only while scrollY is 0.
    super.onLayout(changed, left, top, right, bottom)
    if (changed) {
      isScrollRangeDirty = true
    }
    if (childCount > 0) {
      val maxScrollX = getScrollRange()
      when {
        scrollX > maxScrollX -> scrollTo(maxScrollX, scrollY)
        scrollX < 0 -> scrollTo(0, scrollY)
      }
    }
  }

  public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    // Without fill-viewport, FrameLayout's measurement stands; the range is still marked dirty
    // because the child width may have changed.
    if (!isFillViewport || childCount == 0) {
      isScrollRangeDirty = true
      return
    }

    val child = getChildAt(0)
    // Inside this class LayoutParams means FrameLayout's layout params.
    val lp = child.layoutParams as LayoutParams
    val childHeightMeasureSpec = getChildMeasureSpec(
        heightMeasureSpec,
        paddingTop + paddingBottom + lp.topMargin + lp.bottomMargin,
        lp.height
    )
    // In fill-viewport mode the child is measured again at exactly lp.width. A match or wrap
    // value, which is negative, is replaced by the wider of the child's measured width and the
    // inner width.
    val childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
        if (lp.width >= 0) lp.width else max(child.measuredWidth, measuredWidth - paddingLeft - paddingRight - lp.leftMargin - lp.rightMargin),
        MeasureSpec.EXACTLY
    )
    child.measure(childWidthMeasureSpec, childHeightMeasureSpec)
    // Marked dirty after the second measure, because the child's width may now differ.
    isScrollRangeDirty = true
  }

  public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    // A new size changes the inner width, so the cached range no longer holds.
    isScrollRangeDirty = true
  }

  /**
   * 检查滚动位置是否有效
   */
  private fun isValidScrollPosition(x: Int, y: Int): Boolean {
    if (childCount == 0) return false
    val maxScrollX = getScrollRange()
    // Only positions in [0, range] with y exactly 0 pass; with range 840, x 900 or y 1 is
    // rejected.
    return x in 0..maxScrollX && y == 0
  }

  override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
    // While scrolling is disabled, no gesture is ever stolen from children.
    if (!scrollEnabled) return false

    val action = ev.actionMasked
    // Reduces to "dragging and a move", so moves after a drag has started are taken at once
    // without checking thresholds again.
    if (action != MotionEvent.ACTION_DOWN && isBeingDragged && action == MotionEvent.ACTION_MOVE) {
      return true
    }

    when (action) {
      MotionEvent.ACTION_MOVE -> {
        val activePointerId = this.activePointerId
        if (activePointerId != MotionEvent.INVALID_POINTER_ID) {
          val pointerIndex = ev.findPointerIndex(activePointerId)
          if (pointerIndex != -1) {
            val x = ev.getX(pointerIndex)
            val y = ev.getY(pointerIndex)
            // The result is ignored; handleDragMove sets isBeingDragged, which is returned below.
            handleDragMove(x, y, ev)
          }
        }
      }

      MotionEvent.ACTION_DOWN -> {
        val x = ev.x
        val y = ev.y
        handleDragStart(x, y, ev)
      }

      // Up or cancel ends the drag, recycles the tracker and stops the touch nested scroll.
      MotionEvent.ACTION_CANCEL,
      MotionEvent.ACTION_UP -> endDragState()

      MotionEvent.ACTION_POINTER_UP -> onSecondaryPointerUp(ev)
    }

    // The stream is taken from children only once a drag has started or a running fling was caught
    // on ACTION_DOWN.
    return isBeingDragged
  }

  /**
   * 处理拖动移动逻辑。
   */
  private fun handleDragMove(x: Float, y: Float, ev: MotionEvent): Boolean {
    val diffX = abs(x - lastMotionX)
    val diffY = abs(y - lastMotionY)

    // The slop here is half the system slop, truncated: a slop of 16 needs more than 8 px
    // horizontally. The move must also be mostly horizontal. diffX 10 with diffY 8 passes (9 > 8);
    // diffY 9 fails.
    if (diffX > (touchSlop * 0.5f).toInt() && diffX * 0.9f > diffY) {
      isBeingDragged = true
      lastMotionX = x
      lastMotionY = y

      ensureVelocityTracker()
      velocityTracker?.addMovement(ev)

      // A new drag starts a new window frame, so the accumulated nested offsets are cleared.
      nestedYOffset = 0
      nestedXOffset = nestedYOffset

      startNestedScroll(ViewCompat.SCROLL_AXIS_HORIZONTAL, ViewCompat.TYPE_TOUCH)

      if (shouldBlockParentIntercept()) {
        parent?.requestDisallowInterceptTouchEvent(true)
      }
      return true
    }
    return false
  }

  /**
   * 处理ACTION_DOWN事件
   */
  private fun handleDragStart(x: Float, y: Float, ev: MotionEvent) {
    // A down outside the child's visible area never starts a drag, and any tracker left over is
    // released.
    if (!inChild(x.toInt(), y.toInt())) {
      isBeingDragged = false
      recycleVelocityTracker()
      return
    }

    lastMotionX = x
    lastMotionY = y
    activePointerId = ev.getPointerId(0)

    initOrResetVelocityTracker()
    velocityTracker?.addMovement(ev)

    // A touch while the scroller is still animating catches the fling: the animation stops and the
    // touch counts as a drag at once, so intercept returns true.
    isBeingDragged = !scroller.isFinished
    if (isBeingDragged) {
      scroller.abortAnimation()
      startNestedScroll(ViewCompat.SCROLL_AXIS_HORIZONTAL, ViewCompat.TYPE_TOUCH)
    }

    // The decision is already made on down, so a scrollable view in a self-priority mode keeps the
    // parent from intercepting the gesture.
    if (shouldBlockParentIntercept()) {
      parent?.requestDisallowInterceptTouchEvent(true)
    }
  }

  /**
   * 检查坐标是否在子视图内
   */
  private fun inChild(x: Int, y: Int): Boolean {
    if (childCount > 0) {
      val scrollX = scrollX
      val child = getChildAt(0)
      // Child bounds are shifted by -scrollX into view coordinates. Example: child 0..1200 with
      // scrollX 300 accepts x in [-300, 900).
      return y >= child.top && y < child.bottom && x >= child.left - scrollX && x < child.right - scrollX
    }
    return false
  }

  /**
   * 处理多点触控的抬起事件
   */
  private fun onSecondaryPointerUp(ev: MotionEvent) {
    val pointerIndex = ev.actionIndex
    val pointerId = ev.getPointerId(pointerIndex)
    if (pointerId == activePointerId) {
      // When the active pointer lifts, tracking moves to index 0 or 1, whichever did not lift. The
      // velocity history is cleared because it belonged to the old pointer.
      val newPointerIndex = if (pointerIndex == 0) 1 else 0
      lastMotionX = ev.getX(newPointerIndex)
      lastMotionY = ev.getY(newPointerIndex)
      activePointerId = ev.getPointerId(newPointerIndex)
      velocityTracker?.clear()
    }
  }

  /**
   * 结束拖动状态，重置相关变量
   */
  private fun endDragState() {
    // Same reset as endDrag: drag flag off, pointer cleared, tracker recycled, touch nested scroll
    // stopped.
    isBeingDragged = false
    activePointerId = MotionEvent.INVALID_POINTER_ID
    recycleVelocityTracker()
    stopNestedScroll(ViewCompat.TYPE_TOUCH)
  }

  /**
   * 确保 VelocityTracker 可用
   */
  private fun ensureVelocityTracker() {
    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain()
    }
  }

  override fun onTouchEvent(ev: MotionEvent): Boolean {
    ensureVelocityTracker()
    // A copy of the event is offset by the nested offsets and fed to the velocity tracker, leaving
    // the original untouched; the finally block recycles the copy on every exit.
    val trackedEvent = MotionEvent.obtain(ev)

    try {
      val action = ev.actionMasked
      if (action == MotionEvent.ACTION_DOWN) {
        nestedYOffset = 0
        nestedXOffset = nestedYOffset
      }

      trackedEvent.offsetLocation(nestedXOffset.toFloat(), nestedYOffset.toFloat())

      when (action) {
        MotionEvent.ACTION_DOWN -> {
          // Returning false on down refuses the rest of this gesture.
          if (childCount == 0 || !scrollEnabled) {
            return false
          }

          // As in handleDragStart, a running fling is caught and the touch becomes a drag
          // immediately.
          isBeingDragged = if (!scroller.isFinished) {
            scroller.abortAnimation()
            true
          } else {
            false
          }

          lastMotionX = ev.x
          lastMotionY = ev.y
          activePointerId = ev.getPointerId(0)

          startNestedScroll(ViewCompat.SCROLL_AXIS_HORIZONTAL, ViewCompat.TYPE_TOUCH)
        }

        MotionEvent.ACTION_MOVE -> {
          // If the active pointer has gone from the event, the move is refused.
          val activePointerIndex = ev.findPointerIndex(activePointerId)
          if (activePointerIndex == -1) {
            return false
          }

          val x = ev.getX(activePointerIndex)
          // Positive when the finger moves left, which raises scrollX.
          val deltaX = (lastMotionX - x).toInt()

          if (!isBeingDragged && abs(deltaX) > touchSlop) {
            isBeingDragged = true
            // The slop-reduced value only picks the direction to test. The first scroll below
            // still uses the full distance from lastMotionX. Example: slop 16, deltaX 20 gives 4,
            // so direction +1.
            val adjustedDeltaX = if (deltaX > 0) deltaX - touchSlop else deltaX + touchSlop

            if (canScrollHorizontally(if (adjustedDeltaX > 0) 1 else -1)) {
              if (shouldBlockParentIntercept()) {
                parent?.requestDisallowInterceptTouchEvent(true)
              }
            }
          }

          if (isBeingDragged) {
            val dx = lastMotionX - x
            lastMotionX = x

            val scrollConsumed = IntArray(2)
            val offsetInWindowUp = IntArray(2)
            var adjustedDeltaX = dx.toInt()

            // The nested parent gets the first share of the delta; whatever it consumes is removed
            // before this view scrolls.
            val handled = dispatchNestedPreScroll(
                adjustedDeltaX,
                0,
                scrollConsumed,
                offsetInWindowUp,
                ViewCompat.TYPE_TOUCH
            )

            if (handled) {
              adjustedDeltaX -= scrollConsumed[0]
              // If the parent's scroll moved this view in the window, the tracked event and the
              // running offsets absorb that move.
              trackedEvent.offsetLocation(offsetInWindowUp[0].toFloat(), offsetInWindowUp[1].toFloat())
              nestedXOffset += offsetInWindowUp[0]
              nestedYOffset += offsetInWindowUp[1]
            }

            if (adjustedDeltaX != 0) {
              val oldScrollX = scrollX
              val range = getScrollRange()
              // Clamped to the room left. Example: range 840 and scrollX 800 turn +100 into +40;
              // scrollX 30 turns -50 into -30.
              val scrollXDelta = when {
                adjustedDeltaX > 0 -> min(adjustedDeltaX, range - oldScrollX)
                adjustedDeltaX < 0 -> max(adjustedDeltaX, -oldScrollX)
                else -> 0
              }

              if (scrollXDelta != 0) {
                // With overscrollDistance 0 this moves exactly by scrollXDelta through
                // onOverScrolled.
                overScrollByCompat(
                    scrollXDelta,
                    0,
                    scrollX,
                    0,
                    range,
                    0,
                    overscrollDistance,
                    0,
                    true
                )

                val scrolledDeltaX = scrollX - oldScrollX
                // Leftover goes up. Example: 100 requested, 40 scrolled, so 60 is reported
                // unconsumed to the parent.
                val unconsumedDeltaX = adjustedDeltaX - scrolledDeltaX

                if (unconsumedDeltaX != 0) {
                  dispatchNestedScroll(
                      scrolledDeltaX,
                      0,
                      unconsumedDeltaX,
                      0,
                      offsetInWindowUp,
                      ViewCompat.TYPE_TOUCH
                  )
                  trackedEvent.offsetLocation(offsetInWindowUp[0].toFloat(), offsetInWindowUp[1].toFloat())
                  nestedXOffset += offsetInWindowUp[0]
                  nestedYOffset += offsetInWindowUp[1]
                }
              } else {
                // At an edge nothing scrolls here, so the whole delta is offered to the parent as
                // unconsumed.
                dispatchNestedScroll(0, 0, adjustedDeltaX, 0, offsetInWindowUp, ViewCompat.TYPE_TOUCH)
                trackedEvent.offsetLocation(offsetInWindowUp[0].toFloat(), offsetInWindowUp[1].toFloat())
                nestedXOffset += offsetInWindowUp[0]
                nestedYOffset += offsetInWindowUp[1]
              }
            }

            // lastMotionX is shifted by the last window offset written to the array, so the next
            // delta does not include the view's own movement.
            lastMotionX -= offsetInWindowUp[0].toFloat()
          }
        }

        MotionEvent.ACTION_UP -> {
          val velocityTracker = this.velocityTracker
          velocityTracker?.let {
            // Velocity in px/s, capped at 1.5 times maximumVelocity.
            it.computeCurrentVelocity(1000, maximumVelocity * 1.5f)
            // The velocity is boosted by 1.3 and negated: a leftward finger speed of -2000 gives
            // doFling(2600), which scrolls toward larger scrollX.
            val initialVelocity = (it.getXVelocity(activePointerId).toInt() * 1.3f).toInt()
            if (abs(initialVelocity) > minimumVelocity) {
              doFling(-initialVelocity)
            }
          }
          activePointerId = MotionEvent.INVALID_POINTER_ID
          // endDrag recycles the tracker, so the addMovement call below is skipped for this up
          // event.
          endDrag()
        }

        MotionEvent.ACTION_CANCEL -> {
          activePointerId = MotionEvent.INVALID_POINTER_ID
          endDrag()
        }

        // A newly pressed pointer takes over, and its position becomes the reference for the next
        // delta.
        MotionEvent.ACTION_POINTER_DOWN -> {
          val index = ev.actionIndex
          lastMotionX = ev.getX(index)
          lastMotionY = ev.getY(index)
          activePointerId = ev.getPointerId(index)
        }

        MotionEvent.ACTION_POINTER_UP -> {
          onSecondaryPointerUp(ev)
          // After a possible switch of active pointer, the reference position is re-read from
          // whichever pointer is now active.
          val activePointerIndex = ev.findPointerIndex(activePointerId)
          if (activePointerIndex != -1) {
            lastMotionX = ev.getX(activePointerIndex)
            lastMotionY = ev.getY(activePointerIndex)
          }
        }
      }

      // The tracker is fed the offset copy, not the raw event.
      velocityTracker?.addMovement(trackedEvent)
    } finally {
      trackedEvent.recycle()
    }
    // Every event that reaches here is reported handled.
    return true
  }

  override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    if (disallowIntercept) {
      // When a child takes over the gesture, the velocity history is dropped.
      recycleVelocityTracker()
    }
    super.requestDisallowInterceptTouchEvent(disallowIntercept)
  }

  /**
   * 执行快速滑动。
   */
  fun fling(velocityX: Int) {
    if (childCount > 0) {
      // Public entry; subject to the same 300 ms debounce and mode routing as a touch release.
      doFling(velocityX)
    }
  }

  override fun scrollTo(x: Int, y: Int) {
    // Positions out of range or with nonzero y are ignored. Internal scrolling uses
    // onOverScrolled, which does not pass through this check.
    if (childCount > 0 && isValidScrollPosition(x, y)) {
      super.scrollTo(x, y)
    }
  }

  override fun computeScroll() {
    // Each frame, the view moves by the gap between its position and the scroller's position. The
    // move is clamped to [0, range], since overflingDistance is 0.
    if (scroller.computeScrollOffset()) {
      val oldX = scrollX
      val oldY = scrollY
      val x = scroller.currX
      val y = scroller.currY

      if (oldX != x || oldY != y) {
        val range = getScrollRange()
        val dx = x - oldX
        val dy = y - oldY

        if (dx != 0 || dy != 0) {
          overScrollByCompat(
              dx,
              dy,
              oldX,
              oldY,
              range,
              0,
              overflingDistance,
              0,
              false
          )
        }
      }

      // awakenScrollBars returns true when it has already invalidated; otherwise the next frame is
      // posted to keep the animation going.
      if (!scroller.isFinished && !awakenScrollBars()) {
        ViewCompat.postInvalidateOnAnimation(this)
      }
    }
  }

  /**
   * 将位移限制在允许的越界范围内，再交给 onOverScrolled 处理
   */
  private fun overScrollByCompat(
      deltaX: Int,
      deltaY: Int,
      scrollX: Int,
      scrollY: Int,
      scrollRangeX: Int,
      scrollRangeY: Int,
      maxOverScrollX: Int,
      maxOverScrollY: Int,
      isTouchEvent: Boolean
  ) {
    // The new position is clamped to the range widened by the allowed overscroll. Example: scrollX
    // 800, delta 100, range 840, overscroll 0 gives 840 with clampedX true.
    var newScrollX = scrollX + deltaX
    var newScrollY = scrollY + deltaY

    val left = -maxOverScrollX
    val right = scrollRangeX + maxOverScrollX
    val top = -maxOverScrollY
    val bottom = scrollRangeY + maxOverScrollY

    var clampedX = false
    if (newScrollX > right) {
      newScrollX = right
      clampedX = true
    } else if (newScrollX < left) {
      newScrollX = left
      clampedX = true
    }

    var clampedY = false
    if (newScrollY > bottom) {
      newScrollY = bottom
      clampedY = true
    } else if (newScrollY < top) {
      newScrollY = top
      clampedY = true
    }

    // Passes the clamped position on; onOverScrolled applies it with the base scrollTo.
    onOverScrolled(newScrollX, newScrollY, clampedX, clampedY)
  }

  public override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // Detaching releases the tracker and stops any running animation, so computeScroll stops
    // advancing.
    recycleVelocityTracker()
    scroller.abortAnimation()
  }

  private fun doFling(velocityX: Int) {
    // 防抖：忽略距上次 fling 不足 300ms 的 fling
    val currentTime = System.currentTimeMillis()
    // A fling within 300 ms of the last accepted one is dropped entirely, including any dispatch
    // to the parent.
    if (currentTime - lastFlingTime < 300) {
      return
    }
    lastFlingTime = currentTime

    val oldScrollX = scrollX
    val maxScrollX = getScrollRange()

    // Positive velocity moves toward the range end; the fling is this view's only if room is left
    // in that direction.
    val canConsumeFling = when {
      velocityX > 0 -> oldScrollX < maxScrollX
      velocityX < 0 -> oldScrollX > 0
      else -> false
    }

    if (canConsumeFling && childCount > 0) {
      // SELF_ONLY never forwards. SELF_FIRST forwards only if the self fling did not start.
      // PARENT_FIRST flings itself only if the parent did not take it. PARALLEL does both.
      when (nestedScrollOptions.forward) {
        NestedScrollMode.SELF_ONLY -> performSelfFling(oldScrollX, velocityX)
        NestedScrollMode.SELF_FIRST -> {
          if (!performSelfFling(oldScrollX, velocityX)) {
            dispatchNestedFling(velocityX.toFloat(), 0f, true)
          }
        }

        NestedScrollMode.PARENT_FIRST -> {
          if (!dispatchNestedFling(velocityX.toFloat(), 0f, true)) {
            performSelfFling(oldScrollX, velocityX)
          }
        }

        NestedScrollMode.PARALLEL -> {
          // 并行处理：同时执行自身和父级fling
          performSelfFling(oldScrollX, velocityX)
          dispatchNestedFling(velocityX.toFloat(), 0f, true)
        }
      }
    } else {
      // With no room to move, or no child, the whole fling goes to the parent.
      dispatchNestedFling(velocityX.toFloat(), 0f, true)
    }
  }

  /**
   * 执行自身滚动fling操作
   */
  private fun performSelfFling(oldScrollX: Int, velocityX: Int): Boolean {
    val width = width - paddingRight - paddingLeft
    // The range is computed directly from the child width here rather than read from the cache.
    val maxScrollX = max(0, getChildAt(0).width - width)
    val canScroll = (oldScrollX > 0 && velocityX < 0) || (oldScrollX < maxScrollX && velocityX > 0)

    if (canScroll) {
      // The velocity is boosted by a further 1.2, so a touch release ends up scaled by about 1.56.
      // The scroller may overshoot by 30% of the inner width, but computeScroll clamps at the
      // edges.
      val optimizedVelocityX = (velocityX * 1.2f).toInt()
      scroller.fling(
          oldScrollX,
          scrollY,
          optimizedVelocityX,
          0,
          0,
          maxScrollX,
          0,
          0,
          (width * 0.3f).toInt(),
          0
      )
      ViewCompat.postInvalidateOnAnimation(this)
      return true
    }

    return false
  }

  private fun initOrResetVelocityTracker() {
    // Clears an existing tracker, or obtains a new one when none exists.
    velocityTracker?.clear() ?: run {
      velocityTracker = VelocityTracker.obtain()
    }
  }

  private fun endDrag() {
    isBeingDragged = false
    recycleVelocityTracker()
    stopNestedScroll(ViewCompat.TYPE_TOUCH)
  }

  /**
   * Recycled and nulled together, so the safe-call uses elsewhere skip it until it is obtained
   * again.
   */
  private fun recycleVelocityTracker() {
    velocityTracker?.recycle()
    velocityTracker = null
  }

  // NestedScrollingChild3 方法
  override fun setNestedScrollingEnabled(enabled: Boolean) {
    // The nested-child methods below delegate to childHelper, which tracks the nested parent for
    // each input type.
    childHelper.isNestedScrollingEnabled = enabled
  }

  override fun isNestedScrollingEnabled(): Boolean {
    return childHelper.isNestedScrollingEnabled
  }

  override fun startNestedScroll(axes: Int, type: Int): Boolean {
    return childHelper.startNestedScroll(axes, type)
  }

  override fun stopNestedScroll(type: Int) {
    childHelper.stopNestedScroll(type)
  }

  override fun hasNestedScrollingParent(type: Int): Boolean {
    return childHelper.hasNestedScrollingParent(type)
  }

  override fun dispatchNestedScroll(
      dxConsumed: Int,
      dyConsumed: Int,
      dxUnconsumed: Int,
      dyUnconsumed: Int,
      offsetInWindow: IntArray?,
      type: Int
  ): Boolean {
    return childHelper.dispatchNestedScroll(
        dxConsumed,
        dyConsumed,
        dxUnconsumed,
        dyUnconsumed,
        offsetInWindow,
        type
    )
  }

  override fun dispatchNestedScroll(
      dxConsumed: Int,
      dyConsumed: Int,
      dxUnconsumed: Int,
      dyUnconsumed: Int,
      offsetInWindow: IntArray?,
      type: Int,
      consumed: IntArray
  ) {
    childHelper.dispatchNestedScroll(
        dxConsumed,
        dyConsumed,
        dxUnconsumed,
        dyUnconsumed,
        offsetInWindow,
        type,
        consumed
    )
  }

  override fun dispatchNestedPreScroll(
      dx: Int,
      dy: Int,
      consumed: IntArray?,
      offsetInWindow: IntArray?,
      type: Int
  ): Boolean {
    return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type)
  }

  // NestedScrollingParent3 方法
  override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int, type: Int): Boolean {
    // Any nested scroll that includes the horizontal axis is accepted, for touch and non-touch
    // types alike.
    return nestedScrollAxes and ViewCompat.SCROLL_AXIS_HORIZONTAL != 0
  }

  override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
    parentHelper.onNestedScrollAccepted(child, target, axes, type)
    // Accepting also starts this view's own nested scroll upward, so deltas it cannot use can
    // travel further up.
    startNestedScroll(ViewCompat.SCROLL_AXIS_HORIZONTAL, type)
  }

  override fun onStopNestedScroll(target: View, type: Int) {
    parentHelper.onStopNestedScroll(target, type)
    stopNestedScroll(type)

    // 只有在触摸结束时才处理分页逻辑
    if (type == ViewCompat.TYPE_TOUCH && target is KWUIHorizontalScrollView && target.nestedScrollOptions.forward == NestedScrollMode.SELF_FIRST) {
      // Paging runs only when a touch drag from a KWUIHorizontalScrollView target in SELF_FIRST
      // mode stops.
      pagingCallback?.handlePagingLogic()
    }
  }

  override fun onNestedScroll(
      target: View,
      dxConsumed: Int,
      dyConsumed: Int,
      dxUnconsumed: Int,
      dyUnconsumed: Int,
      type: Int
  ) {
    // Only the child's unconsumed horizontal delta is handled here; without a consumed array,
    // nothing is reported back to the child.
    onNestedScrollInternal(dxUnconsumed, type, null)
  }

  override fun onNestedScroll(
      target: View,
      dxConsumed: Int,
      dyConsumed: Int,
      dxUnconsumed: Int,
      dyUnconsumed: Int,
      type: Int,
      consumed: IntArray
  ) {
    onNestedScrollInternal(dxUnconsumed, type, consumed)
  }

  private fun onNestedScrollInternal(dx: Int, type: Int, consumed: IntArray?) {
    // Example: range 840, scrollX 820, dx 50 scrolls 20 and passes 30 up. At an edge, consumedX
    // stays 0 and the whole dx goes up.
    if (dx == 0) return
    val oldX = scrollX
    val range = getScrollRange()
    val atEdge = if (dx > 0) scrollX >= range else dx < 0 && scrollX <= 0
    var consumedX = 0
    if (!atEdge) {
      val clampedX = dx.coerceIn(-scrollX, range - scrollX)
      if (clampedX != 0) {
        scrollBy(clampedX, 0)
        consumedX = scrollX - oldX
        // The consumed array is added to, not replaced, so the calling child learns how much this
        // view took.
        consumed?.let { it[0] += consumedX }
      }
    }
    if (consumed != null) {
      // The same array is passed up so that ancestors add their own share.
      dispatchNestedScroll(consumedX, 0, dx - consumedX, 0, null, type, consumed)
    } else {
      dispatchNestedScroll(consumedX, 0, dx - consumedX, 0, null, type)
    }
  }

  override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
    // This view takes nothing before its child; the whole pre-scroll goes to its own parent, which
    // fills the consumed array.
    dispatchNestedPreScroll(dx, dy, consumed, null, type)
  }

  /**
   * 判断是否应该阻止父级滚动容器的事件拦截
   * 只有当当前滚动容器真正可以消费事件时，才阻止父级拦截
   */
  private fun shouldBlockParentIntercept(): Boolean {
    // 检查当前滚动容器是否真正可以滚动
    val canScroll = canScrollHorizontally(1) || canScrollHorizontally(-1)
    
    // A view that cannot move in either direction never blocks its parent, whatever the mode.
    if (!canScroll) {
      return false
    }

    // 根据滚动配置决定是否阻止父级拦截
    return when (nestedScrollOptions.forward) {
      // Every mode except PARENT_FIRST keeps the parent from intercepting while this view can
      // scroll.
      NestedScrollMode.SELF_FIRST, NestedScrollMode.SELF_ONLY, NestedScrollMode.PARALLEL -> true
      NestedScrollMode.PARENT_FIRST -> false
    }
  }

  public override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
    // 直接调用父类 scrollTo，跳过本类的位置校验
    super.scrollTo(scrollX, scrollY)
  }

  /**
   * 用于实现平滑滚动的自定义实现。
   */
  private fun smoothScrollBy(dx: Int, dy: Int = 0, duration: Int = 300) {
    // Example: maxX 840, startX 800, dx 100 becomes 40 over the given duration. The vertical delta
    // is always 0.
    if (childCount == 0) return

    val width = width - paddingRight - paddingLeft
    val maxX = max(0, getChildAt(0).width - width)
    val startX = scrollX
    val clampedDx = dx.coerceIn(-startX, maxX - startX)

    scroller.startScroll(startX, scrollY, clampedDx, 0, duration)
    ViewCompat.postInvalidateOnAnimation(this)
  }

  /**
   * 平滑滚动到指定位置。
   */
  fun smoothScrollTo(x: Int, y: Int = 0, duration: Int = 300) {
    // Only the horizontal distance moves the view, because smoothScrollBy starts the scroller with
    // a vertical delta of 0.
    val dx = x - scrollX
    val dy = y - scrollY
    smoothScrollBy(dx, dy, duration)
  }
}

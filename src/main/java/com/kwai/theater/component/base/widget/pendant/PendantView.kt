/*
 * A floating FrameLayout wraps a child view supplied by a subclass, places it at a configured
 * offset, and lets the user drag it when isDraggable returns true. A touch gesture first reaches
 * onInterceptTouchEvent, which takes the gesture away from the child once the finger passes touch
 * slop. onTouchEvent then moves the view by the change since the previous event, through onMove.
 * On release, moveToEdge computes a target from the four restriction values, and the runner
 * animates the view there through the same onMove callback. Landscape mode replaces the configured
 * restrictions with fixed values and shrinks the view to 0.8 scale.
 */
package com.kwai.theater.component.base.widget.pendant

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.kwai.theater.utility.ViewUtils
import kotlin.math.abs

abstract class PendantView(
    context: Context, attributeSet: AttributeSet?, defStyleAttr: Int,
    config: PendantViewConfig = PendantViewConfig()
) : FrameLayout(context, attributeSet, defStyleAttr) {

    /** horizontal padding for drag area, in px */
    private val horizontalPadding by lazy { ViewUtils.dip2px(context, 20f) }

    /**
     * Vertical slop for the drag area, in px; checkInBounds uses it together with
     * horizontalPadding.
     */
    private val verticalPadding by lazy { ViewUtils.dip2px(context, 10f) }

    /**
     * A finger must travel more than this many px from the down point before the gesture counts as
     * a drag.
     */
    private var touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    lateinit var config: PendantViewConfig

    /**
     * The runner is given onMove and onMoveDone as callbacks, so animated moves also go through
     * the top-restriction clamp in onMove.
     */
    private var runner =
        PendantScrollRunner(this, LinearInterpolator(), this::onMove, this::onMoveDone)
    /**
     * These hold raw screen coordinates, because view-local coordinates would shift under the
     * finger while the view itself moves. downX and downY are measured against touchSlop, and
     * lastX and lastY give the change since the previous event.
     */
    private var downX = 0
    private var downY = 0
    private var lastX = 0
    private var lastY = 0
    /**
     * Set once the current gesture passes touch slop; cleared on ACTION_DOWN and on release.
     */
    var isMoving = false

    // Smallest allowed y in px; a negative value means no limit
    private var mTopRestrictionPx = -1f

    /**
     * This accepts touches slightly outside the view. At density 2 the horizontal padding is 40px,
     * so on a 100px-wide view any local x from -40 up to just under 140 counts.
     */
    private fun checkInBounds(x: Float, y: Float): Boolean {
        return pointInView(x, y, horizontalPadding.toFloat(), verticalPadding.toFloat())
    }


    /**
     * This block runs during the base-class constructor, so a subclass's childView must be
     * creatable before that subclass's own properties are initialized.
     */
    init {
        initView(config)
    }

    constructor(
        context: Context, attributeSet: AttributeSet?,
        config: PendantViewConfig = PendantViewConfig()
    ) : this(context, attributeSet, 0, config)

    constructor(
        context: Context, config: PendantViewConfig = PendantViewConfig(),
        isLandscape: Boolean = false
    ) : this(context, null, config) {
        // This is assigned after init has already placed the view, and it does not rescale the
        // view; setIsLandscape is the method that does both.
        mIsLandscape = isLandscape
    }

    private fun initView(config: PendantViewConfig) {
        this.config = config
        val childView = childView
        // initX and initY are in dp; they are converted to px and added to the current position.
        x = x + ViewUtils.dip2px(context, config.initX)
        y = y + ViewUtils.dip2px(context, config.initY)
        addView(childView)
    }

    abstract val childView: View

    /** Move view to closest edge from current position */
    private fun moveToEdge(animate: Boolean) {
        // The target comes from getDestinationX and getRestrictionY for the current position. The
        // delta is either animated over 100ms or applied at once.
        val moveX = getDestinationX(
            this,
            x,
            leftRestriction,
            rightRestriction,
            width,
            mIsLandscape
        ).toInt()
        val moveY = getRestrictionY(
            this,
            y,
            height,
            topRestriction,
            bottomRestriction,
            mIsLandscape
        ).toInt()
        val deltaX = (moveX - x).toInt()
        val deltaY = (moveY - y).toInt()
        if (animate) {
            runner.start(dx = deltaX, dy = deltaY, duration = 100)
        } else {
            onMove(deltaX, deltaY)
        }
    }

    fun setTopRestrictionPx(topRestrictionPx: Float) {
        mTopRestrictionPx = topRestrictionPx
    }

    // Moves the view by the given offset, keeping it at or below mTopRestrictionPx when that is set
    private fun onMove(x: Int, y: Int) {
        this.x += x
        this.y += y
        // Any negative limit turns the clamp off. With a limit of 50, a move that would leave y at
        // 30 ends at 50 instead.
        if (mTopRestrictionPx >= 0f){
            this.y = this.y.coerceAtLeast(mTopRestrictionPx)
        }
        // Keeps the pendant drawn above its siblings after every step.
        bringToFront()
    }

    private fun onMoveDone() {

    }

    /**
     * x and y are local to this view, and right - left is its width.
     */
    private fun pointInView(x: Float, y: Float, slopH: Float, slopV: Float): Boolean {
        return x >= -slopH && y >= -slopV && x < right - left + slopH && y <
                bottom - top + slopV
    }

    /**
     * In landscape, fixed values replace the config restrictions.
     */
    open val leftRestriction: Float
        get() = if (mIsLandscape) 71f else config.leftRestriction

    open val rightRestriction: Float
        get() = if (mIsLandscape) 11f else config.rightRestriction

    open val topRestriction: Float
        get() = if (mIsLandscape) 53f else config.topRestriction

    open val bottomRestriction: Float
        get() = if (mIsLandscape) 78f else config.bottomRestriction

    val isAtLeft: Boolean get() = isAtLeft(context, x, mIsLandscape)

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        isLocationFinal = true
        return super.dispatchTouchEvent(event)
    }

    /**
     * When this is false, both touch handlers defer to FrameLayout without any drag logic.
     */
    open fun isDraggable(): Boolean = false

    private var isLocationFinal = false

    /**
     * Works like moveToEdge but starts from the given point, and the animation lasts 300ms.
     */
    fun moveToPoint(x: Float, y: Float, animate: Boolean) {
        val moveX = getDestinationX(
            this,
            x,
            leftRestriction,
            rightRestriction,
            width,
            mIsLandscape
        ).toInt()
        val moveY = getRestrictionY(
            this,
            y,
            height,
            topRestriction,
            bottomRestriction,
            mIsLandscape
        ).toInt()
        val deltaX = (moveX - this.x).toInt()
        val deltaY = (moveY - this.y).toInt()
        if (animate) {
            runner.start(dx = deltaX, dy = deltaY, duration = 300)
        } else {
            onMove(deltaX, deltaY)
        }
    }

    /**
     * 是否需要检查纵向重叠
     */
    open fun needToCheckVerticalOverlapped(): Boolean = false

    /**
     * 在拦截onTouch的时候，判断是否能够拖动
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!isDraggable()) return super.onInterceptTouchEvent(ev)

        // Stops ancestor containers, for example scrolling ones, from stealing the gesture.
        parent?.requestDisallowInterceptTouchEvent(true)

        val action = ev.action
        val rawX = ev.rawX.toInt()
        val rawY = ev.rawY.toInt()
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                val isInBounds = checkInBounds(ev.x, ev.y)
                // A down outside the padded bounds leaves the previous down point unchanged.
                if (isInBounds) {
                    downX = rawX
                    downY = rawY
                    lastX = rawX
                    lastY = rawY
                }
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = if (disableXMove()) 0 else rawX - downX
                val dy = rawY - downY
                // Returning true sends ACTION_CANCEL to the child, and later events go to
                // onTouchEvent.
                if (abs(dx) > touchSlop || abs(dy) > touchSlop) {
                    return true
                }
                lastX = rawX
                lastY = rawY
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    var mIsLandscape = false

    open fun disableXMove(): Boolean {
        return false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!isDraggable()) return super.onTouchEvent(ev)

        // The request on this view passes upward to its ancestors.
        requestDisallowInterceptTouchEvent(true)

        val action = ev.action
        val rawX = ev.rawX.toInt()
        val rawY = ev.rawY.toInt()
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                isMoving = false
                val isInBounds = checkInBounds(ev.x, ev.y)
                if (isInBounds) {
                    downX = rawX
                    downY = rawY
                    lastX = rawX
                    lastY = rawY
                    // Passing an in-bounds down to super starts the normal press and click
                    // handling. Returning true claims the gesture, while returning false lets the
                    // touch reach views beneath.
                    super.onTouchEvent(ev)
                    return true
                } else {
                    return false
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // The total distance from the down point decides whether a drag has started; the
                // change since the last event moves the view. With slop 8 and a down at y=100, an
                // event at 105 moves nothing, and an event at 112 moves the view by 7.
                val dx = if (disableXMove()) 0 else rawX - downX
                val dy = rawY - downY

                val mx = if (disableXMove()) 0 else rawX - lastX
                val my = rawY - lastY

                if (abs(dx) > touchSlop || abs(dy) > touchSlop) {
                    if (!isMoving) {
                        // A cancel is sent once per drag so that FrameLayout drops its pending
                        // click and press state.
                        val cancelEvent = MotionEvent.obtain(ev)
                        cancelEvent.action = MotionEvent.ACTION_CANCEL
                        super.onTouchEvent(cancelEvent)
                        cancelEvent.recycle()
                    }
                    isMoving = true
                    onMove(mx, my)
                }
                lastX = rawX
                lastY = rawY
            }

            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                // After a drag, returning true prevents a click; a plain tap falls through to
                // super, which handles it as a click.
                moveToEdge(true)
                return if (isMoving) {
                    isMoving = false
                    true
                } else {
                    super.onTouchEvent(ev)
                }
            }
        }
        // Other actions, such as extra pointers, are not consumed.
        return false
    }

    /**
     * 横屏（全屏）/竖屏（竖屏）时，位置调整
     */
    open fun setIsLandscape(isLandscape: Boolean) {
        mIsLandscape = isLandscape
        if (mIsLandscape) {
            // The scale acts as a guard: if it already matches the target mode, the method returns
            // without repositioning. Landscape places the view at 71dp, 112dp with 0.8 scale.
            if (scaleX == 0.8f) return
            x = ViewUtils.dip2px(context, 71f).toFloat()
            y = ViewUtils.dip2px(context, 112f).toFloat()
            scaleX = 0.8f
            scaleY = 0.8f
        } else {
            if (scaleX == 1f) return
            x = ViewUtils.dip2px(context, config.initX).toFloat()
            y = ViewUtils.dip2px(context, config.initY).toFloat()
            scaleX = 1f
            scaleY = 1f
        }
    }

}

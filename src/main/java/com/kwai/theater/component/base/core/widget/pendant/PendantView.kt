/*
 * Base floating view holding one child from getChildView, offset by the config's initial dp
 * position. When a subclass makes it draggable, a touch in a padded hit area that travels past the
 * touch slop cancels the view's own press and moves it by per-event deltas. On release it snaps to
 * the nearer side within the vertical limits, animated by a PendantScrollRunner whose steps come
 * back through onMove.
 */
package com.kwai.theater.component.base.core.widget.pendant

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import com.kwai.theater.utility.ViewUtils

import kotlin.math.abs

abstract class PendantView : FrameLayout {
    /**
     * Set in initView from the constructor, before any restriction getter reads it.
     */
    lateinit var config: PendantViewConfig

    private var downX: Int = 0
    private var downY: Int = 0
    private var lastX: Int = 0
    private var lastY: Int = 0
    private var touchSlop = 0

    private var isLocationFinal = false

    /**
     * Extra margin around the view's bounds that still counts as a hit in checkInBounds.
     */
    private val horizontalPadding by lazy { ViewUtils.dip2px(context, 20f) }
    private val verticalPadding by lazy { ViewUtils.dip2px(context, 10f) }

    /**
     * True once the current gesture has moved past the touch slop; cleared on down and after up or
     * cancel.
     */
    var isMoving = false

    abstract fun getChildView(): View

    open val leftRestriction: Float
        get() = config.leftRestriction
    open val rightRestriction: Float
        get() = config.rightRestriction

    open val topRestriction: Float
        get() = config.topRestriction
    open val bottomRestriction: Float
        get() = config.bottomRestriction

    open val isDraggable: Boolean
        get() = false

    open fun needToCheckVerticalOverlapped(): Boolean = false

    open fun disableXMove(): Boolean = false

    val isAtLeft: Boolean
        get() = isAtLeft(context, this.x)

    private var runner: PendantScrollRunner

    constructor(context: Context, config: PendantViewConfig = PendantViewConfig()) : this(
        context,
        null,
        config
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        config: PendantViewConfig = PendantViewConfig()
    ) : this(
        context,
        attrs,
        0,
        config
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        config: PendantViewConfig = PendantViewConfig()
    ) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        runner = PendantScrollRunner(
            this,
            LinearInterpolator(),
            onMove = { dx, dy ->
                onMove(dx, dy)
            },
            onMoveDone = {
                onMoveDone()
            }
        )
        // initView calls the abstract getChildView from this constructor, so a subclass's own
        // property initialisers have not run yet at that point.
        initView(config)
    }

    private fun initView(config: PendantViewConfig) {
        this.config = config
        val child = getChildView()
        x += ViewUtils.dip2px(context, config.initX)
        y += ViewUtils.dip2px(context, config.initY)
        addView(child)
    }

    private fun checkInBounds(x: Float, y: Float): Boolean {
        return pointInView(x, y, horizontalPadding.toFloat(), verticalPadding.toFloat())
    }

    private fun moveToEdge(withAnim: Boolean) {
        val destinationX =
            getDestinationX(
                this,
                this.x,
                leftRestriction,
                rightRestriction,
                this.width
            ).toInt()

        val destinationY =
            getRestrictionY(
                this,
                this.y,
                this.height,
                topRestriction,
                bottomRestriction
            ).toInt()

        // Deltas are relative to the current translation: x 300 with destination 36 gives -264,
        // and the runner starts from 0,0 so its steps add up to exactly that.
        val deltaX = destinationX - this.x
        val deltaY = destinationY - this.y
        if (withAnim) {
            // Animated over 100 ms; the other branch applies the whole delta in a single onMove.
            runner.start(0, 0, deltaX.toInt(), deltaY.toInt(), 100)
        } else {
            onMove(deltaX.toInt(), deltaY.toInt())
        }
    }

    private fun pointInView(x: Float, y: Float, slop: Float, verticalSlop: Float): Boolean {
        // Coordinates are local to the view, and the view's width and height are widened by the
        // slops on each side.
        return (x >= -slop && y >= -verticalSlop && x < right - left + slop &&
                y < bottom - top + verticalSlop)
    }

    private fun onMove(dx: Int, dy: Int) {
        x += dx
        y += dy
        // Raises the moving pendant above its siblings on each step so it draws on top.
        bringToFront()
    }

    private fun onMoveDone() {
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        isLocationFinal = true
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!isDraggable)
            return super.onInterceptTouchEvent(ev)
        parent?.requestDisallowInterceptTouchEvent(true)

        val action = ev.action
        val rawX = ev.rawX.toInt()
        val rawY = ev.rawY.toInt()
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                // Only a down inside the padded area records the anchor; otherwise downX and downY
                // keep the previous gesture's values.
                if (checkInBounds(ev.x, ev.y)) {
                    downX = rawX
                    downY = rawY
                    lastX = rawX
                    lastY = rawY
                }
            }

            MotionEvent.ACTION_MOVE -> {
                val deltaX = if (disableXMove()) 0 else rawX - downX
                val deltaY = rawY - downY
                // Takes the gesture from the children once total travel from the down point
                // exceeds the slop, so later moves reach onTouchEvent.
                if (abs(deltaX) > touchSlop || abs(deltaY) > touchSlop) {
                    return true
                }
                lastX = rawX
                lastY = rawY
            }
        }

        return super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isDraggable)
            return super.onTouchEvent(event)
        requestDisallowInterceptTouchEvent(true)
        var ret = true

        val action = event.action
        val rawX = event.rawX.toInt()
        val rawY = event.rawY.toInt()

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                isMoving = false
                if (checkInBounds(event.x, event.y)) {
                    downX = rawX
                    downY = rawY
                    lastX = rawX
                    lastY = rawY
                    super.onTouchEvent(event)
                } else {
                    // Returning false for a down outside the padded area means the rest of that
                    // gesture is not delivered here.
                    ret = false
                }
            }

            MotionEvent.ACTION_MOVE -> {
                val deltaX = if (disableXMove()) 0 else rawX - downX
                val deltaY = rawY - downY
                // Total travel decides whether dragging has started, while the step since the last
                // event is what the view moves by.
                val currXDiff = if (disableXMove()) 0 else rawX - lastX
                val currYDiff = rawY - lastY
                if (abs(deltaX) > touchSlop || abs(deltaY) > touchSlop) {
                    if (!isMoving) {
                        // On the first dragging move a cancel copy goes to the base View handler,
                        // so a pending press or long press does not fire.
                        val cancelEvent = MotionEvent.obtain(event)
                        cancelEvent.action = MotionEvent.ACTION_CANCEL
                        super.onTouchEvent(cancelEvent)
                        cancelEvent.recycle()
                    }
                    isMoving = true
                    onMove(currXDiff, currYDiff)
                }
                lastX = rawX
                lastY = rawY
                ret = false
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Snaps to the edge even after a plain tap. A drag consumes the up, while a tap
                // lets the base handler perform the click.
                moveToEdge(true)
                ret = if (isMoving) {
                    true
                } else {
                    super.onTouchEvent(event)
                }
                isMoving = false
            }

            else -> ret = false
        }
        return ret
    }
}

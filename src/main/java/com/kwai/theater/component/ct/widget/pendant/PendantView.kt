/*
 * Hosts a subclass-supplied child view as a floating pendant that can be dragged and then snapped
 * into the area bounded by its restrictions. Construction applies the config, which offsets the
 * view and adds the child. When isDraggable is true, onInterceptTouchEvent takes the gesture from
 * children once it passes the touch slop, and onTouchEvent moves the view by each event's finger
 * delta through onMove. On release or cancel, snapToEdge clamps the position and moves the rest of
 * the way, animated through the mover. Both touch handlers share downX/downY, lastX/lastY and
 * isMoving.
 */
package com.kwai.theater.component.ct.widget.pendant

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.kwad.sdk.base.ui.e_2
import kotlin.math.abs

abstract class PendantView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    config: PendantConfig
) : FrameLayout(context, attrs, defStyleAttr) {

    lateinit var config: PendantConfig
    /**
     * Extra touch area beyond each side, passed by isTouchInside to isInBounds.
     */
    private val horizontalPadding by lazy { e_2.j(context, 20f) }
    private val verticalPadding by lazy { e_2.j(context, 10f) }

    private var downX = 0
    private var downY = 0
    private var lastX = 0
    private var lastY = 0
    /**
     * Finger travel, in pixels, that must be exceeded from the down point before the gesture
     * counts as a drag.
     */
    private var touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Receives onMove and onMoveDone as callbacks and performs the animated moves requested by
     * snapToEdge.
     */
    private var mover = PendantMover(
        this, LinearInterpolator(),
        ::onMove,
        ::onMoveDone
    )

    /**
     * Set once the current gesture passes the slop; on release it decides between click handling
     * and consuming the event.
     */
    var isMoving: Boolean = false

    init {
        applyConfig(config)
    }

    /**
     * Offsets are added to the current x and y rather than replacing them, and childView is added
     * on every call.
     */
    fun applyConfig(c: PendantConfig) {
        this.config = c
        val childView: View = childView
        x += e_2.j(context, c.offsetX())
        y += e_2.j(context, c.offsetY())
        addView(childView)
    }

    abstract val childView: View

    open val leftRestriction: Float
        get() = config.left()

    open val rightRestriction: Float
        get() = config.right()

    open val topRestriction: Float
        get() = config.top()

    open val bottomRestriction: Float
        get() = config.bottom()

    val isInLeftHalf: Boolean
        get() = PendantBounds.isInLeftHalf(context, x)

    fun isTouchInside(touchX: Float, touchY: Float): Boolean {
        return isInBounds(touchX, touchY, horizontalPadding.toFloat(), verticalPadding.toFloat())
    }

    /**
     * 是否不区分左右停靠
     *
     * @return boolean. true: 不区分左右,一直左/右, false:区分左右.
     */
    open val isFixedHorizontal: Boolean
        get() = false

    /**
     * 是否允许拖动，用于区分无法点击和无法拖动的情况.
     *
     * @return boolean
     */
    open val isDraggable: Boolean
        get() = false

    open val isDockable: Boolean
        get() = false

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        return super.dispatchTouchEvent(event)
    }

    /**
     * Only the difference between the clamped target and the current position is moved, over 100
     * ms when animated or at once otherwise.
     */
    fun snapToEdge(animated: Boolean) {
        val newX: Int =
            PendantBounds.clampX(this, x, leftRestriction, rightRestriction, width).toInt()
        val newY: Int =
            PendantBounds.clampY(this, y, height, topRestriction, bottomRestriction).toInt()
        val updatedXBy: Int = (newX - x).toInt()
        val updatedYBy: Int = (newY - y).toInt()
        if (animated) {
            // the first two arguments keep their defaults
            mover.animateBy(deltaX = updatedXBy, deltaY = updatedYBy, duration = 100)
        } else {
            onMove(updatedXBy, updatedYBy)
        }
    }

    private fun onMove(moveX: Int, moveY: Int) {
        x += moveX
        y += moveY
        // Raises the pendant above its siblings after each step.
        bringToFront()
    }

    /**
     * Uses local coordinates: with width 100 and hP 20, x from -20 up to but not including 120
     * counts as inside.
     */
    fun isInBounds(x: Float, y: Float, hP: Float, vP: Float): Boolean {
        return x >= -hP && y >= -vP && x < right - left + hP && y < bottom - top + vP
    }

    private fun onMoveDone() {}

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!isDraggable) {
            return super.onInterceptTouchEvent(ev)
        } else {
            // Keeps the parent from intercepting while the pendant might be dragged.
            parent?.requestDisallowInterceptTouchEvent(true)
            when (ev.action) {

                MotionEvent.ACTION_DOWN -> {
                    if (isTouchInside(ev.x, ev.y)) {
                        downX = ev.rawX.toInt()
                        downY = ev.rawY.toInt()
                        lastY = downY
                        lastX = downX
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    val moveX = ev.rawX.toInt()
                    val moveY = ev.rawY.toInt()
                    // Fixed-horizontal pendants ignore horizontal travel, so only vertical
                    // movement can exceed the slop.
                    val deltaXByDown = if (this.isFixedHorizontal) 0 else moveX - downX
                    val deltaYByDown = moveY - downY
                    if (abs(deltaXByDown) <= touchSlop && abs(deltaYByDown) <= touchSlop) {
                        lastX = moveX
                        lastY = moveY
                    } else {
                        // Past the slop, the gesture is taken from the children and continues in
                        // onTouchEvent.
                        return true
                    }
                }

                else -> {}
            }
            return super.onInterceptTouchEvent(ev)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isDraggable) {
            return super.onTouchEvent(event)
        } else {
            requestDisallowInterceptTouchEvent(true)
            return when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isMoving = false
                    // A down outside the padded area returns false, so the gesture is not handled
                    // as a drag.
                    if (isTouchInside(event.x, event.y)) {
                        downX = event.rawX.toInt()
                        downY = event.rawY.toInt()
                        lastX = downX
                        lastY = downY
                        super.onTouchEvent(event)
                    } else false
                }

                MotionEvent.ACTION_MOVE -> {
                    val moveX = event.rawX.toInt()
                    val moveY = event.rawY.toInt()
                    val deltaXByDown = if (this.isFixedHorizontal) 0 else moveX - downX
                    val deltaYByDown = moveY - downY
                    // Moves use the delta since the previous event, while the slop test uses the
                    // delta since down. Because lastX/lastY advance on every event, travel under
                    // the slop is never applied: with slop 8 and a down at 100, moves to 105 then
                    // 110 shift the view by only 5.
                    val deltaXByLast = if (this.isFixedHorizontal) 0 else moveX - lastX
                    val deltaYByLast = moveY - lastY
                    if (abs(deltaXByDown) > touchSlop || abs(deltaYByDown) > touchSlop) {
                        isMoving = true
                        onMove(deltaXByLast, deltaYByLast)
                    }
                    lastX = moveX
                    lastY = moveY
                    false
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    snapToEdge(true)
                    // A gesture that never passed the slop goes to super, so it can still act as a
                    // click, while a drag is consumed.
                    val result = if (!isMoving) super.onTouchEvent(event) else true
                    isMoving = false
                    result
                }

                else -> false
            }
        }
    }
}

/*
 * Base FrameLayout for a floating widget that can be tapped or dragged and that snaps to a screen
 * edge when released. Subclasses supply the child view, the snap direction through adsorbType, and
 * through getIsCanDrag whether onTouch consumes the event. On ACTION_DOWN, onTouch records where
 * the press started. On ACTION_MOVE, once movement passes the touch slop, it moves the view with
 * the finger. On ACTION_UP it either fires the click listener or animates the view to one edge,
 * then keeps it inside the bounds of the other axis. The edge is chosen by comparing the drag
 * distance with a fraction of the screen set by dragDistance.
 */
package com.kwai.theater.component.welfare.floatView

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import java.lang.Math as MathUtils
import kotlin.math.abs

abstract class DraggableFloatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(
    context, attrs, defStyleAttr
), View.OnTouchListener {
    private var viewWidth = 0
    private var viewHeight = 0
    /**
     * Gap in pixels left above the view when it snaps upward; 56dp at density 3 gives 168.
     */
    private var topMargin = dpToPx(56f)
    /**
     * Fraction of the screen size used as the snap threshold; 0.5 means half the screen height or
     * width.
     */
    private var dragDistance = 0.5
    var lssid: Long = 0
    var mOnFloatClickListener: OnFloatClickListener? = null
    /**
     * Press position relative to this view; each move offset is measured from it.
     */
    private var touchDownX = 0f
    private var touchDownY = 0f
    /**
     * Press position in screen coordinates, rounded to whole pixels; used by the slop check and
     * the half-screen tests.
     */
    private var touchDownRawY = 0
    private var touchDownRawX = 0

    /**
     * 控件处于拖拽状态
     */
    private var isDragging = false
    private var sessionId = ""

    var mOnFloatStatusListener: OnFloatStatusListener? = null

    /**
     * getChildView is called here, during construction and before subclass properties are
     * initialized, so overrides must not rely on them.
     */
    init {
        initView()
    }

    abstract fun getChildView(): View
    abstract val taskType: Int
    abstract val adsorbType: Int
    abstract fun getIsCanDrag(): Boolean

    open fun onFloatShow() {
    }

    open fun onFloatHide() {
    }

    fun setOnFloatStatusListener(listener: OnFloatStatusListener) {
        mOnFloatStatusListener = listener
    }

    open fun onDragStart() {
    }

    open fun onDragEnd() {
    }

    fun initView() {
        addView(getChildView())

        // Replaces any layout params the view had with MATCH_PARENT in both directions.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    fun setOnFloatClickListener(listener: OnFloatClickListener) {
        mOnFloatClickListener = listener
    }

    fun getSessionId(): String {
        return sessionId
    }

    fun setSessionId(sessionId: String) {
        this.sessionId = sessionId
    }

    fun setDragDistance(dragDistance: Double) {
        this.dragDistance = dragDistance
    }

    fun dpToPx(dp: Float): Int {
        val scale = context.resources.displayMetrics.density
        // The result is truncated toward zero: 10dp at density 2.75 gives 27.
        return (dp * scale).toInt()
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val deltaX = event.x
        val deltaY = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Size is captured at press time; the snap and bound checks on release use these
                // values.
                isDragging = false
                viewWidth = width
                viewHeight = height
                touchDownX = event.x
                touchDownY = event.y
                touchDownRawY = MathUtils.round(event.rawY)
                touchDownRawX = MathUtils.round(event.rawX)
            }

            MotionEvent.ACTION_MOVE -> {
                // A move beyond the touch slop counts as a drag, which suppresses the click on
                // release.
                val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
                // The slop test uses raw screen coordinates, so moving the view does not change
                // it; once dragging starts it stays set until release.
                if (isDragging || abs(event.rawX - touchDownRawX) > touchSlop || abs(event.rawY - touchDownRawY) > touchSlop) {
                    isDragging = true
                    // event.x and event.y are relative to the view, so after each offset the
                    // finger reads near touchDownX and touchDownY again; offsetting by the
                    // difference keeps the pressed point under the finger.
                    offsetTopAndBottom((deltaY - touchDownY).toInt())
                    offsetLeftAndRight((deltaX - touchDownX).toInt())
                }
            }

            MotionEvent.ACTION_UP -> {
                if (isDragging) {
                    if (adsorbType == ADSORB_VERTICAL) {
                        adsorbVertical(event)
                    } else if (adsorbType == ADSORB_HORIZONTAL) {
                        adsorbHorizontal(event)
                    }
                } else {
                    // A release that never crossed the slop counts as a tap.
                    mOnFloatClickListener?.onClick(v)
                }
                isDragging = false
            }
        }
        // Every action returns getIsCanDrag(); when it returns false, the event also goes on to
        // the view's own onTouchEvent.
        return getIsCanDrag()
    }

    /**
     * 按压点是否处于屏幕上半部分
     */
    fun isOnTopHalf(): Boolean {
        // Uses the press position, not the release position.
        return touchDownRawY < getScreenHeight() / 2
    }

    /**
     * 按压点是否处于屏幕左半部分
     */
    fun isOnLeftHalf(): Boolean {
        return touchDownRawX < getScreenWidth() / 2
    }

    fun adsorbVertical(event: MotionEvent) {
        // The view stays on the half where the press began while half its height plus the drag
        // distance is below the threshold. Example: screen height 2000 and dragDistance 0.5 give a
        // threshold of 1000. A 200px view pressed in the top half and dragged 600px gives
        // 100+600=700, so it snaps to topMargin. Dragged 950px, it gives 1050 and snaps to the
        // bottom.
        if (isOnTopHalf()) {
            // viewHeight is taken from the view's size when the press starts.
            if (viewHeight / 2 + abs(event.rawY - touchDownRawY) < getAdsorbHeight()) {
                animate().setInterpolator(DecelerateInterpolator()).setDuration(300).y(topMargin.toFloat())
                    .start()
            } else {
                animate().setInterpolator(DecelerateInterpolator()).setDuration(300)
                    .y((getContentHeight() - viewHeight).toFloat()).start()
            }
        } else {
            if (viewHeight / 2 + abs(event.rawY - touchDownRawY) < getAdsorbHeight()) {
                animate().setInterpolator(DecelerateInterpolator()).setDuration(300)
                    .y((getContentHeight() - viewHeight).toFloat()).start()
            } else {
                animate().setInterpolator(DecelerateInterpolator()).setDuration(300).y(topMargin.toFloat())
                    .start()
            }
        }
        // After the vertical snap, the horizontal position is adjusted only if the release was
        // near a side.
        keepInHorizontalBounds(event)
    }

    private fun getAdsorbHeight(): Double {
        return getScreenHeight() * dragDistance
    }

    private fun getAdsorbWidth(): Double {
        return getScreenWidth() * dragDistance
    }

    fun adsorbHorizontal(event: MotionEvent) {
        if (isOnLeftHalf()) {
            if (viewWidth / 2 + abs(event.rawX - touchDownRawX) < getAdsorbWidth()) {
                // The same threshold rule as adsorbVertical, applied to width and x; x 0 is the
                // left edge.
                animate().setInterpolator(DecelerateInterpolator()).setDuration(300).x(0f).start()
            } else {
                animate().setInterpolator(DecelerateInterpolator()).setDuration(300)
                    .x((getScreenWidth() - viewWidth).toFloat()).start()
            }
        } else {
            if (viewWidth / 2 + abs(event.rawX - touchDownRawX) < getAdsorbWidth()) {
                animate().setInterpolator(DecelerateInterpolator()).setDuration(300)
                    .x((getScreenWidth() - viewWidth).toFloat()).start()
            } else {
                animate().setInterpolator(DecelerateInterpolator()).setDuration(300).x(0f).start()
            }
        }
        keepInVerticalBounds(event)
    }

    fun keepInHorizontalBounds(event: MotionEvent) {
        // A release within one view width of the left edge moves x to 0, and one within one width
        // of the right edge moves it to the right edge. Anywhere else, x stays where it was
        // dragged.
        if (event.rawX < viewWidth) {
            animate().setInterpolator(DecelerateInterpolator()).setDuration(300).x(0f).start()
        } else if (event.rawX > getScreenWidth() - viewWidth) {
            animate().setInterpolator(DecelerateInterpolator()).setDuration(300)
                .x((getScreenWidth() - viewWidth).toFloat()).start()
        }
    }

    fun keepInVerticalBounds(event: MotionEvent) {
        // The top limit is topMargin, not 0, and the bottom limit uses the content frame's height
        // rather than the screen height.
        if (event.rawY < viewHeight) {
            animate().setInterpolator(DecelerateInterpolator()).setDuration(300).y(topMargin.toFloat()).start()
        } else if (event.rawY > getContentHeight() - viewHeight) {
            animate().setInterpolator(DecelerateInterpolator()).setDuration(300)
                .y((getContentHeight() - viewHeight).toFloat()).start()
        }
    }

    /**
     * Bottom of the activity's content frame, or 0 when the context is not an Activity or the
     * content view is not found.
     */
    private fun getContentHeight(): Int {
        val contentView = (context as? Activity)?.window?.decorView?.findViewById<FrameLayout>(
            android.R.id.content
        )
        return contentView?.bottom ?: 0
    }

    private fun getScreenWidth(): Int {
        // When the context is not an Activity, the metrics stay unfilled and the width is 0, which
        // also makes the half-screen test and the snap threshold 0.
        val metrics = DisplayMetrics()
        (context as? Activity)?.windowManager?.defaultDisplay?.getMetrics(metrics)
        return metrics.widthPixels
    }

    private fun getScreenHeight(): Int {
        val metrics = DisplayMetrics()
        (context as? Activity)?.windowManager?.defaultDisplay?.getMetrics(metrics)
        return metrics.heightPixels
    }

    interface OnFloatStatusListener {
        fun onFloatShow()
        fun onFloatHide()

        fun onAdsorb(isLeft: Boolean)
    }

    interface OnFloatClickListener {
        fun onClick(view: View)
    }

    companion object {
        /**
         * adsorbType is compared with these values; any other value means no snap on release.
         */
        var ADSORB_VERTICAL = 1001
        var ADSORB_HORIZONTAL = 1002
    }
}

/*
 * A ViewGroup that hosts danmaku item views and drives a per-frame loop through Choreographer.
 * start() marks the view as playing and posts frameCallback, which forwards each frame to the
 * outer FrameCallback and reposts itself until the view stops, resets or detaches. refresh() runs
 * the same loop while not playing, for as long as the given Refresher allows it. setFrameCallback
 * must come before start(). Measurement and layout touch only children that have requested layout,
 * and each of those is placed at the top-left padding plus its margins. While playing, add and
 * remove can skip requesting a layout of this view.
 */
package com.kwai.library.infinity

import android.content.Context
import android.util.AttributeSet
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import com.kwai.library.infinity.optimize.DanmakuItemOptimizeLayout
import com.kwai.library.infinity.utils.DanmakuLogger

open class DanmakuView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "DanmakuView"
        /**
         * Lives in the companion, so it is shared by every instance: the mismatch report is sent
         * at most once per process.
         */
        private var layoutStateNotMatchReported = false
    }

    /**
     * Receives every frame while the loop runs; start() throws if this is still null.
     */
    private var outerFrameCallback: FrameCallback? = null

    private var logger: DanmakuLogger? = null

    /**
     * Told this view's width and height on every onLayout pass.
     */
    private var relayoutNotifier: RelayoutNotifier? = null

    /**
     * Set on first attach from the attaching thread; until then checkStart, checkStop and refresh
     * return without doing anything.
     */
    @Volatile
    private lateinit var choreographer: Choreographer
    @Volatile
    private var isPlaying: Boolean = false
    /**
     * Set by reset() and cleared only by start(); while it is true, frames end the loop, added
     * views are dropped and refresh() is ignored.
     */
    @Volatile
    private var reseted = false

    /**
     * Only consulted while not playing; start() and stop() both clear it, so a refresh loop never
     * outlives a state change.
     */
    private var refresher: Refresher? = null

    init {
        // Item views are hidden from accessibility services along with this view's own subtree.
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
    }

    /**
     * Reposts itself after each frame, so one post keeps the loop running until a check below
     * fails and the callback is simply not posted again.
     */
    private val frameCallback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            if (reseted || !isAttachedToWindow) {
                return
            }
            // When not playing, the loop lives only on the refresher: the first frame where
            // enableRefresh() returns false ends it.
            if (!isPlaying && (refresher == null || !refresher!!.enableRefresh())) {
                return
            }
            outerFrameCallback?.doFrame(frameTimeNanos)
            // Reposting after the outer call means the outer callback runs once per vsync.
            choreographer.postFrameCallback(this)
        }
    }

    /**
     * Posts the loop only when the choreographer exists, the view is attached and playing is on,
     * so it is safe to call from both start() and onAttachedToWindow().
     */
    private fun checkStart() {
        logger?.i(TAG, "checkStart begin")
        if (!::choreographer.isInitialized) {
            return
        }
        if (!isAttachedToWindow) {
            return
        }
        if (!isPlaying) {
            return
        }
        // Removing first keeps at most one pending callback, so repeated calls never make the
        // outer callback run twice in a frame.
        choreographer.removeFrameCallback(frameCallback)
        choreographer.postFrameCallback(frameCallback)
        logger?.i(TAG, "checkStart end")
    }

    /**
     * Does nothing while playing; doFrame also stops on its own once isPlaying is false, so this
     * only drops the already-pending callback.
     */
    private fun checkStop() {
        logger?.i(TAG, "checkStop begin")
        if (!::choreographer.isInitialized) {
            return
        }
        if (isPlaying) {
            return
        }
        choreographer.removeFrameCallback(frameCallback)
        logger?.i(TAG, "checkStop end")
    }

    // Very large unspecified width so children measure at their natural width
    private fun measureChildWidthSpec(): Int {
        return View.MeasureSpec.makeMeasureSpec(536870911, View.MeasureSpec.UNSPECIFIED)
    }

    /**
     * Ignored after reset() until start() clears the flag.
     */
    internal fun addViewInternal(child: View, preventRequestLayout: Boolean) {
        if (reseted) {
            return
        }
        val layoutParamss = child.layoutParams ?: generateDefaultLayoutParams()

        // The no-layout path is taken only when the child is already laid out; a child that still
        // needs measuring goes through addView so that a layout pass is requested for it.
        if (preventRequestLayout && isPlaying && !child.isLayoutRequested) {
            addViewInLayout(child, -1, layoutParamss, true)
        } else {
            addView(child, layoutParamss)
        }
    }

    /**
     * Because this returns false for other types, ViewGroup converts foreign params through
     * generateLayoutParams on add, which is what makes the casts in onLayout and onMeasure hold.
     */
    override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean {
        return p is DanmakuView.LayoutParams
    }

    override fun getAccessibilityClassName(): CharSequence {
        return DanmakuView::class.java.name
    }

    /**
     * Measures one child at natural width, with height unspecified but hinted by this view's
     * current height; for example, a height of 300 gives an UNSPECIFIED spec of size 300.
     */
    fun measureChild(child: View) {
        super.measureChildWithMargins(child, measureChildWidthSpec(), 0,
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED), 0)
    }

    override fun notifySubtreeAccessibilityStateChanged(child: View, source: View, changeType: Int) {
        // Accessibility changes of the danmaku items are deliberately not propagated
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!::choreographer.isInitialized) {
            choreographer = Choreographer.getInstance()
        }
        checkStart()
    }

    /**
     * The notifier hears the new size before the children are placed; for example, l=0 and r=1080
     * report a width of 1080.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        relayoutNotifier?.notifyRelayout(r - l, b - t)
        val paddingLeft = paddingLeft
        val paddingTop = paddingTop
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val layout = child as? DanmakuItemOptimizeLayout
            // Diagnostic only: an optimizing item with optimizeLayout off that has not requested
            // layout is reported once, and layout carries on unchanged.
            if (layout != null && !layout.optimizeLayout && !child.isLayoutRequested && !layoutStateNotMatchReported) {
                layoutStateNotMatchReported = true
                logger?.report("LAYOUT_STATE_NOT_MATCH", null)
            }
            // Children without a pending layout keep their old bounds; each child that is laid out
            // gets padding plus its own margins as its origin, for example paddingLeft 10 +
            // leftMargin 5 with measuredWidth 200 gives left 15 and right 215.
            if (child.visibility != View.GONE && child.isLayoutRequested) {
                val layoutParamss = child.layoutParams as DanmakuView.LayoutParams
                val childWidth = child.measuredWidth
                val childHeight = child.measuredHeight
                val childLeft = layoutParamss.leftMargin + paddingLeft
                val childTop = layoutParamss.topMargin + paddingTop
                child.layout(childLeft, childTop, childWidth + childLeft, childHeight + childTop)
            }
        }
    }

    /**
     * Only children that requested layout are measured, so the measured size reflects just those
     * children and falls back to padding and the minimums when there are none; width ignores the
     * parent spec and height follows it.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var maxWidth = 0
        var maxHeight = 0
        var childState = 0

        val childMeasureWidthSpec = measureChildWidthSpec()

        for (i in 0 until childCount) {
            val child = getChildAt(i)

            if (child.visibility == View.GONE || !child.isLayoutRequested) {
                continue
            }

            measureChildWithMargins(child, childMeasureWidthSpec, 0, heightMeasureSpec, 0)
            val layoutParams = child.layoutParams as LayoutParams
            maxWidth = maxOf(maxWidth, child.measuredWidth + layoutParams.leftMargin + layoutParams.rightMargin)
            maxHeight = maxOf(maxHeight, child.measuredHeight + layoutParams.topMargin + layoutParams.bottomMargin)
            childState = combineMeasuredStates(childState, child.measuredState)
        }


        val width = maxWidth + paddingLeft + paddingRight
        val height = maxOf(maxHeight + paddingTop + paddingBottom, suggestedMinimumHeight)

        // resolveSizeAndState clamps each size to the parent spec and carries the combined child
        // states, with the height state shifted into its own bits.
        setMeasuredDimension(resolveSizeAndState(maxOf(width, suggestedMinimumWidth),
                widthMeasureSpec, childState),
                resolveSizeAndState(height, heightMeasureSpec, childState shl MEASURED_HEIGHT_STATE_SHIFT))
    }

    override fun shouldDelayChildPressedState(): Boolean {
        return false
    }

    /**
     * Runs the frame loop without playing, and only when attached, not reset, not already playing
     * and the refresher currently allows it; the refresher is then stored so doFrame can recheck
     * it every frame.
     */
    internal fun refresh(refresher: Refresher) {
        if (reseted) {
            return
        }
        if (!::choreographer.isInitialized) {
            return
        }
        if (!isAttachedToWindow) {
            return
        }
        if (isPlaying) {
            return
        }
        if (!refresher.enableRefresh()) {
            return
        }
        this.refresher = refresher
        choreographer.removeFrameCallback(frameCallback)
        choreographer.postFrameCallback(frameCallback)
    }

    /**
     * While playing, removeViewInLayout drops the child without requesting a layout of this view.
     */
    internal fun removeViewInternal(child: View, preventRequestLayout: Boolean) {
        if (preventRequestLayout && isPlaying) {
            removeViewInLayout(child)
        } else {
            removeView(child)
        }
    }

    /**
     * The flag is raised first so that any frame already queued returns at once; the view removal
     * is posted, so children remain until the queued message runs.
     */
    internal fun reset() {
        reseted = true
        stop()
        post {
            removeAllViews()
        }
    }

    internal fun setFrameCallback(frameCallback: FrameCallback?) {
        outerFrameCallback = frameCallback
    }

    internal fun setLogger(logger: DanmakuLogger?) {
        this.logger = logger
    }

    internal fun setRelayoutNotifier(relayoutNotifier: RelayoutNotifier) {
        this.relayoutNotifier = relayoutNotifier
    }

    /**
     * Clears refresher and the reset flag even when already playing; a second call while playing
     * changes nothing else.
     */
    internal fun start() {
        refresher = null
        reseted = false
        if (outerFrameCallback == null) {
            throw IllegalStateException("You must call setFrameCallback before start.")
        }
        if (isPlaying) {
            return
        }
        isPlaying = true
        checkStart()
    }

    /**
     * Clearing isPlaying also makes any frame already in flight end the loop.
     */
    internal fun stop() {
        refresher = null
        isPlaying = false
        checkStop()
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * A null source gets wrap-content defaults, a foreign type is rebuilt from its width and
     * height, and an instance of this LayoutParams is returned as is.
     */
    override fun generateLayoutParams(p: ViewGroup.LayoutParams?): ViewGroup.LayoutParams {
        return when (p) {
            null -> {
                generateDefaultLayoutParams()
            }
            !is LayoutParams -> {
                LayoutParams(p)
            }
            else -> {
                p
            }
        }
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        return LayoutParams(context, attrs)
    }

    /**
     * Margin params whose margins offset each child in onMeasure and onLayout.
     */
    class LayoutParams : ViewGroup.MarginLayoutParams {

        constructor(c: Context, attrs: AttributeSet?) : super(c, attrs)

        constructor(width: Int, height: Int) : super(width, height)

        constructor(source: ViewGroup.LayoutParams) : super(source)

        constructor(source: ViewGroup.MarginLayoutParams) : super(source)

        constructor(source: LayoutParams) : super(source)
    }

    /**
     * Told this view's size on each layout pass.
     */
    interface RelayoutNotifier {
        fun notifyRelayout(width: Int, height: Int)
    }

    /**
     * Per-frame hook given the vsync time in nanoseconds from Choreographer.
     */
    interface FrameCallback {
        fun doFrame(frameTimeNanos: Long)
    }

    /**
     * Polled every frame while not playing; returning false ends the refresh loop.
     */
    interface Refresher {
        fun enableRefresh(): Boolean
    }
}

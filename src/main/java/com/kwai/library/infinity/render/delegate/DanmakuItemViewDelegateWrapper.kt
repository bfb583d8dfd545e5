/*
 * Drives one item view delegate through a small lifecycle (invalid, bind, attached, detached,
 * recycled) and checks every move against a table of allowed earlier states before it touches the
 * view. bindData runs on a worker thread: it feeds data through the adapter and measures the view.
 * attach, detach, draw and recycle run on the main thread, while postAttach and postDetach queue
 * the same work on the context's main thread worker. At most one queued task is tracked, through
 * pendingState and pendingTask, and each direct main-thread call cancels it first.
 */
package com.kwai.library.infinity.render.delegate

import android.util.Log
import android.view.View

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread

import com.kwai.library.infinity.DanmakuItemData
import com.kwai.library.infinity.concurrent.Cancelable
import com.kwai.library.infinity.data.DanmakuItem
import com.kwai.library.infinity.ecs.DanmakuContext
import com.kwai.library.infinity.ext.calculateProgress
import com.kwai.library.infinity.ext.createInterpolator
import com.kwai.library.infinity.ext.updateMovement
import com.kwai.library.infinity.ext.updateTranslationZ

/**
 * 渲染引擎内部使用此对象管理 [BaseDanmakuItemViewDelegate] 的状态与视图
 */
class DanmakuItemViewDelegateWrapper<DATA : DanmakuItemData>(
        internal val delegate: BaseDanmakuItemViewDelegate<DATA>
) {
    companion object {
        private const val TAG = "BaseDanmakuItemViewDele"

        // 目标状态 -> 允许转入该状态的前置状态
        private val STATE_MAP = mapOf(
                DanmakuItemViewDelegateState.INVALID to emptySet<DanmakuItemViewDelegateState>(),
                DanmakuItemViewDelegateState.BIND to setOf(DanmakuItemViewDelegateState.INVALID,
                        DanmakuItemViewDelegateState.RECYCLED),
                DanmakuItemViewDelegateState.ATTACHED to setOf(DanmakuItemViewDelegateState.BIND,
                        DanmakuItemViewDelegateState.DETACHED),
                DanmakuItemViewDelegateState.DETACHED to setOf(DanmakuItemViewDelegateState.ATTACHED),
                DanmakuItemViewDelegateState.RECYCLED to setOf(DanmakuItemViewDelegateState.BIND,
                        DanmakuItemViewDelegateState.DETACHED))
    }

    /**
     * The state the queued task will move to, or null when nothing is queued; checkAndPost uses it
     * to skip a repeated post for the same target.
     */
    internal var pendingState: DanmakuItemViewDelegateState? = null
    internal var pendingTask: Cancelable? = null

    /**
     * These three fields are assigned only in bindData, so every other method that reads them
     * needs a successful bind first.
     */
    private lateinit var context: DanmakuContext
    private lateinit var danmakuItem: DanmakuItem
    private lateinit var itemContext: DanmakuItemContext

    /**
     * 绑定数据，并测量和布局弹幕视图以初始化其 width/height
     */
    @Suppress("UNCHECKED_CAST")
    @WorkerThread
    fun bindData(context: DanmakuContext, danmakuItem: DanmakuItem, itemContext: DanmakuItemContext, data: DATA) {
        // Passes only from INVALID or RECYCLED, and by the time it returns the state is already
        // BIND, before the adapter runs.
        if (failIfInconsistentState(DanmakuItemViewDelegateState.BIND)) {
            return
        }

        this.context = context
        this.danmakuItem = danmakuItem
        this.itemContext = itemContext

        val adapter = context.itemViewAdapter
        adapter.onBindViewDelegate(data, delegate as BaseDanmakuItemViewDelegate<DanmakuItemData>)

        danmakuItem.drawState.interpolator = delegate.createInterpolator(context, danmakuItem)

        // Measuring and then laying out at the origin fills in width and height; placement is done
        // later with x/y or translation, never by layout.
        context.danmakuView.measureChild(delegate.itemView)
        delegate.itemView.layout(0, 0, delegate.itemView.measuredWidth, delegate.itemView.measuredHeight)
    }

    @Suppress("UNCHECKED_CAST")
    internal fun doAttach() {
        // The callback runs only after the move is found legal, and the state becomes ATTACHED
        // only when the item view has no parent at that moment.
        if (failIfInconsistentState(DanmakuItemViewDelegateState.ATTACHED) {
                    delegate.itemView.parent == null
                }) {
            return
        }

        delegate.itemView.let {
            context.danmakuView.addViewInternal(it, true)
            val drawState = danmakuItem.drawState
            it.x = drawState.positionX
            it.y = drawState.positionY
            it.alpha = drawState.alpha
        }
        // onAttached runs only while the item still holds data.
        danmakuItem.dataOrNull?.let { delegate.onAttached(itemContext, it as DATA) }
    }

    @Suppress("UNCHECKED_CAST")
    internal fun doDetach() {
        if (failIfInconsistentState(DanmakuItemViewDelegateState.DETACHED)) {
            return
        }

        delegate.itemView.let {
            context.danmakuView.removeViewInternal(it, true)
        }
        danmakuItem.dataOrNull?.let { delegate.onDetached(itemContext, it as DATA) }
    }

    /**
     * The task is crossinline because it runs inside the lambda posted to the worker. Posting the
     * same target again does nothing, while a different target cancels the earlier task, so
     * postDetach after postAttach replaces the attach.
     */
    private inline fun checkAndPost(pendingState: DanmakuItemViewDelegateState,
                                    crossinline task: (() -> Unit)) {
        if (pendingState == this@DanmakuItemViewDelegateWrapper.pendingState) {
            return
        }

        this@DanmakuItemViewDelegateWrapper.pendingState = pendingState
        pendingTask?.cancel()
        pendingTask = context.mainThreadWorker.post {
            task.invoke()
            this@DanmakuItemViewDelegateWrapper.pendingState = null
            pendingTask = null
        }
    }

    fun postAttach() {
        checkAndPost(DanmakuItemViewDelegateState.ATTACHED) {
            doAttach()
            // Drawing in the same task gives the newly added view its first scale, position and
            // alpha without waiting for another frame.
            draw()
        }
    }

    fun postDetach() {
        checkAndPost(DanmakuItemViewDelegateState.DETACHED) {
            doDetach()
        }
    }

    /**
     * 将弹幕视图添加到容器中
     */
    @MainThread
    fun attach() {
        // Cancelling first stops an earlier queued attach or detach from running later and undoing
        // this call.
        cancelPendingTask()
        doAttach()
    }

    /**
     * 将弹幕视图从容器中移除
     */
    @MainThread
    fun detach() {
        cancelPendingTask()
        doDetach()
    }

    /**
     * 更新弹幕视图的位置、缩放和透明度，仅在已附加状态下生效
     */
    @Suppress("UNCHECKED_CAST")
    @MainThread
    fun draw() {
        if (!canDraw(context)) {
            return
        }

        // Once the item is drawn directly, any queued transition is dropped.
        cancelPendingTask()

        // The view is made visible again on every draw, which undoes an earlier
        // setVisibility(false).
        setVisibility(true)

        // The same progress value drives both the movement update and the drifting fraction below.
        val progress = danmakuItem.calculateProgress()
        delegate.updateTranslationZ(context, danmakuItem)
        delegate.itemView.let {
            // A top-left pivot makes textSizeScale grow the view right and down, so translation
            // still marks its top-left corner.
            it.pivotX = 0F
            it.pivotY = 0F
            it.scaleX = context.config.textSizeScale
            it.scaleY = context.config.textSizeScale
        }
        danmakuItem.updateMovement(context, progress)
        val drawState = danmakuItem.drawState
        delegate.itemView.let {
            it.translationX = drawState.positionX
            it.translationY = drawState.positionY
        }
        // The player's config alpha, when present, replaces the context config, then it is
        // multiplied by the item alpha, for example 0.8 × 0.5 = 0.4.
        val alpha = context.player?.danmakuConfigHelper?.getDanmakuConfig()?.alpha ?: context.config.alpha
        delegate.updateAlpha(alpha * danmakuItem.drawState.alpha, danmakuItem.isHolding)
        danmakuItem.dataOrNull?.let {
            delegate.updateDriftingFraction(fraction = progress, data = it as DATA)
        }
    }

    private fun canDraw(context: DanmakuContext): Boolean {
        // 已附加到容器时才可以绘制
        return delegate.state == DanmakuItemViewDelegateState.ATTACHED
    }

    private fun cancelPendingTask() {
        pendingTask?.cancel()
        pendingTask = null
        pendingState = null
    }

    @MainThread
    fun validForRender(): Boolean {
        // True for BIND, ATTACHED and DETACHED, false for INVALID and RECYCLED.
        return delegate.state == DanmakuItemViewDelegateState.ATTACHED
                || delegate.state == DanmakuItemViewDelegateState.BIND
                || delegate.state == DanmakuItemViewDelegateState.DETACHED
    }

    @MainThread
    fun setVisibility(visible: Boolean) {
        delegate.itemView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Returns true to tell the caller to stop. It is synchronized on the wrapper so worker-thread
     * binds and main-thread moves don't interleave. For example, DETACHED to DETACHED is logged
     * and rejected, since DETACHED may only follow ATTACHED.
     */
    @Synchronized
    private fun failIfInconsistentState(state: DanmakuItemViewDelegateState, callback: (() -> Boolean)? = null): Boolean {
        val previousStates = STATE_MAP[state]
        if (previousStates == null || delegate.state !in previousStates) {
            Log.e(TAG, "inconsistent state: ${delegate.state} -> $state")
            return true
        }

        Log.v(TAG, "state transformed: ${delegate.state} -> $state ${delegate.hashCode()} ${Thread.currentThread()}")
        if (callback?.invoke() == false) {
            return false
        }

        delegate.state = state
        return false
    }

    /**
     * 弹幕项被回收，释放内容和资源，弹幕项将可复用。当回收的弹幕项初始化时再次调用
     * [bindData] 进行数据装配。
     */
    @MainThread
    fun recycle() {
        // The pending task is cancelled before the check so a queued attach cannot re-add a
        // recycled view. Recycling is allowed only from BIND or DETACHED.
        cancelPendingTask()
        if (failIfInconsistentState(DanmakuItemViewDelegateState.RECYCLED)) {
            return
        }
        delegate.onRecycled()
    }

    /**
     * 将此对象交还给回收器
     */
    @Suppress("UNCHECKED_CAST")
    @WorkerThread
    fun release() {
        // Depends on the context set by bindData; the cast lets the recycler keep wrappers of any
        // data type in one pool.
        val recycler = context.itemViewRecycler
        recycler.putItemViewDelegateWrapper(this as DanmakuItemViewDelegateWrapper<DanmakuItemData>)
    }
}

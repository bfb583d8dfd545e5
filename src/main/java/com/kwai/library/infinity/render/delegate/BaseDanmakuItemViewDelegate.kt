/*
 * Declares a delegate that renders one danmaku item into a fixed View tagged with a view type.
 * Subclasses bind data on a worker thread and handle alpha, drift, attach, detach and recycle on
 * the main thread, while a volatile state, settable only within the module, records the delegate's
 * current state.
 */
package com.kwai.library.infinity.render.delegate

import android.view.View
import androidx.annotation.FloatRange
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import com.kwai.library.infinity.DanmakuItemData
import com.kwai.robust.PatchProxy

abstract class BaseDanmakuItemViewDelegate<DATA: DanmakuItemData>(val itemView: View,
                                                                  val itemViewType: Int) {

    @Volatile var state = DanmakuItemViewDelegateState.INVALID
        internal set(value) {
            // Hot-fix hook: a loaded patch may replace this setter
            if (PatchProxy.applyVoidOneRefs(value, this, BaseDanmakuItemViewDelegate::class.java, "1")) {
                // A true result skips the store, leaving the state unchanged.
                return
            }
            field = value
        }

    @WorkerThread
    abstract fun onBindData(data: DATA)

    @MainThread
    abstract fun updateAlpha(@FloatRange(from = 0.0, to = 1.0) alpha: Float, changedByHolding: Boolean)

    @MainThread
    abstract fun updateDriftingFraction(@FloatRange(from = 0.0, to = 1.0) fraction: Float, data: DATA)

    @MainThread
    abstract fun onAttached(context: DanmakuItemContext, data: DATA)

    @MainThread
    abstract fun onDetached(context: DanmakuItemContext, data: DATA)

    @MainThread
    abstract fun onRecycled()
}

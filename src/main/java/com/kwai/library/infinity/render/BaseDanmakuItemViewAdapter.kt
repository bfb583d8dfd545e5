/*
 * Supplies item view delegates to the renderer, reusing where possible. Each request first asks
 * the recycler for a wrapper of the given view type, and only when it returns none is a new
 * delegate built through the subclass's onCreateViewDelegate and wrapped. The recycler is created
 * at construction, and bindContext and setViewDelegatePool forward to it, so the context and any
 * custom pool reach the recycler through this adapter.
 */
package com.kwai.library.infinity.render

import androidx.annotation.WorkerThread

import com.kwai.library.infinity.DanmakuItemData
import com.kwai.library.infinity.DanmakuView
import com.kwai.library.infinity.cache.DanmakuItemViewPool
import com.kwai.library.infinity.cache.DanmakuItemViewRecycler
import com.kwai.library.infinity.ecs.DanmakuContext
import com.kwai.library.infinity.render.delegate.BaseDanmakuItemViewDelegate
import com.kwai.library.infinity.render.delegate.DanmakuItemViewDelegateWrapper
import com.kwai.library.infinity.utils.CacheHitCounter

abstract class BaseDanmakuItemViewAdapter<DATA : DanmakuItemData> {

    internal var recycler: DanmakuItemViewRecycler<DATA>
        private set

    init {
        recycler = DanmakuItemViewRecycler()
    }

    internal fun bindContext(context: DanmakuContext) {
        recycler.bindContext(context)
    }

    /**
     * Every item maps to view type 0 unless overridden, so by default any recycled wrapper can be
     * handed to any item.
     */
    @WorkerThread
    open fun getItemViewType(data: DATA): Int = 0

    // Reuses a recycled wrapper for the view type when available, otherwise creates a new one.
    @WorkerThread
    internal fun getViewDelegateWrapper(rootView: DanmakuView, data: DATA, viewType: Int): DanmakuItemViewDelegateWrapper<DATA> {
        var wrapper = recycler.getItemViewDelegateWrapper(viewType)
        if (wrapper != null) {
            // Hit and miss are counted so the rate of recycler reuse versus fresh creation can be
            // measured.
            CacheHitCounter.hit()
            return wrapper
        }
        // The data argument is used only to create the delegate here; filling it with data goes
        // through onBindViewDelegate.
        wrapper = DanmakuItemViewDelegateWrapper(onCreateViewDelegate(rootView, data, viewType))
        CacheHitCounter.miss()
        return wrapper
    }

    open fun onBindViewDelegate(data: DATA, delegate: BaseDanmakuItemViewDelegate<DATA>) {
        delegate.onBindData(data)
    }

    fun setViewDelegatePool(pool: DanmakuItemViewPool<DATA>) {
        recycler.setViewDelegatePool(pool)
    }

    @WorkerThread
    abstract fun onCreateViewDelegate(rootView: DanmakuView, data: DATA, viewType: Int): BaseDanmakuItemViewDelegate<DATA>
}

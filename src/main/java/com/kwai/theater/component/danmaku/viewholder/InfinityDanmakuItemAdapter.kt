/*
 * Adapter that creates the same delegate type for every danmaku item and binds each one. It
 * attaches the shared InfinityItemContext first and then the data. The config is stored and can be
 * replaced through updateDanmakuContext, but nothing shown in this class reads it.
 */
package com.kwai.theater.component.danmaku.viewholder

import android.view.LayoutInflater
import com.kwai.library.infinity.DanmakuConfig
import com.kwai.library.infinity.DanmakuView
import com.kwai.library.infinity.render.BaseDanmakuItemViewAdapter
import com.kwai.library.infinity.render.delegate.BaseDanmakuItemViewDelegate
import com.kwai.theater.component.slide.detail.danmaku.data.InfinityDanmakuItemData
import com.kwai.theater.component.danmaku.engine.DanmakuManagerContext
import com.kwai.theater.component.danmaku.engine.infinity.InfinityItemContext
import com.kwai.theater.component.danmaku.viewholder.base.DanmakuBaseItemViewDelegate

class InfinityDanmakuItemAdapter(
    private var config: DanmakuConfig,
    private val extraContext: InfinityItemContext
) : BaseDanmakuItemViewAdapter<InfinityDanmakuItemData>() {

    fun updateDanmakuContext(dmc: DanmakuManagerContext) {
        config = dmc.config
    }

    override fun onBindViewDelegate(
        data: InfinityDanmakuItemData,
        delegate: BaseDanmakuItemViewDelegate<InfinityDanmakuItemData>
    ) {
        // Delegates that are not DanmakuBaseItemViewDelegate are skipped silently and get no
        // context or data.
        val businessDelegate = delegate as? DanmakuBaseItemViewDelegate
        businessDelegate?.let {
            // The extra context is bound before the data, so it is already set while onBindData
            // runs.
            businessDelegate.bindExtraContext(extraContext)
            businessDelegate.onBindData(data)
        }

    }

    override fun onCreateViewDelegate(
        rootView: DanmakuView,
        data: InfinityDanmakuItemData,
        type: Int
    ): BaseDanmakuItemViewDelegate<InfinityDanmakuItemData> {
        val layoutInflater = LayoutInflater.from(rootView.context)
        // A fresh delegate is created on each call. rootView serves only as the inflation parent,
        // because the layout is inflated without attaching.
        return DanmakuNormalOptItemViewDelegate(rootView, layoutInflater)
    }

    override fun getItemViewType(data: InfinityDanmakuItemData): Int {
        // Every item reports type 10, the same type the delegate passes to its base and the pool
        // reserves capacity for.
        return 10
    }
}

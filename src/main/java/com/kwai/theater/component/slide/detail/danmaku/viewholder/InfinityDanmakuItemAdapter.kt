/*
 * Adapter that the danmaku view calls to type, create and bind item views. Every item reports view
 * type 10, and every creation inflates a new DanmakuNormalOptItemViewDelegate. Binding passes the
 * shared InfinityItemContext to the delegate before passing its data.
 */
package com.kwai.theater.component.slide.detail.danmaku.viewholder

import android.view.LayoutInflater
import com.kwai.library.infinity.DanmakuConfig
import com.kwai.library.infinity.DanmakuView
import com.kwai.library.infinity.render.BaseDanmakuItemViewAdapter
import com.kwai.library.infinity.render.delegate.BaseDanmakuItemViewDelegate
import com.kwai.theater.component.slide.detail.danmaku.data.InfinityDanmakuItemData
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuManagerContext
import com.kwai.theater.component.slide.detail.danmaku.engine.infinity.InfinityItemContext
import com.kwai.theater.component.slide.detail.danmaku.viewholder.base.DanmakuBaseItemViewDelegate

/**
 * 弹幕消费层的 [BaseDanmakuItemViewAdapter] 实现
 * 负责创建弹幕视图以及进行弹幕视图绑定数据等操作
 *
 */
class InfinityDanmakuItemAdapter(
    private var config: DanmakuConfig,
    private val extraContext: InfinityItemContext,
) : BaseDanmakuItemViewAdapter<InfinityDanmakuItemData>() {

    fun updateDanmakuContext(dmc: DanmakuManagerContext) {
        config = dmc.config
    }

    // 只有一种弹幕类型
    override fun getItemViewType(data: InfinityDanmakuItemData): Int {
        // Matches the type passed by DanmakuNormalOptItemViewDelegate and the capacity type set in
        // InfinityDanmakuItemViewPool.
        return 10
    }

    override fun onCreateViewDelegate(
        rootView: DanmakuView, data: InfinityDanmakuItemData, viewType: Int
    ): BaseDanmakuItemViewDelegate<InfinityDanmakuItemData> {
        // data and viewType are not consulted; the inflater comes from the root view's context.
        val layoutInflater = LayoutInflater.from(rootView.context)
        return DanmakuNormalOptItemViewDelegate(rootView, layoutInflater)
    }

    override fun onBindViewDelegate(
        data: InfinityDanmakuItemData,
        delegate: BaseDanmakuItemViewDelegate<InfinityDanmakuItemData>
    ) {
        // Delegates of any other type receive neither the context nor the data.
        if (delegate is DanmakuBaseItemViewDelegate) {
            delegate.bindExtraContext(extraContext)
            delegate.onBindData(data)
        }
    }
}

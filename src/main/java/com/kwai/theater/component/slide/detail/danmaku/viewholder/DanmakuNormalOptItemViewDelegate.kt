/*
 * Inflates the danmaku item layout and sets the base business delegate's like badge and spacing
 * from the like count; it does not bind items that have no content.
 */
package com.kwai.theater.component.slide.detail.danmaku.viewholder

import android.text.TextUtils
import android.view.LayoutInflater
import com.kwai.library.infinity.DanmakuConfig
import com.kwai.library.infinity.DanmakuView
import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData
import com.kwai.theater.component.slide.detail.danmaku.model.showPositionDanmakuLikeCount
import com.kwai.theater.component.slide.detail.danmaku.viewholder.base.DanmakuBusinessItemViewDelegate

/**
 * 10 is the same value the adapter returns as its only view type.
 */
internal class DanmakuNormalOptItemViewDelegate(root: DanmakuView, layoutInflater: LayoutInflater) :
    DanmakuBusinessItemViewDelegate(
        layoutInflater.inflate(
            R.layout.danmaku_holder_view_normal_opt,
            root,
            false
        ), 10
    ) {

    override fun canShowLikeViewAndCount(data: DanmakuData, config: DanmakuConfig): Boolean {
        return data.showPositionDanmakuLikeCount(config)
    }

    override fun getLikeViewMarginRight(data: DanmakuData, config: DanmakuConfig): Float {
        // The margin is -2 for two or more likes and 6 otherwise, including exactly one like.
        return if (data.likeNum > 1) -2f else 6f
    }

    override fun getContentPaddingRight(data: DanmakuData, config: DanmakuConfig): Float {
        // Any like removes the right padding; with no likes it stays at 6.
        return if (data.likeNum > 0) 0f else 6f
    }

    override fun onBindData(data: DanmakuData, config: DanmakuConfig) {
        // TextUtils.isEmpty treats null and "" alike, so both skip the base binding.
        if (TextUtils.isEmpty(data.content)) return
        super.onBindData(data, config)
    }
}

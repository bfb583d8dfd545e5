/*
 * Danmaku item delegate inflated from the normal-opt layout and registered as view type 10, which
 * is the type the adapter and the pool use. It tunes its right padding and like-view margin from
 * the like count and skips binding for empty content.
 */
package com.kwai.theater.component.danmaku.viewholder

import android.text.TextUtils
import android.view.LayoutInflater
import com.kwai.library.infinity.DanmakuConfig
import com.kwai.library.infinity.DanmakuView
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData
import com.kwai.theater.component.slide.detail.danmaku.model.showPositionDanmakuLikeCount
import com.kwai.theater.component.danmaku.viewholder.base.DanmakuBusinessItemViewDelegate
import com.kwai.theater.component.slide.base.R

class DanmakuNormalOptItemViewDelegate(
    root: DanmakuView,
    layoutInflater: LayoutInflater
) : DanmakuBusinessItemViewDelegate(
    layoutInflater.inflate(
        R.layout.danmaku_holder_view_normal_opt,
        root,
        false
    ),
    10
) {

    /**
     * Right padding is 0 once there is at least one like, and 6 otherwise.
     */
    override fun getContentPaddingRight(data: DanmakuData, danmakuConfig: DanmakuConfig): Float {
        return if (data.likeNum > 0) {
            0f
        } else {
            6f
        }
    }

    /**
     * Empty or null content returns before super binds, so a reused delegate keeps whatever it
     * showed before.
     */
    override fun onBindData(data: DanmakuData, danmakuConfig: DanmakuConfig) {
        if (TextUtils.isEmpty(data.content)) {
            return
        }
        super.onBindData(data, danmakuConfig)
    }

    override fun canShowLikeViewAndCount(data: DanmakuData, danmakuConfig: DanmakuConfig): Boolean {
        return showPositionDanmakuLikeCount(data, danmakuConfig)
    }

    /**
     * The threshold here is more than one like, not more than zero. A single like therefore gets
     * padding 0 and margin 6, while two or more likes get margin -2.
     */
    override fun getLikeViewMarginRight(data: DanmakuData, danmakuConfig: DanmakuConfig): Float {
        return if (data.likeNum > 1) {
            -2f
        } else {
            6f
        }
    }
}

/*
 * Builds a danmaku engine for a detail page from its container, fragment, player module, detail
 * info and speed scale. The inputs first pass through DanmakuParams.Builder, and the built params'
 * fields are then copied into DanmakuManager.DanmakuManagerBuilder. Each call makes a new manager
 * with its own default DanmakuConfig and a new OperationBubbleDanmakuFactory, so nothing is shared
 * or cached between engines.
 */
package com.kwai.theater.component.slide.detail.danmaku.helper

import android.view.ViewGroup
import com.kwai.library.infinity.DanmakuConfig
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuManager
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuParams
import com.kwai.theater.component.slide.detail.danmaku.factory.OperationBubbleDanmakuFactory
import com.kwai.theater.component.slide.detail.detail.video.VideoPlayModule
import com.kwai.theater.framework.base.compact.BaseFragment

object DanmakuEngineFactory {
    fun createEngine(
        mContainer: ViewGroup,
        mFragment: BaseFragment,
        playerModule: VideoPlayModule,
        ctTemplate: DetailInfo,
        scale: Float,
    ): DanmakuManager {
        val danmakuParams = DanmakuParams.Builder()
            .withFragment(mFragment)
            .withPlayModule(playerModule, "")
            .withDetailInfo(ctTemplate)
            .withContainer(mContainer)
            .build()
        val newEngine = DanmakuManager.DanmakuManagerBuilder()
            .withFragment(danmakuParams.fragment)
            .withPlayModule(danmakuParams.playModule)
            .withContainer(danmakuParams.container)
            .withDetailInfo(danmakuParams.detailInfo)
            .withDanmakuConfig(DanmakuConfig())
            .withSpeedScale(scale)
            .withManagerFactory(OperationBubbleDanmakuFactory())
            .build()
        // Nothing here keeps a reference to the returned manager, so the caller owns its lifetime.
        return newEngine
    }
}

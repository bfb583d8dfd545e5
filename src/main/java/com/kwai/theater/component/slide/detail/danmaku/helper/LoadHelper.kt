/*
 * Builds a portrait danmaku kit in two stages. First a DanmakuContext is assembled from the
 * fragment, play module, detail info and container. Then those values are read back to configure a
 * DanmakuKitImpl, together with a DanmakuConfig, the given default speed scale and a portrait
 * manager factory.
 */
package com.kwai.theater.component.slide.detail.danmaku.helper

import android.view.ViewGroup
import com.kwai.library.infinity.DanmakuConfig
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuContext
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuKitImpl
import com.kwai.theater.component.slide.detail.danmaku.factory.PortraitDanmakuManagerFactory
import com.kwai.theater.component.slide.detail.detail.video.DetailPlayModule
import com.kwai.theater.framework.base.compact.BaseKSFragment

internal object LoadHelper {
    fun createPortraitDanmakuKit(
        mContainer: ViewGroup,
        mFragment: BaseKSFragment,
        playerModule: DetailPlayModule,
        ctTemplate: DetailInfo,
        speed: Float
    ): DanmakuKitImpl {
        val danmakuContext = DanmakuContext.Builder()
            .setFragment(mFragment)
            .setPlayModule(playerModule, "")
            .setCtTemplate(ctTemplate)
            .setContainerView(mContainer)
            .build()
        // A new DanmakuConfig is created on each call, so no two kits built here share one config
        // instance.
        return DanmakuKitImpl.Builder()
            .setFragment(danmakuContext.fragment)
            .setPlayModule(danmakuContext.getPlayModule())
            .setContainerView(danmakuContext.container)
            .setCtTemplate(danmakuContext.detailInfo)
            .setConfig(DanmakuConfig())
            .setDefaultSpeedScale(speed)
            .setManagerFactory(PortraitDanmakuManagerFactory())
            .build()
    }
}

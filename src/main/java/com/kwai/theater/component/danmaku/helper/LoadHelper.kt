/*
 * Assembles a portrait danmaku kit in two stages. First a DanmakuContext is built from the
 * fragment, the play module, the template and the container. Its fields are then passed to the kit
 * builder, together with a new default config, the given default speed scale and a portrait
 * manager factory. Each call creates new objects and keeps none of them.
 */
package com.kwai.theater.component.danmaku.helper

import android.view.ViewGroup
import com.kwai.library.infinity.DanmakuConfig
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuContext
import com.kwai.theater.component.danmaku.engine.DanmakuKitImpl
import com.kwai.theater.component.danmaku.factory.PortraitDanmakuManagerFactory
import com.kwai.theater.component.model.response.model.CtAdTemplate
import com.kwai.theater.component.slide.detail.video.DetailPlayModule
import com.kwai.theater.framework.base.compact.BaseKSFragment

object LoadHelper {

    fun createPortraitDanmakuKit(
        mContainer: ViewGroup,
        mFragment: BaseKSFragment,
        playerModule: DetailPlayModule,
        ctTemplate: CtAdTemplate,
        speedScale: Float
    ): DanmakuKitImpl {
        val danmakuContext = DanmakuContext.Builder()
            .setFragment(mFragment)
            .setPlayModule(playerModule, "")
            .setCtTemplate(ctTemplate)
            .setContainerView(mContainer)
            .build()
        // The kit takes the fragment, the play module, the container and the template from the
        // built context rather than from the parameters.
        return DanmakuKitImpl.Builder()
            .setFragment(danmakuContext.fragment)
            .setPlayModule(danmakuContext.playModule)
            .setContainerView(danmakuContext.container)
            .setCtTemplate(danmakuContext.ctAdTemplate)
            .setConfig(DanmakuConfig())
            .setDefaultSpeedScale(speedScale)
            .setManagerFactory(
                PortraitDanmakuManagerFactory()
            )
            .build()
    }
}

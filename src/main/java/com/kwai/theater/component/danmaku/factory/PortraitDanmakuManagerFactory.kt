/*
 * Extends the standard danmaku set for portrait use with an init manager and an operation bubble
 * manager, and exposes the bubble manager as the operation service.
 */
package com.kwai.theater.component.danmaku.factory

import com.kwai.library.infinity.DanmakuConfig
import com.kwai.theater.component.danmaku.manager.DanmakuOperationBubbleManager
import com.kwai.theater.component.danmaku.manager.PortraitDanmakuInitManager
import com.kwai.theater.component.slide.detail.danmaku.service.IDanmakuOperationService

class PortraitDanmakuManagerFactory : DanmakuManagerFactory() {
    override fun registerManagerAndService(config: DanmakuConfig) {
        // Calling super first puts the data, play and lifecycle managers ahead of the portrait
        // managers in the manager list.
        super.registerManagerAndService(config)

        val portraitDanmakuInitManager = PortraitDanmakuInitManager()
        register(portraitDanmakuInitManager)

        val danmakuOperationBubbleManager = DanmakuOperationBubbleManager()
        register(danmakuOperationBubbleManager)
        registerService(IDanmakuOperationService::class.java, danmakuOperationBubbleManager)
    }
}

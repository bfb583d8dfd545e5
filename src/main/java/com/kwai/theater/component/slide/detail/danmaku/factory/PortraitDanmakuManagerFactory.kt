/*
 * Extends the default danmaku managers for portrait mode with an init manager and an operation
 * bubble manager.
 */
package com.kwai.theater.component.slide.detail.danmaku.factory

import com.kwai.library.infinity.DanmakuConfig
import com.kwai.theater.component.slide.detail.danmaku.manager.DanmakuOperationBubbleManager
import com.kwai.theater.component.slide.detail.danmaku.manager.PortraitDanmakuInitManager
import com.kwai.theater.component.slide.detail.danmaku.service.IDanmakuOperationService

class PortraitDanmakuManagerFactory : DanmakuManagerFactory() {
    override fun registerManagerAndService(config: DanmakuConfig) {
        // The parent runs first, so the data, play and lifecycle managers come before the portrait
        // managers in the list.
        super.registerManagerAndService(config)
        register(PortraitDanmakuInitManager())
        val operationBubbleManager = DanmakuOperationBubbleManager()
        register(operationBubbleManager)
        registerService(IDanmakuOperationService::class.java, operationBubbleManager)
    }
}

/*
 * Extends the default setup with a start manager and an operation-bubble manager, which is also
 * registered as the event service.
 */
package com.kwai.theater.component.slide.detail.danmaku.factory

import com.kwai.library.infinity.DanmakuConfig
import com.kwai.theater.component.slide.detail.danmaku.manager.DanmakuOperationBubbleManager
import com.kwai.theater.component.slide.detail.danmaku.manager.DanmakuStartManager
import com.kwai.theater.component.slide.detail.danmaku.service.DanmakuEventService

/**
 * 涉及到操作气泡的弹幕设置
 */
class OperationBubbleDanmakuFactory : DefaultDanmakuFactory() {

    override fun initialize(config: DanmakuConfig) {
        // Calling super first keeps the default managers ahead of the start and bubble managers in
        // the list.
        super.initialize(config)
        addManager(DanmakuStartManager())
        val operationBubbleManager = DanmakuOperationBubbleManager()
        addManager(operationBubbleManager)
        registerService(DanmakuEventService::class.java, operationBubbleManager)
    }
}

/*
 * Default setup that creates the data, playback and lifecycle managers in that order. The first
 * two are also registered as services under their interface classes.
 */
package com.kwai.theater.component.slide.detail.danmaku.factory

import com.kwai.library.infinity.DanmakuConfig
import com.kwai.theater.component.slide.detail.danmaku.data.DanmakuDataManager
import com.kwai.theater.component.slide.detail.danmaku.lifecycle.DanmakuLifecycleManager
import com.kwai.theater.component.slide.detail.danmaku.manager.DanmakuPlayManager
import com.kwai.theater.component.slide.detail.danmaku.service.DanmakuEntryService
import com.kwai.theater.component.slide.detail.danmaku.service.DanmakuPlaybackService

open class DefaultDanmakuFactory : DanmakuFactory() {
    override fun initialize(config: DanmakuConfig) {
        // One instance is both the entry service and a managed component, so both lookups reach
        // the same object; the playback manager follows the same pattern.
        val dataManager = DanmakuDataManager()
        registerService(DanmakuEntryService::class.java, dataManager)
        addManager(dataManager)

        val playManager = DanmakuPlayManager()
        registerService(DanmakuPlaybackService::class.java, playManager)
        addManager(playManager)

        addManager(DanmakuLifecycleManager())
    }
}

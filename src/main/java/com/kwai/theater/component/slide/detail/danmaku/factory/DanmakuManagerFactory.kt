/*
 * Builds the default danmaku managers: a data manager, a play manager and a lifecycle manager,
 * added to the list in that order.
 */
package com.kwai.theater.component.slide.detail.danmaku.factory

import com.kwai.library.infinity.DanmakuConfig
import com.kwai.theater.component.slide.detail.danmaku.data.DanmakuDataManager
import com.kwai.theater.component.slide.detail.danmaku.lifecycle.DanmakuLifecycleManager
import com.kwai.theater.component.slide.detail.danmaku.manager.DanmakuPlayManager
import com.kwai.theater.component.slide.detail.danmaku.service.IDanmakuDataService
import com.kwai.theater.component.slide.detail.danmaku.service.IDanmakuPlayService

open class DanmakuManagerFactory : BaseDanmakuManagerFactory() {
    override fun registerManagerAndService(config: DanmakuConfig) {
        val dataManager = DanmakuDataManager()
        // The data manager is registered as the IDanmakuDataService and also added to the manager
        // list, so a lookup through the registry returns the same instance the list holds.
        registerService(IDanmakuDataService::class.java, dataManager)
        register(dataManager)
        val playManager = DanmakuPlayManager()
        registerService(IDanmakuPlayService::class.java, playManager)
        register(playManager)
        register(DanmakuLifecycleManager())
    }
}

/*
 * Registers the standard danmaku set: a data manager and a play manager, each also exposed as a
 * service under its interface, plus a lifecycle manager that is added only as a manager and not as
 * a service.
 */
package com.kwai.theater.component.danmaku.factory

import com.kwai.library.infinity.DanmakuConfig
import com.kwai.theater.component.danmaku.data.DanmakuDataManager
import com.kwai.theater.component.danmaku.lifecycle.DanmakuLifecycleManager
import com.kwai.theater.component.danmaku.manager.DanmakuPlayManager
import com.kwai.theater.component.danmaku.service.IDanmakuDataService
import com.kwai.theater.component.danmaku.service.IDanmakuPlayService

open class DanmakuManagerFactory : BaseDanmakuManagerFactory() {

    /**
     * The config is not read here; managers join the list in data, play, lifecycle order, and
     * getManagers returns them in that order.
     */
    override fun registerManagerAndService(config: DanmakuConfig) {
        val danmakuDataManager = DanmakuDataManager()
        registerService(IDanmakuDataService::class.java, danmakuDataManager)
        register(danmakuDataManager)

        val danmakuPlayManager = DanmakuPlayManager()
        registerService(IDanmakuPlayService::class.java, danmakuPlayManager)
        register(danmakuPlayManager)

        val danmakuLifecycleManager = DanmakuLifecycleManager()
        register(danmakuLifecycleManager)
    }
}

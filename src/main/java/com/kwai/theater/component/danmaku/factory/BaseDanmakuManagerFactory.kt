/*
 * Gathers the danmaku managers and services for one setup. create runs the subclass hook
 * registerManagerAndService, which fills a manager list through register and a service registry
 * through registerService, then returns this same factory so a caller can chain getManagers or
 * getServices. getManagers hands back the internal list itself rather than a copy.
 */
package com.kwai.theater.component.danmaku.factory

import com.kwai.library.infinity.DanmakuConfig
import com.kwai.theater.component.danmaku.manager.BaseDanmakuManager
import com.kwai.theater.component.slide.detail.danmaku.service.DanmakuServiceRegistry
import com.kwai.theater.component.danmaku.service.IDanmakuService

abstract class BaseDanmakuManagerFactory {
    private val mServiceRegistry = DanmakuServiceRegistry()
    private val mManagerList = ArrayList<BaseDanmakuManager>()

    abstract fun registerManagerAndService(config: DanmakuConfig)
    fun getManagers(): List<BaseDanmakuManager> { return mManagerList; }
    fun getServices(): DanmakuServiceRegistry{ return mServiceRegistry; }

    fun create(config: DanmakuConfig): BaseDanmakuManagerFactory {
        registerManagerAndService(config)
        return this
    }

    /**
     * A manager already in the list by equals is skipped, so registering one instance twice keeps
     * a single entry, and the list stays in first-registration order.
     */
    fun register(danmakuManager: BaseDanmakuManager) {
        if (!mManagerList.contains(danmakuManager)) {
            mManagerList.add(danmakuManager)
        }
    }

    fun registerService(clazz: Class<out IDanmakuService>, service: IDanmakuService) {
        mServiceRegistry.register(clazz, service)
    }
}

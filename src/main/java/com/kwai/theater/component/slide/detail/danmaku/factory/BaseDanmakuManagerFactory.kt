/*
 * Holds the danmaku managers and services that a subclass builds. create passes the config to the
 * subclass's registerManagerAndService and returns this same factory, so callers can chain
 * getManagers or getServices. Both getters return the list and registry this instance keeps.
 */
package com.kwai.theater.component.slide.detail.danmaku.factory

import com.kwai.library.infinity.DanmakuConfig
import com.kwai.theater.component.slide.detail.danmaku.manager.BaseDanmakuManager
import com.kwai.theater.component.slide.detail.danmaku.service.DanmakuServiceRegistry
import com.kwai.theater.component.slide.detail.danmaku.service.IDanmakuService

abstract class BaseDanmakuManagerFactory {
    private val mServiceRegistry = DanmakuServiceRegistry()
    private val mManagerList = ArrayList<BaseDanmakuManager>()

    fun create(config: DanmakuConfig): BaseDanmakuManagerFactory {
        registerManagerAndService(config)
        return this
    }

    abstract fun registerManagerAndService(config: DanmakuConfig)

    fun getManagers(): List<BaseDanmakuManager> = mManagerList

    fun getServices(): DanmakuServiceRegistry {
        return mServiceRegistry
    }

    fun register(danmakuManager: BaseDanmakuManager) {
        // A duplicate is skipped, so registering one manager twice leaves a single entry, placed
        // where it was first registered.
        if (!mManagerList.contains(danmakuManager)) {
            mManagerList.add(danmakuManager)
        }
    }

    fun registerService(
        clazz: Class<out IDanmakuService?>,
        service: IDanmakuService
    ) {
        mServiceRegistry.register(clazz, service)
    }
}

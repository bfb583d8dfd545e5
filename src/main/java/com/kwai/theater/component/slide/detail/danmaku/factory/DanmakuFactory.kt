/*
 * Abstract base that gathers danmaku managers into an ordered list and services into a registry
 * keyed by class. Subclasses fill both in initialize, and configure runs it, then returns the
 * factory itself so calls can be chained.
 */
package com.kwai.theater.component.slide.detail.danmaku.factory

import com.kwai.library.infinity.DanmakuConfig
import com.kwai.theater.component.slide.detail.danmaku.manager.DanmakuManagerBase
import com.kwai.theater.component.slide.detail.danmaku.service.DanmakuService
import com.kwai.theater.component.slide.detail.danmaku.service.DanmakuServiceRegistry

abstract class DanmakuFactory {
    val managers = mutableListOf<DanmakuManagerBase>()
    val services = DanmakuServiceRegistry()

    fun configure(config: DanmakuConfig): DanmakuFactory {
        this.initialize(config)
        return this
    }

    abstract fun initialize(config: DanmakuConfig)

    fun addManager(manager: DanmakuManagerBase) {
        // A manager already in the list is skipped, so each instance appears once and keeps its
        // first position.
        if (!managers.contains(manager)) {
            managers.add(manager)
        }
    }

    fun registerService(key: Class<out DanmakuService>, service: DanmakuService) {
        services.registerService(key, service)
    }
}

/*
 * Collects danmaku managers and services for subclasses that apply a DanmakuConfig through
 * configure; withConfig runs it and returns this factory for chaining.
 */
package com.kwai.theater.component.slide.detail.danmaku.factory

import com.kwai.library.infinity.DanmakuConfig
import com.kwai.theater.component.slide.detail.danmaku.manager.DanmakuManager
import com.kwai.theater.component.slide.detail.danmaku.service.DanmakuService
import com.kwai.theater.component.slide.detail.danmaku.service.DanmakuServiceRegistry

abstract class ManagerFactory {
    val services = DanmakuServiceRegistry()
    val managers = mutableListOf<DanmakuManager>()

    abstract fun configure(config: DanmakuConfig)

    fun withConfig(config: DanmakuConfig): ManagerFactory {
        configure(config)
        return this
    }

    fun addManager(danmakuManager: DanmakuManager) {
        // The contains check uses equals, so adding an equal manager again is ignored and the list
        // keeps its first insertion order.
        if (!managers.contains(danmakuManager)) {
            managers.add(danmakuManager)
        }
    }

    fun registerService(clazz: Class<out DanmakuService>, service: DanmakuService) {
        // Services are keyed by class in the shared registry.
        services.registerService(clazz, service)
    }
}

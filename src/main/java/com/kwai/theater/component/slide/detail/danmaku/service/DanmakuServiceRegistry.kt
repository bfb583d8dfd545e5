/*
 * Keeps one danmaku service per service class in an insertion-ordered map, so callers register
 * services, fetch them by class, remove them one at a time, and drop them all on release.
 */
package com.kwai.theater.component.slide.detail.danmaku.service

class DanmakuServiceRegistry {
    private var mServiceMap: MutableMap<Class<out IDanmakuService>, IDanmakuService>

    init {
        mServiceMap = LinkedHashMap()
    }

    // A service that was never registered fails the non-null cast and is reported as not registered.
    fun <T : IDanmakuService> getService(clazz: Class<T>): T {
        try {
            return mServiceMap[clazz] as T
        } catch (e: Exception) {
            throw IllegalStateException(clazz.simpleName + " not correctly registered")
        }
    }

    fun register(
        clazz: Class<out IDanmakuService>, service: IDanmakuService
    ) {
        // Registering the same class again replaces the earlier service under that key.
        mServiceMap[clazz] = service
    }

    fun unregister(clazz: Class<out IDanmakuService>) {
        mServiceMap.remove(clazz)
    }

    fun release() {
        mServiceMap.clear()
    }
}

/*
 * Name-keyed registry of IBaseService objects that register fills and get reads back with a cast.
 */
package com.kwai.kmp.sdk.service

/**
 * 服务管理
 */
object ServiceManager {


    val serviceMap = HashMap<String, IBaseService>()

    inline fun <reified T> get(serviceName: String, throwIfNotExists: Boolean = false): T? {
        val service = serviceMap.get(serviceName)
        if (throwIfNotExists && service == null) {
            throw Error("service not registered:$serviceName")
        }
        // With reified T the cast is checked, so a service of the wrong type throws
        // ClassCastException.
        return service as T?
    }

    fun register(service: IBaseService, serviceName: String) {
        // Registering a name again replaces the earlier service.
        serviceMap.put(serviceName, service)
    }
}

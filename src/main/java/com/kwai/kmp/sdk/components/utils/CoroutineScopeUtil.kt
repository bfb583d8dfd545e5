/*
 * Adds a launch variant that catches any Throwable from the block and hands it to the registered
 * exception-collect service.
 */
package com.kwai.kmp.sdk.components.utils

import com.kwai.kmp.sdk.service.ServiceManager
import com.kwai.kmp.sdk.service.exceptioncollect.IExceptionCollectService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 实现对 [kotlinx.coroutines.CoroutineScope.launch] 的 try catch 监控，避免协程 crash，并将其异常捕获。
 *
 * @sample
 *
 * ```kotlin
 * CoroutineScope(Dispatchers.IO).safeLaunch {
 *    // ....
 * }
 * ```
 *
 * @see kotlinx.coroutines.CoroutineScope.launch
 */
fun CoroutineScope.safeLaunch(
    block: suspend CoroutineScope.() -> Unit
) {
    // The Job from launch is not returned, so callers cannot join or cancel this coroutine on its
    // own.
    launch {
        try {
            block(this)
        } catch (t: Throwable) {
            // If no service is registered under that name, or the entry has another type, the cast
            // gives null and the throwable is dropped.
            val exceptionCollectService = ServiceManager.serviceMap[IExceptionCollectService.serviceName] as? IExceptionCollectService
            exceptionCollectService?.reportCachedException(t)
        }
    }
}

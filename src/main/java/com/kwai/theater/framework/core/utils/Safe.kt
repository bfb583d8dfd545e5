/*
 * Runs a block so that any Throwable it throws goes to ServiceProvider.reportSdkCaughtException
 * instead of propagating, either in a coroutine launched on the receiver scope or when the
 * returned Runnable runs.
 */
package com.kwai.theater.framework.core.utils

import com.kwai.theater.framework.core.service.ServiceProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

inline fun CoroutineScope.launchSafe(crossinline action: () -> Unit) {
    launch {
        try {
            action()
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
        }
    }
}

inline fun safeRunnable(
    crossinline action: () -> Unit
) = object : Runnable {
    override fun run() {
        try {
            action()
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
        }
    }

}

@file:JvmName("BaseServiceProviderKt")

package com.kwai.kxb.service

/**
 * Resolved once, on first kxbLog access, so logServiceProvider must be set before then; later
 * changes are not seen.
 */
private val kxbLogDelegate = lazy {
  BaseServiceProvider.logServiceProvider.get()
}

val kxbLog: ILogService
    get() = kxbLogDelegate.value

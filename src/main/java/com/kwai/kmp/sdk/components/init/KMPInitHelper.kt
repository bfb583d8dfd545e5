/*
 * Stores the process-wide init config once via setup, then starts ConanLogService.
 */
package com.kwai.kmp.sdk.components.init

import com.kwai.kmp.sdk.components.conan.ConanLogService

object KMPInitHelper {
    private lateinit var initConfig: KMPInitConfig

    /**
     * Reading this before setup throws UninitializedPropertyAccessException, since initConfig is
     * lateinit.
     */
    val config: KMPInitConfig
        get() = initConfig

    fun setup(config: KMPInitConfig) {
        KMPInitHelper.initConfig = config

        ConanLogService.init()
    }
}

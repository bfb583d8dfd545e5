/*
 * String constants naming where the bridge auth config came from: network, cache or none. The
 * annotation has source retention, so it marks properties, parameters and types only at compile
 * time.
 */
package com.kwai.yoda.kernel.bridge.auth

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS,
    AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE)
annotation class BridgeAuthConfigSourceType {
    companion object {
        /**
         * bridge 配置的来源是网络
         */
        const val TYPE_NETWORK: String = "network"

        /**
         * bridge 配置的来源是缓存
         */
        const val TYPE_CACHE: String = "cache"

        /**
         * bridge 配置没有来源
         */
        const val TYPE_NONE: String = "none"
    }
}

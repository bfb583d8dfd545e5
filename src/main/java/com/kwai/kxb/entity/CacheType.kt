/*
 * String values for a bundle's cache type; SOURCE retention keeps the annotation out of compiled
 * classes, so it only marks String parameters.
 */
package com.kwai.kxb.entity

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class CacheType {
    companion object {
        const val MEMORY = "MEMORY"
        const val UNKNOWN = "UNKNOWN"
        const val DISK = "DISK"
        const val NETWORK = "NETWORK"
    }
}

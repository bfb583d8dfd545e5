/*
 * Int constants with source retention; PathConfig.storageType defaults to DEFAULT, which is 0.
 */
package com.kwai.performance.fluency.dynamic.disk.cache.model

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class StorageType {
  companion object {
    const val DEFAULT = 0
    const val CUSTOM = 1
  }
}

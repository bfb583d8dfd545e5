/*
 * Contract for registering a cache cleaner, invoked through YodaFileManager.
 */
package com.kwai.yoda.fileManager

interface CacheCleanerRegistrar {
  fun registerCacheCleanerOnMainThread()
}

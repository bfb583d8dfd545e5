/*
 * Callable that runs the clear extension on the manager's root cache folder and returns Unit once
 * that call finishes.
 */
package com.kwai.yoda.cache.codecache

import com.kwai.middleware.skywalker.ext.clear

import java.util.concurrent.Callable

object ClearCodeCacheCall : Callable<Unit> {

  @Throws(Exception::class)
  override fun call() {
    YodaCodeCacheManager.getRootFolder().clear()
  }
}

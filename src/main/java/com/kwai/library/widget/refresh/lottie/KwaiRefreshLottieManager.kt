/*
 * Loads resources from local files keyed by path, either asynchronously or synchronously, and
 * keeps finished results in sResultCache. Pending async tasks are held in sTaskCache with their
 * two listeners, so repeat requests are skipped and a synchronous load can detach them.
 */
package com.kwai.library.widget.refresh.lottie

import g0.d_2
import g0.r_2
import g0.t_2
import g0.x_2
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.ConcurrentHashMap

/**
 * 刷新框架使用的 Lottie 资源管理，负责从本地文件预加载并缓存动画
 */
object KwaiRefreshLottieManager {

  internal val sResultCache: ConcurrentHashMap<String, d_2> by lazy {
    ConcurrentHashMap(2)
  }

  internal val sTaskCache: ConcurrentHashMap<String, Triple<x_2<d_2>, t_2<d_2>, t_2<Throwable>>> by lazy {
    ConcurrentHashMap(2)
  }

  /**
   * 异步预加载指定路径的 Lottie，加载完成后放入缓存
   */
  fun preCacheRefreshResource(filePath: String?) {
    // Skips blank paths and paths whose async task is still registered.
    if (filePath.isNullOrBlank() || sTaskCache.containsKey(filePath)) {
      return
    }
    runCatching {
      val listener = t_2<d_2> {
        sTaskCache.remove(filePath)
        sResultCache[filePath] = it
      }
      // On failure only the task entry is dropped, so a later call can retry the load.
      val failureListener = t_2<Throwable> {
        sTaskCache.remove(filePath)
      }
      // Any exception from opening the file or starting the load is caught by runCatching, leaving
      // both caches unchanged.
      return@runCatching r_2.t(FileInputStream(File(filePath)), filePath).f(listener)
          .e(failureListener).let { Triple(it, listener, failureListener) }
    }.onSuccess {
      sTaskCache[filePath] = it
    }
  }

  /**
   * 请求使用同步方法获取到所需要的 Lottie
   */
  fun requestRefreshResourceSync(filePath: String?): d_2? {
    if (filePath.isNullOrBlank()) {
      return null
    }
    return sResultCache[filePath] ?: run {
      runCatching {
        return@runCatching r_2.u(FileInputStream(File(filePath)), filePath).b()
            ?.also {
              // 同步加载成功后，移除仍在进行的异步任务上的监听
              sTaskCache.remove(filePath)?.run {
                first.k(second)
                first.j(third)
              }
              sResultCache[filePath] = it
            }
      }.onSuccess {
        return it
      }.getOrNull()
    }
  }

}

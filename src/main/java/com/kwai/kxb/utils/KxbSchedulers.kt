/*
 * Holds three Rx schedulers, each built on first access: a four-thread pool for validity checks,
 * the I/O scheduler taken from KxbManager.kxbConfig, and one thread for stat logging. Before
 * building any of them, a supported PatchProxy result is returned in its place.
 */
package com.kwai.kxb.utils

import android.annotation.SuppressLint
import com.kwai.async.Async
import com.kwai.kxb.KxbManager
import com.kwai.robust.PatchProxy
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

@SuppressLint("AvoidRxSchedulers")
object KxbSchedulers {
  /**
   * 校验逻辑使用的独立线程调度器，与 IO 分开。
   */
  val VALID_CHECK: Scheduler by lazy {
    if (PatchProxy.isSupport(this::class.java)) {
      val proxyResult = PatchProxy.proxy<Scheduler>(null, this, KxbSchedulers::class.java, "1")
      if (proxyResult.isSupported) {
        return@lazy proxyResult.result
      }
    }
    // Four threads named kxb_valid_check keep check work off the IO scheduler.
    Schedulers.from(Async.newFixedThreadPoolExecutor("kxb_valid_check", 4))
  }
  val IO: Scheduler by lazy {
    if (PatchProxy.isSupport(this::class.java)) {
      val proxyResult = PatchProxy.proxy<Scheduler>(null, this, KxbSchedulers::class.java, "1")
      if (proxyResult.isSupported) {
        return@lazy proxyResult.result
      }
    }
    // The config is read only once, on first access, so kxbConfig must be set before IO is first
    // used and later changes are not picked up.
    KxbManager.kxbConfig.ioScheduler
  }
  val STAT: Scheduler by lazy {
    if (PatchProxy.isSupport(this::class.java)) {
      val proxyResult = PatchProxy.proxy<Scheduler>(null, this, KxbSchedulers::class.java, "1")
      if (proxyResult.isSupported) {
        return@lazy proxyResult.result
      }
    }
    // One thread runs stat tasks in the order they are submitted.
    Schedulers.from(Async.newSingleThreadExecutor(
      "kxb-log"))
  }
}

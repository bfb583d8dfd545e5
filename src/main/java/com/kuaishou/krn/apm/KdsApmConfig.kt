/*
 * Holds the Application and a supplier of the Handler used by the APM loop thread, and reports
 * readiness from KdsLoopThread state. Instances come only from Builder. build throws if
 * setApplication was never called, because the lateinit field is unset; the Handler supplier falls
 * back to KdsLoopThread.LOOP_HANDLER.
 */
package com.kuaishou.krn.apm

import android.app.Application
import android.os.Handler
import com.kuaishou.krn.apm.loop.KdsLoopThread
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

class KdsApmConfig private constructor(
  val application: Application,
  /**
   * 提供 APM 循环线程使用的 Handler
   */
  internal val loopHandlerInvoker: () -> Handler
) {
  val isReady: Boolean
    get() {
      if ( PatchProxy.isSupport(KdsApmConfig::class.java) ) {
        val value =
          PatchProxy.apply(this, KdsApmConfig::class.java, "1")
        if ( value != PatchProxyResult::class.java ) {
          return value as Boolean
        }
      }
      // Readiness requires both that the loop thread is alive and that it has reported ready.
      return KdsLoopThread.isAlive && KdsLoopThread.isReady
    }

  class Builder {
    private lateinit var mApplication: Application
    private var mLoopHandlerInvoker: (() -> Handler)? = null
    
    fun setApplication(application: Application): Builder {
     if ( PatchProxy.isSupport(Builder::class.java) ) {
       val value =
         PatchProxy.applyOneRefs(application, this, Builder::class.java, "1")
       if ( value != PatchProxyResult::class.java ) {
         return value as Builder
       }
     }
      mApplication = application
      return this
    }

    fun setLoopHandlerInvoker(loopHandlerInvoker: () -> Handler): Builder {
     if ( PatchProxy.isSupport(Builder::class.java) ) {
       val value =
         PatchProxy.applyOneRefs(loopHandlerInvoker, this, Builder::class.java, "2")
       if ( value != PatchProxyResult::class.java ) {
         return value as Builder
       }
     }
      mLoopHandlerInvoker = loopHandlerInvoker
      return this
    }

    fun build() = KdsApmConfig(
      mApplication,
      mLoopHandlerInvoker ?: { KdsLoopThread.LOOP_HANDLER }
    )
  }
}

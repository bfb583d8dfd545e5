/*
 * Keeps one process-wide ILogServiceProvider that Builder installs and kxbLog later reads. Every
 * method first asks PatchProxy and returns that answer whenever it is not the PatchProxyResult
 * class marker. Call build before the first kxbLog access.
 */
package com.kwai.kxb.service

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object BaseServiceProvider {

  private var provider: ILogServiceProvider? = null

  var logServiceProvider: ILogServiceProvider
    get() {
      val proxyResult = PatchProxy.apply(this, BaseServiceProvider::class.java, "1")
      if (proxyResult != PatchProxyResult::class.java) return proxyResult as ILogServiceProvider
      // With nothing set, reading fails like an unset lateinit property, for example if build was
      // never called.
      return provider
        ?: throw UninitializedPropertyAccessException("lateinit property logServiceProvider has not been initialized")
    }
    set(value) {
      if (PatchProxy.applyVoidOneRefs(value, this, BaseServiceProvider::class.java, "2")) {
        return
      }
      provider = value
    }

  class Builder {
    private var mLogServiceProvider: ILogServiceProvider? = null

    fun build() {
      if (PatchProxy.applyVoid(this, Builder::class.java, "2")) {
        return
      }
      // Without logService, the fallback provider returns a new DefaultLogService on each get
      // call.
      logServiceProvider = mLogServiceProvider ?: object: ILogServiceProvider {
        override fun get(): ILogService {
          val proxyResult = PatchProxy.apply(this, javaClass, "1")
          if (proxyResult != PatchProxyResult::class.java) return proxyResult as ILogService
          return DefaultLogService()
        }
      }
    }

    fun logService(logServiceProvider: ILogServiceProvider): Builder {
      val proxyResult = PatchProxy.applyOneRefs(logServiceProvider, this, Builder::class.java, "1")
      if (proxyResult != PatchProxyResult::class.java) return proxyResult as Builder
      mLogServiceProvider = logServiceProvider
      // Returns the same builder so calls can be chained before build.
      return this
    }
  }
}

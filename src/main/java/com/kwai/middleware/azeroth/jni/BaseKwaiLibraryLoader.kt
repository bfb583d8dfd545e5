/*
 * Loads native libraries through a subclass hook and announces each completed load on the message
 * bus, where callers may subscribe to those announcements.
 */
package com.kwai.middleware.azeroth.jni

import android.content.Context
import com.kwai.middleware.skywalker.bus.MessageBus
import io.reactivex.Observable

/**
 * Customizable library loading.
 */
abstract class BaseKwaiLibraryLoader {

  /**
   * Load libs through the subclass implementation.
   */
  abstract fun innerLoadLibrary(library: String, context: Context?, name: String?)

  /**
   * 全部加载
   */
  fun loadLibraries(libraries: List<String>) {
    // Loads in list order; an exception from one load stops the remaining ones.
    libraries.forEach {
      loadLibrary(it)
    }
  }

  fun loadLibrary(library: String) {
    loadLibrary(library, null, null)
  }

  /**
   * 加载
   */
  fun loadLibrary(library: String, context: Context?, name: String?) {
    innerLoadLibrary(library, context, name)
    // Posted only after innerLoadLibrary returns, so a load that throws publishes no event.
    MessageBus.post(KwaiLibraryLoadedEvent(library))
  }

  /**
   * 订阅加载事件
   */
  fun registerLoadedEvent(): Observable<KwaiLibraryLoadedEvent> {
    return MessageBus.toObservable(KwaiLibraryLoadedEvent::class.java)
  }
}

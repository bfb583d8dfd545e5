/*
 * Returns a new PublishSubject of input streams on every call, serving as a lazy initializer.
 */
package com.kwai.yoda.cache

import io.reactivex.subjects.PublishSubject
import java.io.InputStream

object ProcessingRequestFactory : () -> PublishSubject<InputStream> {
  override fun invoke(): PublishSubject<InputStream> {
    return PublishSubject.create()
  }
}

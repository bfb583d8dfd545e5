/*
 * A Disposable that can also be told that a chunk has completed.
 */
package com.velbeno.retrofit.rxjava2

import io.reactivex.disposables.Disposable

interface IKwaiDisposable : Disposable {
  fun markChunkCompleted()
}

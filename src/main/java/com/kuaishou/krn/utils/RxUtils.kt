/*
 * Adds subscribeOn(io) only if this is called on the main thread; the check runs at call time.
 */
package com.kuaishou.krn.utils

import com.velbeno.utility.Utils
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

fun <T: Any> Single<T>.subscribeOnWorkThread(): Single<T> {
  return compose { upstream ->
    if (Utils.isOnMainThread()) upstream.subscribeOn(Schedulers.io())
    else upstream
  }
}

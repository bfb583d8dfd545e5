/*
 * Gives a main-thread check and a Single operator that moves subscription off the main thread.
 */
package com.kwai.kop.pecan.utils

import android.os.Looper
import com.kwai.kop.pecan.KskManager
import io.reactivex.Single

fun isMainThread() = (Looper.myLooper() == Looper.getMainLooper())

fun <T> Single<T>.subscribeOnWorkThread(): Single<T> = compose {
    // compose runs this at once, so the thread is checked where the operator is applied, not where
    // the Single is later subscribed.
    if (isMainThread()) {
        it.subscribeOn(KskManager.instance.kskConfig.workScheduler())
    } else {
        it
    }
}

/*
 * Holds weak references to interstitial ad views, newest first, capped at five; eviction and
 * clear() call destroyTk() only on views not yet garbage-collected.
 */
package com.kwai.theater.component.novel.read.ad.view

import android.view.View
import java.lang.ref.WeakReference
import java.util.LinkedList

object InterstitialViewCache {

    val cache = LinkedList<WeakReference<View>>()

    // 最多保留 5 个插屏，超出时销毁最早加入的
    fun push(view: View) {
        if (cache.size >= 5) {
            // The last element is the oldest because push always adds at the front.
            val reference: WeakReference<View>? = cache.removeLast()
            if (reference?.get() != null) {
                (reference?.get() as KSTKInterstitialAdView).destroyTk()
            }
        }
        cache.addFirst(WeakReference(view))
    }

    fun clear() {
        val iterator = cache.iterator()
        while (iterator.hasNext()) {
            val adView = iterator.next()
            iterator.remove()
            adView.get()?.let { (it as KSTKInterstitialAdView).destroyTk() }
        }
    }
}

/*
 * Holds weak references to at most five added views, newest first, and unbinds each one as it
 * leaves, either evicted from the tail when a sixth arrives or cleared by removeAllView.
 */
package com.kwai.theater.component.novel.read.ad.view

import android.view.View

import com.kwai.robust.PatchProxy

import java.lang.ref.WeakReference
import java.util.LinkedList

object InterstitialViewLRUCache {
    private const val MAX_SIZE = 5
    private val cache = LinkedList<WeakReference<View>>()

    fun addView(view: View) {
        if (PatchProxy.applyVoidOneRefs(view, this, InterstitialViewLRUCache::class.java, "1")) {
            return
        }
        // Evict and unbind the oldest view once the cache is full
        if (cache.size >= MAX_SIZE) {
            // Cached views must be KSTKInterstitialAdView or this cast throws; a reference already
            // collected is dropped without unbinding.
            cache.removeLast()?.get()?.let { (it as KSTKInterstitialAdView).unBind() }
        }
        cache.addFirst(WeakReference(view))
    }

    fun removeAllView(){
        if (PatchProxy.applyVoid(this, InterstitialViewLRUCache::class.java, "2")) {
            return
        }
        val iterator = cache.iterator()
        while(iterator.hasNext()){
            val view = iterator.next()
            iterator.remove()
            view.get()?.let { (it as KSTKInterstitialAdView).unBind() }
        }
    }
}

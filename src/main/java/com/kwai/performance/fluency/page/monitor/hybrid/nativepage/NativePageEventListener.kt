/*
 * Declares lifecycle callbacks for a native page, keyed by page key; every method has an empty
 * default body, so implementers override only what they need.
 */
package com.kwai.performance.fluency.page.monitor.hybrid.nativepage

import com.kwai.performance.fluency.page.monitor.hybrid.model.HybridConfig

interface NativePageEventListener {
    fun onConfigReceive(nativePageKey: String, hybridConfig: HybridConfig) {}
    fun onPageCreate(nativePageKey: String) {}
    fun onPageDestroy(nativePageKey: String) {}
    fun onPageFinishDraw(nativePageKey: String) {}
}

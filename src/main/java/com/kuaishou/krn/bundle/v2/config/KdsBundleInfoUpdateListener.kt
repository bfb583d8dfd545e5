/*
 * Starts a bundle preload when bundle info is updated. It passes the new info to the preload
 * lifecycle manager, tagged with the BUNDLE_INFO_UPDATED scene name.
 */
package com.kuaishou.krn.bundle.v2.config

import com.kuaishou.krn.bundle.preload.KrnPreloadAppLifecycleManager
import com.kuaishou.krn.bundle.preload.KrnReactRootPreloadManager
import com.kuaishou.krn.instance.JsFramework
import com.kuaishou.krn.logcat.KrnLog
import com.kwai.kxb.entity.KxbBundleInfo
import com.kwai.kxb.platform.BundleInfoUpdateListener

class KdsBundleInfoUpdateListener(private val mJsFramework: JsFramework) :
    BundleInfoUpdateListener {
    override fun onBundleInfoUpdate(
        oldInfo: KxbBundleInfo?,
        newInfo: KxbBundleInfo?
    ) {
        KrnLog.i("onBundleInfoUpdate，oldInfo=$oldInfo，newInfo=$newInfo")
        // When newInfo is null, this only logs. oldInfo appears in the log line and nowhere else.
        if (newInfo != null) {
            KrnPreloadAppLifecycleManager.tryPreloadBusinessBundles(
                KrnReactRootPreloadManager.SceneType.BUNDLE_INFO_UPDATED.name,
                newInfo
            )
        }
    }
}

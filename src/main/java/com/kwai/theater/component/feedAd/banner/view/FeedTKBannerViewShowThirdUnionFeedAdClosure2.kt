/*
 * Shows a fixed toast saying the ad failed to load and to retry later, run through SafeRunnable's
 * doTask unless PatchProxy.applyVoid returns true first.
 */
package com.kwai.theater.component.feedAd.banner.view

import com.kwai.robust.PatchProxy
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.framework.core.utils.toast.AppToastUtil

internal class FeedTKBannerViewShowThirdUnionFeedAdClosure2 : SafeRunnable() {
    override fun doTask() {
        if (PatchProxy.applyVoid(this, FeedTKBannerViewShowThirdUnionFeedAdClosure2::class.java, "1")) {
            return
        }
        AppToastUtil.showToast("广告加载失败，请稍后重试")
    }
}

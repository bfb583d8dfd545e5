/*
 * Shows a fixed toast saying the ad failed to load and asking the user to retry later.
 */
package com.kwai.theater.component.feedAd.banner.view

import com.kwai.robust.PatchProxy
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.framework.core.utils.toast.AppToastUtil

internal class ShowThirdUnionFeedAdToast1 : SafeRunnable() {
	public override fun doTask() {
		// A true result from PatchProxy.applyVoid skips the toast.
		if (PatchProxy.applyVoid(this, ShowThirdUnionFeedAdToast1::class.java, "1")) {
			return
		}
		AppToastUtil.showToast("广告加载失败，请稍后重试")
	}
}

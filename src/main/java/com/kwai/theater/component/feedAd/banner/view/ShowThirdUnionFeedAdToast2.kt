/*
 * Displays the same fixed ad-load-failure toast, asking the user to try again later.
 */
package com.kwai.theater.component.feedAd.banner.view

import com.kwai.robust.PatchProxy
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.framework.core.utils.toast.AppToastUtil

internal class ShowThirdUnionFeedAdToast2 : SafeRunnable() {
	public override fun doTask() {
		// Returning here means no toast is shown.
		if (PatchProxy.applyVoid(this, ShowThirdUnionFeedAdToast2::class.java, "1")) {
			return
		}
		AppToastUtil.showToast("广告加载失败，请稍后重试")
	}
}

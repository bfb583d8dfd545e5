/*
 * Picks the third-party banner button's normal background and progress drawable from an integer
 * style code, then requests a re-layout, all inside the doTask of a SafeRunnable.
 */
package com.kwai.theater.component.feedAd.banner.view

import com.kwai.robust.PatchProxy
import com.kwai.theater.component.bannerAd.R
import com.kwai.theater.framework.core.utils.SafeRunnable

internal class KMPThirdAdBannerSetButtonStyleTask(
	private val bannerButtonBgStyle: Int,
	private val banner: KMPThirdAdBanner,
) : SafeRunnable() {
	public override fun doTask() {
		// When PatchProxy.applyVoid returns true the whole body is skipped, including the layout
		// request.
		if (PatchProxy.applyVoid(this, KMPThirdAdBannerSetButtonStyleTask::class.java, "1")) {
			return
		}
		// Only style 1 selects the orange pair; 0 and every other value, e.g. 2 or -1, use
		// bg_banner_ad_btn for both background and progress.
		if (bannerButtonBgStyle != 0) {
			if (bannerButtonBgStyle != 1) {
				banner.mThirdBannerBtn.setNormalBackground(banner.getResources()
					.getDrawable(R.drawable.bg_banner_ad_btn))
				banner.mThirdBannerBtn.updateProgressDrawable(banner.getResources()
					.getDrawable(R.drawable.bg_banner_ad_btn))
			} else {
				banner.mThirdBannerBtn.setNormalBackground(banner.getResources()
					.getDrawable(R.drawable.bg_banner_ad_btn_orange))
				banner.mThirdBannerBtn.updateProgressDrawable(banner.getResources()
					.getDrawable(R.drawable.progress_banner_ad_btn_orange))
			}
		} else {
			banner.mThirdBannerBtn.setNormalBackground(banner.getResources()
				.getDrawable(R.drawable.bg_banner_ad_btn))
			banner.mThirdBannerBtn.updateProgressDrawable(banner.getResources()
				.getDrawable(R.drawable.bg_banner_ad_btn))
		}
		// Runs after either branch so the button is laid out again with its new drawables.
		banner.mThirdBannerBtn.requestLayout()
	}
}

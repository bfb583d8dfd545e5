/*
 * Restyles the call-to-action button of a KMPThirdAdBanner from an integer style code. It sets
 * both the button's normal background and its progress drawable from the banner's own resources,
 * then asks the button to lay itself out again. The drawables are loaded fresh on each run.
 */
package com.kwai.theater.component.feedAd.banner.view

import com.kwai.robust.PatchProxy
import com.kwai.theater.component.bannerAd.R
import com.kwai.theater.framework.core.utils.SafeRunnable

internal class KMPThirdAdBannerSetButtonStyleClosure(
    private val bannerButtonBgStyle: Int,
    private val banner: KMPThirdAdBanner,
) : SafeRunnable() {
    override fun doTask() {
        if (PatchProxy.applyVoid(this, KMPThirdAdBannerSetButtonStyleClosure::class.java, "1")) {
            return
        }
        // Only style 1 gives the orange look: orange background with a separate orange progress
        // drawable. Style 0 and every other value, including negatives, fall back to
        // bg_banner_ad_btn for both.
        when (bannerButtonBgStyle) {
            0 -> {
                banner.mThirdBannerBtn.setNormalBackground(
                    banner.getResources().getDrawable(
                        R.drawable.bg_banner_ad_btn,
                    ),
                )
                banner.mThirdBannerBtn.updateProgressDrawable(
                    banner.getResources().getDrawable(
                        R.drawable.bg_banner_ad_btn,
                    ),
                )
            }

            1 -> {
                banner.mThirdBannerBtn.setNormalBackground(
                    banner.getResources().getDrawable(
                        R.drawable.bg_banner_ad_btn_orange,
                    ),
                )
                banner.mThirdBannerBtn.updateProgressDrawable(
                    banner.getResources().getDrawable(
                        R.drawable.progress_banner_ad_btn_orange,
                    ),
                )
            }

            else -> {
                banner.mThirdBannerBtn.setNormalBackground(
                    banner.getResources().getDrawable(
                        R.drawable.bg_banner_ad_btn,
                    ),
                )
                banner.mThirdBannerBtn.updateProgressDrawable(
                    banner.getResources().getDrawable(
                        R.drawable.bg_banner_ad_btn,
                    ),
                )
            }
        }
        // The drawables may change the button's size, so a new layout pass is requested after the
        // swap.
        banner.mThirdBannerBtn.requestLayout()
    }
}

/*
 * A singleton function object that, when invoked with a Lottie image view, hands it straight to
 * playLottie.
 */
package com.kwai.kmp.sdk.business.slide.ui.components.interaction

import com.kwai.kcmp.compose.foundation.kcmp.lottie.playLottie
import com.kwai.kcmp.core.views.kcmp.lottie.KCMPLottieImageView

object LikeButtonPlayLottie : (KCMPLottieImageView) -> Unit {
    override fun invoke(ref: KCMPLottieImageView) {
        playLottie(ref)
    }
}

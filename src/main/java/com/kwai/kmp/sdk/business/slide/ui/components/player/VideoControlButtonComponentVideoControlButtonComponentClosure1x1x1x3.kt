/*
 * Stateless singleton function object that, when invoked with a Lottie image view, calls
 * playLottie on that view.
 */
package com.kwai.kmp.sdk.business.slide.ui.components.player

import com.kwai.kcmp.compose.foundation.kcmp.lottie.playLottie
import com.kwai.kcmp.core.views.kcmp.lottie.KCMPLottieImageView

object VideoControlButtonComponentVideoControlButtonComponentClosure1x1x1x3 : (KCMPLottieImageView) -> Unit {
    override fun invoke(ref: KCMPLottieImageView) {
        ref.playLottie()
    }
}

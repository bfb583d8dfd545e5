/*
 * Singleton callback that starts the Lottie animation on whichever KCMPLottieImageView it
 * receives.
 */
package com.kwai.kmp.sdk.business.slide.ui.components.info

import com.kwai.kcmp.compose.foundation.kcmp.lottie.playLottie
import com.kwai.kcmp.core.views.kcmp.lottie.KCMPLottieImageView

object TubeEnterComponentLottieLambda: (KCMPLottieImageView) -> Unit {
    override fun invoke(lottieView: KCMPLottieImageView) {
        lottieView.playLottie()
    }
}

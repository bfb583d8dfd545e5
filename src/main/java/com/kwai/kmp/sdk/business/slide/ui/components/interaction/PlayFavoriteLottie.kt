/*
 * Singleton callback of type (KCMPLottieImageView) -> Unit that starts the Lottie animation on the
 * view it receives by calling playLottie.
 */
package com.kwai.kmp.sdk.business.slide.ui.components.interaction

import com.kwai.kcmp.compose.foundation.kcmp.lottie.playLottie
import com.kwai.kcmp.core.views.kcmp.lottie.KCMPLottieImageView

/**
 * 播放 Lottie 动画
 */
internal object PlayFavoriteLottie: (KCMPLottieImageView) -> Unit {
    override fun invoke(ref: KCMPLottieImageView) {
        ref.playLottie()
    }
}

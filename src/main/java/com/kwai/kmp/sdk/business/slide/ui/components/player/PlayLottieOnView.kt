/*
 * A singleton function object usable as a view callback: given a Lottie image view, it starts its
 * animation.
 */
package com.kwai.kmp.sdk.business.slide.ui.components.player

import com.kwai.kcmp.compose.foundation.kcmp.lottie.playLottie
import com.kwai.kcmp.core.views.kcmp.lottie.KCMPLottieImageView

/*
* 用于 lottie组件回调：拿到视图后播放 lottie 动画
* */
object PlayLottieOnView : (KCMPLottieImageView) -> Unit {
    override fun invoke(ref: KCMPLottieImageView) {
        ref.playLottie()
    }
}

/*
 * Resets a shared Compose state flag for user interaction to false whenever the page reports it
 * has disappeared; all other statuses leave it untouched.
 */
package com.kwai.kmp.sdk.business.slide.ui.components.info

import androidx.compose.runtime.MutableState
import com.kwai.kmp.sdk.kcmp.mvvm.PageLifeStatus

class PageDisappearObserver(
    private val hasUserInteractionDelegate: MutableState<Boolean>,
) : (PageLifeStatus) -> Unit {
    override fun invoke(status: PageLifeStatus) {
        if (status == PageLifeStatus.didDisappear) {
            hasUserInteractionDelegate.value = false
        }
    }
}

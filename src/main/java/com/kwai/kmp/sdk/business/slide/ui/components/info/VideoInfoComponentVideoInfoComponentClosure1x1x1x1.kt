/*
 * Acts as a page-lifecycle callback that sets the captured hasUserInteraction Compose state back
 * to false on didDisappear and ignores every other status.
 */
package com.kwai.kmp.sdk.business.slide.ui.components.info

import androidx.compose.runtime.MutableState
import com.kwai.kmp.sdk.kcmp.mvvm.PageLifeStatus

/**
 * 视频失焦时清理 hasUserInteraction 状态：
 * - didDisappear → 重置为 false
 * - 其他状态：不动
 */
class VideoInfoComponentVideoInfoComponentClosure1x1x1x1(
    val hasUserInteraction: MutableState<Boolean>,
) : (PageLifeStatus) -> Unit {
    override fun invoke(status: PageLifeStatus) {
        if (status == PageLifeStatus.didDisappear) {
            // Writing the shared state notifies any Compose readers of it.
            hasUserInteraction.value = false
        }
    }
}
